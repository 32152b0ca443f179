/*
 * Holds a selected day and a min/max day range as yyyy-MM-dd strings, and turns the max day into a
 * tab-bar title. getTabbarTimeValue parses the max day and today to midnight milliseconds. It then
 * picks a relative label when they are 0, 1 or 2 days apart, or a month-day text otherwise.
 */
package com.sylalin.ams.daka;

import android.text.TextUtils;

import com.sylalin.app.data.Entry;
import com.sylalin.app.utils.system.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DakaTime extends Entry{
	
	private  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String selectTimeValue;
	private String timeMaxValue;
	private String timeMinValue;
	
	public void setDefaultValues()
	{
		Date date = new Date();
		this.timeMinValue = sdf.format(DateUtils.getNextDay(date));
		this.timeMaxValue  = sdf.format(date);
	}
	public String getTimeMaxValue() {
		return timeMaxValue;
	}
	public void setTimeMaxValue(String timeMaxValue) {
		
		// Empty or null input is ignored, so the previous value, such as one from
		// setDefaultValues, survives.
		if(!TextUtils.isEmpty(timeMaxValue))
		{
			this.timeMaxValue = timeMaxValue;
		}
	}
	
	public String getSelectTimeValue() {
		return selectTimeValue;
	}
	public void setSelectTimeValue(String selectTimeValue) {
		this.selectTimeValue = selectTimeValue;
	}
	public String getTimeMinValue() {
		return timeMinValue;
	}
	public void setTimeMinValue(String timeMinValue) {
		if(!TextUtils.isEmpty(timeMinValue))
		{
			this.timeMinValue = timeMinValue;
		}
	}
	
	public String getTabbarTimeValue()
	{
		String timeTabBarTitle = "";
		Date nowDate = new Date();
		String todayStr = sdf.format(nowDate);
		
		long timeMaxValue = getTimeForString(this.timeMaxValue);
		long todayTimeValue = getTimeForString(todayStr);
		if(timeMaxValue == todayTimeValue)
		{
			// 今天
			timeTabBarTitle = "今天";
		}else if(timeMaxValue == (todayTimeValue - 1  * 24 * 3600 * 1000))
		{
			timeTabBarTitle = "昨天";
		}else if(timeMaxValue == (todayTimeValue - 1  * 24 * 3600 * 1000 * 2))
		{
			timeTabBarTitle = "前天";
		}else 
		{
			// Any other day keeps the text after the first hyphen and turns the remaining hyphen
			// into 月 with 日 appended, giving a month-day title without the year.
			String dateStr = this.timeMaxValue.substring(this.timeMaxValue.indexOf("-")+1);
			timeTabBarTitle = dateStr.replace("-", "月") + "日";
		}
		return timeTabBarTitle;
	}
	
	private long getTimeForString(String timeValue)
	{
		long lastTemp = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			lastTemp = sdf.parse(timeValue).getTime();
		} catch (ParseException e) {
			// An unparsable string yields 0, which does not equal today's value, so it falls
			// through to the month-day branch.
			lastTemp = 0;
		}
		
		return lastTemp;
	}
}
