/*
 * Fetches one page of a user's photo wall. setData puts userid and offsetId on the URL, and the
 * response turns the JSON array in the reply's data into PhotoWallData items gathered in one list
 * inside a single PhotoWallData container. A non-zero status marks failure. A data string that is
 * not a JSON array only prints the stack trace, which leaves success true and the container's list
 * unset.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.usercenter.PhotoWallData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @Title:GetPhotoWallRequest
 */
public class GetPhotoWallRequest extends DefaultAmsRequest
{

	private String url;

	public void setData(String userid,int offsetId)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("userid",
				userid));
		buffer.append(AmsSession.appendRequestParam("offsetId",
				offsetId));
		url = buffer.toString();
	}

	@Override
	public String getRequestMethod()
	{
		return "user.getPhotoWall";
	}

	@Override
	public String getUrl()
	{
		return url;
	}

	public static class GetPhotoWallResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;
		private PhotoWallData mContent = new PhotoWallData();
		/**
		 * Lives as long as the response, so parsing twice with the same response appends the
		 * second page to the items from the first.
		 */
		private List<PhotoWallData> list = new ArrayList<PhotoWallData>();

	
		public PhotoWallData getContents()
		{
			return mContent;
		}

		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}

		@Override
		public void parseFrom(AmsResult amsResult)
		{
			super.parseFrom(amsResult);
			BaseContents bc = getBaseContents();
			if (bc.getStatus() != 0)
			{
				mIsSuccess = false;
			} else
			{
				String data = bc.getData();
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(data);
					for(int i=0;i<jsonArray.length();i++){
						PhotoWallData content = new PhotoWallData();
						// Each field is read through opt methods, so a missing key gives 0 or an
						// empty string rather than an error.
						content.setId(jsonArray.optJSONObject(i).optInt("id"));
						content.setUserId(jsonArray.optJSONObject(i).optInt("userid"));
						content.setDay(jsonArray.optJSONObject(i).optString("day"));
						content.setImgUrl(jsonArray.optJSONObject(i).optString("imgUrl"));
						content.setCreateTime(jsonArray.optJSONObject(i).optLong("createTime"));
						list.add(content);
					}
					// The list is attached only after every element has been read, so a failure
					// while building the array leaves getContents with no list.
					mContent.setList(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
