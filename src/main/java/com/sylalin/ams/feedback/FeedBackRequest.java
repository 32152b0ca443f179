/*
 * Sends user feedback text and a contact string as a POST to feedBack.setFeedInfo, with the URL
 * built from the AmsSession host and method prefix. setData must run before getPost. The response
 * carries no data and reports failure only when the base status is non-zero.
 */
package com.sylalin.ams.feedback;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

/**
 * 意见反馈接口
 * 
 * @ClassName: FeedBackRequest
 */
public class FeedBackRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	public FeedBackRequest() {
	}

	public void setData(String content, String contact) {
		postData = new HashMap<String, String>();
		// Both values go into the map as given, so a null content or contact is stored as a null
		// map value.
		postData.put("content", content);
		postData.put("contact", contact);
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	@Override
	public String getRequestMethod() {
		return "feedBack.setFeedInfo";
	}

	@Override
	public String getUrl() {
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

	/**
	 * 意见反馈接口反馈类
	 * 
	 * @ClassName: FeedBackResponse
	 */
	public static class FeedBackResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;

		public FeedBackResponse() {
		}

		/**
		 * 判断请求是否成功
		 * 
		 * @return true则成功 false则失败
		 */
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			// Success starts as true, so any status-0 reply counts as success.
			if (getBaseContents().getStatus() != 0)
				mIsSuccess = false;
		}
	}
}
