/*
 * Abstract chat activity base that loads a group's stored messages, sends outgoing messages and
 * tracks each message's delivery state. Outgoing messages go through sendMsg or setMsgPics, are
 * marked status 1 and shown, then routed to a file upload, an HTTP manager or the IM SDK. Every
 * result callback ends in updateMsg with 0 on success or -1 on failure, which persists the
 * message, refreshes its group row and posts status and group events on the default EventBus.
 * Shared state is the list of messages already handed to sending plus a snapshot of the check-in
 * time flags, which failure paths write back. Subclasses receive history pages through historyMsg
 * and the unread-notice flag through showNotices.
 */
package com.sylalin.app.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.Constants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.FavManager;
import com.sylalin.app.controller.ProductManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SystemManager;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.data.ComparatorEntry;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.chatRoom.PostData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.MessageListEvent;
import com.sylalin.app.event.MessageStatusEvent;
import com.sylalin.app.event.RefreshUserDetailEvent;
import com.sylalin.app.im.MessageHandler;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.data.ParseDataUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.utanim.ErrorCode;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.callback.ResultCallback;
import com.ixnefen.app.utanim.model.InstantMessage;

import database.Groups;
import database.HtmlData;
import database.Message;
import database.Notice;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public abstract class MessageReceiveActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	// 发送消息集合
	private ArrayList<Message> mSendList = new ArrayList<Message>();

	/**
	 * Check-in state read from PsPushUserData before an image upload, written back on upload and
	 * check-in failures so a failed attempt does not leave the stored state changed.
	 */
	private long mLastDakaTime = 0;
	private boolean mIsCanDaka = false;
	private List<String> mImgs = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Runs the full-count message load off the main thread; params[0] must be a Groups and
	 * params[1] an Integer, or the casts throw. The MessageListEvent is therefore posted from the
	 * worker thread.
	 */
	private class GetMessageListTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			Groups group = (Groups) params[0];
			int num = (Integer) params[1];
			getStartupMsgListRequest(group, num);
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			this.cancel(true);
		}
	}

	/**
	 * Loads a group's messages, splitting large unread counts into a quick first page and a fuller
	 * background load. Example: unread 50 loads 20 now on the caller's thread, then the background
	 * task reloads with 50; unread 12 makes a single load of 20.
	 */
	public void getStartupMsgListRequest(Groups group) {
		final int _num = group.getUnReadNum();
		if (_num > 20) {
			getStartupMsgListRequest(group, 20);
			// The call above resets and persists the unread count as 0, so the original count is
			// put back on the object before the background load uses it.
			group.setUnReadNum(_num);
			new GetMessageListTask().execute(group, _num);
		} else {
			getStartupMsgListRequest(group, 20);
		}
	}

	/**
	 * 获取消息列表
	 */
	public long getStartupMsgListRequest(Groups group, int num) {
		// Fetches messages after an anchor id, merges them with this user's own sent messages,
		// sorts them, posts them in one MessageListEvent and returns the id of the message flagged
		// as top, or 0 when there are 20 or fewer.
		MessageListEvent messageListEvent = new MessageListEvent();
		// The event only carries the unread count when more than one page is expected; for 20 or
		// fewer it keeps its default.
		if (num > 20) {
			messageListEvent.setUnReadNum(num);
		}

		long msgId = 0l;
		// The anchor is the newest stored message of the group; a group with no stored messages
		// falls back to the group's own last message id.
		Message message = MessageFunctionRepository
				.getLastMessageByGroupId(group.getGroupId());
		if (message == null) {
			msgId = group.getLastMsgId();
		} else {
			msgId = message.getMessageId();
		}
		InstantMessage.ConversationType conversationType = null;
		// Group type 0 is treated as a private conversation, any other value as a group
		// conversation.
		if (group.getGroupType() == 0) {
			conversationType = InstantMessage.ConversationType.PRIVATE;
		} else {
			conversationType = InstantMessage.ConversationType.GROUP;
		}
		long groupId = group.getGroupId();
		List<Message> otherMsgs = MessageFunctionRepository
				.getMsgsByGroupIdAndMessageId(groupId, msgId, conversationType,
						1, 0, num);
		List<Message> mySendMsgs = MessageFunctionRepository
				.getMsgsByGroupIdOwnMySelf(msgId, group.getGroupId());

		// Opening the list clears the unread count, and the mute flag is copied from the stored
		// row, with a null stored flag counting as not muted; the stored group must exist or
		// getIsMute throws.
		group.setUnReadNum(0);

		Groups groups = GroupFunctionRepository.getGroupForId(group
				.getGroupId());

		if ((groups.getIsMute() == null) || (groups.getIsMute() == false)) {
			group.setIsMute(false);
		} else {
			group.setIsMute(true);
		}

		L.d("班级:" + groups.getGroupId() + " " + groups.getName());
		GroupFunctionRepository.insertOrUpdate(group);

		for (Message message2 : mySendMsgs) {
			otherMsgs.add(message2);
		}

		// ComparatorEntry decides the final order, so index 0 is whatever that comparator puts
		// first.
		Collections.sort(otherMsgs, new ComparatorEntry());

		long topMsgId = 0;
		// Example: 35 unread plus 5 own messages gives 40 entries, so the first sorted entry gets
		// isTop and its id is returned; with 18 entries nothing is flagged and 0 is returned.
		if (otherMsgs.size() > 20) {
			Message _m = otherMsgs.get(0);
			topMsgId = _m.getMessageId();
			_m.setIsTop(true);
		}
		messageListEvent.setMessages(otherMsgs);
		EventBus.getDefault().post(messageListEvent);
		return topMsgId;
	}

	/**
	 * Central status update used by every send path: 1 is set when a send starts, 0 after a server
	 * success, -1 on any failure. It posts a status event, saves the message, updates the group
	 * row from it and posts a MessageGroupEvent with the stored group object.
	 */
	private void updateMsg(Message message, int msgStatus) {

		// The status event is posted before saving, so listeners see the new status before the
		// database row and group list are updated.
		message.setMsgStatus(msgStatus);
		updateMsg(message);
		L.d("插入消息-" + message.getContent() + " = " + message.getAppMsgId());
		// Check-in messages of type 23 are stored with their content rewritten as check-in JSON;
		// createNewMessage changes this same object, so the caller's message content is replaced
		// as well.
		if (message.getMsgType() == 23) {
			MessageFunctionRepository.insertOrUpdateMsg(createNewMessage(message));
		}else{
			MessageFunctionRepository.insertOrUpdateMsg(message);
		}
		

		Groups groups = GroupFunctionRepository.getGroupForId(message
				.getGroupId());
		L.d("班级:" + groups.getGroupId() + " " + groups.getName());
		GroupFunctionRepository.insertOrUpdate(MessageUtils.updateGroupList(
				groups, message));

		MessageGroupEvent event = new MessageGroupEvent();
		event.setGroups(groups);
		EventBus.getDefault().post(event);
	}

	/**
	 * 创建带打卡类型的Message
	 */
	private Message createNewMessage(Message message) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("groupId", message.getGroupId());
			jsObj.put("userid", message.getUserId());
			if(message.getUser()!=null){
				jsObj.put("realname", message.getUser().getRealName());
				jsObj.put("avatar", message.getUser().getAvatar());
				jsObj.put("userType", message.getUser().getUserType());
			}else{
				jsObj.put("realname", "");
				jsObj.put("avatar", "");
				jsObj.put("userType", 0);
			}
			
			jsObj.put("content", message.getSignUrl());
			jsObj.put("type", 1);
			jsObj.put("dakaType", message.getDakaType());
			jsObj.put("isDaka", message.getIsDaka()?1:0);
			jsObj.put("createTime", message.getCreateTime());
			jsObj.put("postCnt", message.getPostCount());
			message.setContent(jsObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Entry point for a single outgoing message: prepares content, records it as sending, shows
	 * it, then picks the request path by type.
	 */
	public void sendMsg(Message message) {

		if (message.getMsgType() == 5 && message.getProductData() != null) {
			message.setContent(MessageUtils.createProductJson(message
					.getProductData()));
		}

		// Plain text of type 0 that StringUtils accepts as a web URL is resent as link type 3.
		if (message.getMsgType() == 0
				&& StringUtils.isWebUrl(message.getContent())) {
			message.setMsgType(3);
		}

		// A first send gets an app message id when it has none, is remembered and shown with a
		// type-0 status event; a resend is only marked as sending again.
		if (!MessageUtils.messageIsContains(mSendList, message)) {
			if (TextUtils.isEmpty(message.getAppMsgId()))
				message.setAppMsgId(MessageUtils.getAppMsgId());
			mSendList.add(message);
			updateMsg(message, 1);
			// 监听消息发送状态更新UI
			receiveMsg(message);
		} else {
			// 如果发送失败的再次发送
			if ((message.getMsgType() == 1 || message.getMsgType() == 23)
					&& message.getIsDaka() == true) {

				message.setIsDaka(true);
				message.setDakaType(0);
				message.setMsgType(23);

			}
			updateMsg(message, 1);
		}

		// Comment messages go to doPostMsg, product messages straight to the IM send with content
		// rebuilt by createProductJson, and all others through sendRequest, which may upload a
		// file first.
		if (message.getMsgType() == InstantMessage.MessageType.COMMENTS_CLOCK
				.getValue()) {
			doPostMsg(message);
		} else if (message.getMsgType() == 5) {
			message.setContent(createProductJson(message.getProductData()));
			sendMessageRequest(message);
		} else {
			sendRequest(message);
		}
	}

	/**
	 * Builds the product card JSON with title, picture, link, agent price and id; a null product
	 * gives an empty string. The share picture is used when non-empty, otherwise the plain picture
	 * URL.
	 */
	private String createProductJson(ProductData mProductData) {
		String msgContent = "";
		if (mProductData == null)
			return msgContent;
		// title:产品的名字 pic:产品的图片 url：产品的url，priceAgent：产品的价格
		JSONObject productJson = new JSONObject();
		try {
			productJson.put("title", mProductData.getProductName());
			if (!TextUtils.isEmpty(mProductData.getSharepic())) {
				productJson.put("pic", mProductData.getSharepic());
			} else {
				productJson.put("pic", mProductData.getPicurl());
			}
			productJson.put("url", mProductData.getJumpurl());
			productJson.put("priceAgent", mProductData.getPriceAgent());
			productJson.put("id", mProductData.getProductId());// 产品ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msgContent = productJson.toString();
		return msgContent;
	}

	/**
	 * Batch version of sendMsg for a list of messages. Each message is prepared and recorded the
	 * same way, but only image types 1 and 23 are uploaded here; other types are only saved and
	 * shown. The image slots are sent in order once every upload has answered.
	 */
	public void setMsgPics(List<Message> mesgList) {
		// The slot array is sized by the image count so that each image's sortId, counted only
		// over images, is a valid index; with 3 images in 5 messages the slots are 0, 1 and 2.
		int imgCount = 0;
		for (Message m : mesgList) {
			if (m.getMsgType() == 1 || m.getMsgType() == 23)
				imgCount++;
		}
		Message[] imgMsg = new Message[imgCount];
		int sortId = 0;
		for (Message message : mesgList) {
			if (message.getMsgType() == 5 && message.getProductData() != null) {
				message.setContent(MessageUtils.createProductJson(message
						.getProductData()));
			}

			if (message.getMsgType() == 0
					&& StringUtils.isWebUrl(message.getContent())) {
				message.setMsgType(3);
			}

			if (!MessageUtils.messageIsContains(mSendList, message)) {
				if (TextUtils.isEmpty(message.getAppMsgId()))
					message.setAppMsgId(MessageUtils.getAppMsgId());
				mSendList.add(message);
				updateMsg(message, 1);
				// 监听消息发送状态更新UI
				receiveMsg(message);
			} else {
				// 如果发送失败的再次发送
				if ((message.getMsgType() == 1 || message.getMsgType() == 23)
						&& message.getIsDaka() == true) {

					message.setIsDaka(true);
					message.setDakaType(0);
					message.setMsgType(23);

				}
				updateMsg(message, 1);
			}

			if (message.getMsgType() != 1 && message.getMsgType() != 23) {
				continue;
			}

			// The local image is decoded and saved again under its original file name, and the
			// path returned by saveBitmap is the one uploaded.
			String tempPath = message.getLocalPath();
			Bitmap schoolImg = ImageUtils.getBitmapWithPath(tempPath);
			String imgName = tempPath.substring(tempPath.lastIndexOf("/") + 1);

			// 保存到本地
			tempPath = ImageUtils.saveBitmap(schoolImg, imgName, false);
			StatisticsUtils.recordBeforeUploadingImage(message.getMsgType());
			uploadPic(PsPushUserData.getUserId(), tempPath, sortId, message,
					imgMsg);

			sortId++;

		}
	}

	/**
	 * 接收消息在UI显示
	 *
	 */
	private void receiveMsg(Message message) {
		// Status event type 0, used when a message is first added or its displayed content was
		// rebuilt.
		MessageStatusEvent event = new MessageStatusEvent();
		event.setType(0);
		event.setMessage(message);
		EventBus.getDefault().post(event);
	}

	/**
	 * 更新消息在UI显示(socket提醒消息)
	 */
	private void updateMsg(Message message) {
		MessageStatusEvent event = new MessageStatusEvent();
		event.setType(1);
		event.setMessage(message);
		EventBus.getDefault().post(event);
	}

	/**
	 * Image types 1 and 23 are uploaded before sending, voice type 2 is uploaded as audio, and
	 * everything else goes straight to the IM send.
	 */
	private void sendRequest(final Message message) {

		// 上传图片
		if (message.getMsgType() == 1 || message.getMsgType() == 23) {
			uploadImageAndSendRequest(message);
		} else if (message.getMsgType() == 2) {
			// 语音消息
			uploadAudioAndSendRequest(message);
		} else {
			sendMessageRequest(message);
		}
	}

	/**
	 * Sends a post through DakaManager and maps the listener result to a status. A null response
	 * counts as a network error; code 0 with a Message copies its id and create time and marks
	 * success; code 0 with any other response changes nothing; other codes mark failure and show
	 * the response as a string.
	 */
	private void postRequest(final Message message) {
		DakaManager.doPostRequest(String.valueOf(message.getTargetId()),
				message.getAppMsgId(), message.getContent(),
				message.getAtUserInfo(), new RequestListener() {

					@Override
					public void onResult(int responseCode, Object response) {
						if (response == null) {
							updateMsg(message, -1);
							SylalinToast.toastShow(R.string.network_error);
						} else {
							if (responseCode == 0) {
								if (response instanceof Message) {
									// 请求成功
									message.setMessageId(((Message) response)
											.getMessageId());
									long createTime = ((Message) response)
											.getCreateTime();
									message.setCreateTime(createTime);
									updateMsg(message, 0);
								}
							} else {
								updateMsg(message, -1);
								String errorMesg = "";
								if (response != null) {
									errorMesg = (String) response;
								}
								SylalinToast.toastShow(errorMesg);
							}
						}
					}
				});
	}

	/**
	 * 发送评论消息
	 */
	private void doPostMsg(final Message message) {
		// Sends a comment through ChatRomManager with the target, group, app message id, content
		// and @ users. The success handler reads the server id and create_time, shifted by the
		// stored server time difference, before marking success; if the JSON cannot be parsed, the
		// status stays at 1. Both error overloads mark the message failed, and only the code form
		// shows a toast.
		ChatRomManager.doPost(message.getTargetId(),
				String.valueOf(message.getGroupId()), message.getAppMsgId(),
				message.getContent(), message.getAtUserInfo(), new UtanCallback<String>(String.class) {


					@Override
					public void onError(int code, String des) {
						updateMsg(message, -1);
						SylalinToast.toastShow(des);
					}

					@Override
					public void onSuccess(String s) {

						try {
							JSONObject json = new JSONObject(s);
							long createTime = json.optLong("create_time")
									+ PsPushUserData.getServerDifferenceTime();
							message.setCreateTime(createTime);
							message.setMessageId(json.optLong("id"));
							updateMsg(message, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
						updateMsg(message, -1);
					}


				});

	}

	/**
	 * Uploads the local voice file; on success the returned show URL becomes the content and the
	 * message is sent as type 2, otherwise it is marked failed.
	 */
	private void uploadAudioAndSendRequest(final Message message) {
		UploadManager.uploadChatAudio(PsPushUserData.getUserId(),
				message.getLocalPath(), new RequestListener() {

					@Override
					public void onResult(int errorCode, Object files) {
						if (errorCode == 0) {
							String path = ((UploadingImageRequest.UploadingImageContents) files).getShow();
							message.setMsgType(2);
							message.setContent(path);
							sendMessageRequest(message);
						} else {
							updateMsg(message, -1);
						}
					}
				});
	}

	/**
	 * 在请求IM发送消息前先发送本地的图片消息到自己服务器
	 */
	private void uploadImageAndSendRequest(final Message message) {
		// Only check-in images take the snapshot, but the failure handlers in uploadPic write the
		// fields back for any image.
		if ((message.getMsgType() == 1 || message.getMsgType() == 23)
				&& message.getIsDaka() == true) {
			mLastDakaTime = PsPushUserData.getSignLasttime();
			mIsCanDaka = PsPushUserData.getIsDakaTime();
		}

		String tempPath = message.getLocalPath();
		Bitmap schoolImg = ImageUtils.getBitmapWithPath(tempPath);
		String imgName = tempPath.substring(tempPath.lastIndexOf("/") + 1);

		// 保存到本地
		tempPath = ImageUtils.saveBitmap(schoolImg, imgName, false);
		StatisticsUtils.recordBeforeUploadingImage(message.getMsgType());
		uploadPic(PsPushUserData.getUserId(), tempPath, message);
	}

	/**
	 * Uploads one image as multipart field Filedata with the user id. A response with status 0
	 * carries the stored URL in data.source; any other status, a JSON error or a transport error
	 * marks the message failed.
	 */
	private void uploadPic(final String userid, final String pic,
			final Message message) {
		ApiClient.post().addFile("Filedata", pic, new File(pic)).url("https://up2.upload.example/chatroom/chat/up")
				.addParams("userid", userid).build().execute(new com.zhy.http.okhttp.callback.StringCallback(){

			@Override
			public void onError(Call call, Exception e, int id) {
				L.d("上传图片-》单张失败  =" + e.getMessage());
				updateMsg(message, -1);
				PsPushUserData.setSignLasttime(mLastDakaTime);
				PsPushUserData.setIsDakaTime(mIsCanDaka);
				StatisticsUtils.recordUploadingImageFailed(message
						.getMsgType());
			}

			@Override
			public void onResponse(String s, int id) {
				try {
					JSONObject json = new JSONObject(s);
					int status = json.optInt("status");
					if (status == 0) {
						L.d("上传图片-》单张成功  =" + id);
						JSONObject data = json.optJSONObject("data");
						String source = data.optString("source");
						// For a check-in, the URL becomes both a one-element JSON array of image
						// URLs and the sign URL, then the check-in request is made. The snapshot
						// is written back right after that call returns, before its asynchronous
						// result arrives, and the success handler then overwrites the check-in
						// flags.
						if (message.getIsDaka()) {
							JSONArray array = new JSONArray();
							array.put(source);
							message.setImgUrls(array.toString());
							message.setSignUrl(source);
							dakaRequest(message);
							PsPushUserData.setSignLasttime(mLastDakaTime);
							PsPushUserData.setIsDakaTime(mIsCanDaka);
						} else {
							// A normal image is sent as an IM message whose content is the
							// uploaded URL.
							message.setContent(source);
							sendMessageRequest(message);
						}

					} else {

						L.d("上传图片-》单张失败  =");
						updateMsg(message, -1);
						StatisticsUtils.recordUploadingImageFailed(message
								.getMsgType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					updateMsg(message, -1);
				}

			}
		});


	}

	/**
	 * Batch upload of one image; id(sortId) makes the callback's id equal to this image's slot in
	 * imgMsg. Success and failure both fill the slot, so whichever upload answers last triggers
	 * sendMsgPic once every slot is set.
	 */
	private void uploadPic(final String userid, final String pic,
						   final int sortId, final Message message, final Message[] imgMsg) {
		ApiClient.post().addFile("Filedata", pic, new File(pic)).url("https://up2.upload.example/chatroom/chat/up")
				.addParams("userid", userid).id(sortId).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {

			@Override
			public void onError(Call call, Exception e, int i) {
				L.d("上传图片-》失败" + e + "   =" + i);
				imgMsg[i] = message;
				if (uploadPicEnd(imgMsg)) {
					sendMsgPic(imgMsg);
				}

				StatisticsUtils.recordUploadingImageFailed(message
						.getMsgType());
				updateMsg(message, -1);
				PsPushUserData.setSignLasttime(mLastDakaTime);
				PsPushUserData.setIsDakaTime(mIsCanDaka);
			}

			@Override
			public void onResponse(String s, int i) {
				try {
					JSONObject json = new JSONObject(s);
					int status = json.optInt("status");
					if (status == 0) {
						L.d("上传图片-》成功  =" + i);
						JSONObject data = json.optJSONObject("data");
						String source = data.optString("source");
						L.d("===url==" + source + "   =" + i);
						message.setContent(source);
						imgMsg[i] = message;
						if (uploadPicEnd(imgMsg)) {
							sendMsgPic(imgMsg);
						}
					} else {
						imgMsg[i] = message;
						if (uploadPicEnd(imgMsg)) {
							sendMsgPic(imgMsg);
						}

						StatisticsUtils.recordUploadingImageFailed(message
								.getMsgType());
						L.d("上传图片-》失败  =" + i);
						updateMsg(message, -1);
						PsPushUserData.setSignLasttime(mLastDakaTime);
						PsPushUserData.setIsDakaTime(mIsCanDaka);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Sends the collected images one per second, starting two seconds after the last upload
	 * answers. Slots whose message is marked -1 are skipped. Because of the delay, a failure that
	 * updateMsg marks right after scheduling is already set when the runnable checks it.
	 */
	private void sendMsgPic(final Message[] img) {
		Runnable runnable = new Runnable() {
			int i = 0;

			@Override
			public void run() {
				// The counter moves on even when nothing is sent, and the runnable stops
				// rescheduling once it reaches the array length; for 3 slots it runs at 2, 3 and 4
				// seconds, plus a final run at 5 that only increments.
				if (i < img.length) {
					L.d("发送图片：" + i + "  img.length" + img.length);
					if (img[i].getMsgStatus() != -1) {
						sendMessageRequest(img[i]);
					}
					mHandler.postDelayed(this, 1000);
				}

				i++;
			}
		};
		mHandler.postDelayed(runnable, 1000 * 2);
		L.d("执行一次");
	}

	/**
	 * True only when every slot is filled; any null slot means an upload is still pending. An
	 * empty array returns true.
	 */
	private boolean uploadPicEnd(Message[] img) {
		boolean flag = false;
		for (Message message : img) {
			if (message == null)
				return flag;
		}
		flag = true;
		return flag;
	}

	/**
	 * 晨午晚检打卡请求接口
	 */
	private void dakaRequest(final Message message) {
		// A check-in needs a group; group id 0 fails at once without any request.
		if (message.getGroupId() == 0) {
			updateMsg(message, -1);
		} else {

			Date today = new Date();
			// The sign date is today's local date as a four-digit year, month and day joined by
			// hyphens.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String signtime = sdf.format(today);
			L.d("----------打卡参数"
					+ String.valueOf(message.getGroupId()) + " AppMsgId="
					+ message.getAppMsgId() + " =" + signtime + "   DakaType="
					+ message.getDakaType() + "  content="
					+ message.getContent() + "  imgs="
					+ message.getImgUrls());
			DakaManager.dakaRequest(String.valueOf(message.getGroupId()),
					message.getAppMsgId(), signtime, message.getDakaType(),
					message.getImgUrls(), new RequestListener() {

						@Override
						public void onResult(int responseCode, Object response) {
							// Success only counts when the response is a ListEntry; otherwise the
							// handler returns and the message keeps its current status.
							if (responseCode == 0) {
								// 更新本地打卡状态和消息
								if (response == null
										|| !(response instanceof ListEntry))
									return;

								// A successful check-in closes the check-in window and records now
								// as the last sign time, before the per-entry results are applied.
								PsPushUserData.setIsDakaTime(false);
								long thisDakaTimes = System.currentTimeMillis();
								PsPushUserData.setSignLasttime(thisDakaTimes);

								ListEntry entry = (ListEntry) response;
								// Each returned entry is treated as a Message; status -1 marks the
								// local message failed and shows the entry's content, any other
								// status copies the server id and create time and marks success.
								for (Entry obj : entry.getEntries()) {
									Message responseMessage = (Message) obj;
									if (responseMessage.getMsgStatus() == -1) {
										updateMsg(message, -1);
										SylalinToast
												.toastShow(responseMessage
														.getContent());
									} else {
										message.setMessageId(responseMessage
												.getMessageId());
										long createTime = responseMessage
												.getCreateTime();
										message.setCreateTime(createTime);
										updateMsg(message, 0);
									}
								}
								// 通知刷新用户详情
								EventBus.getDefault().post(
										new RefreshUserDetailEvent());
							} else {
								String strErr = "";
								if (response != null
										&& !TextUtils.isEmpty((String) response)) {
									strErr = (String) response;
									// A response equal to one of the three already-checked-in
									// texts is recorded as a response error and still closes the
									// window with the current time. Any other text, or an empty or
									// missing response, restores the snapshot. Every failure
									// branch toasts and marks the message failed.
									if (strErr
											.equals(getResources()
													.getString(
															R.string.tip_already_daka_breakfast))
											|| strErr
													.equals(getResources()
															.getString(
																	R.string.tip_already_daka_lunch))
											|| strErr
													.equals(getResources()
															.getString(
																	R.string.tip_already_daka_dinner))) {
										StatisticsUtils
												.recordDakaRequestFailed(getResources()
														.getString(
																R.string.response_error));
										PsPushUserData
												.setSignLasttime(System
														.currentTimeMillis());
										PsPushUserData.setIsDakaTime(false);
									} else {
										StatisticsUtils
												.recordDakaRequestFailed(strErr);
										PsPushUserData
												.setSignLasttime(mLastDakaTime);
										PsPushUserData.setIsDakaTime(mIsCanDaka);
									}
								} else {
									strErr = getResources().getString(
											R.string.network_error);
									StatisticsUtils
											.recordDakaRequestFailed(getResources()
													.getString(
															R.string.network_error));
									PsPushUserData
											.setSignLasttime(mLastDakaTime);
									PsPushUserData.setIsDakaTime(mIsCanDaka);
								}
								SylalinToast.toastShow(strErr);
								updateMsg(message, -1);
							}
						}
					});

		}
	}

	/**
	 * Shares a product to one user when the message is private, otherwise to the message's group.
	 * A missing product fails at once. Success copies the server id and create_time, shifted by
	 * the server time difference, and marks success.
	 */
	private void sendProductShareInfo(final Message message) {
		if (message.getProductData() == null) {
			updateMsg(message, -1);
			return;
		}
		if (message.getIsPrivate()) {
			ProductManager.sendPrivateShareInfoRequest(message.getProductData()
					.getProductId(), message.getReceiverUserId(),
					message.getAppMsgId(), new UtanCallback<String>(String.class) {

						@Override
						public void onError(int code, String des) {
							updateMsg(message, -1);
							SylalinToast.toastShow(des);
						}

						@Override
						public void onSuccess(String s) {
							try {
								JSONObject json = new JSONObject(s);
								long createTime = json.optLong("create_time")
										+ PsPushUserData.getServerDifferenceTime();
								message.setCreateTime(createTime);
								message.setMessageId(json.optLong("id"));
								updateMsg(message, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							super.onError(call, e);
							updateMsg(message, -1);
						}


					});
		} else {

			ProductManager.sendShareInfoRequest(message.getProductData()
					.getProductId(), String.valueOf(message.getGroupId()),
					message.getAppMsgId(), null, new UtanCallback<String>(String.class) {

						@Override
						public void onError(int code, String des) {
							updateMsg(message, -1);
							SylalinToast.toastShow(des);
						}

						@Override
						public void onSuccess(String s) {
							try {
								JSONObject json = new JSONObject(s);
								long createTime = json.optLong("create_time")
										+ PsPushUserData.getServerDifferenceTime();
								message.setCreateTime(createTime);
								message.setMessageId(json.optLong("id"));
								updateMsg(message, 0);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							super.onError(call, e);
							updateMsg(message, -1);
						}


					});
		}
	}

	/**
	 * im发送消息请求
	 */
	private void sendMessageRequest(final Message message) {
		// The message is converted to the IM model, and each callback converts the sent IM message
		// back and updates that copy, not the original object.
		final InstantMessage instantMessage = MessageHandler.getInstance()
				.oldMessageToNewMessage(message);
		// The three sends differ only in their log text; all mark success with 0, and on error
		// mark -1 and show any non-empty error text. The result callbacks do nothing.
		if (message.getIsPrivate()) {
			UtanIM.getInstance().sendMessage(instantMessage,
					new UtanIM.OnSendMessageCallback() {

						@Override
						public void onAttached(InstantMessage sentMessage) {
							L.d("InstantMessage-->" + sentMessage);
						}

						@Override
						public void onSuccess(InstantMessage sentMessage) {
							L.d("InstantMessage-->" + sentMessage);
							L.d("----请求私socket车成功");
							updateMsg(
									MessageHandler.getInstance()
											.newMessageToOldMessage(sentMessage), 0);
						}

						@Override
						public void onError(InstantMessage sentMessage, int errorCode,
								String errorString) {
							L.d("InstantMessage-->" + sentMessage);
							L.d("----请求私socket车失败");

							if (!TextUtils.isEmpty(errorString)) {
								SylalinToast.toastShow(App.getApplication(),
										errorString);
							}

							updateMsg(
									MessageHandler.getInstance()
											.newMessageToOldMessage(sentMessage), -1);
						}
					}, new ResultCallback<InstantMessage>() {

						@Override
						public void onSuccess(InstantMessage result) {

						}

						@Override
						public void onError(ErrorCode errorCode) {

						}
					});
		} else {
			// 首个@用户为 -100 时按群@消息发送
			if (message.getAtUsers() != null
					&& message.getAtUsers().size() > 0
					&& message.getAtUsers().get(0).getUserId()
							.equals(-100L)) {
				UtanIM.getInstance().sendMessage(instantMessage,
						new UtanIM.OnSendMessageCallback() {

							@Override
							public void onAttached(InstantMessage sentMessage) {
								L.d("InstantMessage-->" + sentMessage);
							}

							@Override
							public void onSuccess(InstantMessage sentMessage) {
								L.d("InstantMessage-->" + sentMessage);
								L.d("----请求群socket车成功");
								updateMsg(
										MessageHandler.getInstance()
												.newMessageToOldMessage(sentMessage),
										0);
							}

							@Override
							public void onError(InstantMessage sentMessage, int errorCode,
									String errorString) {
								L.d("InstantMessage-->" + sentMessage);
								L.d("----请求群socket失败");

								if (!TextUtils.isEmpty(errorString)) {
									SylalinToast.toastShow(
											App.getApplication(), errorString);
								}

								updateMsg(
										MessageHandler.getInstance()
												.newMessageToOldMessage(sentMessage),
										-1);
							}
						}, new ResultCallback<InstantMessage>() {

							@Override
							public void onSuccess(InstantMessage result) {

							}

							@Override
							public void onError(ErrorCode errorCode) {

							}
						});
			} else {

				UtanIM.getInstance().sendMessage(instantMessage,
						new UtanIM.OnSendMessageCallback() {

							@Override
							public void onAttached(InstantMessage sentMessage) {
								L.d("InstantMessage-->" + sentMessage);
							}

							@Override
							public void onSuccess(InstantMessage sentMessage) {
								L.d("InstantMessage-->" + sentMessage);
								L.d("----请求群2成功");
								updateMsg(
										MessageHandler.getInstance()
												.newMessageToOldMessage(sentMessage),
										0);
							}

							@Override
							public void onError(InstantMessage sentMessage, int errorCode,
									String errorString) {
								L.d("InstantMessage-->" + sentMessage);
								L.d("----请求群2失败");

								if (!TextUtils.isEmpty(errorString)) {
									SylalinToast.toastShow(
											App.getApplication(), errorString);
								}

								updateMsg(
										MessageHandler.getInstance()
												.newMessageToOldMessage(sentMessage),
										-1);
							}
						}, new ResultCallback<InstantMessage>() {

							@Override
							public void onSuccess(InstantMessage result) {

							}

							@Override
							public void onError(ErrorCode errorCode) {

							}
						});

			}
		}

	}

	/**
	 * Loads up to 20 stored messages next to the given message's id, sorts them with
	 * ComparatorEntry and hands them to historyMsg. A null message does nothing.
	 */
	public void getHistoryMsgList(Message message) {
		if (message != null) {
			InstantMessage.ConversationType conversationType = null;
			if (message.getIsPrivate()) {
				conversationType = InstantMessage.ConversationType.PRIVATE;
			} else {
				conversationType = InstantMessage.ConversationType.GROUP;
			}

			List<Message> historyMsgs = MessageFunctionRepository
					.getMsgsByGroupIdAndMessageId(message.getGroupId(),
							message.getMessageId(), conversationType, 4, 1, 20);
			Collections.sort(historyMsgs, new ComparatorEntry());
			historyMsg(historyMsgs);
		}
	}

	/**
	 * Implemented by the subclass to show a page of older messages.
	 */
	public abstract void historyMsg(List<Message> lListEntry);

	/**
	 * Only link messages of type 3 are expanded. URLs on the app's share host are resolved by the
	 * server, and others are fetched as HTML when ParseDataUtils reports a known page type, -1
	 * meaning none.
	 */
	private void parseMessage(final Message message) {
		if (message.getMsgType() == 3) {
			if (message.getContent().startsWith(Constants.gmShareUrlHost)) {
				matchUrlToApp(message);
			} else {
				int htmlType = ParseDataUtils.getHtmlType(message.getContent());
				if (htmlType != -1 && message.getMsgType() != 1
						&& 23 != message.getMsgType()
						&& message.getMsgType() != 2) {
					htmlDataRequest(message, htmlType);
				}
			}
		}
	}

	private void matchUrlToApp(final Message message) {

		// Asks the server to map a share URL to app content; message.getUser() must not be null. A
		// response of type success with content becomes an HtmlData card with intro, title and
		// picture for the original URL, replaces the message content and is shown again. Parse
		// errors are only logged, and error callbacks change nothing.
		SystemManager.matchUrlToAppRequest(message.getUser().getUserId(),
				message.getContent(), new UtanCallback<String>(String.class) {

					@Override
					public void onSuccess(String s) {
						try {

							JSONObject jsonobject = new JSONObject(s);
							String strType = jsonobject.optString("type");
							if (strType.equals("success")
									&& jsonobject.isNull("content") == false) {

								JSONObject contentJason = jsonobject
										.optJSONObject("content");
								HtmlData htmlData = new HtmlData();
								htmlData.setContent(contentJason
										.optString("intro"));
								htmlData.setUrl(message.getContent());
								htmlData.setTitle(contentJason
										.optString("title"));
								htmlData.setImageUrl(contentJason
										.optString("picurl"));

								message.setHtmlData(htmlData);
								message.setContent(MessageUtils
										.createHtmlDate2Json(htmlData));
								receiveMsg(message);
							}

						} catch (Exception e) {
							StatisticsUtils.recordLog("matchUrlToAppFail data: "
									+ s + "   Exception: " + e.getMessage());
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
					}


					@Override
					public void onError(int code, String des) {

					}
				});
	}

	private void htmlDataRequest(final Message msg, final int htmlType) {
		// Fetches the page text and picks a parser by type: 0 to 3 choose one of four parsers, and
		// any other value leaves no card. A parsed card makes the message a type-3 link with JSON
		// content. Any non-null response re-posts the message, even when parsing failed; a null
		// response does nothing.
		ChatRomManager.htmlToStringRequest(msg.getContent(), new RequestListener() {

			@Override
			public void onResult(int responseCode, Object response) {
				if (response != null) {
					String strData = (String) response;
					HtmlData htmlData = null;
					if (htmlType == 0) {
						htmlData = ParseDataUtils.getHtmlDataIsWX(strData);
					} else if (htmlType == 1) {
						htmlData = ParseDataUtils.getHtmlDataIsWy(
								msg.getContent(), strData);
					} else if (htmlType == 2) {
						htmlData = ParseDataUtils.getHtmlDataIsTx(
								msg.getContent(), strData);
					} else if (htmlType == 3) {
						htmlData = ParseDataUtils.getHtmlDataIsUtan(
								msg.getContent(), strData);
					}

					if (htmlData != null) {
						msg.setMsgType(3);
						msg.setHtmlData(htmlData);
						msg.setContent(MessageUtils.createHtmlDate2Json(htmlData));
					}

					receiveMsg(msg);
				}
			}
		});
    }

	/**
	 * Implemented by the subclass to show or hide the notice indicator.
	 */
	public abstract void showNotices(boolean isShow);

	/**
	 * Shows notices when the group has at least one unread notice; a null or empty list hides
	 * them.
	 */
	public void getNoticeNum(long groupId) {
		List<Notice> listEntry = MessageFunctionRepository
				.getUnReadNoticesByGroupId(groupId);
		if (listEntry != null && listEntry.size() > 0) {
			showNotices(true);
		} else {
			showNotices(false);
		}
	}

	/**
	 * Adds a message to favourites, mapping message types to favourite types: image 1 to 3, voice
	 * 2 to 4, link 3 to 1, text 0 or 9 to 2, and any other type to 0. Only voice sends its
	 * duration, and reply data is sent only for messages with post data, otherwise an empty JSON
	 * object.
	 */
	public void addFavRequest(Message message) {
		long soundlong = 0;
		int isReply = 0;
		int type = 0;
		JSONObject json = new JSONObject();
		if (message.getMsgType() == 2) {
			soundlong = message.getAudioDuration();
		}
		if (message.getPostData() != null) {
			isReply = 1;
			PostData postData = message.getPostData();
			try {
				json.put("msgUserid", postData.getOriginUserid());
				json.put("msgId", postData.getOriginId());
				json.put("type", postData.getOriginType());
				json.put("content", postData.getOriginContent());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (message.getMsgType() == 1) {
			type = 3;
		} else if (message.getMsgType() == 2) {
			type = 4;
		} else if (message.getMsgType() == 3) {
			// For a link, the stored card JSON is replaced by its URL on the message itself, so
			// the message content stays changed after this call.
			HtmlData htmlData = MessageUtils
					.parseJson2HtmlData(message.getContent());
			if (htmlData != null) {
				message.setContent(htmlData.getUrl());
			}
			type = 1;
		} else if (message.getMsgType() == 0
				|| message.getMsgType() == 9) {
			type = 2;
		}

		FavManager.addFavRequest(message.getUserId(),
				String.valueOf(message.getMessageId()), type, message
						.getContent().trim(), String.valueOf(soundlong),
				isReply, json.toString(), new RequestListener() {

					@Override
					public void onResult(int responseCode, Object response) {
						if (responseCode == 0) {
							SylalinToast.toastShow("收藏成功");
						} else {
							String errorMesg = "";
							if (response == null) {
								errorMesg = SylalinApplication.getInstance()
										.getResources()
										.getString(R.string.network_error);
							} else {
								errorMesg = (String) response;
							}
							SylalinToast.toastShow(SylalinApplication
									.getInstance(), errorMesg);
						}
					}
				});
	}

	/**
	 * Returns the text after the first ] when the content has both brackets and the text up to
	 * that ] does not contain [失败]; otherwise returns an empty string. Example: "[x]hello" gives
	 * "hello", "[失败]hi" and "abc" give "", and "a]b[c" gives "b[c".
	 */
	public String getDraftContent(String content) {
		String draftContent = "";
		if (content.contains("]") && content.contains("[")) {
			if (!content.substring(0, content.indexOf("]") + 1).contains(
					"[失败]"))
				draftContent = content.substring(content.indexOf("]") + 1);
		}
		return draftContent;
	}

}
