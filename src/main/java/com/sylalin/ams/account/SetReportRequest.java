/*
 * Sends a user.setReport call for one group, with groupId in the query string that setData builds;
 * getUrl returns that string, or null before setData. The response carries no payload and fails
 * only when the base status is nonzero: status 0 gives success and status 3 gives failure.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class SetReportRequest extends DefaultAmsRequest {
	public static final class SetReportResponse extends GetBaseResponse{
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
	
	public void setData(long groupId) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		sb.append(AmsSession.appendRequestParam("groupId", groupId));
		url = sb.toString();
	}
	
	@Override
	public String getRequestMethod() {
		return "user.setReport";
	}

	@Override
	public String getUrl() {
		return url;
	}

}
