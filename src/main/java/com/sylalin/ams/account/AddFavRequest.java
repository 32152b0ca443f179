/*
 * Builds the POST request that adds a message to the user's favourites and reports whether the
 * server accepted it. Callers fill the form with setData first; getUrl, getPost and getHttpMode
 * then describe the call, and AddFavResponse turns the reply into a success flag.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class AddFavRequest extends DefaultAmsRequest
{

	public static class AddFavResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;

		@Override
		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}

		@Override
		public void parseFrom(AmsResult amsResult)
		{
			super.parseFrom(amsResult);
			String data = getBaseContents().getData();

			// Any nonzero status marks failure, and the data payload is never inspected, so a zero
			// status by itself means success.
			if (getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
		}
	}

	private HashMap<String, String> postData;

	// for POST
	public void setData(String msgUserid, String msgId, int type, String content, String soundlong, int isReply,
			String replyContent)
	{
		// Each call builds a fresh map, so values from an earlier call are dropped, and getPost
		// returns null until this has run. The ints are stored as decimal text: type 2 is sent as
		// "2".
		postData = new HashMap<String, String>();

		postData.put("msgUserid", msgUserid);
		postData.put("msgId", msgId);
		postData.put("type", "" + type);
		postData.put("content", content);
		postData.put("soundlong", soundlong);
		postData.put("isReply", "" + isReply);
		postData.put("replyContent", replyContent);

	}

	@Override
	public String getRequestMethod()
	{
		return "user.addFav";
	}

	@Override
	public String getUrl()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		return sb.toString();
	}

	@Override
	public HashMap<String, String> getPost()
	{
		return postData;
	}
	
	@Override
	public int getHttpMode()
	{
		return HTTP_MODE_POST;
	}

}
