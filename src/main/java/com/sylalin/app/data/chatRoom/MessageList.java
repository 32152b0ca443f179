package com.sylalin.app.data.chatRoom;

import android.text.TextUtils;

import com.sylalin.app.data.ListEntry;
import database.User;
import com.sylalin.app.utils.image.PhotoUtils;

/**
 * Room entry that carries its unread count and a list of messages.
 */
public class MessageList extends BaseChatRoom {
	private static final long serialVersionUID = 1380031810210648361L;

	// 未读数
	private int unReadNum;

	// 消息列表
	private ListEntry msgList;

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public ListEntry getMsgList() {
		return msgList;
	}

	public void setMsgList(ListEntry msgList) {
		this.msgList = msgList;
	}
	/**
	 * One chat message. It extends BaseChatRoom, so it also carries room id, name and status.
	 */
	public static class Message extends BaseChatRoom implements PhotoUtils.Photoable{

		private static final long serialVersionUID = 7197495679216374916L;
		
		
		/** 消息ID. */
		private int messageId;
		
		/**是否是自己消息0：非自己1：自己. */
		private int isOwn;
		
		/** 消息内容. */
		private String content;
		
		/**消息创建时间. */
		private long create_time;
		
		
		/** The group_id. */
		private String group_id;
		
		/** The session_id. */
		private String session_id;

		
		/** 用户详情. */
		private User user;

		
		/** 消息展示方式，web页、native页.  两种类型 int型 */
		private int displayType;
		
		
		/** messageType 消息类型*/
		private int messageType;
		
		/** appMsgId 客户端生成的id*/
		private String appMsgId;
		
		public static final int MESSAGE_TYPE_ORDINARY = 0;

		public static final int MESSAGE_TYPE_PIC = 1;

		public static final int MESSAGE_TYPE_SOUND = 2;
		
		public static final int MESSAGE_TYPE_URL = 3;
		
		/**
		 * These morning, noon and night values are for dakaType, not messageType. They overlap
		 * numerically with MESSAGE_TYPE_PIC through MESSAGE_TYPE_URL, so compare each against its
		 * own field.
		 */
		public static final int MESSAGE_DAKA_MORNING = 1;
		
		public static final int MESSAGE_DAKA_NOON = 2;
		
		public static final int MESSAGE_DAKA_NIGHT = 3;
		
		public static final int MESSAGE_TYPE_DAKA = 4;
		/**
		 * 无圈子类型
		 */
		public static final int MESSAGE_TYPE_NO_CHATROOM = 999;
		
		/**
		 * sendState uses these values. It starts at 0 as an int field, so a new Message reads as
		 * STATE_SEND_SUCCESS until it is set.
		 */
		public static final int STATE_SEND_FAILURE = -1;
		
		public static final int STATE_SEND_SUCCESS = 0;
		
		public static final int STATE_SEND_SENDING = 1;
		
		public static final int STATE_SEND_NOTHING = -2;
		
		
		// 显示在WebView上
		public static final int DISPLAY_TYPE_WEB = 0;
		
		// 显示在原生界面上
		public static final int DISPLAY_TYPE_NATIVE = 1;
		
		/** 该消息是否为发送成功、正在发送、发送失败.
		-1，值为发送失败
		0，值为发送成功
		1，值为正在发送中
		-2，值为未发送开始状态*/
		private int sendState;
		
		/** 是否显示发送时间 */
		private Boolean isShowTime = true;
		
		/* 是否已显示过发送时间 */
		private Boolean isBeenShowTime = false;
		
		/* 更新时间成功后的消息的ID */
		private int updateMessageId = -1;
		
		/** 当前图片上传的数量. */
		private int pathCount;
		
		/** html 内容. */
		private HtmlData htmlData;
		
		/** 发送时间. */
		private String showCreateTime;
		
		/** 语音播放长度. */
		private long audioDuration;
		
		/** 是否已阅读语音文件. */
		private boolean isReadAudio;
		
		/** 是否需要自动阅读语音. */
		private boolean isAutoReadAudio;
		
		/** 是否已播放过语音. */
		private boolean isPlayAudio = false;
		
		/** @的用户列表. */
		private ListEntry atUsers;
		
		private String localPath;
		
		/** 带有多个图片上传的URL. */
		private String imgUrls;
		
		/** 发送的消息所属的类型是打卡的哪种类型（早、中、晚）. */
		private int dakaType;
		
		/** 接收者用户ID. */
		private String receiverUserId;
		
		/** 当前登录圈子的帖子的总数量. */
		private int postCnt;
		
		/** 当前的登录帐号. */
		private String currentUserID;
		
		//打卡圈子ID
		private String targetId;
		
		/**
		 * 获取是否为自己的消息.
		 *
		 * @return the isOwn
		 */
		public int getIsOwn() {
			return isOwn;
		}

		/**
		 * 获取消息ID.
		 *
		 * @return the messageId
		 */
		public int getMessageId() {
			return messageId;
		}

