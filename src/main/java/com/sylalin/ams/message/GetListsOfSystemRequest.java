/*
 * Fetches system messages for a given lastMsgId through "message.getListOfSystem" and turns the
 * reply into a ListEntry of SystemMessage objects. setData builds the full GET URL from the host,
 * the method path, the method name and the lastMsgId parameter, and getUrl returns that URL.
 * setData must therefore come first, or getUrl yields null. The nested response parses the data
 * only when the base status is 0.
 */
package com.sylalin.ams.message;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;

import database.SystemMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListsOfSystemRequest extends DefaultAmsRequest
{
	private String url;

	public void setData(long lastMsgId)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("lastMsgId", lastMsgId));
		url = buffer.toString();
	}

	@Override
	public String getRequestMethod()
	{
		return "message.getListOfSystem";
	}

	@Override
	public String getUrl()
	{
		return url;
	}

	public static final class GetListsOfSystemResponse extends GetBaseResponse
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
			{
				mIsSuccess = false;
			} else
			{
				try
				{
					// The data must be a JSON array; if it is not, the constructor throws, the
					// list stays empty and the response is marked failed.
					JSONArray jsonArray = new JSONArray(data);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject dataJSONObject = jsonArray.optJSONObject(i);
						SystemMessage sysMsg = new SystemMessage();
						sysMsg.setMessageId(dataJSONObject.optLong("id"));

						// content
						JSONObject contentJSONObject = dataJSONObject.optJSONObject("content");
						// Apart from the id, every field comes from the nested content object, and
						// a missing int or long key falls back to 0.
						sysMsg.setType(contentJSONObject.optInt("type"));
						sysMsg.setOrderPackId(contentJSONObject
								.optString("orderPackId"));
						sysMsg.setTitle(contentJSONObject.optString("title"));
						sysMsg.setContent(contentJSONObject.optString("content"));
						sysMsg.setPostageOld(contentJSONObject.optString("postageOld"));
						sysMsg.setPostageNew(contentJSONObject.optString("postageNew"));
						// createTime is stored as sent, with no server time difference added.
						sysMsg.setCreateTime(contentJSONObject.optLong("createTime"));
						sysMsg.setLogistciBillNo(contentJSONObject
								.optString("logisticBillingNo"));
						sysMsg.setJumpUrl(contentJSONObject.optString("jumpurl"));
						sysMsg.setProductId(contentJSONObject.optString("productId"));
						sysMsg.setPicUrl(contentJSONObject.optString("picurl"));
						sysMsg.setJumpType(contentJSONObject.optInt("jumpType"));

						// Messages are appended in the order the array lists them.
						contents.add(sysMsg);
					}
				} catch (JSONException e)
				{
					mIsSuccess = false;
				}
			}
		}
	}
}
