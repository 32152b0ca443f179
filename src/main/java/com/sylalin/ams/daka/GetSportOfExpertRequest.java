/*
 * Asks for a coach's view of one group's sport check-ins on a given day through a GET URL and
 * collects the reply in a DakaCoachSport. parseFrom sets two lists on content. The first holds one
 * DakaCoachSport per user who logged sport, each with its own sport items and calorie sum; the
 * second holds one User per user who did not. Each helper re-parses the same data string on its
 * own, and parseFrom then adds the optional time range and early day.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.DakaCoachSport;
import com.sylalin.app.data.daka.DakaSportRecord;

import database.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSportOfExpertRequest extends DefaultAmsRequest {

	private String url;
	
	/**
	 * The group parameter is sent under the name groupId. The URL is complete after this call, and
	 * getUrl returns null before it.
	 */
	public void setData(String group_id,String day) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		sb.append(AmsSession.appendRequestParam("groupId", group_id));
		sb.append(AmsSession.appendRequestParam("day", day));
		url = sb.toString();
	}

	@Override
	public String getRequestMethod() {
		return "sport.getSportOfExpert";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetSportOfExpertResponse extends
			GetBaseResponse {
		private boolean mIsSuccess = true;

		private DakaCoachSport content = new DakaCoachSport();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public DakaCoachSport getContents() {
			return content;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = getBaseContents().getData();

			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONObject object = new JSONObject(data);
					// Sport users are parsed before non-sport users. If the first helper throws,
					// the second list is never set.
					content.setListEntrySportUser(parseSportDaka(data));
					content.setListEntryNoSportUser(parseNoSportDaka(data));
										
					if(object.has("timeInfo")){
						JSONObject mJsonObject = object.optJSONObject("timeInfo");
						if(mJsonObject != null){
							content.setMaxNewDay(mJsonObject.optString("maxDay"));
							// minDay is read with getString, so a timeInfo without it throws
							// JSONException after maxDay has already been stored.
							content.setMinNewDay(mJsonObject.getString("minDay"));
						}
						
					}
					
					// earlyDay is copied only when its value is a JSON array; any other form is
					// ignored.
					if(object.optJSONArray("earlyDay") != null){
						content.setEarlyDay(object.getString("earlyDay"));
					}
					
				} catch (JSONException e) {
					// Errors are printed and mIsSuccess stays true.
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * A missing key or a non-array value gives an empty list. A user without sportItemList is
		 * still added, but with no item list, count or sum set.
		 */
		private ListEntry parseSportDaka(String str) throws JSONException{
			JSONObject jsonObject = new JSONObject(str);
			ListEntry list = new ListEntry();
			if (jsonObject.has("sportUserList")) {
				JSONArray data = jsonObject.optJSONArray("sportUserList");
				if (data != null) {
					for (int i = 0; i < data.length(); i++) {
						
						DakaCoachSport testAllDataUserMess = new DakaCoachSport();
						
						JSONObject jsonObjectUserMess = data.optJSONObject(i);
						testAllDataUserMess.setUserId(jsonObjectUserMess.optLong("userid"));
						testAllDataUserMess.setRealName(jsonObjectUserMess.optString("realname"));
						testAllDataUserMess.setAvatar(jsonObjectUserMess.optString("avatar"));
						
						// Calories are summed per user with optInt, so numeric strings count and
						// non-numeric ones add 0. For example, items with caloric "120" and "80"
						// give 200.0.
						float totalCaloric = 0;
						if (jsonObjectUserMess.has("sportItemList")) {
							// getJSONArray throws when the value is present but not an array,
							// which aborts the whole parse.
							JSONArray testArrayOne = jsonObjectUserMess.getJSONArray("sportItemList");
							if (testArrayOne != null) {
								ListEntry userPerSportRecordList = new ListEntry();		
								for (int j = 0; j < testArrayOne.length(); j++) {
									DakaSportRecord perSportPeport = new DakaSportRecord();
									JSONObject sportItemJson = testArrayOne.optJSONObject(j);
									perSportPeport.setType(sportItemJson.optString("type"));
									// The record id is taken from the item's userid field.
									perSportPeport.setId(sportItemJson.optString("userid"));
									perSportPeport.setSportId(sportItemJson.optString("sportId"));
									perSportPeport.setUserSportId(sportItemJson.optString("userSportId"));									
									perSportPeport.setName(sportItemJson.optString("name"));
									perSportPeport.setCaloric(sportItemJson.optString("caloric"));									
									totalCaloric += (float) sportItemJson.optInt("caloric");
									perSportPeport.setSportTime(sportItemJson.optString("sportTime"));
									perSportPeport.setBeginTime(sportItemJson.optString("beginTime"));
									//添加每一个
									userPerSportRecordList.add(perSportPeport);
								}
								testAllDataUserMess.setSportRecoarNum(testArrayOne.length());
								testAllDataUserMess.setTotalCaloric(totalCaloric);
								testAllDataUserMess.setListEntrtPerSport(userPerSportRecordList);
							}
						}
						list.add(testAllDataUserMess);
					}
				}
			}
			return list;
		}
		
		/**
		 * Builds a User for each member with no sport entry. A missing or non-array
		 * noSportUsersList gives an empty list, and absent numeric fields become 0.
		 */
		private ListEntry parseNoSportDaka(String str) throws JSONException{
			JSONObject jsonObject = new JSONObject(str);
			ListEntry listEntry = new ListEntry();
			if (jsonObject.has("noSportUsersList")) {
				JSONArray data = jsonObject.optJSONArray("noSportUsersList");
				if (data != null) {
					for (int i = 0; i < data.length(); i++) {
						User user = new User();
						JSONObject jsonObjectUserMess = data.optJSONObject(i);
						user.setUserId(jsonObjectUserMess.optString("userid"));
						user.setRealName(jsonObjectUserMess.optString("realname"));
						user.setAvatar(jsonObjectUserMess.optString("avatar"));
						user.setUserType(jsonObjectUserMess.optInt("userType"));
						user.setSex(jsonObjectUserMess.optInt("sex"));
						listEntry.add(user);
					}
				}
			}
			return listEntry;
		}
		
	}
}
