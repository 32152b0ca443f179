/*
 * Static helpers that turn a user's sex, age, height and weight into threshold lists for each body
 * metric, pair each list with band colours, and fill SubBodyData items parsed from an XML asset
 * before grouping them for display. Date helpers work on yyyy-MM-dd strings to build Sunday-first
 * week lists and per-day month lists. The week and month loaders use those lists to fetch one
 * reading per day, from SQLiteUtils or from an already parsed sample list, and pad days without a
 * reading with zero-valued BodyData. resetGraphicData derives chart axis bounds and series from
 * such a list. Each call builds its own formatters and calendars, so no state is shared, but
 * getSubBodyListEntry expects the eleven-item list that parseSubBodys produces, in its fixed
 * order.
 */
package com.sylalin.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import com.raldenex.ryfibluetoothlibrary.entity.User;
import com.sylalin.app.dao.SQLiteUtils;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.MinComparator;
import com.sylalin.app.data.account.WeightUser;
import com.sylalin.app.data.weight.BodyData;
import com.sylalin.app.data.weight.GraphicData;
import com.sylalin.app.data.weight.SubBodyData;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

import utan.renyuxian.R;

public class WeightUtils {

	/**
	 * Copies seven profile fields one by one into a new WeightUser; weight is not among them, so
	 * threshold methods that read weight see whatever WeightUser holds by default.
	 */
	public static WeightUser transfer2WeightUser(User mUser) {
		WeightUser weightUser = new WeightUser();
		weightUser.setAccount(mUser.getAccount());
		weightUser.setAge(mUser.getAge());
		weightUser.setCmdId(mUser.getCmdId());
		weightUser.setHeight(mUser.getHeight());
		weightUser.setIndex(mUser.getIndex());
		weightUser.setNumericalOder(mUser.getNumericalOder());
		weightUser.setSex(mUser.getSex());
		return weightUser;
	}
	
	public static List<Float> getWeightStandards(WeightUser mWeightUser) {
		// Locale.US makes the formatter write '.' as the decimal separator, so Float.valueOf can
		// parse the text back; "#.#" keeps at most one decimal and rounds half-even.
		DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		List<Float> standards = new ArrayList<Float>();
		// Multiplies 18.5, 24.0 and 28.0 by height squared, with height converted from hundredths.
		// For height "170": 1.7² = 2.89, giving 53.465 → 53.5, 69.36 → 69.4 and 80.92 → 80.9. An
		// empty or non-numeric height throws NumberFormatException.
		String value01 = df.format(18.5 * Math.pow(Double.valueOf(mWeightUser.getHeight()) / 100, 2.0));
		standards.add(Float.valueOf(value01));

		String value02 = df.format(24.0 * Math.pow(Double.valueOf(mWeightUser.getHeight()) / 100, 2.0));
		standards.add(Float.valueOf(value02));

		String value03 = df.format(28.0 * Math.pow(Double.valueOf(mWeightUser.getHeight()) / 100, 2.0));
		standards.add(Float.valueOf(value03));
		
		return standards;
	}
	
	/**
	 * 体脂肪
	 */
	public static List<Float> getBfStandards(WeightUser mWeightUser) {
		// Returns three ascending thresholds picked by sex code and age. Sex "00" selects one
		// table and any other non-empty code the other; age 30 itself falls in the younger table.
		// Empty sex or age gives an empty list, and a non-integer age throws from Integer.valueOf.
		List<Float> standards = new ArrayList<Float>();
		if (!TextUtils.isEmpty(mWeightUser.getSex())
				&& !TextUtils.isEmpty(mWeightUser.getAge())) {
			int age = Integer.valueOf(mWeightUser.getAge());
			if (mWeightUser.getSex().equals("00")) {
				if (age <= 30) {
					standards.add(Float.valueOf(16.0f));
					standards.add(Float.valueOf(25.0f));
					standards.add(Float.valueOf(30.0f));
				} else {
					standards.add(Float.valueOf(19.0f));
					standards.add(Float.valueOf(28.0f));
					standards.add(Float.valueOf(30.0f));
				}
			} else {
				if (age <= 30) {
					standards.add(Float.valueOf(13.0f));
					standards.add(Float.valueOf(21.0f));
					standards.add(Float.valueOf(25.0f));
				} else {
					standards.add(Float.valueOf(16.0f));
					standards.add(Float.valueOf(24.0f));
					standards.add(Float.valueOf(25.0f));
				}
			}
		}
		return standards;
	}
	
	/**
	 * 内脏脂肪
	 */
	public static List<Float> getInfatStandards() {
		// Uses fixed thresholds that ignore the user, so getSubBodyListEntry calls it with no
		// arguments.
		List<Float> standards = new ArrayList<Float>();
		standards.add(Float.valueOf(9.0f));
		standards.add(Float.valueOf(15.0f));

		return standards;
	}
	
	/**
	 * 皮下脂肪
	 */
	public static List<Float> getSfatStandards(WeightUser mWeightUser) {
		// Only sex matters here: two thresholds for "00" and another two for any other non-empty
		// code, and an empty list when sex is empty.
		List<Float> standards = new ArrayList<Float>();
		if (!TextUtils.isEmpty(mWeightUser.getSex())) {
			if (mWeightUser.getSex().equals("00")) {
				standards.add(Float.valueOf(18.5f));
				standards.add(Float.valueOf(26.7f));
			} else {
				standards.add(Float.valueOf(8.6f));
				standards.add(Float.valueOf(16.7f));
			}
		}
		return standards;
	}
	
