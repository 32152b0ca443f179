/*
 * Sends a POST asking for one user's running check-in details on a day and decodes the reply data
 * with Gson into a list of DakaRunning. setData fills the form fields that getPost hands over,
 * while the URL carries only the method name. The response keeps the decoded list for getContents.
 */
package com.sylalin.ams.daka;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.daka.DakaRunning;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取跑步详情列表 接口: daka.getRunDakaDetail 参数:userid,day
 * 
 */
public class GetRunDakaDetailRequest extends DefaultAmsRequest {

	private HashMap<String, String> postData;
	
	/**
	 * Builds a fresh map on each call, so earlier parameters never carry over. getPost returns
	 * null before the first call.
	 */
	public void setData(String userId, String day) {
		postData = new HashMap<String, String>();
		postData.put("userid", userId);
		postData.put("day", day);
		postData.toString();
	}

	@Override
	public String getRequestMethod() {
		return "daka.getRunDakaDetail";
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

	public static final class GetRunDakaDetailResponse extends
			GetBaseResponse {
		private boolean mIsSuccess = true;
		private List<DakaRunning> list = new ArrayList<DakaRunning>();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public List<DakaRunning> getContents() {
			return list;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = getBaseContents().getData();

			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				// Decoding errors are only printed. mIsSuccess stays true, and the list keeps its
				// earlier value, which is the empty list for a new response.
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<List<DakaRunning>>() {
					}.getType();
					list = gson.fromJson(data, type);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
