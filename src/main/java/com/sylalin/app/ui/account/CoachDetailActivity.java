/*
 * Shows a coach's profile screen for a user id taken from the launching intent, or for the
 * logged-in user when no user is passed. onCreate builds the views, adds two hidden tab fragments
 * (a feed and recent classes) and asks the CoachInfoImpl presenter for the coach's data. When the
 * data arrives, the showCoachInfo callback stores it in coachUser, fills the header and decides
 * which tabs to show. The feed fragment reports its post count and refresh results back through
 * onFragmentInteraction. EventBus events about profile edits and remark names update the header
 * only after coachUser is set. The chat button reuses a locally stored private group, or asks the
 * server for one before opening the chat.
 */
package com.sylalin.app.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.event.CoachEditEvent;
import com.sylalin.app.event.EditUserProfileEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.coachModel.CoachUser;
import com.sylalin.app.mvpModel.coachModel.CoachUserInfoModel;
import com.sylalin.app.mvpPresenters.coachPresenters.CoachInfoImpl;
import com.sylalin.app.mvpView.CoachInfoView;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.ui.popwindow.CheckCocahQualificatePop;
import com.sylalin.app.ui.usercenter.TabCoachInfoFragment;
import com.sylalin.app.ui.usercenter.TabCoachRecentClassFragment;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.Groups;
import database.User;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import utan.renyuxian.R;
import utan.renyuxian.group.GroupAPI;
import utan.renyuxian.group.GroupRequestCallBack;

public class CoachDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, SubLoftFragment.RequestCallBack, TabCoachInfoFragment.OnFragmentTabcoachListener {
	private PullToRefreshScrollView pullToRefreshScrollView;
	private TextView tabUserName;
	private TextView uDouNum;
	private TextView userName;
	private TextView joinTime;
	private TextView lookQulication;
	private LinearLayout llFragment;
	private LinearLayout tabFragment1;
	private LinearLayout tabFragment2;
	private TextView fragment1;
	private TextView fragment2;
	private ImageView iconSex;
	private ImageView iconType;
	private SimpleDraweeView iconUser;
	private ImageView threeAngelLeft;
	private ImageView threeAngelRight;
	private ImageView commitImg;
	private SmoothProgressBar smoothProgressBar;
	private ImageView setting;
	private ImageView bowenEdit;
	private LinearLayout controlRight;

