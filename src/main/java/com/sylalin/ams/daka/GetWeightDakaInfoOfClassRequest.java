/*
 * Queries the weight check-ins of a group for one day through a GET URL and reads the reply into a
 * DakaRecords holding WeightDakaData entries. parseFrom handles three independent sections: the
 * logged-in user's own weights, the users who checked in and those who did not. It passes each
 * section to its helper only when the key is present and not null. It then sets the day range,
 * falling back to earlyDay and the device's current date when no day object is sent.
 */
package com.sylalin.ams.daka;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.DakaRecords;
import com.sylalin.app.data.weight.WeightDakaData;

import database.User;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 体重打卡列表 接口: daka.getTizhongDakaInfoOfClass 参数:group_id,day
 * 
 */
public class GetWeightDakaInfoOfClassRequest extends DefaultAmsRequest {

	private String url;

	/**
	 * Values are added to the query string through appendRequestParam; getUrl returns null until
	 * this runs.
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
		return "daka.getTizhongDakaInfoOfClass";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetWeightDakaInfoOfClassResponse extends
			GetBaseResponse {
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

			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONObject object = new JSONObject(data);

					// 当前用户体重信息
					if (!object.isNull("currentUserDaka")) {
						JSONObject currentUserDaka = object.optJSONObject("currentUserDaka");
						this.getCurrentUserWeightData(currentUserDaka);
					}

					if (!object.isNull("tizhongDakaRecords")) {
						JSONArray tizhongDakaRecords = object.optJSONArray("tizhongDakaRecords");
						this.getDakaRecord(tizhongDakaRecords);
					}

					if (!object.isNull("tizhongNoDaka")) {
						JSONArray tizhongNoDaka = object.optJSONArray("tizhongNoDaka");
						this.getNoDaka(tizhongNoDaka);
					}
					JSONObject mDayObject = object.optJSONObject("day");
					if(mDayObject != null){
						content.setMaxDay(mDayObject.optString("max_day"));
						content.setMinDay(mDayObject.optString("min_day"));
					}else{
						// Without a day object, the lower bound is earlyDay and the upper bound is
						// today's date on the device. That date is formatted as year, month and
						// day joined by hyphens, in the default time zone.
						content.setMinDay(object.optString("earlyDay"));
						Date d=new Date();
						SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
						String curentDay = formatter.format(d);
						content.setMaxDay(curentDay);
					}
					JSONObject mTimeObject = object.optJSONObject("timeInfo");
					if(mTimeObject != null){
						content.setMaxNewDay(mTimeObject.optString("maxDay"));
						content.setMinNewDay(mTimeObject.optString("minDay"));
					}
				} catch (JSONException e) {
					// A JSONException marks failure but leaves any sections already stored on
					// content.
					mIsSuccess = false;
				}
			}
		}

		// 得到当前用户体重数据
		private void getCurrentUserWeightData(JSONObject object)
				throws JSONException {
			// loginUserInfo is required: getJSONObject throws when it is missing, which makes the
			// whole response fail.
			WeightDakaData currentUserWeightDakaData = new WeightDakaData();

			JSONObject LoginUserInfo = object.getJSONObject("loginUserInfo");
			User user = new User();
			user.setUserId(LoginUserInfo.optString("userid"));
			user.setRealName(LoginUserInfo.optString("realname"));
			user.setAvatar(LoginUserInfo.optString("avatar"));
			user.setUserType(LoginUserInfo.optInt("user_type"));
			currentUserWeightDakaData.setUser(user);

			// 获取体重数据
			if(TextUtils.isEmpty(object.optString("today"))){
				currentUserWeightDakaData.setWeight(0.0f);
			}else{
				currentUserWeightDakaData.setWeight(Float.valueOf(object.optString("today")));
			}
			
			// 获取上次体重数据
			if(TextUtils.isEmpty(object.optString("lastday"))){
				currentUserWeightDakaData.setLastWeight(0.0f);
			}else{
				currentUserWeightDakaData.setLastWeight(Float.valueOf(object.optString("lastday")));
			}
			
			content.setmCurrentUserDakaData(currentUserWeightDakaData);
		}
		
		/**
		 * Only called after the isNull check in parseFrom. Each record carries a weight, a day, a
		 * User with name, id and avatar, and the share flag, which is 0 when absent.
		 */
		private void getDakaRecord(JSONArray array) {
			ListEntry dakaRecords = new ListEntry();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				WeightDakaData dakaRecord = new WeightDakaData();
				// Float.valueOf needs a numeric string: a missing or empty "dakaWeight" is
				// taken as 0.
				if(TextUtils.isEmpty(jsonObject.optString("dakaWeight"))){
					dakaRecord.setWeight(0.0f);
				}else{
					dakaRecord.setWeight(Float.valueOf(jsonObject.optString("dakaWeight")));
				}
				dakaRecord.setDay(jsonObject.optString("day"));
				
				User user = new User();
				user.setRealName(jsonObject.optString("realname"));
				user.setUserId(jsonObject.optString("userid"));
				user.setAvatar(jsonObject.optString("avatar"));
				dakaRecord.setUser(user);
				
				dakaRecord.setIsShare(jsonObject.optInt("is_share"));
				dakaRecords.add(dakaRecord);
			}
			content.setmDakaRecords(dakaRecords);
		}
		
		/**
		 * Users who did not check in get a WeightDakaData with only a User set, so weight and day
		 * stay at their defaults.
		 */
		private void getNoDaka(JSONArray array) {
			ListEntry noDakas = new ListEntry();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				WeightDakaData dakaRecord = new WeightDakaData();
				User user = new User();
				user.setRealName(jsonObject.optString("realname"));
				user.setUserId(jsonObject.optString("userid"));
				user.setAvatar(jsonObject.optString("avatar"));
				user.setUserType(jsonObject.optInt("userType"));
				dakaRecord.setUser(user);
				noDakas.add(dakaRecord);
			}
			content.setmNoDakas(noDakas);
		}

	}
}
