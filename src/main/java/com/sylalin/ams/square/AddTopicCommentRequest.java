/*
 * Sends a topic comment as a GET request whose URL carries targetId, isPublic, commentId and the
 * URL-encoded comment text. The paired response reports only whether the server status was 0.
 */
package com.sylalin.ams.square;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddTopicCommentRequest extends DefaultAmsRequest {
	private String url;

	/**
	 * Must run before getUrl, which returns null until then; the integer flags are appended
	 * unchanged.
	 */
	public void setData(int targetId, int isPublic, int commentId,
			String content) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("targetId", targetId));
		buffer.append(AmsSession.appendRequestParam("isPublic", isPublic));
		buffer.append(AmsSession.appendRequestParam("commentId", commentId));
		// The text is URL-encoded as UTF-8 so spaces and non-ASCII characters survive in the query
		// string; content must not be null. If the encoding were unsupported, the content
		// parameter would be left out while the URL is still built.
		try {
			buffer.append(AmsSession.appendRequestParam("content",
					URLEncoder.encode(content, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		this.url = buffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "gchang.addTopicComment";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class AddTopicCommentResponse extends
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
