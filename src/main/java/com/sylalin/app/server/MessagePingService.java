/*
 * Keeps a background socket connection open through ConnectionManager, reads protobuf packets from
 * it on a worker thread, stores their content through the repository classes and republishes it as
 * EventBus events. onCreate takes a partial wake lock, registers a broadcast receiver, starts a
 * one-second Timer watchdog and, after 5 s, calls realPingRequest, whose thread connects and then
 * calls receiverSocketMsg in a loop while the socket stays connected. The watchdog and the connect
 * thread share the flags mIsConnectSocketing, mIsReceiverOk, mIsReceiverHeartReply and
 * mHasRestartMessageAlreadyBeenSent, plus the counters mReceiverMessageCount and unReadMsgNum.
 * Together these decide when the unread backlog after a connect is drained, when heartbeats go
 * out, when the socket is dropped and when a reconnect is posted through mHandler. onDestroy
 * undoes the setup and closes the socket.
 */
package com.sylalin.app.server;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessageV3;
import com.sylalin.ams.socket.ConnectionManager;
import com.sylalin.app.Constants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SystemManager;
import com.sylalin.app.daka.display.fragment.sport.AddSportRecordActivity;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.chatRoom.SocketMsgInfo;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.event.ChangeSocketStatusEvent;
import com.sylalin.app.event.ClearUnReadEvent;
import com.sylalin.app.event.GroupListEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.MsgDeleteEvent;
import com.sylalin.app.event.NoticeMsgEvent;
import com.sylalin.app.event.RefreshUserDetailEvent;
import com.sylalin.app.event.SystemMessageEvent;
import com.sylalin.app.event.UdouAddEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Logger;
import com.sylalin.app.mvpModel.MatchUrlToRyxModel;
import com.sylalin.app.mvpPresenters.MatchUrlToRyxImpl;
import com.sylalin.app.mvpView.MatchUrlToRyxView;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.NotificationUtils;
import com.sylalin.app.utils.data.ParseDataUtils;
import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.app.utils.group.GroupUtils;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.sylalin.app.utils.network.NetworkUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.db.repository.base.MessageRepository;
import com.sylalin.db.repository.base.SystemMessageRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.SystemMessageFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

