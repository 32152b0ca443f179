/*
 * Fetches the room id (gcid) for the current user with a GET that has no body. setData must be
 * called first to build and store the URL, because getUrl only returns the stored value and gives
 * null before that. The response copies the "gcid" field of the data JSON into a BaseChatRoom as
 * its room id.
 */
package com.sylalin.ams.chatroom;

import android.content.Context;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.chatRoom.BaseChatRoom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGcidOfUserRequest extends DefaultAmsRequest {

	private String url;

	/**
	 * Builds host + method path + "chatRoom.getGcidOfUser" once and caches the result in url.
	 */
	public void setData() {
		StringBuffer urlString = new StringBuffer();
		urlString.append(AmsSession.sAmsRequestHost);
		urlString.append(AmsSession.sAmsRequestMethod);
		urlString.append(getRequestMethod());
		url = urlString.toString();
	}

	@Override
	public String getRequestMethod() {
		return "chatRoom.getGcidOfUser";
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public HashMap<String, String> getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class GetGcidOfUserResponse extends
			GetBaseResponse {

		private boolean mIsSuccess = true;

		public GetGcidOfUserResponse(Context context) {
			super(context);
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		private BaseChatRoom contents = new BaseChatRoom();

		public BaseChatRoom getContent() {
			return contents;
		}

		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			System.out.println("getroomid:" + result.toString());
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
				return;
			}
			
			try {
				JSONObject dataObj = new JSONObject(getBaseContents().getData());
				// A missing or null gcid leaves the room id unset while still reporting success.
				if(!dataObj.isNull("gcid"))
				contents.setRoomId(dataObj.optString("gcid"));
				
			} catch (JSONException e) {
				// Data that cannot be parsed as a JSON object marks the response failed.
				mIsSuccess = false;
			}

		}
	}
}
