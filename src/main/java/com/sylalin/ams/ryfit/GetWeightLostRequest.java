/*
 * Fetches the "gchang.getWeightLost" summary and copies its "weight" and "poll_duration" values
 * into a WeightLostData object. setData must run before getUrl, because it builds and caches the
 * URL. A nonzero status or data that is not a JSON object sets failure.
 */
package com.sylalin.ams.ryfit;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.square.WeightLostData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWeightLostRequest extends DefaultAmsRequest{
	private String url;

    public void setData()
    {
    	StringBuffer url = new StringBuffer();
    	url.append(AmsSession.sAmsRequestHost);
    	url.append(AmsSession.sAmsRequestMethod);
    	url.append(getRequestMethod());

    	this.url = url.toString();
    }
	
	@Override
	public String getRequestMethod() {
		return "gchang.getWeightLost";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetWeightLostResponse extends GetBaseResponse
	{
		private boolean mIsSuccess;

		/**
		 * Created in the constructor, so getContent never returns null; after a failure it holds
		 * whatever defaults WeightLostData starts with.
		 */
		private WeightLostData content;

		public GetWeightLostResponse()
		{
			mIsSuccess = true;
			content = new WeightLostData();
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}
		
		public WeightLostData getContent()
		{
			return content;
		}
		
		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			
			String string = super.getBaseContents().getData();
			
			if(super.getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				try {
					JSONObject jo = new JSONObject(string);
					// optInt returns 0 for a missing key and drops the fraction of a decimal
					// value, so 3.8 becomes 3.
					content.setWeight(jo.optInt("weight"));
					content.setPollDuration(jo.optInt("poll_duration"));
				} catch (JSONException e) {
					mIsSuccess = false;
				}
			}
		}
		
	}
}
