/*
 * Builds POST requests for the daka.setRunDakaDetail method from a MapData run record and reads
 * back the id the server returns. The one-argument setData posts the full run: formatted speed,
 * distance and calories, start and end coordinates, image URL, sharing flag, model fields, the
 * encoded track curve, and the app version and platform. The two-argument setData replaces the map
 * with only id and imgUrl. Whichever setData runs last decides what getPost returns, and getPost
 * returns null before either has run.
 */
package com.sylalin.ams.daka;

import android.net.Uri;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.map.MapData;
import com.sylalin.app.model.Setting;
import com.sylalin.app.utils.system.DataUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRunDakaDetailRequest extends DefaultAmsRequest {
	private HashMap<String, String> postData;

	public SetRunDakaDetailRequest() {
		super();
	}

	public void setData(MapData sd) {
		postData = new HashMap<String, String>();
		postData.put("speed", DataUtils.parseFormat(sd.getSpeed(), 2));
		postData.put("second", "" + sd.getSecond());
		// Calories get 1 as the DataUtils.parseFormat precision argument, while speed and distance
		// get 2.
		postData.put("calories", DataUtils.parseFormat(sd.getCalories(), 1));
		postData.put("distance", DataUtils.parseFormat(sd.getDistance(), 2));
		postData.put("startLon", "" + sd.getStartLon());
		postData.put("endLon", "" + sd.getEndLon());
		postData.put("startLat", "" + sd.getStartLat());
		postData.put("endLat", "" + sd.getEndLat());
		postData.put("imgUrl", sd.getImgUrl());
		postData.put("isShare", "" + sd.getIsShare());
		postData.put("model", "" + sd.getModel());
		postData.put("modelval", "" + sd.getModelval());

		// The curve is passed through Uri.encode before it is put into the post map.
		String curve = Uri.encode(sd.getCurve(), "UTF-8");
		postData.put("curve", curve);
		postData.put("YR_CODE_VERSION", Setting.getInstance().getAppVersion());
		postData.put("YR_SYSTEM", "android");
	}

	public void setData(MapData sd, int flag) {
		// A new map is built here, so no run fields from an earlier setData call are carried into
		// this request.
		postData = new HashMap<String, String>();
		postData.put("id", "" + sd.getId());
		postData.put("imgUrl", sd.getImgUrl());
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	@Override
	public String getRequestMethod() {
		return "daka.setRunDakaDetail";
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

	public static class SetRunDakaDetailResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private int mContent = 0;

		public SetRunDakaDetailResponse() {
			super();
		}

		public int getContents() {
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
				return;
			} else {
				try {
					JSONObject object = new JSONObject(data);
					// optInt yields 0 when id is absent. A JSONException is only printed, so a
					// status-0 reply can still leave getContents at 0 with success true.
					mContent = object.optInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
