/*
 * Builds the request that removes a favourite by message id, which travels in the URL built by
 * setData. DelFavResponse reports success when the base status is zero.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class DelFavRequest extends DefaultAmsRequest
{
	/**
	 * Stays null until setData runs, so setData must be called before getUrl.
	 */
	private String url;

	public static final class DelFavResponse extends GetBaseResponse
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

			if (getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
		}
	}

	public void setData(String msgId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		sb.append(AmsSession.appendRequestParam("msgId", msgId));

		url = sb.toString();
	}

	@Override
	public String getRequestMethod()
	{
		return "user.delFav";
	}

	@Override
	public String getUrl()
	{
		return url;
	}

}
