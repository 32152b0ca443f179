/*
 * Builds outgoing chat Message objects, parses incoming JSON and protobuf socket payloads into
 * Message, Groups, Notice and related data objects, frames and deframes the socket's binary
 * packets, and produces list previews and scrolling for chat views. Incoming bytes enter
 * recvSocketMsg, which reassembles frames with a 12-byte header using the static mHalfBytes buffer
 * and passes each complete frame to parserRecvSocketMsg, which hands it to a listener according to
 * its message id. Message JSON is unpacked by getMessageList, which calls the type-specific
 * parsers and the repositories. updateGroupList and getMsgListContent then turn the latest message
 * into the group list's preview text. The getSendMessage* builders each finish in getSendMessage,
 * which stamps ownership, a server-adjusted time and an app message id.
 */
package com.sylalin.app.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.google.protobuf.GeneratedMessageV3;
import com.sylalin.ams.socket.ConnectionManager;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.chatRoom.PostData;
import com.sylalin.app.data.chatRoom.SocketMsgInfo;
import com.sylalin.app.data.map.MapData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.sport.SportDakaData;
import com.sylalin.app.data.square.TopicData;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.im.MessageHandler;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.server.MessagePingService;
import com.sylalin.app.utils.log.ErrorLogUtils;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.utils.system.SystemUtils;
import com.sylalin.db.repository.base.UserRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.NoticeFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.model.InstantMessage;

import database.Groups;
import database.HtmlData;
import database.Message;
import database.Notice;
import database.SystemMessage;
import database.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

/**
 * 类名称：MessageUtils 类描述：聊天室消息 - 工具类
 */
public class MessageUtils {
	/** 可滚动的条件 */
	private static final int SCROLLABLEITEMS = 6;
	/**
	 * Holds the unconsumed tail of the previous socket chunk between recvSocketMsg calls: either a
	 * partial header of under 12 bytes or a frame whose declared length exceeds what has arrived.
	 * It is prepended to the next chunk, so chunks must be fed in arrival order from a single
	 * stream. It is reset to null after use, on an invalid length and on any exception.
	 */
	private static byte[] mHalfBytes;

	/**
	 * @Title: getSendMessage
	 * @Description: 初始化聊天对象
	 * @param msgContent
	 *            普通消息
	 * @param listEntry
	 *            @的人
	 */
	public static Message getSendMessage(String msgContent, List<User> listEntry) {
		// Plain text leaves msgType at the Message default, and the at-user list is stored exactly
		// as given, including null.
		Message message = new Message();
		message.setAtUsers(listEntry);
		message.setIsDaka(false);
		message.setContent(msgContent);
		return getSendMessage(message);
	}

	/**
	 * @Title: getSendMessageForPic
	 * @Description: 发送图片聊天室
	 * @param filePath
	 *            图片地址
	 * @return
	 */
	public static Message getSendMessageForPic(String filePath) {
		Message message = new Message();
		// Type 1 is the image type that getMsgListContent previews with the picture string and
		// that parseNoticesJson accepts as a notice target. The audio and check-in builders also
		// set displayType 1, and all three carry a local file path.
		message.setMsgType(1);
		message.setLocalPath(filePath);
		message.setDisplayType(1);
		return getSendMessage(message);
	}

	/**
	 * @Title: getSendMessageForProduct
	 * @Description: 发送商品聊天室消息
	 * @param product
	 *            商品消息内容
	 * @return
	 */
	public static Message getSendMessageForProduct(ProductData product) {
		Message message = new Message();
		// Type 5 matches getMessageList, which rebuilds ProductData from the content of incoming
		// type-5 messages, and the product preview in getMsgListContent.
		message.setMsgType(5);
		message.setProductData(product);
		return getSendMessage(message);
	}

	/**
	 * @Title: getSendMessageForHtml
	 * @Description: 发送HTML聊天室消息
	 * @param jsonMsg
	 *            json内容
	 * @return
	 */
	public static Message getSendMessageForHtml(String jsonMsg) {
		Message message = new Message();
		message.setContent(jsonMsg);
		// Type 3 is the link-share type; getMessageList also promotes incoming type-0 messages
		// whose content is a web URL to 3.
		message.setMsgType(3);
		return getSendMessage(message);
	}

	/**
	 * Fills routing fields from a group. Only groupType 0 gets a receiver id, and its private flag
	 * is then always true. The message id is the group's lastMsgId plus
	 * SystemUtils.getRandomNum(): for example, 500 plus a random 37 gives 537. The sender is the
	 * object returned by PsPushUserData.getUser(); its groupId is overwritten with this group's id
	 * before it is attached.
	 */
	public static Message initMessage(Groups groups, Message message) {
		if (groups.getGroupType() == 0) {
			message.setReceiverUserId(groups.getTargetId());
			message.setIsPrivate(groups.getGroupType() == 0);
		}
		message.setMessageId(groups.getLastMsgId() + SystemUtils.getRandomNum());
		message.setCreateTime(DateUtils.getNowTime());
		message.setGroupId(groups.getGroupId());
		User user = PsPushUserData.getUser();
		user.setGroupId(groups.getGroupId());
		message.setUser(user);
		return message;
	}

	/**
	 * Delegates to the UtanIM singleton, so the id's format and uniqueness come from that SDK;
	 * getSendMessage stamps every outgoing message with it.
	 */
	public static String getAppMsgId() {
		return UtanIM.getInstance().getAppMsgId();
	}

	/**
	 * @Title: getSendReplyMessage
	 * @param targetId
	 *            目标用户ID
	 * @param msgContent
	 *            发送的消息
	 * @param atUserInfo
	 *            回复的内容
	 * @param postData
	 *            发帖实体
	 * @return
	 */
	public static Message getSendReplyMessage(String targetId, String msgContent, String atUserInfo, PostData postData) {
		// atUserInfo can be the JSON built by getReplyMsgAtUserInfo, and postData carries the post
		// being answered. msgType stays at the Message default.
		Message msg = new Message();
		msg.setContent(msgContent);
		msg.setTargetId(targetId);
		msg.setAtUserInfo(atUserInfo);
		msg.setPostData(postData);
		return getSendMessage(msg);
	}

	/**
	 * Type 23 is the check-in type whose incoming content getMessageList stores as signUrl instead
	 * of text. The caller supplies messageId here, and getSendMessage does not overwrite it.
	 */
	public static Message getDakaMessage(long msgId, String filePath, int dakaType) {
		Message message = new Message();
		message.setMsgType(23);
		message.setIsDaka(true);
		message.setMessageId(msgId);
		message.setLocalPath(filePath);
		message.setDisplayType(1);
		message.setDakaType(dakaType);
		return getSendMessage(message);
	}

	/**
	 * @Title: getSendMessageForAudio
	 * @Description: 发送音频消息
	 * @param msgId
	 *            消息ID
	 * @param msgContent
	 *            本地音频路径
	 * @param audioLength
	 *            音频时长
	 * @return
	 */
	public static Message getSendMessageForAudio(long msgId, String msgContent, long audioLength) {
		// The local audio path travels in localPath rather than content, and audioLength is stored
		// unchanged in audioDuration, in whatever unit the caller uses.
		Message message = new Message();
		message.setMsgType(2);
		message.setLocalPath(msgContent);
		message.setMessageId(msgId);
		message.setAudioDuration(audioLength);
		message.setDisplayType(1);
		return getSendMessage(message);
	}

	/**
	 * Common finishing step for every getSendMessage* builder; fields the builders already set are
	 * kept, and only isOwn, the two times, userId and appMsgId are written. createTime is in
	 * seconds plus the server clock offset. For example, 10,500 ms with an offset of 3 gives 10 +
	 * 3 = 13, because integer division drops the 500 ms. showTime, by contrast, is computed from
	 * the unadjusted local time.
	 */
	@SuppressWarnings("deprecation")
	public static Message getSendMessage(Message message) {
		message.setIsOwn(true);
		long time = System.currentTimeMillis();
		message.setCreateTime((time / 1000) + PsPushUserData.getServerDifferenceTime());
		message.setShowTime(DateUtils.getTimeDiff(new Date(time)));
		message.setUserId(PsPushUserData.getUserId());
		message.setAppMsgId(MessageUtils.getAppMsgId());
		return message;
	}