	/**
	 * 体内水分
	 */
	public static List<Float> getWaterStandards(WeightUser mWeightUser) {
		// Two thresholds chosen by sex code and by whether age is at most 30; empty sex or age
		// gives an empty list.
		List<Float> standards = new ArrayList<Float>();
		if (!TextUtils.isEmpty(mWeightUser.getSex())
				&& !TextUtils.isEmpty(mWeightUser.getAge())) {
			int age = Integer.valueOf(mWeightUser.getAge());
			if (mWeightUser.getSex().equals("00")) {
				if (age <= 30) {
					standards.add(Float.valueOf(49.5f));
					standards.add(Float.valueOf(52.9f));
				} else {
					standards.add(Float.valueOf(48.1f));
					standards.add(Float.valueOf(51.5f));
				}
			} else {
				if (age <= 30) {
					standards.add(Float.valueOf(53.6f));
					standards.add(Float.valueOf(57.0f));
				} else {
					standards.add(Float.valueOf(53.3f));
					standards.add(Float.valueOf(55.6f));
				}
			}
		}
		return standards;
	}
	
	/**
	 * 骨骼肌肉率
	 */
	public static List<Float> getMuscleStandards(WeightUser mWeightUser) {
		// Height must parse as an integer, so "170.5" throws NumberFormatException. Brackets for
		// "00" are up to 150, 151–160 and above 160; for other codes they are up to 160, 161–170
		// and above 170. Example: "00" with height 155 gets 32.9 and 37.5.
		List<Float> standards = new ArrayList<Float>();
		if (!TextUtils.isEmpty(mWeightUser.getSex())
				&& !TextUtils.isEmpty(mWeightUser.getHeight())) {
			int height = Integer.valueOf(mWeightUser.getHeight());
			if (mWeightUser.getSex().equals("00")) {
				if (height <= 150) {
					standards.add(Float.valueOf(29.1f));
					standards.add(Float.valueOf(34.7f));
				} else if (height > 150 && height <= 160) {
					standards.add(Float.valueOf(32.9f));
					standards.add(Float.valueOf(37.5f));
				} else if (height > 160) {
					standards.add(Float.valueOf(36.5f));
					standards.add(Float.valueOf(42.5f));
				}
			} else {
				if (height <= 160) {
					standards.add(Float.valueOf(38.5f));
					standards.add(Float.valueOf(46.5f));
				} else if (height > 160 && height <= 170) {
					standards.add(Float.valueOf(44f));
					standards.add(Float.valueOf(52.4f));
				} else if (height > 170) {
					standards.add(Float.valueOf(49.4f));
					standards.add(Float.valueOf(59.4f));
				}
			}
		}
		return standards;
	}
	
	/**
	 * 基础代谢
	 */
	public static List<Float> getBmrStandards(WeightUser mWeightUser) {
		List<Float> standards = new ArrayList<Float>();
		if (!TextUtils.isEmpty(mWeightUser.getSex())
				&& !TextUtils.isEmpty(mWeightUser.getAge())) {
			int age = Integer.valueOf(mWeightUser.getAge());
			// x remains 0 for ages below 10, so the single threshold produced for such users is 0.
			float x = 0f;
			if (mWeightUser.getSex().equals("00")) {
				if (age >= 10 && age <= 11) {
					x = 34.8f;
				} else if (age >= 12 && age <= 14) {
					x = 29.6f;
				} else if (age >= 15 && age <= 17) {
					x = 25.3f;
				} else if (age >= 18 && age <= 29) {
					x = 22.1f;
				} else if (age >= 30 && age <= 49) {
					x = 21.7f;
				} else if (age >= 50) {
					x = 20.7f;
				}
			} else {
				if (age >= 10 && age <= 11) {
					x = 37.4f;
				} else if (age >= 12 && age <= 14) {
					x = 31.0f;
				} else if (age >= 15 && age <= 17) {
					x = 27.0f;
				} else if (age >= 18 && age <= 29) {
					x = 24.0f;
				} else if (age >= 30 && age <= 49) {
					x = 22.3f;
				} else if (age >= 50) {
					x = 21.5f;
				}
			}
			float b = 0.0f;
			DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
			// With an empty weight, b is still 0, so x * b adds 0. Otherwise the threshold is x
			// times weight: age 25 with a non-"00" code gives x = 24.0, and weight "70" yields
			// 1680.0.
			if (TextUtils.isEmpty(mWeightUser.getWeight())) {
				b = x * b;
				standards.add(Float.valueOf(df.format(b)));
			} else {
				b = x * Float.valueOf(mWeightUser.getWeight());
				standards.add(Float.valueOf(df.format(b)));
			}
		}
		return standards;
	}
	
	/**
	 * 身体年龄
	 */
	public static List<Float> getBodyAgeStandards(WeightUser mWeightUser) {
		// The single threshold is the user's own age read as a float, so "30" becomes 30.0.
		List<Float> standards = new ArrayList<Float>();
		if (!TextUtils.isEmpty(mWeightUser.getSex())
				&& !TextUtils.isEmpty(mWeightUser.getAge())) {
			float age = Float.valueOf(mWeightUser.getAge());
			standards.add(age);
		}
		return standards;
	}

	public static List<Float> getBmiStandards(WeightUser mWeightUser) {
		// Fixed thresholds using the same three multipliers that getWeightStandards scales by
		// height squared; the user argument is not read.
		List<Float> standards = new ArrayList<Float>();
		standards.add(Float.valueOf(18.5f));
		standards.add(Float.valueOf(24.0f));
		standards.add(Float.valueOf(28.0f));
		return standards;
	}
	
