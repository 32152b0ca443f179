/*
 * Builds and maintains the message-tab list of class chats, single chats, group chats, the
 * group-assistant folder row, a join-class placeholder and the latest system message, all rendered
 * through one EntryAdapter. The first full list is assembled from the local repositories on a
 * background task and then handed to getGroupList, which picks a row view for each entry and
 * rebuilds the adapter. After that, EventBus events delivered to onEventMainThread patch single
 * rows in place through insertGroupsIntoTab and insertNormalGroupIndex, which keep pinned rows
 * (isTop == 0) at the top. Row taps arrive through onSelectionChanged as intent actions and open
 * chats, dialogs or other screens. Title and retry-layout changes are posted through mHandler.
 */
package com.sylalin.app.ui.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.Constants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.daka.display.fragment.base.SubSportFragment;
import com.sylalin.app.data.Entry;
import com.sylalin.app.event.AddClassEvent;
import com.sylalin.app.event.ChangeSocketStatusEvent;
import com.sylalin.app.event.GroupAssistantEvent;
import com.sylalin.app.event.GroupListEvent;
import com.sylalin.app.event.GroupPrivateMessageEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.NoticeStatusChangeEvent;
import com.sylalin.app.event.StartupEvent;
import com.sylalin.app.event.SystemMessageEvent;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.chat.GroupAssistantActivity;
import com.sylalin.app.ui.message.SystemMessageActivity;
import com.sylalin.app.ui.search.MessageListSearchActivity;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.group.GroupUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogDelete;
import com.sylalin.app.widget.message.ItemChatRoomGroupChatView;
import com.sylalin.app.widget.message.ItemChatRoomSysMsgView;
import com.sylalin.app.widget.message.ItemChatRoomView;
import com.sylalin.app.widget.message.ItemGroupAssistantView;
import com.sylalin.app.widget.message.ItemJoinClassView;
import com.sylalin.app.widget.message.ItemNoopenClassView;
import com.sylalin.db.repository.base.GroupRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.SystemMessageFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

import database.Groups;
import database.SystemMessage;
import database.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utan.renyuxian.R;
import utan.renyuxian.startup.StartRequestCallback;
import utan.renyuxian.startup.StartupAPI;

