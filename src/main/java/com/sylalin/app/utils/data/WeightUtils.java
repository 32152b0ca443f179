/*
 * Turns body-composition measurements into JSON, chart series and display rows, and supplies the
 * reference thresholds and colour bands that a scale user's readings are judged against. The
 * per-metric standard methods take a SaidUser and choose fixed bands from its sex ("00" or any
 * other code), age, height and weight strings. getSubBodyListEntry pairs each full threshold list
 * with a colour list that has one more entry, then groups eleven SubBodyData entries into five
 * display rows. Those entries come from asset XML read with XmlPullParser, and drawable names in
 * that XML are resolved by reflection. Week and month series are built from "yyyy-MM-dd" day
 * strings, and a day with no stored record gets a zero-valued Weight placeholder.
 */
package com.sylalin.app.utils.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import com.raldenex.ryfibluetoothlibrary.entity.User;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.weight.GraphicData;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.SaidUser;
import database.Weight;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import utan.renyuxian.R;

public class WeightUtils {
    /**
     * Writes the measured metrics of one Weight record under fixed JSON keys; the key for the
     * index value is spelled "ryfitVale", and any reader must use that spelling. JSONObject.put
     * throws only for a null key or a non-finite number, and in that case the catch returns
     * whatever keys were already added.
     */
    public static String getBodyJson(Weight data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("weight", data.getWeight());
            obj.put("bf", data.getBf());
            obj.put("water", data.getWater());
            obj.put("muscle", data.getMuscle());
            obj.put("bone", data.getBone());
            obj.put("bmr", data.getBmr());
            obj.put("sfat", data.getSfat());
            obj.put("infat", data.getInFat());
            obj.put("bodyage", data.getBodyAge());
            obj.put("ryfitVale", data.getRyfitIndex());
            obj.put("bmi", data.getBmi());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Uses the same keys as getBodyJson and adds the owner's height ("shengao"), sex, and an age
     * that DateUtils computes from the stored birthday, so data.getUser() must not be null.
     */
    public static String getWeightDakaJson(WeightDakaData data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("weight", data.getWeight());
            obj.put("bf", data.getBf());
            obj.put("water", data.getWater());
            obj.put("muscle", data.getMuscle());
            obj.put("bone", data.getBone());
            obj.put("bmr", data.getBmr());
            obj.put("sfat", data.getSfat());
            obj.put("infat", data.getInFat());
            obj.put("bodyage", data.getBodyAge());
            obj.put("ryfitVale", data.getRyfitIndex());
            obj.put("bmi", data.getBmi());
            obj.put("shengao", data.getUser().getHeight());
            obj.put("sex", data.getUser().getSex());
            obj.put("realage", DateUtils.getBirthday2Age(data.getUser().getBirthday()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Copies the device user's identity and body fields into a database SaidUser. The sex code
     * comes from PsPushUserData's current user, not from the argument, and is written as "00" for
     * sex 0 and "01" otherwise; the standard methods below compare against "00".
     */
    public static SaidUser transfer2ScalesUser(User user) {
        SaidUser scalesUser = new SaidUser();
        scalesUser.setAccount(user.getAccount());
        scalesUser.setAge(user.getAge());
        scalesUser.setCmdId(user.getCmdId());
        scalesUser.setHeight(user.getHeight());
        scalesUser.setSaidIndex(user.getIndex());
        scalesUser.setNumericalOrder(user.getNumericalOder());
        if (PsPushUserData.getUser().getSex() == 0) {
            scalesUser.setSex("00");
        } else {
            scalesUser.setSex("01");
        }
        return scalesUser;
    }

    /**
     * Returns the three body weights in kg that match BMI 18.5, 24 and 28 at the user's height,
     * which is converted from cm to metres and squared. Example: height "170" gives 1.7² = 2.89,
     * so 53.465, 69.36 and 80.92 format to 53.5, 69.4 and 80.9. The height must be a numeric
     * string, because an empty or null value makes Double.valueOf throw.
     */
    public static List<Float> getWeightStandards(SaidUser user) {
        // Locale.US fixes the decimal separator as '.', which Float.valueOf needs when the
        // formatted text is parsed back; "#.#" rounds to at most one decimal place.
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        List<Float> standards = new ArrayList<Float>();
        String value01 =
                df.format((18.5 * (Math.pow((Double.valueOf(user.getHeight()) / 100), 2))));
        standards.add(Float.valueOf(value01));
        String value02 =
                df.format((24 * (Math.pow((Double.valueOf(user.getHeight()) / 100), 2))));
        standards.add(Float.valueOf(value02));
        String value03 =
                df.format((28 * (Math.pow((Double.valueOf(user.getHeight()) / 100), 2))));
        standards.add(Float.valueOf(value03));
        return standards;
    }

    /**
     * Returns three body-fat percentage thresholds chosen by sex and by whether age is 30 or
     * under. For a 25-year-old with sex "01" the list is 13, 21, 25. The list is empty when sex or
     * age is empty, and a non-numeric age makes Integer.valueOf throw.
     */
    public static List<Float> getBfStandards(SaidUser user) {
        List<Float> standards = new ArrayList<Float>();
        if (!TextUtils.isEmpty(user.getSex()) && !TextUtils.isEmpty(user.getAge())) {
            int age = Integer.valueOf(user.getAge());
            if (user.getSex().equals("00")) { // 女
                if (age <= 30) {
                    standards.add(Float.valueOf(16));
                    standards.add(25f);
                    standards.add(30f);
                } else {
                    standards.add(19f);
                    standards.add(28f);
                    standards.add(30f);
                }
            } else {
                if (age <= 30) {
                    standards.add(13f);
                    standards.add(21f);
                    standards.add(25f);
                } else {
                    standards.add(16f);
                    standards.add(24f);
                    standards.add(25f);
                }
            }
        }
        return standards;
    }

    /**
     * Two fixed thresholds that do not depend on the user; they pair with the three colours from
     * getInfatStandardColors.
     */
    public static List<Float> getInfatStandards() {
        List<Float> standards = new ArrayList<Float>();
        standards.add(9f);
        standards.add(15f);
        return standards;
    }

    /**
     * Two subcutaneous-fat thresholds chosen by sex alone; the list is empty when sex is empty.
     */
    public static List<Float> getSfatStandards(SaidUser user) {
        List<Float> standards = new ArrayList<Float>();
        if (!TextUtils.isEmpty(user.getSex())) {
            if (user.getSex().equals("00")) { // 女
                standards.add(18.5f);
                standards.add(26.7f);
            } else {
                standards.add(8.6f);
                standards.add(16.7f);
            }
        }
        return standards;
    }

    /**
     * Two water-percentage bounds chosen by sex and by the same age-30 split as getBfStandards.
     * For example, sex "00" at age 35 gives 48.1 and 51.5. The list is empty when sex or age is
     * missing.
     */
    public static List<Float> getWaterStandards(SaidUser user) {
        List<Float> standards = new ArrayList<Float>();
        if (!TextUtils.isEmpty(user.getSex()) && !TextUtils.isEmpty(user.getAge())) {
            int age = Integer.valueOf(user.getAge());
            if (user.getSex().equals("00")) { // 女
                if (age <= 30) {
                    standards.add(49.5f);
                    standards.add(52.9f);
                } else {
                    standards.add(48.1f);
                    standards.add(51.5f);
                }
            } else {
                if (age <= 30) {
                    standards.add(53.6f);
                    standards.add(57.0f);
                } else {
                    standards.add(53.3f);
                    standards.add(55.6f);
                }
            }
        }
        return standards;
    }

    /**
     * Two muscle bounds chosen by sex and height band. For "00" the bands are ≤150, 151–160 and
     * >160 cm; for any other code they are ≤160, 161–170 and >170 cm, so a 165 cm "01" user gets
     * 44.0 and 52.4. The height must parse as an integer, so a value such as "170.5" throws here,
     * although getWeightStandards accepts it.
     */
    public static List<Float> getMuscleStandards(SaidUser user) {
        List<Float> standards = new ArrayList<Float>();
        if (!TextUtils.isEmpty(user.getSex()) && !TextUtils.isEmpty(user.getHeight())) {
            int height = Integer.valueOf(user.getHeight());
            if (user.getSex().equals("00")) { // 女
                if (height <= 150) {
                    standards.add(29.1f);
                    standards.add(34.7f);
                } else if (height > 150 && height <= 160) {
                    standards.add(32.9f);
                    standards.add(37.5f);
                } else if (height > 160) {
                    standards.add(36.5f);
                    standards.add(42.5f);
                }
            } else {
                if (height <= 160) {
                    standards.add(38.5f);
                    standards.add(46.5f);
                } else if (height > 160 && height <= 170) {
                    standards.add(44.0f);
                    standards.add(52.4f);
                } else if (height > 170) {
                    standards.add(49.4f);
                    standards.add(59.4f);
                }
            }
        }
        return standards;
    }

    /**
     * Returns one basal-metabolism reference value: an age-band factor multiplied by body weight.
     * Example: sex "01", age 25 and weight "70" give 24.0 × 70 = 1680. An age under 10 matches no
     * band, so the factor stays 0 and the result is 0. The list is empty only when sex or age is
     * missing.
     */
    public static List<Float> getBmrStandards(SaidUser user) {
        List<Float> standards = new ArrayList<Float>();
        float baseValue = 0;
        if (!TextUtils.isEmpty(user.getSex()) && !TextUtils.isEmpty(user.getAge())) {
            int age = Integer.valueOf(user.getAge());
            if (user.getSex().equals("00")) { // 女
                if (age >= 10 && age <= 11) {
                    baseValue = 34.8f;
                } else if (age >= 12 && age <= 14) {
                    baseValue = 29.6f;
                } else if (age >= 15 && age <= 17) {
                    baseValue = 25.3f;
                } else if (age >= 18 && age <= 29) {
                    baseValue = 22.1f;
                } else if (age >= 30 && age <= 49) {
                    baseValue = 21.7f;
                } else if (age >= 50) {
                    baseValue = 20.7f;
                }
            } else {
                if (age >= 10 && age <= 11) {
                    baseValue = 37.4f;
                } else if (age >= 12 && age <= 14) {
                    baseValue = 31.0f;
                } else if (age >= 15 && age <= 17) {
                    baseValue = 27.0f;
                } else if (age >= 18 && age <= 29) {
                    baseValue = 24.0f;
                } else if (age >= 30 && age <= 49) {
                    baseValue = 22.3f;
                } else if (age >= 50) {
                    baseValue = 21.5f;
                }
            }
            DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            // An empty weight yields 0 instead of a parse error.
            if (TextUtils.isEmpty(user.getWeight())) {
                standards.add(Float.valueOf(df.format((baseValue * 0))));
            } else {
                standards.add(Float.valueOf(df.format((baseValue * Float.valueOf(user
                        .getWeight())))));
            }
        }
        return standards;
    }

    /**
     * The only body-age reference is the user's real age as a float, so "40" gives [40.0]; the
     * list is empty when sex or age is missing.
     */
    public static List<Float> getBodyAgeStandards(SaidUser user) {
        List<Float> standards = new ArrayList<Float>();
        if (!TextUtils.isEmpty(user.getSex()) && !TextUtils.isEmpty(user.getAge())) {
            float age = Float.valueOf(user.getAge());
            standards.add(age);
        }
        return standards;
    }

    /**
     * Plain BMI cut-offs, the same three factors that getWeightStandards multiplies by the squared
     * height.
     */
    public static List<Float> getBmiStandards(SaidUser user) {
        List<Float> standards = new ArrayList<Float>();
        standards.add(18.5f);
        standards.add(24f);
        standards.add(28f);
        return standards;
    }

    /**
     * Two bone-mass bounds given as a percentage of body weight: a fixed kg value per sex, divided
     * by the weight, times 100. Example: sex "01" and weight "62" give 3.1/62×100 = 5.0 and
     * 3.3/62×100 ≈ 5.32, which formats to 5.3. The list is empty when sex is empty.
     */
    public static List<Float> getBoneStandards(SaidUser user) {
        List<Float> standards = new ArrayList<Float>();
        if (!TextUtils.isEmpty(user.getSex())) {
            float standard1 = 0;
            float standard2 = 0;
            if (user.getSex().equals("00")) { // 女
                standard1 = 2.4f;
                standard2 = 2.6f;
            } else {
                standard1 = 3.1f;
                standard2 = 3.3f;
            }
            DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            if (TextUtils.isEmpty(user.getWeight())) {
                standards.add(0f);
                standards.add(0f);
            } else {
                // The weights "0" and "0.0" are matched as text because dividing by zero gives
                // Infinity, and the format-and-parse step cannot turn that back into a Float.
                // getSubBodyListEntry sets the weight with String.valueOf(float), which gives
                // "0.0" for zero.
                if (user.getWeight().equals("0")) {
                    standards.add(0f);
                    standards.add(0f);
                } else if (user.getWeight().equals("0.0")) {
                    standards.add(0f);
                    standards.add(0f);
                } else {
                    standards
                            .add((Float.valueOf(df.format((standard1 / Float.valueOf(user
                                    .getWeight())) * 100))));
                    standards
                            .add((Float.valueOf(df.format((standard2 / Float.valueOf(user
                                    .getWeight())) * 100))));
                }
            }
        }
        return standards;
    }

    /**
     * 解析体脂比详细数据
     */
    public static ListEntry parseSubBodys(String xmlPath) {
        // Reads a list of SubBodyData from an asset XML file. A <subbody> start tag begins a new
        // item, its child tags fill the item's fields, and the matching end tag appends it. Any
        // exception, such as a non-integer <tab> or a non-numeric <maxstandardvalue>, stops
        // parsing and returns the items completed before it.
        ListEntry subBodyList = new ListEntry();
        SubBodyData subBodyData = null;
        XmlPullParser xmlParse = Xml.newPullParser();
        try {
            InputStream stream =
                    SylalinApplication.getApplication().getResources().getAssets().open(xmlPath);
            xmlParse.setInput(stream, "utf-8");
            int evnType = xmlParse.getEventType();
            while (evnType != XmlPullParser.END_DOCUMENT) {
                switch (evnType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParse.getName();
                        if (tag.equalsIgnoreCase("subbody")) {
                            subBodyData = new SubBodyData();
                        } else if (subBodyData != null) {
                            if (tag.equalsIgnoreCase("tab")) {
                                // nextText returns the element's text and leaves the parser on
                                // that element's end tag, so the next() at the bottom of the loop
                                // continues after this element.
                                subBodyData.setTabIndex(Integer.parseInt(xmlParse.nextText()));
                            } else if (tag.equalsIgnoreCase("name")) {
                                subBodyData.setSubBodyName(xmlParse.nextText());
                            } else if (tag.equalsIgnoreCase("description")) {
                                subBodyData.setDescription(xmlParse.nextText());
                            } else if (tag.equalsIgnoreCase("imageres")) {
                                String fileName = xmlParse.nextText();
                                subBodyData.setImageResId(getImage(fileName));
                            } else if (tag.equalsIgnoreCase("valuecell")) {
                                subBodyData.setValueCell(xmlParse.nextText());
                            } else if (tag.equalsIgnoreCase("levels")) {
                                String level = xmlParse.nextText();
                                List<String> standardLists = new ArrayList<String>();
                                // Comma-separated level labels keep their order and are not
                                // trimmed; an empty text gives a single empty label.
                                String[] levels = level.split(",");
                                for (String standard : levels) {
                                    standardLists.add(standard);
                                }
                                subBodyData.setStandardLists(standardLists);
                            } else if (tag.equalsIgnoreCase("maxstandardvalue")) {
                                String maxValue = xmlParse.nextText();
                                if (!TextUtils.isEmpty(maxValue)) {
                                    subBodyData.setMaxStandardValue(Float.valueOf(maxValue));
                                } else {
                                    subBodyData.setMaxStandardValue(100f);
                                }
                            } else if (tag.equalsIgnoreCase("standardvaluecell")) {
                                subBodyData.setStandardValueCell(xmlParse.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlParse.getName().equalsIgnoreCase("subbody")) {
                            if (subBodyData != null) {
                                subBodyList.add(subBodyData);
                                // Resetting to null closes the item, so child tags are ignored
                                // again until the next <subbody>.
                                subBodyData = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                evnType = xmlParse.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subBodyList;
    }

    /**
     * Resolves a drawable name from the XML to its resource id by reading the static field of that
     * name on R.drawable; for a static field, field.getInt ignores its argument. A blank name, or
     * a name with no matching field, returns the app icon id instead.
     */
    public static int getImage(String pic) {
        int i = R.drawable.app_icon;
        if (pic == null || pic.trim().equals("")) {
            return i;
        }

        Class<R.drawable> draw = R.drawable.class;
        try {
            Field field = draw.getDeclaredField(pic);
            i = field.getInt(pic);
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        return i;
    }

    /**
     * Returns four band colours, one more than a three-threshold list, so each interval below,
     * between and above the thresholds gets a colour. Resource colours are used when a context is
     * given; otherwise literal fallbacks are returned in the same order.
     */
    public static List<Integer> getDefaultStandardColors(Context context) {
        List<Integer> colors = new ArrayList<Integer>();
        if (context != null) {
            colors.add(context.getResources().getColor(R.color.scale_left));
            colors.add(context.getResources().getColor(R.color.scale_center_left));
            colors.add(context.getResources().getColor(R.color.scale_center_right));
            colors.add(context.getResources().getColor(R.color.scale_right));
        } else {
            colors.add(Color.parseColor("#80c5f3"));
            colors.add(Color.parseColor("#95d92c"));
            colors.add(Color.parseColor("#fec31f"));
            colors.add(Color.parseColor("#ff8f34"));
        }
        return colors;
    }

    /**
     * Returns three colours, starting from the second default band, to match the two internal-fat
     * thresholds.
     */
    public static List<Integer> getInfatStandardColors(Context context) {
        List<Integer> colors = new ArrayList<Integer>();
        if (context != null) {
            colors.add(context.getResources().getColor(R.color.scale_center_left));
            colors.add(context.getResources().getColor(R.color.scale_center_right));
            colors.add(context.getResources().getColor(R.color.scale_right));
        } else {
            colors.add(Color.parseColor("#95d92c"));
            colors.add(Color.parseColor("#fec31f"));
            colors.add(Color.parseColor("#ff8f34"));
        }
        return colors;
    }

    /**
     * Returns the first three default bands; getSubBodyListEntry also uses this set for the water,
     * muscle and bone rows, each of which has two thresholds.
     */
    public static List<Integer> getSfatStandardColors(Context context) {
        List<Integer> colors = new ArrayList<Integer>();
        if (context != null) {
            colors.add(context.getResources().getColor(R.color.scale_left));
            colors.add(context.getResources().getColor(R.color.scale_center_left));
            colors.add(context.getResources().getColor(R.color.scale_center_right));
        } else {
            colors.add(Color.parseColor("#80c5f3"));
            colors.add(Color.parseColor("#95d92c"));
            colors.add(Color.parseColor("#fec31f"));
        }
        return colors;
    }

    /**
     * Returns two colours, one for each side of the single BMR reference value.
     */
    public static List<Integer> getBmrStandardColors(Context context) {
        List<Integer> colors = new ArrayList<Integer>();
        if (context != null) {
            colors.add(context.getResources().getColor(R.color.scale_left));
            colors.add(context.getResources().getColor(R.color.scale_center_left));
        } else {
            colors.add(Color.parseColor("#80c5f3"));
            colors.add(Color.parseColor("#95d92c"));
        }
        return colors;
    }

    /**
     * Returns two colours for the single body-age reference, starting from the second default
     * band.
     */
    public static List<Integer> getBodyAgeStandardColors(Context context) {
        List<Integer> colors = new ArrayList<Integer>();
        if (context != null) {
            colors.add(context.getResources().getColor(R.color.scale_center_left));
            colors.add(context.getResources().getColor(R.color.scale_center_right));
        } else {
            colors.add(Color.parseColor("#95d92c"));
            colors.add(Color.parseColor("#fec31f"));
        }
        return colors;
    }

    /**
     * 获取一周的体重数据
     */
    public static ListEntry getWeightsOfWeek(String currentDate) {
        // Builds one Weight entry for each day of the Sunday-first week that getWeekOfDate lists
        // for the given date. Each entry is the day's first repository record, or a placeholder
        // when there is none. The placeholder zeroes the weight and the string metrics it sets and
        // carries the day as its time, so charts get one point per listed day, in order.
        List<String> daysOfWeek = getWeekOfDate(currentDate);
        ListEntry listEntry = new ListEntry();
        Weight bodyData = null;
        for (String day : daysOfWeek) {
            bodyData = getMinWeightOfDay(day);
            if (bodyData == null) {
                bodyData = new Weight();
                bodyData.setWeight(0f);
                bodyData.setBf("0.0");
                bodyData.setWater("0.0");
                bodyData.setSfat("0.0");
                bodyData.setRyfitIndex("0.0");
                bodyData.setBf("0.0");
                bodyData.setBmi("0.0");
                bodyData.setBmr("0.0");
                bodyData.setBodyAge(0);
                bodyData.setBone("0.0");
                bodyData.setInFat("0.0");
                bodyData.setTime(day);
            }
            listEntry.add(bodyData);
        }
        return listEntry;
    }

    /**
     * Uses the same per-day layout as the one-argument version, but finds records in the supplied
     * list instead of the repository; a null list returns null.
     */
    public static ListEntry getWeightsOfWeek(ListEntry datas, String currentDate) {
        if (datas == null) {
            return null;
        }
        List<String> daysOfWeek = getWeekOfDate(currentDate);
        ListEntry listEntry = new ListEntry();
        Weight bodyData = null;
        for (String day : daysOfWeek) {
            bodyData = getBodyData(datas, day);
            if (bodyData == null) {
                bodyData = new Weight();
                bodyData.setWeight(0f);
                bodyData.setBf("0.0");
                bodyData.setWater("0.0");
                bodyData.setSfat("0.0");
                bodyData.setRyfitIndex("0.0");
                bodyData.setBf("0.0");
                bodyData.setBmi("0.0");
                bodyData.setBmr("0.0");
                bodyData.setBodyAge(0);
                bodyData.setBone("0.0");
                bodyData.setInFat("0.0");
                bodyData.setTime(day);
            }
            listEntry.add(bodyData);
        }
        return listEntry;
    }

    /**
     * Returns the first Weight, in list order, whose time string contains the "yyyy-MM-dd" day, so
     * a time stored with a clock part still matches. Every entry must be a Weight, or the cast
     * throws.
     */
    private static Weight getBodyData(ListEntry listEntry, String day) {
        if (listEntry != null) {
            for (Entry entry : listEntry.getEntries()) {
                Weight weight = (Weight) entry;
                if (weight.getTime().contains(day)) {
                    return weight;
                }
            }
        }
        return null;
    }

    /**
     * Builds one entry per calendar day of the month named by currentDate, filled from the
     * repository the same way as the weekly builder.
     */
    public static ListEntry getWeightsOfMonth(String currentDate) {
        String[] daysOfMonth = getAllDaysOfMonth(currentDate);
        ListEntry listEntry = new ListEntry();
        Weight bodyData = null;
        for (String day : daysOfMonth) {
            bodyData = getMinWeightOfDay(day);
            if (bodyData == null) {
                bodyData = new Weight();
                bodyData.setWeight(0f);
                bodyData.setBf("0.0");
                bodyData.setWater("0.0");
                bodyData.setSfat("0.0");
                bodyData.setRyfitIndex("0.0");
                bodyData.setBf("0.0");
                bodyData.setBmi("0.0");
                bodyData.setBmr("0.0");
                bodyData.setBodyAge(0);
                bodyData.setBone("0.0");
                bodyData.setInFat("0.0");
                bodyData.setTime(day);
            }
            listEntry.add(bodyData);
        }
        return listEntry;
    }

    /**
     * Builds one entry per day of the month: the day's first repository record, or a zeroed
     * placeholder whose time is set before its metrics.
     */
    public static ListEntry getWeightsOfMonth(ListEntry weights, String currentDate) {
        String[] daysOfMonth = getAllDaysOfMonth(currentDate);
        ListEntry listEntry = new ListEntry();
        Weight bodyData = null;
        for (String day : daysOfMonth) {
            bodyData = getMinWeightOfDay(day);
            if (bodyData == null) {
                bodyData = new Weight();
                bodyData.setTime(day);
                bodyData.setWeight(0f);
                bodyData.setBf("0.0");
                bodyData.setWater("0.0");
                bodyData.setSfat("0.0");
                bodyData.setRyfitIndex("0.0");
                bodyData.setBf("0.0");
                bodyData.setBmi("0.0");
                bodyData.setBmr("0.0");
                bodyData.setBodyAge(0);
                bodyData.setBone("0.0");
                bodyData.setInFat("0.0");
            }
            listEntry.add(bodyData);
        }
        return listEntry;
    }

    /**
     * 获取前一月
     */
    public static String getPreMonth(String dateString) {
        // Parses a "yyyy-MM-dd" date and returns the entry of the weight_month_values string array
        // at the date's zero-based Calendar month, for example index 2 for a day in March. An
        // unparseable date returns "". The array must have at least twelve entries.
        GregorianCalendar calendar = new GregorianCalendar();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = "";
        try {
            Date date = sdf.parse(dateString);
            calendar.setTime(date);
            int month = calendar.get(Calendar.MONTH);
            String[] months = SylalinApplication.getApplication().getResources()
                    .getStringArray(R.array.weight_month_values);
            s = months[month];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 获取后一月
     */
    public static String getNextMonth(String dateString) {
        // Returns the array entry one position after the date's zero-based month, and wraps to the
        // first entry when the month is at or past the array's last index. With twelve entries,
        // December (index 11) resets month to -1 and returns entry 0, while March (index 2)
        // returns entry 3.
        GregorianCalendar calendar = new GregorianCalendar();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = "";
        try {
            Date date = sdf.parse(dateString);
            calendar.setTime(date);
            int month = calendar.get(Calendar.MONTH);
            String[] months = SylalinApplication.getApplication().getResources()
                    .getStringArray(R.array.weight_month_values);
            if (month >= (months.length - 1)) {
                month = -1;
            }
            s = months[month + 1];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Wraps the list's Weight entries, in order, into a GraphicData of the given type.
     */
    public static GraphicData resetGraphicData(ListEntry listEntry, int graphicType) {
        GraphicData graphicData = new GraphicData();
        List<Weight> bodyDatas = transfer2ListArray(listEntry);
        graphicData.setType(graphicType);
        graphicData.setValues(bodyDatas);
        return graphicData;
    }

    /**
     * Formats the week range as "MM月dd日 — MM月dd日" from the first (Sunday) and last (Saturday) days
     * of getWeekOfDate. Taking the text after the first '-' drops the year, and the remaining '-'
     * becomes 月. An unparseable date gives "".
     */
    public static String getGraphicTime(String currentDate) {
        List<String> daysOfWeek = getWeekOfDate(currentDate);
        if (daysOfWeek == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        String startTime = daysOfWeek.get(0);
        sb.append(startTime.substring((startTime.indexOf("-") + 1)).replace("-", "月"));
        sb.append("日");
        sb.append(" — ");
        String endTime = daysOfWeek.get(daysOfWeek.size() - 1);
        sb.append(endTime.substring((endTime.indexOf("-") + 1)).replace("-", "月"));
        sb.append("日");
        return sb.toString();
    }

    /**
     * Copies the weights into a new ListEntry in list order; a null list throws.
     */
    public static ListEntry transfer2ListEntry(List<Weight> bodyDatas) {
        ListEntry listEntry = new ListEntry();
        for (Weight bodyData : bodyDatas) {
            listEntry.add(bodyData);
        }
        return listEntry;
    }

    /**
     * Reverses transfer2ListEntry; every entry must be a Weight, or the cast throws.
     */
    public static List<Weight> transfer2ListArray(ListEntry listEntry) {
        List<Weight> bodyDatas = new ArrayList<Weight>();
        for (Entry entry : listEntry.getEntries()) {
            Weight bodyData = (Weight) entry;
            bodyDatas.add(bodyData);
        }
        return bodyDatas;
    }

    public static int getMaxWeightOfWeek(int weeks) {

        return 0;
    }

    public static int getMinWeightOfWeek(int weeks) {

        return 0;
    }

    /**
     * Returns the first record the repository lists for the day, or null when it lists none; which
     * record comes first depends on the repository's ordering.
     */
    public static Weight getMinWeightOfDay(String day) {
        List<Weight> listEntry = WeightFunctionRepository.getAllBodyDatasOfDay(day);
        if (listEntry == null || listEntry.size() <= 0) {
            return null;
        }
        return listEntry.get(0);
    }

    /**
     * Returns the offset in days from the given date to the Monday of its week, with Sunday
     * treated as the last day. Wednesday (DAY_OF_WEEK 4) gives 2 - 4 = -2, Monday gives 0 and
     * Sunday gives -6. setFirstDayOfWeek does not change the DAY_OF_WEEK value read here.
     */
    private static int getMondayPlus(GregorianCalendar cd) {
        int dayOfWeek;
        cd.setFirstDayOfWeek(GregorianCalendar.MONDAY);
        dayOfWeek = cd.get(GregorianCalendar.DAY_OF_WEEK);
        if (dayOfWeek == GregorianCalendar.SUNDAY) {
            return -6;
        } else {
            return 2 - dayOfWeek;
        }
    }

    /**
     * 获取指定日期所在月中每隔五天的日期
     */
    public static String[] getDaysOfMonth(String currentDate) {
        // Parses only the year and month, because DateFormat.parse need not consume trailing text
        // such as a day. It fills seven "yyyy-MM-dd" labels spaced five days apart: the body adds
        // 4 and the loop header adds 1. Clamping i to the month length minus one makes the last
        // step land on the final day, so a 31-day month gives days 1, 6, 11, 16, 21, 26, 31 and a
        // 30-day month ends with 26, 30. A parse failure returns null.
        String[] weekDays = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        GregorianCalendar calendar = new GregorianCalendar();
        try {
            Date newDate = df.parse(currentDate);
            calendar.setTime(newDate);
            int dateOfMonth = calendar.getActualMaximum(Calendar.DATE);

            weekDays = new String[7];
            int k = 0;
            for (int i = 1; i <= dateOfMonth; i++) {
                int year = calendar.get(Calendar.YEAR);
                int month = (calendar.get(Calendar.MONTH) + 1);
                String monthString = month + "";
                String dayString = i + "";
                // Zero-padding keeps these labels in the same yyyy-MM-dd form that getWeekOfDate
                // produces with its formatter.
                if (month <= 9) {
                    monthString = "0" + monthString;
                }
                if (i <= 9) {
                    dayString = "0" + dayString;
                }
                weekDays[k] = year + "-" + monthString + "-" + dayString;
                i += 4;
                if (i > (dateOfMonth - 1)) {
                    i = dateOfMonth - 1;
                }
                ++k;
            }
        } catch (Exception e) {
        }
        return weekDays;
    }

    /**
     * 获取指定日期所在月的所有日期
     */
    public static String[] getAllDaysOfMonth(String currentDate) {
        // Returns every day of the month as a zero-padded "yyyy-MM-dd" string; the array length
        // equals the month's actual length, so February of a leap year gives 29 entries. The
        // "yyyy-MM" pattern reads only the leading year and month, so a full date string is also
        // accepted. A parse failure returns null.
        String[] weekDays = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        GregorianCalendar calendar = new GregorianCalendar();
        try {
            Date newDate = df.parse(currentDate);
            calendar.setTime(newDate);
            int dateOfMonth = calendar.getActualMaximum(Calendar.DATE);

            weekDays = new String[dateOfMonth];
            for (int i = 1; i <= dateOfMonth; i++) {
                int year = calendar.get(Calendar.YEAR);
                int month = (calendar.get(Calendar.MONTH) + 1);
                String monthString = month + "";
                String dayString = i + "";
                if (month <= 9) {
                    monthString = "0" + monthString;
                }
                if (i <= 9) {
                    dayString = "0" + dayString;
                }
                weekDays[i - 1] = year + "-" + monthString + "-" + dayString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDays;
    }

    /**
     * Returns seven "yyyy-MM-dd" strings, Sunday first: the day before the Monday that
     * getMondayPlus picks, then Monday through Saturday. For a Wednesday, mondayPlus is -2, so the
     * entries run from the date minus 3 to the date plus 3. An unparseable date returns null,
     * which callers such as getGraphicTime and isContainToday check.
     */
    public static List<String> getWeekOfDate(String date) {
        GregorianCalendar calendar = new GregorianCalendar();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        List<String> list = null;
        try {
            Date dt = df.parse(date);
            calendar.setTime(dt);
            list = new ArrayList<String>();
            int mondayPlus = getMondayPlus(calendar);
            calendar.setFirstDayOfWeek(GregorianCalendar.MONDAY);
            // The offset is mondayPlus - 1, which steps one day before Monday to reach the Sunday
            // that starts the list.
            calendar.add(GregorianCalendar.DATE, (mondayPlus - 1));
            Date sunday = calendar.getTime();
            list.add(df.format(sunday));
            for (int i = 0; i < 6; i++) {
                // The calendar is reset to the parsed date on each pass, so every offset is
                // measured from that date and not from the previous result.
                calendar.setTime(dt);
                calendar.setFirstDayOfWeek(GregorianCalendar.MONDAY);
                calendar.add(GregorianCalendar.DATE, (mondayPlus + i));
                Date monday = calendar.getTime();
                list.add(df.format(monday));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns true when today's date string is one of the seven days getWeekOfDate lists for
     * dateString, and false when that date does not parse.
     */
    public static boolean isContainToday(String dateString) {
        List<String> dates = getWeekOfDate(dateString);
        String current = getCurrentDate();
        return dates != null && dates.contains(current);
    }

    /**
     * Returns today as "yyyy-MM-dd" in the device's default time zone.
     */
    public static String getCurrentDate() {
        GregorianCalendar calendar = new GregorianCalendar();
        Date date = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * Shifts a "yyyy-MM-dd" date by index months. The calendar is lenient, so an out-of-range
     * month rolls the year: month 0 minus 1 becomes December of the year before. A day missing
     * from the target month rolls forward, so the 31st moved into a 30-day month lands on the 1st
     * of the month after. A parse failure returns "".
     */
    public static String getCurrentDate(String currentDate, int index) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar calendar = new GregorianCalendar();
        String s = "";
        try {
            Date newDate = df.parse(currentDate);
            calendar.setTime(newDate);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + index);
            newDate = calendar.getTime();
            s = df.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 获取周的日期
     */
    public static String getWeekDate(String currentDate, boolean next) {
        // Moves the date seven days forward when next is true and seven days back otherwise,
        // keeping the weekday; an unparseable date returns "".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        int index = 7;
        if (!next) {
            index = -7;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        String s = "";
        try {
            Date newDate = df.parse(currentDate);
            calendar.setTime(newDate);
            calendar.add(GregorianCalendar.DATE, index);
            newDate = calendar.getTime();
            s = df.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 规范化指定日期的格式
     */
    public static String getWeekDate(String currentDate) {
        // Parses the date and formats it again with the same pattern, giving the canonical
        // "yyyy-MM-dd" text of the parsed date, or "" when parsing fails.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar calendar = new GregorianCalendar();
        String s = "";
        try {
            Date newDate = df.parse(currentDate);
            calendar.setTime(newDate);
            newDate = calendar.getTime();
            s = df.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Index 0 is Sunday, which matches the Sunday-first order of getWeekOfDate; any value outside
     * 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public static String getDayOfWeekByIndex(int index) {
        String[] weeks = new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return weeks[index];
    }

    /**
     * 获取当前体重前两条数据
     */
    public static ListEntry getCurrentBodyDatas() {
        // Returns at most the first two records, in the order the repository supplies them, and an
        // empty ListEntry when the repository returns null or nothing.
        List<Weight> datas = WeightFunctionRepository.getWeightsOrderByWeightId();
        ListEntry listEntry = new ListEntry();
        if (datas != null) {
            if (datas.size() > 0) {
                listEntry.add(datas.get(0));
            }
            if (datas.size() > 1) {
                listEntry.add(datas.get(1));
            }
        }
        return listEntry;
    }

    /**
     * Fills the SubBodyData entries parsed from asset XML with the values of one Weight record,
     * their threshold lists for the given user and their band colours, then groups them into five
     * rows. The entries are changed in place, and the returned rows hold the same objects. The
     * switch depends on each entry's position, so the XML must list them in this order, and fewer
     * than eleven entries make the grouping below throw IndexOutOfBoundsException.
     */
    public static ListEntry getSubBodyListEntry(Context context, SaidUser mScalesUser,
            Weight bodyData, ListEntry mSubBodyListEntry) {
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        if (mScalesUser != null) {
            // The user's weight is set to this measurement before any threshold is computed,
            // because getBmrStandards and getBoneStandards scale by it; a zero weight becomes
            // "0.0", which getBoneStandards turns into zero bounds.
            mScalesUser.setWeight(String.valueOf(bodyData.getWeight()));
        }
        for (int i = 0; i < mSubBodyListEntry.getEntries().size(); ++i) {
            SubBodyData subBodyData = (SubBodyData) mSubBodyListEntry.getEntries().get(i);
            switch (i) {
                case 0: // 肥胖
                    // Position 0 shows the ryfit index but is judged against the same weight
                    // thresholds as position 2. It is the only position that writes "0.0" when its
                    // value is missing.
                    if (TextUtils.isEmpty(bodyData.getRyfitIndex())) {
                        subBodyData.setSubBodyValue("0.0");
                    } else {
                        subBodyData.setSubBodyValue(df.format(Float.parseFloat(bodyData
                                .getRyfitIndex())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getWeightStandards(mScalesUser));
                    }
                    subBodyData.setColors(getDefaultStandardColors(context));
                    break;
                case 1: // 体脂比
                    // An empty or "0.0" body-fat value leaves the entry's existing value
                    // unchanged, as do the empty or zero checks in the later cases.
                    if (!TextUtils.isEmpty(bodyData.getBf()) && !bodyData.getBf().equals("0.0")) {
                        subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getBf())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getBfStandards(mScalesUser));
                    }
                    subBodyData.setColors(getDefaultStandardColors(context));
                    break;
                case 2: // 体重
                    if (bodyData.getWeight() != 0) {
                        subBodyData.setSubBodyValue(df.format(Float.valueOf(bodyData.getWeight())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getWeightStandards(mScalesUser));
                    }
                    subBodyData.setColors(getDefaultStandardColors(context));
                    break;
                case 3: // 内脂
                    // Any metric string that is present but not numeric makes parseFloat throw
                    // NumberFormatException out of this method, leaving the earlier entries
                    // already updated.
                    if (!TextUtils.isEmpty(bodyData.getInFat())) {
                        subBodyData.setSubBodyValue(df.format(Float
                                .parseFloat(bodyData.getInFat())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getInfatStandards());
                    }
                    subBodyData.setColors(getInfatStandardColors(context));
                    break;
                case 4: // 皮下脂肪
                    if (!TextUtils.isEmpty(bodyData.getSfat())) {
                        subBodyData.setSubBodyValue(df.format(Float
                                .parseFloat(bodyData.getSfat())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getSfatStandards(mScalesUser));
                    }
                    subBodyData.setColors(getSfatStandardColors(context));
                    break;
                case 5: // 体水分
                    if (!TextUtils.isEmpty(bodyData.getWater())) {
                        subBodyData.setSubBodyValue(df.format(Float
                                .parseFloat(bodyData.getWater())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getWaterStandards(mScalesUser));
                    }
                    subBodyData.setColors(getSfatStandardColors(context));
                    break;
                case 6: // 肌肉量
                    if (!TextUtils.isEmpty(bodyData.getMuscle())) {
                        subBodyData.setSubBodyValue(df.format(Float.parseFloat(bodyData
                                .getMuscle())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getMuscleStandards(mScalesUser));
                    }
                    subBodyData.setColors(getSfatStandardColors(context));
                    break;
                case 7: // 基础代谢
                    if (!TextUtils.isEmpty(bodyData.getBmr())) {
                        subBodyData.setSubBodyValue(df.format(Float.parseFloat(bodyData.getBmr())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getBmrStandards(mScalesUser));
                    }
                    subBodyData.setColors(getBmrStandardColors(context));
                    break;
                case 8: // 体年龄
                    // Body age is an int, so it is shown without decimal formatting, and zero
                    // means there is no reading.
                    if (bodyData.getBodyAge() != 0) {
                        subBodyData.setSubBodyValue(String.valueOf(bodyData.getBodyAge()));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getBodyAgeStandards(mScalesUser));
                    }
                    subBodyData.setColors(getBodyAgeStandardColors(context));
                    break;
                case 9: // 体质指数
                    if (!TextUtils.isEmpty(bodyData.getBmi())) {
                        subBodyData.setSubBodyValue(df.format(Float.parseFloat(bodyData.getBmi())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getBmiStandards(mScalesUser));
                    }
                    subBodyData.setColors(getDefaultStandardColors(context));
                    break;
                case 10: // 骨量
                    if (!TextUtils.isEmpty(bodyData.getBone())) {
                        subBodyData.setSubBodyValue(df.format(Float.parseFloat(bodyData.getBone())));
                    }
                    if (mScalesUser != null) {
                        subBodyData.setStandardValues(getBoneStandards(mScalesUser));
                    }
                    subBodyData.setColors(getSfatStandardColors(context));
                    break;
            }
        }
        ListEntry mListEntry = new ListEntry();
        // The rows group positions 0–2, 3–4, 5–6, 7–8 and 9–10, so the first row has three entries
        // and each other row has two.
        for (int i = 0; i < 5; ++i) {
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
     * Reads Weight records from an asset XML using the same start-tag and end-tag pattern as
     * parseSubBodys, and fills only weight, bf and time. A non-numeric <weight> throws inside the
     * loop, and the records completed before it are returned.
     */
    public static ListEntry parseBodyDatas(String xmlPath) {
        ListEntry mBodyList = new ListEntry();
        Weight mBodyData = null;
        XmlPullParser xmlParse = Xml.newPullParser();
        try {
            InputStream stream =
                    SylalinApplication.getApplication().getResources().getAssets().open(xmlPath);
            xmlParse.setInput(stream, "utf-8");
            int evnType = xmlParse.getEventType();
            while (evnType != XmlPullParser.END_DOCUMENT) {
                switch (evnType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParse.getName();
                        if (tag.equalsIgnoreCase("bodydata")) {
                            mBodyData = new Weight();
                        } else if (mBodyData != null) {
                            if (tag.equalsIgnoreCase("weight")) {
                                mBodyData.setWeight(Float.valueOf(xmlParse.nextText()));
                            } else if (tag.equalsIgnoreCase("bf")) {
                                mBodyData.setBf(xmlParse.nextText());
                            } else if (tag.equalsIgnoreCase("time")) {
                                mBodyData.setTime(xmlParse.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlParse.getName().equalsIgnoreCase("bodydata")) {
                            if (mBodyData != null) {
                                mBodyList.add(mBodyData);
                                mBodyData = null;
                            }
                        }
                        break;
                    default:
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
