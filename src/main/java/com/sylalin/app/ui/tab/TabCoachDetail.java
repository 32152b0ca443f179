/*
 * Shows a coach profile screen for the user id stored in PsPushUserData: a header with name,
 * avatar, type and sex icons, join date and a bean balance, above two child fragments that share
 * one container. Building the view resolves the user id and requests coach info through
 * CoachInfoImpl. A successful reply stores the CoachUser, saves a profile copy when it is the
 * stored user, lets showTabBar pick the child to show and fills the header. EventBus events,
 * received from onCreate to onDestroy, update the name, avatar and remark and reload the info
 * child. That child reports back through onFragmentInteraction, which drives the pull-to-refresh
 * mode and the isCancelRefresh flag.
 */
package com.sylalin.app.ui.tab;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.event.CoachEditEvent;
import com.sylalin.app.event.EditUserProfileEvent;
import com.sylalin.app.event.RefreshCoachBowenEvent;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.coachModel.CoachUser;
import com.sylalin.app.mvpModel.coachModel.CoachUserInfoModel;
import com.sylalin.app.mvpPresenters.coachPresenters.CoachInfoImpl;
import com.sylalin.app.mvpView.CoachInfoView;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.ui.popwindow.CheckCocahQualificatePop;
import com.sylalin.app.ui.usercenter.TabCoachInfoFragment;
import com.sylalin.app.ui.usercenter.TabCoachRecentClassFragment;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Groups;
import database.User;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import utan.renyuxian.R;

/**
 * Of the listener methods this class implements, only onClick and onFragmentInteraction have
 * bodies; the rest are empty.
 */
