/*
 * Sends a request to whatever full URL setData receives, in raw HTTP mode, and keeps the reply
 * body as a plain string without reading a status or data field.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class TestRequest extends DefaultAmsRequest{

	private String url;

	public void setData(String url) {
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		this.url = sb.toString();
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getHttpMode() {
		
		return HTTP_MODE_RAW;
	}

	public static final class TestResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		/**
		 * Empty until parseFrom runs.
		 */
		private String contents = "";

		public String getContent() {
			return contents;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			// super.parseFrom is not called, so base contents stay unfilled, and nothing here
			// changes mIsSuccess.
			contents = amsResult.getStringBody();
		}
	}
}
