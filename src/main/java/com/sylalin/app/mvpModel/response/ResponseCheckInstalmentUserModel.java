/*
 * Response bean carrying an instalment-user flag as an int and a mobile number as a String, with
 * no validation on either.
 */
package com.sylalin.app.mvpModel.response;

public class ResponseCheckInstalmentUserModel {
    private int isOpenInstalment;//是否开通过分期用户
    /**
     * Stays null until set.
     */
    private String mobile;

    public int getIsOpenInstalment() {
        return isOpenInstalment;
    }

    public void setIsOpenInstalment(int isOpenInstalment) {
        this.isOpenInstalment = isOpenInstalment;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