public class TabCoachDetail extends LoftFragment implements SelectionListener<Entry>, View.OnClickListener,
		SubLoftFragment.RequestCallBack, TabCoachInfoFragment.OnFragmentTabcoachListener {

	/**
	 * Null until the first successful coach info reply, so the event handlers and
	 * onFragmentInteraction check it before use.
	 */
	private CoachUser coachUser;
	/**
	 * The values 1 and 2 are the only two showFragment acts on; any other value commits an empty
	 * transaction.
	 */
	private int showTabCoachInfoFragment = 1;
	private int showTabCoachRecentClassFragment = 2;

	private SimpleDraweeView iconUser;
	private String mUserid;

	private FragmentManager fragmentManager;
	private FrameLayout content;

	private LinearLayout tabFragment1;
	private LinearLayout tabFragment2;
	private TextView lookQulication;

	private TextView fragment1;
	private TextView fragment2;

	private ImageView setting;
	private ImageView threeAngelLeft;
	private ImageView threeAngelRight;
	private ImageView bowenEdit;

	private TextView tabUserName;
	private LinearLayout llFragment;
	private TextView uDouNum;

	private TextView userName;
	private ImageView iconType;
	private ImageView iconSex;

	private TextView joinTime;

	private LinearLayout uDou;

	private CoachInfoImpl coachInfoRequest;

	private TabCoachInfoFragment tabCoachInfoFragment;
	private TabCoachRecentClassFragment tabCoachRecentClassFragment;

	private CheckCocahQualificatePop mQualificatePop;

	private View popLevel;
	private SmoothProgressBar smoothProgressBar;

	/**
	 * Created with the fragment and used to post UI work, including the 200 ms delayed overlay in
	 * onClick.
	 */
	private Handler handler = new Handler();

	/**
	 * Becomes true once the info child reports a refresh count of 1, and this class never sets it
	 * back; while true, pulling on the info tab only shows a toast.
	 */
	private boolean isCancelRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events also arrive while the
		// view is being rebuilt.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.activity_cocah_detail, container, false);
		// initView must run before initFragment, because initView sets mUserid and both children
		// are created with it; in the other order they would get a null id.
		initView(contentView);
		initFragment();
		return contentView;
	}

	private void initFragment() {
		// Without an activity the manager stays null, and showFragment then falls back to the
		// activity's support manager.
		if (getActivity() == null) {
			return;
		}
		fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Reusing children found by tag keeps the child manager from adding a second copy when it
		// restores its fragments after re-creation.
		tabCoachInfoFragment = (TabCoachInfoFragment) fragmentManager.findFragmentByTag("tabCoachInfo");
		if (tabCoachInfoFragment == null) {
			tabCoachInfoFragment = TabCoachInfoFragment.newInstance(mUserid);
			fragmentTransaction.add(R.id.contentFragment, tabCoachInfoFragment, "tabCoachInfo");
		}
		tabCoachInfoFragment.settabCoachInfoFragmentListener(this);
		tabCoachRecentClassFragment = (TabCoachRecentClassFragment) fragmentManager
				.findFragmentByTag("tabCoachRecentClass");
		if (tabCoachRecentClassFragment == null) {
			tabCoachRecentClassFragment = TabCoachRecentClassFragment.newInstance(mUserid);
			fragmentTransaction.add(R.id.contentFragment, tabCoachRecentClassFragment, "tabCoachRecentClass");
		}
		// Both children stay hidden until coach data arrives and showTabBar picks one.
		fragmentTransaction.hide(tabCoachInfoFragment);
		fragmentTransaction.hide(tabCoachRecentClassFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mQualificatePop = new CheckCocahQualificatePop(getContext());
		// Closing the popup hides the popLevel overlay that the lookQulication click shows.
		mQualificatePop.setListener(new CheckCocahQualificatePop.OnCloseListener() {
			@Override
			public void closeClick() {
				if (popLevel != null) {
					popLevel.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cached total is shown at once; the request below replaces it and updates the cache.
		uDouNum.setText(" " + String.valueOf(PsPushUserData.getUserUdouTotal()));// 立即显示本地数据

		PsAuthenServiceL.getUBeanOfUser(new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				// On success data is cast to int as the new total; on failure it is cast to String
				// and shown as the toast message.
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					int uBeanNumber = (int) data;
					uDouNum.setText(" " + String.valueOf(uBeanNumber));
					PsPushUserData.setUserUdouTotal(uBeanNumber);
				} else {
					SylalinToast.toastShow((String) data);
				}
			}

		});
	}


	/**
	 * Value 1 shows the info child with the left marker and allows pulling from the end unless
	 * isCancelRefresh is set; value 2 shows the recent-class child and turns pulling off.
	 */
	private void showFragment(int showFragment) {
		if (fragmentManager == null) {
			fragmentManager = getActivity().getSupportFragmentManager();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (showFragment == showTabCoachInfoFragment) {
			fragmentTransaction.hide(tabCoachRecentClassFragment);
			fragmentTransaction.show(tabCoachInfoFragment);
			threeAngelLeft.setVisibility(View.VISIBLE);
			threeAngelRight.setVisibility(View.INVISIBLE);
			if (isCancelRefresh) {
				pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (showFragment == showTabCoachRecentClassFragment) {
			fragmentTransaction.hide(tabCoachInfoFragment);
			fragmentTransaction.show(tabCoachRecentClassFragment);
			threeAngelLeft.setVisibility(View.INVISIBLE);
			threeAngelRight.setVisibility(View.VISIBLE);
			pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 个人资料变化
	 *
	 */
	public void onEventMainThread(EditUserProfileEvent event) {
		// Name and sex always follow the event; the avatar is reloaded only when it is non-empty
		// and either no coach is loaded yet or it differs from the loaded one.
		userName.setText(event.getUser().getRealName());
		iconSex.setImageResource(UserPropertiesUtils.getUserSexRes(event.getUser().getSex()));
		tabUserName.setText(event.getUser().getRealName());
		if (!TextUtils.isEmpty(event.getUser().getAvatar())
				&& (coachUser == null || !event.getUser().getAvatar().equals(coachUser.getAvatar()))) {
			iconUser.setImageURI(Uri.parse(event.getUser().getAvatar()));
		}
	}

	/**
	 * 好友备注变化
	 */
	public void onEventMainThread(UserSetRemarkEvent setRemarkEvent) {
		User user = setRemarkEvent.getUser();
		// User ids are strings, so the numeric coach id is turned into a string before comparing;
		// an empty remark falls back to the real name.
		if (coachUser != null && user.getUserId().equals(String.valueOf(coachUser.getUserid()))) {
			coachUser.setRemarkName(user.getRemarkName());
			userName.setText(TextUtils.isEmpty(coachUser.getRemarkName()) ? coachUser.getRealname() : user
					.getRemarkName());
		}
	}

	/**
	 * Assigned in initView and changed later by showFragment, showTabBar and
	 * onFragmentInteraction.
	 */
	private PullToRefreshScrollView pullToRefreshScrollView;

	private void initView(View view) {
		smoothProgressBar = (SmoothProgressBar) view.findViewById(R.id.smoothProgressBar);
		popLevel = view.findViewById(R.id.popLevel);
		pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.sv_introduce_content);
		// Starts as pull-from-end; the reply handlers may switch it to BOTH or DISABLED.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshScrollView.setOnRefreshListener(mRefreshListener);
		tabUserName = (TextView) view.findViewById(R.id.tabUserName);
		View controlLeft = view.findViewById(R.id.controlLeft);
		controlLeft.setVisibility(View.GONE);
		uDouNum = (TextView) view.findViewById(R.id.uDouNum);

		userName = (TextView) view.findViewById(R.id.userName);
		joinTime = (TextView) view.findViewById(R.id.joinTime);
		lookQulication = (TextView) view.findViewById(R.id.lookQulication);
		tabFragment1 = (LinearLayout) view.findViewById(R.id.llFragment1);
		tabFragment2 = (LinearLayout) view.findViewById(R.id.llFragment2);
		llFragment = (LinearLayout) view.findViewById(R.id.llFragment);
		fragment1 = (TextView) view.findViewById(R.id.fragment1);
		fragment2 = (TextView) view.findViewById(R.id.fragment2);

		iconSex = (ImageView) view.findViewById(R.id.iconSex);

		iconType = (ImageView) view.findViewById(R.id.iconType);

		iconUser = (SimpleDraweeView) view.findViewById(R.id.iconUser);

		uDou = (LinearLayout) view.findViewById(R.id.uDou);

		content = (FrameLayout) view.findViewById(R.id.contentFragment);
		threeAngelLeft = (ImageView) view.findViewById(R.id.threeAngelLeft);
		threeAngelRight = (ImageView) view.findViewById(R.id.threeAngelRight);
		setting = (ImageView) view.findViewById(R.id.setting);
		bowenEdit = (ImageView) view.findViewById(R.id.bowenEdit);

		uDou.setOnClickListener(this);
		setting.setOnClickListener(this);
		bowenEdit.setOnClickListener(this);

		lookQulication.setOnClickListener(this);
		iconUser.setFocusable(true);
		iconUser.setFocusableInTouchMode(true);
		iconUser.requestFocus();
		iconUser.setOnClickListener(this);
		fragment1.setOnClickListener(this);
		fragment2.setOnClickListener(this);
		// The id comes from the stored User when there is one, otherwise from the separately
		// stored id.
		User user = PsPushUserData.getUser();
		if (user != null) {
			mUserid = user.getUserId();
		} else {
			mUserid = PsPushUserData.getUserId();
		}
		// Offset "0" asks for the first page of coach info.
		coachInfoRequest(mUserid, "0");
	}

	private void saveUserInfo(CoachUserInfoModel coachUserInfoModel) {
		// The profile is saved only when the shown id equals the stored user id; an isOpen of 0
		// maps to false and any other value to true.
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
	 * Uses fragmentManager directly, so initFragment must have set it. With a post count above 0
	 * the info child and first tab are shown. Otherwise the recent-class child is shown, both tab
	 * buttons and their bar are hidden, and pulling is turned off.
	 */
	private void showTabBar() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (coachUser != null && coachUser.getIsSendBowen() > 0) {
			tabFragment1.setVisibility(View.VISIBLE);
			fragmentTransaction.show(tabCoachInfoFragment);
			fragmentTransaction.hide(tabCoachRecentClassFragment);
		} else {
			fragmentTransaction.hide(tabCoachInfoFragment);
			fragmentTransaction.show(tabCoachRecentClassFragment);
			tabFragment1.setVisibility(View.GONE);
			pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			tabFragment2.setVisibility(View.GONE);
			llFragment.setVisibility(View.GONE);
		}
		fragmentTransaction.commit();
	}

	/**
	 * 教练详情请求
	 */
	private void coachInfoRequest(String userid, String offsetId) {
		if (coachInfoRequest == null) {
			// The presenter and its view callbacks are built once and reused by every later
			// request.
			coachInfoRequest = new CoachInfoImpl(new CoachInfoView() {

				@Override
				public void showCoachInfo(CoachUserInfoModel coachUserInfoModel) {
					// coachUser must be stored before showTabBar runs, because showTabBar reads
					// its post count.
					coachUser = coachUserInfoModel.getUserInfo();
					saveUserInfo(coachUserInfoModel);
					showTabBar();
					mQualificatePop.setCocahData(coachUserInfoModel);
					setBaseData(coachUserInfoModel.getUserInfo());
				}

				@Override
				public void showLoading(String msg) {
					TabCoachDetail.this.showLoading();
				}

				@Override
				public void hideLoading() {
					dismissLoading();
				}

				@Override
				public void showError(String msg) {
					if (!TextUtils.isEmpty(msg)) {
						SylalinToast.toastShow(msg);
					} else {
						SylalinToast.toastShow("请求失败");
					}
				}

				@Override
				public void showException(String msg) {
					SylalinToast.toastShow("请求失败");
				}

				@Override
				public void showNetError() {
					SylalinToast.toastShow("网络异常");
				}
			});
		}
		coachInfoRequest.coachInfoRequest(userid, offsetId);
	}

	public void onEventMainThread(CoachEditEvent event) {

	}

	/**
	 * The progress bar shown here is hidden again in onFragmentInteraction once the info child
	 * reports back.
	 */
	public void onEventMainThread(RefreshCoachBowenEvent event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				smoothProgressBar.setVisibility(View.VISIBLE);
			}
		});
		tabCoachInfoFragment.repartRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void setBaseData(CoachUser coachUser) {
		// A locally stored remark takes precedence over the real name and is copied into
		// coachUser, so later remark events compare against the same value.
		User user = UserFunctionRepository.getUserByUserId(String.valueOf(coachUser.getUserid()));
		if (user != null) {
			coachUser.setRemarkName(user.getRemarkName());
			tabUserName.setText(TextUtils.isEmpty(user.getRemarkName()) ? user.getRealName() : user.getRemarkName());
			userName.setText(TextUtils.isEmpty(user.getRemarkName()) ? user.getRealName() : user.getRemarkName());
		} else {
			tabUserName.setText(coachUser.getRealname());
			userName.setText(coachUser.getRealname());
		}

		L.d("教练类型 == " + coachUser.getUserType());
		iconType.setImageResource(UserPropertiesUtils.getUserTypeRes(coachUser.getUserType()));
		if (!TextUtils.isEmpty(coachUser.getAvatar())) {
			iconUser.setImageURI(Uri.parse(coachUser.getAvatar()));
		}
		iconSex.setImageResource(UserPropertiesUtils.getUserSexRes(coachUser.getSex()));
		// Join time is in seconds; multiplying by 1000L makes it milliseconds in long arithmetic,
		// for example 1,500,000,000 s becomes 1,500,000,000,000 ms, which is beyond int range.
		joinTime.setText(String.format(getResources().getString(R.string.jointime),
				DateUtils.transferLongToDate(coachUser.getJoinTime() * 1000L)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bowenEdit:
			SylalinToast.toastShow("敬请期待");
			break;
		case R.id.setting:
			SylalinApplication.getInstance().gotoLoginOut();
			break;
		case R.id.iconUser:
			SylalinApplication.getInstance().gotoEditUserProfile();
			break;
		case R.id.uDou:
			// isFastClick filters out repeated taps so the page is not opened twice.
			if (!ClickUtils.isFastClick()) {
				SylalinApplication.getInstance().gotoBroswer(getResources().getString(R.string.user_detail_u_bean_url),
						true);
			}
			break;
		case R.id.lookQulication:
			// The overlay becomes visible 200 ms after the popup is shown; the popup's close
			// listener hides it again.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					popLevel.setVisibility(View.VISIBLE);
				}
			}, 200);
			// Passes the name as displayed, so a remark is shown in place of the real name when
			// one is set.
			mQualificatePop.setUserName(tabUserName.getText().toString());
			mQualificatePop.showAtLocation(content, Gravity.CENTER, 0, 0);
			break;
		case R.id.fragment1:
			showFragment(showTabCoachInfoFragment);
			break;
		case R.id.fragment2:
			showFragment(showTabCoachRecentClassFragment);
			break;
		default:
			break;
		}
	}

	public void gotoChatRoom(Groups groups) {
		// Runs closeActivityFilterLoft on the application before opening the chat room for the
		// given group.
		SylalinApplication.getInstance().closeActivityFilterLoft();
		SylalinApplication.getInstance().gotoChatRoom(groups);
	}

	/**
	 * Does nothing until the info child exists. If isCancelRefresh is set, the spinner ends at
	 * once with a toast; otherwise the info child reloads and its completion arrives as
	 * "refresh_complete_num" in onFragmentInteraction.
	 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			if (tabCoachInfoFragment != null) {
				if (isCancelRefresh) {
					pullToRefreshScrollView.onRefreshComplete();
					SylalinToast.toastShow("没有数据了");
				} else {
					tabCoachInfoFragment.refresh();
				}
			}
		}
	};

	@Override
	public void onRefresh(Object refresh) {

	}

	@Override
	public void onFocus() {

	}

	@Override
	public void onBlur() {

	}

	@Override
	public void onSelectionChanged(Entry data, boolean isSelected) {

	}

	@Override
	public void callBack() {

	}

	@Override
	public void onFragmentInteraction(final int bowenCount, String type) {
		// Hides the bar shown by RefreshCoachBowenEvent, whatever type is reported.
		smoothProgressBar.setVisibility(View.GONE);
		// For "bowen_num" the count labels the first tab and is stored as the post count. A count
		// above 0 allows pulling both ways, then showTabBar picks the child; with 0 it shows
		// recent classes and hides the tabs.
		if (type.equals("bowen_num")) {
			fragment1.setText("动态 " + (bowenCount));
			if (coachUser != null) {
				coachUser.setIsSendBowen(bowenCount);
			}
			if (bowenCount > 0) {
				pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			showTabBar();
		} else if (type.equals("refresh_complete_num")) {
			// The spinner is ended through the handler. A reported count of exactly 1 sets
			// isCancelRefresh and turns pulling off, so later pulls only show a toast.
			handler.post(new Runnable() {
				@Override
				public void run() {
					pullToRefreshScrollView.onRefreshComplete();
					if (bowenCount == 1) {
						isCancelRefresh = true;
						pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
			});
		}
	}
}