		/**
		 * 设置消息ID.
		 *
		 * @param messageId the messageId to set
		 */
		public void setMessageId(int messageId) {
			this.messageId = messageId;
		}

		/**
		 * 设置是否为自己的消息.
		 *
		 * @param isOwn the isOwn to set
		 */
		public void setIsOwn(int isOwn) {
			this.isOwn = isOwn;
		}

		/**
		 * 获取消息内容.
		 *
		 * @return the content
		 */
		public String getContent() {
			return content;
		}

		/**
		 * 设置消息内容.
		 *
		 * @param content the content to set
		 */
		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * 获取消息创建时间.
		 *
		 * @return the create_time
		 */
		public long getCreate_time() {
			return create_time;
		}

		/**
		 * 设置消息创建时间.
		 *
		 * @param create_time the create_time to set
		 */
		public void setCreate_time(long create_time) {
			this.create_time = create_time;
		}
		
		/**
		 * 获取用户详情.
		 *
		 * @return the user
		 */
		public User getUser() {
			return user;
		}

		/**
		 * 设置用户详情.
		 *
		 * @param user the user to set
		 */
		public void setUser(User user) {
			this.user = user;
		}
		
		/**
		 * 获取显示位置.
		 *
		 * @return the displayType
		 */
		public int getDisplayType() {
			return displayType;
		}

		/**
		 * 设置显示位置.
		 *
		 * @param type the displayType to set
		 */
		public void setDisplayType(int type) {
			this.displayType = type;
		}
		

		/**
		 * @param localPath the localPath to set
		 */
		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}
		

		/**
		 * @return the messageType
		 */
		public int getMessageType() {
			return messageType;
		}

		/**
		 * @param messageType the messageType to set
		 */
		public void setMessageType(int messageType) {
			this.messageType = messageType;
		}

		/**
		 * Copies fields from msg into this object. user, htmlData and atUsers are shared
		 * references, not copies. group_id, session_id, receiverUserId, targetId, the show-time
		 * flags and showCreateTime are left as they were. displayType is always forced to native,
		 * whatever msg had.
		 */
		public void setMessage(Message msg) {
			this.messageId = msg.getMessageId();
			this.isOwn = msg.getIsOwn();
			this.content = msg.getContent();
			this.create_time = msg.getCreate_time();
			this.user = msg.getUser();
			this.messageType = msg.getMessageType();
			this.htmlData = msg.getHtmlData();
			this.atUsers = msg.getAtUsers();
			this.localPath = msg.getLocalPath();
			this.displayType = DISPLAY_TYPE_NATIVE;
			this.sendState = msg.getSendState();
			this.audioDuration = msg.getAudioDuration();
			this.isReadAudio = msg.isReadAudio();
			this.imgUrls = msg.getImgUrls();
			this.pathCount = msg.getPathCount();
			this.dakaType = msg.getDakaType();
			this.postCnt = msg.getPostCnt();
			this.appMsgId = msg.getAppMsgId();
			this.currentUserID = msg.getCurrentUserID();
		}

		/**
		 * @return the isAutoReadAudio
		 */
		public boolean isAutoReadAudio() {
			return isAutoReadAudio;
		}

		/**
		 * @param isAutoReadAudio
		 *            the isAutoReadAudio to set
		 */
		public void setAutoReadAudio(boolean isAutoReadAudio) {
			this.isAutoReadAudio = isAutoReadAudio;
		}

		/**
		 * @return the isPlayAudio
		 */
		public boolean isPlayAudio() {
			return isPlayAudio;
		}

		/**
		 * @param isPlayAudio
		 *            the isPlayAudio to set
		 */
		public void setPlayAudio(boolean isPlayAudio) {
			this.isPlayAudio = isPlayAudio;
		}
		
		/** 
		 * 获得消息是否已显示发送时间
		 * 
		 * @return the isBeenShowTime
		 */
		public Boolean getIsBeenShowTime() {
		    return isBeenShowTime;
		}
		
		/** 
		 * 设置消息是否已显示发送时间
		 * 
		 * @param isBeenShowTime the isBeenShowTime to set
		 */
		public void setIsBeenShowTime(Boolean isBeenShowTime) {
		    this.isBeenShowTime = isBeenShowTime;
		}
		
		/** 
		 * 获得是否显示发送时间
		 * 
		 * @return the isShowTime
		 */
		public Boolean getIsShowTime() {
		    return isShowTime;
		}

		/**
		 * 设置是否显示发送时间
		 * 
		 * @param isShowTime the isShowTime to set
		 */
		public void setIsShowTime(Boolean isShowTime) {
		    this.isShowTime = isShowTime;
		}
		/**
		 * 获取该消息状态.
		 *
		 * @return the sendState
		 */
		public int getSendState() {
			return sendState;
		}

		/**
		 * 设置该消息状态.
		 *
		 * @param sendState the sendState to set
		 */
		public void setSendState(int sendState) {
			this.sendState = sendState;
		}
		
		public HtmlData getHtmlData() {
			return htmlData;
		}