	private TabCoachInfoFragment tabCoachInfoFragment;
	private TabCoachRecentClassFragment tabCoachRecentClassFragment;
	/**
	 * Tab identifiers passed to showFragment: 1 selects the feed (info) fragment and 2 selects the
	 * recent-classes fragment.
	 */
	private int showTabCoachInfoFragment = 1;
	private int showTabCoachRecentClassFragment = 2;
	private FragmentManager fragmentManager;
	private CheckCocahQualificatePop mQualificatePop;
	/**
	 * Stays null until the presenter delivers coach info, so every event handler and chat action
	 * checks it before use.
	 */
	private CoachUser coachUser;
	private LinearLayout uDou;
	private FrameLayout content;
	/**
	 * Dimming overlay shown under the qualification popup; the popup's close listener hides it
	 * again.
	 */
	private View popLevel;
	/**
	 * Created while the activity is constructed on the main thread, so the runnables posted to it
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();
	private CoachInfoImpl coachInfoRequest;
	private String mUserid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cocah_detail);
		initView();
		// Registered after initView so that event handlers always find the views; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		mQualificatePop = new CheckCocahQualificatePop(this);
		mQualificatePop
				.setListener(new CheckCocahQualificatePop.OnCloseListener() {
					@Override
					public void closeClick() {
						if (popLevel != null) {
							popLevel.setVisibility(View.GONE);
						}
					}
				});
		// A user passed in the intent takes priority; otherwise the screen shows the current
		// push-session user's own profile.
		User user = null;
		if (getIntent() != null) {
			user = (User) getIntent().getSerializableExtra(
					"renyuxian.intent.extra.user");
		}
		if (user != null) {
			mUserid = user.getUserId();
		} else {
			mUserid = PsPushUserData.getUserId();
		}
		// Must run after mUserid is set, because both fragments are created with that id.
		initFragment();
		// Starts the first load with offset "0"; the reply arrives later through the showCoachInfo
		// callback.
		coachInfoRequest(mUserid, "0");
	}

	private void initFragment() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		tabCoachInfoFragment = TabCoachInfoFragment.newInstance(mUserid);
		tabCoachInfoFragment.settabCoachInfoFragmentListener(this);
		tabCoachRecentClassFragment = TabCoachRecentClassFragment
				.newInstance(mUserid);
		// Both fragments share one container and start hidden, so nothing shows until showTabBar
		// or a tab click picks one.
		fragmentTransaction.add(R.id.contentFragment, tabCoachInfoFragment);
		fragmentTransaction.add(R.id.contentFragment,
				tabCoachRecentClassFragment);
		fragmentTransaction.hide(tabCoachInfoFragment);
		fragmentTransaction.hide(tabCoachRecentClassFragment);
		fragmentTransaction.commit();
	}

	/**
	 * An id other than 1 or 2 changes nothing and commits an empty transaction.
	 */
	private void showFragment(int showFragment) {
		if (fragmentManager == null) {
			fragmentManager = this.getSupportFragmentManager();
		}
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (showFragment == showTabCoachInfoFragment) {
			fragmentTransaction.hide(tabCoachRecentClassFragment);
			fragmentTransaction.show(tabCoachInfoFragment);
			threeAngelLeft.setVisibility(View.VISIBLE);
			threeAngelRight.setVisibility(View.INVISIBLE);
			// After the feed has signalled its last page, returning to the feed tab keeps
			// pull-to-refresh off instead of turning it back on.
			if (isCancelRefresh) {
				pullToRefreshScrollView.setMode(Mode.DISABLED);
			} else {
				pullToRefreshScrollView.setMode(Mode.PULL_FROM_END);
			}
		} else if (showFragment == showTabCoachRecentClassFragment) {
			fragmentTransaction.hide(tabCoachInfoFragment);
			fragmentTransaction.show(tabCoachRecentClassFragment);
			threeAngelLeft.setVisibility(View.INVISIBLE);
			threeAngelRight.setVisibility(View.VISIBLE);
			pullToRefreshScrollView.setMode(Mode.DISABLED);
		}
		fragmentTransaction.commit();
	}

	/**
	 * Applies only once coach info has arrived and only when the edited user is the coach on
	 * screen.
	 */
	public void onEventMainThread(EditUserProfileEvent event) {
		// The event user id is a String while the coach id is numeric, so the coach id is
		// converted with String.valueOf before comparing.
		if (coachUser == null
				|| !event.getUser().getUserId().equals(String.valueOf(coachUser.getUserid()))) {
			return;
		}
		userName.setText(event.getUser().getRealName());
		iconSex.setImageResource(UserPropertiesUtils.getUserSexRes(event
				.getUser().getSex()));
		// The avatar is reloaded only when it is non-empty and differs from the avatar in
		// coachUser. That stored value is not updated here, so each later edit is compared with
		// the avatar first loaded.
		if (!TextUtils.isEmpty(event.getUser().getAvatar())
				&& !event.getUser().getAvatar().equals(coachUser.getAvatar())) {
			iconUser.setImageURI(Uri.parse(event.getUser().getAvatar()));
		}
	}

	public void onEventMainThread(UserSetRemarkEvent setRemarkEvent) {
		User user = setRemarkEvent.getUser();
		// Only remark changes for the coach on screen are applied; the new remark is copied into
		// coachUser so later reads see it.
		if ((coachUser != null)
				&& (user.getUserId().equals(String.valueOf(coachUser.getUserid())))) {
			coachUser.setRemarkName(user.getRemarkName());
			// An empty remark falls back to the real name, for both the header title and the name
			// line.
			userName.setText(TextUtils.isEmpty(coachUser.getRemarkName()) ? coachUser.getRealname()
					: user.getRemarkName());
			tabUserName.setText(TextUtils.isEmpty(coachUser.getRemarkName()) ? coachUser.getRealname()
					: user.getRemarkName());

		}

	}

	/**
	 * Becomes true once a refresh finishes with a count of 1. From then on, showFragment and
	 * showTabBar leave pull-to-refresh disabled on the feed tab.
	 */
	private boolean isCancelRefresh = false;

