/*
 * Shows the settings screen for one chat group passed in the launching intent: the member grid,
 * mute and pin switches, a notice link and message search, plus, for non-student users in class
 * groups, the group-assistant mode and group private messaging. onCreate reads the Groups extra,
 * initView wires the views and reads the stored switch states, and setData fills the member grid
 * 200 ms later. Each switch change sends a server request through setUserAuthority, writes the
 * local group row and posts a MessageGroupEvent on EventBus. The assistant dialog's listener
 * persists the chosen mode and posts a GroupAssistantEvent. The activity stays registered on the
 * default EventBus between onCreate and onDestroy so it can receive remark changes.
 */
package com.sylalin.app.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.event.GroupAssistantEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.message.SendGroupPrivateMessageActivity;
import com.sylalin.app.ui.search.MsgContentSearchActivity;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.widget.MyGridViewForScrollView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.base.SlipButton;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.CustomDialogView;
import com.sylalin.app.widget.message.ItemChatUsersView;
import com.sylalin.db.repository.base.GroupRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Groups;
import database.Message;
import database.User;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import utan.renyuxian.R;

/**
 * The activity serves as the member grid's selection listener, the mute switch's change listener
 * and the click handler for the rows wired in initView.
 */
public class ChatInfoActivity extends BaseFragmentActivity implements SelectionListener<Entry>,
		SlipButton.OnChangedListener, View.OnClickListener {

	private TextView mTitleView;
	private Button mBackBtn;
	private MyGridViewForScrollView mUsersView;
	private SlipButton mSlipBtn;
	private SlipButton mSetTop;
	private EntryAdapter mEntryAdapter;
	private RelativeLayout mNoticeLayout;
	private ImageView mRedPoint;
	/**
	 * initView and onResume read this without a null check, so the launching intent is expected to
	 * carry it.
	 */
	private Groups messageGroupData;// 群组数据

	private RelativeLayout mSearchMsgLayout;// 搜索消息

	private LinearLayout mSearchMsgLinearLayout;

	/**
	 * Created on first use in showGroupAssistantDialog and reused after that.
	 */
	private CustomDialog mGroupAssistantDialog;// 群助手选择弹窗

	private LinearLayout mGroupAssistantLinearLayout;

	private RelativeLayout mGroupAssistantRelativeLayout;

	private LinearLayout mGroupMessageLinearLayout;

	private RelativeLayout mGroupMessageRelativeLayout;

	private View mDividerGroupAssistant;

	/**
	 * Set from the intent copy in setData and updated by mSelectionListener when a new mode is
	 * picked.
	 */
	private TextView mGroupAssistantStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatinfo);
		// Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
		// UserSetRemarkEvent.
		de.greenrobot.event.EventBus.getDefault().register(this);
		messageGroupData = (Groups) getIntent().getSerializableExtra("renyuxian.intent.groups");
		initView();
		if (messageGroupData != null) {
			// Member loading is posted 200 ms later on the main-thread handler, after initView has
			// attached the adapter.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setData(messageGroupData);
				}
			}, 200);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// For class groups the stored row is read again each time the screen returns, so the red
		// dot reflects the noticeDisplay flag that the notice click clears.
		if (messageGroupData.getGroupType() == 1) {
			Groups group = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
			if (group.getNoticeDisplay()) {
				mRedPoint.setVisibility(View.VISIBLE);
			} else {
				mRedPoint.setVisibility(View.GONE);
			}
		}
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_center);
		mBackBtn = (Button) findViewById(R.id.btn_left);
		mUsersView = (MyGridViewForScrollView) findViewById(R.id.gv_users);
		mSlipBtn = (SlipButton) findViewById(R.id.sb_select);
		mSetTop = (SlipButton) findViewById(R.id.sbSetTop);
		mNoticeLayout = (RelativeLayout) findViewById(R.id.rl_notice_group);
		mSearchMsgLayout = (RelativeLayout) findViewById(R.id.search_message_rl);
		mSearchMsgLinearLayout = (LinearLayout) findViewById(R.id.ll_search_layout);

		mGroupAssistantLinearLayout = (LinearLayout) findViewById(R.id.ll_group_assistant_layout);
		mGroupAssistantRelativeLayout = (RelativeLayout) findViewById(R.id.rl_group_assistant_layout);
		mGroupMessageLinearLayout = (LinearLayout) findViewById(R.id.ll_group_message_layout);
		mGroupMessageRelativeLayout = (RelativeLayout) findViewById(R.id.rl_group_message_layout);
		mDividerGroupAssistant = findViewById(R.id.divider_group_assistant);
		mGroupAssistantStatus = (TextView) findViewById(R.id.tv_group_assistant_status);
		if (messageGroupData.getGroupType() == 0) { // 1是班级群
			mNoticeLayout.setVisibility(View.GONE);
		} else {
			mNoticeLayout.setVisibility(View.VISIBLE);
		}
		// A missing notice URL hides the row whatever the group type.
		if (TextUtils.isEmpty(messageGroupData.getNoticeUrl())) {
			mNoticeLayout.setVisibility(View.GONE);
		}
		mRedPoint = (ImageView) findViewById(R.id.iv_red_point);
		Groups group = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
		// Switch states come from the stored group row rather than the intent copy, because that
		// row is what the change listeners write.
		mSlipBtn.setCheck(group.getIsMute());
		// Pinning is stored inverted: isTop 0 means pinned, so the switch is checked. The listener
		// below writes CheckState ? 0 : 1 to keep the same mapping.
		if (group.getIsTop() == 0) {
			mSetTop.setCheck(true);
		} else {
			mSetTop.setCheck(false);
		}
		mNoticeLayout.setOnClickListener(this);
		mSlipBtn.SetOnChangedListener(this);
		mSetTop.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// A set value of 1 separates this request from the mute switch, which passes 0.
				setUserAuthority(1, CheckState);
				Groups group = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
				group.setIsTop(CheckState ? 0 : 1);
				GroupRepository.insertOrUpdate(group);
				MessageGroupEvent messageGroup = new MessageGroupEvent();
				messageGroup.setGroups(group);
				de.greenrobot.event.EventBus.getDefault().post(messageGroup);
			}
		});

		mTitleView.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.VISIBLE);
		mBackBtn.setOnClickListener(this);
		// Student users (type 0) and non-class groups get neither the assistant nor the
		// group-message row. Click listeners are attached only when the rows are shown, and
		// onClick repeats the check.
		if (PsPushUserData.getUser().getUserType() == 0 || group.getGroupType() == 0) {
			mGroupAssistantRelativeLayout.setVisibility(View.GONE);
			mGroupMessageRelativeLayout.setVisibility(View.GONE);
			mDividerGroupAssistant.setVisibility(View.GONE);
		} else {
			mGroupAssistantRelativeLayout.setVisibility(View.VISIBLE);
			mGroupMessageRelativeLayout.setVisibility(View.VISIBLE);
			mDividerGroupAssistant.setVisibility(View.VISIBLE);
			mGroupAssistantLinearLayout.setOnClickListener(this);
			mGroupMessageLinearLayout.setOnClickListener(this);
		}
		mSearchMsgLayout.setOnClickListener(this);
		mSearchMsgLinearLayout.setOnClickListener(this);

		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(this);
		mUsersView.setAdapter(mEntryAdapter);
	}

	/**
	 * Counts the added members whose user type is 0. setData resets it, and the class-group title
	 * uses it.
	 */
	AtomicInteger studentSize;

	private void setData(Groups messageGroupData) {
		studentSize = new AtomicInteger(0);
		boolean isMute = false;
		Groups g = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
		if (g != null) {
			isMute = g.getIsMute();
		}
		mSlipBtn.setCheck(isMute);
		// The current user's membership row in this group decides which member list to load;
		// without that row, user type 1 is used.
		String userId = PsPushUserData.getUserId();
		User user = UserFunctionRepository.getUserByUserIdAndSessonId(userId, g.getGroupId());
		int userType = 1;
		if (user == null) {
			userType = 1;
		} else {
			userType = user.getUserType();
		}
		List<User> users = UserFunctionRepository.getUsersByGroupIdAndLoginUserType(messageGroupData.getGroupId(),
				userType);
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				User u = users.get(i);
				L.d("---打印user" + u.getUserId());
				// Class groups (type 1) leave out the fixed id "10014" and keep the current user;
				// other groups leave out the current user.
				if (messageGroupData.getGroupType() == 1) {
					if (!"10014".equals(u.getUserId())) {
						u.setViewName(ItemChatUsersView.class.getName());
						addData(u);
					}
				} else {
					if (!PsPushUserData.getUserId().equals(u.getUserId())) {
						u.setViewName(ItemChatUsersView.class.getName());
						addData(u);
					}
				}
			}
		}
		// In a class group with 30 listed members, 28 of them type 0, the title count is 28; other
		// group types always show 1.
		String title = String.format(getString(R.string.tab01_chat_title), getString(R.string.chat_info),
				(g.getGroupType() == 1 ? studentSize.get() : 1));
		mTitleView.setText(title);
		// A type of "1" means folder; empty, null or any other value means normal. The value is
		// read from the intent copy, not the stored row.
		if (TextUtils.isEmpty(messageGroupData.getGroupAssistantType())) {
			mGroupAssistantStatus.setText(getResources().getString(R.string.group_assistant_normal));
		} else {
			if (messageGroupData.getGroupAssistantType().equals("1")) {
				mGroupAssistantStatus.setText(getResources().getString(R.string.group_assistant_folder));
			} else {
				mGroupAssistantStatus.setText(getResources().getString(R.string.group_assistant_normal));
			}
		}

		mEntryAdapter.notifyDataSetChanged();
	}

	/**
	 * The loading indicator stays up until the callback. Status 0 shows the success toast;
	 * otherwise a non-null result is cast to String and shown, and a null result shows the network
	 * error text.
	 */
	private void setUserAuthority(int set, boolean checkState) {
		showLoading();
		PsAuthenServiceL.setUserAuthorityRequest("free_bother_class", checkState ? 0 : 1, set, messageGroupData
				.getGroupId().intValue(), new RequestListener() {

			@Override
			public void onResult(int status, Object result) {
				dismissLoading();
				if (status == 0) {
					SylalinToast.toastShow(getResources().getString(R.string.setteing_success));
				} else {
					if (result == null) {
						SylalinToast.toastShow(getResources().getString(R.string.network_error));
					} else {
						SylalinToast.toastShow((String) result);
					}
				}
			}
		});
	}

	/**
	 * Deduplicates by user id with a linear scan of the adapter entries, skipping entries with
	 * empty ids. The student counter rises only when a user is actually added, so a repeated id
	 * does not inflate the title count.
	 */
	private void addData(User user) {
		List<Entry> entries = mEntryAdapter.getListEntry().getEntries();
		boolean isHas = false;
		for (int i = 0; i < entries.size(); i++) {
			User u = (User) entries.get(i);
			if (TextUtils.isEmpty(u.getUserId())) {
				continue;
			}
			if (u.getUserId().equals(user.getUserId())) {
				isHas = true;
				break;
			}
		}
		if (!isHas) {
			if (user.getUserType() == 0) {
				studentSize.getAndIncrement();
			}
			mEntryAdapter.add(user);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so it posts to the main
	 * looper.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onSelectionChanged(Entry item, boolean selected) {
		// Only entries whose intent carries the user-click action open the user detail screen, and
		// the entry is cast to User.
		if (item != null && item.getIntent() != null) {
			if (!TextUtils.isEmpty(item.getIntent().getAction())
					&& item.getIntent().getAction().equals("renyuxian.intent.action.user.click")) {
				SylalinApplication.getInstance().gotoUserDetail((User) item);
			}
		}
	}

	/**
	 * Copies the new remark name onto the matching member and refreshes the grid, stopping at the
	 * first match. If the user is not in the grid, nothing changes.
	 */
	public void onEventMainThread(UserSetRemarkEvent setRemark) {
		User user = setRemark.getUser();
		List<Entry> entries = mEntryAdapter.getListEntry().getEntries();
		for (int i = 0; i < entries.size(); i++) {
			User u = (User) entries.get(i);
			if (u.getUserId().equals(user.getUserId())) {
				u.setRemarkName(user.getRemarkName());
				mEntryAdapter.notifyDataSetChanged();
				break;
			}

		}
	}

	@Override
	public void OnChanged(boolean CheckState) {
		// The local mute flag is written and the event posted straight away, without waiting for
		// the server result, so other subscribers refresh their group view at once.
		setUserAuthority(0, CheckState);
		Groups group = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
		group.setIsMute(CheckState);
		GroupRepository.insertOrUpdate(group);
		MessageGroupEvent messageGroup = new MessageGroupEvent();
		messageGroup.setGroups(group);
		de.greenrobot.event.EventBus.getDefault().post(messageGroup);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.rl_notice_group:
			// Clearing the stored flag before the browser opens keeps the red dot hidden when
			// onResume runs after returning.
			Groups group = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
			group.setNoticeDisplay(false);
			GroupRepository.insertOrUpdate(group);
			mRedPoint.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(messageGroupData.getNoticeUrl())) {
				SylalinApplication.getInstance().gotoBroswer(messageGroupData.getNoticeUrl(), true);
			}
			break;
		case R.id.search_message_rl:
		// The outer row and its inner layout both open the same search screen for this group.
		case R.id.ll_search_layout:
			Intent i = new Intent(this, MsgContentSearchActivity.class);
			i.putExtra("renyuxian.intent.groups", messageGroupData);
			startActivity(i);
			break;
		case R.id.ll_group_assistant_layout:
			if (PsPushUserData.getUser().getUserType() == 0 || messageGroupData.getGroupType() == 0) {
				// 学生用户或非班级群不显示
				return;
			}
			showGroupAssistantDialog();
			break;
		case R.id.ll_group_message_layout:
			User user = UserFunctionRepository.getUserByUserIdAndSessonId(PsPushUserData.getUserId(), messageGroupData
					.getGroupId());
			// Sending needs a membership row with isHiden 0; a missing row or any other value
			// shows the no-permission toast.
			if (user != null && user.getIsHiden() == 0) {
				Intent intent = new Intent(this, SendGroupPrivateMessageActivity.class);
				intent.putExtra("renyuxian.intent.extra.current_room_id", messageGroupData.getGroupId());
				startActivity(intent);
			} else {
				SylalinToast.toastShow(getString(R.string.send_message_no_permission));
			}
			break;
		}
	}

	private void showGroupAssistantDialog() {
		if (mGroupAssistantDialog == null) {
			mGroupAssistantDialog = new CustomDialog(this, new CustomDialogView(this), R.anim.operate_message_show, 0);
			mGroupAssistantDialog.setSelectionListener(mSelectionListener);
		}
		// The message carries only the dialog type name, which populate uses to choose the
		// dialog's content.
		Message MessageData = new Message();
		MessageData.setName(CustomDialogView.DIALOG_TYPE_GROUP_ASSISTANT);
		mGroupAssistantDialog.populate(MessageData);
		mGroupAssistantDialog.show();
	}

	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			if (item.getIntent() != null) {
				if (!TextUtils.isEmpty(item.getIntent().getAction())) {
					String action = item.getIntent().getAction();
					// The dialog is dismissed for any non-empty action before the action is
					// matched, so an unknown action closes it and returns without saving.
					mGroupAssistantDialog.dismiss();
					GroupAssistantEvent event = new GroupAssistantEvent();
					Groups group = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
					if (group != null) {
						// The old type is kept before it is overwritten so a real change can be
						// detected below.
						String preType = group.getGroupAssistantType();
						switch (action) {
						case "renyuxian.intent.action.group.assistant.normal":
							group.setGroupAssistantType("0");
							event.setDestinationType("0");
							mGroupAssistantStatus.setText(getResources().getString(R.string.group_assistant_normal));
							break;
						case "renyuxian.intent.action.group.assistant.folder":
							group.setGroupAssistantType("1");
							event.setDestinationType("1");
							mGroupAssistantStatus.setText(getResources().getString(R.string.group_assistant_folder));
							break;
						default:
							return;
						}
						GroupRepository.insertOrUpdate(group);
						// Example: preType "0" and a folder choice "1" differ, so the group-list
						// entry is rebuilt from the last message and the event carries both types.
						// Choosing the current mode only saves the row, and a null preType counts
						// as a change.
						if (!event.getDestinationType().equals(preType)) {
							Message message = MessageFunctionRepository.getLastMessageByGroupId(group.getGroupId());
							GroupRepository.insertOrUpdate(MessageUtils.updateGroupList(group, message));
							event.setGroupId(group.getGroupId());
							event.setPreType(preType);
							EventBus.getDefault().post(event);
						}
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so no further events reach the destroyed
		// activity.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
}
