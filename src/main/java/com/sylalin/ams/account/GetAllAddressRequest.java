/*
 * Fetches all of the user's saved addresses with a GET and turns each entry of the reply's
 * addressList into a UserAddress inside a ListEntry. setData must run first to fill the URL. After
 * a nonzero status getContents returns null, while a successful reply gives a list that may be
 * empty.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.UserAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllAddressRequest extends DefaultAmsRequest
{

	public static final class GetAllAddressResponse extends GetBaseResponse
	{
		/**
		 * Null until a zero-status reply parses, so callers must check getIsSuccess before using
		 * getContents.
		 */
		private ListEntry mContent = null;
		private boolean mIsSuccess = true;

		@Override
		public boolean getIsSuccess()
		{
			return this.mIsSuccess;
		}

		public ListEntry getContents()
		{
			return mContent;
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
				try
				{
					// A missing "addressList" key yields a null array, which leaves the list
					// empty.
					JSONArray array = new JSONObject(getBaseContents().getData()).optJSONArray("addressList");
					mContent = new ListEntry();
					for (int i = 0; array != null && i < array.length(); i++)
					{
						JSONObject obj = array.optJSONObject(i);
						UserAddress userAddress = new UserAddress();
						// Every field uses an opt getter, so a missing key becomes 0 for ints and
						// an empty string for strings instead of raising an error.
						userAddress.setId(obj.optInt("id"));
						userAddress.setProId(obj.optInt("proId"));
						userAddress.setCityId(obj.optInt("cityId"));
						userAddress.setProName(obj.optString("proName"));
						userAddress.setCityName(obj.optString("cityName"));
						userAddress.setAddress(obj.optString("address"));
						userAddress.setZipcode(obj.optString("zipcode"));
						userAddress.setRealname(obj.optString("realname"));
						userAddress.setIsDefault(obj.optInt("isDefault"));
						userAddress.setIdCard(obj.optString("idcard"));
						userAddress.setMobile(obj.optString("mobile"));

						mContent.add(userAddress);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}
	}

	/**
	 * Null until setData runs.
	 */
	private String url;

	public void setData()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		url = sb.toString();
	}

	@Override
	public String getUrl()
	{
		return url;
	}

	@Override
	public String getRequestMethod()
	{
		return "user.getAllAddress";
	}

	@Override
	public int getHttpMode()
	{
		return HTTP_MODE_GET;
	}
}