public class TabChatGroup extends LoftFragment implements
		SelectionListener<Entry>, View.OnClickListener, View.OnLongClickListener {

	/**
	 * GO_TO_CHATROOM and REFRESH_GROUP_LIST are declared, but mHandler only handles
	 * REFRESH_TITLE_BAR, CHANGE_SOCKET_INIT_LAYOUT and NIGHT_REFRESH_VIEW.
	 */
	private static final int GO_TO_CHATROOM = 1;
	private static final int REFRESH_GROUP_LIST = 21;
	private static final int REFRESH_TITLE_BAR = 22;
	private static final int NIGHT_REFRESH_VIEW = 23;
	private static final int CHANGE_SOCKET_INIT_LAYOUT = 24;

	private RelativeLayout mChatRoomTitleBar;
	private TextView mTitleView;

	private ListView mListView;
	private ImageView mBtnTopBar;

	private EntryAdapter mEntryAdapter;

	private ImageView mUnpayHit;

	/**
	 * Holds the last list passed to getGroupList. While it is null the list has not been loaded
	 * yet, and onResume skips refreshGroupAssistant.
	 */
	private List<Object> mNormalGroupsList;

	/**
	 * Delete-confirmation dialog. It reports back through onSelectionChanged with the delete or
	 * dismiss actions, because this fragment is its selection listener.
	 */
	private CustomDialog mDelDialog;

	private RelativeLayout mUnconnectedLayout;
	private RelativeLayout mSearchLayout;
	private RelativeLayout mRlUserDetail;

	private RelativeLayout mSocketNotInitLayout;
	private SimpleDraweeView mSocketNotInitRetry;
	private Button mRankBtn;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the fragment. Work posted from network callbacks or delayed title updates runs
	 * there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by setTitle with a 2 s delay. arg1 carries the socket status and obj carries a
			// prebuilt title.
			case REFRESH_TITLE_BAR:
				int arg1 = msg.arg1;
				StringBuffer sb = (StringBuffer) msg.obj;
				// The message may arrive after the fragment's activity is gone, so the title is
				// touched only while the activity is alive.
				if (SylalinApplication.getInstance().isActivityAlive(
						TabChatGroup.this.getActivity())) {
					String title = "";
					switch (arg1) {
					// For status 1 and 2 the bare status text replaces the whole title instead of
					// using the prebuilt "title(status)" buffer. Status 1 also hides the
					// unconnected warning.
					case 1:
						mUnconnectedLayout.setVisibility(View.GONE);
						title = TabChatGroup.this
								.getString(R.string.message_connecting);
						break;
					case 2:
						title = TabChatGroup.this
								.getString(R.string.message_receivering);
						break;
					default:
						title = sb.toString();
						break;
					}
					mTitleView.setText(title);
				}
				break;
			// Sent from the retry button's callbacks. obj is a Boolean: true on failure (show the
			// retry layout), false on success (hide it).
			case CHANGE_SOCKET_INIT_LAYOUT:
				boolean isShown = (Boolean) msg.obj;
				if (isShown) {
					mSocketNotInitLayout.setVisibility(View.VISIBLE);
				} else {
					mSocketNotInitLayout.setVisibility(View.GONE);
				}
				break;
			case NIGHT_REFRESH_VIEW:
				if (mEntryAdapter != null) {
					mEntryAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with the unregister in onDestroy. onEventMainThread receives
		// every posted event type because its parameter is Object.
		EventBus.getDefault().register(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_room_message,
				container, false);
		initView(view);
		// Loads the list off the main thread. The adapter is filled later by getGroupList.
		new GetGroupListTask().execute();
		return view;
	}

	private class GetGroupListTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			getMessageGroupList();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Calls cancel on a task whose background work has already finished.
			this.cancel(true);
		}
	}

	/**
	 * Runs on the GetGroupListTask background thread and when a GroupAssistantEvent arrives. The
	 * order of assembly matters. The join-class placeholder comes first, then the assistant folder
	 * row, and each normal group follows. A pinned group (isTop == 0) goes to index 0 and anything
	 * else is appended. The system message is added last.
	 */
	private void getMessageGroupList() {
		final List<Object> groups = new ArrayList<Object>();
		if (!PsPushUserData.getIsHaveClass()) {
			// 获取之前没有加入班级。在方法中。需要再次加载出加入班级的界面。
			Groups joinClassGroup = new Groups();
			joinClassGroup.setGroupType(2);
			groups.add(joinClassGroup);
		}
		List<Groups> folderGroupList = GroupFunctionRepository
				.getAllFolderGroups();
		if (folderGroupList.size() != 0) {
			Groups folderGroup = GroupUtils.createGroupAssistant(folderGroupList);
			groups.add(folderGroup);
		}
		List<Groups> normalGroupList = GroupFunctionRepository
				.getAllNormalGroups();
		for (Groups gp : normalGroupList) {
			// Each pinned group inserted at 0 lands in front of the previous one. For example,
			// normal groups [P1, P2] both pinned give [P2, P1, ...]. getGroupList inserts pinned
			// rows at 0 again, which reverses them back.
			if (gp.getIsTop() == 0) {
				groups.add(0, gp);
			} else {
				groups.add(gp);
			}
			L.d("--->打印班级="+gp.getName()+"  == "+gp.getGroupId());
			// A group lacking a name or banner users triggers a profile fetch for its target user.
			// The reply comes back as a UserSetRemarkEvent that renames the matching single-chat
			// row.
			if (!TextUtils.isEmpty(gp.getName())
					&& !TextUtils.isEmpty(gp.getBannerUsers())) {
				continue;
			}
			String user_id = gp.getTargetId();
			getUserProfile(user_id);
		}

		// 从数据库里取出来最后一条消息，更新手机上还没有更新到服务器的消息未读数
		SystemMessage sysMsg = SystemMessageFunctionRepository
				.getLastSystemMessage();
		if (sysMsg != null) {
			// The stored row may not hold the unread count kept on the device, so the count from
			// PsPushUserData overwrites it before display.
			int sysNum = PsPushUserData.getSysMsgUnreadNum();
			sysMsg.setMsgNum(sysNum);
			groups.add(sysMsg);
		}
		// The adapter is not touched from this background thread. getGroupList runs on the
		// ApiClient delivery executor instead.
		ApiClient.getInstance().getDelivery()
				.execute(new Runnable() {
					@Override
					public void run() {
						getGroupList(groups);
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		int num = PsPushUserData.getUserUnpayNum();
		if (num <= 0) {
			mUnpayHit.setVisibility(View.GONE);
		} else {
			mUnpayHit.setVisibility(View.VISIBLE);
		}

		// Shows the retry layout whenever the chat-room list request has not succeeded, because
		// onClick's retry button lives inside it.
		if (SylalinApplication.getInstance().isGetListOfChatroomSuccess()) {
			mSocketNotInitLayout.setVisibility(View.GONE);
		} else {
			mSocketNotInitLayout.setVisibility(View.VISIBLE);
		}
		if (mNormalGroupsList != null) {
			refreshGroupAssistant();
		}
	}

	/**
	 * Replaces each assistant row (assistant type "1") with a copy that carries the current total
	 * folder unread number, at the same position. If no such row exists but folder groups do, a
	 * fresh assistant row is put at the top. Requires mEntryAdapter to be non-null, which onResume
	 * ensures by checking mNormalGroupsList.
	 */
	private void refreshGroupAssistant() {
		boolean isGroupAssistantExist = false;
		for (int i = 0; i < mEntryAdapter.getCount(); i++) {
			if (mEntryAdapter.getItem(i) instanceof Groups) {
				Groups gps = (Groups) mEntryAdapter.getItem(i);
				if (!(TextUtils.isEmpty(gps.getGroupAssistantType()))
						&& gps.getGroupAssistantType().equals("1")) {
					isGroupAssistantExist = true;
					Groups replaceView = new Groups(gps);
					replaceView.setViewName(ItemGroupAssistantView.class
							.getName());
					replaceView.setUnReadNum(SylalinApplication.getInstance()
							.getTotalFolderUnreadNumber());
					// The remove and re-add at i keep the adapter's size unchanged, so the loop
					// index stays valid.
					mEntryAdapter.remove(mEntryAdapter.getItem(i));
					mEntryAdapter.add(replaceView, i);
				}
			}
		}
		if (!isGroupAssistantExist) {
			List<Groups> folderGroupList = GroupFunctionRepository
					.getAllFolderGroups();
			if (folderGroupList.size() != 0) {
				Entry folderGroup = GroupUtils
						.createGroupAssistant(folderGroupList);
				mEntryAdapter.add(folderGroup, 0);
			}
		}

		mEntryAdapter.notifyDataSetChanged();
	}

	private void initView(View view) {
		mChatRoomTitleBar = (RelativeLayout) view
				.findViewById(R.id.chat_room_title_bar);
		mTitleView = (TextView) view.findViewById(R.id.tv_chat_room_list_title);

		mListView = (ListView) view.findViewById(R.id.lv_message_list);
		mUnpayHit = (ImageView) view.findViewById(R.id.unpay_num_hint);

		mRlUserDetail = (RelativeLayout) view.findViewById(R.id.rl_user_detail);
		mSocketNotInitLayout = (RelativeLayout) view
				.findViewById(R.id.rl_socket_not_init);

		mSocketNotInitRetry = (SimpleDraweeView) view
				.findViewById(R.id.btn_socket_not_init);

		// Registers the list for a context menu on the host activity.
		getActivity().registerForContextMenu(mListView);

		mEntryAdapter = new EntryAdapter(getActivity());
		mEntryAdapter.setSelectionListener(this);
		mListView.setAdapter(mEntryAdapter);

		mUnconnectedLayout = (RelativeLayout) view
				.findViewById(R.id.rl_unconnected_warn);

		mSearchLayout = (RelativeLayout) view
				.findViewById(R.id.message_list_search_layout);
		mSearchLayout.setOnClickListener(this);
		mSocketNotInitRetry.setOnClickListener(this);

		view.findViewById(R.id.btn_service_rank).setOnClickListener(this);

		mBtnTopBar = (ImageView) view.findViewById(R.id.btn_top_bar_center);
		mBtnTopBar.setOnClickListener(this);

		// The delete dialog is created once per view and reused by populate/show for each
		// long-pressed single chat.
		mDelDialog = new CustomDialog(getActivity(), new DialogDelete(
				getActivity()));
		mDelDialog.setSelectionListener(this);
		int type = PsPushUserData.getUser().getUserType();
		// Only users whose type is not 0 can long-press the title to start lost-message recovery
		// (see onLongClick).
		if (type != 0) {
			mTitleView.setOnLongClickListener(this);
		}

	}

	/**
	 * Maps a socket status to a suffix and builds "list title(suffix)". For example, -1 gives the
	 * title plus "(unconnected text)", while an unknown status gives the bare title. The update is
	 * delivered 2 s later through mHandler.
	 */
	private void setTitle(int status) {
		String str = "";
		switch (status) {
		case -1:
			str = getString(R.string.message_unconnect);
			break;
		case 1:
			str = getString(R.string.message_connecting);
			break;
		case 2:
			str = getString(R.string.message_receivering);
			break;
		default:
			break;
		}
		StringBuffer sb = new StringBuffer(
				getString(R.string.tab01_message_list_title));
		if (!TextUtils.isEmpty(str)) {
			sb.append("(");
			sb.append(str);
			sb.append(")");
		}

		Message message = new Message();
		message.what = REFRESH_TITLE_BAR;
		message.arg1 = status;
		message.obj = sb;
		mHandler.sendMessageDelayed(message, 2 * 1000);

	}

	/**
	 * 按类型设置每一项的视图，并用该列表刷新群组列表
	 */
	private void getGroupList(List<Object> groups) {
		// The assistant check runs first, so an assistant group never gets another view even if
		// its groupType or status would also match. After that the priority is groupType 2 (join
		// class), then 3 (group chat), then status 1 (not yet open), and finally the plain chat
		// row.
		if (groups != null) {
			for (Object entry : groups) {
				if (entry instanceof Groups) {
					Groups gps = (Groups) entry;
					if (!(TextUtils.isEmpty(gps.getGroupAssistantType()))
							&& gps.getGroupAssistantType().equals("1")) {
						gps.setViewName(ItemGroupAssistantView.class.getName());
						continue;
					}
					if (gps.getGroupType() == 2) {
						gps.setViewName(ItemJoinClassView.class.getName());
						continue;
					}
					if (gps.getGroupType() == 3) {
						gps.setViewName(ItemChatRoomGroupChatView.class
								.getName());
						continue;
					}
					if (gps.getGroupStatus() == 1) {
						gps.setViewName(ItemNoopenClassView.class.getName());
						continue;
					}
					gps.setViewName(ItemChatRoomView.class.getName());
				} else {
					if (entry instanceof SystemMessage) {
						SystemMessage msg = (SystemMessage) entry;
						msg.setViewName(ItemChatRoomSysMsgView.class.getName());
					}
				}
			}

			if (mNormalGroupsList != null) {
				// The previous list is emptied before the reference is replaced. The adapter is
				// then rebuilt from scratch.
				mNormalGroupsList.clear();
			}
			// 普通班级信息
			mNormalGroupsList = groups;
			mEntryAdapter.clear();
			for (Object object : mNormalGroupsList) {
				if (object instanceof Groups) {
					Groups group = (Groups) object;
					// Pinned groups go to adapter index 0, so they end up above all appended rows.
					// System messages are appended in list order.
					if (group.getIsTop() == 0) {
						mEntryAdapter.add(group, 0);
					} else {
						mEntryAdapter.add(group);
					}

				} else if (object instanceof SystemMessage) {
					SystemMessage message = (SystemMessage) object;
					mEntryAdapter.add(message);
				}
			}

			mEntryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Invoked by EventBus on the main thread for every posted event. It dispatches by event type,
	 * and types not listed are ignored.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(Object object) {
		if (object instanceof StartupEvent) {
			// A startup event reloads the whole list only if the chat-room list request succeeded.
			// Otherwise it just shows the retry layout.
			if (SylalinApplication.getInstance().isGetListOfChatroomSuccess()) {
				new GetGroupListTask().execute();
				mSocketNotInitLayout.setVisibility(View.GONE);
			} else {
				mSocketNotInitLayout.setVisibility(View.VISIBLE);
			}
		} else if (object instanceof GroupListEvent) {
			GroupListEvent groupListEvent = (GroupListEvent) object;
			// A server-sent list is normalised before display: the assistant row is rebuilt
			// locally and the join-class placeholder is added when there is no class.
			List<Object> groupLists = replaceFolderGroups(groupListEvent
					.getGroups());
			getGroupList(groupLists);

		} else if (object instanceof MessageGroupEvent) {
			MessageGroupEvent messageGroupEvent = (MessageGroupEvent) object;
			Groups groups = messageGroupEvent.getGroups();
			insertGroupsIntoTab(groups);
		} else if (object instanceof GroupPrivateMessageEvent) {
			GroupPrivateMessageEvent groupPrivateMessageEvent = (GroupPrivateMessageEvent) object;
			Groups groups = groupPrivateMessageEvent.getGroups();
			insertGroupsIntoTab(groups);
		} else if (object instanceof ChangeSocketStatusEvent) {
			ChangeSocketStatusEvent event = (ChangeSocketStatusEvent) object;
			int status = event.getStatus();
			setTitle(status);
		} else if (object instanceof SystemMessageEvent) {
			SystemMessageEvent event = (SystemMessageEvent) object;
			SystemMessage systemMessage = event.getSystemMessage();

			// A SystemMessage is not a Groups, so this index is the first position after the
			// pinned rows. It is computed before the old system row is removed.
			int index = insertNormalGroupIndex(systemMessage);
			// 先把系统消息从mEntryAdapter删除
			for (int i = 0; i < mEntryAdapter.getCount(); i++) {
				Entry entry = mEntryAdapter.getItem(i);
				if (entry instanceof SystemMessage) {
					mEntryAdapter.remove(entry);
					break;
				}
			}
			// 然后将最新的系统消息重新添加到mEntryAdapter
			if (systemMessage != null) {
				systemMessage.setViewName(ItemChatRoomSysMsgView.class
						.getName());
				systemMessage.setMsgNum(systemMessage.getMsgNum());
				mEntryAdapter.add(systemMessage, index);
			}
			mEntryAdapter.notifyDataSetChanged();

		} else if (object instanceof GroupAssistantEvent) {
			getMessageGroupList();
		} else if (object instanceof UserSetRemarkEvent) {
			UserSetRemarkEvent userSetRemarkEvent = (UserSetRemarkEvent) object;
			User targetUser = userSetRemarkEvent.getUser();

			// Only the first single chat (groupType 0) whose target is this user is renamed,
			// preferring the remark name over the real name. The change is saved to the group
			// table, and the method returns at once.
			List<Entry> entries = mEntryAdapter.getListEntry().getEntries();

			for (Entry entry : entries) {
				if (entry instanceof Groups) {
					Groups groups = (Groups) entry;
					if (groups.getGroupType() == 0
							&& targetUser.getUserId().equals(
									groups.getTargetId())) {
						groups.setName(TextUtils.isEmpty(targetUser
								.getRemarkName()) ? targetUser.getRealName()
								: targetUser.getRemarkName());
						groups.setBannerUsers(targetUser.getAvatar());
						mEntryAdapter.notifyDataSetChanged();

						// 更新group表中的数据
						GroupRepository.insertOrUpdate(groups);
						return;
					}
				}
			}
		} else if (object instanceof AddClassEvent) {
			new GetGroupListTask().execute();
		} else if (object instanceof NoticeStatusChangeEvent) {
			NoticeStatusChangeEvent event = (NoticeStatusChangeEvent) object;
			long groupId = event.getGroupId();
			boolean status = event.getStatus();
			for (int i = 0; i < mEntryAdapter.getCount(); i++) {
				Entry entry = mEntryAdapter.getItem(i);
				if (entry instanceof Groups) {
					Groups groups = (Groups) entry;
					// Every row with this group id gets the new notice-display flag, not only the
					// first.
					if (groups.getGroupId() == groupId) {
						groups.setNoticeDisplay(status);
					}
				}
			}
			mEntryAdapter.notifyDataSetChanged();
		} else if (object instanceof database.Message) {
			database.Message message = (database.Message) object;
			// After the user sends a message of type 6, the first row still showing the weight
			// check-in tip hides it.
			if (message.getIsOwn()) {
				if (message.getMsgType() == 6) {
					for (int i = 0; i < mEntryAdapter.getCount(); i++) {
						Entry entry = mEntryAdapter.getItem(i);
						if (entry instanceof Groups) {
							Groups groups = (Groups) entry;
							if (groups.isShowWeightDakaTip()) {
								groups.setShowWeightDakaTip(false);
								mEntryAdapter.notifyDataSetChanged();
								break;
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Returns where a new row belongs. A pinned group always goes to 0. Anything else goes to the
	 * first index not held by a pinned group, where a non-Groups entry also stops the scan, or to
	 * the end. For example, [P1, P2, X] gives 2 and an empty adapter gives 0.
	 */
	private synchronized int insertNormalGroupIndex(Object object) {
		if (object instanceof Groups) {
			Groups groups = (Groups) object;
			if (groups.getIsTop() == 0) {
				// 如果是置顶的聊天班级，则直接返回第一个位置
				return 0;
			}
		}
		int index = -1;
		for (int i = 0; i < mEntryAdapter.getCount(); i++) {
			Entry entry = mEntryAdapter.getItem(i);
			if (entry instanceof Groups) {
				Groups gp = (Groups) entry;
				if (gp.getIsTop() == 0) {
					continue;
				}

			}
			index = i;
			break;
		}
		if (index == -1) {
			index = mEntryAdapter.getCount();
		}
		return index;
	}

	/**
	 * Replaces or removes the existing row for an incoming group. Every removal branch leaves the
	 * scan, so at most one old entry is dropped. The new row is then inserted after the pinned
	 * rows, or at the top if it is pinned.
	 */
	private void insertGroupsIntoTab(Groups groups) {
		// 处理班级、单聊、班群名称
		// 遍历mEntryAdapter，如果和最新消息的班级已经存在了，则删除原有的实体
		for (int i = 0; i < mEntryAdapter.getCount(); i++) {
			Entry entry = mEntryAdapter.getItem(i);
			if (entry instanceof Groups) {
				Groups groupEntry = (Groups) entry;
				L.d("聊天列表一项数据:" + groups.getGroupId() + " " + groups.getName());
				if (groups.getOperateType() == 0) {
					mEntryAdapter.remove(groupEntry);
					mEntryAdapter.notifyDataSetChanged();
					break;
				}
				// When the group id equals the current user's id, the scanned entry is removed and
				// nothing is inserted.
				if (PsPushUserData.getUserId().equals(
						String.valueOf(groups.getGroupId()))) {
					L.d("如果收件人和发送人都是自己，过滤:" + groups.getGroupId() + " "
							+ groups.getName());
					mEntryAdapter.remove(groupEntry);
					mEntryAdapter.notifyDataSetChanged();
					return;
				}
				if (groupEntry.getGroupType() == 3
						&& groups.getGroupType() == 3) {
					mEntryAdapter.remove(groupEntry);
					break;
				}
				// There is only one assistant row. A new assistant entry replaces the old one and
				// keeps its weight check-in tip flag.
				if (!TextUtils.isEmpty(groups.getGroupAssistantType())
						&& groups.getGroupAssistantType().equals("1")
						&& "1".equals(groupEntry.getGroupAssistantType())) {
					groups.setShowWeightDakaTip(groupEntry
							.isShowWeightDakaTip());
					mEntryAdapter.remove(groupEntry);
					break;
				}
				// The id is boxed and may be null on a row, so it is checked before comparing
				// values. A match carries the tip flag over to the new entry.
				if (groupEntry.getGroupId() != null
						&& groupEntry.getGroupId().longValue() == groups.getGroupId().longValue()) {
					groups.setShowWeightDakaTip(groupEntry.isShowWeightDakaTip());
					mEntryAdapter.remove(groupEntry);
					break;
				}
			}

		}
		// 置顶的排在列表最前面，最新消息排在置顶之后。

		int insertIndex = insertNormalGroupIndex(groups);

		// Operate type 0 means the group is removed. It is marked status 3, deleted from the
		// database, and the whole list is reloaded instead of inserting a row.
		if (groups.getOperateType() == 0) {
			groups.setGroupStatus(3);
			GroupFunctionRepository.deleteGroupsByGroupId(groups.getGroupId());
			L.d("班级已经删除：" + groups);
			new GetGroupListTask().execute();
		} else {
			// 班级
			if (groups.getGroupId() > 0) {
				if (!TextUtils.isEmpty(groups.getGroupAssistantType())
						&& groups.getGroupAssistantType().equals("1")) {
					groups.setViewName(ItemGroupAssistantView.class.getName());
				} else {
					if (groups.getGroupStatus() == 1) {
						groups.setViewName(ItemNoopenClassView.class.getName());
					} else {
						groups.setViewName(ItemChatRoomView.class.getName());
					}
				}
			} else {
				if (groups.getGroupType() == 3) {
					groups.setViewName(ItemChatRoomGroupChatView.class
							.getName());
				} else {
					// 系统消息
					groups.setViewName(ItemChatRoomSysMsgView.class.getName());
				}
			}
			mEntryAdapter.add(groups, insertIndex);
			mEntryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Changes the given list in place and returns it. It removes any assistant rows, puts a
	 * freshly built assistant at index 0 when folder groups exist, and appends the join-class
	 * placeholder only if no entry has groupType 1.
	 */
	private List<Object> replaceFolderGroups(List<Object> groupList) {
		boolean isHaveClass = false;
		Iterator<Object> iterator = groupList.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			if (object instanceof Groups) {
				Groups gp = (Groups) object;
				if (gp.getGroupType() == 1) {
					isHaveClass = true;
				}
				if (!(TextUtils.isEmpty(gp.getGroupAssistantType()))
						&& gp.getGroupAssistantType().equals("1")) {
					iterator.remove();
				}

			}

		}

		List<Groups> folderGroupList = GroupFunctionRepository
				.getAllFolderGroups();
		if (folderGroupList.size() != 0) {
			Entry folderGroup = GroupUtils.createGroupAssistant(folderGroupList);
			groupList.add(0, folderGroup);
		}
		if (!isHaveClass) {
			Groups joinClassGroup = new Groups();
			joinClassGroup.setGroupType(2);
			groupList.add(joinClassGroup);
		}
		return groupList;
	}

	/**
	 * Asynchronous. Only a result code of 0 with a User object updates anything. Other results are
	 * logged and ignored.
	 */
	private void getUserProfile(String user_id) {
		PsAuthenServiceL.getUserProfile(user_id, new RequestListener() {
			@Override
			public void onResult(int resultCode, Object object) {
				if (resultCode == 0) {
					if (object == null || !(object instanceof User)) {
						return;
					}
					User user = (User) object;
					updateUser(user);
				} else {
					L.e("获取用户信息失败：" + object);
				}

			}
		});
	}

	/**
	 * The user is saved before the event is posted, so handlers reading the user table see the new
	 * data.
	 */
	private void updateUser(User user) {
		UserFunctionRepository.insertOrUpdate(user);
		sendUserSetRemarkEventBus(user);
	}

	private void sendUserSetRemarkEventBus(User newUser) {
		UserSetRemarkEvent userSetRemarkEvent = new UserSetRemarkEvent();
		userSetRemarkEvent.setUser(newUser);
		EventBus.getDefault().post(userSetRemarkEvent);
	}

	@Override
	public void onSelectionChanged(Entry entry, boolean isHeader) {
		if (entry == null || entry.getIntent() == null) {
			return;
		}
		String action = entry.getIntent().getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if (action.equals("renyuxian.intent.action.chatroom.detail")) {
			if (entry instanceof Groups) {
				Groups groups = (Groups) entry;
				// 如果是即将开班，给出提示,不让进
				if (groups.getGroupStatus() == 1) {
					SylalinToast.toastShow("即将开班，敬请期待");
				} else {
					// Clearing the @-me flag rebuilds the group's summary from its last message
					// and saves it, so the mark does not come back on reload.
					if (groups.getIsAtMe()) {
						groups.setIsAtMe(false);
						database.Message msg = MessageFunctionRepository
								.getMessageByMsgId(groups.getLastMsgId());
						MessageUtils.updateGroupList(groups, msg, true);
						GroupRepository.insertOrUpdate(groups);
					}
					// For users of type 0, a class (groupType 1) that has not reported its read
					// state does so once, through setReport, before the chat opens.
					if (PsPushUserData.getUser().getUserType() == 0) {
						// 班级尚未上报已读时，自动上报
						if (groups.getGroupType() == 1
								&& groups.getIsReport() == 0) {
							setReport(groups);
						}
					}

					SylalinApplication.getInstance().gotoChatRoom(groups);
					// The unread count is reset only on the in-memory row. It is not saved here.
					groups.setUnReadNum(0);
				}

			}

		} else if (action
				.equals("renyuxian.intent.action.chatroom.detail.onlongclick")) {
			if (entry instanceof Groups) {
				Groups groups = (Groups) entry;
				// Only single chats (groupType 0) offer deletion on long press.
				if (groups.getGroupType() == 0) {
					mDelDialog.populate(entry);
					mDelDialog.show();
				}
			}
		} else if (action.equals("com.sylalin.app.intent.action.order.delete")) {
			if (entry instanceof Groups) {
				Groups group = (Groups) entry;
				mEntryAdapter.remove(group);
				L.d("-----删除时类型=  " + group.getGroupType());
				GroupFunctionRepository
						.deleteGroupsByGroupId(group.getGroupId());
				mEntryAdapter.notifyDataSetChanged();
				mDelDialog.dismiss();
				// After the local delete, a pinned or muted chat also needs its server-side
				// setting updated.
				updateSendTop(group);
			}
		} else if (action.equals("com.sylalin.app.intent.action.order.delete.dialog.dismiss")) {
			mDelDialog.dismiss();
		} else if (action
				.equals("renyuxian.intent.action.chatroom.groupprivatechat.detail")) {
			SylalinApplication.getInstance().gotoGroupPrivateChatActivity();
		} else if (action
				.equals("renyuxian.intent.action.chatroom.system.message.detail")) {
			// Opening system messages zeroes both the stored unread count and the count on the
			// row.
			PsPushUserData.setSysMsgUnreadNum(0);
			if (entry instanceof SystemMessage) {
				((SystemMessage) entry).setMsgNum(0);
				mEntryAdapter.notifyDataSetChanged();
			}

			gotoSysMsgActivity();
		} else if (action
				.equals("renyuxian.intent.action.group.assistant.default")) {
			gotoGroupAssistantActivity();
		} else if (action
				.equals("renyuxian.intent.action.close.chatroom.weightdaka.tip")) {
			((Groups) entry).setShowWeightDakaTip(false);
			// Also sets a shared flag in Constants, so the tip stays closed beyond this row.
			Constants.isCloseWeightDakaTip = true;
			mEntryAdapter.notifyDataSetChanged();
		} else if (action.equals("renyuxian.intent.action.goto_weight_daka")) {
			Intent intent = new Intent();
			intent.setAction("renyuxian.intent.action.goto_weight_daka");
			getActivity().sendBroadcast(intent);
		} else if (action.equals("renyuxian.intent.action.contact.mimi")) {
			if (entry instanceof User) {
				User mUser = (User) entry;
				// 根据targetId获取到对应的群组列表
				long sessionId = 0;
				Groups groups = GroupFunctionRepository
						.getGroupIdByTargetId(mUser.getUserId());
				if (groups != null) {
					sessionId = groups.getGroupId();
				}
				if (sessionId == 0) {
					getSessionID(mUser);
				} else {
					SylalinApplication.getInstance().gotoChatRoom(groups);
				}
				mEntryAdapter.notifyDataSetChanged();
				return;
			}
		} else if (action.equals("renyuxian.intent.action.noopen.class.display.coach")) {
			if (entry instanceof Groups) {
				Groups mGroup = (Groups) entry;
				if (mGroup.isDisplayCoach()) {
					mGroup.setIsDisplayCoach(false);
				} else {
					mGroup.setIsDisplayCoach(true);
				}
				mEntryAdapter.notifyDataSetChanged();
			}
		} else if (action.equals("renyuxian.intent.action.noopen.class.coach.click")) {
			if (entry instanceof User) {
				User user = (User) entry;
				SylalinApplication.getInstance().gotoUserDetail(user);
			}

		} else if (action.equals("renyuxian.intent.action.noopen.class.item.default")) {
			if (entry instanceof Groups) {
				SylalinToast.toastShow(R.string.class_un_open);
			}

		} else if (action.equals("renyuxian.intent.action.join.class.default")) {
			if (entry instanceof Groups) {
				// Users for whom isBill is true go straight to class selection, with loading shown
				// until its callback. Others get a dialog whose OK switches the pager to page 3.
				if (PsPushUserData.getUser().isBill()) {
					showLoading();
					SylalinApplication.gotoClassPickActivity(getActivity(),
							new SubSportFragment.RequestCallBack() {
								@Override
								public void callBack() {
									dismissLoading();
								}
							});
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle(getString(R.string.join_class_tips))
							.setPositiveButton(
									getString(R.string.btn_ok),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											onChangePagerListener.changePager(3);
										}
									})
							.setNegativeButton(
									getString(R.string.bt_quxiao),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					alert.show();
				}

			}

		}
	}

	/**
	 * Requests a single-chat session id for the user. On success it builds a new Groups row named
	 * by the stored user's remark or real name, saves a copy of the user bound to the session id,
	 * stores the group with a blank message stamped at its creation time, puts the row at the top
	 * and opens the chat. On failure, a String result is shown as a toast.
	 */
	private void getSessionID(final User mUser) {
		showLoading();
		ChatRomManager.getSingleChatSessionID(mUser.getUserId(),
				new RequestListener() {
					@Override
					public void onResult(int resultCode, Object object) {
						dismissLoading();
						if (resultCode == 0) {
							if (object != null) {
								// The listener's result object is cast straight to Long.
								long sessionID = (Long) object;
								Groups group = new Groups();
								group.setGroupId(sessionID);
								User existingUser = UserFunctionRepository
										.getUserByUserId(mUser.getUserId());
								group.setName(TextUtils.isEmpty(existingUser
										.getRemarkName()) ? existingUser
										.getRealName() : existingUser
										.getRemarkName());
								group.setGroupStatus(0);
								mUser.setGroupId(sessionID);

								User copyUser = new User(mUser);
								UserFunctionRepository
										.addUserWithNewSessionId(copyUser);

								List<User> users = new ArrayList<User>();
								users.add(copyUser);
								group.setUsers(users);
								// Times are stored in seconds, so milliseconds are divided by
								// 1000.
								group.setCreateTime(System.currentTimeMillis() / 1000);
								group.setUpdateTime(System.currentTimeMillis() / 1000);
								group.setBannerUsers(mUser.getAvatar());
								group.setTargetId(mUser.getUserId());

								// The status was just set to 0, so this always picks the plain
								// chat-room view.
								if (group.getGroupStatus() == 1) {
									group.setViewName(ItemNoopenClassView.class
											.getName());
								} else {
									group.setViewName(ItemChatRoomView.class
											.getName());
								}

								database.Message msg = new database.Message();
								msg.setCreateTime(group.getCreateTime());
								GroupRepository.insertOrUpdate(MessageUtils.updateGroupList(group, msg));

								mEntryAdapter.add(group, 0);
								mEntryAdapter.notifyDataSetChanged();

								SylalinApplication.getInstance().gotoChatRoom(
										group);

							}

						} else {
							if (object instanceof String) {
								SylalinToast.toastShow((String) object);
							}
						}
					}

				});
	}

	public void gotoSysMsgActivity() {
		Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
		startActivity(intent);
	}

	private void gotoGroupAssistantActivity() {
		Intent intent = new Intent(getActivity(), GroupAssistantActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh(Object parameter) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The fragment is unregistered from EventBus before the data is cleared, so no event
		// handler runs on the emptied adapter.
		if (mEntryAdapter != null) {
			mEntryAdapter.clear();
		}
		if (mNormalGroupsList != null) {
			mNormalGroupsList.clear();
		}
		super.onDestroy();

	}

	@Override
	public void onFocus() {

	}

	@Override
	public void onBlur() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_socket_not_init:
			// ClickUtils.isFastClick drops repeated taps, so only one chat-room list request is in
			// flight per burst of taps.
			if (!ClickUtils.isFastClick()) {
				StartupAPI.getListOfChatroom(new StartRequestCallback() {
					@Override
					public void onSuccess() {
						// Both callbacks post to mHandler instead of touching the view directly,
						// so the visibility change runs on the handler's thread.
						Message message = new Message();
						message.what = CHANGE_SOCKET_INIT_LAYOUT;
						message.obj = false;
						mHandler.sendMessage(message);
					}

					@Override
					public void onFailure() {
						Message message = new Message();
						message.what = CHANGE_SOCKET_INIT_LAYOUT;
						message.obj = true;
						mHandler.sendMessage(message);
					}

				});
			}
			break;
		case R.id.message_list_search_layout:
			// 消息列表搜索
			Intent searchList = new Intent(getActivity(),
					MessageListSearchActivity.class);
			startActivity(searchList);
			break;
		case R.id.btn_service_rank:
			SylalinApplication.getInstance().gotoRankActivity(null);
			break;
		}
	}

	/**
	 * Marks the class as reported and updates its row before the server replies. If the request
	 * fails (non-zero code), the flag is set back to 0 and the row updated again.
	 * insertGroupsIntoTab matches the row by group id.
	 */
	public void setReport(final Groups groups) {
		groups.setIsReport(1);
		insertGroupsIntoTab(groups);
		PsAuthenServiceL.PostSetReportRequest(groups.getGroupId(),
				new RequestListener() {
					@Override
					public void onResult(int resultCode, Object object) {
						if (resultCode != 0) {
							groups.setIsReport(0);
							insertGroupsIntoTab(groups);
						}
					}
				});
	}

	/**
	 * Rebuilds group rows from messages that have no group. It shows loading before starting and
	 * hides it after finishing. Each rebuilt group is saved and posted as a MessageGroupEvent,
	 * which onEventMainThread applies to the list through insertGroupsIntoTab.
	 */
	private class RefillDbTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected void onPreExecute() {
			showLoading();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			RefillDb();
			return null;
		}

		private void RefillDb() {
			List<database.Message> lostMessages = MessageFunctionRepository
					.getLostMessage();
			if ((lostMessages != null) && (lostMessages.size() != 0)) {
				for (database.Message message : lostMessages) {
					Groups groups = new Groups();
					database.User lastMsgUser = UserFunctionRepository
							.getUserByUserId(message.getUserId());
					groups.setGroupId(message.getGroupId());
					groups.setCreateTime(message.getCreateTime());
					// A private message becomes a single chat (type 0) named after the sender, or
					// "" if the sender is unknown. Any other message becomes a class (type 1).
					if (message.getIsPrivate()) {
						if (lastMsgUser != null) {
							groups.setName(lastMsgUser.getRealName());
						} else {
							groups.setName("");
						}
						groups.setTargetId(message.getUserId());
						groups.setGroupType(0);
					} else {
						groups.setGroupType(1);
					}
					groups.setGroupAssistantType("0");
					groups.setIsMute(false);
					// A fresh Groups starts the count here. The count goes up by one only when the
					// message's group is not the room currently open and the sender is known and
					// is not the current user.
					if (groups.getUnReadNum() < 1) {
						groups.setUnReadNum(0);
					}
					groups.setLastMsg(message);
					groups.setLastMsgId(message.getMessageId());
					if (PsPushUserData.getCurrentRoomId() != message
							.getGroupId()) {
						if ((lastMsgUser != null)
								&& !(lastMsgUser.getUserId()
										.equals(PsPushUserData.getUserId()))) {
							groups.setUnReadNum(groups.getUnReadNum() + 1);
						}
					}
					GroupRepository.insertOrUpdate(groups);
					MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
					messageGroupEvent.setGroups(groups);
					EventBus.getDefault().post(messageGroupEvent);
				}
				// Reports how many lost messages were restored, formatting the count into the
				// result string.
				SylalinToast.toastShow(String.format(SylalinApplication
						.getInstance().getResources()
						.getString(R.string.get_lost_message_result),
						lostMessages.size()));
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissLoading();
			super.onPostExecute(result);
			this.cancel(true);
		}
	}

	private void updateSendTop(Groups group) {
		// Only chats that were muted or pinned (isTop == 0) call the server with the target id.
		// The loading indicator is hidden on either outcome.
		if (group.getIsMute() || group.getIsTop() == 0) {
			showLoading();
			ChatRomManager.updateSendTop(group.getTargetId(),
					new UtanCallback<String>(String.class) {
						@Override
						public void onSuccess(String res) {
							dismissLoading();
						}

						@Override
						public void onError(int code, String errMsg) {
							dismissLoading();
						}
					});

		}

	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chat_room_list_title:
			new AlertDialog.Builder(getActivity())
					.setMessage(
							SylalinApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.get_lost_message_confirm))
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Recovery starts only after the user confirms in the dialog.
									new RefillDbTask().execute();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
			;
		}
		return true;
	}
}
