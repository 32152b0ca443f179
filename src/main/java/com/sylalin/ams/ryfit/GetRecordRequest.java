/*
 * Fetches records from "ryFit.getRecord", whose reply is an object with a "record" array, and maps
 * each element to a Weight in a ListEntry. setData must run before getUrl, because it caches the
 * URL. Unlike the export request, this reply uses snake_case keys, and the time comes as epoch
 * seconds that are formatted here. A nonzero status or a JSONException marks failure.
 */
package com.sylalin.ams.ryfit;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;

import database.Weight;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecordRequest extends DefaultAmsRequest{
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
		return "ryFit.getRecord";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetRecordResponse extends GetBaseResponse
	{
		private boolean mIsSuccess;

		private ListEntry contents;

		public GetRecordResponse()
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
					JSONObject jsonObject = new JSONObject(string);
					// getJSONArray throws when "record" is missing or is not an array, so that
					// case is reported as a failure rather than as an empty list.
					JSONArray jsonArray = jsonObject.getJSONArray("record");
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jo = jsonArray.optJSONObject(i);
						Weight entry = new Weight();
						entry.setWeightId(jo.optInt("id"));
						// The user id comes from "user_id", not from the "userid" key used by the
						// export reply.
						entry.setUserId(jo.optString("user_id"));
						// A missing weight gives NaN through optDouble, and that value is stored
						// as Float NaN.
						entry.setWeight(Float.parseFloat(String.valueOf(jo.optDouble("weight"))));
						entry.setBf(jo.optString("bf"));
						entry.setWater(jo.optString("water"));
						entry.setMuscle(jo.optString("muscle"));
						entry.setBone(jo.optString("bone"));
						entry.setBmr(jo.optString("bmr"));
						entry.setSfat(jo.optString("sfat"));
						entry.setInFat(jo.optString("infat"));
						entry.setBodyAge(jo.optInt("bodyage"));
						entry.setRyfitIndex(jo.optString("ryfitVale"));
						entry.setBmi(jo.optString("bmi"));
						// create_time is in seconds, and Date expects milliseconds, hence the
						// factor of 1000; a missing value gives 0, the epoch start.
						long time = jo.optLong("create_time");
						Date date = new Date(time * 1000);
						// A new formatter is made for each record; it uses the device's default
						// time zone and produces minute precision.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						entry.setTime(formatter.format(date));
						contents.add(entry);
					}
				} catch (JSONException e) {
					mIsSuccess = false;
				}
			}
		}
		
	}
}
