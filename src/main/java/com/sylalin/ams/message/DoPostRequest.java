/*
 * Builds the "message.doPost" call as a POST request and parses its reply. setData must run before
 * getPost, because postData stays null until then; it packs target_id, the URL-encoded content,
 * appMsgId and the atUserInfo JSON into one map. The nested DoPostResponse reads the base status.
 * When the status is 0, it reads the new message's id and creation time into a Message.
 */
package com.sylalin.ams.message;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.push.PsPushUserData;

import database.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DoPostRequest extends DefaultAmsRequest
{
	private HashMap<String, String> postData;

	public void setData(String target_id, String appMsgId, String content,
			String json)
	{
		postData = new HashMap<String, String>();
		try
		{
			// Only the content is percent-encoded, as UTF-8, which every Java platform must
			// support; the other three values go in as given.
			content = URLEncoder.encode(content, "utf-8");
			postData.put("target_id", target_id);
			postData.put("content", content);
			postData.put("appMsgId", appMsgId);
			postData.put("atUserInfo", json);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String getRequestMethod()
	{
		return "message.doPost";
	}

	@Override
	public String getUrl()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		return buffer.toString();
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

	public static final class DoPostResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;
		private Message content = new Message();

		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}

		public Message getContents()
		{
			return content;
		}

		@Override
		public void parseFrom(AmsResult rsp)
		{
			super.parseFrom(rsp);

			String data = this.getBaseContents().getData();
			// Any non-zero status marks the response failed, and the data is not parsed.
			if (this.getBaseContents().getStatus() != 0)
				mIsSuccess = false;
			else
			{
				try
				{
					JSONObject json = new JSONObject(data);
					content.setMessageId(json.optLong("id"));
					// The server's create_time is shifted by the stored server difference; for
					// example, 1000 plus a difference of 5 gives 1005.
					content.setCreateTime(json.optLong("create_time")
							+ PsPushUserData.getServerDifferenceTime());
				}
				catch (JSONException e)
				{
					mIsSuccess = false;
				}
			}
		}
	}
}
