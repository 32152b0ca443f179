/*
 * Builds a request URL carrying a gcid query parameter and parses the reply into a Groups object
 * holding an update time and a url. setData must run before getUrl, because the url field stays
 * null until then. The response marks failure when the base status is nonzero or the data is not a
 * JSON object. Otherwise it copies the two fields, and optLong and optString give 0 and an empty
 * string for absent keys.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import database.Groups;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpdateTimeOfGroupRequest extends DefaultAmsRequest {
	
	public static final class GetUpdateTimeOfGroupResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private Groups contents = new Groups();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public Groups getContents(){
			return contents;	
		}
		
		@Override
		 public void parseFrom(AmsResult amsResult) { 
	    	super.parseFrom(amsResult);
	    	String data = getBaseContents().getData();
	    	if(this.getBaseContents().getStatus() != 0){
	    		mIsSuccess = false;		
	    	}else{
	    		try {
	    			JSONObject obj = new JSONObject(data);		    	
	    			contents.setNoticeCreateTime(obj.optLong("updateTime"));
	    			contents.setNoticeUrl(obj.optString("url"));
				} catch (JSONException e) {
					mIsSuccess = false;		
				}
	    		
	    	}						    
	    }
	}
	
	private String url;
	
	public void setData(long gcid) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		sb.append(AmsSession.appendRequestParam("gcid", gcid));
		url = sb.toString();
	}
	
	@Override
	public String getRequestMethod() {
		return "chatRoom.getUpdateTimeOfGroup";
	}

	@Override
	public String getUrl() {
		return url;
	}

}