	/**
	 * 骨量
	 */
	public static List<Float> getBoneStandards(WeightUser mWeightUser) {
		List<Float> standards = new ArrayList<Float>();
		if (!TextUtils.isEmpty(mWeightUser.getSex())) {
			float a = 0.0f;
			float b = 0.0f;
			if (mWeightUser.getSex().equals("00")) {
				a = 2.4f;
				b = 2.6f;
			} else {
				a = 3.1f;
				b = 3.3f;
			}
			
			DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
			// Empty, "0" and "0.0" weights give two zeros instead of reaching the division below.
			// Only these exact spellings are matched, so other strings go on to the division.
			if (TextUtils.isEmpty(mWeightUser.getWeight())) {
				standards.add(Float.valueOf(0.0f));
				standards.add(Float.valueOf(0.0f));
			} else if (mWeightUser.getWeight().equals("0")) {
				standards.add(Float.valueOf(0.0f));
				standards.add(Float.valueOf(0.0f));
			} else if (mWeightUser.getWeight().equals("0.0")) {
				standards.add(Float.valueOf(0.0f));
				standards.add(Float.valueOf(0.0f));
			} else {
				// Each threshold is the constant divided by weight, times 100. For "00" and weight
				// "60": 2.4 / 60 * 100 = 4.0 and 2.6 / 60 * 100 = 4.33 → 4.3.
				standards.add(Float.valueOf(df.format((a / Float.valueOf(mWeightUser.getWeight()) * 100))));
				standards.add(Float.valueOf(df.format((b / Float.valueOf(mWeightUser.getWeight()) * 100))));
			}
		}
		return standards;
	}
	
