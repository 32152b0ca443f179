/*
 * Posts a remark name for another user, as remarkUserid and remarkName, to user.setRemark; getPost
 * returns null until setData runs. The response fails on a nonzero base status and then holds the
 * server message. On success it reads a userid field from the data.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRemarkRequest extends DefaultAmsRequest {
	
	public static class SetRemarkResponse  extends GetBaseResponse{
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
			// contents is the server message on failure and the userid on success. It stays empty
			// when the data is not JSON, which is a failure, or when userid is missing, which
			// still counts as success, so only getIsSuccess tells these apart.
			if(this.getBaseContents().getStatus() != 0){
				mIsSuccess = false;
				contents = this.getBaseContents().getMsg();
			}else{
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

	public void setData(String remarkUserid ,String remarkName) {
		postData = new HashMap<String, String>();
		postData.put("remarkUserid", remarkUserid);
		postData.put("remarkName", remarkName);
	}
	@Override
	public String getRequestMethod() {

		return "user.setRemark";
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
