/*
 * Builds a GET URL for the gchang.addTopicClicknum call from the session host, the method prefix
 * and the targetId and commentId parameters; the response reads only the status and carries no
 * data.
 */
package com.sylalin.ams.square;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class AddTopicClicknumRequest extends DefaultAmsRequest {
	private String url;

	/**
	 * Must run before getUrl, which returns null until then; each call rebuilds the URL from
	 * scratch.
	 */
	public void setData(int targetId, int commentId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("targetId", targetId));
		buffer.append(AmsSession.appendRequestParam("commentId", commentId));
		this.url = buffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "gchang.addTopicClicknum";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class AddTopicClicknumResponse extends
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
