/*
 * Shows a user's profile page as a fragment: a header with avatar, name, declaration, badges and
 * U-bean count, above a container that switches among TabCenterTimer, TabCenterPhotoWall and, when
 * PsPushUserData.getIsBill() is true, TabCenterRyQuan child fragments. initView fills the header
 * from the cached user, then posts delayed calls that fetch the server profile and the first daka
 * time and select the timer tab; the server reply flows through setData into setBaseData and
 * setPublishWords. Tab clicks run through TabHostOnClickListener into showFragment and
 * setCurrentTab, which share currentIndex and mLastTabType with the pull-to-refresh listener and
 * onStart. EventBus registration in onCreate is undone in onDestroy, and events reach the
 * onEventMainThread handlers.
 */
package com.sylalin.app.ui.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.event.CalendarSelectDayEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.UdouAddEvent;
import com.sylalin.app.event.UserInfoEvent;
import com.sylalin.app.event.UserPhotoInfoEvent;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Logger;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.ui.account.UserDetailOrderActivity;
import com.sylalin.app.ui.usercenter.TabCenterPhotoWall;
import com.sylalin.app.ui.usercenter.TabCenterRyQuan;
import com.sylalin.app.ui.usercenter.TabCenterTimer;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.widget.usercenter.ItemUserCenterSport;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Groups;
import database.User;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utan.renyuxian.R;
import utan.renyuxian.group.GroupAPI;
import utan.renyuxian.group.GroupRequestCallBack;

