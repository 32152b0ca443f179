/*
 * Holds one product line as four strings, which are sent just as they are stored. No field is
 * checked or converted here.
 */
package com.sylalin.app.mvpModel.request;

/**
 * One product line of an order as the instalment check (user.checkInstalmentUser) sends it: the
 * JSON keys are the names of the getters, as the server reads them (id, num, val_first_id,
 * val_second_id).
 */
public class RequestProductsModel {
    private String id;
    /**
     * A string rather than a number, so a quantity such as "2" goes out exactly as the caller
     * built it.
     */
    private String num;
    private String val_first_id;
    /**
     * Left null when the product has no second option; a null value is sent as is.
     */
    private String val_second_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVal_first_id() {
        return val_first_id;
    }

    public void setVal_first_id(String val_first_id) {
        this.val_first_id = val_first_id;
    }

    public String getVal_second_id() {
        return val_second_id;
    }

    public void setVal_second_id(String val_second_id) {
        this.val_second_id = val_second_id;
    }
}