	/**
	 * 回复给接收消息方使用的数据
	 * 
	 * @param msg
	 * @return
	 */
	public static String getReplyMsgAtUserInfo(Message msg) {
		// Produces the reply context: the sender's id and name, the quoted content, its msgType,
		// and its messageId under "target_id", which is the key parseNoticesJson looks up.
		// msg.getUser() must be non-null, and a JSONException leaves the result null.
		String atUserInfo = null;
		try {
			JSONObject atUserJson = new JSONObject();
			atUserJson.put("userid", msg.getUser().getUserId());
			atUserJson.put("realname", msg.getUser().getRealName());
			atUserJson.put("content", msg.getContent());
			atUserJson.put("type", msg.getMsgType());
			atUserJson.put("target_id", msg.getMessageId());
			atUserInfo = atUserJson.toString();
		} catch (JSONException e) {
		}
		return atUserInfo;
	}

	/**
	 * 返回ListView顶部，如果当前的Position大于等于SCROLLABLEITEMS，则先移动到可滚动的范围，然后再执行Scroll效果
	 * 
	 * @param listView
	 */
	@SuppressLint("NewApi")
	public static void returnListViewTop(AbsListView listView) {
		// Near the top (last visible index under 10) a single 200 ms smooth scroll is used.
		// Farther down, the list first jumps to item SCROLLABLEITEMS (6) when the first visible
		// item is at or beyond it, so the smooth scroll only covers six rows. For example, first
		// visible 40 → setSelection(6) → animate to 0. clearFocus runs in both branches.
		int position = listView.getFirstVisiblePosition();
		if (Build.VERSION.SDK_INT >= 11 && listView.getLastVisiblePosition() < 10) {
			listView.smoothScrollToPositionFromTop(0, 0, 200);
		} else {
			if (position >= MessageUtils.SCROLLABLEITEMS) {
				listView.setSelection(MessageUtils.SCROLLABLEITEMS);
			}
			listView.smoothScrollToPosition(0);
		}
		listView.clearFocus();
	}

	/**
	 * 滚动ListView到底部
	 * 
	 * @param listView
	 */
	@SuppressLint("NewApi")
	public static void smoothListViewButtom(AbsListView listView) {
		// Requires a non-null adapter. When fewer than 10 items remain below the last visible one
		// it animates; otherwise it jumps. Both branches pass Integer.MAX_VALUE as the target
		// position to reach the end.
		if (Build.VERSION.SDK_INT >= 11 && listView.getAdapter().getCount() - listView.getLastVisiblePosition() < 10) {
			listView.smoothScrollToPosition(Integer.MAX_VALUE);
		} else {
			listView.setSelection(Integer.MAX_VALUE);
		}
	}

	/**
	 * listView滚动置头部
	 * 
	 * @param listView
	 */
	@SuppressLint("NewApi")
	public static void smoothListViewTop(AbsListView listView) {
		// Animates on API 11 and above and jumps instantly below that.
		if (Build.VERSION.SDK_INT >= 11) {
			listView.smoothScrollToPosition(0);
		} else {
			listView.setSelection(0);
		}
	}

	/**
	 * 解析Socket数据为Groups实体
	 * 
	 * @param dataJsonObject
	 * @return
	 */
	public static Groups parserSocketJoinToClass(JSONObject dataJsonObject) {
		// Builds an unsaved Groups for a join event. Missing keys fall back to optLong/optInt's 0
		// and optString's empty string. groupType is fixed to 1, the value updateGroupList checks
		// before prefixing sender names.
		Groups groupData = new Groups();
		groupData.setGroupId(dataJsonObject.optLong("groupId"));
		groupData.setName(dataJsonObject.optString("groupName"));
		groupData.setOperateType(dataJsonObject.optInt("type"));
		groupData.setGroupType(1);
		return groupData;
	}

	/**
	 * Returns null when data is not a valid JSON object; otherwise every field is filled, with
	 * absent keys giving 0 or "". createTime is taken as sent, without the server offset that
	 * getMessageList applies.
	 */
	public static SystemMessage parseSocketToSysMsg(String data) {
		SystemMessage systemMessage = null;
		try {
			JSONObject dataJsonObject = new JSONObject(data);
			systemMessage = new SystemMessage();
			systemMessage.setCreateTime(dataJsonObject.optLong("createTime"));
			systemMessage.setTitle(dataJsonObject.optString("title"));
			systemMessage.setContent(dataJsonObject.optString("content"));
			systemMessage.setPicUrl(dataJsonObject.optString("picurl"));
			systemMessage.setJumpUrl(dataJsonObject.optString("jumpurl"));
			systemMessage.setJumpType(dataJsonObject.optInt("jumpType"));
			systemMessage.setCategory(dataJsonObject.optInt("category"));
			systemMessage.setType(dataJsonObject.optInt("type"));
			systemMessage.setMessageId(dataJsonObject.optLong("id"));
			systemMessage.setProductId(dataJsonObject.optString("productId"));
			systemMessage.setOrderPackId(dataJsonObject.optString("orderPackId"));
			systemMessage.setPostageOld(dataJsonObject.optString("postageOld"));
			systemMessage.setPostageNew(dataJsonObject.optString("postageNew"));
			systemMessage.setLogistciBillNo(dataJsonObject.optString("logisticBillingNo"));
			systemMessage.setTips(dataJsonObject.optString("tips"));
			systemMessage.setTargetId(dataJsonObject.optInt("targetId"));
		} catch (Exception e) {
			systemMessage = null;
		}
		return systemMessage;
	}

