/*
 * Fetches one user's records from "ryFit.getRecordOfExport" and maps each element of the reply's
 * JSON array to a Weight collected in a ListEntry. setData(userid) must run before getUrl, because
 * it builds the URL with the userid query parameter and caches it. A nonzero status or any
 * JSONException sets failure, but entries added before the exception stay in the list.
 */
package com.sylalin.ams.ryfit;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;

import database.Weight;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecordOfExportRequest extends DefaultAmsRequest{
	private String url;

    public void setData(String userid)
    {
    	StringBuffer url = new StringBuffer();
    	url.append(AmsSession.sAmsRequestHost);
    	url.append(AmsSession.sAmsRequestMethod);
    	url.append(getRequestMethod());
    	// AmsSession.appendRequestParam formats the userid parameter; the URL is fixed for this
    	// user once it is built.
    	url.append(AmsSession.appendRequestParam("userid", userid));

    	this.url = url.toString();
    }
	
	@Override
	public String getRequestMethod() {
		return "ryFit.getRecordOfExport";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetRecordOfExportResponse extends GetBaseResponse
	{
		private boolean mIsSuccess;

		private ListEntry contents;

		public GetRecordOfExportResponse()
		{
			mIsSuccess = true;
			contents = new ListEntry();
		}

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}
		
		public ListEntry getContents()
		{
			return contents;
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
					JSONArray jsonArray = new JSONArray(string);
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jo = jsonArray.optJSONObject(i);
						Weight entry = new Weight();
						entry.setWeightId(jo.optInt("id"));
						// This reply uses the keys "userid" and "createDate"; createDate is stored
						// as the server's string without any reformatting.
						entry.setUserId(jo.optString("userid"));
						// optDouble gives NaN for a missing or non-numeric weight; "NaN" parses
						// back to Float NaN, while 72.5 becomes "72.5" and then 72.5f.
						entry.setWeight(Float.parseFloat(String.valueOf(jo.optDouble("weight"))));
						entry.setBf(jo.optString("bf"));
						entry.setWater(jo.optString("water"));
						entry.setMuscle(jo.optString("muscle"));
						entry.setBone(jo.optString("bone"));
						entry.setBmr(jo.optString("bmr"));
						entry.setSfat(jo.optString("sfat"));
						entry.setInFat(jo.optString("infat"));
						entry.setBodyAge(jo.optInt("bodyage"));
						// The index value is read from the key "ryfitVale".
						entry.setRyfitIndex(jo.optString("ryfitVale"));
						entry.setBmi(jo.optString("bmi"));
						entry.setTime(jo.optString("createDate"));
						contents.add(entry);
					}
				} catch (JSONException e) {
					mIsSuccess = false;
				}
			}
		}
		
	}
}
