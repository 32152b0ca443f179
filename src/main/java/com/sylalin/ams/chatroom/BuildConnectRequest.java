/*
 * Builds the POST call that connects to a chat room and parses the reply into a BaseChatRoom. The
 * caller sets gcid and lastViewId with setData before sending, because getPost returns whatever
 * map setData last built. The nested response lets the base class read the envelope first. Only
 * when the status is 0 does it read messageStatus, then the room's name and member count, from the
 * JSON data string.
 */
package com.sylalin.ams.chatroom;

import android.content.Context;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.chatRoom.BaseChatRoom;

import java.util.HashMap;

import org.json.JSONObject;

public class BuildConnectRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	private Context mContext;

	public BuildConnectRequest(Context context) {
		mContext = context;
	}

	/**
	 * Each call replaces the whole map, so earlier values never linger. Before any call, getPost
	 * returns null.
	 */
	public void setData(String gcid, String lastViewId) {
		postData = new HashMap<String, String>();
		postData.put("gcid", gcid);
		postData.put("lastViewId", lastViewId);
	}

	@Override
	public String getUrl() {
		// The URL joins host, method path and "chatRoom.buildConnect" in that order, with no
		// separator added here.
		StringBuffer url = new StringBuffer();
		url.append(AmsSession.sAmsRequestHost);
		url.append(AmsSession.sAmsRequestMethod);
		url.append(getRequestMethod());
		return url.toString();
	}

	@Override
	public HashMap<String, String> getPost() {
		return postData;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	@Override
	public String getRequestMethod() {
		return "chatRoom.buildConnect";
	}

	public static class BuildConnectRespone extends GetBaseResponse {

		private boolean mIsSuccess = true;

		private BaseChatRoom mContent = new BaseChatRoom();

		public BuildConnectRespone(Context context) {
			super(context);
		}

		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public BaseChatRoom getContents() {
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			// This must come after super.parseFrom, which fills getBaseContents. Any non-zero
			// status stops parsing and reports failure.
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(getBaseContents()
						.getData());
				if (!jsonObject.isNull("messageStatus")) {
					mContent.setMessageStatus(jsonObject
							.optInt("messageStatus"));
				}
				if (!jsonObject.isNull("room")) {
					// If "room" holds something other than an object, roomObject is null and the
					// next call throws, which the catch turns into failure.
					JSONObject roomObject = jsonObject.optJSONObject("room");
					mContent.setRoomName(roomObject.optString("name"));
					mContent.setMemberNum(roomObject.optInt("memberNum"));
				}

			} catch (Exception e) {
				mIsSuccess = false;
			}

		}

	}

}
