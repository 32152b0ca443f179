/*
 * Posts text content for a target through daka.doPost and reads back the new message's id and
 * creation time. setData fills postData with target_id and the URL-encoded content, and getPost
 * returns that map. getUrl builds the fixed method URL on each call. The response writes into the
 * Message created in its constructor.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.push.PsPushUserData;

import database.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DoPostDakaRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	public void setData(String target_id, String appMsgId, String content,
			String atUserInfo) {
		postData = new HashMap<String, String>();

		try {
			// Encoding happens before either put, so if it failed the map would stay empty rather
			// than holding only the target id.
			String content_E = URLEncoder.encode(content, "utf-8");
			postData.put("target_id", target_id);
			postData.put("content", content_E);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getRequestMethod() {
		return "daka.doPost";
	}

	@Override
	public String getUrl() {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(AmsSession.sAmsRequestHost);
		urlBuffer.append(AmsSession.sAmsRequestMethod);
		urlBuffer.append(this.getRequestMethod());

		return urlBuffer.toString();
	}

	@Override
	public HashMap<String, String> getPost() {
		return this.postData;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	public static final class DoPostDakaResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private Message content;

		public DoPostDakaResponse() {

			content = new Message();
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public Message getContents() {
			return this.content;
		}

		@Override
		public void parseFrom(final AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = this.getBaseContents().getData();
			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONObject json = new JSONObject(data);
					content.setMessageId(json.optLong("id"));
					// The server time is shifted by PsPushUserData.getServerDifferenceTime()
					// before it is stored.
					content.setCreateTime(json.optLong("create_time")
							+ PsPushUserData.getServerDifferenceTime());
				} catch (JSONException e) {
					// After a JSON error or a nonzero status, getContents still returns the
					// constructor's Message with its fields unset.
					mIsSuccess = false;
				}
			}
		}

	}
}
