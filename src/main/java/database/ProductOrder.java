/*
 * Holds one product line of an order or cart as a mutable bean. It stores identifiers, name and
 * picture, chosen attributes, quantity, several prices, value-added options and UI selection
 * flags, and has no logic beyond storing and returning values. Numeric fields are primitives, but
 * many accessors and the full constructor take or return boxed Integer and Double, so values unbox
 * on the way in and box on the way out. Related values such as unit price, quantity and total are
 * set independently, and nothing here recomputes one when another changes. Selection state lives
 * in three separate fields that never update each other.
 */
package database;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

import java.util.ArrayList;

/**
 * Unlike RunSportData, this class does not declare entryCompare, so whatever Entry itself provides
 * for that method applies unchanged.
 */
public class ProductOrder extends Entry {

	/**
	 * Values for the String checkStatus field; setCheckStatus stores any String without checking
	 * it against these two.
	 */
	public final static String CHECK_STATUS_IS_CHECKED = "ischecked";
	public final static String CHECK_STATUS_NO_CHECKED = "nochecked";
	/**
	 * String tokens for product modes; modeType is a plain String whose setter accepts any value,
	 * including but not limited to these.
	 */
	public final static String PRODUCT_MODE_ONE = "fullFreeProduct";
	public final static String PRODUCT_MODE_TWO = "aloneProduct";
	public final static String PRODUCT_MODE_THREE = "failProduct";
	private static final long serialVersionUID = -5949308397741857399L;
	/**
	 * Boxed, so it is null after the no-argument constructor, unlike the primitive fields, which
	 * start at 0, 0.0 or false.
	 */
	private Long id;
	private int productId;
	private int firstAttrId;
	private int secondAttrId;
	private String productName;
	private String productPicUrl;
	private double productAgentPrice;
	private String productFirstAttr;
	private String productSecondAttr;
	private int productNum;
	private int productState;
	private double productTotlePrice;
	private String productOrderPakJson;
	private String productFirstAttrName;
	private String productSecondAttrName;
	private String productPriceTable;
	private String appreciationJson;
	private double appreciationTotlePrice;
	// 初始为选中状态
	private String checkStatus = CHECK_STATUS_IS_CHECKED;
	/**
	 * Stored as int but exposed as Integer, so setIsOverseas(null), or the full constructor given
	 * a null isOverseas, throws NullPointerException on unboxing.
	 */
	private int isOverseas = 0;
	private String modeType;
	private String modePosition;
	private String modeTitle;
	private double perProductPrice; // 每件产品的单价
	/**
	 * Independent of checkStatus and checkboxIsChoose. A fresh instance has checkStatus set to the
	 * checked token while isChecked is false, and changing one of these flags never changes the
	 * others.
	 */
	private boolean isChecked = false;// 是否被选中
	private boolean isEdit = false;// 是否是编辑状态
	private ListEntry mPriceTables;// 产品的阶梯价格列表
	private int checkedNum;
	private double oldPrice;// 产品的原价
	private boolean checkboxIsChoose;
	private int apreciationId;
	private double postage;
	/**
	 * The getter returns this same list reference and the setter keeps the caller's list, so
	 * changes made through either side are visible to the other; the list is null until set. The
	 * list is separate from appreciationJson and appreciationTotlePrice, and neither is derived
	 * from it.
	 */
	private ArrayList<Appreciation> appreciationlist;
	
