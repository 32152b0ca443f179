/*
 * Builds the class check-in query for one group and day as a GET URL and turns the server reply
 * into a DakaRecords object. setData must run before getUrl, because the URL is only assembled
 * there. The nested response first lets GetBaseResponse split the reply into status and data. It
 * then reads the checked-in records, the users with no check-in and two optional day ranges into
 * the one content object that getContents returns.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.DakaRecord;
import com.sylalin.app.data.daka.DakaRecords;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 查询班级打卡列表 接口: daka.getDakaInfoOfClass 参数: group_id,day
 * 
 */
public class GetDakaInfoOfClassRequest extends DefaultAmsRequest {

	private String url;
	
	/**
	 * Parameters are added to the query string through AmsSession.appendRequestParam, after the
	 * host, the method prefix and the method name. getUrl returns null until this has run.
	 */
	public void setData(long groupId, String day) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		sb.append(AmsSession.appendRequestParam("group_id", groupId));
		sb.append(AmsSession.appendRequestParam("day", day));
		url = sb.toString();
	}

	@Override
	public String getRequestMethod() {
		return "daka.getDakaInfoOfClass";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetDakaInfoOfClassResponse extends
			GetBaseResponse {
		/**
		 * Starts true and is cleared by a non-zero status or by data that is not a JSON object.
		 */
		private boolean mIsSuccess = true;
		private DakaRecords content = new DakaRecords();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}
		
		public DakaRecords getContents() {
			return content;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = getBaseContents().getData();

			// A non-zero status skips parsing, so content keeps its empty default.
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					// Only this constructor can throw here. The opt lookups that follow return
					// null or defaults for missing keys, so an absent section just leaves its part
					// of content unset.
					JSONObject object = new JSONObject(data);

					JSONArray daka_records = object.optJSONArray("daka_records");
					this.getDakaRecord(daka_records);

					JSONArray nodaka = object.optJSONArray("no_daka");
					this.getNoDaka(nodaka);
					JSONObject mDayObject = object.optJSONObject("day");
					JSONObject mTimeObject = object.optJSONObject("timeInfo");
					// The day and timeInfo ranges are independent: either object may be missing,
					// and only the ones present are copied.
					if(mDayObject != null){
						content.setMaxDay(mDayObject.optString("max_day"));
						content.setMinDay(mDayObject.optString("min_day"));
					}
					
					if(mTimeObject != null){
						content.setMaxNewDay(mTimeObject.optString("maxDay"));
						content.setMinNewDay(mTimeObject.optString("minDay"));
					}

				} catch (JSONException e) {
					mIsSuccess = false;
				}
			}
		}
		
		/**
		 * A null or missing array still stores an empty list, so content never keeps an earlier
		 * list. A meal list is set only when its array has at least one entry, so an empty or
		 * missing meal array leaves the record's default. Counts use optInt, so a missing count
		 * becomes 0.
		 */
		private void getDakaRecord(JSONArray array) {
			ListEntry dakaRecords = new ListEntry();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				DakaRecord dakaRecord = new DakaRecord();
				dakaRecord.setUserId(jsonObject.optString("user_id"));
				dakaRecord.setGroupId(jsonObject.optString("group_id"));
				dakaRecord.setDay(jsonObject.optString("day"));
				dakaRecord.setbPTotalCnt(jsonObject.optInt("b_p_total_cnt"));
				dakaRecord.setlPTotalCnt(jsonObject.optInt("l_p_total_cnt"));
				dakaRecord.setdPTotalCnt(jsonObject.optInt("d_p_total_cnt"));
				dakaRecord.setCaloric(jsonObject.optInt("caloric"));
				dakaRecord.setStatus(jsonObject.optInt("status"));
				dakaRecord.setRealname(jsonObject.optString("realname"));
				dakaRecord.setAvatar(jsonObject.optString("avatar"));
				
				JSONArray breakfastArray = jsonObject.optJSONArray("breakfast");
				if (breakfastArray != null && breakfastArray.length() > 0) {
					ArrayList<String> breakfast = new ArrayList<String>();
					for (int j = 0; j < breakfastArray.length(); j++) {
						breakfast.add(breakfastArray.optString(j));
					}
					dakaRecord.setBreakfast(breakfast);
				}
				
				JSONArray lunchArray = jsonObject.optJSONArray("lunch");
				if (lunchArray != null && lunchArray.length() > 0) {
					ArrayList<String> lunch = new ArrayList<String>();
					for (int j = 0; j < lunchArray.length(); j++) {
						lunch.add(lunchArray.optString(j));
					}
					dakaRecord.setLunch(lunch);
				}
				
				JSONArray dinnerArray = jsonObject.optJSONArray("dinner");
				if (dinnerArray != null && dinnerArray.length() > 0) {
					ArrayList<String> dinner = new ArrayList<String>();
					for (int j = 0; j < dinnerArray.length(); j++) {
						dinner.add(dinnerArray.optString(j));
					}
					dakaRecord.setDinner(dinner);
				}
				dakaRecords.add(dakaRecord);
			}
			content.setmDakaRecords(dakaRecords);
		}
		
		/**
		 * Users with no check-in carry only id, name and avatar. Their id is read from the key
		 * "userid", while records use "user_id".
		 */
		private void getNoDaka(JSONArray array) {
			ListEntry noDakas = new ListEntry();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				DakaRecord dakaRecord = new DakaRecord();
				dakaRecord.setUserId(jsonObject.optString("userid"));
				dakaRecord.setRealname(jsonObject.optString("realname"));
				dakaRecord.setAvatar(jsonObject.optString("avatar"));
				noDakas.add(dakaRecord);
			}
			content.setmNoDakas(noDakas);
		}

	}
}
