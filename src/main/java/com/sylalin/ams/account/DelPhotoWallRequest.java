/*
 * Builds the request that deletes one photo wall entry, passing its numeric id in the URL that
 * setData builds. DelPhotoWallResponse sets a fixed confirmation text when the status is zero and
 * clears the success flag otherwise.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

/**
 * 删除照片墙
 * 
 */
public class DelPhotoWallRequest extends DefaultAmsRequest
{
	/**
	 * Null until setData runs, so getUrl depends on setData being called first.
	 */
	private String url;

	public static class DelPhotoWallResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;

		/**
		 * Stays empty when the status is nonzero, so check getIsSuccess before showing it.
		 */
		private String mContent = "";

		public String getContents()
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

			if (getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				mContent = "删除照片墙成功.";
			}
		}

	}

	public void setData(int id)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		sb.append(AmsSession.appendRequestParam("id", id));

		url = sb.toString();
	}

	@Override
	public String getRequestMethod()
	{
		return "user.delPhotoWall";
	}

	@Override
	public String getUrl()
	{
		return url;
	}
}
