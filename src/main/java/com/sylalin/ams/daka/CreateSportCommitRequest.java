/*
 * Posts one or more sport records to sport.create and reads back the records the server created.
 * Either setData overload replaces postData with a new map. The first builds it from individual
 * fields and the second from a ready-made sportData JSON string. getPost hands that map over,
 * while getUrl builds the fixed method URL on each call. The response turns the returned JSON
 * array into SportInfo objects.
 */
package com.sylalin.ams.daka;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import database.SportInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSportCommitRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	public void setData(String type, String groupId, String sportId,
			String UserSportId, String name, String caloric, String beginTime,
			String sportTime, String isShare, String appMsgId) {
		postData = new HashMap<String, String>();
		postData.put("type", type);
		// Concatenating with an empty string turns a null id into the text "null" instead of
		// storing null.
		postData.put("groupId", "" + groupId);
		postData.put("sportId", "" + sportId);
		postData.put("userSportId", UserSportId);
		postData.put("isShare", isShare);
		postData.put("appMsgId", appMsgId);
		try {
			// Only the name is URL-encoded as UTF-8; if encoding failed, the name key would be
			// left out of the map.
			postData.put("name", URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		postData.put("caloric", caloric);
		postData.put("beginTime", beginTime);
		postData.put("sportTime", sportTime);
	}

	public void setData(String jsonString, String isShare, String appMsgId) {
		postData = new HashMap<String, String>();
		postData.put("sportData", jsonString);
		postData.put("isShare", isShare);
		postData.put("appMsgId", appMsgId);
	}

	@Override
	public String getRequestMethod() {
		return "sport.create";
	}

	@Override
	public String getUrl() {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(AmsSession.sAmsRequestHost);
		urlBuffer.append(AmsSession.sAmsRequestMethod);
		urlBuffer.append(getRequestMethod());
		return urlBuffer.toString();
	}

	@Override
	public HashMap<String, String> getPost() {
		return this.postData;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	public static final class CreateSportCommitResponse extends
			GetBaseResponse {

		private boolean mIsSuccess = true;
		private List<SportInfo> contents = new ArrayList<SportInfo>();

		public List<SportInfo> getContents() {
			return this.contents;
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		@Override
		public void parseFrom(final AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = this.getBaseContents().getData();
			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					// A null or empty data string is treated as no records, leaving contents empty
					// while success stays true.
					if (!TextUtils.isEmpty(data)) {
						JSONArray array = new JSONArray(data);
						int size = array.length();
						for (int i = 0; i < size; i++) {
							JSONObject obj = array.optJSONObject(i);
							SportInfo info = new SportInfo();
							info.setUserSportId(obj.optInt("userSportId"));
							info.setCreateTime(obj.optLong("createTime"));
							info.setSportId(obj.optInt("sportId"));
							info.setName(obj.optString("name"));
							contents.add(info);
						}
					}
				} catch (final JSONException e) {
					// Malformed JSON is only logged, so mIsSuccess stays true and contents holds
					// whatever records were added before the error.
					e.printStackTrace();
				}
			}
		}

	}
}
