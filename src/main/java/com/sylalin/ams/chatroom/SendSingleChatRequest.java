/*
 * Posts a one-to-one message to a user and parses the server's reply into a Message. setData fills
 * five form fields, and getUrl builds the endpoint without query parameters. The response reads
 * the message id and a creation time shifted by the server time difference, then formats that time
 * for display.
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

public class SendSingleChatRequest extends DefaultAmsRequest{
	
	
	private HashMap<String, String> postData;

	public void setData( String receiveUserid, String content, int type,long audio_duration, String appMsgId) {

		postData = new HashMap<String, String>();
		// Addressed by receiveUserid instead of a room id; there is no at_user_info field.
		postData.put("receiveUserid", receiveUserid);
		postData.put("content", content);
		// Numbers are sent as decimal text because the map holds only strings.
		postData.put("audio_duration", String.valueOf(audio_duration));
		postData.put("type", String.valueOf(type));
		postData.put("appMsgId", appMsgId);
		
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
		return "chat.send";
	}

	@Override
	public Boolean isUseUICache() {
		
		return null;
	}

	public static class SendSingleChatResponse extends GetBaseResponse{
		
		private boolean mIsSuccess = true;
		
		@Override
		public boolean getIsSuccess(){
			return mIsSuccess;
		}
		
		/**
		 * Created up front, so getContents never returns null, even when nothing is parsed.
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
				
				// Exceptions are swallowed without logging; mIsSuccess stays true and mContent
				// keeps fields set before the error.
				try {
					
					JSONObject dataObject = new JSONObject(getBaseContents().getData());
					if (!dataObject.isNull("id")) {
						
						mContent.setMessageId(dataObject.optLong("id"));
					}
					if (!dataObject.isNull("create_time")) {
						
						// setShowTime reads back the adjusted time, so the server difference must
						// be applied first; create_time 500 with a difference of -100 stores 400.
						long createTime = dataObject.optLong("create_time");
						mContent.setCreateTime(PsPushUserData.getServerDifferenceTime()+createTime);
						mContent.setShowTime(DateUtils.formatTime(mContent.getCreateTime()));
					}
					
				} catch (Exception e) {
					
				}
			}
		}
		
	}

}
