/*
 * Static entry points that send chat messages and read or change chat-room data on a remote
 * service, each answering through a callback instead of a return value. Three paths are used.
 * Message sends go out as HTTP posts through ApiClient to AmsSession.sAmsRequestHost, after the
 * singleton DefaultHeader is given the current token and user id from PsPushUserData. Most queries
 * build an Ams request object, run it through AmsSession.execute and parse the raw result into a
 * matching response type. Private group sends and message deletion go through the UtanIM client.
 * No fields are kept; the shared header is the only state these methods touch in common, and each
 * HTTP method here refills it just before building its request.
 */
package com.sylalin.app.controller;

import android.content.Context;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.account.GetCustomerServiceRequest;
import com.sylalin.ams.account.GetUpdateTimeOfGroupRequest;
import com.sylalin.ams.chatroom.AddMemberRequest;
import com.sylalin.ams.chatroom.GagGroupsRequest;
import com.sylalin.ams.chatroom.GagMemberRequest;
import com.sylalin.ams.chatroom.GetAllMemeberRankListRequest;
import com.sylalin.ams.chatroom.GetGroupsRankListRequest;
import com.sylalin.ams.chatroom.GetListOfChatRoomRequest;
import com.sylalin.ams.chatroom.GetListOfCloseRequest;
import com.sylalin.ams.chatroom.GetListOfUserRequest;
import com.sylalin.ams.chatroom.GetQuestionListRequest;
import com.sylalin.ams.chatroom.GetSessionIDRequest;
import com.sylalin.ams.chatroom.RankListResponse;
import com.sylalin.ams.chatroom.TestRequest;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.utanim.ErrorCode;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.callback.ResultCallback;
import com.ixnefen.app.utanim.model.InstantMessage;

import database.Groups;
import database.User;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * chatroom 管理
 */
public class ChatRomManager {
	/**
	 * Posts chatRoom.allSend for group gcid with the client message id, content, numeric type and
	 * audio duration, all sent as strings; for example type 2 and voiceLong 15 go out as "2" and
	 * "15". Content is passed as given, with no URL encoding, and the callback receives the raw
	 * HTTP outcome.
	 */
	public static void allSend(String groupIdStr, String messageIdStr, String messageContentStr, int type,
	                           long voiceLong, UtanCallback callback) {
		// Refill the shared header first so this post carries the token and user id of the current
		// login rather than whatever an earlier call left there.
		DefaultHeader.getInstance().setYrToken(PsPushUserData.getYRToken()).setUserId(PsPushUserData.getUserId());
		ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("chatRoom.allSend").addParams("gcid", groupIdStr)
		         .addParams("appMsgId", messageIdStr).addParams("content", messageContentStr).addParams("type", String.valueOf(type))
		         .addParams("audio_duration", String.valueOf(voiceLong)).build().execute(callback);

	}

	/**
	 * Sends to a group through the UtanIM client rather than an HTTP post, so the shared header
	 * isn't touched and the outcome comes back through OnSendMessageCallback.
	 */
	public static void allPrivateSend(String groupIdStr, String messageIdStr, String messageContentStr, int type,
	                                  UtanIM.OnSendMessageCallback callback) {
		InstantMessage message = new InstantMessage();
		message.setAppMsgId(messageIdStr);
		message.setContent(messageContentStr);
		message.setType(type);
		// Audio duration is fixed at 0, so this path never carries a voice length, unlike allSend.
		message.setAudio_duration(0);
		// The sender id is the IM client's user id parsed as an int; a non-numeric or
		// out-of-int-range id throws NumberFormatException here before anything is sent.
		message.setFrom(Integer.parseInt(UtanIM.getInstance().getUserId()));

		UtanIM.getInstance().sendGroupPrivateMessage(groupIdStr, message, callback);
	}