	public ArrayList<Appreciation> getAppreciationlist() {
		return appreciationlist;
	}
	public void setAppreciationlist(ArrayList<Appreciation> appreciationlist) {
		this.appreciationlist = appreciationlist;
	}
	/**
	 * Leaves id null and every other field at its declared default, including checkStatus at the
	 * checked token and isOverseas at 0.
	 */
	public ProductOrder() {
		super();
	}
	public ProductOrder(Long id) {
		super();
		this.id = id;
	}
	/**
	 * Takes boxed values for primitive fields and unboxes each one, so a null Integer or Double
	 * argument throws NullPointerException; id and the String arguments may be null. It overwrites
	 * the checkStatus default with the argument, so passing null here replaces the checked token
	 * with null.
	 */
	public ProductOrder(Long id, Integer productId, Integer firstAttrId,
			Integer secondAttrId, String productName, String productPicUrl,
			Double productAgentPrice, String productFirstAttr,
			String productSecondAttr, Integer productNum, Integer productState,
			Double productTotlePrice, String productOrderPakJson,
			String productFirstAttrName, String productSecondAttrName,
			String productPriceTable, String appreciationJson,
			Double appreciationTotlePrice, String checkStatus,
			Integer isOverseas) {
		super();
		this.id = id;
		this.productId = productId;
		this.firstAttrId = firstAttrId;
		this.secondAttrId = secondAttrId;
		this.productName = productName;
		this.productPicUrl = productPicUrl;
		this.productAgentPrice = productAgentPrice;
		this.productFirstAttr = productFirstAttr;
		this.productSecondAttr = productSecondAttr;
		this.productNum = productNum;
		this.productState = productState;
		this.productTotlePrice = productTotlePrice;
		this.productOrderPakJson = productOrderPakJson;
		this.productFirstAttrName = productFirstAttrName;
		this.productSecondAttrName = productSecondAttrName;
		this.productPriceTable = productPriceTable;
		this.appreciationJson = appreciationJson;
		this.appreciationTotlePrice = appreciationTotlePrice;
		this.checkStatus = checkStatus;
		this.isOverseas = isOverseas;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Boxes the int field, so this never returns null; a fresh instance returns 0.
	 */
	public Integer getProductId() {
		return productId;
	}
	/**
	 * Paired with setProductId(int) further down. A call with an int argument picks that overload,
	 * while setProductId(null) can only match this one and throws NullPointerException when
	 * unboxing.
	 */
	public void setProductId(Integer productId) {
		this.productId = productId;
	}
	public Integer getFirstAttrId() {
		return firstAttrId;
	}
	public void setFirstAttrId(Integer firstAttrId) {
		this.firstAttrId = firstAttrId;
	}
	public Integer getSecondAttrId() {
		return secondAttrId;
	}
	public void setSecondAttrId(Integer secondAttrId) {
		this.secondAttrId = secondAttrId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPicUrl() {
		return productPicUrl;
	}
	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
	}
	public Double getProductAgentPrice() {
		return productAgentPrice;
	}
	public void setProductAgentPrice(Double productAgentPrice) {
		this.productAgentPrice = productAgentPrice;
	}
	public String getProductFirstAttr() {
		return productFirstAttr;
	}
	public void setProductFirstAttr(String productFirstAttr) {
		this.productFirstAttr = productFirstAttr;
	}
	public String getProductSecondAttr() {
		return productSecondAttr;
	}
	public void setProductSecondAttr(String productSecondAttr) {
		this.productSecondAttr = productSecondAttr;
	}
	public Integer getProductNum() {
		return productNum;
	}
	public void setProductNum(Integer productNum) {
		this.productNum = productNum;
	}
	public Integer getProductState() {
		return productState;
	}
	public void setProductState(Integer productState) {
		this.productState = productState;
	}
	/**
	 * Returns whatever total was last stored; it is not recalculated from perProductPrice and
	 * productNum, so after setProductNum(3) it still holds the earlier value.
	 */
	public Double getProductTotlePrice() {
		return productTotlePrice;
	}
	public void setProductTotlePrice(Double productTotlePrice) {
		this.productTotlePrice = productTotlePrice;
	}
	public String getProductOrderPakJson() {
		return productOrderPakJson;
	}
	public void setProductOrderPakJson(String productOrderPakJson) {
		this.productOrderPakJson = productOrderPakJson;
	}
	public String getProductFirstAttrName() {
		return productFirstAttrName;
	}
	public void setProductFirstAttrName(String productFirstAttrName) {
		this.productFirstAttrName = productFirstAttrName;
	}
	public String getProductSecondAttrName() {
		return productSecondAttrName;
	}
	public void setProductSecondAttrName(String productSecondAttrName) {
		this.productSecondAttrName = productSecondAttrName;
	}
	public String getProductPriceTable() {
		return productPriceTable;
	}
	public void setProductPriceTable(String productPriceTable) {
		this.productPriceTable = productPriceTable;
	}
	public String getAppreciationJson() {
		return appreciationJson;
	}
	public void setAppreciationJson(String appreciationJson) {
		this.appreciationJson = appreciationJson;
	}
	public Double getAppreciationTotlePrice() {
		return appreciationTotlePrice;
	}
	public void setAppreciationTotlePrice(Double appreciationTotlePrice) {
		this.appreciationTotlePrice = appreciationTotlePrice;
	}
	public String getCheckStatus() {
		return checkStatus;
	}
	/**
	 * Accepts any String, including null; nothing validates it against the CHECK_STATUS constants.
	 */
	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
	public double getPostage() {
		return postage;
	}
	public int getApreciationId() {
		return apreciationId;
	}
	public boolean isCheckboxIsChoose() {
		return checkboxIsChoose;
	}
	public double getOldPrice() {
		return oldPrice;
	}	
	public boolean isChecked() {
		return isChecked;
	}
	public boolean isEdit() {
		return isEdit;
	}
	/**
	 * The ListEntry is returned and stored by reference and has no link to the productPriceTable
	 * String, which is never parsed here.
	 */
	public ListEntry getmPriceTables() {
		return mPriceTables;
	}
	public int getCheckedNum() {
		return checkedNum;
	}
	/**
	 * Primitive twins of the boxed setters above; each pair writes the same field, so either
	 * overload gives the same result for a non-null value.
	 */
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public void setFirstAttrId(int firstAttrId) {
		this.firstAttrId = firstAttrId;
	}
	public void setSecondAttrId(int secondAttrId) {
		this.secondAttrId = secondAttrId;
	}
	public void setProductAgentPrice(double productAgentPrice) {
		this.productAgentPrice = productAgentPrice;
	}
	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}
	public void setProductState(int productState) {
		this.productState = productState;
	}
	public void setProductTotlePrice(double productTotlePrice) {
		this.productTotlePrice = productTotlePrice;
	}
	public void setAppreciationTotlePrice(double appreciationTotlePrice) {
		this.appreciationTotlePrice = appreciationTotlePrice;
	}
	public void setPostage(double postage) {
		this.postage = postage;
	}
	public void setApreciationId(int apreciationId) {
		this.apreciationId = apreciationId;
	}
	public void setCheckboxIsChoose(boolean checkboxIsChoose) {
		this.checkboxIsChoose = checkboxIsChoose;
	}
	public void setOldPrice(double oldPrice) {
		this.oldPrice = oldPrice;
	}	
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public void setmPriceTables(ListEntry mPriceTables) {
		this.mPriceTables = mPriceTables;
	}
	public void setCheckedNum(int checkedNum) {
		this.checkedNum = checkedNum;
	}
	/**
	 * Boxes the int field, so a fresh instance returns 0, never null.
	 */
	public Integer getIsOverseas() {
		return this.isOverseas;
	}
	public void setIsOverseas(Integer isOverseas) {
		this.isOverseas = isOverseas;
	}
	public String getModeType() {
		return modeType;
	}
	public void setModeType(String modeType) {
		this.modeType = modeType;
	}
	public String getModePosition() {
		return modePosition;
	}
	public void setModePosition(String modePosition) {
		this.modePosition = modePosition;
	}
	public String getModeTitle() {
		return modeTitle;
	}
	public void setModeTitle(String modeTitle) {
		this.modeTitle = modeTitle;
	}
	public double getPerProductPrice() {
		return perProductPrice;
	}
	public void setPerProductPrice(double perProductPrice) {
		this.perProductPrice = perProductPrice;
	}
}
