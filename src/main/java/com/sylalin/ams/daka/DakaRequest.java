/*
 * Sends daka.doDaka as a POST with group, day, type, image and appMsgId fields, then parses the
 * returned JSON array into Message items. setData must fill postData before getPost is used.
 * getUrl rebuilds the fixed method URL each time.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.push.PsPushUserData;

import database.Message;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DakaRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	public void setData(String groupId, String appMsgId, String day, int type,
			String imgs) {
		postData = new HashMap<String, String>();
		postData.put("group_id", groupId);
		postData.put("day", day);
		// type is turned into its decimal string because postData holds only strings.
		postData.put("type", "" + type);
		postData.put("imgs", imgs);
		postData.put("appMsgId", appMsgId);
	}

	@Override
	public String getRequestMethod() {
		return "daka.doDaka";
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

	public static class DakaResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private ListEntry mContent;

		public ListEntry getContents() {
			return mContent;
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = getBaseContents().getData();
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					// mContent is created only on a zero status, so getContents returns null after
					// a failed status.
					mContent = new ListEntry();
					JSONArray listArray = new JSONArray(data);
					for (int index = 0; index < listArray.length(); index++) {
						JSONObject entry = listArray.optJSONObject(index);
						Message item = new Message();
						item.setMessageId(entry.optLong("id"));
						item.setMsgStatus(entry.optInt("status"));
						item.setContent(entry.optString("reason"));
						// Each server create_time is shifted by
						// PsPushUserData.getServerDifferenceTime(); for example, a create_time of
						// 1000 with a difference of 50 is stored as 1050.
						item.setCreateTime(entry.optLong("create_time")
								+ PsPushUserData.getServerDifferenceTime());
						mContent.add(item);
					}
				} catch (JSONException e) {
					// A JSON error marks failure, but mContent keeps any messages already added.
					mIsSuccess = false;
				}
			}
		}

	}
}
