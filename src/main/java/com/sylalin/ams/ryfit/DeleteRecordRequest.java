/*
 * Asks "ryFit.deleteRecord" to delete records listed in one POST field "ids" and reads back the
 * count in "num". setData must be called before getPost, because postData is null until then.
 * parseFrom fails on a nonzero status or on data that is not a JSON object.
 */
package com.sylalin.ams.ryfit;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRecordRequest extends DefaultAmsRequest{

	private HashMap<String, String> postData;
	
    public void setData(String ids)
    {
    	postData = new HashMap<String, String>();
    	// The ids string is passed through unchanged; how several ids are joined is up to the
    	// caller.
    	postData.put("ids", ids);
    }
    
	@Override
	public String getRequestMethod() 
	{
		return "ryFit.deleteRecord";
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
	
	public static class DeleteRecordResponse extends GetBaseResponse{

		/**
		 * Stays 0 unless a successful parse sets it.
		 */
		private int num;
		
		private boolean mIsSuccess;
		
		public DeleteRecordResponse()
		{
			mIsSuccess = true;
		}
		
		public int getContent()
		{
			return num;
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
					// A missing "num" gives 0, so a reply of {} counts as a success with a count
					// of 0.
					this.num = jo.optInt("num");
				}
				catch (JSONException e) 
				{
					mIsSuccess = false;
				}
			} 
		}
	}

}
