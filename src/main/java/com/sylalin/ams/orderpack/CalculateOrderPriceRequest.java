/*
 * Sends "coupon.calculateOrderPrice" with the product ids, the coupon id and the address id as
 * POST fields, then reads the total price and an instalment flag from the reply. setData must run
 * before getPost, because postData is null until then. Each getUrl call rebuilds the URL from the
 * session host and the method path.
 */
package com.sylalin.ams.orderpack;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.product.ProductOrderVoData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateOrderPriceRequest extends DefaultAmsRequest 
{
	private HashMap<String, String> postData;
	public void setData(String ids, String couponId, String addressId)
	{
		postData = new HashMap<String, String>();
		// The ids argument is sent under the key "products".
		postData.put("products", ids);
		postData.put("couponId", couponId);
		postData.put("addressId", addressId);
	}
	
	@Override
	public String getUrl() {
		StringBuffer url = new StringBuffer();
		url.append(AmsSession.sAmsRequestHost);
		url.append(AmsSession.sAmsRequestMethod);
		url.append(getRequestMethod());
		return url.toString();
	}

	@Override
	public HashMap<String, String> getPost() {
		return postData;
	}

	@Override
	public String getRequestMethod() {
		return "coupon.calculateOrderPrice";
	}

	@Override
	public int getHttpMode() {
		return 1;
	}
	
	public static final class CalculateOrderPriceResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;
		private ProductOrderVoData mContent = new ProductOrderVoData();
		
		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}
		
		public ProductOrderVoData getContent()
		{
			return mContent;
		}
		
		@Override
		public void parseFrom(AmsResult rsp) 
		{
			super.parseFrom(rsp);
			if(this.getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				try
				{
					JSONObject json = new JSONObject(getBaseContents().getData());
					// optDouble gives NaN when total is missing, and optInt gives 0 when
					// isOpenInstalment is missing.
					mContent.setmPriceTotal(json.optDouble("total"));
					mContent.setIsOpenInstalment(json.optInt("isOpenInstalment"));
				} 
				catch (JSONException e)
				{
					// A malformed payload is logged and reported as a failure, and mContent keeps
					// its defaults.
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}
	}
}
