/*
 * Builds the URL for the "group.getAllMemberRanking" method, with a single type query parameter.
 * setData must run before getUrl, which only returns the stored string. Only the URL and the
 * method name are overridden, so every other request setting is inherited from DefaultAmsRequest.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;

public class GetAllMemeberRankListRequest extends DefaultAmsRequest{

	
	
	 private String mUrl;

	    
	    public GetAllMemeberRankListRequest() {

	    }
	    
	    public void setData(int type) {

	        StringBuffer sBuffer = new StringBuffer();

	        sBuffer.append(AmsSession.sAmsRequestHost);
	        sBuffer.append(AmsSession.sAmsRequestMethod);
	        sBuffer.append(getRequestMethod());
	        sBuffer.append(AmsSession.appendRequestParam("type", type));

	        mUrl = sBuffer.toString();

	    }
	    
	    @Override
	    public String getUrl() {
	        return mUrl;
	    }

	    
	    @Override
	    public String getRequestMethod() {

	        return "group.getAllMemberRanking";
	    }
}
