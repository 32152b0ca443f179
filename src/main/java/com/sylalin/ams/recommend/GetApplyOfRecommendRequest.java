/*
 * Requests the "recommend.getApplyOfRecommend" method and turns its JSON array reply into
 * RecommendData entries collected in a ListEntry. setData must run first, because it builds and
 * caches the URL that getUrl returns; before that, getUrl returns null.
 */
package com.sylalin.ams.recommend;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.recommend.RecommendData;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetApplyOfRecommendRequest extends DefaultAmsRequest{
	
	/**
	 * Built from the AmsSession values at the time setData runs, and not refreshed afterwards.
	 */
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
		return "recommend.getApplyOfRecommend";
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	public static class GetApplyOfRecommendResponse extends GetBaseResponse{

		private boolean mIsSuccess;
		
		private ListEntry mContent;
		
		public GetApplyOfRecommendResponse()
		{
			mIsSuccess = true;
			mContent = new ListEntry();
		}
		
		public ListEntry getContents()
		{
			return mContent;
		}
		
		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}
		
		@Override
		public void parseFrom(AmsResult result)
		{
			super.parseFrom(result);
			
			String jsonContent = getBaseContents().getData();
			
			// The data is read before the status check but is parsed only when the status is 0.
			if(getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				// getJSONObject throws for an element that is not an object; the exception is
				// printed, mIsSuccess stays true, and entries added before it remain.
				try {
					JSONObject jsonObject;
					JSONArray jsonArray = new JSONArray(jsonContent);
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						RecommendData entry = new RecommendData();
						// A missing key gives 0 or an empty string, so incomplete items are still
						// added.
						entry.setRecommendId(jsonObject.optInt("id"));
						entry.setIcon(jsonObject.optString("icon"));
						entry.setName(jsonObject.optString("name"));
						entry.setLink(jsonObject.optString("link"));
						entry.setIntro(jsonObject.optString("intro"));
						mContent.add(entry);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}

}
