/*
 * Sends one record to "ryFit.addRecord" as a single POST field "data" and reads back the new id.
 * setData must be called before getPost, because postData is null until then. parseFrom reports
 * failure when the status is nonzero or the data is not a JSON object.
 */
package com.sylalin.ams.ryfit;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRecordRequest extends DefaultAmsRequest{

	private HashMap<String, String> postData;
	
    public void setData(String data)
    {
    	postData = new HashMap<String, String>();
    	// The caller's string is sent as is; this class does not build or check its format.
    	postData.put("data", data);
    }
    
	@Override
	public String getRequestMethod() 
	{
		return "ryFit.addRecord";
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
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}
	
	public static class AddRecordResponse extends GetBaseResponse{

		/**
		 * Stays 0 until a successful parse sets it.
		 */
		private int id;
		
		private boolean mIsSuccess;
		
		public AddRecordResponse()
		{
			mIsSuccess = true;
		}
		
		public int getContent()
		{
			return id;
		}
		
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}
		
		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			
			String jsonContent = getBaseContents().getData();
			
			if(getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				try 
				{
					JSONObject jo = new JSONObject(jsonContent);
					// A reply without "id" still counts as a success, and getContent then returns
					// 0.
					this.id = jo.optInt("id");
				}
				catch (JSONException e) 
				{
					mIsSuccess = false;
				}
			} 
		}
	}

}
