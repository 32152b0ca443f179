/*
 * Logs out through user.logout. setData assembles the URL from the AmsSession host, method prefix
 * and method name, and getUrl returns null until it has been called. The response only checks the
 * base status, treats any nonzero value as failure and carries no payload.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class LogoutRequest extends DefaultAmsRequest {
	public static final class LogOutResponse extends GetBaseResponse{
    	private boolean mIsSuccess = true;
    	@Override
    	public boolean getIsSuccess() {
    		return mIsSuccess;
    	}
  
    	@Override
    	public void parseFrom(AmsResult amsResult) { 
    		super.parseFrom(amsResult);
    		if(this.getBaseContents().getStatus() != 0){
    			mIsSuccess = false;
    		}
    		
  	    } 
	}
	private String url;
	
	public void setData() {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		url = sb.toString();
	}
	
	@Override
	public String getRequestMethod() {
		return "user.logout";
	}

	@Override
	public String getUrl() {
		return url;
	}

}
