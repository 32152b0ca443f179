/*
 * Static helpers that turn strings into numbers with -1 as the failure value, format decimals and
 * second counts as text, read the stored user weight with a fallback, and cut inclusive index
 * ranges out of point and timestamp lists. No state is kept between calls. Only the weight helper
 * reads shared data, the user record held by PsPushUserData, and the list helpers expect callers
 * to pass indexes that lie inside the list.
 */
package com.sylalin.app.utils.system;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.sylalin.app.push.PsPushUserData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DataUtils {

    /**
     * 
     * 根据输入长度 动态获取位数
     * 
     * @param length
     * @return
     */
    public static String parseFormat(double d, int length) {
        String format = "";
        DecimalFormat df;
        if (d >= 0 && d < 1) {// 小于1
            format += "0.";
            for (int i = 0; i < length; i++) {
                format += "0";
            }
        } else {
            format += "###.";
            for (int i = 0; i < length; i++) {
                format += "0";
            }
        }
        // Every value below 1, negatives included, gets exactly two decimals whatever length is:
        // 0.5 gives "0.50" and -3.2 gives "-3.20". From 1 upward, 12.3456 with length 2 uses
        // "###.00" and prints "12.35" under DecimalFormat's default half-even rounding.
        if (d < 1) {
            df = new DecimalFormat("0.00");
        } else {
            df = new DecimalFormat(format);
        }

        String result = df.format(d);
        return result;
    }

    /**
     * 讲String类型转化成double类型
     * 
     * @param s
     * @return
     */
    public static double transformatDouble(String s) {
        // Null or unparsable input is swallowed and yields -1, so a caller cannot tell it from a
        // real -1; unlike the int, long and float versions, nothing is logged.
        double temp = -1;
        try {
            temp = Double.valueOf(s);
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * Integer.valueOf rejects decimals such as "2.5" and values outside the int range; these, like
     * null, return -1 with the stack trace printed.
     */
    public static int transformatInt(String s) {

        int temp = -1;

        try {
            temp = Integer.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static long transformatLong(String s) {
        long temp = -1;

        try {
            temp = Long.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Bad input returns -1, while numbers too large for a float parse to Infinity instead of
     * failing.
     */
    public static float transformatFloat(String s) {
        float temp = -1;

        try {
            temp = Float.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 传入秒数，返回时间字符串
     * 
     * @param time
     * @return
     */
    public static String parstTime(int time) {
        // Splits seconds by integer division, with the quotient only held in a float: 3725 gives 1
        // h with 125 left, then 2 min and 5 s, so "01:02:05". Each part is zero-padded to two
        // digits, but hours have no cap, so 360000 seconds prints "100:00:00".
        int hour = 0, min = 0, s = 0;
        float temp = time / 3600;
        if (temp < 1) {

            temp = time / 60;
            if (temp < 1) {
                s = time;
            } else {
                min = (int) temp;
                s = time - min * 60;
            }
        } else {
            hour = (int) temp;
            s = time - hour * 3600;
            temp = s / 60;
            if (temp < 1) {

            } else {
                min = (int) temp;
                s = s - min * 60;
            }

        }
        String strHour = "00";
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = hour + "";
        }

        String strMin = "00";
        if (min < 10) {
            strMin = "0" + min;
        } else {
            strMin = min + "";
        }

        String strS = "00";
        if (s < 10) {
            strS = "0" + s;
        } else {
            strS = s + "";
        }
        String result = strHour + ":" + strMin + ":" + strS;
        return result;
    }

    /**
     * Same split for long input; the quotients pass through float and int casts before being
     * stored back as long.
     */
    public static String parstTime(long time) {
        long hour = 0, min = 0, s = 0;
        float temp = time / 3600;
        if (temp < 1) {

            temp = time / 60;
            if (temp < 1) {
                s = time;
            } else {
                min = (int) temp;
                s = time - min * 60;
            }
        } else {
            hour = (int) temp;
            s = time - hour * 3600;
            temp = s / 60;
            if (temp < 1) {

            } else {
                min = (int) temp;
                s = s - min * 60;
            }

        }
        String strHour = "00";
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = hour + "";
        }

        String strMin = "00";
        if (min < 10) {
            strMin = "0" + min;
        } else {
            strMin = min + "";
        }

        String strS = "00";
        if (s < 10) {
            strS = "0" + s;
        } else {
            strS = s + "";
        }
        String result = strHour + ":" + strMin + ":" + strS;
        return result;
    }

    /**
     * Returns the stored user weight parsed as a float, or 55 whenever that string is empty,
     * cannot be parsed or parses to zero.
     */
    public static float getUserWeight(float default_Weight) {
        float default_weight = default_Weight;
        if (!TextUtils.isEmpty(PsPushUserData.getUser().getWeight())) {
            try {
                default_weight = Float.valueOf(PsPushUserData.getUser()
                        .getWeight());
                if (default_weight == 0) {
                    default_weight = 55;
                }
            } catch (Exception e) {
                default_weight = 55;
                e.printStackTrace();
            }
        } else {
            default_weight = 55;
        }

        return default_weight;
    }

    /**
     * Copies list[startIndex..endIndex] inclusive into a new list, so 2 and 4 give three elements;
     * the Double[] arrays themselves are shared, not copied. Null comes back only for endIndex 0
     * on an empty list, any index outside the list throws IndexOutOfBoundsException, and
     * startIndex above endIndex gives an empty list.
     */
    public static List<Double[]> getPartOfArrayList(int startIndex, int endIndex, List<Double[]> list) {
        List<Double[]> useList = null;
        if (endIndex == 0 && list.size() == 0) {
            useList = null;
        } else {
            useList = new ArrayList<Double[]>();

            for (int i = startIndex; i <= endIndex; i++) {
                useList.add(list.get(i));
            }
        }
        return useList;

    }

    /**
     * Same inclusive slicing, but LatLng takes latitude first, so element 1 becomes latitude and
     * element 0 longitude; stored pairs must be ordered [longitude, latitude].
     */
    public static List<LatLng> getPartOfMapPath(int startIndex, int endIndex, List<Double[]> list) {
        List<LatLng> useList = null;
        if (endIndex == 0 && list.size() == 0) {
            useList = null;
        } else {
            useList = new ArrayList<LatLng>();

            for (int i = startIndex; i <= endIndex; i++) {
                useList.add(new LatLng(list.get(i)[1], list.get(i)[0]));
            }
        }
        return useList;

    }

    /**
     * Same inclusive slicing over Long values, returned as a raw List.
     */
    public static List getPartOfList(int startIndex, int endIndex, List<Long> list) {
        List useList = null;
        if (endIndex == 0 && list.size() == 0) {
            useList = null;
        } else {
            useList = new ArrayList();

            for (int i = startIndex; i <= endIndex; i++) {
                useList.add(list.get(i));
            }
        }
        return useList;

    }
}
