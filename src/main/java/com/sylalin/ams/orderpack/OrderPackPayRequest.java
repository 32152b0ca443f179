/*
 * Requests payment for an order pack through "orderPack.pay", posting orderPackId and payFrom as
 * decimal strings, then parses the reply into an OrderPackData. setData must run before getPost,
 * because postData is null until then. The nested response stores payFrom whenever the data
 * parses, and the value of payFrom decides how payData is read.
 */
package com.sylalin.ams.orderpack;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.orderpack.OrderPackData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPackPayRequest extends DefaultAmsRequest 
{
	private HashMap<String, String> postData;
	public void  setData(int orderPackId, int payFrom)
	{
		postData = new HashMap<String, String>();
		// The ints become strings by concatenation; for example, 12 becomes "12".
		postData.put("orderPackId", "" + orderPackId);
		postData.put("payFrom", "" + payFrom);
	}

	@Override
	public String getUrl() 
	{
		StringBuffer url = new StringBuffer();
		url.append(AmsSession.sAmsRequestHost);
		url.append(AmsSession.sAmsRequestMethod);
		url.append(getRequestMethod());
		return url.toString();
	}

	@Override
	public HashMap<String, String> getPost() 
	{
		return postData;
	}

	@Override
	public String getRequestMethod() {
		return "orderPack.pay";
	}

	@Override
	public int getHttpMode() {
		return 1;
	}
	
	public static final class OrderPackPayResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;
		private OrderPackData mContent = new OrderPackData();
		
		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}
		
		public OrderPackData getContent()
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
					// optInt gives 0 when payFrom is missing, and 0 matches no case, so only
					// payFrom is stored.
					int payFrom = json.optInt("payFrom");
					mContent.setPayFrom(payFrom);
					switch(payFrom)
					{
						// When payFrom is 2, payData is kept as one string.
						case 2:
							mContent.setPayData(json.optString("payData"));
							break;
							
						// When payFrom is 1, payData is an object, and its seven fields are copied
						// into separate OrderPackData setters.
						case 1:
							JSONObject payDataJSON =  json.optJSONObject("payData");
							mContent.setAppId(payDataJSON.optString("appid"));
							mContent.setPartnerId(payDataJSON.optString("partnerid"));
							mContent.setPrepayId(payDataJSON.optString("prepayid"));
							mContent.setPackageStr(payDataJSON.optString("package"));
							mContent.setNonceStr(payDataJSON.optString("noncestr"));
							mContent.setTimeStamp(payDataJSON.optString("timestamp"));
							mContent.setSign(payDataJSON.optString("sign"));
							break;
					}
				} 
				catch (JSONException e)
				{
					// Parse errors are logged and turn the response into a failure.
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}
	}

}
