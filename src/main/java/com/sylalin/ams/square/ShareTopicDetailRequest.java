/*
 * Shares a topic into a group with a POST request: the URL names only the gchang.shareTopicDetail
 * method, and targetId and groupId travel as form fields. The response reports only whether the
 * server status was 0.
 */
package com.sylalin.ams.square;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class ShareTopicDetailRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	/**
	 * Both ids are turned into strings for the form body; each call replaces the previous map.
	 */
	public void setData(int targetId, long groupId) {
		postData = new HashMap<String, String>();
		postData.put("targetId", String.valueOf(targetId));
		postData.put("groupId", String.valueOf(groupId));
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	@Override
	public String getRequestMethod() {
		return "gchang.shareTopicDetail";
	}

	@Override
	public String getUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		return buffer.toString();
	}

	@Override
	public HashMap<String, String> getPost() {
		return postData;
	}

	public static final class ShareTopicDetailResponse extends
			GetBaseResponse {
		private boolean mIsSuccess = true;

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public String getContents() {
			return "";
		}

		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			}
		}
	}
}
