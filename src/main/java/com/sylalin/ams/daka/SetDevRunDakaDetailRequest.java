/*
 * Builds the POST request that uploads one device-recorded run, taken from a RunSportData, to the
 * daka.setDevRunDakaDetail method, and parses the reply. setData must run before getPost, because
 * postData stays null until then. getUrl joins the AmsSession host, the method prefix and the
 * method name. The nested response marks failure on a non-zero base status and otherwise keeps the
 * reply's msg text.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.model.Logger;
import com.sylalin.app.utils.system.DataUtils;

import database.RunSportData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDevRunDakaDetailRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	public SetDevRunDakaDetailRequest() {
		super();
	}

	public void setData(RunSportData sd) {
		postData = new HashMap<String, String>();
		// intValue drops the fraction before formatting, so a speed of 5.8 is sent as the
		// formatted form of 5. Distance goes to parseFormat with its fractional part intact.
		postData.put("speed", DataUtils.parseFormat(sd.getSpeed().intValue(), 2));
		postData.put("second", String.valueOf(sd.getRunTime()));
		postData.put("calories", String.valueOf(sd.getCal()));
		postData.put("distance", DataUtils.parseFormat(sd.getDistance(), 2));
		postData.put("type", "" + sd.getType());
		postData.put("runid", "" + sd.getSportId());
		postData.put("isShare", "" + sd.getIsShare());
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	@Override
	public String getRequestMethod() {
		return "daka.setDevRunDakaDetail";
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

	public static class SetDevRunDakaDetailResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private String mContent = "";
		
		public SetDevRunDakaDetailResponse() {
			super();
		}

		public String getContents() {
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
			Logger.e("SetDevRunDakaDetailResponse data: " + data);
			// A non-zero status stops parsing with mIsSuccess false and mContent still empty. A
			// JSONException on a status-0 reply is only printed, so success stays true.
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
				return;
			} else {
				try {
					JSONObject object = new JSONObject(data);
					mContent = object.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
