/*
 * Asks the server to delete one sport record through sport.delSport. The id travels as a request
 * parameter in a URL that setData builds and caches for getUrl. The response reads the id field
 * back from the returned JSON object.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSportRecordRequest extends DefaultAmsRequest {

	private String url;

	public void setData(String id) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(AmsSession.sAmsRequestHost);
		urlBuffer.append(AmsSession.sAmsRequestMethod);
		urlBuffer.append(getRequestMethod());
		urlBuffer.append(AmsSession
				.appendRequestParam("id", id));
		this.url = urlBuffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "sport.delSport";
	}

	@Override
	public String getUrl() {

		return this.url;
	}

	public static final class DeleteSportRecordResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private String id;

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public String getContents() {
			return this.id;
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
					id = json.optString("id");
				} catch (JSONException e) {
					// Malformed JSON is only logged, so success stays true while getContents
					// returns null; a missing id gives an empty string through optString.
					e.printStackTrace();
				}
			}
		}
	}
}
