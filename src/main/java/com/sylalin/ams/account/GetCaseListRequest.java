/*
 * Fetches a page of case entries with a GET and maps each element of the reply's list into a
 * CaseData inside a ListEntry. setData builds the URL from an end id, a picture size and a type. A
 * nonzero status clears the success flag and leaves the list empty, and a reply whose list is null
 * or missing also gives an empty list.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.usercenter.CaseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCaseListRequest extends DefaultAmsRequest
{

	public static final class GetCaseListResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;
		/**
		 * Created up front, so getContent never returns null.
		 */
		private ListEntry mContents = new ListEntry();

		@Override
		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}

		public ListEntry getContent()
		{
			return mContents;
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
					
					JSONObject obj = new JSONObject(data);
					
					if(!obj.isNull("list"))
					{
						JSONArray jsonArray = obj.optJSONArray("list");
						
						for (int i = 0; i < jsonArray.length(); i++)
						{
							CaseData anLiData = new CaseData();
							// obj is reused for each element. The loop reads only jsonArray, so
							// overwriting the outer object does not change the iteration.
							obj = jsonArray.optJSONObject(i);
							// userid is read as an int here. Missing numeric keys become 0 and
							// missing strings become "".
							anLiData.setTargetId(obj.optInt("targetId"));
							anLiData.setType(obj.optInt("type"));
							anLiData.setUserid(obj.optInt("userid"));
							anLiData.setGchangType(obj.optInt("gchangType"));
							anLiData.setIsZan(obj.optInt("isZan"));
							anLiData.setOrder(obj.optInt("order"));
							anLiData.setLikeCnt(obj.optInt("likeCnt"));
							anLiData.setTitle(obj.optString("title"));
							anLiData.setCover(obj.optString("cover"));
							anLiData.setViewCnt(obj.optInt("viewCnt"));
							anLiData.setCommentCnt(obj.optInt("commentCnt"));
							anLiData.setAvatar(obj.optString("avatar"));
							anLiData.setDetailUrl(obj.optString("detailUrl"));
							
							mContents.add(anLiData);
						}
					}
					
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Null until setData runs, so setData must come before getUrl.
	 */
	private String mUrl;

	public void setData(int end_id, int pic_size, int type)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		// The parameters follow the method name in the order end_id, pic_size, type.
		sb.append(AmsSession.appendRequestParam("end_id", end_id));
		sb.append(AmsSession.appendRequestParam("pic_size", pic_size));
		sb.append(AmsSession.appendRequestParam("type", type));

		mUrl = sb.toString();
	}

	@Override
	public String getRequestMethod()
	{
		return "gchang.getAnLiList";
	}

	@Override
	public String getUrl()
	{
		return mUrl;
	}
}
