/*
 * Builds a two-page pager of sport share cards from the distance, calorie and image-path extras of
 * the launching intent, and shares a screenshot of the visible card. onCreate reads the extras and
 * creates a Weibo SSO handler, then sets up the views, the pager and the page dots in that order,
 * because the dots read the adapter's page count. The camera button opens the photo picker. The
 * chosen image is uploaded, its display URL is sent with the map id to DakaManager, and on success
 * the local file is decoded and set on every card. The share button opens a dialog, and the picked
 * target receives a capture of the current card.
 */
package com.sylalin.app.map.sport;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.SportShareData;
import com.sylalin.app.data.map.MapData;
import com.sylalin.app.data.map.item.ScreenShotItem;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.image.ScreenShotUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.adapter.MyViewPagerAdapter;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogLoading;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.dialog.LoadingDialog;
import com.sylalin.net.CacheManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class MapSportShareActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private MyViewPagerAdapter mAdapter;
	private LinearLayout mContent;
	private XButton mShare;
	private RelativeLayout mRltop, mRlbottom;
	private View point2;
	private List<View> mPoints;
	private View point1;
	private RelativeLayout topshare;
	private CheckBox chview;
	private ImageView mSmallImg, mBigImg;
	private ImageView mCamera;
	private LoadingDialog mLoading;
	private LinearLayout content;
	private ViewPager imgshare;
	private RelativeLayout rltop;
	private RelativeLayout rlbottom;
	private XButton share;
	private TextView mStatusBtn;
	private CheckBox mChview;
	private RelativeLayout mTopShare;
	private int REQUEST_CODE = 1;
	private ImageView mBtnBack;
	private int mCurrentPosition = 0;
	private String mPicPath;
	private String mImgPath = "";
	private ScreenShotItem mPerScreenShot;
	private List<ScreenShotItem> mListView;
	private List<ImageView> mScreenShotViews;
	private String mSharePath;
	private String mDistance, mBurnCal;
	private CustomDialog mShareDialog;
	private SsoHandler mSsoHandler;
	/**
	 * Read from the "msg_id" extra, falling back to 0 when absent, and sent as the record id
	 * together with the uploaded image URL.
	 */
	private int mSportMapId;

	// 当前场景状态值
	private int statusValue = 1;

	/**
	 * Writes the capture to the fixed cache file share.jpg, so each share overwrites the previous
	 * one. A failed capture shows a toast and returns before any sharing happens.
	 */
	private void share(String shareType) {
		String newTempPath = CacheManager.getCacheFolder() + "/share.jpg";
		if (mAdapter != null) {
			// Takes the pager child at the index of the current item, scaled to the screen width.
			View shareView = mViewPager.getChildAt(mViewPager.getCurrentItem());
			mPicPath = ScreenShotUtils.shootView(shareView, newTempPath,
					ScreenUtils.getScreenWidth());
			if (TextUtils.isEmpty(mPicPath)) {
				SylalinToast.toastShow(getResources().getString(
						R.string.save_jietu_fail));
				return;
			}
		}

		// Sharing only proceeds with a non-empty capture path. Only the Weibo action gets body
		// text, and every target gets mode 2 and the SSO handler.
		ShareParams shareContent = new ShareParams();
		if (!TextUtils.isEmpty(mPicPath)) {
			shareContent.setTitle("");
			shareContent.setPic(mPicPath);
			if (shareType.equals("com.sylalin.app.intent.action.share.weibo")) {
				shareContent.setContent("分享跑步打卡");
			}
			shareContent.setMode(2);
			shareContent.setWhichShare(shareType);
			ShareHelper.share(this, shareContent, mSsoHandler);
		}
	}

	// 分享弹出框确定按钮监听
	public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {
		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			// Entries without an intent are ignored and leave the dialog open. Any entry with an
			// intent closes the dialog first. The close action then does nothing more, and each of
			// the three share actions passes its own action string on to share.
			if (item.getIntent() != null) {
				String action = item.getIntent().getAction();
				if (mShareDialog != null && mShareDialog.isShowing()) {
					mShareDialog.dismiss();
				}
				if (!TextUtils.isEmpty(action)) {
					if (action.equals("com.sylalin.app.intent.action.dialog.close")) {

					} else if (action.equals("com.sylalin.app.intent.action.share.weibo")) {
						share(action);
					} else if (action.equals("com.sylalin.app.intent.action.share.weixin")) {
						share(action);
					} else if (action
							.equals("com.sylalin.app.intent.action.share.weixin_friend")) {
						share(action);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_sport_share);
		// These extras become the text and image of both cards; a missing string extra yields
		// null.
		mSharePath = getIntent().getStringExtra("img_path");
		mDistance = getIntent().getStringExtra("distance");
		mBurnCal = getIntent().getStringExtra("burn_cal");
		mSportMapId = getIntent().getIntExtra("msg_id", 0);
		// Non-photo activity results are later forwarded to this handler in onActivityResult.
		AuthInfo mAuthInfo = new AuthInfo(MapSportShareActivity.this,
				"YOUR_WEIBO_APP_KEY",
				"http://www.app.example/oauth/weibo/successcallback/", "");
		mSsoHandler = new SsoHandler(MapSportShareActivity.this, mAuthInfo);
		initView();
		initViewPager();
		initButtomPoint();

	}

	private void initView() {
		mTopShare = (RelativeLayout) this.findViewById(R.id.top_share);
		mShare = (XButton) this.findViewById(R.id.share);
		mContent = (LinearLayout) this.findViewById(R.id.content);
		mRlbottom = (RelativeLayout) this.findViewById(R.id.rl_bottom);
		mViewPager = (ViewPager) this.findViewById(R.id.img_share);
		mRltop = (RelativeLayout) this.findViewById(R.id.rl_top);
		point2 = findViewById(R.id.point2);
		point1 = findViewById(R.id.point1);
		mCamera = (ImageView) findViewById(R.id.map_camera);
		mStatusBtn = (TextView) findViewById(R.id.status_btn);
		mBtnBack = (ImageView) findViewById(R.id.btn_back);

		// The status button stays hidden until a photo comes back from the picker, and
		// onActivityResult then shows it.
		mStatusBtn.setVisibility(View.GONE);

		mCamera.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mStatusBtn.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	private void initViewPager() {
		// Clearing and rebuilding the pager drops any photo set through setSmallImageBitmap and
		// any state from changeImgStatus, and hides the status button; it runs once, in onCreate.
		mViewPager.removeAllViews();
		ArrayList<View> mViews = new ArrayList<View>();
		mStatusBtn.setVisibility(View.GONE);
		// Two pages get the same data and differ only by type, 0 and 1.
		for (int i = 0; i < 2; i++) {
			SportShareData shareData = new SportShareData();
			shareData.setDistance(mDistance);
			shareData.setImgPath(mSharePath);
			shareData.setType(i);
			shareData.setBurnCal(mBurnCal);
			ScreenShotItem shotItem = new ScreenShotItem(this);
			shotItem.populate(shareData);
			mViews.add(shotItem);
		}
		mAdapter = new MyViewPagerAdapter(mViews);
		mViewPager.setAdapter(mAdapter);
		// Setting the limit to the page count keeps both cards attached as pager children. The
		// upload loop and the status and share lookups reach cards through getChildAt, so they
		// depend on this.
		mViewPager.setOffscreenPageLimit(mViews.size());
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Description.初始化底部小白点
	 */
	private void initButtomPoint() {
		// Dots map to pages by index, and exactly two are registered. Only the first is enabled at
		// start, and only when the adapter has pages.
		mPoints = new ArrayList<View>();
		mPoints.add(point1);
		mPoints.add(point2);
		for (View view : mPoints) {
			view.setEnabled(false);
		}

		if (mAdapter.getCount() > 0 && mPoints.size() > 0) {
			mPoints.get(0).setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.map_camera:
			// The photo request uses REQUEST_CODE 1, and onActivityResult routes on that same
			// value.
			gotoPhoto("regist_img_frist", REQUEST_CODE);
			break;
		case R.id.status_btn:
			boolean showImg = false;
			// Example: the first click passes 1 and moves it to 2 if accepted. After 4 is accepted
			// the value becomes 5, and the next click resets it to 1. If a value is rejected, the
			// same value is retried on the next click.
			if (statusValue == 5) {
				statusValue = 1;
			}
			// The cast assumes the current child is a ScreenShotItem; initViewPager only adds that
			// type.
			ScreenShotItem perivew = (ScreenShotItem) mViewPager.getChildAt(mViewPager.getCurrentItem());
			showImg = perivew.changeImgStatus(statusValue);
			if (showImg) {
				statusValue = statusValue + 1;
			}
			break;
		case R.id.share:
			showShareDialog();
			break;
		default:
			break;
		}
	}
	
	private void showShareDialog() {
		// The dialog is built once and reused. Its listener is attached before populate, and the
		// share list is filled only on this first call.
		if (mShareDialog == null) {
			mShareDialog = new CustomDialog(MapSportShareActivity.this,
					new DialogShare(MapSportShareActivity.this));
			mShareDialog.setSelectionListener(mShareListener);
			ListEntry mListEntry = ShareManager
					.getShareList("ALL_ONLY_SHARE");
			Intent shareIntent = new Intent();
			// 该分享为从webview里面调用分享功能
			shareIntent.putExtra(
					"renyuxian.extra.share.is.from.webview", true);
			mListEntry.setIntent(shareIntent);
			mShareDialog.populate(mListEntry);
		}
		mShareDialog.show();
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// This method will be invoked when a new page becomes selected.
		// position: Position index of the new selected page.
		@Override
		public void onPageSelected(int position) {

			// Positions without a matching dot are ignored. Otherwise every dot is cleared and
			// only the selected one is enabled.
			if (null != mPoints && mPoints.size() > 0
					&& mPoints.size() > position) {
				for (View view : mPoints) {
					view.setEnabled(false);
				}

				mCurrentPosition = position;
				mPoints.get(position).setEnabled(true);
			}
		}

		// This method will be invoked when the current page is scrolled, either
		// as part
		// of a programmatically initiated smooth scroll or a user initiated
		// touch scroll.
		// position : Position index of the first page currently being displayed.
		// Page position+1 will be visible if positionOffset is nonzero.
		// positionOffset: Value from [0, 1) indicating the offset from the page
		// at position.
		// positionOffsetPixels: Value in pixels indicating the offset from
		// position.
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// Called when the scroll state changes.
		// state: The new scroll state 值: SCROLL_STATE_IDLE,
		// SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	// 跳转到相册
	private void gotoPhoto(String selectType, int requestCode) {
		android.content.Intent photoIntent = new android.content.Intent(this, SelectPhotoActivity.class);
		photoIntent.putExtra("com.sylalin.app.intent.extra.multialbum.selecttype", selectType);
		startActivityForResult(photoIntent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo result is used whenever data carries extras, regardless of resultCode. Other
		// request codes reach the SSO handler only on RESULT_OK.
		if (requestCode == REQUEST_CODE) {

			if (data != null && data.getExtras() != null) {
				mStatusBtn.setVisibility(View.VISIBLE);
			
				mImgPath = data
						.getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
				uploadImg(mImgPath);
			}
		} else if(mSsoHandler != null){
			if (resultCode == RESULT_OK) {  
		        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);  
		    }  
		}
	}

	private void uploadImg(String checkImgPath) {
		// The loading dialog covers both requests: upload failure closes it here, and
		// sendDataToSVS closes it after either of its outcomes.
		showLoading();
		UploadManager.uploadCertificateImage(checkImgPath,
				new RequestListener() {
					@Override
					public void onResult(int isSuccess, Object data) {
						if (isSuccess == RequestListener.REQUEST_SUCCESS) {
							UploadingImageRequest.UploadingImageContents uploadImgData = (UploadingImageRequest.UploadingImageContents) data;
							String showImgUrl = uploadImgData.getShow();
							// On success the dialog stays open while the display URL goes to the
							// second request.
							sendDataToSVS(showImgUrl);
						} else {
							SylalinToast.toastShow("选择图片失败");
							dismissLoading();
						}
					}
				});
	}

	private void sendDataToSVS(String url) {
		MapData mapData = new MapData();
		// Links the uploaded image URL to this sport record; request type 2 is passed through to
		// DakaManager.
		mapData.setImgUrl(url);
		mapData.setId(mSportMapId);
		DakaManager.setRunDakaDetail(mapData,
				2, new RequestListener() {
					@Override
					public void onResult(int isSuccess, final Object data) {

						if (isSuccess == RequestListener.REQUEST_SUCCESS) {
							// The bitmap comes from the local file at mImgPath, not the uploaded
							// URL, and is bounded by the screen size. One instance is shared by
							// all cards.
							Bitmap bitmap = ImageUtils.getBitmapFromFile(
									new File(mImgPath),
									ScreenUtils.getScreenWidth(),
									ScreenUtils.getScreenHeight());
							for (int i = 0; i < mViewPager.getChildCount(); i++) {
								ScreenShotItem item = (ScreenShotItem) mViewPager.getChildAt(i);
								item.setSmallImageBitmap(bitmap);
							}
						} else {
							SylalinToast.toastShow("选择图片失败");
						}
						dismissLoading();
					}
				});
	}

	@Override
	public void showLoading() {
		// The dialog is made non-cancelable so it cannot be dismissed by touch or back while a
		// request runs.
		if (mLoading == null) {
			mLoading = new LoadingDialog(this, new DialogLoading(this));
			mLoading.setCancelable(false);
			mLoading.setCanceledOnTouchOutside(false);
		}
		mLoading.populate(null);
		mLoading.show();
	}

	@Override
	public void dismissLoading() {
		if (mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
		}
		// Clearing the reference makes the next showLoading create a fresh dialog.
		mLoading = null;
	}
}