		public void setHtmlData(HtmlData htmlData) {
			this.htmlData = htmlData;
		}

		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public boolean isPrivate() {
	        // True when group_id is null, empty or "0". Any other group_id gives false, whatever
	        // session_id holds.
	        return !TextUtils.isEmpty(getGroup_id()) && !getGroup_id().equals("0") ? (TextUtils.isEmpty(getSession_id()) ? false : false) : true;
	    }

		@Override
		public String getPhotoUrl() {
			// For picture and daka messages the content field holds the image URL. Other types
			// have no photo, so null is returned.
			if (messageType == MESSAGE_TYPE_PIC || messageType == MESSAGE_TYPE_DAKA) {
				return getContent();
			}
			return null;
		}

		@Override
		public int getResId() {
			// No local drawable backs a message photo.
			return 0;
		}

		@Override
		public long entryCompare() {
			return create_time;
		}

		/**
		 * @return the session_id
		 */
		public String getSession_id() {
			return session_id;
		}

		/**
		 * @param session_id the session_id to set
		 */
		public void setSession_id(String session_id) {
			this.session_id = session_id;
		}

		/**
		 * @return the localPath
		 */
		@Override
		public String getLocalPath() {
			return localPath;
		}

		/**
		 * @return the atUsers
		 */
		public ListEntry getAtUsers() {
			return atUsers;
		}

		/**
		 * @param atUsers the atUsers to set
		 */
		public void setAtUsers(ListEntry atUsers) {
			this.atUsers = atUsers;
		}

		/**
		 * @return the audioDuration
		 */
		public long getAudioDuration() {
			return audioDuration;
		}

		/**
		 * @param voiceLength the audioDuration to set
		 */
		public void setAudioDuration(long voiceLength) {
			this.audioDuration = voiceLength;
		}

		/**
		 * @return the showCreateTime
		 */
		public String getShowCreateTime() {
			return showCreateTime;
		}

		/**
		 * @param showCreateTime the showCreateTime to set
		 */
		public void setShowCreateTime(String showCreateTime) {
			this.showCreateTime = showCreateTime;
		}

		/**
		 * @return the isReadAudio
		 */
		public boolean isReadAudio() {
			return isReadAudio;
		}

		/**
		 * @param isReadVoice the isReadAudio to set
		 */
		public void setReadAudio(boolean isReadVoice) {
			this.isReadAudio = isReadVoice;
		}

		/**
		 * @return the imgUrls
		 */
		public String getImgUrls() {
			return imgUrls;
		}

		/**
		 * @param imgUrls the imgUrls to set
		 */
		public void setImgUrls(String imgUrls) {
			this.imgUrls = imgUrls;
		}

		/**
		 * @return the dakaType
		 */
		public int getDakaType() {
			return dakaType;
		}

		/**
		 * @param dakaType the dakaType to set
		 */
		public void setDakaType(int dakaType) {
			this.dakaType = dakaType;
		}

		/**
		 * @return the receiverUserId
		 */
		public String getReceiverUserId() {
			return receiverUserId;
		}

		/**
		 * @param receiverUserId the receiverUserId to set
		 */
		public void setReceiverUserId(String receiverUserId) {
			this.receiverUserId = receiverUserId;
		}

		/**
		 * @return the pathCount
		 */
		public int getPathCount() {
			return pathCount;
		}

		/**
		 * @param pathCount the pathCount to set
		 */
		public void setPathCount(int pathCount) {
			this.pathCount = pathCount;
		}

		/**
		 * @return the postCnt
		 */
		public int getPostCnt() {
			return postCnt;
		}

		/**
		 * @param postCnt the postCnt to set
		 */
		public void setPostCnt(int postCnt) {
			this.postCnt = postCnt;
		}

		/**
		 * @return the currentUserID
		 */
		public String getCurrentUserID() {
			return currentUserID;
		}

		/**
		 * @param currentUserID the currentUserID to set
		 */
		public void setCurrentUserID(String currentUserID) {
			this.currentUserID = currentUserID;
		}

		/**
		 * @return the targetId
		 */
		public String getTargetId() {
			return targetId;
		}

		/**
		 * @param targetId the targetId to set
		 */
		public void setTargetId(String targetId) {
			this.targetId = targetId;
		}

		/**
		 * @return the appMsgId
		 */
		public String getAppMsgId() {
			return appMsgId;
		}

		/**
		 * @param appMsgId the appMsgId to set
		 */
		public void setAppMsgId(String appMsgId) {
			this.appMsgId = appMsgId;
		}
		/**
		 * 判断是否为同一条消息：有appMsgId时按appMsgId比较，否则按非0的消息ID比较.
		 */
		public boolean equals(Message message) {
			if(message != null) {
				if(!TextUtils.isEmpty(message.getAppMsgId())) {
					if(message.getAppMsgId().equals(getAppMsgId())) {
						return true;
					}
				} else if(message.getMessageId() != 0) {
					if(message.getMessageId() == getMessageId()) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
