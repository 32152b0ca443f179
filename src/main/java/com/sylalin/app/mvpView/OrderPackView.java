/*
 * View contract with four callbacks: one takes a contacts list, one a phone string, one a status
 * flag paired with a phone, and one carries no data.
 */
package com.sylalin.app.mvpView;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.renyuxian.model.ContactsModel;

import java.util.List;

public interface OrderPackView extends BaseView {

    //获取联系人数据成功
    void getContactsSuccess(List<ContactsModel> contactsModels);
    //获取分期手机号成功
    void instalmentMobile(String phone);
    //检查是否开通分期
    void isOpenInstalment(boolean isOpenInstalment,String phone);
    //更改联系人成功
    void setContactsSuccess();
}
