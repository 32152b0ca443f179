/*
 * Posts an application form with name, sex, skill, phone, WeChat id, qualification and memo.
 * Success needs a zero status and data that parses as a JSON object. The URL is rebuilt from the
 * session's static host and method prefix on every getUrl call, so it follows later changes to
 * them.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExportApplyRequest extends DefaultAmsRequest
{
	public static final class ExportApplyResponse extends GetBaseResponse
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

			if (getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				try
				{
					// This only validates the payload: the parsed object is discarded, and a
					// payload that is not an object fails the request.
					new JSONObject(data);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					mIsSuccess = false;
				}

			}
		}
	}

	private HashMap<String, String> postData;

	// for POST
	public void setData(String name, int sex, int skill, String telphone, String wechat, String qualification,
			String memo)
	{
		// Each call replaces the whole form, and getPost returns null until this has run.
		postData = new HashMap<String, String>();
		postData.put("name", name);
		// sex and skill are sent as decimal text, so sex 1 becomes "1".
		postData.put("sex", "" + sex);
		postData.put("skill", "" + skill);
		postData.put("telphone", telphone);
		postData.put("wechat", wechat);
		postData.put("qualification", qualification);
		postData.put("memo", memo);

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
	public String getRequestMethod()
	{
		return "user.exportApply";
	}

	@Override
	public int getHttpMode()
	{
		return HTTP_MODE_POST;
	}

	@Override
	public HashMap<String, String> getPost()
	{
		return postData;
	}
}
