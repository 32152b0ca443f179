/*
 * Fetches daka details filtered by user, group, day and type through daka.getDakaDetailByType.
 * setData builds and caches the URL with those four parameters for getUrl. The response parses the
 * daka_detail array into one DakaDetail per element. Each carries its picture, type, day, group id
 * and optional posts, and is appended to the ListEntry made in the constructor.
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

public class GetDakaDetailByTypeRequest extends DefaultAmsRequest {

	private String url;

	public void setData(String user_id, String group_id, String day, int type) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(AmsSession.sAmsRequestHost);
		urlBuffer.append(AmsSession.sAmsRequestMethod);
		urlBuffer.append(getRequestMethod());
		urlBuffer.append(AmsSession.appendRequestParam("user_id",
				user_id));
		urlBuffer.append(AmsSession.appendRequestParam("group_id",
				group_id));
		urlBuffer.append(AmsSession.appendRequestParam("day", day));
		urlBuffer.append(AmsSession.appendRequestParam("type",
				type));
		this.url = urlBuffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "daka.getDakaDetailByType";
	}

	@Override
	public String getUrl() {

		return this.url;
	}

	public static final class GetDakaDetailByTypeResponse extends
			GetBaseResponse {

		private boolean mIsSuccess = true;
		private ListEntry content;

		public GetDakaDetailByTypeResponse() {
			content = new ListEntry();
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public ListEntry getContents() {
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
					JSONObject dakaObj = new JSONObject(data);
					// A null or missing daka_detail returns early with success still true and an
					// empty list.
					if (dakaObj.isNull("daka_detail")) {
						return;
					}
					JSONArray jsonArray = dakaObj
							.optJSONArray("daka_detail");
					for (int i = 0; i < jsonArray.length(); i++) {
						DakaDetail dakaDetail = new DakaDetail();
						// optString and optInt give an empty string and 0 for missing fields, so a
						// sparse element still yields a DakaDetail.
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						dakaDetail.setDakaPic(jsonObject
								.optString("daka_pic"));
						dakaDetail.setType(jsonObject
								.optInt("type"));
						dakaDetail.setDay(jsonObject
								.optString("day"));
						dakaDetail.setGoupId(jsonObject
								.optInt("group_id"));

						// Posts are optional; without them the DakaDetail is still added, just
						// with no posts set on it.
						if (!jsonObject.isNull("posts")) {
							ListEntry listDetail = new ListEntry();
							JSONArray postArray = jsonObject
									.optJSONArray("posts");
							for (int j = 0; j < postArray.length(); j++) {
								JSONObject postObject = postArray.optJSONObject(j);
								DakaDetail.DakaPost post = new DakaDetail.DakaPost();
								post.setUserId(postObject
										.optString("user_id"));
								post.setRealName(postObject
										.optString("realname"));
								post.setContent(postObject
										.optString("content"));

								listDetail.add(post);
							}
							dakaDetail.setPosts(listDetail);
						}

						content.add(dakaDetail);
					}
				} catch (final JSONException e) {
					// A JSON error marks failure, but details added before the bad element stay in
					// the list.
					mIsSuccess = false;
				}
			}
		}

	}
}
