/*
 * Posts a user id and a day to the sport.getUserSportOfDay method and turns the JSON array reply
 * into a list of SportInfo records. setData fills the post map that getPost hands out, so getPost
 * returns null before setData runs. getUrl rebuilds the method URL from the AmsSession host and
 * method prefix on each call. A nonzero base status marks failure and leaves the list empty.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import database.SportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserSportOfDayRequest extends DefaultAmsRequest {
	public static final class GetUserSportOfDayResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private List<SportInfo> sportItemList = new ArrayList<SportInfo>();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public List<SportInfo> getContents() {
			return sportItemList;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = getBaseContents().getData();
			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONArray jsonArray = new JSONArray(data);
					// An empty array skips the loop, so a successful status with no records yields
					// an empty list and success.
					if (jsonArray != null && jsonArray.length() > 0) {
						int count = jsonArray.length();
						for (int i = 0; i < count; i++) {
							SportInfo sInfo = new SportInfo();
							// Each key is copied with an opt call, so an absent numeric key
							// becomes 0 and an absent string key becomes an empty string.
							JSONObject obj = jsonArray.optJSONObject(i);
							sInfo.setId(obj.optLong("id"));
							sInfo.setType(obj.optInt("type"));
							sInfo.setUserId(obj.optString("userid"));
							sInfo.setSportId(obj.optInt("sportId"));
							sInfo.setUserSportId(obj.optInt("userSportId"));
							sInfo.setName(obj.optString("name"));
							sInfo.setDay(obj.optString("day"));
							sInfo.setCaloric(obj.optInt("caloric"));
							sInfo.setSportTime(obj.optInt("sportTime"));
							sInfo.setBeginTime(obj.optString("beginTime"));
							sportItemList.add(sInfo);
						}
					}
				} catch (JSONException e) {
					// A malformed array is only printed: mIsSuccess stays true and the list keeps
					// any records added before the exception.
					e.printStackTrace();
				}
			}
		}
	}

	private HashMap<String, String> postData;

	public void setData(String userId, String day) {
		postData = new HashMap<String, String>();
		postData.put("userid", userId);
		postData.put("day", day);
		postData.toString();
	}

	@Override
	public String getRequestMethod() {
		return "sport.getUserSportOfDay";
	}

	@Override
	public String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		return sb.toString();
	}

	@Override
	public HashMap<String, String> getPost() {
		return postData;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}
}
