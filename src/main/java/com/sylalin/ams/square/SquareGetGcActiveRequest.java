/*
 * Fetches the list of square activities with a GET URL that has no parameters. On status 0 the
 * response walks the gcActiveList array and builds one ActiveData per element.
 */
package com.sylalin.ams.square;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.square.ActiveData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareGetGcActiveRequest extends DefaultAmsRequest {
	private String url;

	/**
	 * Must run before getUrl, which returns null until then.
	 */
	public void setData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		this.url = buffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "gchang.getgcActiveList";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class SquareGetGcActiveResponse extends
			GetBaseResponse {
		private boolean mIsSuccess = true;
		/**
		 * Starts empty and is never null, so a failed or empty reply leaves an empty list.
		 */
		private List<ActiveData> contents = new ArrayList<ActiveData>();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public List<ActiveData> getContents() {
			return contents;
		}

		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					String data = getBaseContents().getData();
					JSONObject jsonObject = new JSONObject(data);
					// A missing or null gcActiveList leaves the list empty while still reporting
					// success.
					if (!jsonObject.isNull("gcActiveList")) {
						JSONArray jsonArray = jsonObject
								.optJSONArray("gcActiveList");
						// Elements are added in array order; missing fields fall back to "" or 0
						// through the opt methods.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject activeJsonObject = jsonArray
									.optJSONObject(i);
							ActiveData activeData = new ActiveData();
							activeData.setActiveId(activeJsonObject.optInt("id"));
							activeData.setTitle(activeJsonObject.optString("title"));
							activeData.setIntro(activeJsonObject.optString("intro"));
							activeData.setActiveStart(activeJsonObject
									.optLong("activeStart"));
							activeData.setActiveEnd(activeJsonObject
									.optLong("activeEnd"));
							activeData.setActiveAddress(activeJsonObject
									.optString("activeAddress"));
							activeData.setActiveUrl(activeJsonObject.optString("activeUrl"));
							activeData.setActivePicUrl(activeJsonObject.optString("picurl"));
							contents.add(activeData);
						}
					}
				} catch (JSONException e) {
					mIsSuccess = false;
				}
			}

		}
	}
}