public class TabUserDetail extends LoftFragment implements
		View.OnClickListener, SubLoftFragment.RequestCallBack {

	/**
	 * Guards the body of setCurrentTab, so two tab switches cannot interleave their mode and
	 * colour changes.
	 */
	private final Object sChangeLock = new Object();
	/**
	 * Id of the profile being shown; it is set in initView from mUser, or from the signed-in id
	 * when no user is cached, and is used by the profile, first daka time and gag requests.
	 */
	String userid = "";
	private int photoNum = 0;
	/**
	 * Last fragment tab chosen in setCurrentTab; onStart re-applies its highlight.
	 */
	private int mLastTabType = 0;
	
	/**
	 * Indexes 0 to 2 double as positions in mFragments, which initFragmentList fills in the order
	 * timer, photo wall, RyQuan; 3 and 4 only start other screens.
	 */
	public static final int TAB_CENTER_TIMER = 0;
	public static final int TAB_CENTER_PHOTO_WALL = 1;
	public static final int TAB_CENTER_RYQUAN = 2;
	public static final int TAB_CENTER_ORDER = 3;
	public static final int TAB_CENTER_RPORT = 4;
	

	/**
	 * Child fragments in tab-index order, so mFragments.get(currentIndex) reaches the shown tab;
	 * it holds only two entries when the user is not billed.
	 */
	private ArrayList<SubLoftFragment> mFragments = new ArrayList<SubLoftFragment>();
	public FragmentManager mFragmentManager;
	private SimpleDraweeView mIvUserAvatar;
	private TextView mTvUsername;
	private TextView mTvDeclaration;

	private ImageView mIvUserType, mIvUserSex;
	private RelativeLayout mRlAvatar, mRlUBean, mRlSettingGroup, mRlMainLayout;
	private TextView mTvCenterTimer, mTvCenterQuan, mTvCenterPhoto,
			mTvReportClass;
	private FrameLayout mFragmentLatout;
	private PullToRefreshScrollView mScrollView;
	private User mUser;
	private RelativeLayout mRlShutup, mProtectInfoLayout;
	private Button mBtnBack;
	private ImageView mUserVip;
	private ImageView mUnpayHit;
	private TextView mTvUBeanNumber;
	private boolean isOwn = false;
	private ImageView mDirectionView;
	private TextView mPublishView;
	private ItemUserCenterSport mNoClassView;
	private int mUploadIconNum = 0;
	private ImageView mIvCommitView;
	private long mCreateTime = 0;
	/**
	 * Fragment tab that pull-to-refresh targets; the order and report-class tabs never change it.
	 */
	private int currentIndex;
	/**
	 * Created with the fragment, so posted runnables run on the looper of the thread that built
	 * it; initView and gagMemeber use it for delayed or UI work.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built here, before initView looks up its children, so every view field
		// is null until onCreateView has run.
		View contentView = inflater.inflate(R.layout.tab_user_detail, container,
				false);
		initView(contentView);
		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy; the onEventMainThread handlers
		// touch views, so events that arrive before onCreateView are a concern for any new
		// handler.
		EventBus.getDefault().register(this);
	}

	/**
	 * type is passed to ChatRomManager.gagMember as is. On success data is the new publishWords
	 * value (0 shows the "shutup success" toast, anything else the "cancel" one); on failure data
	 * is an error message, or null for the network error text.
	 */
	private void gagMemeber(final int type) {
		// The loading indicator is dismissed first thing in the callback, on both success and
		// failure.
		showLoading();
		ChatRomManager.gagMember(userid, type, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				dismissLoading();
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					if (data != null) {
						// A success with null data changes nothing and shows no toast.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								int publishWords = (Integer) data;
								setPublishWords(publishWords);
								mUser.setPublishWords(publishWords);
								SylalinToast.toastShow(publishWords == 0 ? 
										getString(R.string.shutup_success) : getString(R.string.cancle_shutup_success));
							}
						});

					}
				} else {
					String msg;
					if (data == null) {
						msg = getResources().getString(R.string.network_error);
					} else {
						msg = (String) data;
					}

					SylalinToast.toastShow(msg);
				}

			}
		});
	}

	/**
	 * Asks for confirmation before gagMemeber runs; cancelling only dismisses the dialog, and
	 * setCancelable(false) means only the two buttons can close it.
	 */
	private void showDeleteDialog(final int type, String tip) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.renyuxian_tip_title))
				.setMessage(tip)
				.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								gagMemeber(type);
								dialog.dismiss();
							}
						}).setNegativeButton(getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		alert.setCancelable(false);
		alert.create().show();
	}

	/**
	 * Only a signed-in user whose type is 1 sees the gag control, and only then is the click
	 * listener attached; for any other viewer the row keeps its layout visibility. Type 0 shows
	 * the label for lifting the gag and 1 the label for gagging; other values leave the text as it
	 * was.
	 */
	public void setPublishWords(int type) {
		if (PsPushUserData.getUser().getUserType() == 1) {
			mRlShutup.setVisibility(View.VISIBLE);
			mPublishView.setVisibility(View.VISIBLE);
			mPublishView.setOnClickListener(this);
			switch (type) {
			case 0:
				mPublishView.setText("解除禁言");
				break;
			case 1:
				mPublishView.setText("禁言");
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Refreshes the header from a broadcast user: an empty intro shows the grey placeholder
	 * prompt, otherwise the intro appears in dark text, and the sex icon and avatar are redone as
	 * well.
	 */
	public void onEventMainThread(UserInfoEvent event) {
		final User user = event.getUser();
		if (user != null) {
			if (TextUtils.isEmpty(user.getIntro())) {
				mTvDeclaration.setText("请来一句人鱼宣言吧");
				mTvDeclaration.setTextColor(Color.parseColor("#c7c7c7"));
			} else {
				mTvDeclaration.setText(user.getIntro());
				mTvDeclaration.setTextColor(Color.parseColor("#404040"));
			}
			mTvUsername.setText(user.getRealName());

			// setBounds gives the drawable its intrinsic size before the ImageView shows it.
			Drawable drawable = getResources().getDrawable(
					UserPropertiesUtils.getUserSexRes(user.getSex()));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
					.getMinimumHeight());

			mIvUserSex.setImageDrawable(drawable);

			// With no avatar URL the sex-based default avatar resource is shown, and no network
			// load is started.
			if (TextUtils.isEmpty(user.getAvatar())) {
				mIvUserAvatar
						.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
								.getUserDefaultAvatarRes(user.getSex())));
			} else {
				ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id,
							ImageInfo imageInfo,
							Animatable animatable) {

					}

					@Override
					public void onFailure(String id, Throwable throwable) {
						// If the download fails, the avatar is cleared on the event's user object
						// and the default avatar for its sex is shown.
						user.setAvatar("");
						mIvUserAvatar.setImageURI(ImageResUtils
								.getResourceUri(UserPropertiesUtils
										.getUserDefaultAvatarRes(user.getSex())));
					}
				};

				DraweeController draweeController = Fresco
						.newDraweeControllerBuilder()
						.setControllerListener(controllerListener)
						.setUri(Uri.parse(user.getAvatar())).build();
				mIvUserAvatar.setController(draweeController);
			}
		}
	}

	public void onEventMainThread(UserPhotoInfoEvent event) {
		// Only type 4 events hide the loading indicator; every other type is ignored here.
		if (event.getType() == 4)
			dismissLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initFragmentList() {
		// Child fragments must live in the child manager, because showFragment and clearFragments
		// look them up through mFragmentManager.
		mFragmentManager = getChildFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Every child fragment is built for the signed-in user's id, not for the userid field.
		String userId = PsPushUserData.getUserId();
		TabCenterTimer centerTimerFragment = TabCenterTimer.getInstance(userId);

		TabCenterRyQuan centerRyQuanFragment = TabCenterRyQuan
				.getInstance(userId);

		TabCenterPhotoWall centerPhotoWallFragment = TabCenterPhotoWall
				.getInstance(userId);

		// The list is emptied before refilling, so running this again from showFragment does not
		// stack duplicates.
		mFragments.clear();

		centerTimerFragment.setRequestCallBack(this);
		centerRyQuanFragment.setRequestCallBack(this);
		centerPhotoWallFragment.setRequestCallBack(this);

		mFragments.add(centerTimerFragment);
		mFragments.add(centerPhotoWallFragment);
		// The RyQuan fragment goes in at index 2 only for billed users, which keeps list positions
		// equal to the tab constants.
		if (PsPushUserData.getIsBill()) {
			mFragments.add(centerRyQuanFragment);
		}
		// This runs in its own transaction and commits before ft adds the new children.
		clearFragments();
		ft.add(R.id.fragment, mFragments.get(0));
		ft.add(R.id.fragment, mFragments.get(1));
		// The first fragment stays visible and the others are added hidden, so the timer tab is
		// what shows after commit.
		ft.hide(centerPhotoWallFragment);

		if (PsPushUserData.getIsBill()) {
			ft.add(R.id.fragment, mFragments.get(2));
			ft.hide(centerRyQuanFragment);
		}

		ft.commit();

	}

	/**
	 * Removes the fragment that findFragmentById reports in the container, once for each list
	 * entry, and calls onDestroyView on it first. commitAllowingStateLoss lets this commit even
	 * after the activity has saved its state.
	 */
	private void clearFragments() {
		FragmentTransaction mCurTransaction = mFragmentManager
				.beginTransaction();

		for (LoftFragment fragment : mFragments) {
			LoftFragment fragment1 = (LoftFragment) mFragmentManager
					.findFragmentById(R.id.fragment);
			if (fragment1 != null) {
				fragment1.onDestroyView();
				mCurTransaction.remove(fragment1);
			}
		}
		mCurTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onStart() {

		super.onStart();
		// setCurrentTab case 3 greys all three tab labels before it opens the order screen, so
		// reapplying mLastTabType here restores the highlight when the user comes back.
		keepTvColor(mLastTabType);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The unpaid marker shows only for a positive count; zero or a negative count hides it.
		int num = PsPushUserData.getUserUnpayNum();
		if (num <= 0) {
			mUnpayHit.setVisibility(View.GONE);
		} else {
			mUnpayHit.setVisibility(View.VISIBLE);
		}
		
		// The cached total is shown at once; the request below then overwrites the text and the
		// cache with the server value.
		mTvUBeanNumber.setText(String.valueOf(PsPushUserData.getUserUdouTotal()));
		PsAuthenServiceL.getUBeanOfUser(new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					int uBeanNumber = (Integer) data;
					mTvUBeanNumber.setText(String.valueOf(uBeanNumber));
					PsPushUserData.setUserUdouTotal(uBeanNumber);
				} else {
					// On failure, data is cast to String and shown as the toast text.
					SylalinToast.toastShow((String)data);
				}
			}
		});
	}

	private void initView(View view) {

		mFragmentLatout = (FrameLayout) view.findViewById(R.id.fragment);

		mRlShutup = (RelativeLayout) view.findViewById(R.id.rl_shutup);
		mPublishView = (TextView) view.findViewById(R.id.tv_shutup);

		mBtnBack = (Button) view.findViewById(R.id.btn_back);
		mNoClassView = (ItemUserCenterSport) view.findViewById(R.id.view_no_class);
		mProtectInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_info_protection);

		mTvDeclaration = (TextView) view.findViewById(R.id.tv_declaration);
		mTvDeclaration.setOnClickListener(this);

		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.sv_introduce_content);

		mIvUserAvatar = (SimpleDraweeView) view.findViewById(R.id.ci_cover_user_photo);

		mTvUsername = (TextView) view.findViewById(R.id.tv_user_name);
		mTvUsername.setOnClickListener(this);
		mIvUserType = (ImageView) view.findViewById(R.id.iv_user_type);
		mIvUserSex = (ImageView) view.findViewById(R.id.iv_user_sex);
		mUnpayHit = (ImageView) view.findViewById(R.id.unpay_num_hint);
		mRlUBean = (RelativeLayout) view.findViewById(R.id.rl_u_bean);
		mRlUBean.setOnClickListener(this);
		// The U-bean row is forced visible here whatever the layout says.
		mRlUBean.setVisibility(View.VISIBLE);
		mTvUBeanNumber = (TextView) view.findViewById(R.id.tv_u_bean_number);
		// The refresh listener is attached now, but it reads mFragments and currentIndex only when
		// a pull happens, after initFragmentList has run.
		mScrollView.setOnRefreshListener(mRefreshListener);

		mUserVip = (ImageView) view.findViewById(R.id.iv_user_vip);
		mTvCenterTimer = (TextView) view.findViewById(R.id.tv_center_timer);
		mTvCenterQuan = (TextView) view.findViewById(R.id.tv_center_quan);
		mTvCenterPhoto = (TextView) view.findViewById(R.id.tv_center_photo);
		mTvReportClass = (TextView) view.findViewById(R.id.tv_report_class);
		mIvCommitView = (ImageView) view.findViewById(R.id.iv_commit);

		mRlSettingGroup = (RelativeLayout) view.findViewById(R.id.rl_setting_group);
		mRlAvatar = (RelativeLayout) view.findViewById(R.id.rl_avatar);
		mRlAvatar.setOnClickListener(this);
		mRlMainLayout = (RelativeLayout) view.findViewById(R.id.rl_main_layout);
		mIvCommitView.setOnClickListener(this);
		// Starts in both pull directions to match the timer tab; setCurrentTab changes the mode as
		// tabs switch.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mDirectionView = (ImageView) view.findViewById(R.id.iv_direction_view);
		// mUser starts as the user held by PsPushUserData and may be null; setData fills it from
		// the server reply in that case.
		mUser = PsPushUserData.getUser();
		if (mUser != null) {
			setBaseData(mUser);
			userid = mUser.getUserId();
		} else {
			userid = PsPushUserData.getUserId();
		}
		// isOwn decides between the settings row, with no back button, and the back button with
		// direction arrow. An id equal to the signed-in one counts as own.
		if (userid.equals(PsPushUserData.getUserId())) {
			isOwn = true;
		}
		if (isOwn) {
			mDirectionView.setVisibility(View.GONE);
			view.findViewById(R.id.rl_setting_group).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_setting).setOnClickListener(this);
			mBtnBack.setVisibility(View.GONE);
		} else {
			mBtnBack.setVisibility(View.VISIBLE);
			mDirectionView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.rl_setting_group).setVisibility(View.GONE);
		}
		// Both fetches are posted with short delays (50 ms and 100 ms) instead of being called
		// inline, so they start after initView has returned and the view is attached.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getUserDetailRequest(userid);
			}
		}, 50);
		setupTabView(view);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The first daka time is requested only when none is cached for this id; after one
				// success this check skips the request on later visits.
				if (!TextUtils.isEmpty(userid)
						&& TextUtils.isEmpty(PsPushUserData
								.getFirstDakaTime(userid))) {
					getUserFirstDakaTimeRequest();
				}
			}
		}, 100);

	}

	/**
	 * Wires each tab label to a TabHostOnClickListener carrying its constant. Billed users get the
	 * RyQuan tab and lose the report-class tab, other users the reverse, so exactly one of the two
	 * is shown.
	 */
	private void initTabView(View view) {
		TextView tv01 = (TextView) view.findViewById(R.id.tv_center_timer);
		TextView tv02 = (TextView) view.findViewById(R.id.tv_center_photo);
		TextView tv03 = (TextView) view.findViewById(R.id.tv_center_quan);
		RelativeLayout rl05 = (RelativeLayout) view.findViewById(R.id.rl_order);
		tv01.setOnClickListener(new TabHostOnClickListener(TAB_CENTER_TIMER));
		tv02.setOnClickListener(new TabHostOnClickListener(TAB_CENTER_PHOTO_WALL));
		tv03.setOnClickListener(new TabHostOnClickListener(TAB_CENTER_RYQUAN));
		rl05.setOnClickListener(new TabHostOnClickListener(TAB_CENTER_ORDER));
		mTvReportClass.setOnClickListener(new TabHostOnClickListener(TAB_CENTER_RPORT));
		if (!PsPushUserData.getIsBill()) {
			tv03.setVisibility(View.GONE);
		} else {
			mTvReportClass.setVisibility(View.GONE);
		}
	}

	private void setupTabView(View view) {
		initTabView(view);
		initFragmentList();
		// Selecting the timer tab is delayed 50 ms, so the fragment transaction committed by
		// initFragmentList has time to run first.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentIndex = TAB_CENTER_TIMER;
				setCurrentTab(TAB_CENTER_TIMER);
			}
		}, 50);
	}

	public void onEventMainThread(UdouAddEvent event) {
		// Takes the total already stored in PsPushUserData rather than reading a value from the
		// event.
		mTvUBeanNumber.setText(String.valueOf(PsPushUserData.getUserUdouTotal()));
	}

	public void onEventMainThread(CalendarSelectDayEvent event) {
		// Scrolls the inner ScrollView to the top only when the event asks for it.
		if (event.isScrllToTop()) {
			mScrollView.getRefreshableView().scrollTo(0, 0);
		}

	}

	/**
	 * Each instance holds one tab constant. A click updates currentIndex and the visible fragment
	 * only for the three fragment tabs, then always calls setCurrentTab, which handles the colour
	 * change or screen launch.
	 */
	class TabHostOnClickListener implements View.OnClickListener {
		private int mIndex = 0;

		public TabHostOnClickListener(int index) {
			mIndex = index;
		}

		@Override
		public void onClick(View v) {
			if (mIndex == TAB_CENTER_TIMER || mIndex == TAB_CENTER_RYQUAN || mIndex == TAB_CENTER_PHOTO_WALL) {
				currentIndex = mIndex;
			}
			// The order and report-class tabs have no fragment, so the shown fragment is kept.
			if (mIndex != TAB_CENTER_ORDER && mIndex != TAB_CENTER_RPORT) {
				showFragment(mIndex);
			}
			setCurrentTab(mIndex);
		}
	}

	/**
	 * Passes a pager position to setCurrentTab, treating it as a tab constant, so position 3 or 4
	 * would open the order screen or browser.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			setCurrentTab(position);
		}
	}

	/**
	 * Forwards pulls to the shown child fragment through onRefresh; the child later calls
	 * callBack, which ends the refresh animation.
	 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// A pull-down reaches only the timer fragment, with the string "up"; on the other tabs
			// setCurrentTab has set PULL_FROM_END, so a pull-down does not start there.
			switch (currentIndex) {
			case TAB_CENTER_TIMER:
				mFragments.get(currentIndex).onRefresh("up");
				break;
			default:
				break;
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			switch (currentIndex) {
			case TAB_CENTER_TIMER:
			case TAB_CENTER_PHOTO_WALL:
			case TAB_CENTER_RYQUAN:
				// A pull-up reaches whichever of the three fragment tabs is current, with the
				// string "down".
				mFragments.get(currentIndex).onRefresh("down");
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void callBack() {
		// Called by child fragments when a load ends; it stops the pull animation and hides
		// loading in one place for all tabs.
		mScrollView.onRefreshComplete();
		dismissLoading();
	}

	public void setCurrentTab(int index) {
		synchronized (sChangeLock) {
			switch (index) {
			case 0:
				mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				mLastTabType = TAB_CENTER_TIMER;
				keepTvColor(TAB_CENTER_TIMER);
				break;
			case 1:
				// On the photo-wall tab the declaration view is made focusable and takes focus.
				mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				mTvDeclaration.setFocusable(true);
				mTvDeclaration.setFocusableInTouchMode(true);
				mTvDeclaration.requestFocus();
				mLastTabType = TAB_CENTER_PHOTO_WALL;
				keepTvColor(TAB_CENTER_PHOTO_WALL);
				break;
			case 2:
				mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				mLastTabType = TAB_CENTER_RYQUAN;
				keepTvColor(TAB_CENTER_RYQUAN);
				break;
			case 3:
				// With type 3 keepTvColor greys all three labels and highlights none; mLastTabType
				// is left alone so onStart can bring back the previous highlight.
				keepTvColor(TAB_CENTER_ORDER);
				Intent intent = new Intent(getActivity(),UserDetailOrderActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
				break;
			case 4:
				// The report-class tab only opens the join-class URL in a browser; no colour or
				// mode changes.
				SylalinApplication.getInstance().gotoBroswer(PsPushUserData.getJionClassUrl());
				break;
			}
		}

	}

	/**
	 * Resets all three tab labels to the normal colour, then highlights the one for type; any
	 * other type leaves all three normal. The isAdded check stops getResources from running while
	 * the fragment is detached.
	 */
	private void keepTvColor(int type) {
		if (isAdded()) {
			mTvCenterTimer.setTextColor(getResources().getColor(R.color.message_content_color));
			mTvCenterQuan.setTextColor(getResources().getColor(R.color.message_content_color));
			mTvCenterPhoto.setTextColor(getResources().getColor(R.color.message_content_color));
			if (type == TAB_CENTER_TIMER) {
				mTvCenterTimer.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
			} else if (type == TAB_CENTER_RYQUAN) {
				mTvCenterQuan.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
			} else if (type == TAB_CENTER_PHOTO_WALL) {
				mTvCenterPhoto.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
			}
		}
	}

	private void getUserDetailRequest(String userid) {
		PsAuthenServiceL.getUserProfile(userid, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					// A success carrying anything other than a User is ignored without a toast.
					if (data == null || !(data instanceof User)) {
						return;
					}
					User u = (User) data;
					setData(u);
				} else {
					// An empty or null error message falls back to the network-error string.
					if (TextUtils.isEmpty((String) data)) {
						SylalinToast.toastShow(R.string.network_error);
					} else {
						SylalinToast.toastShow((String) data);
					}
				}

			}
		});
	}

	private void getUserFirstDakaTimeRequest() {
		Logger.i("firstDakaTime-->", "1");
		PsAuthenServiceL.getFirstDakaTime(new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					// The server value is read as seconds since the epoch; empty and "0" mean no
					// punch and are not cached.
					String firstTime = (String) data;
					if (!TextUtils.isEmpty(firstTime)
							&& !firstTime.equals("0")) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						// Seconds are turned into milliseconds, formatted as yyyy-MM-dd in the
						// default time zone and split on the dashes into three parts.
						String[] daka = sdf.format(
								new Date(Long.parseLong(firstTime) * 1000))
								.split("-");
						if (daka != null && daka.length == 3) {
							// Parsing month and day as int removes leading zeros, so parts "07"
							// and "04" become "7" and "4" and the cached string looks like
							// year.7.4.
							firstTime = daka[0]
									+ "."
									+ String.valueOf(Integer
											.parseInt(daka[1]))
									+ "."
									+ String.valueOf(Integer
											.parseInt(daka[2]));
							Logger.i("time-format-->", firstTime);
							if (!TextUtils.isEmpty(userid)) {
								PsPushUserData.setFirstDakaTime(userid,
										firstTime);
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Applies a new remark only when the event's user has the same id as mUser, then shows the
	 * remark, or the real name when the remark is empty.
	 */
	public void onEventMainThread(UserSetRemarkEvent setRemarkEvent) {
		User user = setRemarkEvent.getUser();
		if (user.getUserId().equals(mUser.getUserId())) {
			mUser.setRemarkName(user.getRemarkName());
			mTvUsername.setText(TextUtils.isEmpty(mUser.getRemarkName()) ? mUser.getRealName():mUser.getRemarkName());
		}
	}

	/**
	 * Fills the header from a user object; it does nothing while the fragment is detached. The
	 * local repository is looked up with mUser's id, not the argument's, so mUser must be non-null
	 * before this runs.
	 */
	private void setBaseData(User user) {
		if (isAdded()) {
			if (user.getUserId().equals(PsPushUserData.getUserId())) {
				mRlSettingGroup.setVisibility(View.VISIBLE);
			}

			User user1 = UserFunctionRepository.getUserByUserId(mUser.getUserId());
			
			if (user1!=null) {
				// A locally stored remark name is copied onto mUser and shown in place of the real
				// name when it is not empty.
				mUser.setRemarkName(user1.getRemarkName());
				mTvUsername.setText(TextUtils.isEmpty(user1.getRemarkName())?user1.getRealName():user1.getRemarkName());
				L.d("-----dddd-"+user1.getRealName());
			}else{
				mTvUsername.setText(mUser.getRealName());
				L.d("-----ddddqwwed-"+mUser.getRealName());
			}
			
			
			if (TextUtils.isEmpty(user.getAvatar())) {
				mIvUserAvatar
						.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
								.getUserDefaultAvatarRes(user.getSex())));
			} else {
				setUserPhoto(user);
			}

			if (user.isBill()) {
				mUserVip.setVisibility(View.VISIBLE);
			} else {
				mUserVip.setVisibility(View.GONE);
			}

			// User type 0 hides the type badge with INVISIBLE, so it still takes up its space; any
			// other type shows the icon that UserPropertiesUtils maps it to.
			if (user.getUserType() != 0) {
				Drawable drawable = getResources().getDrawable(UserPropertiesUtils.getUserTypeRes(user.getUserType()));
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),	drawable.getMinimumHeight());
				mIvUserType.setImageDrawable(drawable);
				mIvUserType.setVisibility(View.VISIBLE);
			} else {
				mIvUserType.setVisibility(View.INVISIBLE);
			}

			Drawable drawable = getResources().getDrawable(UserPropertiesUtils.getUserSexRes(user.getSex()));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mIvUserSex.setImageDrawable(drawable);
			mIvUserSex.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(user.getIntro())) {
				mTvDeclaration.setVisibility(View.VISIBLE);
				mTvDeclaration.setTextColor(Color.parseColor("#404040"));
				// A non-empty intro is rendered as HTML here, while the UserInfoEvent handler
				// shows it as plain text.
				Spanned text = Html.fromHtml(user.getIntro());
				mTvDeclaration.setText(text);
			} else {
				mTvDeclaration.setTextColor(Color.parseColor("#c7c7c7"));
				mTvDeclaration.setText("请来一句人鱼宣言吧");
			}

		}
	}

	/**
	 * Loads the avatar URL through Fresco; on failure the URL on the user is cleared and the
	 * sex-based default avatar is shown.
	 */
	private void setUserPhoto(final User user) {
		ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id,
					ImageInfo imageInfo,
					Animatable animatable) {

			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				user.setAvatar("");
				mIvUserAvatar.setImageURI(ImageResUtils
						.getResourceUri(UserPropertiesUtils
								.getUserDefaultAvatarRes(user.getSex())));
			}
		};

		DraweeController draweeController = Fresco
				.newDraweeControllerBuilder()
				.setControllerListener(controllerListener)
				.setUri(Uri.parse(user.getAvatar())).build();
		mIvUserAvatar.setController(draweeController);
	}

	/**
	 * mUser keeps the locally cached object and takes only publishWords from the server copy.
	 * When nothing was cached, the server copy becomes mUser.
	 */
	private void setData(User user) {

		// mUser must be set before setBaseData, which reads mUser's id for the local repository
		// lookup.
		if (mUser == null) {
			mUser = user;
		}
		setBaseData(user);
		mUser.setPublishWords(user.getPublishWords());
		setPublishWords(user.getPublishWords());
		
		// A user marked with isInfoScret still sees their own full profile; anyone else gets the
		// protection layout in place of the main layout and the no-class view.
		if (user.isInfoScret()) {
			if (mUser.getUserId().equals(PsPushUserData.getUserId())) {
				mRlMainLayout.setVisibility(View.VISIBLE);
				mProtectInfoLayout.setVisibility(View.GONE);
			}else{
			mRlMainLayout.setVisibility(View.GONE);
				mNoClassView.setVisibility(View.GONE);
				mProtectInfoLayout.setVisibility(View.VISIBLE);	
			}

		} else {
			mRlMainLayout.setVisibility(View.VISIBLE);
			mProtectInfoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_name:
		case R.id.rl_avatar:
		case R.id.tv_declaration:
			SylalinApplication.getInstance().gotoEditUserProfile();
			break;
		case R.id.rl_setting_group:
			SylalinApplication.getInstance().gotoLoginOut();
			break;
		case R.id.btn_setting:
			SylalinApplication.getInstance().gotoLoginOut();
			break;
		case R.id.tv_shutup:
			// The dialog sends the opposite of the current state: for example, publishWords 0
			// sends type 1 with the cancel tip, and on success the server value decides which
			// toast gagMemeber shows.
			int publishWords = mUser.getPublishWords();
			showDeleteDialog(publishWords == 0 ? 1 : 0,
					publishWords == 0 ? getResources().getString(R.string.cancle_shutup_tip) : getResources().getString(R.string.shutup_tip));
			break;
		case R.id.iv_commit:
			// The chat button is made unclickable after the first tap, and nothing in this class
			// makes it clickable again.
			getSessionIdFromDB();
			mIvCommitView.setClickable(false);
			break;
		case R.id.rl_u_bean:
			// ClickUtils.isFastClick drops rapid repeat taps, so the U-bean page opens once.
			if(!ClickUtils.isFastClick())
				SylalinApplication.getInstance().gotoBroswer(getResources().getString(R.string.user_detail_u_bean_url), true);
			break;
		default:
			break;
		}

	}

	private void getSessionIdFromDB() {
		// A locally stored private-chat group for this user is used directly; only when none
		// exists is one requested from the server.
		Groups groups = GroupFunctionRepository.getGroupIdByTargetId(mUser
				.getUserId());
		if (groups == null) {
			getSessionID();
		} else {
			gotoChatRoom(groups);
		}
	}

	private void getSessionID() {
		if (mUser != null) {
			showLoading();
			GroupAPI.getPrivateChatGroupsByUser(mUser,
					new GroupRequestCallBack() {
						@Override
						public void onSuccess(Groups groups) {
							dismissLoading();
							MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
							messageGroupEvent.setGroups(groups);
							// The new group is posted on EventBus before the chat room opens.
							EventBus.getDefault().post(messageGroupEvent);
							gotoChatRoom(groups);
						}

						@Override
						public void onFailure(String msg) {
							dismissLoading();
							SylalinToast.toastShow(msg);
						}
					});
		}
	}

	public void gotoChatRoom(Groups groups) {
		// closeActivityFilterLoft is called before the chat room opens.
		SylalinApplication.getInstance().closeActivityFilterLoft();
		SylalinApplication.getInstance().gotoChatRoom(groups);
	}

	@Override
	public void onBlur() {
	}

	@Override
	public void onFocus() {
	}

	@Override
	public void onRefresh(Object object) {
	}

	/**
	 * Shows the fragment at index and hides every other entry in one commit. When the child
	 * manager is null, initFragmentList builds the list instead, which leaves the timer tab
	 * showing whatever index was asked for.
	 */
	private void showFragment(int index) {

		if (mFragmentManager != null) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			for (int i = 0; i < mFragments.size(); i++) {
				if (i == index) {
					ft.show(mFragments.get(i));
				} else {
					ft.hide(mFragments.get(i));
				}
			}
			ft.commit();
		} else {
			initFragmentList();
		}

	}

}
