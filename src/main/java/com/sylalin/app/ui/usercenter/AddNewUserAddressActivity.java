/*
 * Collects a recipient name, phone number, optional ID card number, province and city and a street
 * address, then submits them to PsAuthenServiceL.UserInfoAddressSave to create a new address or
 * update an existing one. An optional UserAddress passed in the launching Intent fills the form
 * and supplies the address id and default flag; without it the id stays -1. Province and city come
 * from a ProCityPicker overlay whose ids and names live in static fields, which onDestroy clears.
 * Clicking the save text validates the fields in a fixed order, shows the first failure as a toast
 * and stops. A successful save returns RESULT_CODE to the caller and finishes the activity.
 */
package com.sylalin.app.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.citypicker.ProCityPicker;
import com.sylalin.app.utils.system.IDCardUtils;
import com.sylalin.app.utils.system.SoftInputUtils;
import com.sylalin.app.widget.XButton;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import utan.renyuxian.R;

public class AddNewUserAddressActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private Context mContext;

    private UserAddress mUserAddress;

    private XButton topBarLeft;

    private TextView topBarTitle;

    private TextView topBarRight;

    private EditText userNameEt;

    private EditText userPhoneEt;

    /**
     * Static, so these two labels outlive any one instance; onDestroy blanks them, and the picker
     * listeners and onDestroy reach them through these fields.
     */
    private static TextView userAddressItemCity;

    private static TextView userAddressItemProvince;

    private EditText detailAddressEt;

    private EditText userCidEt;

    private String realname;

    private String mobile;

    private String address;

    private String idcard;

    private ProCityPicker cityPicker;

    private RelativeLayout userAddressItem;

    private RelativeLayout cityPickerLayout;

    /**
     * Names that the picker callbacks last reported; the save handler overwrites both from the
     * labels before validating.
     */
    private String mCurrentProvince, mCurrentCity;

    private LinearLayout mLlDefaultAddress;

    private SmoothProgressBar mLoading;

    private ImageView mIvDefaultAddress;

    private boolean isDefaultAddress;

    /**
     * Opens the province/city picker overlay. It closes the keyboard for each text field and hides
     * the default-address row, which the overlay would otherwise cover. When both labels are still
     * blank, it copies the picker's current static selection into them so they show a value at
     * once.
     */
    View.OnClickListener popCityPickerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SoftInputUtils.hideSoftInput(userNameEt);
            SoftInputUtils.hideSoftInput(userPhoneEt);
            SoftInputUtils.hideSoftInput(detailAddressEt);
            mLlDefaultAddress.setVisibility(View.INVISIBLE);
            cityPickerLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userAddressItemProvince.getText())
                    && TextUtils.isEmpty(userAddressItemCity.getText())) {
                userAddressItemProvince.setText(ProCityPicker.currentProvince);
                userAddressItemCity.setText(ProCityPicker.currentCity);
            }
        }
    };

    /**
     * True while a save request is running; the save click is ignored until the callback resets
     * it, which stops a double tap from sending two requests.
     */
    private boolean mIsSaveing = false;

    /**
     * Stays -1 when no UserAddress was passed in; it is sent to the server as the string "-1".
     */
    private int addressID = -1;

    /**
     * 1 marks the address as default, 0 not; this value is sent with the save and decides whether
     * the saved address is also stored through PsPushUserData.
     */
    private int isDefault = 0;

    /**
     * Default flag as loaded. When it is 1, the default-address row refuses to toggle, so an
     * address that is already the default cannot be unset here.
     */
    private int isDefaultChange = 0;// 初始的默认状态
    
    private boolean isUserAddressNull = true;
    public static final int RESULT_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data extra may be absent, which leaves mUserAddress null and the form empty.
        // getExtras() itself must be non-null, because it is dereferenced directly.
        mUserAddress = (UserAddress) getIntent().getExtras().get(
                "com.sylalin.app.ui.usercenter.item.data");
        // Forces isDefault to 1 at save time, whatever the toggle shows.
        isDefaultAddress = getIntent().getExtras().getBoolean(
                "com.sylalin.app.ui.usercenter.item.default.data", false);
        // initData must run after setContentView, because initView looks up views by id.
        setContentView(R.layout.activity_add_address);
        initData();

    }

    private void initData() {
        mContext = this;
        initView();
    }

    private void initView() {

        // 头部
        mLoading = (SmoothProgressBar) findViewById(R.id.loading);
        topBarLeft = (XButton) findViewById(R.id.address_top_bar).findViewById(R.id.top_bar_left);
        topBarTitle = (TextView) findViewById(R.id.address_top_bar).findViewById(R.id.top_bar_title);
        topBarRight = (TextView) findViewById(R.id.address_top_bar).findViewById(R.id.top_bar_right);
        topBarTitle.setText(mContext.getResources().getString(
                R.string.change_address));
        topBarRight.setText(mContext.getResources().getString(R.string.btn_save));

        topBarLeft.setOnClickListener(this);
        topBarRight.setOnClickListener(this);

        mLlDefaultAddress = (LinearLayout) findViewById(R.id.ll_default_address);
        mLlDefaultAddress.setOnClickListener(this);
        mIvDefaultAddress = (ImageView) findViewById(R.id.iv_default_address);
        // 收件人
        userNameEt = (EditText) findViewById(R.id.username_et);
        // 手机号码
        userPhoneEt = (EditText) findViewById(R.id.userphone_et);
        userCidEt = (EditText) findViewById(R.id.usercid_et);
        // 电话号码键盘
        userPhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        // 详细地址
        detailAddressEt = (EditText) findViewById(R.id.detailaddress_et);
        // Consumes the editor action when actionId is IME_NULL, which the platform reports for an
        // Enter key press with no IME action. Any other action returns false and gets default
        // handling.
        detailAddressEt
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_NULL) {

                            return true;
                        }
                        return false;
                    }
                });

        // initCityPicker must run before setData, because setData writes into the province and
        // city labels that initCityPicker looks up.
        initCityPicker();
        setData();

    }

    private void setData() {
        // Fills the form from the address being edited. The id, default flag and initial default
        // flag are copied first, so a later save updates this record rather than creating a new
        // one.
        if (mUserAddress != null) {
            addressID = mUserAddress.getId();
            isDefault = mUserAddress.getIsDefault();
            isDefaultChange = isDefault;
            if (mUserAddress.getRealname() != null
                    && !mUserAddress.getRealname().equals("")) {
                isUserAddressNull = false;
            }
            
            userNameEt.setText(mUserAddress.getRealname());
            userPhoneEt.setText(mUserAddress.getMobile());
            userCidEt.setText(mUserAddress.getIdCard());
            userAddressItemProvince.setText(mUserAddress.getProName());
            userAddressItemCity.setText(mUserAddress.getCityName());
            detailAddressEt.setText(mUserAddress.getAddress());
        }
        // Sets the checkmark from isDefault, which is 0 for a new address. The isDefaultAddress
        // extra is not applied until save.
        if (isDefault == 1) {
            mIvDefaultAddress.setSelected(true);
        } else {
            mIvDefaultAddress.setSelected(false);
        }
    }

    /**
     * Wires the province/city row and both labels to the overlay opener. A tap on the overlay
     * background hides it again and shows the default row. Picker callbacks copy the chosen names
     * into the labels.
     */
    private void initCityPicker() {

        userAddressItem = (RelativeLayout) findViewById(R.id.user_address_item);
        userAddressItemProvince = (TextView) findViewById(R.id.user_address_province);
        userAddressItemCity = (TextView) findViewById(R.id.user_address_city);
        userAddressItem.setOnClickListener(popCityPickerListener);
        userAddressItemProvince.setOnClickListener(popCityPickerListener);
        userAddressItemCity.setOnClickListener(popCityPickerListener);

        cityPickerLayout = (RelativeLayout) findViewById(R.id.city_picker_layout);
        // Hidden until popCityPickerListener shows it.
        cityPickerLayout.setVisibility(View.INVISIBLE);

        cityPickerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cityPickerLayout.setVisibility(View.INVISIBLE);
                mLlDefaultAddress.setVisibility(View.VISIBLE);
            }
        });

        cityPicker = (ProCityPicker) findViewById(R.id.city_picker);
        cityPicker
                .setOnSelectingListener(new ProCityPicker.OnSelectingListener() {

                    @Override
                    public void selectedProvince(boolean selected) {
                        if (selected) {
                            mCurrentProvince = ProCityPicker.currentProvince;
                            isSelectedProvince = true;
                            if (!mCurrentProvince.equals("")) {
                                userAddressItemProvince
                                        .setText(mCurrentProvince);
                                userAddressItemProvince.postInvalidate();
                                userAddressItemCity
                                        .setText(getResources()
                                                .getString(
                                                        R.string.select_city));
                                userAddressItemCity.postInvalidate();
                            }
                        }
                    }

                    @Override
                    public void selectedCity(boolean selected) {
                        if (selected) {
                            mCurrentCity = ProCityPicker.currentCity;
                            if (!mCurrentCity.equals("")) {
                                userAddressItemCity.setText(mCurrentCity);
                                userAddressItemCity.postInvalidate();
                            }
                        }
                    }
                });
    }

    /**
     * Once true, save uses the picker's ids directly instead of comparing the labels against the
     * loaded address.
     */
    public boolean isSelectedProvince = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_left: {
                finish();
                break;
            }
            case R.id.top_bar_right: {
                // Validation order: ID card (only when not blank, via IDCardUtils.verify), name,
                // phone, province, city, address. Only the first failure is shown.
                if (!mIsSaveing) {
                    SoftInputUtils.hideSoftInput(userNameEt);
                    SoftInputUtils.hideSoftInput(userPhoneEt);
                    SoftInputUtils.hideSoftInput(detailAddressEt);
                    // The isDefaultAddress extra wins over the toggle, so the flag sent is 1 even
                    // if the user cleared the checkmark.
                    if (isDefaultAddress) {
                        isDefault = 1;// 第一次添加地址设置为默认

                    }
                    realname = userNameEt.getText().toString();
                    mobile = userPhoneEt.getText().toString();
                    address = detailAddressEt.getText().toString();
                    idcard = userCidEt.getText().toString();
                    mCurrentProvince = userAddressItemProvince.getText().toString();
                    mCurrentCity = userAddressItemCity.getText().toString();
                    if (!TextUtils.isEmpty(idcard.trim())) {
                        boolean isIdCard = IDCardUtils.verify(idcard);
                        if (!isIdCard) {
                            SylalinToast
                                    .toastShow(R.string.edit_user_idcard_error_hint);
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(realname.trim())) {
                        SylalinToast
                                .toastShow(R.string.edit_user_info_recevier_empty_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(mobile.trim())) {
                        SylalinToast
                                .toastShow(R.string.edit_user_info_phone_empty_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(mCurrentProvince)) {
                        SylalinToast
                                .toastShow(R.string.edit_user_info_province_empty_hint);
                        return;
                    }
                    // A city label still equal to the edit_user_info_city_default string counts as
                    // no city chosen.
                    if (mCurrentCity.equals(getString(R.string.edit_user_info_city_default))) {
                        SylalinToast
                                .toastShow(R.string.edit_user_info_city_empty_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(address.trim())) {
                        SylalinToast
                                .toastShow(R.string.edit_user_info_address_empty_hint);
                        return;
                    }
                    // Picks which province and city ids are sent. A province picked this session
                    // sends the picker ids. Otherwise the picker ids are used when both are
                    // non-empty. When either is empty, an existing address whose stored names
                    // equal the labels reuses its stored ids. For example, if the labels still
                    // show the loaded names and nothing was picked, mUserAddress.getProId() and
                    // getCityId() are sent.
                    if (isSelectedProvince) {
                        getUserInfoAddressSave(realname, mobile,
                                cityPicker.provinceId, cityPicker.cityId,
                                address, String.valueOf(addressID),
                                String.valueOf(isDefault),idcard);

                    } else {
                        if (cityPicker.provinceId.equals("")
                                || cityPicker.cityId.equals("")) {
                            // With no loaded address and no picker ids there is nothing to send
                            // for the region, so an error toast is shown.
                            if (mUserAddress == null) {
                                SylalinToast
                                .toastShow(R.string.edit_user_info_address_error_hint);
                            } else if (!TextUtils.isEmpty(mUserAddress.getProName())){
                                // The labels must match the loaded names exactly for the stored
                                // ids to be valid; any difference means the ids would describe a
                                // different place.
                                if (mCurrentProvince.equals(mUserAddress.getProName())) {
                                    if (!TextUtils.isEmpty(mUserAddress.getCityName())){
                                        if(mCurrentCity.equals(mUserAddress.getCityName())){
                                            getUserInfoAddressSave(realname, mobile,
                                                    String.valueOf(mUserAddress.getProId()), String.valueOf(mUserAddress.getCityId()),
                                                    address, String.valueOf(addressID),
                                                    String.valueOf(isDefault),idcard);
                                            
                                        }else {
                                            SylalinToast
                                            .toastShow(R.string.edit_user_info_address_error_hint);

                                        }
                                    }else {
                                        SylalinToast
                                        .toastShow(R.string.edit_user_info_address_error_hint);

                                    }
                                }else {
                                    SylalinToast
                                    .toastShow(R.string.edit_user_info_address_error_hint);

                                }
                            }else {
                                getUserInfoAddressSave(realname, mobile,
                                        cityPicker.provinceId, cityPicker.cityId,
                                        address, String.valueOf(addressID),
                                        String.valueOf(isDefault),idcard);
                            }

                        } else {
                            getUserInfoAddressSave(realname, mobile,
                                    cityPicker.provinceId, cityPicker.cityId,
                                    address, String.valueOf(addressID),
                                    String.valueOf(isDefault),idcard);
                        }
                    }

                }
                break;
            }
            case R.id.ll_default_address: {
                // An address that was the default when loaded shows the is_default_change toast
                // instead of toggling. Otherwise the checkmark flips and isDefault follows it.
                if (isDefaultChange == 1) {
                    SylalinToast.toastShow(getResources().getString(R.string.is_default_change));
                } else {
                    mIvDefaultAddress.setSelected(!mIvDefaultAddress.isSelected());
                    isDefault = mIvDefaultAddress.isSelected() ? 1 : 0;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 保存用户所修改的地址信息
     * 
     * @param realNameValue
     * @param mobileValue
     * @param provinceValue
     * @param cityValue
     * @param addressValue
     * @param Id
     * @param idDef
     * @param userCid
     */
    private void getUserInfoAddressSave(final String realNameValue,
            final String mobileValue, final String provinceValue,
            final String cityValue, final String addressValue,
            final String Id, final String idDef, final String userCid) {
        mLoading.setVisibility(View.VISIBLE);
        mIsSaveing = true;
        PsAuthenServiceL.UserInfoAddressSave(realNameValue, mobileValue,
                provinceValue, cityValue, addressValue, Id, idDef, userCid,
                new RequestListener() {

                    @Override
                    public void onResult(int isSuccess, Object data) {
                        mLoading.setVisibility(View.GONE);
                        mIsSaveing = false;
                        if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                            if (isDefault == 1) {
                                UserAddress userAddress = new UserAddress();
                                userAddress.setRealname(realNameValue);
                                userAddress.setMobile(mobileValue);
                                userAddress.setProName(mCurrentProvince);
                                userAddress.setProId(Integer.valueOf(provinceValue));
                                userAddress.setCityName(mCurrentCity);
                                userAddress.setCityId(Integer.valueOf(cityValue));
                                userAddress.setAddress(addressValue);
                                userAddress.setId(Integer.parseInt(Id));
                                userAddress.setIdCard(userCid);
                                PsPushUserData.setUserAddress(userAddress);
                            }
                            SylalinToast
                                    .toastShow(R.string.save_info_success);
                            AddNewUserAddressActivity.this.setResult(AddNewUserAddressActivity.RESULT_CODE);
                            AddNewUserAddressActivity.this.finish();
                        } else {
                            SylalinToast.toastShow((String) data);
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clears the static labels and the picker's static province, city and ids, so the next
        // time this screen opens it does not start with this session's selection.
        super.onDestroy();
        userAddressItemProvince.setText("");
        userAddressItemCity.setText("");
        ProCityPicker.currentProvince = "";
        ProCityPicker.currentCity = "";
        ProCityPicker.provinceId = "";
        ProCityPicker.cityId = "";
    }
}
