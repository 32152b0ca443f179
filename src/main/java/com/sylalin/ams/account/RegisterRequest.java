/*
 * Registers a user by posting mobile, realname, pwd and captcha to user.register, then reads the
 * new user id from the reply. setData must run before getPost returns a map, while getUrl needs no
 * setup. On a nonzero base status the response reports failure and holds the server message in
 * contents instead of an id.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends DefaultAmsRequest {
	
	public static class RegisterResponse  extends GetBaseResponse{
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
			String data = getBaseContents().getData();
			if(this.getBaseContents().getStatus() != 0){
				mIsSuccess = false;
				contents = this.getBaseContents().getMsg();
			}else{
				// If the status is successful but the data is not a JSON object, the response
				// fails and contents stays empty. If the userid key is missing, contents is an
				// empty string and the response still succeeds.
				try {
					JSONObject obj = new JSONObject(data);	

					contents = obj.optString("userid");

				} catch (JSONException e) {
					mIsSuccess = false;		
				}

			}						    
		}
	}
	private HashMap<String, String> postData;

	public void setData(String mobile ,String realname, String pwd, String captcha) {
		postData = new HashMap<String, String>();
		postData.put("mobile", mobile);
		postData.put("realname", realname);
		postData.put("pwd", pwd);
		postData.put("captcha", captcha);
	}
	@Override
	public String getRequestMethod() {

		return "user.register";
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
