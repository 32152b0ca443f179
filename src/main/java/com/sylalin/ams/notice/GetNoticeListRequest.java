/*
 * Fetches the notice list through "notice.getNoticeList", a GET request with no parameters, and
 * parses it into a ListEntry of Notice objects. setData builds the URL from the host, the method
 * path and the method name, and getUrl returns null until it has run. The nested response parses
 * the data only when the base status is 0.
 */
package com.sylalin.ams.notice;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;

import database.Notice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取通知列表
 * 
 */
public class GetNoticeListRequest extends DefaultAmsRequest
{
	private String url;

	public void setData()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		url = buffer.toString();
	}

	@Override
	public String getRequestMethod()
	{
		return "notice.getNoticeList";
	}

	@Override
	public String getUrl()
	{
		return url;
	}

	public static final class GetNoticeListResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;
		private ListEntry contents = new ListEntry();

		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}

		public ListEntry getContents()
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
					JSONObject json = new JSONObject(data);
					// A missing or null notice_list leaves the list empty and still counts as
					// success.
					if(!json.isNull("notice_list"))
					{
						// getJSONArray throws if the value is not an array, and that marks the
						// response failed.
						JSONArray jsonArray = json.getJSONArray("notice_list");
						
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							Notice noticeData = new Notice();
							noticeData.setType(jsonObject.optInt("type"));
							noticeData.setUserId(jsonObject.optString("userid"));
							noticeData.setRealName(jsonObject.optString("realname"));
							
							// target_id, day and target_pic are set only when present and
							// non-null; otherwise the Notice keeps its own defaults.
							if(!jsonObject.isNull("target_id"))
								noticeData.setTargetId(jsonObject.optInt("target_id"));
							
							if(!jsonObject.isNull("day"))
								noticeData.setDay(jsonObject.optString("day"));
							
							if(!jsonObject.isNull("target_pic"))
								noticeData.setTargetPic(jsonObject.optString("target_pic"));
							
							// Notices are added in the order the server lists them.
							contents.add(noticeData);
						}
					}
				} catch (JSONException e)
				{
					mIsSuccess = false;
				}
			}
		}
	}
}