	/**
	 * Streams an asset file through a pull parser. It opens a SubBodyData on each <subbody> start
	 * tag and fills it from the child tags it recognises. The item is appended to the result only
	 * when its closing tag arrives. Recognised tags outside a subbody are skipped, because
	 * mSubBodyData is null there.
	 */
	public static ListEntry parseSubBodys(Context context, String xmlPath) {
		ListEntry sub_bodys = new ListEntry();
		SubBodyData mSubBodyData = null;
		XmlPullParser xmlParse = Xml.newPullParser();
		try {
			InputStream stream = context.getResources().getAssets().open(xmlPath);
			xmlParse.setInput(stream, "utf-8");
			int evnType = xmlParse.getEventType();
			while (evnType != XmlPullParser.END_DOCUMENT) {
				switch (evnType) {
				case XmlPullParser.START_TAG:
					String tag = xmlParse.getName();
					// A second <subbody> start before the first one closes replaces the unfinished
					// item, and that item is never added.
					if (tag.equalsIgnoreCase("subbody")) {
						mSubBodyData = new SubBodyData();
					} else if (mSubBodyData != null) {
						if (tag.equalsIgnoreCase("tab")) {
							// A non-integer tab value throws. The catch below then stops parsing,
							// and only the items already closed are returned.
							mSubBodyData.setTabIndex(Integer.parseInt(xmlParse
									.nextText()));
						} else if (tag.equalsIgnoreCase("name")) {
							mSubBodyData.setSubBodyName(xmlParse.nextText());
						} else if (tag.equalsIgnoreCase("description")) {
							mSubBodyData.setDescription(xmlParse.nextText());
						} else if (tag.equalsIgnoreCase("imageres")) {
							String fileName = xmlParse.nextText();
							mSubBodyData.setImageResId(getImage(fileName));
						} else if (tag.equalsIgnoreCase("valuecell")) {
							mSubBodyData.setValueCell(xmlParse.nextText());
						} else if (tag.equalsIgnoreCase("levels")) {
							String level = xmlParse.nextText();
							List<String> standardLists = new ArrayList<String>();
							// Splits on commas without trimming, so "a, b" yields "a" and " b";
							// the order of the parts is kept.
							String[] levels = level.split(",");
							for (String str : levels) {
								standardLists.add(str);
							}
							mSubBodyData.setStandardLists(standardLists);
						} else if (tag.equalsIgnoreCase("maxstandardvalue")) {
							String maxValue = xmlParse.nextText();
							if (!TextUtils.isEmpty(maxValue)) {
								mSubBodyData.setMaxStandardValue(Float
										.valueOf(maxValue));
							} else {
								// An empty <maxstandardvalue> falls back to 100.
								mSubBodyData.setMaxStandardValue(100f);
							}
						} else if (tag.equalsIgnoreCase("standardvaluecell")) {
							mSubBodyData.setStandardValueCell(xmlParse.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlParse.getName().equalsIgnoreCase("subbody")
							&& mSubBodyData != null) {
						sub_bodys.add(mSubBodyData);
						mSubBodyData = null;
					}
					break;
				}
				evnType = xmlParse.next();
			}
		} catch (Exception e) {
			// Any failure, including a missing asset, ends the loop and returns the items gathered
			// so far, possibly none.
			e.printStackTrace();
		}
		return sub_bodys;
	}

	/**
	 * Resolves a drawable resource ID by reflecting on the R.drawable field whose name equals pic.
	 * A blank name, or a name with no matching field, returns app_icon.
	 */
	public static int getImage(String pic) {
		int img = R.drawable.app_icon;
		if (pic == null || pic.trim().equals("")) {
			img = R.drawable.app_icon;
		} else {
			Field field;
			try {
				Class drawable = R.drawable.class;
				field = drawable.getDeclaredField(pic);
				// The drawable IDs are static fields, so the object passed to getInt is not used.
				img = field.getInt(pic);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		return img;
	}
	
	/**
	 * Parses a yyyy-MM-dd birthday and returns whole years up to today. A future date gives 0, and
	 * a parse failure leaves age at its initial 0.
	 */
	public static int getBirthday2Age(String birthday){
		int age = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dateOfBirth = sdf.parse(birthday);
			Calendar born = Calendar.getInstance(), now = Calendar.getInstance();
			if (dateOfBirth != null) {
				now.setTime(new Date());
				born.setTime(dateOfBirth);
				if (born.after(now)) {
					age = 0;
				}else{
					age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
					// If today's day-of-year is still before the birth day-of-year, the birthday
					// has not come yet this year, so one year is taken off the plain year
					// difference.
					if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
						age -= 1;
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return age;
	}
	
	/**
	 * Four band colours, used wherever a threshold list has three entries; in every pairing made
	 * by getSubBodyListEntry, the colour list has one entry more than a non-empty threshold list.
	 */
	public static List<Integer> getDefaultStandardColors(Context context){
		List<Integer> colors = new ArrayList<Integer>();
		if(context != null){
			colors.add(context.getResources().getColor(R.color.scale_left));
			colors.add(context.getResources().getColor(R.color.scale_center_left));
			colors.add(context.getResources().getColor(R.color.scale_center_right));
			colors.add(context.getResources().getColor(R.color.scale_right));
		}else{
			// Without a Context, the same four bands come from hex literals in the same order as
			// the resource colours above.
			colors.add(Color.parseColor("#80c5f3"));
			colors.add(Color.parseColor("#95d92c"));
			colors.add(Color.parseColor("#fec31f"));
			colors.add(Color.parseColor("#ff8f34"));
		}
		return colors;
	}
	
	/**
	 * Three bands, matching the two fixed visceral-fat thresholds.
	 */
	public static List<Integer> getInfatStandardColors(Context context){
		List<Integer> colors = new ArrayList<Integer>();
		if(context != null){
			colors.add(context.getResources().getColor(R.color.scale_center_left));
			colors.add(context.getResources().getColor(R.color.scale_center_right));
			colors.add(context.getResources().getColor(R.color.scale_right));
		}else{
			colors.add(Color.parseColor("#95d92c"));
			colors.add(Color.parseColor("#fec31f"));
			colors.add(Color.parseColor("#ff8f34"));
		}
		return colors;
	}
	
	/**
	 * Three bands; getSubBodyListEntry also reuses this list for water, muscle and bone, each of
	 * which has two thresholds.
	 */
	public static List<Integer> getSfatStandardColors(Context context){
		List<Integer> colors = new ArrayList<Integer>();
		if(context != null){
			colors.add(context.getResources().getColor(R.color.scale_left));
			colors.add(context.getResources().getColor(R.color.scale_center_left));
			colors.add(context.getResources().getColor(R.color.scale_center_right));
		}else{
			colors.add(Color.parseColor("#80c5f3"));
			colors.add(Color.parseColor("#95d92c"));
			colors.add(Color.parseColor("#fec31f"));
		}
		return colors;
	}
	
	/**
	 * Two bands for the single basal-metabolism threshold.
	 */
	public static List<Integer> getBmrStandardColors(Context context){
		List<Integer> colors = new ArrayList<Integer>();
		if(context != null){
			colors.add(context.getResources().getColor(R.color.scale_left));
			colors.add(context.getResources().getColor(R.color.scale_center_left));
		}else{
			colors.add(Color.parseColor("#80c5f3"));
			colors.add(Color.parseColor("#95d92c"));
		}
		return colors;
	}
	
	/**
	 * Two bands for the single body-age threshold.
	 */
	public static List<Integer> getBodyAgeStandardColors(Context context){
		List<Integer> colors = new ArrayList<Integer>();
		if(context != null){
			colors.add(context.getResources().getColor(R.color.scale_center_left));
			colors.add(context.getResources().getColor(R.color.scale_center_right));
		}else{
			colors.add(Color.parseColor("#95d92c"));
			colors.add(Color.parseColor("#fec31f"));
		}
		return colors;
	}
	
	/**
	 * Builds seven entries, one for each day of the Sunday-first week containing currentDate,
	 * using that day's database reading chosen by MinComparator.
	 */
	public static ListEntry getWeightsOfWeek(Context context, String currentDate){
		List<String> daysOfWeek = getWeekOfDate(currentDate);
		ListEntry listEntry = new ListEntry();
		for(String day : daysOfWeek){
			BodyData mBodyData = WeightUtils.getMinWeightOfDay(context, day);
			if(mBodyData == null){
				// The placeholder for a day with no reading sets only weight and bf to zero;
				// unlike the month and sample versions, it does not set the time.
				mBodyData = new BodyData();
				mBodyData.setWeight(0.0f);
				mBodyData.setBf(0.0f);
			}
			listEntry.add(mBodyData);
		}
		return listEntry;
	}
	
	/**
	 * Same as getWeightsOfWeek, but looks days up in an in-memory list such as the one
	 * parseBodyDatas returns, instead of the database.
	 */
	public static ListEntry getWeightsOfWeekForSample(Context context, ListEntry datas, String currentDate){
		List<String> daysOfWeek = getWeekOfDate(currentDate);
		ListEntry listEntry = new ListEntry();
		for(String day : daysOfWeek){
			BodyData mBodyData = getBodyData(context, datas, day);
			if(mBodyData == null){
				mBodyData = new BodyData();
				mBodyData.setWeight(0.0f);
				mBodyData.setBf(0.0f);
				mBodyData.setTime(day);
			}
			listEntry.add(mBodyData);
		}
		return listEntry;
	}
	
	/**
	 * Linear scan that returns the first entry whose time contains the day string, so a time with
	 * a clock part after the date still matches. Every entry must be a BodyData or the cast
	 * throws.
	 */
	private static BodyData getBodyData(Context context, ListEntry listEntry, String day){
		BodyData mBodyData = null;
		for(Entry entry : listEntry.getEntries()){
			mBodyData = (BodyData)entry;
			if(mBodyData.getTime().contains(day)){
				return mBodyData;
			}
		}
		return null;
	}
	
	/**
	 * One entry per calendar day of currentDate's month, for example 30 entries for a 30-day
	 * month, each using that day's reading chosen by MinComparator or a dated zero placeholder.
	 */
	public static ListEntry getWeightsOfMonth(Context context, String currentDate){
		String[] daysOfMonth = getAllDaysOfMonth(currentDate);
		ListEntry listEntry = new ListEntry();
		for(String day : daysOfMonth){
			BodyData mBodyData = WeightUtils.getMinWeightOfDay(context, day);
			if(mBodyData == null){
				mBodyData = new BodyData();
				mBodyData.setWeight(0.0f);
				mBodyData.setBf(0.0f);
				mBodyData.setTime(day);
			}
			listEntry.add(mBodyData);
		}
		return listEntry;
	}
	
	public static ListEntry getWeightsOfMonthForSample(Context context, ListEntry datas, String currentDate){
		String[] daysOfMonth = getAllDaysOfMonth(currentDate);
		ListEntry listEntry = new ListEntry();
		for(String day : daysOfMonth){
			BodyData mBodyData = getBodyData(context, datas, day);
			if(mBodyData == null){
				mBodyData = new BodyData();
				mBodyData.setWeight(0.0f);
				mBodyData.setBf(0.0f);
				mBodyData.setTime(day);
			}
			listEntry.add(mBodyData);
		}
		return listEntry;
	}
	
	/**
	 * Returns months[i], where i is the date's zero-based month, so a date in the first month maps
	 * to months[0]. A parse failure returns "".
	 */
	public static String getPreMonth(Context context, String dateString){
		String month = "";
		GregorianCalendar calendar = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(dateString);
			calendar.setTime(date);
			int i = calendar.get(Calendar.MONTH);
			String[] months = context.getResources().getStringArray(R.array.weight_month_values);
			month = months[i];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return month;
	}
	
	public static String getNextMonth(Context context, String dateString){
		String month = "";
		GregorianCalendar calendar = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(dateString);
			calendar.setTime(date);
			int i = calendar.get(Calendar.MONTH);
			String[] months = context.getResources().getStringArray(R.array.weight_month_values);
			// When i is the last index of the array, it is set to -1, so i + 1 wraps to the first
			// name; otherwise the next name is returned.
			i = i<(months.length-1) ? i : -1;
			month = months[i+1];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return month;
	}
	
	/**
	 * Requires a non-empty list of BodyData, because Collections.max and min throw
	 * NoSuchElementException on an empty list. It computes weight and body-fat axis limits and
	 * then copies both series in their original order.
	 */
	public static GraphicData resetGraphicData(ListEntry listEntry){
		GraphicData graphicData = new GraphicData();
		List<BodyData> bodyDatas = transfer2ListArray(listEntry);
		List<Float> weights = new ArrayList<Float>();
		for(BodyData bodyData : bodyDatas){
			weights.add(bodyData.getWeight());
		}
		// Max and min are taken before the sort below, and the sort reorders only this copy, not
		// the list that is charted.
		float maxWeightValue = Collections.max(weights);
		float minWeightValue = Collections.min(weights);
		Collections.sort(weights);
		String maxWeight = String.valueOf(maxWeightValue);
		// A maximum with a fractional part is raised to the next integer: 72.3 becomes 73. A
		// maximum of 72.0 or 0 is used as it is.
		if(maxWeightValue != 0.0f && !maxWeight.substring(maxWeight.indexOf(".")).equals(".0")){
			maxWeightValue = (int)maxWeightValue + 1;
			graphicData.setMaxYWeightValue(maxWeightValue);
		}else{
			graphicData.setMaxYWeightValue(maxWeightValue);
		}
		// The minimum axis value is the smallest non-zero weight, truncated: sorted [0, 0, 68.7,
		// 70.2] gives 68. If every weight is 0, the minimum is never set on graphicData.
		for(int i=0; i<weights.size(); i++){
			if(weights.get(i) != 0){
				minWeightValue = (int)weights.get(i).floatValue();
				graphicData.setMinYWeightValue(minWeightValue);
				break;
			}
		}
		List<Float> weightValues = new ArrayList<Float>();
		// The series is read from listEntry rather than from the sorted copy, so the points stay
		// in day order, with zero placeholders included.
		for(Entry entry : listEntry.getEntries()){
			BodyData bodyData = (BodyData)entry;
			weightValues.add(bodyData.getWeight());
		}
		graphicData.setYWeightValues(weightValues);
		
		List<Float> bfs = new ArrayList<Float>();
		for(BodyData bodyData : bodyDatas){
			bfs.add(bodyData.getBf());
		}
		// Body fat follows the same rules: a fractional maximum is rounded up, and the smallest
		// non-zero value, truncated, becomes the minimum.
		float maxBfValue = Collections.max(bfs);
		float minBfValue = Collections.min(bfs);
		Collections.sort(bfs);
		String maxBf = String.valueOf(maxBfValue);
		if(maxBfValue != 0.0f && !maxBf.substring(maxBf.indexOf(".")).equals(".0")){
			maxBfValue = (int)maxBfValue + 1;
			graphicData.setMaxYFatValue(maxBfValue);
		}else{
			graphicData.setMaxYFatValue(maxBfValue);
		}
		for(int i=0; i<bfs.size(); i++){
			if(bfs.get(i) != 0){
				minBfValue = (int)bfs.get(i).floatValue();
				graphicData.setMinYFatValue(minBfValue);
				break;
			}
		}
		List<Float> BfValues = new ArrayList<Float>();
		for(Entry entry : listEntry.getEntries()){
			BodyData bodyData = (BodyData)entry;
			BfValues.add(bodyData.getBf());
		}
		graphicData.setyFatValues(BfValues);
		return graphicData;
	}
	
	/**
	 * Builds a label spanning the first and last day of the week containing currentDate, or
	 * returns "" when the date cannot be parsed.
	 */
	public static String getGraphicTime(String currentDate){
		List<String> daysOfWeek = getWeekOfDate(currentDate);
		if(daysOfWeek == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String startTime = daysOfWeek.get(0);
		// Drops the year up to the first '-' and turns "MM-dd" into "MM月dd"; the appended 日
		// completes each end of the range.
		sb.append(startTime.substring(startTime.indexOf("-")+1).replace("-", "月"));
		sb.append("日");
		sb.append(" — ");
		String endTime = daysOfWeek.get(daysOfWeek.size()-1);
		sb.append(endTime.substring(endTime.indexOf("-")+1).replace("-", "月"));
		sb.append("日");
		return sb.toString();
	}
	
	public static ListEntry transfer2ListEntry(List<BodyData> bodyDatas){
		ListEntry listEntry = new ListEntry();
		for(BodyData bodyData : bodyDatas){
			listEntry.add(bodyData);
		}
		return listEntry;
	}
	
	/**
	 * Casts every entry to BodyData, so an entry of another type throws ClassCastException.
	 */
	public static List<BodyData> transfer2ListArray(ListEntry listEntry){
		List<BodyData> bodyDatas = new ArrayList<BodyData>();
		BodyData bodyData = null;
		for(Entry entry : listEntry.getEntries()){
			bodyData = (BodyData)entry;
			bodyDatas.add(bodyData);
		}
		return bodyDatas;
	}
	
	public static int getMaxWeightOfWeek(Context context, int weeks){
		return 0;
	}
	
	public static int getMinWeightOfWeek(Context context, int weeks){
		return 0;
	}
	
	/**
	 * Returns null when the database has no readings for the day; otherwise it returns the single
	 * reading that MinComparator ranks lowest.
	 */
	public static BodyData getMinWeightOfDay(Context context, String day){
		BodyData bodyData = null;
		List<BodyData> listEntry = SQLiteUtils.getAllBodyDatasOfDay(context, day);
		if(listEntry != null && listEntry.size() > 0){
			 bodyData = Collections.min(listEntry, new MinComparator());
		}
		return bodyData;
	}
	
	/**
	 * Returns the offset in days from the given date to the Monday of its Monday-start week.
	 * DAY_OF_WEEK counts Sunday as 1 and Saturday as 7, so Wednesday (4) gives -2 and Sunday gives
	 * -6.
	 */
	private static int getMondayPlus(GregorianCalendar cd) {
		cd.setFirstDayOfWeek(Calendar.MONDAY);
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == 1) {
		return -6;
		} else {
		return 2 - dayOfWeek;
		}
	}
	
	/**
	 * Returns seven yyyy-MM-dd strings sampled across the month, or null if currentDate cannot be
	 * parsed.
	 */
	public static String[] getDaysOfMonth(String currentDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		GregorianCalendar calendar = new GregorianCalendar();
		String[] weekDays = null;
		try {
			// parse(String) stops after the yyyy-MM prefix, so a full yyyy-MM-dd string is also
			// accepted, and the calendar lands on day 1 of that month.
			Date newDate = df.parse(currentDate);
			calendar.setTime(newDate);
			int dateOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			weekDays = new String[7];
			int k = 0;
			
			// Samples days five apart, clamped to the last day; the loop ends once
			// the seven slots are filled and the index runs past the array.
			for (int i = 1; i <= dateOfMonth; i++) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			String monthString = "" + month;
			String dayString = "" + i;

			if (month < 10) {
			monthString = "0" + monthString;
			}
			if (i < 10) {
			dayString = "0" + dayString;
			}
			
			weekDays[k] = year + "-" + monthString + "-" + dayString;
			// Trace for a 31-day month: the days are 01, 06, 11, 16, 21 and 26; then i = 30 is not
			// above 30, so the next ++ gives day 31. For a 30-day month, i = 30 is clamped to 29
			// and the last slot is day 30.
			i += 4;
			if (i > dateOfMonth - 1) {
				i = dateOfMonth - 1;
			}
			k++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekDays;
	}
	
	/**
	 * Returns every day of the month as zero-padded yyyy-MM-dd, for example 29 strings for a
	 * 29-day February. It returns null when parsing fails.
	 */
	public static String[] getAllDaysOfMonth(String currentDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		GregorianCalendar calendar = new GregorianCalendar();
		String[] weekDays = null;
		try {
			Date newDate = df.parse(currentDate);
			calendar.setTime(newDate);
			int dateOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			weekDays = new String[dateOfMonth];
			
			for (int i = 1; i <= dateOfMonth; i++) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			String monthString = "" + month;
			String dayString = "" + i;

			if (month < 10) {
			monthString = "0" + monthString;
			}
			if (i < 10) {
			dayString = "0" + dayString;
			}
			
			weekDays[i-1] = year + "-" + monthString + "-" + dayString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekDays;
	}
	
	/**
	 * Returns seven dates: the Sunday just before the Monday of the Monday-start week, followed by
	 * that Monday through Saturday.
	 */
	public static List<String> getWeekOfDate(String date) {
		GregorianCalendar calendar = new GregorianCalendar();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt = df.parse(date);
			calendar.setTime(dt);
			List<String> list = new ArrayList<String>();
			int mondayPlus = getMondayPlus(calendar);
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			// One day before Monday is the leading Sunday. For a Wednesday input, mondayPlus is
			// -2, so the list runs from input - 3 to input + 3. For a Sunday input, mondayPlus is
			// -6, so the list runs from input - 7 to input - 1.
			calendar.add(GregorianCalendar.DATE, mondayPlus - 1);
			Date sunday = calendar.getTime();
			list.add(df.format(sunday));
			for (int i = 0; i < 6; i++) {
				// The calendar is reset to the parsed date before each add, so every offset counts
				// from the input date and not from the previous result.
				calendar.setTime(dt);
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				calendar.add(GregorianCalendar.DATE, mondayPlus + i);
				Date monday = calendar.getTime();
				list.add(df.format(monday));
			}
			return list;
		} catch (ParseException e1) {
			e1.printStackTrace();
			// Callers receive null on an unparseable date; getGraphicTime checks for it.
			return null;
		}
	}
	
	/**
	 * Compares strings in the same yyyy-MM-dd form, so today matches only if it falls within the
	 * seven dates of that list.
	 */
	public static boolean isContainToday(String dateString){
		List<String> dates = getWeekOfDate(dateString);
		String current = getCurrentDate();
		return dates.contains(current);
	}
	
	/**
	 * Formats the current moment as yyyy-MM-dd in the default time zone.
	 */
	public static String getCurrentDate(){
		GregorianCalendar calendar = new GregorianCalendar();
		Date date = calendar.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
	
	/**
	 * Moves the date by index months with Calendar.add. Overflow carries into the year, and a day
	 * that does not exist in the target month is clamped to that month's last day.
	 */
	public static String getCurrentDate(String currentDate, int index){
		// An unparseable input is caught and leaves the result as "".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar calendar = new GregorianCalendar();
		String newDateString = "";
		try {
			Date newDate = df.parse(currentDate);
			calendar.setTime(newDate);
			calendar.add(Calendar.MONTH, index);
			newDate = calendar.getTime();
			newDateString = df.format(newDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDateString;
	}
	
	/**
	 * Moves the date one week forward or back. Month and year boundaries are handled by the
	 * calendar, and an unparseable input returns "".
	 */
	public static String getWeekDate(String currentDate, boolean next){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		int index = next ? 7 : -7;
		GregorianCalendar calendar = new GregorianCalendar();
		String newDateString = "";
		try {
			Date newDate = df.parse(currentDate);
			calendar.setTime(newDate);
			calendar.add(GregorianCalendar.DATE, index);
			newDate = calendar.getTime();
			newDateString = df.format(newDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDateString;
	}
	
	/**
	 * A parse-and-format round trip: single-digit fields come back zero-padded, and the default
	 * lenient parsing rolls a month field of 13 into the next year.
	 */
	public static String getWeekDate(String currentDate){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar calendar = new GregorianCalendar();
		String newDateString = "";
		try {
			Date newDate = df.parse(currentDate);
			calendar.setTime(newDate);
			newDate = calendar.getTime();
			newDateString = df.format(newDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDateString;
	}
	
	/**
	 * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one and the Sunday-first order of
	 * getWeekOfDate; an index outside 0–6 throws.
	 */
	public static String getDayOfWeekByIndex(int index) {
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		return weeks[index];
	}
	
	/**
	 * Returns at most the first two entries, in the order SQLiteUtils.getBodyDatas returns them;
	 * null or empty data gives an empty list.
	 */
	public static ListEntry getCurrentBodyDatas(Context context){
		ListEntry datas = SQLiteUtils.getBodyDatas(context);
		ListEntry listEntry = new ListEntry();
		if(datas != null){
			if(datas.getEntries().size()>0){
				listEntry.add(datas.getEntries().get(0));
			}
			if(datas.getEntries().size()>1){
				listEntry.add(datas.getEntries().get(1));
			}
		}
		return listEntry;
	}
	
	/**
	 * Fills the SubBodyData objects of mSubBodyListEntry in place, then wraps those same objects
	 * into five groups. The caller's list therefore sees every change, and at least eleven items
	 * are needed or the grouping loop throws IndexOutOfBoundsException.
	 */
	public static ListEntry getSubBodyListEntry(Context context, WeightUser mWeightUser, BodyData bodyData, ListEntry mSubBodyListEntry){
		DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		ListEntry mListEntry = new ListEntry();
		for(int i=0; i<mSubBodyListEntry.getEntries().size(); i++){
			SubBodyData subBodyData = (SubBodyData) mSubBodyListEntry.getEntries().get(i);
			// The metric is chosen by position, not by any field of the item: index 0 shows
			// getRyfitIndex against the height-based weight thresholds, and index 2 shows the
			// measured weight against the same thresholds.
			switch (i) {
			case 0:
				// A zero or empty reading skips setSubBodyValue, so the item keeps whatever value
				// it already held. Non-empty strings must parse as floats or this call throws.
				if(!TextUtils.isEmpty(bodyData.getRyfitIndex())){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getRyfitIndex())));
				}
				// Thresholds are set only when a user profile exists, but colours are always set.
				// This keeps colour lists with one entry more than the matching thresholds.
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getWeightStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getDefaultStandardColors(context));
				break;
			case 1:
				if(bodyData.getBf() != 0.0f){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getBf())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getBfStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getDefaultStandardColors(context));
				break;
			case 2:
				if(bodyData.getWeight() != 0.0f){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getWeight())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getWeightStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getDefaultStandardColors(context));
				break;
			case 3:
				if(!TextUtils.isEmpty(bodyData.getInfat())){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getInfat())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getInfatStandards());
				subBodyData.setColors(WeightUtils.getInfatStandardColors(context));
				break;
			case 4:
				if(!TextUtils.isEmpty(bodyData.getSfat())){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getSfat())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getSfatStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getSfatStandardColors(context));
				break;
			case 5:
				if(!TextUtils.isEmpty(bodyData.getWaterer())){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getWaterer())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getWaterStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getSfatStandardColors(context));
				break;
			case 6:
				if(!TextUtils.isEmpty(bodyData.getMuscle())){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getMuscle())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getMuscleStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getSfatStandardColors(context));
				break;
			case 7:
				if(!TextUtils.isEmpty(bodyData.getBmr())){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getBmr())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getBmrStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getBmrStandardColors(context));
				break;
			case 8:
				// Body age is written as plain integer text, without the one-decimal formatting
				// used for the other metrics.
				if(bodyData.getBodyage() != 0){
					subBodyData.setSubBodyValue(String.valueOf(bodyData.getBodyage()));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getBodyAgeStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getBodyAgeStandardColors(context));
				break;
			case 9:
				if(!TextUtils.isEmpty(bodyData.getBmi())){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getBmi())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getBmiStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getDefaultStandardColors(context));
				break;
			case 10:
				if(!TextUtils.isEmpty(bodyData.getBone())){
					subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getBone())));
				}
				if(mWeightUser != null)
					subBodyData.setStandardValues(WeightUtils.getBoneStandards(mWeightUser));
				subBodyData.setColors(WeightUtils.getSfatStandardColors(context));
				break;
			}
		}
		
