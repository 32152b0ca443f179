/*
 * Posts a check-in with group id, day, type, image URL and user id, and reports whether it
 * succeeded. The response checks only that the status is zero and that the data parses as a JSON
 * object. Nothing from that object is kept.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DoDakaOfJiaoLianRequest extends DefaultAmsRequest
{
	public static final class DoDakaOfJiaoLianResponse extends GetBaseResponse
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
					// The object is built only to validate the payload: data that is not a JSON
					// object, such as an array or empty text, counts as failure.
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
	public void setData(String group_id, String day, String type, String imgUrl, String userId)
	{
		// All values pass through unchanged as strings, and the image URL goes under the key
		// "img". Each call makes a new map, and getPost returns null before the first call.
		postData = new HashMap<String, String>();
		postData.put("group_id", group_id);
		postData.put("day", day);
		postData.put("type", type);
		postData.put("img", imgUrl);
		postData.put("userid", userId);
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
		return "daka.doDakaOfJiaoLian";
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
