/*
 * Fetches one page of run history by GET from getRunHistoryByPage.do on the imstlife host and
 * turns it into RunSportData records. setData puts the current user into the URL as wxId with an s
 * prefix, along with pageSize and startIndex, and must run before getUrl. The response reads the
 * whole AmsResult text as JSON instead of the base data field and never checks a status code.
 * Failure is signalled only by an exception thrown during parsing.
 */
package com.sylalin.ams.imstlife;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ComparatorRevereEntry;
import com.sylalin.app.push.PsPushUserData;

import database.RunSportData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页获取运动历史记录
 */
public class GetPrvRunRecordRequest extends DefaultAmsRequest {
	private String url;

	public GetPrvRunRecordRequest() { }

	/**
	 * @param pageNum
	 *            每页记录条数
	 * @param maxid
	 *            起始位置
	 */
	public void setData(int pageNum, int maxid) {
		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(AmsSession.sAmsRequestImstlifeHost);
		urlBuff.append(getRequestMethod());
		urlBuff.append("?");
		urlBuff.append("wxId");
		urlBuff.append("=");
		urlBuff.append("s" + PsPushUserData.getUserId());
		urlBuff.append(AmsSession.appendRequestParam("pageSize", String.valueOf(pageNum)));
		urlBuff.append(AmsSession.appendRequestParam("startIndex", String.valueOf(maxid)));
		url = urlBuff.toString();
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	@Override
	public String getRequestMethod() {
		return "getRunHistoryByPage.do";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static class GetPrvRunRecordResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private List<RunSportData> mContent = new ArrayList<RunSportData>();
		
		public GetPrvRunRecordResponse() {
			super();
		}
		
		/**
		 * 判断是否请求成功
		 * 
		 * @return true则成功，否则失败
		 */
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public List<RunSportData> getContents() {
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = amsResult.toString();
			try {
				JSONObject object = new JSONObject(data);
				if (!object.isNull("data")) {
					JSONArray array = object.optJSONArray("data");
					// optJSONArray returns null when data is not an array, and the
					// NullPointerException that follows is caught below as a failure.
					for (int i = 0; i < array.length(); i++) {
						JSONObject fObject = array.optJSONObject(i);
						RunSportData node = new RunSportData();
						node.setSportId(fObject.optLong("id"));
						String time = fObject.optString("time");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// The compact yyyyMMddHHmmss stamp is rewritten as yyyy-MM-dd HH:mm:ss. A
						// ParseException ends the loop and marks failure.
						time = sdf1.format(sdf.parse(time));
						node.setRunCeated(time);
						node.setDistance(fObject.optDouble("distance"));
						node.setCal(fObject.optDouble("cal"));
						node.setSpeed(fObject.optInt("speed"));
						node.setMode(fObject.optInt("mode"));
						node.setDevid(fObject.optString("deviceId"));
						node.setWeight(fObject.optDouble("weight"));
						node.setAltitude(fObject.optDouble("altitude"));
		
						node.setWxId(fObject.optString("wxId"));
		
						// runTime 以分钟返回，换算成秒
						String secondS = String.valueOf((int)(new Float(fObject.optString("runTime")).floatValue() * 60));
						node.setRunTime(Long.valueOf(secondS));
		
						node.setStep(fObject.optInt("step"));
						// Type and isShare are set to fixed values for every record from this
						// source rather than read from the reply.
						node.setType(2);
		
						node.setIsShare(1);
						mContent.add(node);
					}
					
					Collections.sort(mContent, new ComparatorRevereEntry());//倒序排列
				}
			} catch (Exception e) {
				// Records parsed before the exception stay in mContent unsorted, because the sort
				// is skipped.
				mIsSuccess = false;
			}
		}
	}
}
