/*
 * Requests the user's first daka time through a GET call whose URL carries only the method name,
 * and exposes the reply's firstTime field as a string. setData must run before getUrl returns a
 * non-null URL. The response logs the base contents and marks failure on a non-zero status or when
 * the data is not a JSON object. Otherwise it stores firstTime, which is empty when the key is
 * absent.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.model.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:获取用户第一次打卡时间
 */
public class GetFirstDakaTimeRequest extends DefaultAmsRequest {

	private String url;

	public void setData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());

		url = buffer.toString();
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getRequestMethod() {
		return "user.getFirstDakaTime";
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	public final static class GetFirstDakaTimeResponse extends
			GetBaseResponse {
		/**
		 * Stays an empty string whenever the call fails.
		 */
		private String mContent= "";

		private boolean mIsSuccess = true;

		
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public String getContents() {
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			BaseContents bc = getBaseContents();
			Logger.i("firstDakaTime-->", "2--" + bc);
			if (bc.getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONObject obj = new JSONObject(bc.getData());
					mContent =obj.optString("firstTime");
				} catch (JSONException e) {
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}
	}

}