import database.Groups;
import database.HtmlData;
import database.Notice;
import database.SystemMessage;
import database.User;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class MessagePingService extends Service {
	/**
	 * Handler message codes: MSG_RESTART_CONNECT drives a reconnect in mHandler, and
	 * MSG_SHOW_TOAST carries a String to show.
	 */
	private final int MSG_RESTART_CONNECT = 101;
	private final int MSG_SHOW_TOAST = 102;
	private MessageSendReceiver mMessageSendReceiver;
	/**
	 * Retry delay after a failed connect in realPingRequest (10 s); RECONNECT_PERIOD is the
	 * shorter delay the watchdog uses when it finds the socket down.
	 */
	private final static long DEFAULT_SOCKET_RETRY_TIME = 10000;
	/**
	 * Held from onCreate until onDestroy so the CPU keeps running the socket thread and the Timer
	 * while the screen is off.
	 */
	PowerManager.WakeLock wakeLock = null;
	private long RECONNECT_PERIOD = 5000;// 5s
	private NotificationManager mNotificationManager;
	/**
	 * Set in onDestroy so that a MSG_RESTART_CONNECT still queued after teardown does not
	 * reconnect.
	 */
	private boolean mIsCloseService = false;
	/**
	 * mTimer and mTimerTask are created in startTimer and nulled together in stopTimer; startTimer
	 * schedules only when it builds a new task, so a restart needs stopTimer first.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	/**
	 * Wall-clock time of the last successful createConnection; the watchdog measures the 60 s
	 * backlog limit and the 3 s refresh steps from it.
	 */
	private long mSocketConnectTimes = 0;

	/**
	 * Keeps at most one MSG_RESTART_CONNECT pending; it is cleared when the handler runs it, or in
	 * realPingRequest's finally block when none is queued.
	 */
	private boolean mHasRestartMessageAlreadyBeenSent = false;// 是否已发送重连消息

	/**
	 * False after each connect until the unread backlog is drained, or the server reports zero
	 * unread; heartbeats are sent only while it is true.
	 */
	private boolean mIsReceiverOk = false;
	/**
	 * True while createConnection is running; it blocks watchdog heartbeats, restart requests and
	 * closeSocket during a connect.
	 */
	private boolean mIsConnectSocketing = false;
	/**
	 * Cleared each time a heartbeat is sent and set when a HEARTBEAT_REQ_PKG arrives; the watchdog
	 * closes the socket if it is still false 10 s or more after the last heartbeat time.
	 */
	private boolean mIsReceiverHeartReply = false;

	/**
	 * Counts EVENT_NOTIFICATION_REQ_PKG and SYSTEM_MESSAGE_REQ_PKG packets and is reset to 0 only
	 * by a subscribe ack with a non-zero unread count. Compared with unReadMsgNum: below means
	 * backlog still arriving, equal means the last backlog message, above means live traffic.
	 */
	private int mReceiverMessageCount = 0;// 当前接收的消息数
	/**
	 * Number shown in the notification text; incremented per notified message and zeroed by
	 * ClearUnReadEvent.
	 */
	private int mNewMessageCount = 0;// 通知栏显示的新消息

	private boolean isScreenOn = true;

	/**
	 * Taken from the subscribe ack and zeroed on every connect, so without a backlog every
	 * received message already counts as live.
	 */
	private int unReadMsgNum = 0;// socket上有几条消息

	/**
	 * Static so other classes can check whether the service is running; true between onCreate and
	 * onDestroy.
	 */
	public static boolean isStartService = false;

	/**
	 * Creates and acquires a lock only when none is held, so repeated calls never stack
	 * acquisitions; releaseWakeLock nulls the field so a later call can take a new one.
	 */
	private void acquireWakeLock() {
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm
					.newWakeLock(
							PowerManager.PARTIAL_WAKE_LOCK
									| PowerManager.ON_AFTER_RELEASE,
							"PostLocationService");
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}

	private void releaseWakeLock() {
		if (null != wakeLock) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Cached user id, filled in onCreate; getCurrentUserId reads it again from PsPushUserData
	 * while it is still empty.
	 */
	private String currentUserId = "";

	@Override
	public void onCreate() {
		super.onCreate();

		// Registration is what delivers ClearUnReadEvent and Entry to the onEventMainThread
		// methods; onDestroy unregisters.
		EventBus.getDefault().register(this);
		isStartService = true;
		currentUserId = PsPushUserData.getUserId();

		acquireWakeLock();
		initReceiver();

		// The room list is built at startup only when the application reports chatrooms.
		if (SylalinApplication.getInstance().isChatroomNotEmpty()) {
			getGroupMsgsList();
		}
		mIsCloseService = false;
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The watchdog's first tick is 10 s away, while the first connect runs after 5 s on the
		// main-thread handler, so a connect is normally underway before the first check.
		startTimer();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				realPingRequest();
			}
		}, 5000);
	}

	/**
	 * Builds the room list on an AsyncTask background thread so that the repository reads stay off
	 * the caller's thread.
	 */
	private void getGroupMsgsList() {
		new GetGroupListTask().execute();
	}

	private String getCurrentUserId() {
		if (TextUtils.isEmpty(currentUserId)) {
			currentUserId = PsPushUserData.getUserId();
		}
		return currentUserId;
	}

	/**
	 * Builds the mixed room list and posts it as a GroupListEvent: the folder assistant entry,
	 * then normal groups, then the last system message. Groups with isTop 0 are inserted at index
	 * 0 and the rest appended. Example: folder groups exist, and the groups are A(0), B(1), C(0).
	 * The list goes [asst], [A, asst], [A, asst, B], [C, A, asst, B], and the system message comes
	 * last.
	 */
	private void getMessageGroupList() {
		List<Object> obj = new ArrayList<Object>();
		SystemMessage msg = SystemMessageFunctionRepository
				.getLastSystemMessage();
		List<Groups> groups = GroupFunctionRepository.getAllNormalGroups();
		// When there are no normal groups, the posted list holds at most the system message.
		if (groups.size() == 0) {// 用户无班级聊天室
			if (!PsPushUserData.getUser().isBill()) {// 群发账号不添加自由房间
				Groups group = new Groups();
				group.setGroupType(2);// 群发房间为自由房间
			}
		} else {
			List<Groups> folderGroups = GroupFunctionRepository
					.getAllFolderGroups();
			if (folderGroups.size() != 0) {// 判断是否有消息目录房间
				obj.add(GroupUtils.createGroupAssistant(folderGroups));
			}
			List<Groups> alreadyJoinGroupsGroups = GroupFunctionRepository
					.getAllNormalGroups();// 获得所有好友和班级
			for (Groups group : alreadyJoinGroupsGroups) {
				if (group.getIsTop() == 0) {// 判断聊天室是否置顶
					obj.add(0, group);// 未置顶放最前面
				} else
					obj.add(group);
			}
		}
		if (msg != null) {
			// The system message carries the stored unread count so the list row can show it.
			int msgNum = PsPushUserData.getSysMsgUnreadNum();
			msg.setMsgNum(msgNum);
			obj.add(msg);// 最后添加系统消息
		}
		GroupListEvent event = new GroupListEvent();
		event.setGroups(obj);
		EventBus.getDefault().post(event);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Hands out the running service instance to a holder of this binder.
	 */
	public class MyBinder extends Binder {
		public MessagePingService getService() {
			return MessagePingService.this;
		}
	}

	/**
	 * Built with the no-argument constructor on the thread that creates the service (the main
	 * thread), so restarts, toasts and delayed dialogs run there.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESTART_CONNECT:
				// Cleared first so that a new restart can be queued while this one is being
				// handled.
				mHasRestartMessageAlreadyBeenSent = false;
				// Skipped once the service is destroyed or the socket has reconnected. Restarting
				// the timer gives the new connection a fresh 10 s before the first watchdog check.
				if (!mIsCloseService && !ConnectionManager.isConnected()) {
					stopTimer();
					startTimer();

					// Without a network nothing more happens here; the watchdog asks for the next
					// restart only once the network is available.
					if (NetworkUtils.isNetworkAvailable(MessagePingService.this))
						realPingRequest();
				}
				break;
			case MSG_SHOW_TOAST:
				String showData = (String) msg.obj;
				SylalinToast.toastShow(showData);
				break;
			}
		}
	};

	/**
	 * Cancels and drops both the Timer and its task so that startTimer can build and schedule
	 * fresh ones.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	public void onEventMainThread(Entry event) {
	}

	/**
	 * Restarts the notification count once the user has cleared their unread messages.
	 */
	public void onEventMainThread(ClearUnReadEvent event) {
		mNewMessageCount = 0;
	}

	/**
	 * Watchdog that runs every second on the Timer's own thread. While disconnected it requests
	 * reconnects. While connected it first waits for the unread backlog and then manages
	 * heartbeats.
	 */
	private void startTimer() {
		if (mTimer == null)
			mTimer = new Timer();

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					try {
						// A reconnect is requested every tick, but sendRestartConnectMessage
						// ignores repeats while one is pending or a connect is running.
						if (!ConnectionManager.isConnected()) {
							if (NetworkUtils
									.isNetworkAvailable(MessagePingService.this))
								sendRestartConnectMessage(RECONNECT_PERIOD);
						} else {
							long currentSocketTimes = System
									.currentTimeMillis();
							// The backlog is done once the received count reaches the server's
							// unread count; with unReadMsgNum 0 this is true at once.
							boolean isRecerverOk = (mReceiverMessageCount >= unReadMsgNum ? true
									: false);
							boolean isRecerverTimeOut = (currentSocketTimes
									- mSocketConnectTimes > 60 * 1000) ? true
									: false;
							if (!isRecerverOk) {
								// After 60 s of undrained backlog, the list is refreshed and the
								// socket closed. The receive loop then ends, and the next tick
								// sees the socket down and posts a reconnect.
								if (isRecerverTimeOut) {
									getGroupMsgsList();// 刷新未读数
									ConnectionManager.closeSocket("60s未读消息未收取完");
									return;
								} else {
									// Whole seconds since connect; for example 6400 ms gives 6,
									// and 6 % 3 == 0, so status 4 is posted and the list
									// refreshed. Status 2 follows on every waiting tick.
									if (((currentSocketTimes - mSocketConnectTimes) / 1000) % 3 == 0) {
										resetStatus(4);
										getGroupMsgsList();
									}
									resetStatus(2);
									return;
								}
							} else
								sendPostReceiverOk();

							long currentHeartTmes = System
									.currentTimeMillis();
							// Elapsed time since ConnectionManager.mLastHeartTrackTimes. At 30 s
							// or more a new heartbeat is sent, unless a connect is running. From
							// 10 s up to 30 s with no HEARTBEAT_REQ_PKG reply, the socket is
							// closed; for example at 12 s with no reply.
							long lastHeartDataTimes = ConnectionManager.mLastHeartTrackTimes;
							long mSendingDataTimes = currentHeartTmes
									- lastHeartDataTimes;
							if (mSendingDataTimes >= 30 * 1000) {
								if (!mIsConnectSocketing)
									sendHeartPostData();
							} else {
								if (mSendingDataTimes >= 10 * 1000
										&& !mIsReceiverHeartReply)
									ConnectionManager.closeSocket("10秒钟未收到hello请求结果");
							}
						}
					} catch (Exception e) {
						// Exceptions are caught so the Timer thread survives; an exception
						// escaping a TimerTask would end the java.util.Timer.
						e.printStackTrace();
					}

				}
			};

			// First run after 10 s, then a one-second fixed-delay period.
			if (mTimer != null && mTimerTask != null) {
				mTimer.schedule(mTimerTask, 10000, 1 * 1000);
			}

		}
	}

	/**
	 * Marks the receiver ready, posts status 3 and sends the first heartbeat; does nothing while
	 * already ready, so this happens once per drained connect.
	 */
	private void sendPostReceiverOk() {
		if (!mIsReceiverOk) {
			mIsReceiverOk = true;// 已准备完毕
			resetStatus(3);
			sendHeartPostData();
		}
	}

	/**
	 * No-op while a connect is running or a restart is already pending; a delay of 0 or less posts
	 * the message immediately.
	 */
	private void sendRestartConnectMessage(long delayedTime) {
		if (!mIsConnectSocketing && !mHasRestartMessageAlreadyBeenSent) {
			mHasRestartMessageAlreadyBeenSent = true;
			if (delayedTime > 0)
				mHandler.sendEmptyMessageDelayed(MSG_RESTART_CONNECT,
						delayedTime);
			else
				mHandler.sendEmptyMessage(MSG_RESTART_CONNECT);
		}
	}

	/**
	 * Posts status -1 and closes the socket, unless a connect is in progress.
	 */
	public void closeSocket(String errorMsg) {
		if (!mIsConnectSocketing) {
			resetStatus(-1);
			ConnectionManager.closeSocket(errorMsg);
		}
	}

	/**
	 * Sends only when the receiver is ready. A send failure closes the socket, which the watchdog
	 * then treats as a disconnect.
	 */
	private void sendHeartPostData() {
		try {
			if (mIsReceiverOk) {
				mIsReceiverHeartReply = false;
				ConnectionManager.sendHeartData();
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeSocket("TimeoutException 心跳发送超时关闭 " + e.getMessage());
		}
	}

	/**
	 * 将消息内容分发各个监听事件
	 *
	 * @throws IOException
	 */
	private synchronized void receiverSocketMsg() throws IOException {
		// ConnectionManager.getMsg receives socket data and passes parsed packets to this
		// listener; an IOException thrown here ends the receive loop in realPingRequest and leads
		// to a retry.
		ConnectionManager.getMsg(new ParserSocketMsgListener() {

			@Override
			public void onResult(GeneratedMessageV3 message) {
				if (message != null) {
					// Notification packets count toward the backlog. parseJsonReturn returns an
					// object whose class depends on the event id, so each case casts it to what it
					// expects.
					if (message instanceof SocketMsgInfo.EVENT_NOTIFICATION_REQ_PKG) {
						mReceiverMessageCount++;
						SocketMsgInfo.EVENT_NOTIFICATION_REQ_PKG notiPkg = (SocketMsgInfo.EVENT_NOTIFICATION_REQ_PKG) message;
						Object obj = MessageUtils.parseJsonReturn(notiPkg);
						switch (notiPkg.getEventId()) {
						// These event ids all take the chat message path; a parsed group id of 0
						// is replaced by the packet's own group id before parseMessage stores it.
						case 3:// 聊天消息
						case 4:
						case 9:
						case 10:
						case 15:
						case 20:
							database.Message msg = (database.Message) obj;
							if (msg.getGroupId() == 0)
								msg.setGroupId(Long.valueOf(String
										.valueOf(notiPkg.getGroupId())));
							parseMessage(msg);
							break;
						// Reloads the room list from the server and inserts or updates the member
						// described in the packet data.
						case 6:
							getListOfChatRoom();// 更新聊天室
							addOrdeleMemberofGroups(notiPkg.getData());
							break;
						case 7:
							Groups groups = (Groups) obj;
							// operateType 0 posts the group as an update; 1 marks the user as
							// having a class and rebuilds the room list on this socket thread;
							// other values are ignored.
							switch (groups.getOperateType()) {
							case 0:
								MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
								messageGroupEvent.setGroups(groups);
								EventBus.getDefault().post(messageGroupEvent);
								break;
							case 1:
								PsPushUserData.setIsHaveClass(true);
								getMessageGroupList();
								break;
							}
							break;
						case 8:
							long groupId = MessageUtils.parseMsgGroupId(notiPkg
									.getData());
							// A parsed group id of 0 means nothing usable arrived, so no data is
							// saved and no refresh is made.
							if (groupId != 0) {
								saveClassDataInfo(groupId);
								getGroupMsgsList();
							}
							break;
						case 11:
							PsPushUserData.setIsBill(true);
							break;
						case 12:// 删除消息
							database.Message msgData = MessageUtils
									.parseDelMsgSocketJson(notiPkg.getData());
								// Deletes only a message from another user, or any message when
								// the current user's type is 1; sendMsgDelEventBus then applies
								// its own check before posting events.
								if (msgData != null
										&& (!msgData.getUserId().equals(
												getCurrentUserId()) || (PsPushUserData
												.getUser().getUserType() == 1))) {
									MessageFunctionRepository.deleteMessage(msgData);
									sendMsgDelEventBus(msgData);
								}
							break;
						case 17:
							parseUdouJSon(notiPkg.getData());

							break;
						case 19:
							// Posts the group as an update only when the parsed object is present.
							Groups groupss = (Groups) obj;
							if (groupss != null) {
								MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
								messageGroupEvent.setGroups(groupss);
								EventBus.getDefault().post(messageGroupEvent);
							}
							break;
						case 1:
						case 2:
							//接收通知消息
							Notice notice = MessageUtils.parseNoticesJson(notiPkg);
							NoticeMsgEvent noticeMsgEvent = new NoticeMsgEvent();
							noticeMsgEvent.setNotice(notice);
							EventBus.getDefault().post(noticeMsgEvent);
							break;
						case 23:
							parseUserHiden(notiPkg.getData());
							break;
						}
					}else if(message instanceof SocketMsgInfo.GROUP_SUBSCRIBE_ACK_PKG){//收到socket认证确认
						// Subscribe ack. errorCode 0 with a non-zero unread count starts a
						// backlog: for example, unread 3 resets the counter so that messages 1 and
						// 2 are backlog, 3 finishes it and 4 onward are live. errorCode 0 with
						// zero unread marks the receiver ready at once. Other codes besides -1 are
						// ignored.
						SocketMsgInfo.GROUP_SUBSCRIBE_ACK_PKG notiPkg = (SocketMsgInfo.GROUP_SUBSCRIBE_ACK_PKG) message;
						if (notiPkg.getErrorCode() == 0) {
							if (notiPkg.getUnreadMessageNum() != 0){
								mReceiverMessageCount = 0;
								mIsReceiverOk = false;
								unReadMsgNum = notiPkg.getUnreadMessageNum();
								PsPushUserData.setTotalNewMsgNum(notiPkg
										.getUnreadMessageNum());
							} else
								sendPostReceiverOk();
						} else if (notiPkg.getErrorCode() == -1) {
							// Server rejection: closes the app's activities, logs the user out,
							// records the event and opens login with an extra flag marking that it
							// came from the service.
							SylalinApplication.getInstance().closeActivity();
							PsPushUserData.Logout();
							StatisticsUtils.recordLog("用户socket连接被踢出...");
							com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
							intent.putExtra("com.sylalin.app.intent.extra.goto.login.from.service", true);
							SylalinApplication.getInstance().gotoLoginByIntent(
									intent);
						}
					}else if(message instanceof SocketMsgInfo.SYSTEM_MESSAGE_REQ_PKG){//收到系统消息推送
						// System messages also count toward the backlog but do not call
						// sendPostReceiverOk, so if the last backlog item is one, the watchdog's
						// next tick marks the receiver ready.
						mReceiverMessageCount++;
						SocketMsgInfo.SYSTEM_MESSAGE_REQ_PKG notiPkg = (SocketMsgInfo.SYSTEM_MESSAGE_REQ_PKG) message;
						SystemMessage sysMsg = MessageUtils.parseSocketToSysMsg(notiPkg.getData().toString());
						SystemMessageRepository.insertOrUpdate(sysMsg);
						int msgNum = PsPushUserData.getSysMsgUnreadNum();
						// The unread count is raised both on the message object sent in the event
						// and in PsPushUserData.
						sysMsg.setMsgNum(msgNum + 1);
						PsPushUserData.setSysMsgUnreadNum(msgNum + 1);
						SystemMessageEvent systemMessageEvent = new SystemMessageEvent();
						systemMessageEvent.setOperateType(0);
						systemMessageEvent.setSystemMessage(sysMsg);
						EventBus.getDefault().post(systemMessageEvent);
					}else if(message instanceof SocketMsgInfo.HEARTBEAT_REQ_PKG){//心跳确认 通知
						// Lets the watchdog know that the last heartbeat was answered.
						mIsReceiverHeartReply = true;
					}

				}
			}
		});
	}

	/**
	 * Adds "score" to the stored total (optInt gives 0 when it is missing) and posts UdouAddEvent;
	 * the dialog with "desc" is shown after 3 s by default. JSON errors are only printed.
	 */
	private void parseUdouJSon(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			final String desc = jsonObject.optString("desc");
			int score = jsonObject.optInt("score");
			PsPushUserData.setUserUdouTotal(PsPushUserData.getUserUdouTotal()
					+ score);
			EventBus.getDefault().post(new UdouAddEvent());// 获取优豆后刷新个人资料

			// 当前在添加运动记录页面时延迟5秒弹出优豆框
			long delayedTime = 3000;
			if (SylalinApplication.getInstance().getActivity() instanceof AddSportRecordActivity) {
				delayedTime = 5 * 1000;
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SylalinApplication.getInstance().showUdouAnimationDialog(desc);
				}
			}, delayedTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the hidden flag only for a user already stored for that group; a group id of 0 or an
	 * empty user id skips the update.
	 */
	private void parseUserHiden(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			long groupId = jsonObject.optLong("groupId");
			String userId = jsonObject.optString("userid");
			int isHide = jsonObject.optInt("isHide");
			if (groupId != 0 && !TextUtils.isEmpty(userId)) {
				User user = UserFunctionRepository.getUserByUserIdAndSessonId(userId, groupId);
				if (user != null) {
					user.setIsHiden(isHide);
					UserFunctionRepository.updateUserInfo(user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a group member from the packet and upserts it: type 0 stores flag 1 and type 1 stores
	 * flag 0, while other types keep the User default.
	 */
	private void addOrdeleMemberofGroups(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			int type = jsonObject.optInt("type");
			User user = new User();
			user.setUserId(jsonObject.optString("userid"));
			user.setGroupId(jsonObject.optLong("groupId"));
			user.setRealName(jsonObject.optString("realname"));
			user.setAvatar(jsonObject.optString("avatar"));
			user.setUserType(jsonObject.optInt("userType"));
			user.setGroupType(1);
			switch (type) {
			case 0:
				user.setFlag(1);
				break;
			case 1:
				user.setFlag(0);
				break;
			}
			UserFunctionRepository.insertOrUpdate(user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存班级信息并插入一条系统消息
	 *
	 * @param groupId
	 */
	private void saveClassDataInfo(long groupId) {
		// Only a locally known group is changed: status and isTop are set to 0, a generated system
		// message is stored, and the group's update time is taken from it. The group event is held
		// back while a backlog is arriving.
		Groups groups = GroupFunctionRepository.getGroupForId(groupId);
		if (groups != null) {
			groups.setGroupStatus(0);
			groups.setIsTop(0);
			database.Message msg = MessageUtils.createSystemInfo(groups);// 创建一条系统消息
			MessageFunctionRepository.insertOrUpdateMsg(msg);
			groups.setUpdateTime(msg.getCreateTime());
			GroupFunctionRepository.insertOrUpdate(MessageUtils
					.updateGroupList(groups, msg));
			postGroupEventBus(groups);
		}
	}

	/**
	 * 处理接受的消息 避免重复收到消息，或房间id不存在
	 *
	 * @param message
	 */

	private void receiveMsg(database.Message message) {
		// Creates a group row for an unknown group id. For a private message it takes its name
		// (remark name first, else real name), target and avatar from the sender; a group chat
		// gets its banner from MessageUtils.
		Groups groups = GroupFunctionRepository.getGroupForId(message
				.getGroupId());
		if (groups == null) {
			groups = new Groups();
			groups.setGroupId(message.getGroupId());
			groups.setIsTop(1);
			groups.setCreateTime(message.getCreateTime());
			if (message.getIsPrivate()) {
				groups.setName(TextUtils.isEmpty(message.getUser()
						.getRemarkName()) ? message.getUser().getRealName()
						: message.getUser().getRemarkName());
				groups.setTargetId(message.getUser().getUserId());
				groups.setGroupType(0);
				groups.setBannerUsers(message.getUser().getAvatar());// 头像
			} else {
				groups.setGroupType(1);
				groups.setBannerUsers(MessageUtils.getGroupListBannerUsers(
						groups.getGroupId()));// 头像
			}
			groups.setGroupAssistantType("0");
			groups.setIsMute(false);
			groups.setUnReadNum(0);
		}
		// The message is stored before the group is updated, so the group's last-message fields
		// can refer to it.
		MessageFunctionRepository.insertOrUpdateMsg(message);
		long currentRoomId = PsPushUserData.getCurrentRoomId();
		// Folder assistant rooms ("1") raise the application-wide folder unread total unless that
		// room is open.
		if (groups.getGroupAssistantType().equals("1")
				&& groups.getGroupId() != currentRoomId) {
			SylalinApplication.getInstance().setTotalFolderUnreadNumber(
					SylalinApplication.getInstance()
					.getTotalFolderUnreadNumber() + 1);
		}
		// Unread is raised only when the room is not open and the sender is not the current user.
		if (currentRoomId != message.getGroupId()
				&& !message.getUser().getUserId()
				.equals(getCurrentUserId()))
			groups.setUnReadNum(groups.getUnReadNum() + 1);
		groups = MessageUtils.updateGroupList(groups, message);
		GroupFunctionRepository.insertOrUpdate(groups);
		// Three phases against unReadMsgNum. Before the last backlog message only private senders
		// are saved. At the last one, the sender is saved, the receiver marked ready and the list
		// refreshed once. After that, live messages post group and message events and may notify
		// when the app is not running, the group is not muted and the message is not the user's
		// own.
		if (mReceiverMessageCount == unReadMsgNum) {
			updateMsgUser(message);
			sendPostReceiverOk();
			getGroupMsgsList();//刷新未读数
		} else if (mReceiverMessageCount > unReadMsgNum) {
			updateMsgUser(message);
			postGroupEventBus(groups);
			if (SylalinApplication.getInstance().getStatus() != SylalinApplication.STATUS_RUNNING && !groups.getIsMute()) {
				if (!message.getIsOwn()) {
					mNewMessageCount++;
					sendNotification();
				}
			}
			EventBus.getDefault().post(message);
		} else {
			if (message.getIsPrivate()) {
				updateMsgUser(message);
			}
		}

		// receiveMsg runs on the socket thread, so the quiet-hours toast for a type 0 user's own
		// group message is posted to the main-thread handler.
		if (!message.getIsPrivate() && message.getIsOwn()) {// 发自己的消息时 是否来自于游客
			if (DateUtils.isBetweenDisturbeTime(System.currentTimeMillis())
					&& PsPushUserData.getUser().getUserType() == 0) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						SylalinToast
						.toastShow(R.string.tip_disturbe_night);
					}
				});

			}
		}
	}

	/**
	 * Keeps one user row per user id and group id in step with the sender data carried on each
	 * message; the group type is 0 for private messages and 1 otherwise.
	 */
	private void updateMsgUser(database.Message message) {
		User user = message.getUser();
		User saveUser = UserFunctionRepository
				.getUserByUserIdAndGroupId(user.getUserId(),
						message.getGroupId());
		if (saveUser == null) {
			saveUser = new User();
			saveUser.setUserId(user.getUserId());
		}
		saveUser.setRealName(user.getRealName());
		saveUser.setGroupId(message.getGroupId());
		saveUser.setAvatar(user.getAvatar());
		saveUser.setSex(user.getSex());
		saveUser.setGroupType(message.getIsPrivate() ? 0 : 1);
		saveUser.setUserType(user.getUserType());
		UserFunctionRepository.insertOrUpdate(saveUser);
	}

	/**
	 * 消息删除 避免重复删除或房间id不存在
	 *
	 * @param msgData
	 */

	private void sendMsgDelEventBus(database.Message msgData) {
		// Acts when the message has no user, was sent by someone else, or the current user's type
		// is not 0. It posts MsgDeleteEvent, then recomputes the group's last message. With none
		// left, the last-message fields are cleared.
		if (msgData.getUser() == null
				|| (!msgData.getUser().getUserId().equals(getCurrentUserId()) || (PsPushUserData
						.getUser().getUserType() != 0))) {
			MsgDeleteEvent event = new MsgDeleteEvent();
			event.setMessage(msgData);
			EventBus.getDefault().post(event);
			Groups groups = GroupFunctionRepository.getGroupForId(msgData
					.getGroupId());
			if (groups == null)
				return;
			database.Message lastMsg = MessageFunctionRepository
					.getLastMessageByGroupId(msgData.getGroupId());// 得到最后一条
			if (lastMsg == null) {
				groups.setLastMsgId(0L);
				groups.setLastMsgContent("");
				groups.setLastMsg(null);
			} else
				MessageUtils.updateGroupList(groups, lastMsg);
			MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
			messageGroupEvent.setGroups(groups);
			EventBus.getDefault().post(messageGroupEvent);
		}
	}

	/**
	 * Group updates are posted only once the backlog is reached, so the backlog does not cause one
	 * list update per message.
	 */
	private void postGroupEventBus(Groups groups) {
		if (mReceiverMessageCount >= unReadMsgNum) {
			MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
			messageGroupEvent.setGroups(groups);
			EventBus.getDefault().post(messageGroupEvent);
		}
	}

	/**
	 * 把消息分别保存数据库和房间列表中
	 *
	 * @param message
	 */
	private void parseMessage(final database.Message message) {
		// receiveMsg runs first so that the stored row exists before the link handlers load it by
		// message id and rewrite it.
		receiveMsg(message);

		// Link messages: links under Constants.gmShareUrlHost go to matchUrlToApp; otherwise
		// getHtmlType picks the route. -1 means unrecognised, 4 to 6 use matchUrlToRyx, and the
		// rest are fetched and parsed locally.
		if (message.getMsgType() == 3) {// 判断是否是链接
			if (message.getContent().startsWith(Constants.gmShareUrlHost)) {//高么链接
				matchUrlToApp(message);
			} else {
				int type = ParseDataUtils.getHtmlType(message.getContent());
				if (type != -1
						&& message.getMsgType() != 1
						&& message.getMsgType() != 2) {
					if (type == 4 || type == 5 || type == 6) {
						matchUrlToRyx(message);
					} else {
						htmlDataRequest(message, type);
					}
				}
			}
		}
	}

	/**
	 * On a "success" reply with content, reloads the stored message, turns it into a link card
	 * built from the reply, and saves it again; loading, error and network callbacks do nothing.
	 */
	private void matchUrlToRyx(final database.Message msg) {
		MatchUrlToRyxImpl matchUrlToRyx = new MatchUrlToRyxImpl(new MatchUrlToRyxView() {
			@Override
			public void showMatchUrlToRyxView(MatchUrlToRyxModel matchUrlToRyxModel) {
				if (matchUrlToRyxModel != null && "success".equals(matchUrlToRyxModel.getType())) {
					if (matchUrlToRyxModel.getContent() != null) {
						HtmlData htmlData = new HtmlData();
						htmlData.setUrl(matchUrlToRyxModel.getContent().getUrl());
						htmlData.setContent(
								matchUrlToRyxModel.getContent().getIntro());
						htmlData.setTitle(matchUrlToRyxModel.getContent().getTitle());
						htmlData.setImageUrl(
								matchUrlToRyxModel.getContent().getPicurl());
						database.Message message = MessageFunctionRepository
								.getMessageByMsgId(
										msg.getMessageId());

						message.setMsgType(3);
						message.setHtmlData(htmlData);
						message.setContent(MessageUtils
								.createHtmlDate2Json(htmlData));
						MessageRepository.insertOrUpdate(message);
					}
				}
			}

			@Override
			public void showLoading(String msg) {

			}

			@Override
			public void hideLoading() {
			}

			@Override
			public void showError(String errorMsg) {

			}

			@Override
			public void showException(String errorMsg) {

			}

			@Override
			public void showNetError() {

			}
		});
		matchUrlToRyx.requestMatchUrlToRyx(msg.getContent());
	}

	/**
	 * On a "success" reply with content, fills the passed message with a link card that keeps the
	 * original link as its URL, and stores it. A parse failure is logged with the raw response.
	 */
	private void matchUrlToApp(final database.Message data) {
		SystemManager.matchUrlToAppRequest(data.getUser().getUserId(), data.getContent(), new UtanCallback<String>(String.class) {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject contentJsn = new JSONObject(response);
					String type = contentJsn.optString("type");
					if (type.equals("success")) {
						if (!contentJsn.isNull("content")) {
							JSONObject contentObject = contentJsn
									.optJSONObject("content");
							HtmlData htmlData = new HtmlData();
							htmlData.setContent(contentObject
									.optString("intro"));
							htmlData.setUrl(data.getContent());
							htmlData.setTitle(contentObject
									.optString("title"));
							htmlData.setImageUrl(contentObject
									.optString("picurl"));
							data.setHtmlData(htmlData);
							data.setContent(MessageUtils
									.createHtmlDate2Json(htmlData));
							MessageFunctionRepository.insertOrUpdateMsg(data);
						}
					}

				} catch (Exception e) {
					StatisticsUtils.recordLog("matchUrlToAppFail data: " + response + "   Exception: "
							+ e.getMessage());
				}

			}

			@Override
			public void onError(int errorNo, String msg) {

			}
		});
	}

	/**
	 * Fetches the linked page and parses it with the parser picked by htmlType 0 to 3; any other
	 * type leaves htmlData null and nothing is saved.
	 */
	private void htmlDataRequest(final database.Message msg, final int htmlType) {
		ChatRomManager.htmlToStringRequest(msg.getContent(),
				new RequestListener() {

					@Override
					public void onResult(int isSuccess, Object data) {
						if (data != null) {
							String content = (String) data;
							HtmlData htmlData = null;
							switch (htmlType) {
							case 0:// 微信
								htmlData = ParseDataUtils
								.getHtmlDataIsWX(content);
								break;
							case 1:// 网易
								htmlData = ParseDataUtils.getHtmlDataIsWy(
										msg.getContent(),
										content);
								break;
							case 2:// 腾讯
								htmlData = ParseDataUtils.getHtmlDataIsTx(
										msg.getContent(),
										content);
								break;
							case 3:
								htmlData = ParseDataUtils
								.getHtmlDataIsUtan(
										msg.getContent(),
										content);
								break;
							default:
								break;
							}

							if (htmlData != null) {
								database.Message message = MessageFunctionRepository
										.getMessageByMsgId(msg.getMessageId());

								message.setMsgType(3);
								message.setHtmlData(htmlData);
								message.setContent(MessageUtils
										.createHtmlDate2Json(htmlData));
								MessageRepository.insertOrUpdate(message);
							}
						}
					}
				});
	}
	/**
	 * The notification text carries mNewMessageCount and opens Loft.
	 */
	private void sendNotification() {
		this.sendNotiMessage(
				R.drawable.app_icon,
				this.getString(R.string.app_name),
				String.format(
						this.getString(R.string.new_notification_message_count),
						mNewMessageCount), Loft.class);
	}

	private void sendNotiMessage(int iconId, String contentTitle,
			String contentText, Class<?> activity) {
		Uri alarmSounds = null;
		// For type 0 users alarmSounds stays null; other users get the bundled new_message sound.
		if (PsPushUserData.getUser().getUserType() != 0) {
			alarmSounds = Uri.parse("android.resource://" + this.getPackageName()
					+ "/" + R.raw.new_message);
		}
		NotificationUtils.sendSnsMessageNotify(this, iconId, contentTitle,
				contentText, alarmSounds, activity, mNotificationManager);
	}

	/**
	 * Each call starts a new thread; synchronized only covers starting it. The thread posts status
	 * 1, blocks in createConnection, resets the receiver state and start time, clears the
	 * connecting flag, then reads packets until disconnected.
	 */
	private synchronized void realPingRequest() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mIsConnectSocketing = true;
					resetStatus(1);
					ConnectionManager
					.createConnection(MessagePingService.this);
					mIsReceiverOk = false;
					mHasRestartMessageAlreadyBeenSent = false;
					// Reset before reading, so the coming subscribe ack sets the counts for this
					// connection.
					PsPushUserData.setTotalNewMsgNum(0);
					unReadMsgNum = 0;
					mSocketConnectTimes = System
							.currentTimeMillis();
					mIsConnectSocketing = false;
					while (ConnectionManager.isConnected()) {// 不断的在这死循环处理请求
						receiverSocketMsg();
					}
				} catch (UnknownHostException e) {
					mIsConnectSocketing = false;
					closeSocket("UnknownHostException 连接异常关闭 " + e.getMessage());
					e.printStackTrace();
					sendRestartConnectMessage(DEFAULT_SOCKET_RETRY_TIME);
				} catch (SocketException e) {
					mIsConnectSocketing = false;
					closeSocket("SocketException 关闭 " + e.getMessage());
					e.printStackTrace();
					sendRestartConnectMessage(DEFAULT_SOCKET_RETRY_TIME);
				} catch (IOException e) {
					mIsConnectSocketing = false;
					closeSocket("IOException 流处理异常关闭 " + e.getMessage());
					e.printStackTrace();
					Logger.saveLogTest("IOException " + e.getMessage());
					StatisticsUtils.recordLog("realPingRequest: " + e.getMessage());
					sendRestartConnectMessage(DEFAULT_SOCKET_RETRY_TIME);
				} catch (TimeoutException e) {
					mIsConnectSocketing = false;
					closeSocket("TimeoutException 超时关闭 " + e.getMessage());
					e.printStackTrace();
					Logger.saveLogTest("TimeoutException " + e.getMessage());
					sendRestartConnectMessage(DEFAULT_SOCKET_RETRY_TIME);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.saveLogTest("ReceiverMsg Exception: " + e.getMessage());
				} finally{
					// If no restart is queued, the flag is cleared so that a later failure or
					// watchdog tick can schedule one.
					if (!mHandler.hasMessages(MSG_RESTART_CONNECT))
						mHasRestartMessageAlreadyBeenSent = false;
				}
			}
		}).start();
	}

	// 房间列表
	private class GetGroupListTask extends AsyncTask {

		/**
		 * Runs getMessageGroupList off the main thread; the list reaches subscribers through
		 * GroupListEvent, so the task itself returns null.
		 */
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
	 * The server's room list is written on a new thread because it can be large; the local list is
	 * rebuilt afterwards even when the data is null.
	 */
	private void getListOfChatRoom() {
		ChatRomManager.getListOfChatRoom(getCurrentUserId(),
				new RequestListener() {

					@Override
					public void onResult(int isSuccess, Object data) {
						new Thread(new Runnable() {// 数据插入根据多的情况放线程
									@Override
									public void run() {
										if (data != null)
											insertGroupsData((List<Groups>) data);
										getGroupMsgsList();
									}
								}).start();
					}
				});
	}

	/**
	 * Upserts each group and then each of its users.
	 */
	private void insertGroupsData(List<Groups> data) {
		List<Groups> groupsList = data;
		for (Groups groups : groupsList) {
			GroupFunctionRepository.insertOrUpdate(groups);
			List<User> users = groups.getUsers();
			for (User user : users){
				UserFunctionRepository.insertOrUpdate(user);
			}
		}
	}

	/**
	 * Posts the socket status as a ChangeSocketStatusEvent: 1 at connect start, 2 while waiting
	 * for the backlog, 4 every 3 s of that wait, 3 when ready, -1 on closeSocket.
	 */
	private void resetStatus(int status) {
		ChangeSocketStatusEvent changeSocketStatusEvent = new ChangeSocketStatusEvent();
		changeSocketStatusEvent.setStatus(status);
		EventBus.getDefault().post(changeSocketStatusEvent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flags are set first so a queued restart is ignored; closing the socket at the end
		// ends the receive loop.
		mIsCloseService = true;
		isStartService = false;
		releaseWakeLock();
		stopTimer();
		unregisterReceiver(mMessageSendReceiver);
		EventBus.getDefault().unregister(this);
		ConnectionManager.closeSocket("后台服务停止");
	}

	/**
	 * Listens for the screen on and off actions, the weight daka send action and the chatroom
	 * start-up action.
	 */
	private void initReceiver() {
		mMessageSendReceiver = new MessageSendReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
		.addAction("renyuxian.intent.action.message.chatroom.starup");
		intentFilter
		.addAction("com.sylalin.app.intent.action.send.weightdaka.msg");
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// not exported: other apps can't send it the check-in (the flag is there from Android 13)
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mMessageSendReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageSendReceiver, intentFilter);
		}
	}

	public class MessageSendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"renyuxian.intent.action.message.chatroom.starup")) {

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				// Unlocking the screen with a live socket sends a heartbeat right away; it goes
				// out only if the receiver is ready.
				isScreenOn = true;
				if (ConnectionManager.isConnected()) {
					sendHeartPostData();
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				isScreenOn = false;
			} else if (intent.getAction().equals(
					"com.sylalin.app.intent.action.send.weightdaka.msg")) {
				// The weight data comes as a Serializable extra; a null value is ignored.
				WeightDakaData weightDakaData = (WeightDakaData) intent
						.getExtras().getSerializable(
								"com.sylalin.app.intent.extras.weightdakadata");
				if (weightDakaData != null)
					sendWeightDakaMsg(weightDakaData);
			}
		}
	}

	/**
	 * Sends the weight daka with a new app message id and type 4. On success it refreshes the room
	 * list, copies weightId, from and time from the first returned entry into the local data and
	 * stores it, refreshes the profile, and shows a toast. On failure it shows the server's text,
	 * or a default message when that text is empty or missing.
	 */
	private void sendWeightDakaMsg(final WeightDakaData weightDakaData) {
		if (weightDakaData != null) {
			final String content = WeightUtils.getWeightDakaJson(weightDakaData);
			DakaManager.weightDakaRequest(MessageUtils.getAppMsgId(), weightDakaData.getFrom(), 4, weightDakaData.getIsShare(), content,
					new RequestListener() {

						@Override
						public void onResult(int isSuccess, Object data) {
							if (isSuccess == RequestListener.REQUEST_SUCCESS) {
								getGroupMsgsList();
								if (data != null
										&& (data instanceof ListEntry)) {
									ListEntry listEntry = (ListEntry) data;
									if (listEntry.getEntries().size() > 0) {
										WeightDakaData message = (WeightDakaData) listEntry
												.getEntries().get(0);
										weightDakaData.setWeightId(message
												.getWeightId());
										weightDakaData.setFrom(message
												.getFrom());
										weightDakaData.setTime(message
												.getTime());
										WeightFunctionRepository
										.insertOrUpdate(weightDakaData);
									}
								}
								sendEventBus();
								SylalinToast
								.toastShow(SylalinApplication.getInstance()
										.getResources()
										.getString(
												R.string.weight_daka_success));
							} else {
								if (data != null) {
									String msg = (String) data;
									if (TextUtils.isEmpty(msg))
										msg = SylalinApplication.getInstance()
										.getResources()
										.getString(
												R.string.weight_daka_falie);
									SylalinToast.toastShow(msg);
								} else {
									SylalinToast
									.toastShow(SylalinApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.weight_daka_falie));
								}
							}
						}
					});
		}
	}

	private void sendEventBus() {// 更新个人资料
		RefreshUserDetailEvent refreshUserDetailEvent = new RefreshUserDetailEvent();
		EventBus.getDefault().post(refreshUserDetailEvent);
	}

	/**
	 * Callback given to ConnectionManager.getMsg; receiverSocketMsg's implementation ignores a
	 * null packet.
	 */
	public interface ParserSocketMsgListener {
		void onResult(GeneratedMessageV3 message);
	}
}
