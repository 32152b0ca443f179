/*
 * Shows the chat tab's group list. On view creation a background task reads groups and the latest
 * system message from the repositories, orders them into one mixed list, tags each entry with the
 * row view class that draws it, and keeps the result in mNormalGroupsList. Header clicks open the
 * rank or search screens or request the chatroom list. A long press on the title rebuilds group
 * rows from lost messages and posts each rebuilt group on EventBus. EventBus registration spans
 * onCreate to onDestroy; view binding spans onCreateView to onDestroyView.
 */
package com.sylalin.app.ui.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.chat.GroupAssistantActivity;
import com.sylalin.app.ui.message.SystemMessageActivity;
import com.sylalin.app.ui.search.MessageListSearchActivity;
import com.sylalin.app.ui.search.recycleadapter.FullyLinearLayoutManager;
import com.sylalin.app.utils.ClickUtils;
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

public class TabChatGroup1 extends LoftFragment implements View.OnClickListener, View.OnLongClickListener {
	@Bind(R.id.btn_top_bar_center)
	ImageView btnTopBarCenter;
	@Bind(R.id.unpay_num_hint)
	ImageView unpayNumHint;
	@Bind(R.id.rl_user_detail)
	RelativeLayout rlUserDetail;
	@Bind(R.id.tv_chat_room_list_title)
	TextView tvChatRoomListTitle;
	@Bind(R.id.btn_service_rank)
	Button btnServiceRank;

	@Bind(R.id.chat_room_title_bar)
	RelativeLayout chatRoomTitleBar;//标题栏

