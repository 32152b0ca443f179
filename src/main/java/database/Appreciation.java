/*
 * Holds one row of the APPRECIATION table as a plain bean. The full constructor takes the columns
 * in table order and is the one AppreciationDao.readEntity calls; the id-only and empty
 * constructors allow partial creation. Every column is a boxed type, so a NULL column stays null.
 * descriptionShow lives only in memory, starts false, and is reset whenever the row is loaded
 * again.
 */
package database;

import com.sylalin.app.data.Entry;

/**
 * Entity mapped to table "APPRECIATION".
 * An add-on product that can be bought together with a product.
 */
public class Appreciation extends Entry {

    /**
     * Primary key, kept in the _id column. It is null until insert, when AppreciationDao writes
     * the new row id back into it.
     */
    private Long id;
    private Integer productId;
    private Integer attrsId;
    private Integer chooseStatus;
    private String imgUrl;
    private String info;
    private String name;
    /**
     * The price is kept as text, exactly as it is stored, with no number parsing here.
     */
    private String price;
    private Integer type;
    /** Whether the order screen shows the info text; not stored. */
    private boolean descriptionShow;

    public Appreciation() {
    }

    public Appreciation(Long id) {
        this.id = id;
    }

    /**
     * The argument order must match the column indexes 0 to 8 that readEntity passes in.
     */
    public Appreciation(Long id, Integer productId, Integer attrsId, Integer chooseStatus, String imgUrl, String info, String name, String price, Integer type) {
        this.id = id;
        this.productId = productId;
        this.attrsId = attrsId;
        this.chooseStatus = chooseStatus;
        this.imgUrl = imgUrl;
        this.info = info;
        this.name = name;
        this.price = price;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getAttrsId() {
        return attrsId;
    }

    public void setAttrsId(Integer attrsId) {
        this.attrsId = attrsId;
    }

    public Integer getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(Integer chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isDescriptionShow() {
        return descriptionShow;
    }

    public void setDescriptionShow(boolean descriptionShow) {
        this.descriptionShow = descriptionShow;
    }
}
