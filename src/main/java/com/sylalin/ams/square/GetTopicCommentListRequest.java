/*
 * Fetches a page of comments for a topic with a GET URL built from targetId, page and commentId.
 * On status 0 the response's data string is parsed by Gson into a list of TopicCommentData.
 */
package com.sylalin.ams.square;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.square.TopicCommentData;

import java.lang.reflect.Type;
import java.util.List;

public class GetTopicCommentListRequest extends DefaultAmsRequest {
	private String url;

	/**
	 * All three values are appended unchanged; getUrl returns null until this runs.
	 */
	public void setData(int targetId, int page, int commentId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("targetId", targetId));
		buffer.append(AmsSession.appendRequestParam("page", page));
		buffer.append(AmsSession.appendRequestParam("commentId", commentId));
		this.url = buffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "gchang.getTopicCommentList";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetTopicCommentListResponse extends
			GetBaseResponse {
		private boolean mIsSuccess = true;
		/**
		 * Stays null when the status is nonzero, so callers must check getIsSuccess before using
		 * the list.
		 */
		private List<TopicCommentData> contents = null;

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public List<TopicCommentData> getContents() {
			return contents;
		}

		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				String jsonString = getBaseContents().getData();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// TopicCommentData objects instead of plain maps.
				Type listType = new TypeToken<List<TopicCommentData>>() {
				}.getType();
				contents = gson.fromJson(jsonString, listType);
			}
		}
	}
}
