/*
 * Turns a JSON string of timeline data into a ProfileOfTimerData. parseJson looks for three
 * optional keys and passes the weightSummary object and the pageList array to private helpers that
 * write into the same result object. Each page entry becomes a CenterTimerData tagged with the
 * current push user id, and all of them are gathered into one ListEntry. JSON errors are printed
 * and swallowed, so callers always get an object back, possibly filled only in part.
 */
package com.sylalin.ams.account;

import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.usercenter.CenterTimerData;
import com.sylalin.app.data.usercenter.ProfileOfTimerData;
import com.sylalin.app.data.usercenter.WeightSummary;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.MessageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimerLocalDataParse {
    public static ProfileOfTimerData parseJson(String timerJson) {
        // The result is created outside the try so it is returned even when parsing stops early. A
        // bad pageList after a valid weightSummary leaves the summary set.
        ProfileOfTimerData timerData = new ProfileOfTimerData();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(timerJson);
            // isNull is true both for a missing key and for an explicit JSON null, so either one
            // skips the helper.
            if (!jsonObject.isNull("weightSummary")) {
                getUserWeightSummary(jsonObject
                        .getJSONObject("weightSummary"), timerData);
            }
            if (!jsonObject.isNull("pageList")) {
                getPageList(jsonObject, timerData);
            }
            if (!jsonObject.isNull("pageCheck")) {
                // optInt yields 0 when the value cannot be read as a number.
                timerData.setPageCheck(jsonObject.optInt("pageCheck"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timerData;

    }

    private static void getPageList(JSONObject jsonObject,
            ProfileOfTimerData timerData) throws JSONException {
        // getJSONArray throws if pageList is, say, an object. parseJson's catch then leaves the
        // page list unset.
        JSONArray pageList = jsonObject.getJSONArray("pageList");
        // This one list collects every page and is attached to timerData only after the loop
        // finishes.
        ListEntry entry = new ListEntry();
        for (int j = 0; j < pageList.length(); j++) {
            CenterTimerData timerDataa = new CenterTimerData();

            JSONObject object = pageList.optJSONObject(j);
            // Missing keys fall back to the opt defaults (0, 0L or an empty string), so a sparse
            // page still yields an entry.
            timerDataa.setId(object.optInt("id"));
            timerDataa.setDate(object.optString("date"));
            timerDataa.setDayTime(object.optLong("dayTime"));
            timerDataa.setBurnOfCaloric(object.optString("burnOfCaloric"));
            timerDataa.setIntakeOfCaloric(object.optString("intakeOfCaloric"));
            timerDataa.setSleep(object.optString("sleep"));
            timerDataa.setPedometer(object.optString("pedometer"));

            JSONObject clockInOfWeight = object
                    .optJSONObject("clockInOfWeight");
            JSONObject clockInOfSport = object.optJSONObject("clockInOfSport");
            JSONObject clockInOfRun = object.optJSONObject("clockInOfRun");
            JSONArray clockInOfPhoto = object.optJSONArray("clockInOfPhoto");
            // A page without a weight block still gets an empty WeightDakaData instead of null.
            if (clockInOfWeight == null) {
                timerDataa.setWeightDakaData(new WeightDakaData());
            } else {
                timerDataa.setWeightDakaData(MessageUtils
                        .parseJson2WeightDakaData(clockInOfWeight));
            }
            if (clockInOfSport != null) {
                timerDataa.setCreateSportTime(clockInOfSport
                        .optString("createSportTime"));
                timerDataa.setCalculateCaloric(clockInOfSport
                        .optInt("calculateCaloric"));
            }
            if (clockInOfRun != null) {
                timerDataa.setTotalCaloric(clockInOfRun
                        .optString("totalCaloric"));
                // The run block's createSportTime is stored apart from the sport block's, in
                // CreateSportMapTime.
                timerDataa.setCreateSportMapTime(clockInOfRun
                        .optString("createSportTime"));
            }
            if (clockInOfPhoto != null) {
                ArrayList<String> photoUser = new ArrayList<String>();
                for (int k = 0; k < clockInOfPhoto.length(); k++) {
                    // Elements are copied in order as strings, so a number such as 5 is stored as
                    // "5".
                    photoUser.add(clockInOfPhoto.optString(k));
                }
                timerDataa.setPhotoWallUrl(photoUser);
            }
            JSONArray clockInOfMeals = object.optJSONArray("clockInOfMeals");
            if (clockInOfMeals != null) {
                ArrayList<String> mealsPhoto = new ArrayList<String>();
                for (int k = 0; k < clockInOfMeals.length(); k++) {
                    mealsPhoto.add(clockInOfMeals.optString(k));
                }
                timerDataa.setClockInOfMeals(mealsPhoto);
            }

            // The user id comes from PsPushUserData at parse time, not from the JSON, so every
            // entry gets the same id.
            timerDataa.setUserId(PsPushUserData.getUserId());
            entry.add(timerDataa);
        }
        timerData.setCenterTimerData(entry);
    }

    private static void getUserWeightSummary(JSONObject jsonObject,
            ProfileOfTimerData timerData) throws JSONException {
        WeightSummary weightSummary = new WeightSummary();
        // Summary values are kept as strings, and absent keys become empty strings.
        weightSummary.setTitle(jsonObject.optString("title"));
        weightSummary.setKeepDay(jsonObject.optString("keepDay"));
        weightSummary.setWeight(jsonObject.optString("weight"));
        timerData.setWeightSummary(weightSummary);
    }
}
