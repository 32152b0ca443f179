/*
 * Posts a message to a chat room and parses the server's reply into a Message. setData puts six
 * fields in the form map, and getUrl builds the endpoint without query parameters. The response
 * fills only the message id and the creation time; the time is shifted by the server time
 * difference and turned into a display string.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.system.DateUtils;

import database.Message;

import java.util.HashMap;

import org.json.JSONObject;

public class SendChatRequest extends DefaultAmsRequest{
	
	
	private HashMap<String, String> postData;

	public void setData(String gcid, String appMsgId, String content, int type,long audio_duration, String at_user_info) {

		postData = new HashMap<String, String>();
		postData.put("gcid", gcid);
		postData.put("appMsgId", appMsgId);
		postData.put("content", content);
		// The form map holds only strings, so type and audio_duration are sent as decimal text;
		// for example, duration 3000 becomes "3000".
		postData.put("type", String.valueOf(type));
		postData.put("audio_duration", String.valueOf(audio_duration));
		postData.put("at_user_info", at_user_info);
		
	}
	@Override
	public String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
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

	@Override
	public String getPriority() {
		
		return "high";
	}

	@Override
	public String getRequestMethod() {
		return "chatRoom.send";
	}

	@Override
	public Boolean isUseUICache() {
		
		return null;
	}

	public static class SendChatResponse extends GetBaseResponse{
		
		private boolean mIsSuccess = true;
		
		@Override
		public boolean getIsSuccess(){
			return mIsSuccess;
		}
		
		/**
		 * Created up front, so getContents never returns null, even when the status is non-zero
		 * and nothing is parsed.
		 */
		private Message mContent = new Message();
		
		public Message getContents(){
			
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			
			super.parseFrom(amsResult);
			
			if (getBaseContents().getStatus() != 0) {
				
				mIsSuccess = false;
				
			} else {
				
				// Parse failures are logged only; mIsSuccess stays true and mContent keeps
				// whatever was set before the error.
				try {
					
					JSONObject dataObject = new JSONObject(getBaseContents().getData());
					// Leaves the message id unset when id is missing or JSON null.
					if (!dataObject.isNull("id")) {
						
						mContent.setMessageId(dataObject.optLong("id"));
					}
					if (!dataObject.isNull("create_time")) {
						
						// The server time difference is added first, and setShowTime then reads
						// the adjusted value back through getCreateTime, so these two steps must
						// stay in this order. For example, create_time 1000 with a difference of
						// 200 stores 1200.
						long createTime = dataObject.optLong("create_time");
						mContent.setCreateTime(PsPushUserData.getServerDifferenceTime()+createTime);
						mContent.setShowTime(DateUtils.formatTime(mContent.getCreateTime()));
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		}
		
	}

}
