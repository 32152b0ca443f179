/*
 * Requests a page of comments for a target and turns the JSON reply into a CircleVoComment.
 * setData assembles and caches the URL from type, targetId and lastId, and getUrl returns it. The
 * response reads pageTotal and the commentInfo array into CircleComment items, each with its
 * commenting User, and stores both on the contents object created in its constructor. A nonzero
 * status or malformed JSON marks the response unsuccessful.
 */
package com.sylalin.ams.comment;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.CircleComment;
import com.sylalin.app.data.circle.CircleVoComment;

import database.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentListRequest extends DefaultAmsRequest {

	/**
	 * Values callers can pass as the type argument of setData; this class only forwards them in
	 * the URL.
	 */
	public static final int COMMNET_DAKA = 1;
	public static final int COMMNET_DAKA_COMMENT = 2;
	public static final int COMMNET_DAKA_CALERIO = 3;
	private String url;

	public void setData(int type, int targetId, int lastId) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(AmsSession.sAmsRequestHost);
		urlBuffer.append(AmsSession.sAmsRequestMethod);
		urlBuffer.append(getRequestMethod());
		urlBuffer.append(AmsSession.appendRequestParam("type",
				type));
		urlBuffer.append(AmsSession.appendRequestParam("targetId",
				targetId));
		urlBuffer.append(AmsSession.appendRequestParam("lastId",
				lastId));
		this.url = urlBuffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "ryQuan.getCommentList";
	}

	@Override
	public String getUrl() {

		return this.url;
	}

	public static final class GetCommentListResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private CircleVoComment contents;

		public GetCommentListResponse() {

			contents = new CircleVoComment();
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public CircleVoComment getContents() {
			return this.contents;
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
					// optInt yields 0 when pageTotal is absent, so the total stored by
					// setAllCommentNum becomes 0.
					int allNum = json.optInt("pageTotal");
					ListEntry list = new ListEntry();

					JSONArray dataArray = json.optJSONArray("commentInfo");
					// A missing or empty commentInfo array leaves list empty, but the count and
					// the empty list are still stored below.
					if (dataArray != null && dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							// getJSONObject throws if an element is not an object, which aborts
							// the whole parse through the catch below.
							JSONObject dataJson = dataArray.getJSONObject(i);

							CircleComment item = new CircleComment();
							item.setCommentId(dataJson.optInt("id"));
							JSONObject commentJson = dataJson
									.optJSONObject("commentUser");
							// An absent commentUser is replaced by an empty object, so every
							// comment still gets a User whose fields fall back to empty strings
							// and zeros.
							if (commentJson == null) {
								commentJson = new JSONObject();
							}

							User commentUser = new User();
							commentUser.setUserId(commentJson.optString("userid"));
							commentUser.setRealName(commentJson.optString("realname"));
							commentUser.setSex(commentJson.optInt("sex"));
							commentUser.setUserType(commentJson.optInt("userType"));
							commentUser.setAvatar(commentJson.optString("avatar"));
							item.setCommentUser(commentUser);

							item.setContent(dataJson.optString("content"));
							item.setCreateTime(dataJson.optLong("create_time"));
							list.add(item);

						}
					}
					contents.setAllCommentNum(allNum);
					contents.setCommentListEntry(list);
				} catch (JSONException e) {
					// After a parse error neither the count nor the list is stored, since both are
					// set only after the loop finishes.
					mIsSuccess = false;
				}
			}
		}

	}

}
