/*
 * Static helpers that convert between epoch timestamps, Date objects and text, and that turn a
 * past or future moment into display labels such as weekday names, 昨天, N天前 or a countdown. Some
 * methods take milliseconds and others seconds, so the parameter comments matter. Methods that
 * format or parse create their own SimpleDateFormat or Calendar in the default time zone, so no
 * formatter state is shared between calls. The relative-label methods call one another: formatTime
 * goes through getTimeDiff, which takes weekday names from getWeek(int), while getSpanTime and
 * getAccurateSpanTime use getWeek(String) and getAccurateTime. getOpenClassLeftTime and
 * sendingTimes shift the device clock by the server offset kept in PsPushUserData.
 */
package com.sylalin.app.utils.system;

import android.text.TextUtils;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.widget.SelectPickDateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import utan.renyuxian.R;

/**
 * 时间帮助工具类
 * 
 */
public class DateUtils {

    // 日期格式 year month day
    public final static String DATE_FORMAT = "yy-M-d";

    // 日期格式 minute second
    public final static String DATE_FORMAT_1 = "yyyy-MM-dd HH:mm:ss";

    // 时间格式 hour
    public final static String DATE_FORMAT_2 = "HH:mm";

    /**
     * These pattern constants repeat the literals that the methods spell out inline. No method in
     * this class refers to them, so changing a constant does not change any method's output.
     */
    public final static String DATE_FORMAT_3 = "yyyy年MM月dd日";

    public final static String DATE_FORMAT_4 = "yyyy-M-d";

    public final static String DATE_FORMAT_5 = "yyyy-MM-dd";

    public final static String DATE_FORMAT_6 = "yyyy-MM-dd HH:mm";

    public final static String DATE_FORMAT_7 = "MM月dd日 HH:mm";

    public final static String DATE_FORMAT_8 = "MM-dd";

    public final static String DATE_FORMAT_9 = "yyyy.MM.dd";

    public final static String DATE_FORMAT_10 = "MM-dd HH:mm";

    /**
     * Mutable static fields shared by every caller of the class. No method in this class reads or
     * writes them.
     */
    public static long startTime = 0;

    public static long endTime = 0;

    /**
     * Current time in whole seconds. The integer division drops the milliseconds, so 12345 ms
     * becomes 12 s.
     */
    public static long getNowTime() {
        long time = System.currentTimeMillis() / 1000;
        return time;
    }

    /**
     * 根据年龄算出生年份（yyyy-01-01）
     * 
     * @param age
     * @return
     */
    public static String ageToBirthday(long age) {
        // Converts the seconds back to milliseconds, formats the current year in the default zone
        // and subtracts the age. Month and day are always fixed to January 1st, so a current year
        // Y and an age of 30 give "(Y-30)-01-01".
        @SuppressWarnings("deprecation")
        Date date = new Date(getNowTime() * 1000L);
        SimpleDateFormat sYearDateFormat = new SimpleDateFormat("yyyy");
        String yyyy = sYearDateFormat.format(date);
        long yyyyBirthday = Long.parseLong(yyyy) - age;
        return yyyyBirthday + "-01-01";
    }

