/*
 * Shows the entry screen for logging in. A muted, looping background video plays: the downloaded
 * one if available, otherwise the bundled resource. A text banner is built from stored JSON. Two
 * login fragments sit in a pager that switches pages through the version label. Tapping login
 * hides the video and top layer and reveals the bottom layer holding the pager. The redirect
 * intent passed in at launch is handed to the fragments through getLoginActivityIntent, and the
 * back key exits the app.
 */
package com.sylalin.app.ui.account;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.account.loginfragment.CocahLoginFragment;
import com.sylalin.app.ui.account.loginfragment.CustomLoginFragment;
import com.sylalin.app.ui.account.loginfragment.IGetIntent;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.ControlSlideViewPager;
import com.sylalin.app.widget.ad.StartAdTextHolderView;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class LoginActivity extends BaseFragmentActivity implements
		View.OnClickListener,IGetIntent {
	
	private ConvenientBanner convenientBanner; 
	private TextView register;
	private TextView login;
	private TextView mLoginVersion;
	private VideoView videoView;
	private RelativeLayout bottomLevel;
	private LinearLayout topLevel;
	private ControlSlideViewPager mViewPager;
	private CocahLoginFragment mCocahLoginFragment;
	private CustomLoginFragment mCustomLoginFragment;
	/**
	 * Page indices that match the order fragments are added in initFragmentToArray: custom at 0,
	 * coach at 1.
	 */
	private static final int COCAH_PAGER=1;
	private static final int CUSTEOM_PAGER=0;
	/**
	 * Static, so it outlives an instance; onCreate resets it to 0 to match the pager's first page.
	 */
	private static int mPossition=0;

	private String videoWidth;
	private String videoHeight;

	private List<String> videoLists;
	public static IWXAPI iwxapi;
	
	//MyViewPagerAdapter 加入的fragment集合
	private ArrayList<Fragment> fragments;
	//登录后跳转的Intent
	private Intent mIntent;
	//banner页数，多于一页时自动轮播
	private int bannerNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// May be null when the screen was opened without a redirect; it is returned unchanged to
		// the fragments.
		mIntent=(Intent) getIntent().getParcelableExtra("redirectIntentKey");
		mPossition=0;
		initFragmentToArray();
		initView();
	}

	private void initFragmentToArray() {
		fragments=new ArrayList<Fragment>();
		mCocahLoginFragment=CocahLoginFragment.newInstance();
		mCustomLoginFragment=CustomLoginFragment.newInstance();
		// Add order defines the page indices, so it must stay in step with COCAH_PAGER and
		// CUSTEOM_PAGER.
		fragments.add(mCustomLoginFragment);
		fragments.add(mCocahLoginFragment);
	}

	private void initView() {
		bottomLevel = (RelativeLayout) findViewById(R.id.bottomLevel);
		// Stays invisible until closeViewVideo reveals it.
		bottomLevel.setVisibility(View.INVISIBLE);
		topLevel = (LinearLayout) findViewById(R.id.topLevel);
		videoView = (VideoView) findViewById(R.id.videoView);
		convenientBanner=(ConvenientBanner) findViewById(R.id.convenientBanner);
		register = (TextView) findViewById(R.id.register);
		login = (TextView) findViewById(R.id.login);
		register.setOnClickListener(this);
		login.setOnClickListener(this);
		mViewPager=(ControlSlideViewPager)findViewById(R.id.viewPagver);
		mViewPager.setScanScroll(false);
		mLoginVersion=(TextView)findViewById(R.id.login_version);
		mLoginVersion.setOnClickListener(this);
		mViewPager.setAdapter(new MyViewPagerAdapter(this.getSupportFragmentManager(),fragments));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					mLoginVersion.setText(R.string.login_coach_text);
				} else if (position == 1) {
					mLoginVersion.setText(R.string.login_custom_text);
				}
				mPossition=position;
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		getLocalVideo();
		createBanner();
	}
	/**
	 * The stored JSON is an array of strings, one per banner page. With one entry, looping is off
	 * and both indicator states use the same point drawable. With more, looping is on and onResume
	 * starts auto-turning. Empty or missing JSON leaves the banner unset and bannerNum at 0.
	 */
	private void createBanner() {
		String json1=PsPushUserData.getVideoDescripeJson();
		if(!TextUtils.isEmpty(json1)){
			List<String > desList = JSON.parseArray(json1, String.class);
			if (desList==null||desList.size()==0) return;
			bannerNum=desList.size();
			if(bannerNum==1){
			    convenientBanner.setCanLoop(false);
			}else {
				convenientBanner.setCanLoop(true);
			}
			convenientBanner.setPages(new CBViewHolderCreator<StartAdTextHolderView>() {
			    public StartAdTextHolderView createHolder() {
			        return new StartAdTextHolderView();
			    }
			}, desList);
			if(bannerNum==1){
				convenientBanner.setPageIndicator(new int[]{R.drawable.point,R.drawable.point});
			}else {
				convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
			}
		}
	}
	
	private void getLocalVideo() {

		String playPath = "";
		videoLists=FileUtils.getLocalVideoPath(FileUtils.getSaveVideoPosition());
		// The downloaded video is used only when the list is non-empty and the download-success
		// flag is set; otherwise the bundled raw video is used through an android.resource URI.
		if (videoLists!=null&&videoLists.size()>0&&PsPushUserData.isDownLoadVideoSuccess()) {
			playPath = videoLists.get(0);
		} else {
			playPath = "android.resource://" + getPackageName() + "/"
					+ R.raw.login_guide_video;
		}

		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		retr.setDataSource(this, Uri.parse(playPath));
		videoHeight = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 高
		videoWidth = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 宽
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height keeps the video's aspect ratio at full screen width, for example a 1280x720 video
		// on a 1080 px wide screen gives 720/1280*1080 = 607 px.
		lp.height = (int) ((Float.valueOf(videoHeight) / Float.valueOf(videoWidth)) * ScreenUtils
				.getScreenWidth());
		videoView.setLayoutParams(lp);
		videoView.setVideoURI(Uri.parse(playPath));
		videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// Sound is off and playback loops for as long as the screen shows the
						// video.
						mp.setVolume(0f, 0f);
						mp.start();
						mp.setLooping(true);
					}
				});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Auto-turning at a 3000 ms interval only happens with more than one page.
		if(bannerNum>1){
		   convenientBanner.startTurning(3000); //设置滚动的时间间隔

		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// 停止翻页，目前和 view的生命周期同步，
		if(convenientBanner.isTurning()){
			convenientBanner.stopTurning();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn =true;
		// Back is routed to onBackPressed, which exits the app; other keys keep the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return isReturn;
		} else {
			isReturn= super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the custom login fragment receives forwarded results; the coach fragment does not.
		if (mCustomLoginFragment != null) {
			mCustomLoginFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Exits the whole app instead of returning to the previous screen.
		SylalinApplication.getInstance().exitApp();
	}

	class MyViewPagerAdapter extends FragmentPagerAdapter {
		private  ArrayList<Fragment> arrayList;

		public MyViewPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentArrayList){
			super(fm);
			arrayList=fragmentArrayList;
		}
		@Override
		public Fragment getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_version:
			// Toggles between the two pages based on the page recorded by the change listener.
			if(mPossition==0){
				mViewPager.setCurrentItem(COCAH_PAGER);
			}else if(mPossition==1){
				mViewPager.setCurrentItem(CUSTEOM_PAGER);
			}
			break;

		case R.id.register:
			startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
			break;
			
		case R.id.login:
			// This does not log in by itself; it hides the video and top layer so the fragment
			// pager in the bottom layer appears.
			closeViewVideo();
			break;


		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeViewVideo();
	}
	/**
	 * Called both on the login tap and in onDestroy. Playback is stopped only if running, but the
	 * visibility switch always happens.
	 */
	private void closeViewVideo() {
		if(videoView !=null){
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
				videoView.clearAnimation();
			}
			videoView.setVisibility(View.GONE);
			topLevel.setVisibility(View.GONE);
			bottomLevel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Intent getLoginActivityIntent() {
		return mIntent;
	}
}