	private void initView() {
		popLevel = findViewById(R.id.popLevel);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_introduce_content);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshScrollView.setOnRefreshListener(mRefreshListener);
		tabUserName = (TextView) findViewById(R.id.tabUserName);
		uDouNum = (TextView) findViewById(R.id.uDouNum);
		userName = (TextView) findViewById(R.id.userName);
		joinTime = (TextView) findViewById(R.id.joinTime);
		lookQulication = (TextView) findViewById(R.id.lookQulication);
		llFragment = (LinearLayout) findViewById(R.id.llFragment);
		tabFragment1 = (LinearLayout) findViewById(R.id.llFragment1);
		tabFragment2 = (LinearLayout) findViewById(R.id.llFragment2);
		fragment1 = (TextView) findViewById(R.id.fragment1);
		fragment2 = (TextView) findViewById(R.id.fragment2);
		iconSex = (ImageView) findViewById(R.id.iconSex);
		iconType = (ImageView) findViewById(R.id.iconType);
		iconUser = (SimpleDraweeView) findViewById(R.id.iconUser);
		uDou = (LinearLayout) findViewById(R.id.uDou);
		// These views stay hidden until data arrives: the owner controls appear in setBaseData,
		// and the progress bar is hidden when the feed reports its post count.
		uDou.setVisibility(View.GONE);
		content = (FrameLayout) findViewById(R.id.contentFragment);
		controlRight = (LinearLayout) findViewById(R.id.controlRight);
		commitImg = (ImageView) findViewById(R.id.iv_commit);
		setting = (ImageView) findViewById(R.id.setting);
		bowenEdit = (ImageView) findViewById(R.id.bowenEdit);
		controlRight.setVisibility(View.GONE);
		threeAngelLeft = (ImageView) findViewById(R.id.threeAngelLeft);
		threeAngelRight = (ImageView) findViewById(R.id.threeAngelRight);
		smoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);
		smoothProgressBar.setVisibility(View.VISIBLE);

		lookQulication.setOnClickListener(this);
		iconUser.setFocusable(true);
		iconUser.setFocusableInTouchMode(true);
		commitImg.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.textBcak).setOnClickListener(this);
		this.fragment1.setOnClickListener(this);
		this.fragment2.setOnClickListener(this);
		iconUser.requestFocus();
	}

	/**
	 * Pulling from the end asks the feed fragment to load more; the fragment answers through
	 * onFragmentInteraction with "refresh_complete_num".
	 */
	private OnRefreshListener<ScrollView> mRefreshListener = new OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			if (tabCoachInfoFragment != null) {
				tabCoachInfoFragment.refresh();
			}
		}
	};

	public void onEventMainThread(CoachEditEvent event) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs only when the coach on screen is the logged-in user; it stores the fresh profile
	 * locally with the same fields that createUser builds. isOpen maps 0 to false and any other
	 * value to true.
	 */
	private void saveUserInfo(CoachUserInfoModel coachUserInfoModel) {
		if (mUserid.equals(PsPushUserData.getUserId())) {
			CoachUser coachUser = coachUserInfoModel.getUserInfo();
			User user = new User();
			user.setUserId(String.valueOf(coachUser.getUserid()));
			user.setRealName(coachUser.getRealname());
			user.setAvatar(coachUser.getAvatar());
			user.setUserType(coachUser.getUserType());
			user.setSex(coachUser.getSex());
			user.setIsOpenAutoReply(coachUser.getIsOpen() == 0 ? false : true);
			user.setReplyContent(coachUser.getReplyContent());
			PsPushUserData.saveUserProfile(user);
		}
	}

	/**
	 * Relies on fragmentManager and both fragments from initFragment. A post count above 0 shows
	 * both tabs with the feed selected. A count of 0, or no coachUser yet, shows only recent
	 * classes, hides the tab strip and turns pull-to-refresh off.
	 */
	private void showTabBar() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (coachUser != null && coachUser.getIsSendBowen() > 0) {
			tabFragment1.setVisibility(View.VISIBLE);
			tabFragment2.setVisibility(View.VISIBLE);
			llFragment.setVisibility(View.VISIBLE);
			pullToRefreshScrollView.setMode(isCancelRefresh ? Mode.DISABLED : Mode.PULL_FROM_END);
			fragmentTransaction.show(tabCoachInfoFragment);
			fragmentTransaction.hide(tabCoachRecentClassFragment);
		} else {
			fragmentTransaction.hide(tabCoachInfoFragment);
			fragmentTransaction.show(tabCoachRecentClassFragment);
			tabFragment1.setVisibility(View.GONE);
			pullToRefreshScrollView.setMode(Mode.DISABLED);
			tabFragment2.setVisibility(View.GONE);
			llFragment.setVisibility(View.GONE);
		}
		fragmentTransaction.commit();
	}

	/**
	 * The presenter is created on the first call and reused after that.
	 */
	private void coachInfoRequest(String userid, String offsetId) {
		if (coachInfoRequest == null) {
			coachInfoRequest = new CoachInfoImpl(new CoachInfoView() {
				@Override
				public void showLoading(String msg) {
					CoachDetailActivity.this.showLoading();
				}

				@Override
				public void hideLoading() {
					dismissLoading();
				}

				@Override
				public void showCoachInfo(
						CoachUserInfoModel coachUserInfoModel) {
					// coachUser must be assigned before showTabBar, which reads the field;
					// setBaseData gets the model's user directly.
					coachUser = coachUserInfoModel.getUserInfo();
					saveUserInfo(coachUserInfoModel);
					showTabBar();
					mQualificatePop.setCocahData(coachUserInfoModel);
					setBaseData(coachUserInfoModel.getUserInfo());
				}

				@Override
				public void showNetError() {

				}

				@Override
				public void showError(String respMsg) {

				}

				@Override
				public void showException(String errMsg) {

				}

			});
		}
		coachInfoRequest.coachInfoRequest(userid, offsetId);
	}

	/**
	 * 基本资料
	 */

	private void setBaseData(CoachUser coachUser) {
		// A locally stored user can hold a remark name, which takes priority over the server's
		// real name in both title views.
		User user = UserFunctionRepository.getUserByUserId(String
				.valueOf(coachUser.getUserid()));
		if (user != null) {
			coachUser.setRemarkName(user.getRemarkName());
			tabUserName.setText(TextUtils.isEmpty(user.getRemarkName()) ? user
					.getRealName() : user.getRemarkName());
			userName.setText(TextUtils.isEmpty(user.getRemarkName()) ? user
					.getRealName() : user.getRemarkName());
		} else {
			tabUserName.setText(coachUser.getRealname());
			userName.setText(coachUser.getRealname());
		}
		iconType.setImageResource(UserPropertiesUtils.getUserTypeRes(coachUser.getUserType()));
		if (!TextUtils.isEmpty(coachUser.getAvatar())) {
			iconUser.setImageURI(Uri.parse(coachUser.getAvatar()));
		}
		// The numeric id is converted to a string so it can be compared with the session user id
		// and used for the group lookup.
		String userIdStr = String.valueOf(coachUser.getUserid());
		if (!TextUtils.isEmpty(userIdStr)) {
			userIdStr = userIdStr.trim();
		}
		Groups groups = GroupFunctionRepository.getUsersBelongCommonGroups(
				userIdStr, PsPushUserData.getUserId());
		// For another user who shares a group with the viewer, tapping the title opens the remark
		// screen. The chat button appears unless that group's status is 1. On one's own profile
		// the title is disabled and the chat button hidden.
		if (!userIdStr.equals(PsPushUserData.getUserId())) {
			if (groups != null) {
				tabUserName.setOnClickListener(this);
				if (groups.getGroupStatus() != 1) {
					commitImg.setVisibility(View.VISIBLE);
				}
			}
		} else {
			tabUserName.setEnabled(false);
			commitImg.setVisibility(View.GONE);
		}
        // Only the profile owner sees the right-hand controls and gets click handling for post
        // editing and settings.
        if(userIdStr.equals(PsPushUserData.getUserId())){
            controlRight.setVisibility(View.VISIBLE);
            bowenEdit.setOnClickListener(this);
            setting.setOnClickListener(this);
        }else{
            controlRight.setVisibility(View.GONE);
        }

		iconSex.setImageResource(UserPropertiesUtils
				.getUserSexRes(coachUser.getSex()));
		// The join time is multiplied by 1000 to turn seconds into milliseconds, e.g. 1500000000
		// becomes 1500000000000L, before it is formatted into the jointime string.
		joinTime.setText(String.format(
				getResources().getString(R.string.jointime),
				DateUtils.transferLongToDate(coachUser.getJoinTime() * 1000L)));
	}

	/**
	 * Needs a non-null coachUser. It is called only from the title click, whose listener is set in
	 * setBaseData after coach info has loaded.
	 */
	private User createUser() {
		User user = new User();
		user.setUserId(String.valueOf(coachUser.getUserid()));
		user.setRealName(coachUser.getRealname());
		user.setAvatar(coachUser.getAvatar());
		user.setUserType(coachUser.getUserType());
		user.setSex(coachUser.getSex());
		user.setIsOpenAutoReply(coachUser.getIsOpen() == 0 ? false : true);
		user.setReplyContent(coachUser.getReplyContent());
		return user;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
		case R.id.textBcak:
			finish();
			break;
		case R.id.tabUserName: {
			Intent coachIntent = new Intent();
			coachIntent.setClass(this, RemarkActivity.class);
			coachIntent.putExtra("renyuxian.intent.extra.user", createUser());
			coachIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(coachIntent);
			break;
		}
		// The settings icon, shown only on one's own profile, starts the log-out flow.
		case R.id.setting:
			SylalinApplication.getInstance().gotoLoginOut();
			break;
		case R.id.lookQulication:
			// The popup opens at once, and the dim overlay appears 200 ms later on the UI thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					popLevel.setVisibility(View.VISIBLE);
				}
			}, 200);
			mQualificatePop.showAtLocation(content, Gravity.CENTER, 0, 0);
			break;
		case R.id.fragment1:
			showFragment(showTabCoachInfoFragment);
			break;
		case R.id.fragment2:
			showFragment(showTabCoachRecentClassFragment);
			break;
		// Disabling the button after the tap keeps a second tap from starting another group lookup
		// or server request.
		case R.id.iv_commit:
			getSessionIdFromDB();
			commitImg.setClickable(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the chat at once when a private group with this coach is stored locally; otherwise it
	 * asks the server for one. Does nothing before coach info has loaded.
	 */
	private void getSessionIdFromDB() {
		if (coachUser != null) {
			Groups groups = GroupFunctionRepository
					.getGroupIdByTargetId(String.valueOf(coachUser.getUserid()));
			if (groups == null) {
				getSessionID();
			} else {
				gotoChatRoom(groups);
			}
		}
	}

	/**
	 * The loading indicator is dismissed in both callbacks, so success and failure each end the
	 * wait.
	 */
	private void getSessionID() {
		if (coachUser != null) {
			showLoading();
			User user = new User();
			user.setUserId(String.valueOf(coachUser.getUserid()));
			user.setRealName(coachUser.getRealname());
			user.setAvatar(coachUser.getAvatar());
			user.setUserType(coachUser.getUserType());
			user.setSex(coachUser.getSex());
			user.setIsOpenAutoReply(coachUser.getIsOpen() == 0 ? false : true);
			user.setReplyContent(coachUser.getReplyContent());
			GroupAPI.getPrivateChatGroupsByUser(user,
					new GroupRequestCallBack() {

						@Override
						public void onSuccess(Groups groups) {
							// The new group is broadcast as a MessageGroupEvent so other
							// subscribers learn about it before the chat opens.
							dismissLoading();
							MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
							messageGroupEvent.setGroups(groups);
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

	/**
	 * Calls closeActivityFilterLoft on the application first, then opens the chat for the given
	 * group.
	 */
	public void gotoChatRoom(Groups groups) {
		SylalinApplication.getInstance().closeActivityFilterLoft();
		SylalinApplication.getInstance().gotoChatRoom(groups);
	}

	@Override
	public void callBack() {

	}

	/**
	 * "bowen_num" carries the feed's post count. For example, 5 sets the tab label to "动态 5",
	 * stores 5 so showTabBar shows both tabs, and hides the progress bar. "refresh_complete_num"
	 * ends the pull animation, and a count of 1 turns further pulls off for good.
	 */
	@Override
	public void onFragmentInteraction(final int bowenCount, String type) {
		if (type.equals("bowen_num")) {
			fragment1.setText("动态 " + bowenCount);
			if (coachUser != null) {
				coachUser.setIsSendBowen(bowenCount);
			}
			smoothProgressBar.setVisibility(View.GONE);
			showTabBar();
		} else if (type.equals("refresh_complete_num")) {
			// Posted to the main-thread handler so the refresh widget is changed on the UI thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					pullToRefreshScrollView.onRefreshComplete();
					if (bowenCount == 1) {
						pullToRefreshScrollView.setMode(Mode.DISABLED);
						isCancelRefresh = true;
					}
				}
			});

		}
	}

}
