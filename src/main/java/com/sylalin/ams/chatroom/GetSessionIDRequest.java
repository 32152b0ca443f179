/*
 * Asks for the session id of a one-to-one chat with another user. setData builds the URL with
 * receiveUserid as a query parameter, and the response reads sessionId from the returned data
 * object.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import org.json.JSONObject;

public class GetSessionIDRequest extends DefaultAmsRequest{
	
	private String url;

	public void setData(String receiveUserid) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());

		sb.append(AmsSession.appendRequestParam("receiveUserid", receiveUserid));
		url = sb.toString();
	}
	
	@Override
	public String getRequestMethod() {
		return "chat.getSessionId";
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	public static class GetSessionIDResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;

		public long getContents() {
			return mContent;
		}

		/**
		 * Stays 0 when the status is non-zero, when sessionId is absent (optLong's default), or
		 * when parsing throws.
		 */
		private long mContent;

		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);

			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				// Any exception, including null or malformed data, is only logged; mIsSuccess
				// keeps its value.
				try {
					String data = getBaseContents().getData();
					JSONObject obj = new JSONObject(data);
					mContent = obj.optLong("sessionId");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

}
