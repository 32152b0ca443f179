/*
 * Decides which meal check-in window (breakfast, lunch or dinner) applies to the current time,
 * using fixed millisecond offsets from the day start given by DateUtils.getStartTime.
 * setIsSignTime raises a shared flag in PsPushUserData once the day changes or the window of the
 * last check-in has ended, and getSignTimeType and getIsSignTimeStarted read that flag before
 * looking at the clock. getSupplementTime, checkMenuRange and findDakaType build absolute windows
 * for today and yesterday and encode the usable ones as bit codes.
 */
package com.sylalin.app.utils.system;

import com.sylalin.app.push.PsPushUserData;
import com.ixnefen.app.sdk.utancommon.log.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SignTimeUtils {


    public static final String TODAY_TIME = "today";
    public static final String YESTERDAY_TIME = "yesterday";

    //默认早餐开始时间   6点 ——  上午10点
    public static final long BREAKFAST_START_TIME = 60 * 60 * 6 * 1000;
    /**
     * Window bounds are milliseconds after day start: breakfast runs from 21,600,000 (6 h) to
     * 36,000,000 (10 h).
     */
    public static final long BREAKFAST_END_TIME = 60 * 60 * 10 * 1000;

    //默认午餐餐开始时间  上午11点  —— 下午2点 
    public static final long LUNCH_START_TIME = 60 * 60 * 11 * 1000;
    public static final long LUNCH_END_TIME = 60 * 60 * 14 * 1000;

    //默认是晚餐开始、结束时间  —— 下午5点半  —— 晚上8点 
    public static final long DINNER_START_TIME = (60 * 60 * 17 + 30 * 60) * 1000;
    /**
     * Dinner runs from 63,000,000 ms (17 h 30 min) to 72,000,000 ms (20 h).
     */
    public static final long DINNER_END_TIME = 60 * 60 * 20 * 1000;

    //无打卡信息
    public static final int SIGN_TYPE_NONE = 10;
    //早餐
    public static final int SIGN_TYPE_BREAKFAST = 11;
    //午餐
    public static final int SIGN_TYPE_LUNCH = 12;
    //晚餐
    public static final int SIGN_TYPE_DINNER = 13;

    /**
     * Meal selectors taken by getSupplementTime and, as 1 to 3, by checkMenuType.
     */
    public static final int BREAKFAST = 1;
    public static final int LUNCHER = 2;
    public static final int DINNER = 3;


    //周期结束后显示教练饮食计划时的类型
    public static final int MEAL_SIGN_TYPE_COACH = 81;
    //周期结束 ,用户没有上传体脂，但是已经工作   显示无教练课程提醒
    public static final int MEAL_SIGN_TYPE_USER_NO_CLASS = 82;
    //周期结束 ,用户没有上传体脂，如果没有工作  显示暂未付款信息
    public static final int MEAL_SIGN_TYPE_USER_UN_PAY = 83;
    //周期结束 ,用户没有上传体脂，如果没有工作  显示普通饮食计划
    public static final int MEAL_SIGN_TYPE_USER_NORMAL = 84;
    
    
    /**
     * Each code has a meal bit (1, 2 or 4); the TODAY_* set adds 16, the same bit checkTimeType
     * returns for day 2.
     */
    public static int YESTERDAY_BREAKFAST = 1;
    public static int YESTERDAY_LUNCHER = 2;
    public static int YESTERDAY_DINNER = 4;

    public static int TODAY_BREAKFAST = 17;
    public static int TODAY_LUNCHER = 18;
    public static int TODAY_DINNER = 20;

    /**
     * 根据上次打卡时间判断是否重新进入打卡时间
     */
    public static void setIsSignTime() {
        //打卡时间打完
        long nowTime = System.currentTimeMillis();
        long startTime = DateUtils.getStartTime();
        long lastTime = PsPushUserData.getSignLasttime();
        // A negative stored time skips the check and leaves the flag as it is; this method only
        // ever sets the flag to true.
        if (lastTime < 0) {
            return;
        }

        // Days are compared as yyyy-MM-dd strings in the default time zone, so a last check-in on
        // any earlier date reopens check-in at once.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

        long lastResult = lastTime - startTime;

        long nowResult = nowTime - startTime;

        String nowDay = day.format(nowTime);
        String lastDay = day.format(lastTime);
        L.d("-----打卡开时间 " + nowDay + "  ==" + lastDay);
        L.d("-----打卡开时间 " + nowTime + "  ==" + lastTime + "  == " + lastResult + " == " + nowResult);
        // Otherwise, if the last check-in fell inside a meal window (inclusive bounds), the flag
        // rises only once now is past that window's end: 8:00 (28,800,000) then now at 10:30
        // (37,800,000) exceeds 36,000,000 and reopens. A last check-in outside every window
        // changes nothing.
        if (!nowDay.equals(lastDay)) {
            PsPushUserData.setIsDakaTime(true);
        } else if (lastResult >= BREAKFAST_START_TIME && lastResult <= BREAKFAST_END_TIME) {
            L.d("11111111 " + (nowResult - BREAKFAST_END_TIME));
            if (nowResult > BREAKFAST_END_TIME) {
                PsPushUserData.setIsDakaTime(true);
            }

        } else if (lastResult >= LUNCH_START_TIME && lastResult <= LUNCH_END_TIME) {
            L.d("2222222 " + (nowResult - BREAKFAST_END_TIME));
            if (nowResult > LUNCH_END_TIME) {
                PsPushUserData.setIsDakaTime(true);
            }

        } else if (lastResult >= DINNER_START_TIME && lastResult <= DINNER_END_TIME) {

            L.d("3333333 " + (nowResult - BREAKFAST_END_TIME));
            if (nowResult > DINNER_END_TIME) {
                PsPushUserData.setIsDakaTime(true);
            }

        }

    }


    /**
     * 获取更当前时间相差早餐 | 午餐 |晚餐时间
     *
     * @return
     */
    public static int getSignTimeType() {
        // Without the flag the clock is not consulted and SIGN_TYPE_NONE comes back.
        if (PsPushUserData.getIsDakaTime()) {
            return checkSignTime();
        } else {
            return SIGN_TYPE_NONE;
        }
    }

    /**
     * 检查当前时间段
     *
     * @return
     */
    public static int checkSignTime() {
        long nowTime = System.currentTimeMillis();
        long startTime = DateUtils.getStartTime();

        long resultTime = nowTime - startTime;

        // Bounds are strict, so exactly 6:00 or 10:00, and the gaps 10–11, 14–17:30 and after
        // 20:00, all give SIGN_TYPE_NONE; 12:00 (43,200,000) gives SIGN_TYPE_LUNCH.
        if (resultTime > BREAKFAST_START_TIME && resultTime < BREAKFAST_END_TIME) {
            return SIGN_TYPE_BREAKFAST;
        } else if (resultTime > LUNCH_START_TIME && resultTime < LUNCH_END_TIME) {
            return SIGN_TYPE_LUNCH;
        } else if (resultTime > DINNER_START_TIME && resultTime < DINNER_END_TIME) {

            return SIGN_TYPE_DINNER;
        } else {
            return SIGN_TYPE_NONE;
        }

    }


    /**
     * 大餐式 完成后，点击首页 某餐次饮食图片在餐次时间段内显示对应的计划tip
     *
     * @return
     */
    public static int getDialogCenterShowType() {

        //打卡时间打完

        long nowTime = System.currentTimeMillis();
        long startTime = DateUtils.getStartTime();
        long resultTime = nowTime - startTime;

        // After 10:00 up to 14:00 inclusive gives lunch and after 14:00 up to 20:00 gives dinner;
        // anything up to 10:00 or after 20:00 gives breakfast. 15:00 (54,000,000) lands on dinner.
        if (resultTime > BREAKFAST_END_TIME && resultTime <= DINNER_END_TIME) {
            if (resultTime > BREAKFAST_END_TIME && resultTime <= LUNCH_END_TIME) {
                return SIGN_TYPE_LUNCH;
            } else if (resultTime > LUNCH_END_TIME && resultTime <= DINNER_END_TIME) {
                return SIGN_TYPE_DINNER;
            } else {
                return SIGN_TYPE_NONE;
            }
        } else {
            return SIGN_TYPE_BREAKFAST;
        }

    }

    /**
     * 获取当前打卡时间段打卡情况 如果可以直接提交 , 如果可以提交补卡申请
     *
     * @return
     */
    public static int getIsSignTimeStarted() {


        long nowTime = System.currentTimeMillis();
        long startTime = DateUtils.getStartTime();
        long resultTime = nowTime - startTime;

        // With the flag set, the time before 6:00 or after 20:00 returns breakfast, the 10–11 gap
        // returns lunch and the 14–17:30 gap returns dinner, which is the next meal each time;
        // inside a window or on an exact boundary the result is SIGN_TYPE_NONE.
        if (PsPushUserData.getIsDakaTime()) {
            //在早餐 、 午餐 、晚餐打完 
            if (resultTime < BREAKFAST_START_TIME || resultTime > DINNER_END_TIME) {
                return SIGN_TYPE_BREAKFAST;
            }

            //打卡时间打完
            if ((resultTime > BREAKFAST_END_TIME && resultTime < LUNCH_START_TIME)) {
                return SIGN_TYPE_LUNCH;
            } else if ((resultTime > LUNCH_END_TIME && resultTime < DINNER_START_TIME)) {
                return SIGN_TYPE_DINNER;
            }
        }
        return SIGN_TYPE_NONE;
    }


    /**
     * 时间打卡范围
     *
     * @param type
     * @return
     */
    public static long[] getSupplementTime(int type, String time) {

        long startTime = 0;
        // A time string other than TODAY_TIME or YESTERDAY_TIME leaves startTime at 0, so the
        // offsets are added to the epoch itself.
        if (TODAY_TIME.equals(time)) {
            startTime = DateUtils.creatCalendarBactMillis(0, 0, 0, 0, 0);
        } else if (YESTERDAY_TIME.equals(time)) {

            startTime = DateUtils.creatCalendarBactMillis(0, 0, 0, 0, -1);
        }

        long[] eatTime = new long[2];

        // Returns {start, end} in absolute milliseconds for the chosen meal; a type other than 1
        // to 3 returns null.
        if (type == BREAKFAST) {
            eatTime[0] = (startTime + BREAKFAST_START_TIME);
            eatTime[1] = (startTime + BREAKFAST_END_TIME);
        } else if (type == LUNCHER) {
            eatTime[0] = (startTime + LUNCH_START_TIME);
            eatTime[1] = (startTime + LUNCH_END_TIME);
        } else if (type == DINNER) {
            eatTime[0] = (startTime + DINNER_START_TIME);
            eatTime[1] = (startTime + DINNER_END_TIME);

        } else {
            return null;
        }

        return eatTime;

    }


    public static int checkMenuRange(long[] nowPeriodRange, long nowTime, long preTime, int time, int day) {
        // ORs the meal bit with the day bit: breakfast on day 2 gives 1 | 16 = 17, and lunch on
        // day 1 gives 2 | 0 = 2.
        return checkMenuType(nowPeriodRange, nowTime, preTime, time) | checkTimeType(day);


    }

    /**
     * @param nowPeriodRange 当前餐次时间
     * @param nowTime
     * @param preTime        24小时前的时间
     * @param time
     * @return
     */
    public static int checkMenuType(long[] nowPeriodRange, long nowTime, long preTime, int time) {
        // A meal counts when now is not past the window end, or when the window began before
        // preTime, more than 24 hours ago. Dinner maps to 4 rather than DINNER so the three
        // results are distinct bits, and any other time gives 0.
        if (nowTime <= nowPeriodRange[1] || nowPeriodRange[0] < preTime) {
            if (time == 1) {
                return BREAKFAST;
            } else if (time == 2) {
                return LUNCHER;
            } else if (time == 3) {
                return 4;
            }
        }

        return 0;
    }


    /**
     * Day 1 and any value other than 2 add nothing; day 2 adds bit 16.
     */
    public static int checkTimeType(int time) {
        if (time == 1) {
            return 0;
        } else if (time == 2) {
            return 16;
        }

        return 0;
    }

    /**
     * 获取时间段
     *
     * @return
     */
    public static List<long[]> getTodayDakaRange() {
        // Entries are ordered breakfast, lunch, dinner to match the i - 1 indexing in
        // findDakaType.
        List<long[]> todayMenu = new ArrayList<long[]>();
        todayMenu.add(getSupplementTime(BREAKFAST, TODAY_TIME));
        todayMenu.add(getSupplementTime(LUNCHER, TODAY_TIME));
        todayMenu.add(getSupplementTime(DINNER, TODAY_TIME));

        return todayMenu;
    }

    public static List<long[]> getYesterdayDakaRange() {
        List<long[]> yesterdayMenu = new ArrayList<long[]>();
        yesterdayMenu.add(getSupplementTime(BREAKFAST, YESTERDAY_TIME));
        yesterdayMenu.add(getSupplementTime(LUNCHER, YESTERDAY_TIME));
        yesterdayMenu.add(getSupplementTime(DINNER, YESTERDAY_TIME));

        return yesterdayMenu;
    }

    public static List<Integer> findDakaType() {
        List<Integer> type = new ArrayList<Integer>();
        long nowTime = System.currentTimeMillis();
        // preTime lies exactly 86,400,000 ms (24 h) before now and is shared by all six checks.
        long longtime = 24 * 60 * 60 * 1000;

        long preTime = nowTime - longtime;
        List<long[]> todayMenu = getTodayDakaRange();

        List<long[]> yesterday = getYesterdayDakaRange();

        // For each meal 1 to 3, today's window is checked with day 1 and then yesterday's with day
        // 2, and nonzero codes are appended in that order; at 12:00, today's lunch window, ending
        // at 14:00, yields 2.
        for (int i = 1; i <= 3; i++) {

            int result1 = checkMenuRange(todayMenu.get(i - 1), nowTime, preTime, i, 1);
            int result2 = checkMenuRange(yesterday.get(i - 1), nowTime, preTime, i, 2);

            if (result1 != 0) {
                type.add(Integer.valueOf(result1));
            }
            if (result2 != 0) {
                type.add(Integer.valueOf(result2));
            }

        }
        return type;

    }

    /**
     * True only when time is more than 24 hours before now; a time exactly 24 hours old, or newer,
     * returns false.
     */
    public static boolean timeIn24(long time) {
        long nowTime = System.currentTimeMillis();
        long longtime = 24 * 60 * 60 * 1000;

        long preTime = nowTime - longtime;

        if (time < preTime) {
            return true;
        }

        return false;
    }


}
