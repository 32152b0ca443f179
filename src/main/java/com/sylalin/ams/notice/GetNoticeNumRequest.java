/*
 * Asks "notice.getNoticeNum" for the unread notice count of one user_id, which setData appends to
 * the URL as a parameter. getUrl returns null until setData runs. The nested response reads
 * unread_num into a string.
 */
package com.sylalin.ams.notice;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取未读通知的数量
 * 
 */
public class GetNoticeNumRequest extends DefaultAmsRequest
{
	private String url;
	
	public void setData(String user_id)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("user_id", user_id));
		url = buffer.toString();
	}

	@Override
	public String getRequestMethod()
	{
		return "notice.getNoticeNum";
	}

	@Override
	public String getUrl()
	{
		return url;
	}

	public static final class GetNoticeNumResponse extends
			GetBaseResponse
	{
		private boolean mIsSuccess = true;
		/**
		 * Stays null until a status-0 reply parses, so callers see null on failure.
		 */
		private String contents;

		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}

		public String getContents()
		{
			return contents;
		}

		@Override
		public void parseFrom(AmsResult rsp)
		{
			super.parseFrom(rsp);
			String data = this.getBaseContents().getData();
			if (this.getBaseContents().getStatus() != 0)
				mIsSuccess = false;
			else
			{
				try
				{
					JSONObject jsonObject = new JSONObject(data);
					// optString returns the value as text, so a JSON number such as 3 becomes "3".
					contents = jsonObject.optString("unread_num");
				} catch (JSONException e)
				{
					mIsSuccess = false;
				}
			}
		}
	}
}