	/**
	 * Posts message.doPost with a target id, a group id and an at-users string that is passed
	 * through unchanged; of all the fields, only the content is URL-encoded.
	 */
	public static void doPost(String targetId, String groupId, String appMsgId, String msgContent, String atUsers,
	                          UtanCallback callback) {
		try {
			// UTF-8 form encoding turns spaces into "+" and non-ASCII text into %XX bytes, so "hi
			// there" becomes "hi+there"; if encoding throws, the content is sent unencoded.
			msgContent = URLEncoder.encode(msgContent, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		DefaultHeader.getInstance().setYrToken(PsPushUserData.getYRToken()).setUserId(PsPushUserData.getUserId());
		ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("message.doPost").addParams("target_id", targetId)
		         .addParams("groupId", groupId).addParams("appMsgId", appMsgId).addParams("content", msgContent)
		         .addParams("atUserInfo", atUsers).build().execute(callback);
	}

	/**
	 * Posts chat.updateSendTop with the receiving user's id as receiveUserId and no other
	 * parameters.
	 */
	public static void updateSendTop(String userId, UtanCallback callback) {
		DefaultHeader.getInstance().setYrToken(PsPushUserData.getYRToken()).setUserId(PsPushUserData.getUserId());
		ApiClient.post().addParams("receiveUserId", userId).url(AmsSession.sAmsRequestHost)
		         .setRequestMethod("chat.updateSendTop").build().execute(callback);
	}

	/**
	 * Posts chatRoom.send with the same fields as allSend plus at_user_info describing the
	 * mentioned users.
	 */
	public static void send(String groupIdStr, String messageIdStr, String messageContentStr, int type, long voiceLong,
	                        List<User> atUsers, UtanCallback callback) {

		// With a null or empty mention list, at_user_info is sent as an empty string.
		String infoStr = "";
		if (atUsers != null && atUsers.size() > 0) {
			JSONObject jsonObject = new JSONObject();
			try {
				for (User user : atUsers) {
					// Keys are user ids and values are real names, so users "7" Ann and "9" Bo
					// give {"7":"Ann","9":"Bo"} in no fixed key order; a repeated user id keeps
					// only the last name put.
					jsonObject.put(user.getUserId(), user.getRealName());
				}
				infoStr = jsonObject.toString();
			} catch (JSONException e) {
				// If building the JSON fails, the method returns without posting, so the callback
				// is never invoked for this send.
				return;
			}
		}
		DefaultHeader.getInstance().setYrToken(PsPushUserData.getYRToken()).setUserId(PsPushUserData.getUserId());
		ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("chatRoom.send").addParams("gcid", groupIdStr)
		         .addParams("appMsgId", messageIdStr).addParams("content", messageContentStr).addParams("type", String.valueOf(type))
		         .addParams("audio_duration", String.valueOf(voiceLong)).addParams("at_user_info", infoStr).build().execute(callback);
	}

	/**
	 * Posts chat.send to one receiver (receiveUserid) instead of a group, with content, audio
	 * duration, type and client message id.
	 */
	public static void SendSingle(String userId, String messageIdStr, String messageContentStr, int type, long voiceLong,
	                              UtanCallback callback) {
		DefaultHeader.getInstance().setYrToken(PsPushUserData.getYRToken()).setUserId(PsPushUserData.getUserId());
		ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("chat.send").addParams("receiveUserid", userId)
		         .addParams("content", messageContentStr).addParams("audio_duration", String.valueOf(voiceLong))
		         .addParams("type", String.valueOf(type)).addParams("appMsgId", messageIdStr).build().execute(callback);
	}

	public static void BuildConnect(Context mContext, final String gcId, String dbId, final RequestListener listener) {
	}

	/**
	 * 获取登录用户的聊天室列表
	 *
	 * @param userId
	 * @param listener
	 */
	public static void getListOfChatRoom(String userId, final RequestListener listener) {
		L.d("获取登录用户的聊天室列表 userId :" + userId);
		//获取登录用户的聊天室列表
		GetListOfChatRoomRequest request = new GetListOfChatRoomRequest();
		// The local group list is built synchronously from the repository before the request runs;
		// it is either the groupId/updateTime JSON array or "0" when no groups are stored.
		request.setData(userId, getGroupsOfUser(userId));
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				// Same handling in every Ams callback in this class: nothing happens without a
				// listener; a null result reports REQUEST_FAILED with null data; otherwise the
				// result is parsed and either the contents go out as REQUEST_SUCCESS or the server
				// message as REQUEST_FAILED. errorCode is never read, so failure is judged only by
				// these two checks.
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetListOfChatRoomRequest.GetListOfChatRoomResponse response = new GetListOfChatRoomRequest.GetListOfChatRoomResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							L.d("获取登录用户的聊天室列表:" + response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * 禁言(或取消禁言)聊天室中单个用户
	 *
	 * @param userId
	 * @param groupSilence
	 * @param listener
	 */
	public static void gagMember(String userId, int groupSilence, final RequestListener listener) {
		GagMemberRequest request = new GagMemberRequest();
		// groupSilence is forwarded as is, with no range check, and its value alone decides
		// whether the user is silenced or released.
		request.setData(userId, groupSilence);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GagMemberRequest.GagMemberResponse response = new GagMemberRequest.GagMemberResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * 禁言(或取消禁言)整个聊天室
	 *
	 * @param groupId
	 * @param groupSilence
	 * @param listener
	 */
	public static void gagGroup(String groupId, int groupSilence, final RequestListener listener) {
		GagGroupsRequest request = new GagGroupsRequest();
		// Same single int switch as gagMember, but keyed by the group id so it applies to the
		// whole room.
		request.setData(groupId, groupSilence);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GagGroupsRequest.GagGroupResponse response = new GagGroupsRequest.GagGroupResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * 获取客服
	 *
	 * @param contet
	 * @param type
	 * @param listener
	 */
	public static void getCustomerService(String contet, int type, final RequestListener listener) {
		GetCustomerServiceRequest request = new GetCustomerServiceRequest();
		// Both inputs go into the request unchanged; what the listener receives is whatever
		// GetCustomerServiceResponse parses out.
		request.setData(contet, type);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetCustomerServiceRequest.GetCustomerServiceResponse response = new GetCustomerServiceRequest.GetCustomerServiceResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * 本地群组的 groupId 与 updateTime 列表（JSON），没有群组时返回 "0"
	 */
	private static String getGroupsOfUser(String uid) {
		// "0" is the value sent when nothing could be listed.
		String group = "0";
		List<Groups> gList = GroupFunctionRepository.getAllGroups();
		JSONArray array = new JSONArray();
		try {
			// Each stored group adds one object with its groupId and updateTime, so two stored
			// groups yield a two-element array.
			for (Groups g : gList) {
				JSONObject obj = new JSONObject();
				obj.put("groupId", g.getGroupId());
				obj.put("updateTime", g.getUpdateTime());
				array.put(obj);
			}
		} catch (JSONException e) {
			// A JSONException ends the loop but keeps objects already added, so a partial list can
			// still be returned.
			e.printStackTrace();
		}
		// An empty array, from no groups or a failure on the first one, falls back to "0".
		if (array.length() != 0) {
			return array.toString();
		}
		return group;

	}

	/**
	 * 获取单聊的会话ID
	 *
	 * @param userId
	 * @param listener
	 */
	public static void getSingleChatSessionID(String userId, final RequestListener listener) {
		GetSessionIDRequest request = new GetSessionIDRequest();
		// Only the other user's id is sent; the session id comes back as the parsed contents on
		// success.
		request.setData(userId);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetSessionIDRequest.GetSessionIDResponse response = new GetSessionIDRequest.GetSessionIDResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});


	}

	public static void Del(Context mContext, final String userId, final String roomId, final RequestListener listener) {
	}

	/**
	 * 获取用户列表
	 *
	 * @param gcId        聊天室id
	 */

	public static void GetListOfUser(final long gcId, final RequestListener listener) {
		GetListOfUserRequest request = new GetListOfUserRequest();
		request.setData(gcId);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						// This is the only response here built with an argument: the same gcId
						// sent in the request is handed to the parser.
						GetListOfUserRequest.GetListOfUserResponse response = new GetListOfUserRequest.GetListOfUserResponse(gcId);
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * Looks up questions by keyStr; this response exposes its data through getContent() rather
	 * than getContents().
	 */
	public static void GetQuestionListRequest(String keyStr, final RequestListener listener) {
		GetQuestionListRequest request = new GetQuestionListRequest();
		request.setData(keyStr);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetQuestionListRequest.GetQuestionListResponse response = new GetQuestionListRequest.GetQuestionListResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * Sends gcId through TestRequest and, on success, hands back TestResponse.getContent().
	 */
	public static void htmlToStringRequest(final String gcId, final RequestListener listener) {
		TestRequest request = new TestRequest();
		request.setData(gcId);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						TestRequest.TestResponse response = new TestRequest.TestResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	public static void getListOfClose(final RequestListener listener) {
		GetListOfCloseRequest request = new GetListOfCloseRequest();
		// setData() takes no arguments, so the request carries no caller input.
		request.setData();
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetListOfCloseRequest.GetListOfCloseResponse response = new GetListOfCloseRequest.GetListOfCloseResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}


	public static void addMember(int usageId, final RequestListener listener) {
		AddMemberRequest request = new AddMemberRequest();
		// usageId is the only value sent; nothing else is looked up locally.
		request.setData(usageId);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						AddMemberRequest.AddMemberResponse response = new AddMemberRequest.AddMemberResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * 获取群组的更新时间
	 *
	 * @param gcId
	 * @param listener
	 */
	public static void getUpdateTimeOfGroup(long gcId, final RequestListener listener) {
		GetUpdateTimeOfGroupRequest request = new GetUpdateTimeOfGroupRequest();
		// The group id goes out as a long; success hands back the parsed update-time contents.
		request.setData(gcId);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetUpdateTimeOfGroupRequest.GetUpdateTimeOfGroupResponse response = new GetUpdateTimeOfGroupRequest.GetUpdateTimeOfGroupResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	public static void delMsgRequest(long gid, long mid, long cid, final RequestListener listener) {

		// The ids are passed as (cid, mid, gid), the reverse of this method's (gid, mid, cid)
		// order, so callers must keep the parameter order straight. The listener is used without a
		// null check, so one must be supplied.
		UtanIM.getInstance().deleteMessages(cid, mid, gid, new ResultCallback<String>() {

			@Override
			public void onSuccess(String object) {
				listener.onResult(RequestListener.REQUEST_SUCCESS, object);
			}

			@Override
			public void onError(ErrorCode object) {
				// On error the listener gets the ErrorCode's message text as its data.
				listener.onResult(RequestListener.REQUEST_FAILED, object.getMessage());
			}
		});

	}

	public static void getGroupsRankList(String gcId, int isShow, final RequestListener listener) {
		GetGroupsRankListRequest request = new GetGroupsRankListRequest();
		// isShow is forwarded as an int alongside the group id, unchanged.
		request.setData(gcId, isShow);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						// Group and all-member rank queries share RankListResponse, so both
						// deliver their data through the same getContent() accessor.
						RankListResponse response = new RankListResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	public static void getAllMemeberankList(int type, final RequestListener listener) {
		GetAllMemeberRankListRequest request = new GetAllMemeberRankListRequest();
		// type is the only input; unlike getGroupsRankList, no group id is sent.
		request.setData(type);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int errorCode, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						RankListResponse response = new RankListResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

}