		// The eleven items are grouped as 3, 2, 2, 2, 2, giving one inner ListEntry per display
		// group.
		for(int i=0; i<5; i++){
			ListEntry listEntry = new ListEntry();
			switch (i) {
			case 0:
				listEntry.add(mSubBodyListEntry.getEntries().get(0));
				listEntry.add(mSubBodyListEntry.getEntries().get(1));
				listEntry.add(mSubBodyListEntry.getEntries().get(2));
				break;
			case 1:
				listEntry.add(mSubBodyListEntry.getEntries().get(3));
				listEntry.add(mSubBodyListEntry.getEntries().get(4));
				break;
			case 2:
				listEntry.add(mSubBodyListEntry.getEntries().get(5));
				listEntry.add(mSubBodyListEntry.getEntries().get(6));
				break;
			case 3:
				listEntry.add(mSubBodyListEntry.getEntries().get(7));
				listEntry.add(mSubBodyListEntry.getEntries().get(8));
				break;
			case 4:
				listEntry.add(mSubBodyListEntry.getEntries().get(9));
				listEntry.add(mSubBodyListEntry.getEntries().get(10));
				break;
			}
			mListEntry.add(listEntry);
		}
		return mListEntry;
	}
	
	/**
	 * Parses <bodydata> records with weight, bf and time from an asset, following the same
	 * open-on-start, add-on-close pattern as parseSubBodys. Any failure ends parsing and returns
	 * the records that were already complete.
	 */
	public static ListEntry parseBodyDatas(Context context, String xmlPath) {
		ListEntry mBodyList = new ListEntry();
		BodyData mBodyData = null;
		XmlPullParser xmlParse = Xml.newPullParser();
		try {
			InputStream stream = context.getResources().getAssets().open(xmlPath);
			xmlParse.setInput(stream, "utf-8");
			int evnType = xmlParse.getEventType();
			while (evnType != XmlPullParser.END_DOCUMENT) {
				switch (evnType) {
				case XmlPullParser.START_TAG:
					String tag = xmlParse.getName();
					if (tag.equalsIgnoreCase("bodydata")) {
						mBodyData = new BodyData();
					} else if (mBodyData != null) {
						if (tag.equalsIgnoreCase("weight")) {
							// Float.valueOf throws on empty or non-numeric text, which stops the
							// whole parse at that point.
							mBodyData.setWeight(Float.valueOf(xmlParse.nextText()));
						} else if (tag.equalsIgnoreCase("bf")) {
							mBodyData.setBf(Float.valueOf(xmlParse.nextText()));
						} else if (tag.equalsIgnoreCase("time")) {
							mBodyData.setTime(xmlParse.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlParse.getName().equalsIgnoreCase("bodydata") && mBodyData != null) {
						mBodyList.add(mBodyData);
						mBodyData = null;
					}
					break;
				}
				evnType = xmlParse.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBodyList;
	}
}
