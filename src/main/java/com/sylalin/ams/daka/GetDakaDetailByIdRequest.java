/*
 * Fetches detail for one target through daka.getDakaDetailById and fills a single DakaDetail.
 * setData wraps the id in square brackets so targetIds carries a one-element list, and caches the
 * URL for getUrl. The response walks the returned array and copies daka_pic and the posts into
 * that one DakaDetail.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.DakaDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDakaDetailByIdRequest extends DefaultAmsRequest {

	private String url;

	public void setData(String target_id) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(AmsSession.sAmsRequestHost);
		urlBuffer.append(AmsSession.sAmsRequestMethod);
		urlBuffer.append(getRequestMethod());
		urlBuffer.append(AmsSession.appendRequestParam("targetIds",
				"[" + target_id + "]"));
		this.url = urlBuffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "daka.getDakaDetailById";
	}

	@Override
	public String getUrl() {

		return this.url;
	}

	public static final class GetDakaDetailByIdResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private DakaDetail content;

		public GetDakaDetailByIdResponse() {
			content = new DakaDetail();
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public DakaDetail getContents() {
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
					JSONArray postArray = new JSONArray(data);
					for (int i = 0; i < postArray.length(); i++) {
						JSONObject postObject = postArray.optJSONObject(i);
						// Entries with a null or missing daka_pic are skipped entirely; entries
						// without posts still set the picture before being skipped.
						if (postObject.isNull("daka_pic")) {
							continue;
						}
						// Every qualifying entry writes into the same DakaDetail, so later entries
						// overwrite the picture and posts of earlier ones.
						content.setDakaPic(postObject
								.optString("daka_pic"));
						if (postObject.isNull("posts")) {
							continue;
						}

						ListEntry listDetail = new ListEntry();
						JSONArray jsonArray = postObject
								.optJSONArray("posts");
						if (jsonArray != null) {
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject jsonPost = jsonArray.optJSONObject(j);
								DakaDetail.DakaPost post = new DakaDetail.DakaPost();

								post.setUserId(jsonPost
										.optString("user_id"));
								post.setRealName(jsonPost
										.optString("realname"));
								post.setContent(jsonPost
										.optString("content"));

								listDetail.add(post);
							}
						}

						content.setPosts(listDetail);
					}

				} catch (final JSONException e) {
					mIsSuccess = false;
				}
			}
		}

	}
}
