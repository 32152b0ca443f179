/*
 * Posts the device location to user.setLocation. setData turns latitude and longitude into strings
 * by concatenation and adds province and city, and getPost returns that map, or null before
 * setData. The response reports failure on any nonzero base status and keeps the server message in
 * contents; on success contents stays empty.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class SetLocationRequest extends DefaultAmsRequest {
	public static class SetLocationResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private String contents = "";

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public String getContents(){
			return contents;

		}
		@Override
		public void parseFrom(AmsResult amsResult) { 
			super.parseFrom(amsResult);
			getBaseContents().getData();
			if(this.getBaseContents().getStatus() != 0){
				mIsSuccess = false;
				contents = this.getBaseContents().getMsg();
			}
		}
	}
	private HashMap<String, String> postData;

	public void setData(double latitude,double longitude,String province, String city) {
		postData = new HashMap<String, String>();
		// Concatenation uses Double.toString, so 31.5 becomes "31.5" and a value such as 0.0001
		// appears in exponent form as "1.0E-4".
		postData.put("latitude", latitude +"");
		postData.put("longitude", longitude +"");
		postData.put("province", province);
		postData.put("city", city);
	}
	@Override
	public String getRequestMethod() {

		return "user.setLocation";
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
	@Override
	public int getHttpMode() {

		return HTTP_MODE_POST;
	}


}