	@Bind(R.id.message_list_search_image)
	ImageView messageListSearchImage;
	@Bind(R.id.message_list_search_layout)
	RelativeLayout messageListSearchLayout;
	@Bind(R.id.rl_unconnected_warn)
	RelativeLayout rlUnconnectedWarn;
	@Bind(R.id.lv_message_list)
	RecyclerView lvMessageList;
	@Bind(R.id.btn_socket_not_init)
	SimpleDraweeView btnSocketNotInit;
	@Bind(R.id.rl_socket_not_init)
	RelativeLayout rlSocketNotInit;
	private CustomDialog mDelDialog;
	/**
	 * Holds the latest mixed list of Groups and SystemMessage entries, replaced as a whole by
	 * getGroupList on the loader task's worker thread.
	 */
	private List<Object> mNormalGroupsList;
	/**
	 * Message codes for mHandler; CHANGE_SOCKET_INIT_LAYOUT carries a Boolean in obj that is true
	 * when the chatroom list request failed and false when it succeeded.
	 */
	private final static int CHANGE_SOCKET_INIT_LAYOUT = 24;
	private final static int GO_TO_CHATROOM = 1;
	private final static int REFRESH_GROUP_LIST = 21;
	private final static int REFRESH_TITLE_BAR = 22;
	private final static int NIGHT_REFRESH_VIEW = 23;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here rather than in onCreateView keeps the subscription alive across view
		// teardown and recreation, matching the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chatroom_groups, container, false);
		// Binding has to come before initView, which dereferences several bound fields, and before
		// the loader task starts.
		ButterKnife.bind(this,view);
		initView(view);
		// The list is rebuilt every time the view is created, and the repository reads happen off
		// the main thread inside the task.
		new GetGroupListTask().execute();
		return view;

	}


	private class GetGroupListTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			getMessageGroupList();
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			cancel(true);
		}
	}
	/**
	 * Builds the list in a fixed order. As an example, take no joined class, some folder groups,
	 * and normal groups A (isTop 0), B (isTop 1), C (isTop 0). The placeholder gives [P], the
	 * assistant makes [P, Asst], A goes to the front as [A, P, Asst], B is appended, and C goes to
	 * the front again. The final list is [C, A, P, Asst, B, Sys].
	 */
	private void getMessageGroupList(){
		List<Object> groupsList = new ArrayList<Object>();
		// A bare Groups of type 2 stands in for the join-class row when the user has no class; it
		// carries no other data.
		if (!PsPushUserData.getIsHaveClass()){
			Groups groups = new Groups();
			groups.setGroupType(2);
			groupsList.add(groups);
		}
		List<Groups> folderGroupsList = GroupFunctionRepository.getAllFolderGroups();
		if (folderGroupsList.size() != 0) {
			groupsList.add(createGroupAssistant(folderGroupsList));
		}
		List<Groups> normalGroupsList = GroupFunctionRepository.getAllNormalGroups();
		// Entries with isTop 0 are each inserted at index 0, so they end up ahead of everything
		// else in reverse repository order, while other values are appended in order; a null isTop
		// throws on unboxing.
		for(Groups mGroups : normalGroupsList){
			if (mGroups.getIsTop().intValue() == 0){
				groupsList.add(0,mGroups);
			}else {
				groupsList.add(mGroups);
			}
		}
		SystemMessage systemMessage = SystemMessageFunctionRepository.getLastSystemMessage();
		// The system message is only appended when one exists, always last, with its count taken
		// from the stored unread number rather than from the message itself.
		if(systemMessage != null){
			int msgNum = PsPushUserData.getSysMsgUnreadNum();
			systemMessage.setMsgNum(msgNum);
			groupsList.add(systemMessage);
		}
		this.getGroupList(groupsList);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View parentView) {

		lvMessageList.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
		// One delete dialog is created per view; it is rebuilt whenever the view is recreated.
		mDelDialog = new CustomDialog(getActivity(), new DialogDelete(getActivity()));
		btnSocketNotInit.setOnClickListener(this);
		btnServiceRank.setOnClickListener(this);
		messageListSearchLayout.setOnClickListener(this);
		// Only the title has a long-press handler; it opens the lost-message recovery prompt in
		// onLongClick.
		tvChatRoomListTitle.setOnLongClickListener(this);

	}



	private void setTitle(int status) {

		String statusStr = "";
		switch (status) {
		case -1:
			statusStr = getString(R.string.message_unconnect);
			break;
		case 1:
			statusStr = getString(R.string.message_connecting);
			break;
		case 2:
			statusStr = getString(R.string.message_receivering);
			break;
		default:
			break;
		}

		StringBuffer title = new StringBuffer(getString(R.string.tab01_message_list_title));
		if (!TextUtils.isEmpty(statusStr)) {
			title.append("(");
			title.append(statusStr);
			title.append(")");
		}
		Message msg = new Message();
		msg.what = REFRESH_TITLE_BAR;
		msg.arg1 = status;
		msg.obj = title;
		mHandler.sendMessageDelayed(msg, 2000);
	}

	/**
	 * Assigns the row view class by type. Type 2 is the join-class row, type 3 the group-chat row,
	 * and everything else is a chat-room row, or a not-open row when groupStatus is 1. The type
	 * check runs only for entries that are not the assistant. A null groupType throws during
	 * unboxing.
	 */
	private void getGroupList(List<Object> groupsList) {
		// A null list leaves mNormalGroupsList untouched.
		if (groupsList != null) {
			for(Object mGroup : groupsList){
				if(mGroup instanceof Groups){
					Groups groups = (Groups)mGroup;
					// Testing the assistant marker first keeps the synthetic entry from
					// createGroupAssistant, which never sets groupType, away from the intValue
					// calls below.
					if(!TextUtils.isEmpty(groups.getGroupAssistantType()) && groups.getGroupAssistantType().equals("1")){
						groups.setViewName(ItemGroupAssistantView.class.getName());
					}else if (groups.getGroupType().intValue() ==2){
						groups.setViewName(ItemJoinClassView.class.getName());
					}else if(groups.getGroupType().intValue() == 3){
						groups.setViewName(ItemChatRoomGroupChatView.class.getName());
					}else {
						if(groups.getGroupStatus().intValue() == 1){
							groups.setViewName(ItemNoopenClassView.class.getName());
						}else {
							groups.setViewName(ItemChatRoomView.class.getName());
						}
					}
				}else if(mGroup instanceof SystemMessage){
					SystemMessage systemMessageCache = (SystemMessage)mGroup;
					systemMessageCache.setViewName(ItemChatRoomSysMsgView.class.getName());
				}
			}
			// The old list is cleared before the reference is swapped, so any other holder of that
			// list sees it empty afterwards.
			if(mNormalGroupsList != null){
				mNormalGroupsList.clear();
			}
			mNormalGroupsList = groupsList;

		}
	}

	private List<Object> replaceFolderGroups(List<Object> groupsList) {

		boolean isReplaceFolderGroups = false;
		Iterator<Object> iterator = groupsList.iterator();
		while (iterator.hasNext()) {
			Object mObj = iterator.next();
			if(mObj instanceof Groups){
				Groups mGroup = (Groups) mObj;
				if (mGroup.getGroupType().intValue() == 1){
					isReplaceFolderGroups = true;
				}
				if(!TextUtils.isEmpty(mGroup.getGroupAssistantType()) && mGroup.getGroupAssistantType().equals("1")){
					iterator.remove();
				}
			}
		}
		List<Groups> folderGroupsList = GroupFunctionRepository.getAllFolderGroups();
		if (folderGroupsList.size() != 0) {
			groupsList.add(0, createGroupAssistant(folderGroupsList));
		}
		if (!isReplaceFolderGroups){
			Groups groups = new Groups();
			groups.setGroupType(2);
			groupsList.add(groups);
		}
		return groupsList;
	}

	/**
	 * Condenses all folder groups into one assistant entry marked with groupAssistantType "1". It
	 * also publishes the folder count and summed unread count to the application. For example, X
	 * with createTime 0, updateTime 500 and 2 unread, plus Y with createTime 300 and 3 unread,
	 * gives an entry with time 500, X's name and last message, and 5 unread.
	 */
	private Groups createGroupAssistant(List<Groups> folderGroupsList) {
		SylalinApplication.getInstance().setTotalFolderGroupsNumber(
		        folderGroupsList.size());

		Groups groups = new Groups();
		groups.setGroupAssistantType("1");

		int totalFromGroupUnreadLegth = 0;
		long createTime = 0;
		long latTime = 0;
		long lastMsgId = 0;
		String msgContent = "";
		String fromGroupName = "";
		for (Groups group : folderGroupsList) {
			// A zero createTime falls back to updateTime; a null in either field throws on
			// unboxing.
			if (group.getCreateTime().longValue() != 0) {
				latTime = group.getCreateTime();
			} else {
				latTime = group.getUpdateTime();
			}
			// The comparison is strict, so on equal times the earlier group in the list keeps its
			// name and message. If every time is 0, the entry keeps empty strings and id 0.
			if (createTime < latTime) {
				createTime = latTime;
				msgContent = group.getLastMsgContent();
				fromGroupName = group.getName();
				lastMsgId = group.getLastMsgId();
			}
			totalFromGroupUnreadLegth += group.getUnReadNum().intValue();

		}

		SylalinApplication.getInstance().setTotalFolderUnreadNumber(
		        totalFromGroupUnreadLegth);

		groups.setUnReadNum(totalFromGroupUnreadLegth);
		groups.setLastMsgContent(msgContent);
		groups.setName(fromGroupName);
		groups.setCreateTime(createTime);
		groups.setLastMsgId(lastMsgId);
		return groups;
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
	public void onRefresh(Object obj) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFocus() {

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBlur() {
	}
	@Override
	public void onClick(View v) {
		// Each case here depends on the ids that initView registered this fragment for.
		switch (v.getId()){
			case R.id.btn_socket_not_init:
				// Rapid repeat taps are dropped so that only one chatroom list request starts per
				// burst.
				if (!ClickUtils.isFastClick()){
					// The request callbacks only post CHANGE_SOCKET_INIT_LAYOUT to mHandler and
					// touch no views themselves.
					StartupAPI.getListOfChatroom(new StartRequestCallback() {
						@Override
						public void onSuccess() {
							Message msg = new Message();
							msg.what = CHANGE_SOCKET_INIT_LAYOUT;
							msg.obj = false;
							mHandler.sendMessage(msg);
						}
						@Override
						public void onFailure() {
							Message msg = new Message();
							msg.what = CHANGE_SOCKET_INIT_LAYOUT;
							msg.obj = true;
							mHandler.sendMessage(msg);
						}
					});
				}
				break;
			case R.id.btn_service_rank:
				SylalinApplication.getInstance().gotoRankActivity(null);
				break;
			case R.id.message_list_search_layout:
				Intent intent = new Intent(getActivity(), MessageListSearchActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns true for every view, so any long press routed here is consumed even when no case
		// matches.
		switch (v.getId()) {
			case R.id.tv_chat_room_list_title:
				new AlertDialog.Builder(getActivity())
						.setMessage(SylalinApplication.getInstance().getResources()
								.getString(R.string.get_lost_message_confirm))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								dialog.dismiss();
								// The dialog is dismissed before the task starts, so the task's
								// own loading indicator replaces it.
								new RefillDbTask().execute();
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create().show();
				;
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	private class RefillDbTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			// Shown on the main thread before any work starts, and paired with dismissLoading in
			// onPostExecute.
			showLoading();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			RefillDb();
			return null;
		}

		private void RefillDb() {
			List<database.Message> lostMessageList = MessageFunctionRepository.getLostMessage();
			// With nothing lost, the method returns without writing groups or showing a toast.
			if (lostMessageList == null || lostMessageList.size() == 0) {
				return;
			}
			for (database.Message lostMessage : lostMessageList) {
				Groups groups = new Groups();
				User u = UserFunctionRepository.getUserByUserId(lostMessage.getUserId());
				groups.setGroupId(lostMessage.getGroupId());
				groups.setCreateTime(lostMessage.getCreateTime());
				// Private messages become type 0 rows named after the sender, using an empty name
				// when the user is not stored locally, with the sender as target. Other messages
				// become type 1 rows.
				if (lostMessage.getIsPrivate()) {
					if (u != null)
						groups.setName(u.getRealName());
					else groups.setName("");

					groups.setTargetId(lostMessage.getUserId());
					groups.setGroupType(0);
				} else {
					groups.setGroupType(1);
				}
				// Marks the rebuilt row as an ordinary group rather than the folder assistant,
				// whose marker is "1".
				groups.setGroupAssistantType("0");
				groups.setIsMute(false);
				if (groups.getUnReadNum() < 1) {
					groups.setUnReadNum(0);
				}
				groups.setLastMsg(lostMessage);
				groups.setLastMsgId(lostMessage.getMessageId());
				// One unread is added only when the message is outside the room currently open and
				// its sender is a known user other than the current one.
				if (PsPushUserData.getCurrentRoomId() != lostMessage.getGroupId()) {
					if (u != null && !u.getUserId().equals(PsPushUserData.getUserId())) {
						groups.setUnReadNum(groups.getUnReadNum() + 1);
					}
				}
				// Each group is stored before its event is posted, so subscribers see the updated
				// row if they query the repository.
				GroupRepository.insertOrUpdate(groups);
				MessageGroupEvent mGroupsEvent = new MessageGroupEvent();
				mGroupsEvent.setGroups(groups);
				EventBus.getDefault().post(mGroupsEvent);
			}
			// The reported count is the number of lost messages, not distinct groups; several
			// messages for one group each update that same group.
			SylalinToast.toastShow(String.format(
					SylalinApplication.getInstance().getResources().getString(R.string.get_lost_message_result),
					lostMessageList.size()));
		}
		@Override
		protected void onPostExecute(Object o) {
			// Runs whether or not anything was recovered, so the indicator from onPreExecute is
			// always removed.
			dismissLoading();
			super.onPostExecute(o);
			cancel(true);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};
	private void updateSendTop(Groups groups){
		if (groups.getIsMute() || groups.getIsTop() == 0){
			showLoading();
			ChatRomManager.updateSendTop(groups.getTargetId(), new UtanCallback<String>(String.class) {
				@Override
				public void onSuccess(String response) {
					dismissLoading();
				}
				@Override
				public void onError(int errorCode, String msg) {
					dismissLoading();
				}
			});
		}
	}
}