	/**
	 * 解析Socket成聊天室消息
	 * 
	 * @param instantMessage
	 * @param groupId
	 * @return
	 */
	public static Object parseJsonReturn(InstantMessage instantMessage, long groupId) {
		// Dispatches a new-SDK InstantMessage by its messageType; null or empty content returns
		// null before any parsing. Join and add-person types yield Groups built from the JSON. The
		// silence toggle updates and saves the stored group for groupId, or yields null if that
		// group is not stored. The listed chat types yield a Message via getMessageList. Every
		// other type yields null.
		InstantMessage.MessageType type = instantMessage.messageType;
		Object object = null;
		try {
			String json = instantMessage.getContent();
			if (json == null || TextUtils.isEmpty(json)) {
				return object;
			}
			switch (type) {
			case PEOPLE_TO_JOIN_THE_CLASS:// = 7; // 加入班级（个人消息）
				JSONObject obj = new JSONObject(json);
				object = parserSocketJoinToClass(obj);
				break;
			case CLASS_ADD_PEOPLE:// = 6; // 班级添加人员（个人消息）
				JSONObject obj1 = new JSONObject(json);
				object = parserSocketClassAddPerson(obj1);
				break;
			case CLASS_OPENS_OR_CLOSES_SILENT_MODE: { // 班级开启或关闭禁言模式（群内消息）
				JSONObject obj2 = new JSONObject(json);
				// Order matters: updateGroupList runs with a null message, so it reads the new
				// groupSilence value and sets the silence preview before insertOrUpdate saves the
				// group.
				Groups groups = GroupFunctionRepository.getGroupForId(groupId);
				if (groups != null) {
					groups.setGroupSilence(obj2.optInt("groupSilence"));
					MessageUtils.updateGroupList(groups, null);
					L.d("班级:" + groups.getGroupId() + " " + groups.getName());
					GroupFunctionRepository.insertOrUpdate(groups);
				}
				object = groups;
				break;
			}
			case TEXT_MESSAGE: // 文本消息
			case IMAGE_MESSAGE: // 图片消息
			case SYSTEM_MESSAGE: // 班级内系统消息--公告
			case URL_SHARE: // 分享消息
			case SPORTS_CLOCK: // 运动打卡
			case RUN_MESSAGE: // 跑步打卡
			case WEIGHT_CLOCK: // 体重打卡
			case NEWCOMERS: // 新人
			case TOPIC_SHARING: // 公开课(话题分享)
			case SMART_LECTURES_TEXT: // 公开课(班级内文本消息)
			case SMART_LECTURES_IMAGE: // 公开课(班级内图片消息)
			case THREE_MEALS_CLOCK: // 三餐打卡
			case COMMODITY_INFORMATION: // 商品信息
			case COMMENTS_CLOCK: // 评论打卡
				L.d("----==回复");
				// When JSON parsing fails, getMessageList logs it and returns the partly filled
				// Message rather than null.
				object = getMessageList(instantMessage);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Legacy dispatch by event id. Ids 3, 4, 9, 10, 15 and 20 go to getMessageList(String), which
	 * returns null, so only ids 6, 7 and 19 can produce a non-null result. The body is parsed once
	 * up front, so invalid JSON returns null for every id.
	 */
	@Deprecated
	public static Object parseJsonReturn(SocketMsgInfo.EVENT_NOTIFICATION_REQ_PKG data) {
		Object object = null;
		try {
			String json = data.getData();
			if (json == null || TextUtils.isEmpty(json)) {
				return object;
			}
			JSONObject obj = new JSONObject(json);
			switch (data.getEventId()) {
			case 3: // 班级打卡（群内消息）
			case 4: // 班级运动打卡（群内消息）
			case 9: // 班级消息（群内消息）
			case 10: // 班级运动打卡回复（群内消息）
			case 15: // 班级体重速报/称打卡（群内消息）
			case 20: // 朋友圈被回复（个人消息）
				object = getMessageList(json);
				break;
			case 6: // 班级添加人员（个人消息）
				object = parserSocketClassAddPerson(obj);
				break;
			case 7: // 加入班级（个人消息）
				object = parserSocketJoinToClass(obj);
				break;
			case 19: { // 班级开启或关闭禁言模式（群内消息）
				Groups groups = GroupFunctionRepository.getGroupForId(data.getGroupId());
				if (groups != null) {
					groups.setGroupSilence(obj.optInt("groupSilence"));
					MessageUtils.updateGroupList(groups, null);
					L.d("班级:" + groups.getGroupId() + " " + groups.getName());
					GroupFunctionRepository.insertOrUpdate(groups);
				}
				object = groups;
				break;
			}
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 解析Socket数据，更新班级成员并返回班级实体
	 * 
	 * @param object
	 * @return
	 */
	public static Groups parserSocketClassAddPerson(JSONObject object) {
		// Applies a membership change: type 1 adds the user locally if missing, and any other type
		// deletes the stored row. The returned group comes from the repository or, if not stored,
		// is a new unsaved Groups with groupType 1, unmuted and zero unread; this method never
		// saves the group. For example, {"userid":"42","groupId":7,"type":2} deletes user 42's row
		// for group 7 if present and returns group 7.
		String userId = object.optString("userid");
		long groupId = object.optLong("groupId");
		int type = object.optInt("type");
		User user = UserFunctionRepository.getUserByUserIdAndGroupId(userId, groupId);
		Groups groups = GroupFunctionRepository.getGroupForId(groupId);
		if (groups == null) {
			groups = new Groups();
			groups.setGroupId(groupId);
			groups.setGroupType(1);
			groups.setIsMute(false);
			groups.setUnReadNum(0);
		}
		if (type == 1) {
			if (user == null) {
				user = new User();
				user.setUserId(userId);
				user.setGroupId(groupId);
				user.setAvatar(object.optString("avatar"));
				user.setRealName(object.optString("realname"));
				user.setUserType(object.optInt("userType"));
				user.setGroupType(1);
				user.setSex(0);
				UserFunctionRepository.insertOrUpdate(user);
			}
		} else {
			if (user != null) {
				// Deletes by the row id of the record found for this user and group.
				UserRepository.deleteUserWithId(user.getId());
			}
		}
		return groups;
	}

	/**
	 * Decides which rows show a timestamp: a row shows one when it is at least limitTime after the
	 * last row that did. createTime is in seconds, so 3 * 100 = 300 is five minutes. Example:
	 * times 1000, 1100, 1350 → 1000 shows, 1100 hides (under 1300), and 1350 shows and becomes the
	 * new reference. Rows already marked isBeenShowTime keep their timestamp even when close to
	 * the previous row, so a label once shown stays shown on later refreshes.
	 */
	public static void refreshShowTime(EntryAdapter adapter) {
		long last = 0;
		long limitTime = 3 * 100;
		ArrayList<Message> list = new ArrayList<Message>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every adapter item must be a Message, or the cast throws ClassCastException.
			list.add((Message) adapter.getItem(i));
		}
		for (Message msg : list) {
			// last == 0 marks the first row. A row whose createTime is 0 leaves last at 0, so the
			// next row is also treated as a first row and shown.
			if (last == 0) {
				last = msg.getCreateTime();
				msg.setIsBeenShowTime(true);
				msg.setIsShowTime(true);
				continue;
			}
			if (msg.getCreateTime() < last + limitTime) {
				if (!msg.getIsBeenShowTime()) {
					msg.setIsShowTime(false);
				}
				continue;
			}
			last = msg.getCreateTime();
			msg.setIsShowTime(true);
			msg.setIsBeenShowTime(true);
		}
	}
	
	/**
	 * 该消息是否已在列表中
	 * 
	 * @param mSendList
	 *            消息列表
	 * @param message
	 *            要查找的消息
	 * @return
	 */
	public static boolean messageIsContains(ArrayList<Message> mSendList, Message message) {
		// Linear scan using Message.equals, so what counts as the same message depends on that
		// class's equals.
		for (Message coll : mSendList) {
			if (coll.equals(message)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 编码订阅请求包
	 * 
	 * @param userId
	 * @param version
	 * @return
	 */
	public static synchronized byte[] getConnectSocketPostByte(int userId, String version) {
		// Subscribe frame: a header of three big-endian 4-byte fields (total length = body + 12,
		// the marker from hexStringToBytes("0x98765432"), and message id 1) followed by the
		// protobuf body. For a 20-byte body the length field is 32 and the array is 32 bytes;
		// recvSocketMsg reads the same layout on the way in. groupId 0 is sent with the caller's
		// userId and version.
		SocketMsgInfo.GROUP_SUBSCRIBE_REQ_PKG graupreq = SocketMsgInfo.GROUP_SUBSCRIBE_REQ_PKG.newBuilder()
				.setGroupId(0).setVersion(version).setUserId(userId).build();
		byte[] pkgByte4 = graupreq.toByteArray();
		Integer pkfLength = pkgByte4.length + 12;
		byte[] totalByte1 = intToBytes2(pkfLength);
		byte[] magicByte2 = hexStringToBytes("0x98765432");
		byte[] msgidByte3 = intToBytes2(1);
		byte[] dataByte = new byte[totalByte1.length + magicByte2.length + msgidByte3.length + pkgByte4.length];
		System.arraycopy(totalByte1, 0, dataByte, 0, totalByte1.length);
		System.arraycopy(magicByte2, 0, dataByte, totalByte1.length, magicByte2.length);
		System.arraycopy(msgidByte3, 0, dataByte, totalByte1.length + magicByte2.length, msgidByte3.length);
		System.arraycopy(pkgByte4, 0, dataByte, totalByte1.length + magicByte2.length + msgidByte3.length,
				pkgByte4.length);
		return dataByte;
	}

	/**
	 * Acknowledgement frame with the same 12-byte header layout as getConnectSocketPostByte,
	 * errorCode 0 in the body, and the message id taken from the caller.
	 */
	public static byte[] getReplyMsgData(int msgId) {
		SocketMsgInfo.EVENT_NOTIFICATION_ACK_PKG repard = SocketMsgInfo.EVENT_NOTIFICATION_ACK_PKG.newBuilder()
				.setErrorCode(0).build();
		byte[] pkgByte4 = repard.toByteArray();
		Integer pkfLength = pkgByte4.length + 12;
		byte[] totalByte1 = intToBytes2(pkfLength);
		byte[] magicByte2 = hexStringToBytes("0x98765432");
		byte[] msgidByte3 = intToBytes2(msgId);
		byte[] dataByte = new byte[totalByte1.length + magicByte2.length + msgidByte3.length + pkgByte4.length];
		System.arraycopy(totalByte1, 0, dataByte, 0, totalByte1.length);
		System.arraycopy(magicByte2, 0, dataByte, totalByte1.length, magicByte2.length);
		System.arraycopy(msgidByte3, 0, dataByte, totalByte1.length + magicByte2.length, msgidByte3.length);
		System.arraycopy(pkgByte4, 0, dataByte, totalByte1.length + magicByte2.length + msgidByte3.length,
				pkgByte4.length);
		return dataByte;
	}

	/**
	 * Big-endian: the shifts of 24, 16, 8 and 0 put the most significant byte first. For example,
	 * 32 → {0, 0, 0, 32} and 0x01020304 → {1, 2, 3, 4}. Negative values keep their
	 * two's-complement bytes.
	 */
	public static byte[] intToBytes2(int n) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (n >> (24 - i * 8));
		}
		return b;
	}

	/**
	 * 字节转int（高位在前）
	 * 
	 * @param byteNum
	 * @return
	 */
	public static int bytes2Int(byte[] byteNum) {
		// Inverse of intToBytes2. Reads only the first four bytes and masks each with 0xff so
		// negative bytes don't sign-extend; {0, 0, 1, 0} gives 256. Arrays shorter than 4 throw
		// ArrayIndexOutOfBoundsException.
		int num = 0;
		for (int ix = 0; ix < 4; ++ix) {
			num <<= 8;
			num |= (byteNum[ix] & 0xff);
		}
		return num;
	}

	/**
	 * 字符转字节
	 * 
	 * @param hexString
	 * @return
	 */
	public static byte[] hexStringToBytes(String hexString) {
		// Converts two characters per byte, then returns four bytes starting at index 1, so the
		// first pair is always dropped; for the frame builders' argument that pair is the "0x"
		// prefix. The input therefore needs at least 10 characters, or arraycopy throws. Null or
		// empty input returns null, and an odd trailing character is ignored.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase(Locale.US);
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		byte[] a = new byte[4];
		System.arraycopy(d, 1, a, 0, 4);
		return a;
	}

	/**
	 * Position in the uppercase hex alphabet: '0'–'9' map to 0–9 and 'A'–'F' to 10–15, and any
	 * other character yields -1.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Deframes one incoming chunk: leftover bytes from mHalfBytes are prepended, then complete
	 * frames are cut off by their length field and parsed one by one. Example: a 45-byte chunk
	 * whose first frame declares 32 → the 32-byte frame is parsed and 13 bytes remain; if their
	 * length field says 20, all 13 are saved for the next call.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void recvSocketMsg(byte[] data, MessagePingService.ParserSocketMsgListener listener) {
		try {
			if (mHalfBytes != null && mHalfBytes.length > 0) {
				byte[] tempByte = new byte[mHalfBytes.length + data.length];
				System.arraycopy(mHalfBytes, 0, tempByte, 0, mHalfBytes.length);
				System.arraycopy(data, 0, tempByte, mHalfBytes.length, data.length);
				data = Arrays.copyOfRange(tempByte, 0, tempByte.length);
				mHalfBytes = null;
			}
			while (true) {
				// Fewer than 12 bytes cannot hold the header, so they are kept whole; an empty
				// chunk saves an empty array, which the next call skips.
				if (data.length < 12) {
					mHalfBytes = new byte[data.length];
					System.arraycopy(data, 0, mHalfBytes, 0, data.length);
					break;
				}
				byte[] lengthByte = new byte[4];
				System.arraycopy(data, 0, lengthByte, 0, 4);
				int length = bytes2Int(lengthByte);
				// A declared length smaller than the header cannot be a frame, so the rest of the
				// chunk is dropped and no tail is kept.
				if (length < 12) {
					mHalfBytes = null;
					break;
				}
				// The declared frame is longer than what has arrived, so the whole remainder,
				// header included, waits for the next chunk.
				if (length > data.length) {
					mHalfBytes = new byte[data.length];
					System.arraycopy(data, 0, mHalfBytes, 0, data.length);
					break;
				} else if (length < data.length) {
					byte[] test1 = new byte[data.length - length];
					byte[] parserBytes = new byte[length];
					System.arraycopy(data, 0, parserBytes, 0, length);
					System.arraycopy(data, length, test1, 0, data.length - length);
					parserRecvSocketMsg(parserBytes, listener);
					data = test1;
				} else {
					parserRecvSocketMsg(data, listener);
					break;
				}
			}
		} catch (Exception localException) {
			// Any exception, including a second failed acknowledgement in parserRecvSocketMsg,
			// drops the rest of this chunk and the saved tail.
			localException.printStackTrace();
			mHalfBytes = null;
		}
	}

	/**
	 * The body starts after the 12-byte header, and the id at offset 8 chooses the protobuf type.
	 * Ids 7 and 9 are acknowledged with msgId + 1 (8 or 10) before the listener sees the event. If
	 * that send throws, the error is logged and the send repeated once, and a second failure
	 * escapes to recvSocketMsg. Id 2 reaches the listener only for error code 0 or -1, with unread
	 * messages following on 0. Ids not listed are dropped silently.
	 */
	private static void parserRecvSocketMsg(byte[] data, MessagePingService.ParserSocketMsgListener listener)
			throws Exception {
		byte[] msgIdByte = new byte[4];
		System.arraycopy(data, 8, msgIdByte, 0, 4);
		byte[] bodyBytes = new byte[data.length - 12];
		System.arraycopy(data, 12, bodyBytes, 0, bodyBytes.length);
		int msgId = MessageUtils.bytes2Int(msgIdByte);
		GeneratedMessageV3 generatedMsg;
		switch (msgId) {
		case 16:// 心跳包
			generatedMsg = SocketMsgInfo.HEARTBEAT_REQ_PKG.parseFrom(bodyBytes);
			listener.onResult(generatedMsg);
			break;
		case 2:// 登录
			generatedMsg = SocketMsgInfo.GROUP_SUBSCRIBE_ACK_PKG.parseFrom(bodyBytes);
			SocketMsgInfo.GROUP_SUBSCRIBE_ACK_PKG subPkg = (SocketMsgInfo.GROUP_SUBSCRIBE_ACK_PKG) generatedMsg;
			if (subPkg.getErrorCode() == 0) {
				listener.onResult(subPkg);
				MessageUtils.parserUnReadMsg(subPkg, listener);
			}else if (subPkg.getErrorCode() == -1) {
				listener.onResult(subPkg);
			}
			break;
		case 7:// 最新聊天室消息
		case 9:// 历史聊天室消息
			generatedMsg = SocketMsgInfo.EVENT_NOTIFICATION_REQ_PKG.parseFrom(bodyBytes);
			try {
				ConnectionManager.sendReplyMsg(msgId + 1);
			} catch (Exception e) {
				ErrorLogUtils.getInstance().recordErrorLog("消息类型: " + msgId + ", 回执发送异常: " + e.getMessage());
				ConnectionManager.sendReplyMsg(msgId + 1);
			}
			listener.onResult(generatedMsg);
			break;
		case 19:// 系统消息
			generatedMsg = SocketMsgInfo.SYSTEM_MESSAGE_REQ_PKG.parseFrom(bodyBytes);
			listener.onResult(generatedMsg);
			break;
		}
	}

	public static void parserUnReadMsg(SocketMsgInfo.GROUP_SUBSCRIBE_ACK_PKG generatedMsg,
			MessagePingService.ParserSocketMsgListener listener) {
		// Checks both the count and the list size; each UNREAD_MESSAGE goes to the listener
		// separately, after the subscribe ack itself.
		if (generatedMsg.getUnreadMessageCount() > 0 && generatedMsg.getUnreadMessageList().size() > 0) {
			for (SocketMsgInfo.UNREAD_MESSAGE unMessage : generatedMsg.getUnreadMessageList()) {
				listener.onResult(unMessage);
			}
		}
	}

	/**
	 * 聊天室群ID
	 * 
	 * @param jsonData
	 * @return
	 */
	public static long parseMsgGroupId(String jsonData) {
		// Returns 0 when the JSON is invalid or lacks groupId, so those cases look the same as a
		// group id of 0.
		long groupId = 0;
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			groupId = jsonObject.optLong("groupId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupId;
	}

	/**
	 * 解析删除消息的Socket数据，查找对应的Message实体
	 * 
	 * @param jsonData
	 * @return
	 */
	public static Message parseDelMsgSocketJson(String jsonData) {
		// Looks up the stored message by chatId and groupId. Invalid JSON returns null, and absent
		// keys search with 0.
		Message message = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			long chatId = jsonObject.optLong("chatId");
			long groupId = jsonObject.optLong("groupId");
			message = MessageFunctionRepository.getMessageByMsgIdAndGroupId(chatId, groupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Local-only notice that the class has started. createTime is plain device seconds with no
	 * server offset, messageId is the fixed -999, and the sender is a user with the fixed id
	 * "10014" and an empty name, saved through insertOrUpdate for this group before the message is
	 * returned.
	 */
	public static Message createSystemInfo(Groups messageGroupData) {
		Message msg = new Message();
		msg.setCreateTime(System.currentTimeMillis() / 1000);
		msg.setContent(messageGroupData.getName() + "班级, 正式开班了");
		msg.setGroupId(messageGroupData.getGroupId());
		msg.setMessageId(-999L);

		User user = new User();
		user.setUserId("10014");
		user.setRealName("");
		user.setGroupType(1);
		user.setGroupId(messageGroupData.getGroupId());
		UserFunctionRepository.insertOrUpdate(user);
		msg.setUser(user);
		return msg;
	}

	/**
	 * Keys match parserProductJson, so a product written here reads back with the same fields:
	 * productId goes out under "id" and description under "content". Returns null if building
	 * fails.
	 */
	public static String createProductJson(ProductData productData) {
		String productJson = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", productData.getProductId());
			jsonObject.put("title", productData.getProductName());
			jsonObject.put("priceAgent", productData.getPriceAgent());
			jsonObject.put("content", productData.getDescription());
			jsonObject.put("pic", productData.getPicurl());
			jsonObject.put("priceMarket", productData.getPriceMarket());
			jsonObject.put("url", productData.getJumpurl());
			productJson = jsonObject.toString();
		} catch (Exception e) {
		}
		return productJson;
	}

	/**
	 * Legacy string overload reached from the deprecated parseJsonReturn; it ignores its input and
	 * returns null.
	 */
	@Deprecated
	public static Message getMessageList(String jsonData) {
		return null;
	}

	/**
	 * Copies fields from the JSON stored in msg.getContent() onto msg itself and returns the same
	 * object. A key is applied only when present and non-null, so fields the caller already set
	 * survive. Parsing stops at the first JSONException or NumberFormatException; both are logged
	 * and msg is returned as filled so far, with msgStatus not yet set to 0.
	 */
	public static Message getMessageList(Message msg) {
		try {
			JSONObject messageObject = new JSONObject(msg.getContent());
			// 会话消息中GroupId为sessionId，群消息中GroupId为groupId
			if (!messageObject.isNull("sessionId")) {
				msg.setGroupId(messageObject.optLong("sessionId"));
				msg.setIsPrivate(true);
			} else if (!messageObject.isNull("groupId")) {
				msg.setGroupId(messageObject.optLong("groupId"));
				msg.setIsPrivate(false);
			}

			// Type 23 keeps its type and stores content as signUrl. Type 9 keeps its type even if
			// the JSON carries another, so comment check-ins still reach case 9 below.
			if (msg.getMsgType() != 23) {
				if (msg.getMsgType() != 9 && !messageObject.isNull("type")) {
					msg.setMsgType(messageObject.optInt("type"));
				}
				if (!messageObject.isNull("content")) {
					msg.setContent(messageObject.optString("content"));
				}
			} else {
				msg.setSignUrl(messageObject.optString("content"));
			}

			if (!messageObject.isNull("msg_id")) {
				msg.setMessageId(messageObject.optLong("msg_id"));
			}

			if (!messageObject.isNull("userid")) {
				String userId = messageObject.optString("userid");
				User user = new User();
				msg.setUserId(userId);
				user.setUserId(userId);
				String myId = PsPushUserData.getUserId();
				// Messages from the logged-in account are marked own by comparing userid with
				// PsPushUserData's id.
				if (user.getUserId().equals(myId)) {
					msg.setIsOwn(true);
				} else {
					msg.setIsOwn(false);
				}
				user.setRealName(messageObject.optString("realname"));
				user.setGroupId(msg.getGroupId());
				user.setAvatar(messageObject.optString("avatar"));
				user.setSex(messageObject.optInt("sex"));
				user.setUserType(messageObject.optInt("userType"));
				msg.setUser(user);
			}

			if (!messageObject.isNull("appMsgId")) {
				msg.setAppMsgId(messageObject.optString("appMsgId"));
			}

			if (!messageObject.isNull("picOfThumbnail")) {
				msg.setPicOfThumbnail(messageObject.optString("picOfThumbnail"));
			}

			if (!messageObject.isNull("audioDuration")) {
				msg.setAudioDuration(messageObject.optLong("audioDuration"));
			}

			if (!messageObject.isNull("createTime")) {
				long createTime = messageObject.optLong("createTime");
				// Adds the same server difference that getSendMessage adds; showTime below is
				// formatted from createTime even when the key was absent.
				msg.setCreateTime(PsPushUserData.getServerDifferenceTime() + createTime);
			}

			msg.setShowTime(DateUtils.formatTime(msg.getCreateTime()));

			if (!messageObject.isNull("atUsers")) {
				List<User> users = new ArrayList<User>();
				JSONArray atUsersArray = messageObject.optJSONArray("atUsers");
				for (int i = 0; i < atUsersArray.length(); i++) {
					// Each entry goes through Integer.parseInt, so both "12" and 12 work; a
					// non-numeric entry throws NumberFormatException and leaves the later fields
					// unset.
					int ud = Integer.parseInt(String.valueOf(atUsersArray.get(i)));
					User u = new User();
					u.setUserId(String.valueOf(ud));
					users.add(u);
				}
				msg.setAtUsers(users);
			}

			// isDaka is always rewritten: an absent key or any value other than 1 gives false.
			msg.setIsDaka(messageObject.optInt("isDaka") == 1);
			if (!messageObject.isNull("dakaType")) {
				msg.setDakaType(messageObject.optInt("dakaType"));
			}
			if (!messageObject.isNull("postCnt")) {
				msg.setPostCount(messageObject.optInt("postCnt"));
			}

			// dakaType 4 replaces content with the JSON from createWeightDakaData2Json. A missing
			// or non-numeric "weight" makes parseJson2WeightDakaData throw NumberFormatException,
			// which is caught below.
			if (msg.getDakaType() == 4) {
				WeightDakaData dakaData = parseJson2WeightDakaData(messageObject.toString());
				msg.setContent(createWeightDakaData2Json(dakaData));
				msg.setWeightDakaData(dakaData);
			}

			switch (msg.getMsgType()) {
			case 5:
				// Reads the product from content, which at this point holds the inner "content"
				// string rather than the whole message JSON.
				msg.setProductData(MessageUtils.parserProductJson(msg.getContent()));
				break;
			case 8:// 运动打卡
				if (!messageObject.isNull("sportItem")) {
					JSONObject sportItemObject = messageObject.optJSONObject("sportItem");
					String sportItem = sportItemObject.toString();
					SportDakaData sportDakaData = parseJson2SportDakaData(sportItem);
					msg.setSportDakaData(sportDakaData);
				}
				break;
			case 9:// 评论打卡
				PostData postData = MessageUtils.parseJson2PostData(messageObject.toString());
				msg.setPostData(postData);

				// For originType 1, MessageFunctionRepository.updateMessage is called with the
				// origin id and 1. An empty originId becomes 0, and a non-numeric one throws
				// NumberFormatException.
				if (postData.getOriginType() == 1) {
					long originId = TextUtils.isEmpty(postData.getOriginId()) ? 0 : Long.valueOf(postData.getOriginId());
					MessageFunctionRepository.updateMessage(originId, 1);
				}
				break;
			case 16:// 运动信息
				if (!messageObject.isNull("runItem")) {
					JSONObject runObject = messageObject.optJSONObject("runItem");
					// Strips "&#34;" sequences from the run item's JSON text before parsing it.
					MapData mapData = parserJson2MapData(runObject.toString().replaceAll("&#34;", ""));
					msg.setMapData(mapData);
				}
				break;
			case 18:
				if (!messageObject.isNull("topicItem")) {
					JSONObject topicObject = messageObject.optJSONObject("topicItem");
					String topic = topicObject.toString();
					TopicData topicData = parseJson2TopicData(topic);
					msg.setTopicData(topicData);
					// Content becomes the topic JSON text, replacing the inner content string.
					msg.setContent(topic);
				}
				break;
			default:
				break;
			}

			// 文本内容为网址时按分享链接显示
			if (msg.getMsgType() == 0 && StringUtils.isWebUrl(msg.getContent())) {
				msg.setMsgType(3);
			}

			// Reached only after every step succeeds; status 0 gets neither the failed nor the
			// sending prefix in updateGroupList.
			msg.setMsgStatus(0);

		} catch (JSONException e) {
			StatisticsUtils.recordLog("parseMsgJson: " + e.getMessage());
			e.printStackTrace();
		} catch (NumberFormatException e) {
			L.d("数据转换异常:" + msg);
			StatisticsUtils.recordLog("数据转换异常: " + e.getMessage());
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 消息内容转换为对象
	 * 
	 * @param instantMessage
	 * @return
	 */
	public static Message getMessageList(InstantMessage instantMessage) {
		// Converts the SDK message through MessageHandler, then applies the same JSON copying as
		// the legacy path.
		Message msg = MessageHandler.getInstance().newMessageToOldMessage(instantMessage);
		return getMessageList(msg);
	}

	/**
	 * 解析json、内容转成sign
	 * 
	 * @param message
	 * @return
	 */
	public static Message parseJson2Sign(Message message) {
		// Reads only content (as signUrl) and dakaType; the content itself and other fields are
		// left unchanged. Empty content is logged and returned as is.
		if (TextUtils.isEmpty(message.getContent())) {
			L.d("message.getOriginContent() 为空" + message);
		} else {
			try {
				JSONObject messageObject = new JSONObject(message.getContent());
				if (!messageObject.isNull("content")) {
					message.setSignUrl(messageObject.optString("content"));
				}
				if (!messageObject.isNull("dakaType")) {
					message.setDakaType(messageObject.optInt("dakaType"));
				}
			} catch (JSONException e) {
				StatisticsUtils.recordLog("parseMsgJson: " + e.getMessage() + " \n " + message);
				e.printStackTrace();
			}
		}
		return message;
	}

	/**
	 * 解析聊天室话题消息Json对象：title、detail、targetId
	 * 
	 * @param json
	 * @return
	 */
	public static TopicData parseJson2TopicData(String json) {
		// Never returns null: a parse failure leaves an empty TopicData. The JSON key "detail"
		// fills intro.
		TopicData data = new TopicData();
		try {
			JSONObject jsonObject = new JSONObject(json);
			data.setTitle(jsonObject.optString("title"));
			data.setIntro(jsonObject.optString("detail"));
			data.setTargetId(jsonObject.optInt("targetId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 解析聊天室消息Json对象：运动打卡
	 * 
	 * @param json
	 * @return
	 */
	public static SportDakaData parseJson2SportDakaData(String json) {
		// Returns null on any parse error; absent keys give 0 or "".
		SportDakaData data = null;
		try {
			data = new SportDakaData();
			JSONObject jsonObject = new JSONObject(json);
			data.setId(jsonObject.optInt("id"));
			data.setType(jsonObject.optInt("type"));
			data.setGroupId(jsonObject.optInt("groupId"));
			data.setSportId(jsonObject.optInt("sportId"));
			data.setUserSportId(jsonObject.optInt("userSportId"));// 用户与运动Id
			data.setName(jsonObject.optString("name"));// 运动名称
			data.setCaloric(jsonObject.optInt("caloric"));// 消耗热量
			data.setSportTime(jsonObject.optInt("sportTime"));// 运动时长
			data.setUserid(jsonObject.optInt("userid"));// 用户Id
			data.setBeginTime(jsonObject.optString("beginTime"));// 新增时间
			data.setDay(jsonObject.optString("day"));
			data.setIsShare(jsonObject.optInt("isShare"));
			data.setSportCount(jsonObject.optInt("sportCount"));
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * 聊天室消息json：运动轨迹数据
	 * 
	 * @param jsonString
	 * @return
	 */
	public static MapData parserJson2MapData(String jsonString) {
		// Returns null if the text is not valid JSON. "id" fills the share class id, and the
		// doubles default to NaN when absent.
		MapData mapData = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			mapData = new MapData();
			mapData.setCalories(jsonObject.optDouble("calories"));
			mapData.setDistance(jsonObject.optDouble("distance"));
			mapData.setSpeed(jsonObject.optDouble("speed"));
			mapData.setSecond(jsonObject.optDouble("second"));
			mapData.setType(jsonObject.optInt("type"));
			mapData.setShareToRyClassId(jsonObject.optInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapData;
	}

	/**
	 * 解析官方指定的Json字符串，转换为PostData对象
	 * 
	 * @param json
	 * @return
	 */
	public static PostData parseJson2PostData(String json) {
		// Returns null for empty input or invalid JSON; otherwise all five origin fields are set,
		// with absent keys giving "" or 0.
		if (TextUtils.isEmpty(json)) {
			L.e("parseJson2PostData json 为空");
			return null;
		}
		JSONObject postJsonObject;
		try {
			postJsonObject = new JSONObject(json);
			PostData postData = new PostData();
			postData.setOriginUserid(postJsonObject.optString("originUserid"));
			postData.setOrigin_realname(postJsonObject.optString("origin_realname"));
			postData.setOriginContent(postJsonObject.optString("originContent"));
			postData.setOriginId(postJsonObject.optString("originId"));
			postData.setOriginType(postJsonObject.optInt("originType"));
			return postData;
		} catch (JSONException e) {
			L.e("parseJson2PostData 解析异常" + json);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析商品消息
	 * 
	 * @param json
	 * @return
	 */
	public static ProductData parserProductJson(String json) {
		// Reverse of createProductJson. Returns null for empty input or when the JSON object
		// cannot be created; absent keys give 0 or "".
		ProductData productData = null;
		if (TextUtils.isEmpty(json)) {
			return productData;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				productData = new ProductData();
				productData.setProductId(jsonObject.optInt("id"));
				productData.setProductName(jsonObject.optString("title"));
				productData.setDescription(jsonObject.optString("content"));
				productData.setPicurl(jsonObject.optString("pic"));
				productData.setJumpurl(jsonObject.optString("url"));
				productData.setPriceMarket(jsonObject.optString("priceMarket"));
				productData.setPriceAgent(jsonObject.optString("priceAgent"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return productData;
	}

	/**
	 * 解析朋友圈-消息-NEW
	 * 
	 * @param content
	 * @param type
	 * @param sessionId
	 * @param userId
	 * @return
	 */
	public static Notice parseNoticesJson(String content, int type, long sessionId, String userId) {

		// Builds and saves a Notice for a post interaction. It returns null and saves nothing when
		// content is empty, the JSON is invalid, the message named by "target_id" is not stored,
		// that message is not type 1, or its id does not fit in an int. Without "target_id" the
		// notice is saved with no target. isRead starts at 1, and realName is filled only when the
		// actor is stored for that group.
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		Notice noticeData = new Notice();
		noticeData.setType(type);
		noticeData.setGroupId(sessionId);
		noticeData.setUserId(userId);
		noticeData.setIsRead(1);
		User user = UserFunctionRepository.getUserByUserIdAndGroupId(noticeData.getUserId(), noticeData.getGroupId());
		if (user != null) {
			noticeData.setRealName(user.getRealName());
		}

		String msgJson = content;
		try {
			JSONObject msgObject = new JSONObject(msgJson);
			if (!msgObject.isNull("target_id")) {
				Message sns = MessageFunctionRepository.getMessageByMsgId(msgObject.optLong("target_id"));
				if (sns == null) {
					return null;
				}
				if (sns.getMsgType() == 1) {
					if (!TextUtils.isEmpty(sns.getContent())) {
						noticeData.setTargetPic(sns.getContent());
					}
					// Integer.parseInt on the long id throws for values beyond the int range, such
					// as 3,000,000,000, and the catch turns that into a null result.
					noticeData.setTargetId(Integer.parseInt(sns.getMessageId() + ""));
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

        NoticeFunctionRepository.insertOrUpdate(noticeData);
		return noticeData;
	}

	/**
	 * Legacy form of the overload above: type, group and actor come from the packet's eventId,
	 * groupId and source instead of parameters, and the rest is identical.
	 */
	@Deprecated
	public static Notice parseNoticesJson(SocketMsgInfo.EVENT_NOTIFICATION_REQ_PKG notiPkg) {

		if (TextUtils.isEmpty(notiPkg.getData())) {
			return null;
		}
		Notice noticeData = new Notice();
		noticeData.setType(notiPkg.getEventId());
		noticeData.setGroupId(notiPkg.getGroupId());
		noticeData.setUserId(String.valueOf(notiPkg.getSource()));
		noticeData.setIsRead(1);
		User user = UserFunctionRepository.getUserByUserIdAndGroupId(noticeData.getUserId(), noticeData.getGroupId());
		if (user != null) {
			noticeData.setRealName(user.getRealName());
		}
		String msgJson = notiPkg.getData();
		try {
			JSONObject msgObject = new JSONObject(msgJson);
			if (!msgObject.isNull("target_id")) {
				Message sns = MessageFunctionRepository.getMessageByMsgId(msgObject.optLong("target_id"));
				if (sns == null) {
					return null;
				}
				if (sns.getMsgType() == 1) {
					if (!TextUtils.isEmpty(sns.getContent())) {
						noticeData.setTargetPic(sns.getContent());
					}
					noticeData.setTargetId(Integer.parseInt(sns.getMessageId() + ""));
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

        NoticeFunctionRepository.insertOrUpdate(noticeData);
		return noticeData;
	}

	/**
	 * 解析Json成体重实体
	 * 
	 * @param json
	 * @return
	 */
	public static WeightDakaData parseJson2WeightDakaData(String json) {
		// Reads weight with Float.valueOf on optString, so an absent key ("") or a non-numeric
		// value throws NumberFormatException, which only callers can catch. Invalid JSON instead
		// returns null. The share flag is read from "isShare", and img is not read.
		WeightDakaData data = null;
		try {
			JSONObject messageObject = new JSONObject(json);
			data = new WeightDakaData();
			data.setRyfitIndex(messageObject.optString("ryfitVale"));
			data.setBodyAge(messageObject.optInt("bodyage"));
			data.setBf(messageObject.optString("bf"));
			data.setWater(messageObject.optString("water"));
			data.setMuscle(messageObject.optString("muscle"));
			data.setBone(messageObject.optString("bone"));
			data.setBmr(messageObject.optString("bmr"));
			data.setSfat(messageObject.optString("sfat"));
			data.setInFat(messageObject.optString("infat"));
			data.setBmi(messageObject.optString("bmi"));
			data.setBfColor(messageObject.optInt("bfColor"));
			data.setWaterColor(messageObject.optInt("waterColor"));
			data.setMuscleColor(messageObject.optInt("muscleColor"));
			data.setBoneColor(messageObject.optInt("boneColor"));
			data.setBmrColor(messageObject.optInt("bmrColor"));
			data.setSfatColor(messageObject.optInt("sfatColor"));
			data.setInfatColor(messageObject.optInt("infatColor"));
			data.setBmiColor(messageObject.optInt("bmiColor"));
			data.setBodyageColor(messageObject.optInt("bodyageColor"));
			data.setWeight(Float.valueOf(messageObject.optString("weight")));
			data.setIsShare(messageObject.optInt("isShare"));
			data.setFrom(messageObject.optInt("from"));
			data.setSex(messageObject.optInt("sex"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 解析Json成体重实体
	 * 
	 * @param messageObject
	 * @return
	 */
	public static WeightDakaData parseJson2WeightDakaData(JSONObject messageObject) {
		// Returns null for a null object and defaults an empty weight to 0. It reads the share
		// flag from "is_share" rather than "isShare" and also fills img. A non-numeric weight
		// still throws NumberFormatException.
		WeightDakaData data = null;
		if (messageObject != null) {
			data = new WeightDakaData();
			data.setRyfitIndex(messageObject.optString("ryfitVale"));
			data.setBodyAge(messageObject.optInt("bodyage"));
			data.setBf(messageObject.optString("bf"));
			data.setWater(messageObject.optString("water"));
			data.setMuscle(messageObject.optString("muscle"));
			data.setBone(messageObject.optString("bone"));
			data.setBmr(messageObject.optString("bmr"));
			data.setSfat(messageObject.optString("sfat"));
			data.setInFat(messageObject.optString("infat"));
			data.setBmi(messageObject.optString("bmi"));
			data.setBfColor(messageObject.optInt("bfColor"));
			data.setWaterColor(messageObject.optInt("waterColor"));
			data.setMuscleColor(messageObject.optInt("muscleColor"));
			data.setBoneColor(messageObject.optInt("boneColor"));
			data.setBmrColor(messageObject.optInt("bmrColor"));
			data.setSfatColor(messageObject.optInt("sfatColor"));
			data.setInfatColor(messageObject.optInt("infatColor"));
			data.setBmiColor(messageObject.optInt("bmiColor"));
			data.setBodyageColor(messageObject.optInt("bodyageColor"));
			if (!TextUtils.isEmpty(messageObject.optString("weight")))
				data.setWeight(Float.valueOf(messageObject.optString("weight")));
			else
				data.setWeight(0f);

			data.setIsShare(messageObject.optInt("is_share"));
			data.setFrom(messageObject.optInt("from"));
			data.setSex(messageObject.optInt("sex"));
			data.setImg(messageObject.optString("img"));
		}
		return data;
	}

	/**
	 * 创建分享Html消息json
	 * 
	 * @param html
	 * @return
	 */
	public static String createHtmlDate2Json(HtmlData html) {
		// Keys match parseJson2HtmlData, including the lowercase "imageurl"; returns null if
		// building fails.
		String rjson = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("title", html.getTitle());
			jsonObject.put("imageurl", html.getImageUrl());
			jsonObject.put("content", html.getContent());
			jsonObject.put("url", html.getUrl());
			rjson = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rjson;
	}

	/**
	 * Returns null for invalid JSON, even though an HtmlData was created first.
	 */
	public static HtmlData parseJson2HtmlData(String htmlJson) {
		HtmlData htmlData = null;
		try {
			htmlData = new HtmlData();
			JSONObject jsonObject = new JSONObject(htmlJson);
			htmlData.setTitle(jsonObject.optString("title"));
			htmlData.setContent(jsonObject.optString("content"));
			htmlData.setUrl(jsonObject.optString("url"));
			htmlData.setImageUrl(jsonObject.optString("imageurl"));
		} catch (Exception e) {
			e.printStackTrace();
			htmlData = null;
		}
		return htmlData;
	}

	/**
	 * 创建体重数据json
	 * 
	 * @param wightData
	 * @return
	 */
	public static String createWeightDakaData2Json(WeightDakaData wightData) {
		// getMessageList stores this output as the content of weight check-ins. It writes time but
		// not sex or img, and writes the share flag under "isShare", the key the String parser
		// reads. Returns null on JSONException.
		String dateJson = null;
		try {
			JSONObject dakaJsonObject = new JSONObject();
			dakaJsonObject.put("weight", wightData.getWeight());
			dakaJsonObject.put("time", wightData.getTime());
			dakaJsonObject.put("bf", wightData.getBf());
			dakaJsonObject.put("water", wightData.getWater());
			dakaJsonObject.put("muscle", wightData.getMuscle());
			dakaJsonObject.put("bone", wightData.getBone());
			dakaJsonObject.put("bmr", wightData.getBmr());
			dakaJsonObject.put("sfat", wightData.getSfat());
			dakaJsonObject.put("infat", wightData.getInFat());
			dakaJsonObject.put("bodyage", wightData.getBodyAge());
			dakaJsonObject.put("bmi", wightData.getBmi());
			dakaJsonObject.put("ryfitVale", wightData.getRyfitIndex());
			dakaJsonObject.put("from", wightData.getFrom());
			dakaJsonObject.put("bfColor", wightData.getBfColor());
			dakaJsonObject.put("waterColor", wightData.getWaterColor());
			dakaJsonObject.put("muscleColor", wightData.getMuscleColor());
			dakaJsonObject.put("boneColor", wightData.getBoneColor());
			dakaJsonObject.put("bmrColor", wightData.getBmrColor());
			dakaJsonObject.put("sfatColor", wightData.getSfatColor());
			dakaJsonObject.put("infatColor", wightData.getInfatColor());
			dakaJsonObject.put("bmiColor", wightData.getBmiColor());
			dakaJsonObject.put("bodyageColor", wightData.getBodyageColor());
			dakaJsonObject.put("isShare", wightData.getIsShare());
			dateJson = dakaJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dateJson;
	}

	/*
	 * 获取班级用户头像，逗号分隔
	 */
	public static String getGroupListBannerUsers(long groupId) {
		// Collects avatars from at most the first nine users (indexes 0–8), skipping the current
		// user and hidden ones. A comma follows each kept avatar except the one at index 8: kept
		// at 0, 2 and 8 gives "a0,a2,a8", but if index 8 is skipped the string ends with a comma.
		// Every userId must be non-null.
		List<User> userLists = UserFunctionRepository.getUsersByGroupId(groupId);
		StringBuffer userIdBuffer = new StringBuffer();
		for (int i = 0; i < userLists.size(); i++) {
			if (i > 8) {
				break;
			}
			User userList = userLists.get(i);
			String userId = userList.getUserId();
			if (!userId.equals(PsPushUserData.getUserId()) && userList.getIsHiden() == 0) {
				userIdBuffer.append(userList.getAvatar());
				if (i < 8) {
					userIdBuffer.append(",");
				}
			}
		}
		return userIdBuffer.toString();
	}

	/**
	 * 更新班级列表项的最后一条消息内容
	 * 
	 * @param data
	 * @param snsMessage
	 * @return
	 */
	public static Groups updateGroupList(Groups data, Message snsMessage) {
		// Same as the three-argument form with clearAtme false.
		return MessageUtils.updateGroupList(data, snsMessage, false);
	}

	/**
	 * With a message, it records that message as the group's last and, unless a draft is pending,
	 * rebuilds the preview text. Without one, group silence sets the silence string; otherwise the
	 * newest stored message is reloaded and passed back in, or the preview is cleared when none
	 * exists. The reloaded call carries a message, so the recursion is one level deep. A null
	 * group with a null message returns null.
	 */
	public static Groups updateGroupList(Groups data, Message snsMessage, boolean clearAtme) {
		if (snsMessage != null) {
			int atMeType = snsMessage.getMsgType();
			// The at-me flag is only ever set here, never cleared; clearAtme just skips the check.
			// Types 8 and 16 (sport and run check-ins) give atMeType 1, and others give 0.
			if (snsMessage.getAtUsers() != null && !clearAtme) {
				for (User user : snsMessage.getAtUsers()) {
					if (user.getUserId().equals(PsPushUserData.getUserId())) {
						data.setIsAtMe(true);
						if (atMeType == 8 || atMeType == 16) {
							data.setAtMeType(1);
						} else {
							data.setAtMeType(0);
						}
						break;
					}
				}
			}
			long createTime = snsMessage.getCreateTime();
			// A createTime of 0 falls back to the current time, so the group never gets a zero
			// time.
			if (createTime == 0) {
				data.setCreateTime(DateUtils.getNowTime());
			} else {
				data.setCreateTime(createTime);
			}
			data.setLastMsg(snsMessage);
			data.setLastMsgId(snsMessage.getMessageId());
			// A non-empty draft keeps the existing preview text, though the last message and time
			// still update.
			if (TextUtils.isEmpty(data.getDraft())) {
				StringBuffer builder = new StringBuffer();
				// The "Name:" prefix is added only for group chats (groupType 1) whose assistant
				// type is set and not "1", and only when the sender is someone else with a real
				// name. The remark name is preferred when present.
				if (!TextUtils.isEmpty(data.getGroupAssistantType())
						&& !data.getGroupAssistantType().equals("1") // 官方小助手
						&& data.getGroupType() == 1 && snsMessage.getUser() != null
						&& !PsPushUserData.getUserId().equals(snsMessage.getUser().getUserId())
						&& !TextUtils.isEmpty(snsMessage.getUser().getRealName())) {
					builder.append(TextUtils.isEmpty(snsMessage.getUser().getRemarkName()) ? snsMessage.getUser()
							.getRealName() : snsMessage.getUser().getRemarkName());
					builder.append(":");
				}
				// Status -1 prefixes the send-failed text and 1 the sending text; 0 and other
				// values add nothing.
				switch (snsMessage.getMsgStatus()) {
				case -1:
					builder.append(SylalinApplication.getApplication().getResources().getString(R.string.sendfailed));
					break;
				case 1:
					builder.append(SylalinApplication.getApplication().getResources().getString(R.string.sending));
					break;
				default:
					break;
				}
				builder.append(getMsgListContent(snsMessage));
				data.setLastMsgContent(builder.toString());
			}
		} else {
			if (data != null) {
				if (data.getGroupSilence() == 1) {
					data.setLastMsgContent(SylalinApplication.getApplication().getResources()
							.getString(R.string.group_silence));
				} else {
					Message sns = MessageFunctionRepository.getLastMessageByGroupId(data.getGroupId());
					if (sns != null) {
						MessageUtils.updateGroupList(data, sns);
					} else {
						data.setLastMsgContent("");
					}
				}
			}
		}
		return data;
	}

	/**
	 * 设置列表显示内容
	 * 
	 * @param msg
	 * @return
	 */
	public static String getMsgListContent(Message msg) {
		// Maps msgType to preview text. Text types 0, 27 and 29 rewrite the message's own content
		// in place: Unicode escapes are decoded, Java escapes unescaped and quotes removed, so
		// calling this also changes what the message holds. Other listed types return a fixed
		// string resource, and unknown types return the new-type hint.
		String content = "";
		switch (msg.getMsgType()) {
		case 0:
		case 27:
		case 29:
			msg.setContent(CharSetUtil.decodeUnicode(msg.getContent()));
			msg.setContent(StringEscapeUtils.unescapeJava(msg.getContent()));
			msg.setContent(StringUtils.removeQuotes(msg.getContent()));
			content = (TextUtils.isEmpty(msg.getContent())) ? "" : msg.getContent();
			break;
		case 1:
			content = SylalinApplication.getApplication().getResources().getString(R.string.pic);
			break;
		case 2:
			content = SylalinApplication.getApplication().getResources().getString(R.string.voice);
			break;
		case 5:
			content = SylalinApplication.getApplication().getResources().getString(R.string.product);
			break;
		case 16:
			content = SylalinApplication.getApplication().getResources().getString(R.string.step_daka);
			break;
		case 8:
			content = SylalinApplication.getApplication().getResources().getString(R.string.sport);
			break;
		case 9:
			content = SylalinApplication.getApplication().getResources().getString(R.string.comments_daka);
			break;
		case 6:
			content = SylalinApplication.getApplication().getResources().getString(R.string.weight_daka);
			break;
		case 18:
			content = SylalinApplication.getApplication().getResources().getString(R.string.square_topic);
			break;
		case 23:
			content = SylalinApplication.getApplication().getResources().getString(R.string.daka);
			break;
		case 3:
		case 28:
			content = SylalinApplication.getApplication().getResources().getString(R.string.url);
			break;
		case 10:
			content = SylalinApplication.getApplication().getResources().getString(R.string.report);
			break;
		default:
			content = SylalinApplication.getApplication().getResources().getString(R.string.message_new_type_tips);
			break;
		}
		return content;
	}

}
