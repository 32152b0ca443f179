/*
 * Posts group_id and day to fetch the current user's sport entries and reads the reply into a
 * DakaSportRecord. As in the other POST requests, setData fills the map and getUrl names the
 * method. On a zero status the response turns each element of sportItemList into its own
 * DakaSportRecord. It stores that list, the total time, the total calories and the day bounds on
 * the shared content record, which getContents returns.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.DakaSportRecord;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询当前用户运动列表 接口: sport.getListOfUser 参数: group_id,day
 * 
 */
public class GetSportListOfUserRequest extends DefaultAmsRequest {

	private HashMap<String, String> postData;

	public void setData(long groupId, String day) {
		postData = new HashMap<String, String>();
		// The long id is sent as its decimal text; for example, 12 becomes "12".
		postData.put("group_id", groupId + "");
		postData.put("day", day);
	}

	@Override
	public String getRequestMethod() {
		return "sport.getListOfUser";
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

	// 1: POST
	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}
	
	public static final class GetSportListOfUserResponse extends
			GetBaseResponse {
		private boolean mIsSuccess = true;

		private DakaSportRecord content = new DakaSportRecord();
		/**
		 * Filled in place by parseFrom and attached to content after the loop.
		 */
		private ListEntry sportItemList = new ListEntry();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public DakaSportRecord getContents() {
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

					// isNull is true both for a missing key and for a JSON null. In either case
					// the list stays empty, while the totals below are still read.
					if (!object.isNull("sportItemList")) {
						JSONArray jSportItemList = object
								.optJSONArray("sportItemList");
						int size = jSportItemList.length();
						for (int i = 0; i < size; i++) {
							JSONObject member = jSportItemList.optJSONObject(i);
							sportItemList.add(parsePerObj(member,object));
						}
					}
					
					content.setSportItemList(sportItemList);
					sportItemList.getEntries().size();
					content.setTotolTime(object.optString("totolTime"));
					content.setTotolCaloric(object.optString("totolCaloric"));
					content.setEarlyDay(object.optString("earlyDay"));
					
					JSONObject mTimeObject = object.optJSONObject("timeInfo");
					if(mTimeObject != null){
						content.setMaxNewDay(mTimeObject.optString("maxDay"));
						content.setMinNewDay(mTimeObject.optString("minDay"));
					}

				} catch (JSONException e) {
					// A malformed reply is only printed. mIsSuccess stays true, and content keeps
					// whatever was set before the failure.
					e.printStackTrace();
				}
			}
		}

		/**
		 * Reads one item from body. The total time and calories come from the outer object, so
		 * every item of one reply carries the same totals.
		 */
		private DakaSportRecord parsePerObj(JSONObject body, JSONObject object) {
			DakaSportRecord dakaSportRecord = new DakaSportRecord();
			dakaSportRecord.setId(body.optString("id"));
			dakaSportRecord.setType(body.optString("type"));
			dakaSportRecord.setUserid(body.optString("userid"));
			dakaSportRecord.setSportId(body.optString("sportId"));
			dakaSportRecord.setName(body.optString("name"));
			dakaSportRecord.setDay(body.optString("day"));
			dakaSportRecord.setUserSportId(body.optString("userSportId"));
			dakaSportRecord.setCaloric(body.optString("caloric"));
			dakaSportRecord.setSportTime(body.optString("sportTime"));
			dakaSportRecord.setBeginTime(body.optString("beginTime"));
			dakaSportRecord.setTotolTime(object.optString("totolTime"));
			dakaSportRecord.setTotolCaloric(object.optString("totolCaloric"));
			
			return dakaSportRecord;
		}
	}
}
