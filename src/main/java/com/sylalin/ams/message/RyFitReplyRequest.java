/*
 * Sends a "message.ryFitReply" POST request carrying userid, appMsgId, content and imageUrl, with
 * "high" priority. setData must be called before getPost, because postData is null until then. The
 * nested response reports success from the base status alone.
 */
package com.sylalin.ams.message;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import database.Message;

import java.util.HashMap;

public class RyFitReplyRequest extends DefaultAmsRequest 
{
	private HashMap<String, String> postData;
	
	public void setData(String userid, String appMsgId, String content, String imageUrl){
		postData = new HashMap<String, String>();
		
		// Unlike in DoPostRequest, the content is put in without URL encoding.
		postData.put("userid", userid);
		postData.put("appMsgId", appMsgId);
		postData.put("content", content);
		postData.put("imageUrl", imageUrl);
	}
	@Override
	public String getUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		return buffer.toString();
	}

	@Override
	public HashMap<String, String> getPost() {
		return postData;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}
	
	@Override
	public String getPriority() {
		return "high";
	}
	
	@Override
	public String getRequestMethod() {
		return "message.ryFitReply";
	}
	
	public static class RyFitReplyResponse extends GetBaseResponse
	{	
		private boolean mIsSuccess = true;
		private Message mContent = new Message();
		
		public boolean getIsSuccess(){
			return mIsSuccess;
		}
		
		public Message getContents(){
			return mContent;
		}
		
		@Override
		public void parseFrom(AmsResult rsp) 
		{
			super.parseFrom(rsp);
			// Only the status is checked and the data is never read, so getContents returns the
			// Message as it was constructed.
			if(this.getBaseContents().getStatus() != 0){
				mIsSuccess = false;
			}
		}
	}


	@Override
	public Boolean isUseUICache() {
		// Returns null, not a Boolean value.
		return null;
	}

}
