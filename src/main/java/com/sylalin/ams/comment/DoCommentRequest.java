/*
 * Builds the URL for the ryQuan.doComment call and parses its reply. setData must run before
 * getUrl, because the URL is assembled once and cached in the url field. It is made from the host,
 * the method prefix, the method name and four parameters appended through
 * AmsSession.appendRequestParam. The nested response keeps the raw data string when the server
 * status is zero and flags failure otherwise.
 */
package com.sylalin.ams.comment;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class DoCommentRequest extends DefaultAmsRequest {

	private String url;

	public void setData(int targetId, int type, String targetUserid,
			String content) {

		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(AmsSession.sAmsRequestHost);
		urlBuffer.append(AmsSession.sAmsRequestMethod);
		urlBuffer.append(getRequestMethod());
		urlBuffer.append(AmsSession.appendRequestParam("targetId",
				targetId));
		urlBuffer.append(AmsSession.appendRequestParam("type",
				type));
		urlBuffer.append(AmsSession.appendRequestParam("targetUserid",
				targetUserid));
		urlBuffer.append(AmsSession.appendRequestParam("content",
				content));
		// getUrl returns this cached value, so it stays null until setData has been called.
		this.url = urlBuffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "ryQuan.doComment";
	}

	@Override
	public String getUrl() {

		return this.url;
	}

	public static final class DoCommentResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private String contents;

		public DoCommentResponse() {

			contents = "";
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public String getContents() {
			return this.contents;
		}

		@Override
		public void parseFrom(final AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = this.getBaseContents().getData();
			// Any nonzero status counts as failure and leaves contents as the empty string set in
			// the constructor.
			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				this.contents = data;
			}
		}

	}

}