    /**
     * Completed years: the calendar-year difference, reduced by one when this year's birthday
     * month and day have not yet been reached.
     */
    public static int getAgeByBirthday(Date birthday) {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthday)) {
            throw new IllegalArgumentException("出生日期错误");
        }

        int yearNow = cal.get(Calendar.YEAR); // 当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;// 当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期

        // The same Calendar is reused, so the current year, month and day must be read before
        // setTime replaces its moment with the birthday.
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth; // 计算整岁数

        // The birthday can only still be ahead this year when the current month is at or before
        // the birth month. An earlier month always subtracts one; the same month subtracts one
        // only when today's day is smaller. For example, today in month 3 on day 10 with a
        // birthday on month 3 day 15 gives one less than the year gap.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    // 今年还没过生日
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }
        return age;
    }

    /**
     * 生日算年龄
     * 
     * @param birthday
     * @return
     */
    public static int getBirthday2Age(String birthday) {
        // Returns 0 when the text is not "yyyy-MM-dd" (the ParseException is printed and
        // swallowed) or when the birth date lies after now.
        int age = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateOfBirth = sdf.parse(birthday);
            Calendar born = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            if (dateOfBirth != null) {
                now.setTime(new Date());
                born.setTime(dateOfBirth);
                // The empty branch leaves the age at 0 for a birth date in the future.
                if (born.after(now)) {
                } else {
                    // The year gap is lowered by one when today's day-of-year is below the birth
                    // day-of-year. For example, a 10-year gap with the birth on day 200 and today
                    // on day 150 gives 9.
                    age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                    int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);
                    int bornDayOfYear = born.get(Calendar.DAY_OF_YEAR);
                    if (nowDayOfYear < bornDayOfYear) {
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
     * 时间是否在今天 22:30 到次日 0:00 之间
     * 
     * @param time 时间戳（毫秒）
     * @return
     */

    public static boolean isBetweenSleepTime(long time) {
        // A timestamp of 0 is treated as unset and returns false.
        if (time == 0) {
            return false;
        }
        // 创建时间格式化形式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The window opens at 22:30:00 today. Only the hour, minute and second are set, so the
        // millisecond field keeps the current clock value.
        GregorianCalendar calendar1 = new GregorianCalendar();
        calendar1.set(Calendar.HOUR_OF_DAY, 22);
        calendar1.set(Calendar.MINUTE, 30);
        calendar1.set(Calendar.SECOND, 0);
        long time1 = calendar1.getTimeInMillis();

        // The window closes at 00:00:00 tomorrow. Writing today's DAY_OF_MONTH plus one is
        // normalised by the lenient calendar, so on the last day of a month it rolls into the 1st
        // of the next month.
        GregorianCalendar calendar2 = new GregorianCalendar();
        // 设置是第二天也就是有DAY_OF_MONTH上加1
        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.get(Calendar.DAY_OF_MONTH) + 1);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        long time2 = calendar2.getTimeInMillis();
        // Both bounds are strict, so a time exactly equal to either bound returns false.
        if (time > time1 && time < time2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前时间是否是服务器免打扰时间(22:30 -次日 7:30) 22：30～次日7：30 免打扰选项
     * 
     * @param time
     * @return
     */

    public static boolean isBetweenDisturbeTime(long time) {
        // A timestamp of 0 is treated as unset and returns false.
        if (time == 0) {
            return false;
        }
        // Both bounds are built on today's date: 22:30 tonight and 07:30 this morning.
        GregorianCalendar calendar1 = new GregorianCalendar();
        calendar1.set(Calendar.HOUR_OF_DAY, 22);
        calendar1.set(Calendar.MINUTE, 30);
        calendar1.set(Calendar.SECOND, 0);
        long time1 = calendar1.getTimeInMillis();

        GregorianCalendar calendar2 = new GregorianCalendar();
        calendar2.set(Calendar.HOUR_OF_DAY, 7);
        calendar2.set(Calendar.MINUTE, 30);
        calendar2.set(Calendar.SECOND, 0);
        long time2 = calendar2.getTimeInMillis();

        // The OR test covers the span across midnight without building a second date. For example,
        // 23:00 today is after time1 and gives true, 06:00 today is before time2 and gives true,
        // and 12:00 today gives false.
        if (time > time1 || time < time2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取月份
     * */
    public static int getMonthByBirthday(Date birthday) {
        // Returns only the months left over after whole years, ignoring the day of month. Total
        // months are yearGap*12 + monthNow - monthBirth, then % 12. For example, now at year Y
        // month 3 and birth at year Y-2 month 5 give 24+3-5 = 22, and 22 % 12 = 10.
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthday)) {
            throw new IllegalArgumentException("出生日期错误");
        }

        int yearNow = cal.get(Calendar.YEAR); // 当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;// 当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期

        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth; // 计算整岁数
        int moth = age * 12 + monthNow - monthBirth;

        int mothYu = moth % 12;
        if (monthNow == monthBirth) {
            if (dayOfMonthNow < dayOfMonthBirth) {
                age--;
            }
        } else if (monthNow < monthBirth) {
            age--;
        }
        return mothYu;
    }

    /**
     * 是否超过七天
     * 
     * @param before
     *            秒 服务器开始时间
     * @param now
     *            秒 服务器当前时间 相减 得出时间差
     * */
    public static boolean isDelaySevenDay(long before, long now) {
        // The result defaults to true. It becomes false only when both second-timestamps are
        // positive and their difference is under 604800 s (7*24*60*60). For example, before=1000
        // and now=87400 differ by 86400, which is under 604800, so the result is false. A zero or
        // negative value on either side gives true.
        boolean isSend = true;
        if (before > 0 && now > 0) {
            long temp = now - before;

            long offset = 7 * 24 * 60 * 60;
            if (temp < offset) {
                isSend = false;
            }
        }
        return isSend;
    }

    /**
     * 判断是否是今天
     * 
     * @param ms
     *            毫秒
     * */
    public static boolean isDateToday(long ms) {
        // Compares year, month and day-of-month through the deprecated Date getters, which use the
        // default time zone. The time of day is ignored.
        Date date = new Date(ms);

        Date today = new Date();
        if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth()
                && date.getDate() == today.getDate()) {
            return true;
        }

        return false;
    }

    /**
     * Rewrites a view's "y-M-d" text with a zero-padded month and day, hands the result to the
     * listener and then writes it back to the view. Blank text leaves both untouched. The year is
     * not padded, so "1-7-5" becomes "1-07-05".
     */
    @SuppressWarnings("unused")
    private static void formatDate(TextView mView, SelectPickDateListener listener) {

        String date = mView.getText().toString().trim();
        if (!TextUtils.isEmpty(date)) {
            String dataStr = "";
            String monthStr = "";
            String dayStr = "";
            // The text needs at least three '-'-separated integer parts. Fewer parts or
            // non-numeric text throws an unchecked exception.
            String[] strs = date.split("-");
            int year = Integer.valueOf(strs[0]);
            int month = Integer.valueOf(strs[1]);
            int day = Integer.valueOf(strs[2]);
            // Values above 9 are kept as they are; one-digit values get a leading 0, so 7 becomes
            // "07".
            if (month > 9) {
                monthStr = monthStr + month;
            } else {
                monthStr = monthStr + "0" + month;
            }
            if (day > 9) {
                dayStr = dayStr + day;
            } else {
                dayStr = dayStr + "0" + day;
            }
            dataStr = year + "-" + monthStr + "-" + dayStr;
            if (listener != null) {
                listener.onResult(dataStr);
            }
            mView.setText(dataStr);
        }
    }

    /**
     * 格式化时间 毫秒时间戳
     * */
    public static String formatTime2Date(long millisTimes) {

        // Takes milliseconds, unlike the seconds-based formatters below, and renders the full date
        // and time in the default zone.
        Date date = new Date(millisTimes);
        SimpleDateFormat sYearDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sYearDateFormat.format(date);

    }

    /**
     * 时间转化为long
     * 
     * @throws ParseException
     * */
    public static long formatDate2Millis(String date) throws ParseException {
        // Returns midnight at the start of the parsed day in the default zone. parse(String) stops
        // once the pattern is consumed, so trailing time text is ignored. Unparseable text passes
        // the ParseException on to the caller.
        long millis = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = simpleDateFormat.parse(date);
        millis = dt.getTime();

        return millis;
    }

    /**
     * 返回MM月dd日 HH:mm
     * 
     * @param millisTimes
     *            秒
     * */
    public static String formatTime2MMddHHmm(long millisTimes) {

        // The input is in seconds and is scaled to milliseconds before formatting. The Chinese
        // characters are not pattern letters, so they are printed literally.
        Date date = new Date(1000L * millisTimes);
        SimpleDateFormat sYearDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

        return sYearDateFormat.format(date);

    }

    /**
     * 返回yyyy-MM-dd HH:mm
     * 
     * @param millisTimes
     *            秒
     * */
    public static String formatTime2yyMMddHHmm(long millisTimes) {

        // The input is in seconds; the output always includes the four-digit year.
        Date date = new Date(1000L * millisTimes);
        SimpleDateFormat sYearDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return sYearDateFormat.format(date);

    }

    /**
     * Seconds-based entry point to the relative label built by getTimeDiff.
     */
    public static String formatTime(long millisTimes) {

        return getTimeDiff(new Date(1000L * millisTimes));
    }

    /**
     * xxxx-yy-dd hh:mm:ss to xxxx-yy-dd
     * 
     * @param data
     *            xxxx-yy-dd hh:mm:ss of String
     * @return String: xxxx-yy-dd
     */
    public static String formatTime2Date(String data) {
        // Parses and formats with the same date-only pattern. Because parsing stops after the day,
        // a "yyyy-MM-dd HH:mm:ss" string is cut down to its date. Unparseable text yields an empty
        // string after the stack trace is printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = "";
        try {
            Date date = sdf.parse(data);
            s = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Builds text such as "Mar.05 " followed by the year. Calendar.MONTH is 0-based, so case 0 is
     * January, and the day is padded to two digits.
     */
    public static String getTodayDateForShort() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        StringBuffer stringBuffer = new StringBuffer();
        switch (month) {
            case 0:
                stringBuffer.append("Jan.");
                break;
            case 1:
                stringBuffer.append("Feb.");
                break;
            case 2:
                stringBuffer.append("Mar.");
                break;
            case 3:
                stringBuffer.append("Apr.");
                break;
            case 4:
                stringBuffer.append("May.");
                break;
            case 5:
                stringBuffer.append("Jun.");
                break;
            case 6:
                stringBuffer.append("Jul.");
                break;
            case 7:
                stringBuffer.append("Aug.");
                break;
            case 8:
                stringBuffer.append("Sep.");
                break;
            case 9:
                stringBuffer.append("Oct.");
                break;
            case 10:
                stringBuffer.append("Nov.");
                break;
            case 11:
                stringBuffer.append("Dec.");
                break;
        }
        // Days 1-9 get a leading "0" so the day always has two digits.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            stringBuffer.append("0" + day);
        } else {
            stringBuffer.append(day);
        }
        stringBuffer.append(" ");
        stringBuffer.append(calendar.get(Calendar.YEAR));
        return stringBuffer.toString();
    }

    /**
     * xxxx-yy-dd hh:mm:ss to hh:mm
     * 
     * @param data
     *            xxxx-yy-dd hh:mm:ss of String
     * @return String: hh:mm
     */
    public static String formatTime2HourMinute(String data) {
        // The input needs at least "yyyy-MM-dd HH:mm"; any seconds after that are ignored because
        // parsing stops once the pattern is consumed. A second formatter re-renders only the hour
        // and minute. A failed parse returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = "";
        try {
            Date date = sdf.parse(data);
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            s = sdf1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 时间后缀表示
     * 
     * @param date
     *            时间
     * @return
     */
    public static String getTimeDiff(Date date) {
        // 此时的时间点
        Calendar cal = Calendar.getInstance();
        // Measures the gap against midnight today. todayTime is the milliseconds elapsed since
        // 00:00:00, at seconds precision. diff <= todayTime means the moment is today and gives
        // "HH:mm". The next 24 hours give "昨天 HH:mm", each further 24-hour bucket gives a weekday
        // name, and anything older than six days before midnight gives the full year-month-day
        // form.
        Date dnow = cal.getTime();

        // 时间差
        long diff = dnow.getTime() - date.getTime();

        // 此时是周几
        int week = cal.get(Calendar.DAY_OF_WEEK);

        // 今天已经过去的毫秒数
        long todayTime = Long.parseLong(new SimpleDateFormat("HH").format(dnow.getTime())) * 60 * 60 * 1000
                + Long.parseLong(new SimpleDateFormat("mm").format(dnow.getTime())) * 60 * 1000
                + Long.parseLong(new SimpleDateFormat("ss").format(dnow.getTime())) * 1000;
        // Chinese characters in these patterns are not pattern letters, so SimpleDateFormat prints
        // them literally.
        SimpleDateFormat sdf = null;
        // 24*60*60*1000*6 is 518400000, which fits in int, so the int products are exact before
        // the long todayTime is added.
        if (diff > 24 * 60 * 60 * 1000 * 6 + todayTime) {
            sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        } else if (diff > 24 * 60 * 60 * 1000 * 5 + todayTime) {
            // The k-th threshold selects a moment k+1 calendar days back, so its weekday is
            // DAY_OF_WEEK minus (k+1). That can fall to -5..0, which getWeek(int) maps back. For
            // example, on a Tuesday (3) this bucket is six days back, and 3-6 = -3 gives 星期三.
            sdf = new SimpleDateFormat(getWeek(week - 6) + " HH:mm");
        } else if (diff > 24 * 60 * 60 * 1000 * 4 + todayTime) {
            sdf = new SimpleDateFormat(getWeek(week - 5) + " HH:mm");
        } else if (diff > 24 * 60 * 60 * 1000 * 3 + todayTime) {
            sdf = new SimpleDateFormat(getWeek(week - 4) + " HH:mm");
        } else if (diff > 24 * 60 * 60 * 1000 * 2 + todayTime) {
            sdf = new SimpleDateFormat(getWeek(week - 3) + " HH:mm");
        } else if (diff > 24 * 60 * 60 * 1000 * 1 + todayTime) {
            sdf = new SimpleDateFormat(getWeek(week - 2) + " HH:mm");
        } else if (diff > todayTime) {
            sdf = new SimpleDateFormat("昨天 HH:mm");
        } else {
            sdf = new SimpleDateFormat("HH:mm");
        }

        // A future moment has a negative diff, fails every threshold and shows only "HH:mm".
        return sdf.format(date.getTime());
    }

    /**
     * 根据秒返回 类似 07-15 13:00 或者 2015-07-15 13:00
     * 
     * @param millisTimes
     *            秒
     * @return
     */
    public static String getTimeString(long millisTimes) {

        // The input is in seconds and is scaled to milliseconds.
        return newTimeFormat(new Date(millisTimes * 1000));
    }

    /**
     * Omits the year when the moment falls in the current calendar year, giving "MM-dd HH:mm", and
     * otherwise prints "yyyy-MM-dd HH:mm". The current year must be read before setTime overwrites
     * the Calendar.
     */
    private static String newTimeFormat(Date date) {
        Calendar calendar = Calendar.getInstance();
        int currentTime = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        int time = calendar.get(Calendar.YEAR);
        SimpleDateFormat sdf;
        if (time == currentTime) {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return sdf.format(date);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday) to Chinese weekday names. It
     * also accepts those values minus 7 (-5..0), which getTimeDiff produces when subtracting days.
     * Sunday has no negative twin because -6 is never passed. Any other value returns an empty
     * string.
     */
    private static String getWeek(int week) {
        String str = "";

        if (week == 1) {
            str = "星期日";
        } else if (week == 2 || week == -5) {
            str = "星期一";
        } else if (week == 3 || week == -4) {
            str = "星期二";
        } else if (week == 4 || week == -3) {
            str = "星期三";
        } else if (week == 5 || week == -2) {
            str = "星期四";
        } else if (week == 6 || week == -1) {
            str = "星期五";
        } else if (week == 7 || week == 0) {
            str = "星期六";
        }

        return str;
    }

    /**
     * 将传进来的年月日进行判断是否是未来的日期.isFuture=true;未来 false:反之
     * 
     * @param year
     * @param monthOfYear
     *            0-11
     * @param dayOfMonth
     * @return
     */
    public static Boolean isFuture(int year, int monthOfYear, int dayOfMonth) {
        // Compares dates as yyyyMMdd integers built by zero-padding the month and day. For
        // four-digit years, the integer order then matches calendar order. For example, year 1234,
        // monthOfYear 6 and day 5 become 12340705.
        SimpleDateFormat sYearDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        String todayYear = sYearDateFormat.format(new Date());
        SimpleDateFormat sMonthDateFormat = new SimpleDateFormat("MM", Locale.getDefault());
        String todayMonth = sMonthDateFormat.format(new Date());
        SimpleDateFormat sDayDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        String todayDay = sDayDateFormat.format(new Date());

        String n1 = String.valueOf(year);

        int month = monthOfYear + 1;
        if (month > 9) {
            n1 += month;
        } else {
            n1 += "0" + month;
        }
        if (dayOfMonth > 9) {
            n1 += dayOfMonth;
        } else {
            n1 += "0" + dayOfMonth;
        }
        // The comparison is strict, so today itself is not reported as future.
        if (Integer.parseInt(n1) > Integer.parseInt(todayYear + todayMonth + todayDay)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将传进来的年月日进行判断是否是未来的日期。isFuture=true;未来 false:反之
     * 
     * @param str
     *            日期 （年-月-日）
     * @return
     */
    public static Boolean isFuture(String str) {
        // In this overload the month in the text is 1-12, so it is turned into monthOfYear 0-11
        // before being incremented below. So "2015-07-05" is compared as 20150705.
        String[] strs = str.split("-");
        // The text needs at least three numeric '-'-separated parts; otherwise an unchecked
        // exception is thrown.
        int year = Integer.valueOf(strs[0]);
        int monthOfYear = Integer.valueOf(strs[1]) - 1;
        int dayOfMonth = Integer.valueOf(strs[2]);

        // From here on, the steps are the same as the int overload's digit-string comparison.
        SimpleDateFormat sYearDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        String todayYear = sYearDateFormat.format(new Date());
        SimpleDateFormat sMonthDateFormat = new SimpleDateFormat("MM", Locale.getDefault());
        String todayMonth = sMonthDateFormat.format(new Date());
        SimpleDateFormat sDayDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        String todayDay = sDayDateFormat.format(new Date());

        String n1 = String.valueOf(year);

        int month = monthOfYear + 1;
        if (month > 9) {
            n1 += month;
        } else {
            n1 += "0" + month;
        }
        if (dayOfMonth > 9) {
            n1 += dayOfMonth;
        } else {
            n1 += "0" + dayOfMonth;
        }
        if (Integer.parseInt(n1) > Integer.parseInt(todayYear + todayMonth + todayDay)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将传进来的年月日进行判断是否早于当前日期.isLater=true;之前 false:反之
     * 
     * @param year
     * @param monthOfYear
     *            0-11
     * @param dayOfMonth
     * @return
     */
    public static Boolean isLater(int year, int monthOfYear, int dayOfMonth) {
        // Uses the same yyyyMMdd integer build as isFuture but with a strict <, so it returns true
        // only for dates before today and false for today.
        SimpleDateFormat sYearDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        String todayYear = sYearDateFormat.format(new Date());
        SimpleDateFormat sMonthDateFormat = new SimpleDateFormat("MM", Locale.getDefault());
        String todayMonth = sMonthDateFormat.format(new Date());
        SimpleDateFormat sDayDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        String todayDay = sDayDateFormat.format(new Date());

        String n1 = String.valueOf(year);

        int month = monthOfYear + 1;
        if (month > 9) {
            n1 += month;
        } else {
            n1 += "0" + month;
        }
        if (dayOfMonth > 9) {
            n1 += dayOfMonth;
        } else {
            n1 += "0" + dayOfMonth;
        }
        if (Integer.parseInt(n1) < Integer.parseInt(todayYear + todayMonth + todayDay)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Today's date as "yyyy-MM-dd" in the default zone; traslateFormat uses this as its prefix.
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(c.getTime());
    }

    /**
     * Gets midnight of the previous day from creatCalendarBackData (all time fields 0, offset -1)
     * and keeps only the date part.
     */
    public static String getYesterDay() {
        Date date = creatCalendarBackData(0, 0, 0, 0, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Reassigns sdf to a second formatter that keeps only month and day. Parse errors pass to the
     * caller.
     */
    public static String formatDate2MMdd(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(time);
        sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(date);
    }

    /**
     * Prefixes a label string resource with one entry of a string-array resource, indexed by
     * DAY_OF_WEEK-1 (Sunday first), so the array needs at least seven entries. If the text does
     * not parse, the stack trace is printed and the Calendar keeps the current time, so today's
     * weekday is used.
     */
    static String getWeek(String pTime) {
        String Week = SylalinApplication.getApplication().getString(R.string.tab01_message_list_time_week);
        String[] xLableValues = SylalinApplication.getApplication().getResources()
                .getStringArray(R.array.weight_week_values);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK is always 1-7, so exactly one of the seven checks appends an entry.
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += xLableValues[0];
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += xLableValues[1];
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += xLableValues[2];
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += xLableValues[3];
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += xLableValues[4];
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += xLableValues[5];
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += xLableValues[6];
        }

        return Week;
    }

    // 格式化时间 返回日期 格式：yyyy年MM月dd日 , 如：2013年11月12日
    public static String getCurrentDate(long time) {
        // The input is in milliseconds. The Chinese characters in the pattern are printed
        // literally.
        Date date = new Date(time);
        SimpleDateFormat sYearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return sYearDateFormat.format(date);
    }

    // 传入服务器返回的创建日期与当前日期做时间差 返回相隔时间的描述
    public static String getSpanTime(String date) {
        // Buckets by whole 24-hour spans elapsed since the parsed time (seconds divided by 86400).
        // Seven or more spans give "yy-M-d", 2-6 give a weekday label from getWeek(String), 1
        // gives the "yesterday" string resource, and anything else, including future times, gives
        // "HH:mm". Because spans are counted rather than calendar days, 30 hours ago is labelled
        // yesterday.
        String result = "";
        try {
            // An empty string fails to parse, and the catch leaves the result empty.
            Date compareDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            long now = System.currentTimeMillis();
            if (TextUtils.isEmpty(date)) {
                result = "";
            } else {
                long time = compareDate.getTime();

                long leftTime = (now - time) / 1000;
                @SuppressWarnings("unused")
                long min = leftTime % 3600 / 60;
                @SuppressWarnings("unused")
                long hours = leftTime / 3600;
                // Integer division truncates, so 172799 s gives day 1 and 172800 s gives day 2.
                long day = leftTime / 86400;
                if (day >= 7) {
                    result = new SimpleDateFormat("yy-M-d").format(compareDate);
                } else if (day >= 2 && day < 7) {
                    result = getWeek(date);
                } else if (day < 2 && day >= 1) {
                    result = SylalinApplication.getApplication()
                            .getString(R.string.tab01_message_list_time_yesterday);
                } else {
                    result = new SimpleDateFormat("HH:mm").format(compareDate);
                }
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    // 精确到时间
    public static String getAccurateSpanTime(String date) {
        // Uses the same day buckets as getSpanTime, but appends getAccurateTime's 12-hour text to
        // every label and prints a four-digit year.
        String result = "";
        try {
            Date compareDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            long now = System.currentTimeMillis();
            if (TextUtils.isEmpty(date)) {
                result = "";
            } else {
                long time = compareDate.getTime();

                long leftTime = (now - time) / 1000;
                @SuppressWarnings("unused")
                long min = leftTime % 3600 / 60;
                @SuppressWarnings("unused")
                long hours = leftTime / 3600;
                long day = leftTime / 86400;
                // getAccurateTime splits the raw string at its first space, so the hour and minute
                // come from the text rather than from the parsed Date.
                String accurateTime = getAccurateTime(date);
                if (day >= 7) {
                    result = new SimpleDateFormat("yyyy-M-d").format(compareDate) + " " + accurateTime;
                } else if (day >= 2 && day < 7) {
                    result = getWeek(date) + " " + accurateTime;
                } else if (day < 2 && day >= 1) {
                    result = SylalinApplication.getApplication()
                            .getString(R.string.tab01_message_list_time_yesterday) + " " + accurateTime;
                } else {
                    result = accurateTime;
                }
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    /**
     * Finer buckets for elapsed time. 30 or more days give the full date, 7-29 give 一周前, 1-6 give
     * N天前, then whole hours, then minutes, and otherwise 刚刚. For example, 5000 s gives hour 1 and
     * "1小时前", 90 s gives minute 1 and "1分钟前", and 30 s gives 刚刚. Future times also give 刚刚.
     */
    public static String getCommentTime(String date) {
        String result = "";
        try {
            Date compareDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            long now = System.currentTimeMillis();
            if (TextUtils.isEmpty(date)) {
                result = "刚刚";
            } else {
                long time = compareDate.getTime();
                long leftTime = (now - time) / 1000;
                long minute = leftTime % 3600 / 60;
                long hour = leftTime / 3600;
                long day = leftTime / 86400;
                if (day >= 30) {
                    result = new SimpleDateFormat("yyyy-MM-dd").format(compareDate);
                } else if (day >= 7 && day < 30) {
                    result = "一周前";
                } else if (day > 0 && day < 7) {
                    result = day + "天前";
                } else if (hour > 0) {
                    result = hour + "小时前";
                } else if (minute > 0) {
                    result = minute + "分钟前";
                } else {
                    result = "刚刚";
                }
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Turns the "HH:mm" after the first space into a period word plus padded 12-hour text. Hours
     * 0-5 give 凌晨, 6-11 give 上午, 12-17 give 下午 and 18 or more give 晚上. For example, "x 14:05:00"
     * becomes "下午02 : 05". Text without a space throws.
     */
    public static String getAccurateTime(String date) {
        String sourceStrArray[] = date.split(" ");
        String resStrArray[] = sourceStrArray[1].split(":");
        int hour = Integer.parseInt(resStrArray[0]);
        int minuer = Integer.parseInt(resStrArray[1]);
        String resMin = String.valueOf(minuer);
        String resHour = "";
        if (minuer < 10) {
            resMin = "0" + minuer;
        }
        StringBuilder builder = new StringBuilder();
        if (hour >= 0 && hour < 6) {
            builder.append("凌晨");
            // Hours in this branch are below 6, so always prefixing "0" yields two digits.
            resHour = "0" + hour;
        } else if (hour >= 6 && hour < 12) {
            builder.append("上午");
            if (hour < 10) {
                resHour = "0" + hour;
            } else {
                resHour = String.valueOf(hour);
            }
        } else if (hour >= 12 && hour < 18) {
            // Subtracting 12 gives the 12-hour form; the result is below 10 throughout this
            // branch, so it is always padded.
            builder.append("下午");
            if (hour - 12 < 10) {
                resHour = "0" + (hour - 12);
            } else {
                resHour = String.valueOf(hour - 12);
            }
        } else if (hour >= 18 && hour <= 24) {
            // Evening hours also subtract 12, so 20 becomes "08".
            builder.append("晚上");
            if (hour - 12 < 10) {
                resHour = "0" + (hour - 12);
            } else {
                resHour = String.valueOf(hour - 12);
            }
        }
        builder.append(resHour);
        builder.append(" : ");
        builder.append(resMin);
        return builder.toString();
    }

    /**
     * Midnight at the start of today in the default zone, in milliseconds. All four sub-day fields
     * are cleared, including MILLISECOND.
     */
    public static long getStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // 格式：yyyy-MM-dd
    public static String transferLongToDate(long millSec) {
        // The input is in milliseconds; only the date part is printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * date is pre-filled with new Date(), so a parse failure returns the current time after the
     * stack trace is printed.
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static long getTimeStamp() {
        Date date = new Date();
        return date.getTime();
    }

    // 返回距离开始的剩余时间 如：一个月、3天、5小时、20分钟
    public static String getOpenClassLeftTime(long milliseconds) {

        // Subtracts device time from the target milliseconds to get seconds, then adds the server
        // difference from PsPushUserData directly to that value. Buckets: 30 or more days give
        // 一个月, 1-29 days give N天, 1-23 hours give hours rounded up when minutes are left over,
        // under an hour gives minutes, and otherwise 1分钟. For example, 7500 s gives hour 2 and
        // minute 5, and so "3小时".
        long now = System.currentTimeMillis();
        long leftTime = (milliseconds - now) / 1000 + PsPushUserData.getServerDifferenceTime();

        long minute = leftTime % 3600 / 60;
        long hour = leftTime / 3600;
        long day = leftTime / 86400;
        String result;
        if (day >= 30) {
            result = "一个月";
        } else if (day > 0 && day < 30) {
            result = day + "天";
        } else if (hour > 0 && hour < 24) {
            // minute comes from % 3600 / 60, so it is always below 60 and only minute > 0 matters.
            // Twenty-three hours is not rounded up, so this bucket never reads 24. Left-over
            // seconds alone do not round, so 7230 s gives "2小时".
            if (minute > 0 && minute < 60) {
                if (hour == 23) {
                    result = (int) hour + "小时";
                } else {
                    result = (int) (hour + 1) + "小时";
                }
            } else {
                result = (int) hour + "小时";
            }
        } else if (minute > 0) {
            result = (int) minute + "分钟";
        } else {
            // Zero, sub-minute and already-passed targets all show 1分钟.
            result = "1分钟";
        }

        return result;
    }

    /**
     * Returns a new Date moved one day earlier through Calendar.add, which crosses month and year
     * boundaries, so the 1st becomes the last day of the previous month.
     */
    public static Date getNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);// 减一天
        Date d = calendar.getTime();
        return d;
    }

    /**
     * Prepends today's "yyyy-MM-dd" and a space to the trimmed time text, so " 08:30 " becomes
     * today's date plus " 08:30".
     */
    public static String traslateFormat(String time) {
        // 补全字符串格式 为了精确到时间
        return getCurrentDate() + " " + time.trim();
    }

    // 格式化时间 返回日期时间 格式：yyyy-MM-dd HH:mm, 如：2013-11-12 11:33
    public static String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = dateFormat.format(date);
        return time;
    }

    // 获取当前的小时
    public static String getCurrentHours() {
        // Returns the 24-hour hour without padding, so nine o'clock gives "9".
        Calendar c = Calendar.getInstance();
        return String.valueOf(c.get(Calendar.HOUR_OF_DAY));
    }

    // 传入与服务器的时间差 为了 返回秒 便于判断 1970年至今的总秒数 与 创建推送的时间差 来判断是否大于几分钟发送
    public static boolean sendingTimes(long createTime, int mins) {
        // Server-adjusted now in seconds minus createTime must strictly exceed mins*60. With mins
        // 5, exactly 300 s returns false and 301 s returns true.
        long nowTime = System.currentTimeMillis() / 1000 + PsPushUserData.getServerDifferenceTime();
        if ((nowTime - createTime) > mins * 60) {
            return true;
        } else {
            return false;
        }
    }

    // 返回小时与分钟
    public static String getHourMin(long createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // createTime is a long, so 1000 * createTime is computed in long arithmetic when
        // converting seconds to milliseconds.
        Date date = new Date(1000 * createTime);
        return sdf.format(date);
    }

    // 返回yyyy.mm.dd
    public static String getPointTime(long createTime) {
        // The input is in seconds. Dots are not pattern letters, so they print literally between
        // the parts.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(1000 * createTime);
        return sdf.format(date);
    }

    // 返回两个秒级时间戳相差的天数
    public static int twoTimeDifference(long now, long pre) {
        // Uses the absolute difference, so argument order does not matter. Whole days are
        // truncated, so 172799 s gives 1.
        return (int) (Math.abs(now - pre) / 86400);
    }

    /**
     * 创建calendar 是当前日期 偏移 offDay天的日期 hour为0-24的时分秒，
     */
    public static long creatCalendarBactMillis(int hour, int second, int miniute, int millis, int offDay) {
        // The parameter order is hour, second, minute, millis, so second comes before minute. The
        // day offset goes through DAY_OF_MONTH and is normalised by the lenient calendar, so
        // offDay -1 on the 1st lands on the previous month's last day. For example, (0,0,0,0,1)
        // gives tomorrow's midnight in milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offDay);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MINUTE, miniute);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTimeInMillis();
    }

    /**
     * 创建calendar 是当前日期 偏移 offDay天的日期 hour为0-24的时分秒，
     * 
     * @return
     */
    public static Date creatCalendarBackData(int hour, int second, int miniute, int millis, int offDay) {
        // Same steps as creatCalendarBactMillis but returns a Date; getYesterDay calls it with
        // offset -1 and all time fields 0.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offDay);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MINUTE, miniute);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTime();
    }

    /**
     * 根据当前时间 生成该日期的 0：0：0 时间
     * */
    public static long createStartCalendarBackMillor(long millor) {
        // Truncates any millisecond timestamp to 00:00:00.000 of its own day in the default zone,
        // so a moment at 15:20 maps to that day's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millor);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
