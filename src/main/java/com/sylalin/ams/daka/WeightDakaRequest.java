/*
 * Posts a weight check-in to daka.tizhongDaka and turns the reply into a list of at most one
 * WeightDakaData entry. setData fills the post map from its arguments, so it must run before
 * getPost. The response marks failure on a non-zero base status or unreadable JSON data. Otherwise
 * it records the server's ryfitId together with the current time.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.model.Logger;
import com.sylalin.app.utils.system.DateUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightDakaRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	public WeightDakaRequest() {}

	public void setData(String id, int tagid, int type, int isShare,
			String datainfo) {
		postData = new HashMap<String, String>();
		// The tag id is sent under the key from, and the caller's id string is sent under
		// appMsgId.
		postData.put("from", tagid+"");
		postData.put("type", type+"");
		postData.put("isShare", isShare+"");
		postData.put("data", datainfo);
		postData.put("appMsgId", id);
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	@Override
	public String getRequestMethod() {
		return "daka.tizhongDaka";
	}

	@Override
	public String getUrl() {
		StringBuffer url = new StringBuffer();
		url.append(AmsSession.sAmsRequestHost);
		url.append(AmsSession.sAmsRequestMethod);
		url.append(getRequestMethod());
		return url.toString();
	}
	
	@Override
	public HashMap<String, String> getPost() {
		return postData;
	}

	public static class WeightDakaResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private ListEntry mContent;
		
		public WeightDakaResponse() {
			super();
		}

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
			Logger.e("data: " + data);
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
				return;
			} else {
				try {
					// The list is created before the JSON is parsed. After a status-0 reply,
					// getContents is therefore non-null even when parsing fails and the list stays
					// empty.
					mContent = new ListEntry();
					JSONObject object = new JSONObject(data);
					// isNull is true both for a missing key and for a JSON null. Either case
					// leaves the list empty while success stays true.
					if (!object.isNull("ryfitId")) {
						WeightDakaData node = new WeightDakaData();
						node.setWeightId(object.optInt("ryfitId"));
						node.setTime(DateUtils.getCurrentTime());
						mContent.add(node);
					}
				} catch (JSONException e) {
					mIsSuccess = false;
				}
			}
		}
	}
}
