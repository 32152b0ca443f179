/*
 * Lets the signed-in user edit their profile: avatar, nickname, intro and city, plus a summary of
 * sex, age, height and target weight. onCreate registers with EventBus, takes the user from
 * PsPushUserData and fills the views, or finishes at once when there is no user. The avatar flow
 * runs SelectPhotoActivity, receives the image path in onActivityResult and uploads it, storing
 * the returned URL on mUser. The location flow starts an AMap client, posts the first usable fix
 * to the server and stops the client when the server replies. Body data is edited on another
 * screen and arrives back as a UserInfoEvent. Save sends mUser, then persists it and broadcasts
 * events on success.
 */
package com.sylalin.app.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.event.EditUserProfileEvent;
import com.sylalin.app.event.UserInfoEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.ui.usercenter.UserAddressActivity;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.renyuxian.common.JumpHelper;

import database.User;

import de.greenrobot.event.EventBus;

import java.io.File;

import utan.renyuxian.R;

public class EditUserProfileDetailActivity extends BaseFragmentActivity
		implements View.OnClickListener, AMapLocationListener {
	private static final int REQUEST_SET_TARGET_WEIGHT = 3;
	private static final int REQUEST_SET_USER_INFO = 2;
	public static final int FROM_MESSAGE = 3;
	/**
	 * Request code for the avatar picker. onActivityResult acts only on this code.
	 */
	public static final int FROM_CLIP = 4;
	private static final int HAVE_A_LITTLE_CUSTOM_DATA = 6;
	private LocationManager mLocationManager;
	private SimpleDraweeView mAvatarView;
	private EditText mUserNickNameView;
	private EditText mSpeakView;
	private LinearLayout mUserInfoLayout;
    private LinearLayout mWeightInfoLayout;
	private LinearLayout mSexInfoLayout;
	private TextView mTitle;
	private Button mRightBtn;
	/**
	 * The profile being edited, shared by every callback. Changes from the avatar upload,
	 * location, events and the text fields all collect here until submitInfo sends the whole
	 * object.
	 */
	private User mUser;
	private LinearLayout mHeightInfoLayout;
	private LinearLayout mAgeInfoLayout;
	private ImageView mIvSex;
	private TextView mTvAge;
	private TextView mTvHeight;
	private TextView mTvWeight;
	private TextView mPerfectData;
	private LinearLayout mLlConsultation;
	private LinearLayout mAddConslutationLayout;
	private Button mLocation;
	/**
	 * A new client is built on each location click. It is stopped when the server replies or a fix
	 * fails, and is destroyed and nulled in onPause.
	 */
	private AMapLocationClient mLocationClient = null;
	/**
	 * Holds the last fix that had a non-null province.
	 */
	private AMapLocation mAmapLocation;
	private AMapLocationClientOption mLocationOption = null;
	
	//定位
	private double latitude = 0.0;
	private double longitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userdetail);

		// Registration happens before the null-user check. This keeps onDestroy's unregister
		// balanced even when the activity finishes immediately.
		EventBus.getDefault().register(this);
		mLocationManager = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);
		// initView dereferences mUser, so a missing user has to be
		// caught before initView is reached.
		mUser = PsPushUserData.getUser();
		if (mUser == null) {
			finish();
		} else {
			initView();
			setData(mUser);
		}
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_center);
		mTitle.setText(getResources().getString(R.string.user_profile));
		mAvatarView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
		mUserNickNameView = (EditText) findViewById(R.id.et_name);
		mSpeakView = (EditText) findViewById(R.id.et_speaking);
		mPerfectData = (TextView) findViewById(R.id.tv_perfect_data);
		// The completion prompt is hidden only when height, target weight and birthday are all
		// non-empty, height is neither "- -" nor "0", and target weight parses to non-zero.
		// Example: height "170" with target weight "0" keeps the prompt. A non-numeric target
		// weight makes Float.valueOf throw.
		if(!TextUtils.isEmpty(mUser.getHeight()) && !TextUtils.isEmpty(mUser.getTarget_weight()) && !TextUtils.isEmpty(mUser.getBirthday())
				&& !mUser.getHeight().equals("- -") && 0 != Float.valueOf(mUser.getTarget_weight()) &&!mUser.getHeight().equals("0")){
			mPerfectData.setVisibility(View.GONE);
		}
		findViewById(R.id.rl_back_group).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_back_group).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.ll_avatar).setOnClickListener(this);
		findViewById(R.id.address_layout).setOnClickListener(this);
		findViewById(R.id.address_imageview).setOnClickListener(this);
		mPerfectData.setOnClickListener(this);
		mUserInfoLayout = (LinearLayout) findViewById(R.id.ll_edit_info2);
		mSexInfoLayout = (LinearLayout) findViewById(R.id.ll_sex_layout);
		mHeightInfoLayout = (LinearLayout) findViewById(R.id.ll_height_layout);
        mWeightInfoLayout = (LinearLayout) findViewById(R.id.ll_weight_layout);
		mAgeInfoLayout = (LinearLayout) findViewById(R.id.ll_age_layout);
		mIvSex = (ImageView) findViewById(R.id.iv_sex_img);
		mTvAge = (TextView) findViewById(R.id.tv_age);
		mTvHeight = (TextView) findViewById(R.id.tv_height);
		mTvWeight = (TextView) findViewById(R.id.tv_weight);
		mLocation = (Button) findViewById(R.id.iv_location);
		mLocation.setOnClickListener(this);
        mRightBtn = (Button) findViewById(R.id.btn_right);
        mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
        mRightBtn.setText(getResources().getString(R.string.save));
        mRightBtn.setOnClickListener(this);
        mLlConsultation = (LinearLayout) findViewById(R.id.ll_consultation);
		mAddConslutationLayout = (LinearLayout) findViewById(R.id.add_conslutation_layout);
		// User type 0 gets the consultation entry; any other type hides the whole block.
		if(PsPushUserData.getUser().getUserType() == 0){
			mLlConsultation.setOnClickListener(this);
		}else{
			mAddConslutationLayout.setVisibility(View.GONE);
		}
		
	}

	private void setData(User user) {
		if (!TextUtils.isEmpty(user.getAvatar())) {
			mAvatarView.setImageURI(Uri.parse(user.getAvatar()));
		}
		if (!TextUtils.isEmpty(user.getRealName())) {
			mUserNickNameView.setText(user.getRealName());
		}
		if (!TextUtils.isEmpty(user.getIntro())) {
			mSpeakView.setText(user.getIntro());
		}
		// With a city already set, the location button becomes a grey, unclickable label, so the
		// location cannot be fetched again here.
		if (!TextUtils.isEmpty(user.getCity())) {
			mLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
			mLocation.setText(user.getCity());
			mLocation.setTextColor(Color.parseColor("#a1a1a1"));
			mLocation.setClickable(false);
		}
		mUserInfoLayout.setOnClickListener(this);
		// The weight row opens the editor only when target weight is present and parses to 0. An
		// empty value leaves the row without a listener.
		if(!TextUtils.isEmpty(user.getTarget_weight())){
			if(Float.valueOf(user.getTarget_weight()) == 0){
				mWeightInfoLayout.setOnClickListener(this);
			}
		}
		setUserWeightInfo(user.getBirthday(), user.getSex(),
				user.getTarget_weight(), user.getHeight());

	}

	/**
	 * EventBus calls this on the main thread by its name. It also receives the UserInfoEvents this
	 * activity posts itself. Users missing height or birthday are ignored. Otherwise the body
	 * fields are copied into mUser, so the next save sends them.
	 */
	public void onEventMainThread(UserInfoEvent event) {
		if (event != null && event.getUser() != null) {
			User user = event.getUser();
			if (TextUtils.isEmpty(user.getHeight())
					|| TextUtils.isEmpty(user.getBirthday())) {

			} else {
				setUserWeightInfo(user.getBirthday(), user.getSex(),
						user.getTarget_weight(), user.getHeight());
				mUser.setSex(user.getSex());
				mUser.setHeight(user.getHeight());
				mUser.setTarget_weight(user.getTarget_weight());
				mUser.setBirthday(user.getBirthday());
				mUser.setWeight(user.getWeight());
				setUserWeightInfo(user.getBirthday(), user.getSex(),
						user.getTarget_weight(), user.getHeight());
			}
		}
	}

	private void setUserWeightInfo(String birthday, int sex,
			String targetWeight, String height) {
		// Sex 0 shows the female icon; any other value shows the male icon.
		if (sex == 0) {
			mIvSex.setImageResource(R.drawable.icon_female);
		} else {
			mIvSex.setImageResource(R.drawable.icon_male);
		}
		if (!TextUtils.isEmpty(birthday)) {
			mTvAge.setText(String.valueOf(DateUtils
					.getBirthday2Age(birthday)));
		}else{
			mTvAge.setText("- -");
		}
		// A missing height or target weight, like "0" and 0, is shown as "- -".
		if(height == null || height.equals("0")){
			mTvHeight.setText("- -");
		}else{
			mTvHeight.setText(height + "CM");
		}
		
		if(TextUtils.isEmpty(targetWeight) || Float.valueOf(targetWeight) == 0){
			mTvWeight.setText("- -");
		}else{
			// A non-zero target weight, e.g. "55", shows "55KG" and makes the weight row
			// unclickable.
			mWeightInfoLayout.setClickable(false);
			mTvWeight.setText(targetWeight + "KG");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns no intent and is ignored.
		if (data != null) {
			switch (requestCode) {
			case EditUserProfileDetailActivity.FROM_CLIP:
				Bundle bundle2 = data.getExtras();
				uploadUserAvatar(bundle2
						.getString("com.sylalin.app.intent.extra.multialbum.imagepath"));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void uploadUserAvatar(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			boolean exist = file.exists();
			// A non-empty path that no longer exists shows a toast and skips the upload.
			if (!exist) {
				SylalinToast.toastShow(R.string.network_error);
				return;
			}
			// The local file is previewed before the upload finishes.
			mAvatarView.setImageURI(Uri.fromFile(file));
		}

		showLoading();
		UploadManager.uploadingImage(PsPushUserData.getUserId(),
				path, new RequestListener() {

					@Override
					public void onResult(int isSuccess, Object data) {
						dismissLoading();
						if (isSuccess == RequestListener.REQUEST_SUCCESS) {
							// On success the result holds the uploaded image. Its display URL is
							// kept only on the in-memory mUser until Save persists it.
							UploadingImageRequest.UploadingImageContents imgContent = (UploadingImageRequest.UploadingImageContents)data;
							String picUrl = imgContent.getShow();
							mUser.setAvatar(picUrl);
							sendTabCenterEvent();
						} else {
							SylalinToast.toastShow(R.string.upload_avatar_faile);
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back_group:
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.ll_avatar:
			gotoPhoto();
			break;
		case R.id.iv_location: // 获取当前定位
				getLocationInfo();
			break;

		case R.id.address_layout:
		case R.id.address_imageview:
			gotoUserAddress();
			break;

		case R.id.ll_edit_info2:
		case R.id.ll_weight_layout:
		case R.id.tv_perfect_data:
			gotoSetUserInfo(true);
			break;
		case R.id.ll_consultation:
			// The consultation page is the health URL with the user id added as a userid query
			// parameter.
			String url = PsPushUserData.getHeatlhUrl()+"?userid="+PsPushUserData.getUser().getUserId();
			SylalinApplication.getInstance().gotoBroswerAndHideTabbar(url, true);
			break;
		case R.id.btn_right:
			submitInfo();
			break;
		}
	}
	
	private void gotoSetUserInfo(boolean isSave) {
		new JumpHelper().showCreateUserInfoActivity(EditUserProfileDetailActivity.this);
	}

	private boolean checkUserHasHeight(User user) {
		return !TextUtils.isEmpty(user.getHeight())
				&& 0 != Float.valueOf(user.getHeight());
	}
	
	/**
	 * 获取当前定位的位置
	 */
	private void getLocationInfo() {
		// The loading dialog stays up until the server replies in postLocation or
		// onLocationChanged reports a failure.
		showLoading();
		init();
	}
	
	private void init() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationOption = new AMapLocationClientOption();
		// The interval is 60000 ms, one fix per minute. The client is stopped once the server
		// answers.
		mLocationOption.setInterval(60000);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationClient.setLocationListener(this);
		mLocationClient.startLocation();
	}
	
	private void postLocation(double latitude, double longitude, final String province ,final String city) {
		PsAuthenServiceL.PostPsUserSetLocationRequest(latitude, longitude, province ,city, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				dismissLoading();
				if (mLocationClient != null) {
					mLocationClient.stopLocation();
				}
				// On success the cached province and city and mUser are updated, and the button
				// becomes a grey, unclickable label showing the city set in onLocationChanged.
				if(isSuccess == RequestListener.REQUEST_SUCCESS){
					PsPushUserData.setUserProvince(province);
					PsPushUserData.setUserCity(city);
					mUser.setCity(city);
					mUser.setProvince(province);
					mLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
					mLocation.setTextColor(Color.parseColor("#a1a1a1"));
					mLocation.setClickable(false);
				}else{
					// A failure without a message falls back to the network-error string.
					String message = "";
					if (data == null)
						message = getResources().getString(R.string.network_error);
					else
						message = (String) data;
					SylalinToast.toastShow(message);
				}
			}
		});
	}

	private void gotoUserAddress() {
		Intent intent = new Intent();
		intent.setClass(this, UserAddressActivity.class);
		startActivity(intent);
	}

	private void submitInfo() {
		final String nickName = mUserNickNameView.getText().toString().trim();
		// A nickname that is empty after trimming blocks the save without any request.
		if (TextUtils.isEmpty(nickName)) {
			SylalinToast.toastShow(R.string.nickname_unnull);
		} else {
			// mUser is changed before the request, so the new name and intro stay in memory even
			// if saving fails.
			mUser.setRealName(nickName);
			mUser.setIntro(mSpeakView.getText().toString().trim());

			showLoading();
			PsAuthenServiceL.setUserInfoRequest(mUser,
					new RequestListener() {

						@Override
						public void onResult(int isSuccess, Object data) {
							dismissLoading();
							// Success needs both REQUEST_SUCCESS and a Boolean true. Every other
							// outcome shows the same save-failed toast.
							if (isSuccess == RequestListener.REQUEST_SUCCESS) {
								if (data != null) {
									Boolean flag = (Boolean) data;
									if (flag) {
										// The profile is persisted in two places before the events
										// go out, so subscribers that read stored data see the new
										// values.
										PsPushUserData.saveUserProfile(mUser);
										UserFunctionRepository.updateUserInfo(mUser);
										sendTabCenterEvent();
										sendEventBus(mUser);
										finish();
									} else {
										SylalinToast
												.toastShow(R.string.info_save_fail);
									}
								} else {
									SylalinToast.toastShow(R.string.info_save_fail);
								}
							} else {
								SylalinToast
										.toastShow(R.string.info_save_fail);
							}
						}
					});
		}
	}

	private void sendEventBus(User user) {
		if (user != null) {
			EditUserProfileEvent event = new EditUserProfileEvent();
			event.setUser(user);
			EventBus.getDefault().post(event);
		}
	}

	private void sendTabCenterEvent() {
		UserInfoEvent infoEvent = new UserInfoEvent();
		infoEvent.setUser(mUser);
		infoEvent.setIsFromEdit(false);
		EventBus.getDefault().post(infoEvent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing abandons any lookup in progress; the next click builds a fresh client.
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	private void gotoPhoto() {
		Intent intent = new Intent(this, SelectPhotoActivity.class);
		// The "avatar" select type is passed to SelectPhotoActivity. The chosen path is read back
		// from the multialbum imagepath extra in onActivityResult.
		intent.putExtra("com.sylalin.app.intent.extra.multialbum.selecttype",
				"avatar");
		startActivityForResult(intent,
				EditUserProfileDetailActivity.FROM_CLIP);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 means a successful fix.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			if(amapLocation.getProvince() == null){
				SylalinToast.toastShow("获取地理位置失败");
			}else{
				mAmapLocation = amapLocation;
				mLocation.setText(amapLocation.getCity());
			}
			// Posting happens even when the province was null, because an empty province is
			// replaced by the city. Example: province "" and city "X" sends "X" for both.
			postLocation(amapLocation.getLatitude(), amapLocation.getLongitude(), TextUtils.isEmpty(amapLocation.getProvince()) ? amapLocation.getCity() : amapLocation.getProvince(), amapLocation.getCity());
		} else {
			// A null location or a non-zero error code stops the client and only dismisses the
			// dialog.
			mLocationClient.stopLocation();
			dismissLoading();
			//定位失败
		}
	}
}
