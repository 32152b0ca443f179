package com.sylalin.ams.orderpack;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.orderpack.OrderPackData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPackCreateRequest extends DefaultAmsRequest 
{
	private HashMap<String, String> postData;
	/**
	 * Static, so it is shared by every instance; the response is read from the fields it
	 * carries rather than from this value.
	 */
	private static int mOpType;
	public void setData(int opType, String ids, int payFrom, int num)
	{
		postData = new HashMap<String, String>();
		postData.put("opType", "" + opType);
		postData.put("ids", ids);
		
		// Defaults to 2, order pack only; it becomes 1 only when both payFrom and num are
		// positive.
		mOpType = 2;
		if(payFrom > 0 && num > 0)
		{
			// Payment fields are sent only in mode 1; otherwise the server receives just opType
			// and ids.
			postData.put("payFrom", "" + payFrom);
			postData.put("num", "" + num);
			mOpType = 1;
		}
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
		return "orderPack.create";
	}

	@Override
	public int getHttpMode() {
		return 1;
	}
	
	public static final class OrderPackCreateResponse extends GetBaseResponse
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
					// 1: created together with payment, 2: order pack only; each response carries
					// the fields of its own mode
					if(json.has("payFrom") || json.has("payData"))
					{
						mContent.setPayFrom(json.optInt("payFrom"));
						mContent.setPayData(json.optString("payData"));
					}
					if(json.has("packId") || json.has("packNo"))
					{
						// The pack id and number are read when present; fields the response lacks
						// stay at their defaults.
						mContent.setPackId(json.optInt("packId"));
						mContent.setPackNo(json.optString("packNo"));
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
}
