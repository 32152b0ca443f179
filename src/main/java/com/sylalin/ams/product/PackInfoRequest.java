/*
 * Fetches the base information of one order pack by id and turns the reply into either a
 * paid-order model or a pending-payment model. setData has to run first, because it is the only
 * place the URL with the id parameter is built, and getUrl just returns it.
 * PackInfoResponse.parseFrom checks the base status, reads payStatus and hands the same data
 * string to parseHavePay or pareWillPay. Those two methods parse the string again and fill
 * infoData or content. The address, attribute and gift helpers are sub-steps shared by these two
 * paths, and getContent returns whichever model was filled.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.data.product.OrderAttrsData;
import com.sylalin.app.data.product.OrderBaseInfoData;
import com.sylalin.app.data.product.OrderProductInfoData;
import com.sylalin.app.data.product.OrderValueData;
import com.sylalin.app.model.product.OrderProductModel;
import com.sylalin.app.model.product.ProductTypeModel;
import com.sylalin.app.utils.system.DataUtils;

import database.Appreciation;
import database.ProductOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackInfoRequest extends DefaultAmsRequest {

	/**
	 * Stays null until setData runs, and getUrl returns it unchanged.
	 */
	private String url;

	/**
	 * Builds the full URL from the host, the method prefix, the method name from getRequestMethod
	 * and the id parameter, in that order. Calling it again replaces the earlier URL.
	 */
	public void setData(int id) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		sb.append(AmsSession.appendRequestParam("id", id));
		url = sb.toString();
	}

	@Override
	public String getRequestMethod() {
		return "orderPack.getBaseInfo";
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getHttpMode() {
		return 0;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	/**
	 * Each parseFrom fills at most one of the two models, chosen by payStatus.
	 */
	public static final class PackInfoResponse extends GetBaseResponse {

		/**
		 * Starts true. Only a nonzero status, a JSONException or a price that is not a number turns
		 * it false.
		 */
		private boolean mIsSuccess = true;
		private OrderBaseInfoData infoData;//已支付的数据类
		private OrderProductModel content;// 待支付的数据类
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		/**
		 * Prefers the paid model and otherwise returns the pending model. It returns null when
		 * neither was created, for example after a nonzero base status or a payStatus of 2.
		 */
		public Entry getContent() {
			return infoData != null ? infoData
					: (content != null ? content : null);
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			// A nonzero status skips parsing entirely, so on a fresh response getContent then
			// returns null.
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				String data = getBaseContents().getData();
				try {
					JSONObject object=new JSONObject(data);
					// optInt yields 0 when payStatus is missing, so a reply without the key takes
					// the pending-payment path. Any value other than 0 or 1 builds no model but
					// leaves mIsSuccess true.
					int payStatus=object.optInt("payStatus");
					if(payStatus==1){
						// The raw string is passed on, and each branch parses it again into its
						// own JSONObject.
						parseHavePay(data);
					}else if(payStatus==0){
						pareWillPay(data);
					}
				} catch (JSONException e) {
					mIsSuccess = false;
					e.printStackTrace();
				} catch (NumberFormatException e) {
					mIsSuccess = false;
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * 解析已支付的数据
		 * @param data
		 * @throws JSONException
		 */
		private void parseHavePay(String data) throws JSONException {
			infoData = new OrderBaseInfoData();
			// Every field below uses opt getters, so a missing key gives an empty string or zero
			// instead of an exception.
			JSONObject json = new JSONObject(data);
			infoData.setId(json.optString("id"));
			infoData.setUserid(json.optString("userid"));
			infoData.setBillingDepositId(json.optString("billingDepositId"));
			
			// 解析InfoList
			JSONArray orderArray = json.optJSONArray("productInfoList");
			// A missing or non-array productInfoList leaves the order info list unset.
			parseHavePerProduct(orderArray);
			
			// 地址
			JSONObject infoJsonObj = json.optJSONObject("contactInfoJson");
			// Receives null when contactInfoJson is absent or is not an object.
			infoData.setUserAddress(pareseGetProductAdress(infoJsonObj));
			infoData.setPayStatus(json.optString("payStatus"));
			infoData.setTotal(json.optString("total"));
			infoData.setWeightTotal(json.optString("weightTotal"));
			infoData.setPostage(json.optString("postage"));
			infoData.setPayFromName(json.optString("payFromName"));
			infoData.setPayFrom(json.optString("payFrom"));
			infoData.setStatusName(json.optString("statusName"));
			infoData.setCreateTime(json.optString("createTime"));
			
			infoData.setStatus(json.optString("status"));
			infoData.setMemo(json.optString("memo"));
			infoData.setLogisticCompanyName(json.optString("logisticCompanyName"));
			// The ids and the delivery time read with optInt or optLong default to 0 when absent.
			infoData.setLogisticCompanyId(json.optInt("logisticCompanyId"));
			infoData.setLogisticBillingNo(json.optString("logisticBillingNo"));
			infoData.setDeliveryOpUserid(json.optInt("deliveryOpUserid"));			
			infoData.setDeliveryOpTime(json.optLong("deliveryOpTime"));
			infoData.setPackNo(json.optString("packNo"));
			infoData.setCouponTip(json.optString("couponTip"));
			infoData.setCouponTotal(json.optString("couponTotal"));
			infoData.setInstalmentOrderStatus(json.optInt("instalmentOrderStatus"));
			infoData.setInstalmentOrderIntro(json.optString("instalmentOrderIntro"));
			
		}

		/**
		 * 解析订单中的每个产品信息
		 * 
		 * @param orderArray
		 */
		private void parseHavePerProduct(JSONArray orderArray) {
			// A null array leaves infoData's list untouched, and an empty array sets an empty
			// list.
			if (orderArray != null) {
				// 产品信息
				List<OrderProductInfoData> orderInfos = new ArrayList<OrderProductInfoData>();
				// Stays null here, because parseAppreciation gets the reference by value and its
				// assignment never reaches this variable.
				List<Appreciation> appreciationList = null;
				int count = orderArray.length();
				for (int i = 0; i < count; i++) {
					OrderProductInfoData info = new OrderProductInfoData();
					JSONObject orderObj = orderArray.optJSONObject(i);
					info.setId(orderObj.optString("id"));
					info.setName(orderObj.optString("name"));
					info.setPicurl(orderObj.optString("picurl"));
					info.setProductId(orderObj.optString("id"));
					info.setPriceUnit(orderObj.optString("priceUnit"));
					info.setNumProduct(orderObj.optString("numProduct"));
					info.setPriceTotal(orderObj.optString("priceTotal"));

					// 属性
					JSONObject attrValsObj = orderObj.optJSONObject("attrVals");
					// Only the two fixed keys first and second are read, and any other attribute
					// key is ignored.
					if (attrValsObj != null) {
						JSONObject fristObj = attrValsObj.optJSONObject("first");// 属性1
						parseAttr(fristObj, info, "first");
						JSONObject secondObj = attrValsObj.optJSONObject("second");// 属性2
						parseAttr(secondObj, info, "second");
					}

					JSONArray appreciationProduct = orderObj.optJSONArray("appreciationProduct");// 赠品
					parseAppreciation(appreciationProduct, appreciationList,
							info);
					// Every product built in this paid path is flagged as paid.
					info.setPay(true);
					orderInfos.add(info);
				}
				infoData.setOrderInfoList(orderInfos);
			}
		}

		/**
		 * 解析属性
		 * @param fristObj
		 * @param info
		 * @param type
		 */
		private void parseAttr(JSONObject fristObj, OrderProductInfoData info,
				String type) {
			// A null attribute object leaves the matching first or second slot on info unset.
			if (fristObj != null) {
				OrderAttrsData orderAttrsData = new OrderAttrsData();
				OrderValueData orderValueData = new OrderValueData();
				orderAttrsData.setmId(fristObj.optInt("id"));
				orderAttrsData.setmName(fristObj.optString("name"));
				// value
				JSONObject valueObj = fristObj.optJSONObject("value");
				// The single value is wrapped in a one-element ListEntry. Without a value object
				// the attrs data gets no list at all.
				if (valueObj != null) {
					orderValueData.setmId(valueObj.optInt("id"));
					orderValueData.setmName(valueObj.optString("name"));
					ListEntry mAttrVals = new ListEntry();
					mAttrVals.add(orderValueData);
					orderAttrsData.setAttrVals(mAttrVals);
				}
				// type picks the slot. Any string other than first or second builds the data but
				// stores it nowhere.
				if ("first".equals(type)) {
					info.setFirst(orderAttrsData);
				} else if ("second".equals(type)) {
					info.setSecond(orderAttrsData);
				}
			}
		}

		/**
		 * 赠品信息
		 * 
		 * @param appreciationProduct
		 * @param appreciationList
		 * @param info
		 */
		private void parseAppreciation(JSONArray appreciationProduct,
				List<Appreciation> appreciationList, OrderProductInfoData info) {
			if (appreciationProduct != null) {
				// The only caller passes null, so a fresh list is created here for each product
				// that has gifts.
				if(appreciationList==null){
					appreciationList = new ArrayList<Appreciation>();
				}
				int count = appreciationProduct.length();
				for (int i = 0; i < count; i++) {
					Appreciation appreciation = new Appreciation();
					JSONObject obj = appreciationProduct.optJSONObject(i);
					appreciation.setId(obj.optLong("id"));
					appreciation.setName(obj.optString("name"));
					// appreciationId feeds the attrs id, which is a separate field from the id
					// read above.
					appreciation.setAttrsId(obj.optInt("appreciationId"));
					appreciation.setImgUrl(obj.optString("imgUrl"));
					appreciation.setPrice(obj.optString("price"));
					appreciation.setInfo(obj.optString("info"));
					appreciation.setType(obj.optInt("type"));
					appreciation.setChooseStatus(obj.optInt("chooseStatus"));
					appreciationList.add(appreciation);
				}
				// Set only when the array exists, so products without gifts keep no list.
				info.setAppreciationList(appreciationList);
			}
		}
		
			
		//解析地址信息
		private UserAddress pareseGetProductAdress(JSONObject infoJsonObj) {
			UserAddress mUserAddress = null;
			// Returns null, not an empty address, when there is no contact object.
			if (infoJsonObj == null) {
				return mUserAddress;
			}

			mUserAddress = new UserAddress();
			
			// The keys in this object are snake_case, unlike the camelCase keys elsewhere in the
			// reply.
			mUserAddress.setRealname(infoJsonObj.optString("receive_name"));
			mUserAddress.setMobile(infoJsonObj.optString("telphone"));
			mUserAddress.setProId(infoJsonObj.optInt("local_pro_id"));
			mUserAddress.setCityId(infoJsonObj.optInt("local_city_id"));
			mUserAddress.setAddress(infoJsonObj.optString("address"));
			mUserAddress.setZipcode(infoJsonObj.optString("zip"));
			mUserAddress.setShowAddress(infoJsonObj.optString("showAddress"));
			return mUserAddress;
		}
		
		/**
		 * 待支付的请求数据解析
		 * 
		 * @param data
		 * @throws JSONException
		 */
		private void pareWillPay(String data) throws JSONException {
			content = new OrderProductModel();
			JSONObject parentJsonObject = new JSONObject(data);
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves that group unset on content.
			if (!parentJsonObject.isNull("fullFreeProduct")) {
				// optString on a nested object returns its JSON text, which parseTypeJson then
				// parses again.
				content.setFullFreeProduct(parseTypeJson(
						parentJsonObject.optString("fullFreeProduct"),
						"fullFreeProduct"));
			}
			if (!parentJsonObject.isNull("aloneProduct")) {
				content.setAloneProduct(parseTypeJson(
						parentJsonObject.optString("aloneProduct"),
						"aloneProduct"));
			}
			if (!parentJsonObject.isNull("failProduct")) {
				content.setFailProduct(parseTypeJson(
						parentJsonObject.optString("failProduct"),
						"failProduct"));
			}

			content.setPayStatus(parentJsonObject.optString("payStatus"));
			content.setPriceTotal(parentJsonObject.optString("priceTotal"));
			content.setPostageTotal(parentJsonObject.optString("postageTotal"));
			content.setTotal(parentJsonObject.optString("total"));
			// couponCount defaults to 0 when absent.
			content.setCouponCount(parentJsonObject.optInt("couponCount"));
			content.setPackNo(parentJsonObject.optString("packNo"));

			// 地址信息
			JSONObject infoJsonObj = parentJsonObject
					.optJSONObject("contactInfoJson");
			// Uses the same address helper as the paid path, so absent contact data gives null
			// here too.
			content.setContactInfoJson(pareseGetProductAdress(infoJsonObj));

			content.setMemo(parentJsonObject.optString("memo"));
			content.setCreateTime(parentJsonObject.optString("createTime"));
			content.setInstalmentOrderIntro(parentJsonObject
					.optString("instalmentOrderIntro"));
			content.setInstalmentOrderStatus(parentJsonObject
					.optInt("instalmentOrderStatus"));
			
			content.setPayFrom(parentJsonObject.optString("payFrom"));  // 支付方式
			
			content.setCouponTip(parentJsonObject.optString("couponTip"));
			content.setCouponTotal(parentJsonObject.optString("couponTotal"));
			
		}

		/**
		 * 解析对应Json
		 * 
		 * @param info
		 * @param type
		 *            类型 fullFreeProduct aloneProduct failProduct
		 * @return
		 * @throws JSONException
		 */
		private ProductTypeModel parseTypeJson(String info, String type)
				throws JSONException {
			// Text that is not a JSON object makes the constructor throw JSONException, which
			// parseFrom catches and reports as a failure.
			ProductTypeModel productTypeModel = new ProductTypeModel();
			// 将产品类型的json 转换为对应的实体类
			JSONObject jsonObject = new JSONObject(info);
			productTypeModel.setTitle(jsonObject.optString("title"));
			productTypeModel.setPostage(jsonObject.optString("postage"));
			// The group title is passed down so that each product row records the group it came
			// from.
			if (!jsonObject.isNull("productList")) {
				productTypeModel.setProductList(parsePerProduct(jsonObject
						.optString("productList"), type, jsonObject
						.optString("title")));
			}
			return productTypeModel;
		}

		/**
		 * 解析对应的商品的数据用于显示
		 * 
		 * @param product
		 * @return
		 * @throws JSONException
		 */
		private ListEntry parsePerProduct(String product, String type,
				String modeTitle) throws JSONException {
			// The product list arrives as array text. Text that is not an array throws
			// JSONException from the JSONArray constructor.
			ListEntry productOrders = new ListEntry();
			// 将产品类型的json 转换为对应的实体类
			JSONArray jsonArray = new JSONArray(product);
			int count = jsonArray.length();
			// 循环解析数组里的内容
			for (int i = 0; i < count; i++) {
				ProductOrder data = new ProductOrder();
				JSONObject perProduct = jsonArray.optJSONObject(i);
				// This path reads the product key as product_id, while the paid path reads id.
				data.setProductId(perProduct.optInt("product_id"));
				data
						.setPostage(DataUtils.transformatDouble(perProduct
								.optString("postage")));
				data.setProductName(perProduct.optString("name"));
				data.setProductPicUrl(perProduct.optString("picurl"));
				data.setProductNum(perProduct.optInt("numProduct"));
				// parseProductAttr below overwrites these ids whenever the attribute carries a
				// value object, so the order of these calls decides which id is kept.
				data.setFirstAttrId(perProduct.optInt("val_first_id"));
				data.setSecondAttrId(perProduct.optInt("val_second_id"));
				// optDouble yields NaN when priceUnit is missing or not numeric, so this line
				// never throws.
				data.setProductAgentPrice(perProduct.optDouble("priceUnit"));
				// Double.valueOf throws on text such as an empty string. For example, "12.50"
				// gives 12.5, which is stored both as the total price and as the old price.
				data.setProductTotlePrice(Double.valueOf(perProduct
						.optString("priceTotal")));
				data.setOldPrice(Double.valueOf(perProduct
						.optString("priceTotal")));
				JSONObject productAttr = perProduct.optJSONObject("attrVals");
				// 是否有赠品，后台传过来的的赠品信息是一个json字符串
				String appreciationProduct = perProduct
						.optString("appreciation_product");
				// Gift data is kept as raw JSON text and is not parsed here.
				data.setAppreciationJson(appreciationProduct);
				parseProductAttr(productAttr, data);
				data.setModeTitle(modeTitle);
				data.setModeType(type);
				// Only the first row of each group gets the position marker. In a three-product
				// group, row 0 is marked and rows 1 and 2 stay unset.
				if (i == 0) {
					data.setModePosition("first");
				}
				productOrders.add(data);
			}
			return productOrders;
		}

		/**
		 * Fills the attribute names and values for the first and second slots. When a value object
		 * is present, its id replaces the one read earlier from val_first_id or val_second_id.
		 */
		private void parseProductAttr(JSONObject productAttr, ProductOrder data) {
			JSONObject jsonObject;
			if (productAttr != null) {
				// The isNull guard skips a slot that is missing or JSON null.
				if (!productAttr.isNull("first")) {
					jsonObject = productAttr.optJSONObject("first");
					data.setProductFirstAttrName(jsonObject.optString("name"));
					if (!jsonObject.isNull("value")) {
						JSONObject object = jsonObject.optJSONObject("value");
						data.setProductFirstAttr(object.optString("name"));
						data.setFirstAttrId(object.optInt("id"));
					}
				}
				if (!productAttr.isNull("second")) {
					jsonObject = productAttr.optJSONObject("second");
					data.setProductSecondAttrName(jsonObject.optString("name"));
					if (!jsonObject.isNull("value")) {
						JSONObject object = jsonObject.optJSONObject("value");
						data.setProductSecondAttr(object.optString("name"));
						data.setSecondAttrId(object.optInt("id"));
					}
				}
			}
		}
	}
}
