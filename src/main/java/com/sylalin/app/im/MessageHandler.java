package com.sylalin.app.im;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sylalin.app.Constants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SystemManager;
import com.sylalin.app.daka.display.fragment.sport.AddSportRecordActivity;
import com.sylalin.app.data.chatRoom.PostData;
import com.sylalin.app.event.GroupListEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.MsgDeleteEvent;
import com.sylalin.app.event.NoticeMsgEvent;
import com.sylalin.app.event.SystemMessageEvent;
import com.sylalin.app.event.UdouAddEvent;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.MatchUrlToRyxModel;
import com.sylalin.app.mvpPresenters.MatchUrlToRyxImpl;
import com.sylalin.app.mvpView.MatchUrlToRyxView;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.utils.CharSetUtil;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.NotificationUtils;
import com.sylalin.app.utils.data.ParseDataUtils;
import com.sylalin.app.utils.group.GroupUtils;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.db.repository.base.MessageRepository;
import com.sylalin.db.repository.base.SystemMessageRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.HtmlDataFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.SystemMessageFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.utanim.dao.MessageDao;
import com.ixnefen.app.utanim.model.InstantMessage;

import database.Groups;
import database.HtmlData;
import database.Notice;
import database.SystemMessage;
import database.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class MessageHandler {

	private String currentUserId = "";

	private int mReceiverMessageCount = 0;// 接受到消息的数量
	private int unReadMsgNum = 0;// 未读消息的数量
	@SuppressWarnings("unused")
	private boolean mIsReceiverOk = false;

	private int mNewMessageCount = 0;// 没有读的消息
	private NotificationManager mNotificationManager;

	final Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
		}

	};

	private static class NewInstance {
		private static MessageHandler instance = new MessageHandler();
	}

	public static MessageHandler getInstance() {
		return NewInstance.instance;
	}

	private MessageHandler() {

		mNotificationManager = (NotificationManager) App.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 新消息格式 转为 老消息格式
	 */
	public database.Message newMessageToOldMessage(InstantMessage instantMessage) {

		L.d("new message:" + instantMessage);

		database.Message message;
		if (instantMessage == null) {
			message = new database.Message();
		} else {
			String targetId = null;
			Long groupId = 0l;
			boolean isPrivate = false;
			targetId = String.valueOf(instantMessage.getTo());
			switch (instantMessage.getConversationType()) {//
			case PRIVATE:// 单聊
				groupId = instantMessage.getSessionid();
				isPrivate = true;
				break;
			case GROUP:// 群聊
				groupId = Long.parseLong(targetId);
				isPrivate = false;
				break;
			}

			User user = null;

			boolean isOwn = false;
			user = new User();
			String userId = String.valueOf(instantMessage.getFrom());
			switch (instantMessage.messageDirection) {
			case RECEIVE:// 接收的
				isOwn = false;
				break;
			case SEND:// 发送的
				isOwn = true;
				switch (instantMessage.getConversationType()) {//
				case PRIVATE:// 单聊
					userId = String.valueOf(instantMessage.getTo());
					break;
				case GROUP:// 群聊
					break;
				}
				break;
			}

			boolean isDaka = false;
			int dakaType = 0;
			int postCount = 0;

			switch (instantMessage.messageType) {
			case WEIGHT_CLOCK:
				isDaka = true;
				dakaType = 4;
				break;
			case SPORTS_CLOCK:
				isDaka = true;
				dakaType = 8;
				break;
			case COMMENTS_CLOCK:
				isDaka = true;
				dakaType = 9;
				break;
			case RUN_MESSAGE:
				isDaka = true;
				dakaType = 16;
				break;
			case THREE_MEALS_CLOCK:
				isDaka = true;
				dakaType = 23;
				break;
			}

			InstantMessage.ReceivedStatus receivedStatus = new InstantMessage.ReceivedStatus(instantMessage.getReceivedStatus());
			boolean isReadAudio = receivedStatus.isListened();

			String atUsers = "";
			if (TextUtils.isEmpty(instantMessage.getAtUsers())) {
				atUsers = "[]";
			} else {
				atUsers = instantMessage.getAtUsers();
			}

			Integer sentStatus = 0;
			if (instantMessage.sentStatus != null) {
				switch (instantMessage.sentStatus) {
				case SENT:
					sentStatus = 0;
					break;
				case FAILED:
					sentStatus = -1;
					break;
				case SENDING:
					sentStatus = 1;
					break;
				}
			}

			message = new database.Message(Long.valueOf(instantMessage.getId()), Long.valueOf(instantMessage.getDbid()), Long.valueOf(groupId), userId, targetId, Boolean.valueOf(isOwn), instantMessage.getContent(), Boolean.valueOf(isDaka), Integer.valueOf(postCount), Integer.valueOf(dakaType), Integer.valueOf(instantMessage.getType()), Long.valueOf(instantMessage.getAudioDuration()), Long.valueOf(instantMessage.getCreateTime()), sentStatus, instantMessage.getAppMsgId(), Boolean.valueOf(isReadAudio), instantMessage.getLocalPath(), Integer.valueOf(instantMessage.getLocalPath() == null ? 0 : 1), instantMessage.getPicofthumbnail(), atUsers, Boolean.valueOf(isPrivate), targetId, Integer.valueOf(0));

			message.setCreateTime((long) instantMessage.getCreateTime());

			if (!TextUtils.isEmpty(userId) && message.getUser() == null) {
				user = UserFunctionRepository.getUserByUserId(userId);
				if (user == null || user.getId() == null || user.getId() == 0 || TextUtils.isEmpty(user.getAvatar())) {
					user = new User();
					user.setUserId(userId);
					user.setGroupId(groupId);
					getUserProfile(user);
				}
			}

			try {
				JSONArray mArray = new JSONArray(atUsers);

				List<User> mListAtUser = new ArrayList<User>();
				for (int i = 0; i < mArray.length(); i++) {
					int atUserId = Integer.parseInt(String.valueOf(mArray.get(i)));

					User mUser = new User();
					mUser.setUserId(String.valueOf(atUserId));
					mListAtUser.add(mUser);
				}

				message.setAtUsers(mListAtUser);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (instantMessage.getOriginId() != 0) {
				PostData postData = new PostData();
				postData.setOriginId(String.valueOf(instantMessage.getOriginId()));
				postData.setOriginUserid(String.valueOf(instantMessage.getOriginUserid()));
				postData.setOrigin_realname(instantMessage.getOriginRealname());
				postData.setOriginContent(instantMessage.getOriginContent());
				postData.setOriginType(instantMessage.getOriginType());
				message.setPostData(postData);
				message.setAtUserInfo(JSON.toJSONString(postData));
			}

			message.setUser(user);

			L.d("old message:" + message);

		}
		return message;
	}

	/**
	 * 老消息格式 转为 新消息格式
	 */
	public InstantMessage oldMessageToNewMessage(database.Message message) {

		L.d("old message: " + message);
		InstantMessage instantMessage = new InstantMessage();
		instantMessage.setId(message.getId() == null ? 0 : message.getId().longValue());
		instantMessage.setDbid(message.getMessageId());

		int from;
		int to;
		int targetId = 0;
		if (TextUtils.isEmpty(message.getUserId())) {
			from = 0;
		} else {
			from = Integer.parseInt(message.getUserId());
		}
		if (StringUtils.isNotEmpty(message.getTargetId()) && !"null".equals(message.getTargetId())) {
			targetId = Integer.parseInt(message.getTargetId());
		} else {
			targetId = 0;
		}

		if (message.getIsOwn()) {// 发送

			instantMessage.setMessageDirection(InstantMessage.MessageDirection.SEND.getValue());
			if (message.getIsPrivate()) {
				to = Integer.parseInt(String.valueOf((!TextUtils.isEmpty(message.getReceiverUserId())) ? message.getReceiverUserId() : targetId));

				from = Integer.parseInt(PsPushUserData.getUserId());
			} else {
				to = (int) message.getGroupId();// 群聊
			}

		} else {// 接收
			instantMessage.setMessageDirection(InstantMessage.MessageDirection.RECEIVE.getValue());
			to = (targetId == 0) ? ((int) message.getGroupId()) : targetId;
		}

		instantMessage.setFrom(from);
		instantMessage.setTo(to);
		instantMessage.setSessionid(message.getGroupId());

		instantMessage.setCreateTime(((int) message.getCreateTime()));
		instantMessage.setType(message.getMsgType());
		instantMessage.setAudioDuration(Long.valueOf(message.getAudioDuration()).intValue());

		instantMessage.setAppMsgId(message.getAppMsgId());

		instantMessage.setLocalPath(message.getLocalPath());

		if (message.getIsReadAudio()) {
			instantMessage.setReceivedStatus(2);
		} else {
			instantMessage.setReceivedStatus(1);
		}

		if (message.getIsPrivate() == true) {
			instantMessage.setMsgCategory(InstantMessage.ConversationType.PRIVATE.getValue());
		} else {
			instantMessage.setMsgCategory(InstantMessage.ConversationType.GROUP.getValue());
		}

		instantMessage.setPicofthumbnail(message.getPicOfThumbnail());

		String atUserIds = "";
		List<Long> userIds = new ArrayList<Long>();

		List<User> atUsers = message.getAtUsers();
		if (atUsers != null && !atUsers.isEmpty()) {
			long userId;
			for (User user : message.getAtUsers()) {
				userId = 0;
				if (!TextUtils.isEmpty(user.getUserId())) {
					try {
						userId = Long.parseLong(user.getUserId());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				userIds.add(userId);
			}
			atUserIds = JSON.toJSONString(userIds);
		}
		if (TextUtils.isEmpty(atUserIds)) {
			atUserIds = "[]";
		}
		instantMessage.setAtUsers(atUserIds);

		if (message.getMsgStatus() != null) {
			switch (message.getMsgStatus()) {
			case -1:
				instantMessage.setSentStatus(InstantMessage.SentStatus.FAILED.getValue());
				break;
			case 0:
				instantMessage.setSentStatus(InstantMessage.SentStatus.SENT.getValue());
				break;
			case 1:
				instantMessage.setSentStatus(InstantMessage.SentStatus.SENDING.getValue());
				break;
			}
		}

		if (message.getPostData() != null) {
			PostData postData = message.getPostData();
			if (!TextUtils.isEmpty(postData.getOriginId())) {
				instantMessage.setOriginId(Long.parseLong(postData.getOriginId()));
			}
			if (!TextUtils.isEmpty(postData.getOriginUserid())) {
				instantMessage.setOriginUserid(Integer.parseInt(postData.getOriginUserid()));
			}
			instantMessage.setOriginContent(postData.getOriginContent());
			instantMessage.setOriginRealname(postData.getOrigin_realname());
			instantMessage.setOriginType(postData.getOriginType());
		}

		if (message.getMsgType().intValue() == 1 && message.getIsDaka()) {
			// 老的三餐打卡消息，转为 新三餐打卡的格式
			instantMessage.setType(InstantMessage.MessageType.THREE_MEALS_CLOCK.getValue());
			instantMessage.setContent(createNewSignMsg(message));
			L.d("拼接新三餐打卡:" + instantMessage);

		} else {
			instantMessage.setContent(message.getContent());
		}

		L.d("new message:" + instantMessage);

		return instantMessage;
	}

	private String createNewSignMsg(database.Message message) {

		String newMsgContetn = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("groupId", message.getGroupId());
			jsonObject.put("type", message.getMsgType());
			jsonObject.put("userid", message.getUserId());
			if (message.getUser() != null) {
				jsonObject.put("realname", message.getUser().getRealName());
				jsonObject.put("avatar", message.getUser().getAvatar());
				jsonObject.put("userType", message.getUser().getUserType());
			}
			jsonObject.put("content", message.getContent());
			jsonObject.put("appMsgId", message.getAppMsgId());
			jsonObject.put("dakaType", message.getDakaType());
			jsonObject.put("isDaka", message.getIsDaka() ? "1" : "0");
			jsonObject.put("postCnt", message.getPostCount());
			jsonObject.put("createTime", message.getCreateTime());

			newMsgContetn = jsonObject.toString();

		} catch (JSONException e) {
			L.e("拼接新三餐打卡:" + e.getMessage());
			e.printStackTrace();

			newMsgContetn = message.getContent();
		}

		return newMsgContetn;

	}

	/**
	 * Fills in a sender the database does not know yet: the message's own user, which
	 * updateMsgUser stores, and the stored row too, as the answer may come after updateMsgUser.
	 */
	private void getUserProfile(final User sender) {

		PsAuthenServiceL.getUserProfile(sender.getUserId(), new RequestListener() {

			@Override
			public void onResult(int status, Object result) {

				if (status == 0) {
					if (result != null && result instanceof User) {
						User user = (User) result;
						user.setGroupId(sender.getGroupId());
						sender.setRealName(user.getRealName());
						sender.setAvatar(user.getAvatar());
						sender.setSex(user.getSex());
						sender.setUserType(user.getUserType());
						updateUser(user);
					}
				} else {
					L.e("获取用户信息失败：" + result);
				}

			}
		});
	}

	private void sendUserSetRemarkEventBus(User user) {
		UserSetRemarkEvent eventBus = new UserSetRemarkEvent();
		eventBus.setUser(user);
		EventBus.getDefault().post(eventBus);
	}

	public void onReceived(InstantMessage instantMessage, int left, int status, String error) {
		L.d("接受到消息-->" + instantMessage + "  error-->" + error);

		long groupId = 0;

		switch (instantMessage.getConversationType()) {//
		case PRIVATE:// 单聊
			groupId = instantMessage.getSessionid();
			break;
		case GROUP:// 群聊
			groupId = instantMessage.getTo();
			break;
		}
		Object object = MessageUtils.parseJsonReturn(instantMessage, groupId);
		switch (instantMessage.getMessageType()) {
		case WEIGHT_CLOCK:
		case SPORTS_CLOCK:
		case COMMENTS_CLOCK:
		case RUN_MESSAGE:
		case THREE_MEALS_CLOCK:
		case COMMODITY_INFORMATION:// 商品信息
		case NEWCOMERS:// 新人入班
		case TOPIC_SHARING:// 话题分享
		case SMART_LECTURES_TEXT: 
		case SMART_LECTURES_END:
		case SMART_LECTURES_IMAGE:
			if (object != null) {
				database.Message dakaMsg = ((database.Message) object);
				L.d("三餐打卡" + dakaMsg.getIsDaka() + " == " + dakaMsg.getAppMsgId() + "===" + dakaMsg.getContent() + " == " + dakaMsg.getSignUrl());
				if (dakaMsg.getGroupId() == 0) {
					dakaMsg.setGroupId(groupId);
				}
				parseMessage(dakaMsg);
			}
			break;
		case PEOPLE_TO_JOIN_THE_CLASS:
			Groups groups = (Groups) object;
			switch (groups.getOperateType()) {
			case 0:
				L.d("删除班级：" + groups);
				MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
				messageGroupEvent.setGroups(groups);
				EventBus.getDefault().post(messageGroupEvent);
				break;
			case 1:
				L.d("------>购买班级成功后，socket发送购买班级成功通知，让班级显示出来" + groups.getGroupId() + " ==" + groups.getName());
				PsPushUserData.setIsHaveClass(true);
				getListOfChatRoom();
				break;
			}
			break;
		case CLASS_ADD_PEOPLE:
			addOrdeleMemberofGroups(instantMessage.getContent());
			break;
		case TEXT_MESSAGE:// 文本消息
		case IMAGE_MESSAGE:// 图片消息,只有大图
		case AUDIO_MESSAGE:// 音频消息
		case URL_SHARE:// 分享消息,有缩略图
		case URL:// 系统分享和系统群发消息 ,无缩略图
		case MY_USER_INFO_CHANGE_NOTIFICATION: {
			instantMessage.setContent(CharSetUtil.decodeUnicode(instantMessage.getContent()));
			instantMessage.setContent(StringEscapeUtils.unescapeJava(instantMessage.getContent()));
			instantMessage.setContent(com.sylalin.app.utils.StringUtils.removeQuotes(instantMessage.getContent()));
			L.d("---新用户填写个人资料后，蜜蜜会得到服务器返回的内容" + instantMessage.getContent());
			database.Message message = newMessageToOldMessage(instantMessage);
			parseMessage(message);
		}
			break;
		case KE_FU:
			instantMessage.setContent(CharSetUtil.decodeUnicode(instantMessage.getContent()));
			instantMessage.setContent(StringEscapeUtils.unescapeJava(instantMessage.getContent()));
			instantMessage.setContent(com.sylalin.app.utils.StringUtils.removeQuotes(instantMessage.getContent()));
			L.d("->监察客服");
			if (MessageDao.isHasType(InstantMessage.MessageType.KE_FU.getValue())) {
				L.d("---->如果已经有蜜蜜了，则不执行存储蜜蜜操作");
				MessageDao.delete(instantMessage.getId());
			} else {
				database.Message message = newMessageToOldMessage(instantMessage);
				L.d("---->存取客服到数据库" + message.getGroupId());
				parseMessage(message);
			}
			break;
		case DELETE_GROUP_MESSAGE:
			database.Message message = MessageUtils.parseDelMsgSocketJson(instantMessage.getContent());

			if (message == null) {
				return;
			}

			if (!message.getUserId().equals(getCurrentUserId()) || PsPushUserData.getUser().getUserType() == 1) {// 发送人不是自己和主讲老师
				MessageFunctionRepository.deleteMessage(message);
				sendMsgDelEventBus(message);
			}

			break;
		case OPEN_CLASS_MESSAGE: // 班级开通通知
			long GroupId = MessageUtils.parseMsgGroupId(instantMessage.getContent());
			if (GroupId != 0) {
				saveClassDataInfo(GroupId);// 保存开课数据
				getGroupMsgsList();
			}
			break;
		case BUY_CLASS_COURSE_MESSAGE:// 购买班级
			PsPushUserData.setIsBill(true);
			break;
		case SET_CALORIE://
			Notice notice = MessageUtils.parseNoticesJson(instantMessage.getContent(), Notice.TYPE_NOTICE, groupId, String.valueOf(instantMessage.getFrom()));

			NoticeMsgEvent noticeMsgEvent = new NoticeMsgEvent();
			noticeMsgEvent.setNotice(notice);
			EventBus.getDefault().post(noticeMsgEvent);
			break;
		case ADD_UDOU:
			parseUdouJson(instantMessage.getContent());
			break;
		case CLASS_OPENS_OR_CLOSES_SILENT_MODE:
			Groups groups1 = (Groups) object;
			// 班级开启或关闭静默模式
			if (groups1 != null) {
				MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
				messageGroupEvent.setGroups(groups1);
				EventBus.getDefault().post(messageGroupEvent);
			}
			break;
		case STEALTH_NOTIFICATION:// 用户隐身或显示通知
			parseUserHiden(instantMessage.getContent());
			break;
		case COMMENTS_NOTICE:// 评论的消息
		case SYSTEM_MESSAGE:
			mReceiverMessageCount++;
			SystemMessage systemMessage = MessageUtils.parseSocketToSysMsg(instantMessage.getContent());
			if (filterSystemMsg(systemMessage)) {
				MessageDao.delete(instantMessage.getId());
			} else {
				SystemMessageRepository.insertOrUpdate(systemMessage);
				int sysMsgUnreadNum = PsPushUserData.getSysMsgUnreadNum();
				systemMessage.setMsgNum(sysMsgUnreadNum + 1);
				PsPushUserData.setSysMsgUnreadNum(sysMsgUnreadNum + 1);
				SystemMessageEvent systemMessageEvent = new SystemMessageEvent();
				systemMessageEvent.setOperateType(0);
				systemMessageEvent.setSystemMessage(systemMessage);
				EventBus.getDefault().post(systemMessageEvent);
			}
			break;
		case USER_INFO_CHANGE_NOTIFICATION:// 用户修改设定或备注通知内容
			User user = JSON.parseObject(instantMessage.getContent(), User.class);
			updateUser(user);
			break;

		}
	}

	private boolean filterSystemMsg(SystemMessage systemMessage) {
		int type = systemMessage.getType();
		if (type == 18 || type == 19 || type == 20 || type == 21) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否是已经删除的班级
	 * 
	 * @param groups
	 */
	private boolean isDelGroups(Groups groups) {
		List<Groups> groupsSql = GroupFunctionRepository.getAllNormalGroups();
		if (groupsSql.contains(groups)) {
			L.e("不在数据库里的班级：" + groups);
			return false;
		} else {
			return false;
		}

	}

	private void updateUser(User user) {
		UserFunctionRepository.insertOrUpdate(user);
		sendUserSetRemarkEventBus(user);
	}

	private void parseMessage(database.Message message) {

		mReceiverMessageCount++;
		if (message.getMsgType().intValue() == 3 || message.getMsgType().intValue() == InstantMessage.MessageType.URL_SHARE.getValue()) {
			if (message.getContent().startsWith(Constants.gmShareUrlHost)) {
				matchUrlToApp(message);
			} else if (message.getMsgType().intValue() != 1 && message.getMsgType().intValue() != 2) {
				L.d("---->" + message.getContent());
				matchUrlToRyx(message);
			}
		} else {
			receiveMsg(message);
		}

	}

	private void matchUrlToRyx(final database.Message msg) {
		MatchUrlToRyxImpl matchUrlToRyx = new MatchUrlToRyxImpl(new MatchUrlToRyxView() {

			@Override
			public void showMatchUrlToRyxView(MatchUrlToRyxModel matchUrlToRyxModel) {

				if (matchUrlToRyxModel != null) {
					if ("success".equals(matchUrlToRyxModel.getType())) {
						if (matchUrlToRyxModel.getContent() != null) {
							HtmlData htmlData = new HtmlData();
							htmlData.setUrl(matchUrlToRyxModel.getContent().getUrl());
							htmlData.setContent(matchUrlToRyxModel.getContent().getIntro());
							htmlData.setTitle(matchUrlToRyxModel.getContent().getTitle());
							htmlData.setImageUrl(matchUrlToRyxModel.getContent().getPicurl());
							HtmlDataFunctionRepository.insertHtmldata(htmlData);
							database.Message message = MessageFunctionRepository.getMessageByMsgId(msg.getMessageId());
							if (message != null) {
								message.setMsgType(3);
								message.setHtmlData(htmlData);
								message.setContent(MessageUtils.createHtmlDate2Json(htmlData));

								receiveMsg(message);
								return;
							}
						}
					}
				}
				receiveMsg(msg);
			}

			@Override
			public void showLoading(String text) {
			}

			@Override
			public void hideLoading() {

			}

			@Override
			public void showError(String errorMsg) {
				receiveMsg(msg);
			}

			@Override
			public void showException(String errorMsg) {
				receiveMsg(msg);
			}

			@Override
			public void showNetError() {
				receiveMsg(msg);
			}

		});

		matchUrlToRyx.requestMatchUrlToRyx(msg.getContent());

	}

	public void getGroupMsgsList() {
		GetGroupListTask task = new GetGroupListTask();
		task.execute();
	}

	private String getCurrentUserId() {
		currentUserId = PsPushUserData.getUserId();
		return currentUserId;
	}

	private void parseUdouJson(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			final String desc = jsonObject.optString("desc");
			int udou = jsonObject.optInt("score");
			PsPushUserData.setUserUdouTotal(PsPushUserData.getUserUdouTotal() + udou);
			EventBus.getDefault().post(new UdouAddEvent());
			long delayMillis = 3000;
			if (SylalinApplication.getInstance().getActivity() instanceof AddSportRecordActivity) {// 当前是跑步页面，等2s再弹窗
				delayMillis = 5000;
			}
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					SylalinApplication.getInstance().showUdouAnimationDialog(desc);
				}
			}, delayMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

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
	 * 班级增加和删除人员
	 * 
	 * @param data
	 *            type：‘0’ 为删除用户 ‘1’为班级增加用户
	 */
	private void addOrdeleMemberofGroups(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int type = obj.optInt("type");
			User user = new User();
			user.setUserId(obj.optString("userid"));
			user.setGroupId(obj.optLong("groupId"));
			user.setRealName(obj.optString("realname"));
			user.setAvatar(obj.optString("avatar"));
			user.setUserType(obj.optInt("userType"));
			user.setGroupType(1);
			switch (type) {
			case 0:// 从班级删除个人
				L.d("从班级删除个人： == " + user.getGroupId() + " == " + user.getRealName() + " === " + user.getUserId());
				if (PsPushUserData.getUserId().equals(user.getUserId())) {
					GroupFunctionRepository.deleteGroupsByGroupId(user.getGroupId());
					return;
				}
				user.setFlag(1);
				break;
			case 1:// 班级增加
				L.d("从班级增加个人：" + user);
				user.setFlag(0);
				getListOfChatRoom();
				break;
			}
			UserFunctionRepository.insertOrUpdate(user, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveClassDataInfo(long groupId) {
		Groups groups = GroupFunctionRepository.getGroupForId(groupId);
		if (groups != null) {
			groups.setGroupStatus(0);
			groups.setIsTop(0);
			database.Message msg = MessageUtils.createSystemInfo(groups);
			L.d("插入消息-" + msg.getContent() + " = " + msg.getAppMsgId());

			MessageFunctionRepository.insertOrUpdateMsg(msg);
			groups.setUpdateTime(msg.getCreateTime());
			L.d("班级:" + groups.getGroupId() + " " + groups.getName());
			GroupFunctionRepository.insertOrUpdate(MessageUtils.updateGroupList(groups, msg));
			postGroupEventBus(groups);
		}
	}

	private void receiveMsg(database.Message msg) {
		if (msg != null) {
			// 群列表
			Groups groups = GroupFunctionRepository.getGroupForId(msg.getGroupId());

			if (groups == null) {
				groups = new Groups();
				groups.setGroupId(msg.getGroupId());
				groups.setIsTop(1);
				groups.setCreateTime(msg.getCreateTime());
				if (msg.getIsPrivate()) {
					groups.setName(TextUtils.isEmpty(msg.getUser().getRemarkName()) ? msg.getUser().getRealName() : msg.getUser().getRemarkName());
					groups.setTargetId(msg.getUser().getUserId());
					groups.setGroupType(0);
					L.d("------------私聊信息存储头像->" + msg.getUser().getAvatar());
					groups.setBannerUsers(msg.getUser().getAvatar());
				} else {
					groups.setGroupType(1);
					L.d("------------群聊信息存储头像->" + MessageUtils.getGroupListBannerUsers(groups.getGroupId()) + " = 班级id=" + groups.getGroupId() + " == " + msg.getGroupId() + " =班级名字= " + groups.getName());
					groups.setBannerUsers(MessageUtils.getGroupListBannerUsers(groups.getGroupId()));
				}
				groups.setGroupAssistantType("0");
				groups.setIsMute(false);
				groups.setUnReadNum(0);
			}
			// 判断插入数据库的班级通知
			if (groups.getGroupType() == 1) {
				// 班级通知
				if (isDelGroups(groups)) {
					return;
				}
			}
			L.d("插入消息-" + msg.getContent() + " = " + msg.getAppMsgId());
			MessageFunctionRepository.insertOrUpdateMsg(msg);
			long PsPushUserRoomId = PsPushUserData.getCurrentRoomId();
			if (groups.getGroupAssistantType().equals("1") && groups.getGroupId() != PsPushUserRoomId) {
				SylalinApplication.getInstance().setTotalFolderUnreadNumber(SylalinApplication.getInstance().getTotalFolderUnreadNumber() + 1);
			}
			if (PsPushUserRoomId != msg.getGroupId()) {// 当前接收消息的所在的班级不是当前聊天所在的班级，数字消息加1
				if (!getCurrentUserId().equals(msg.getUser().getUserId())) {
					groups.setUnReadNum(groups.getUnReadNum() + 1);
				}
			}

			groups = MessageUtils.updateGroupList(groups, msg);
			L.d("班级:" + groups.getGroupId() + " " + groups.getName());
			GroupFunctionRepository.insertOrUpdate(groups);
			if (mReceiverMessageCount == unReadMsgNum) {
				updateMsgUser(msg);
				getGroupMsgsList();
			} else if (mReceiverMessageCount > unReadMsgNum) {
				updateMsgUser(msg);
				postGroupEventBus(groups);
				if (SylalinApplication.getInstance().getStatus() != SylalinApplication.STATUS_RUNNING) {
					if (!groups.getIsMute() && !msg.getIsOwn()) {// 静默模式
						mNewMessageCount++;
						sendNotification();
					}
				}
				EventBus.getDefault().post(msg);
			} else {
				if (msg.getIsPrivate()) {
					updateMsgUser(msg);
				}
			}
			// 判断是否类似于发圈后，在夜里的消息提示问题了
			if (!msg.getIsPrivate() && msg.getIsOwn() && DateUtils.isBetweenDisturbeTime(System.currentTimeMillis()) && PsPushUserData.getUser().getUserType() == 0) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						SylalinToast.toastShow(R.string.tip_disturbe_night);
					}
				});
			}
		}
	}

	/**
	 * 更新消息发送者的信息
	 * 
	 * @param msg
	 */
	private void updateMsgUser(database.Message msg) {
		User user = msg.getUser();
		if (user == null) {
			L.e("用户信息为空：" + msg);
			return;
		}
		User msgUser = UserFunctionRepository.getUserByUserIdAndGroupId(user.getUserId(), msg.getGroupId());
		if (msgUser == null) {
			msgUser = new User();
			msgUser.setUserId(msg.getUserId());
		}
		msgUser.setRealName(user.getRealName());
		msgUser.setGroupId(msg.getGroupId());
		msgUser.setAvatar(user.getAvatar());
		msgUser.setSex(user.getSex());
		msgUser.setGroupType(msg.getIsPrivate() ? 0 : 1);
		msgUser.setUserType(user.getUserType());
		UserFunctionRepository.insertOrUpdate(msgUser);
	}

	private void sendMsgDelEventBus(database.Message msg) {

		if (msg.getUser() != null) {
			if (msg.getUser().getUserId().equals(getCurrentUserId()) && PsPushUserData.getUser().getUserType() == 0) {// 自己发送的消息
				return;
			}
		}

		MsgDeleteEvent deleteEvent = new MsgDeleteEvent();
		deleteEvent.setMessage(msg);
		EventBus.getDefault().post(deleteEvent);

		Groups groups = GroupFunctionRepository.getGroupForId(msg.getGroupId());
		if (groups == null) {
			return;
		}
		database.Message lastMsg = MessageFunctionRepository.getLastMessageByGroupId(msg.getGroupId());
		if (lastMsg == null) {
			groups.setLastMsgId(0L);
			groups.setLastMsgContent("");
			groups.setLastMsg(null);
		} else {
			MessageUtils.updateGroupList(groups, lastMsg);
		}

		MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
		messageGroupEvent.setGroups(groups);
		EventBus.getDefault().post(messageGroupEvent);
	}

	private void postGroupEventBus(Groups groups) {

		if (mReceiverMessageCount >= unReadMsgNum) {
			MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
			messageGroupEvent.setGroups(groups);
			EventBus.getDefault().post(messageGroupEvent);
		}
	}

	private void matchUrlToApp(final database.Message data) {

		SystemManager.matchUrlToAppRequest(data.getUser().getUserId(), data.getContent(), new UtanCallback<String>(String.class) {

			@Override
			public void onSuccess(String dataStr) {

				try {
					JSONObject contentJson = new JSONObject(dataStr);
					if (contentJson.optString("type").equals("success")) {
						if (!contentJson.isNull("content")) {
							contentJson = contentJson.optJSONObject("content");
							HtmlData htmlData = new HtmlData();
							htmlData.setContent(contentJson.optString("intro"));// 描述
							htmlData.setUrl(data.getContent());
							htmlData.setTitle(contentJson.optString("title"));// 标题
							htmlData.setImageUrl(contentJson.optString("picurl"));// 图片

							data.setHtmlData(htmlData);
							data.setContent(MessageUtils.createHtmlDate2Json(htmlData));
						}
					}
				} catch (Exception e) {
					StatisticsUtils.recordLog("matchUrlToAppFail data: " + dataStr + "   Exception: " + e.getMessage());
				}
				receiveMsg(data);
			}

			@Override
			public void onError(int status, String msg) {

				receiveMsg(data);
			}

		});

	}

	private void htmlDataRequest(final database.Message msg, final int htmlType) {

		ChatRomManager.htmlToStringRequest(msg.getContent(), new RequestListener() {

			@Override
			public void onResult(int status, Object result) {

				if (result != null) {
					String data = (String) result;
					HtmlData htmlData = null;
					if (htmlType == 0) {// 微信
						htmlData = ParseDataUtils.getHtmlDataIsWX(data);
					} else if (htmlType == 1) {
						htmlData = ParseDataUtils.getHtmlDataIsWy(msg.getContent(), data);
					} else if (htmlType == 2) {
						htmlData = ParseDataUtils.getHtmlDataIsTx(msg.getContent(), data);
					} else if (htmlType == 3) {
						htmlData = ParseDataUtils.getHtmlDataIsUtan(msg.getContent(), data);
					}
					if (htmlData != null) {
						database.Message message = MessageFunctionRepository.getMessageByMsgId(msg.getMessageId());
						message.setMsgType(3);
						message.setHtmlData(htmlData);
						message.setContent(MessageUtils.createHtmlDate2Json(htmlData));

						MessageRepository.insertOrUpdate(message);
					}
				}
			}
		});
	}

	public String getString(int resId) {
		return App.getApplication().getString(resId);
	}

	private void sendNotification() {
		String contentTitle = App.getApplication().getString(R.string.app_name);
		String contentStr = String.format(getString(R.string.new_notification_message_count), mNewMessageCount);
		sendNotiMessage(R.drawable.app_icon, contentTitle, contentStr, Loft.class);
	}

	private void sendNotiMessage(int iconResId, String title, String textConten, Class actClass) {
		Uri sound = null;
		if (PsPushUserData.getUser().getUserType() != 0) {
			sound = Uri.parse("android.resource://" + App.getApplication().getPackageName() + "/" + R.raw.message);
		}
		NotificationUtils.sendSnsMessageNotify(App.getApplication(), iconResId, title, textConten, sound, actClass, mNotificationManager);
	}

	private void getListOfChatRoom() {
		ChatRomManager.getListOfChatRoom(getCurrentUserId(), new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(int status, final Object result) {

				new Thread(new Runnable() {

					@Override
					public void run() {

						if (result != null) {
							insertGroupsData((List<Groups>) result);
						}
						getGroupMsgsList();
					}
				}).start();
			}
		});
	}

	private void insertGroupsData(List<Groups> groups) {
		for (Groups data : groups) {
			L.d("班级:" + data.getGroupId() + " " + data.getName());
			GroupFunctionRepository.insertOrUpdate(data);
			List<User> users = data.getUsers();
			for (User user : users) {
				user.setGroupId(data.getGroupId());
				UserFunctionRepository.insertOrUpdate(user);
			}
		}
	}

	private void getMessageGroupList() {
		List<Object> list = new ArrayList<Object>();
		SystemMessage systemMessage = SystemMessageFunctionRepository.getLastSystemMessage();
		List<Groups> allGroups = GroupFunctionRepository.getAllNormalGroups();
		if (allGroups.size() == 0) {
			if (!PsPushUserData.getUser().isBill()) {
				Groups groups = new Groups();
				groups.setGroupType(2);
			}
		} else {

			List<Groups> folderAllGroups = GroupFunctionRepository.getAllFolderGroups();
			if (folderAllGroups.size() != 0) {
				Groups group = GroupUtils.createGroupAssistant(folderAllGroups);
				list.add(group);
			}

			List<Groups> groups_ungroup = GroupFunctionRepository.getAllNormalGroups();
			for (Groups group : groups_ungroup) {
				if (group.getIsTop() == 0) {
					list.add(0, group);
				} else {
					list.add(group);
				}
				L.d("--->在socket中" + group.getName() + "  == " + group.getGroupId());
			}

		}
		if (systemMessage != null) {
			int sysMsgUnreadNum = PsPushUserData.getSysMsgUnreadNum();
			systemMessage.setMsgNum(sysMsgUnreadNum);
			list.add(systemMessage);
		}
		GroupListEvent groupListEvent = new GroupListEvent();
		groupListEvent.setGroups(list);

		EventBus.getDefault().post(groupListEvent);

	}

	private class GetGroupListTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			getMessageGroupList();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			cancel(true);
		}

	}

}
