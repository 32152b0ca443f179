/*
 * Builds the GET request that asks for one user's timeline entries for a single day, and turns the
 * reply into a list of CenterTimerData. setData must run before getUrl, because mUrl is only
 * assigned there and stays null until then. The nested response class first lets the base
 * parseFrom fill the base contents, then checks the status, parses the data string as a JSON
 * object and passes each element of its "pageList" array to parseTimerJson, which appends one
 * entry to mTimerList. A nonzero status or empty data marks the response failed.
 */
package com.sylalin.ams.account;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.usercenter.CenterTimerData;
import com.sylalin.app.model.Setting;
import com.sylalin.app.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileOfTimerByDayRequest extends DefaultAmsRequest {

    /**
     * Full request URL; null until setData has been called.
     */
    private String mUrl;

    public GetProfileOfTimerByDayRequest(){

    }

    /**
     * date must be non-null; only its millisecond instant is used.
     */
    public void setData(String userId, Date date){
        StringBuffer sb = new StringBuffer();

        // Converts milliseconds to whole seconds, e.g. 1000000000000 ms gives 1000000000, so the
        // dayTime parameter sent below is 1000000000 + 86400 - 1 = 1000086399.
        long time = date.getTime() / 1000;

        // The URL is built in a fixed order: host, method marker, method name, then each parameter
        // in turn.
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        sb.append(AmsSession.appendRequestParam("YR_SYSTEM", "android"));
        sb.append(AmsSession.appendRequestParam("YR_CODE_VERSION", Setting.getInstance().getAppVersion()));
        sb.append(AmsSession.appendRequestParam("userid", userId));
        // last second of the given day
        sb.append(AmsSession.appendRequestParam("dayTime", String.valueOf(time + 60*60*24 -1)));

        mUrl = sb.toString();
    }



    /**
     * Forces GET for this request; GetProfileOfTimerRequest does not override this method.
     */
    @Override
    public int getHttpMode() {
        return HTTP_MODE_GET;
    }

    @Override
    public String getRequestMethod() {
        return "user.getProfileOfTimerByDay";
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * Filled only by parseFrom; getContent returns the same list instance that parseFrom appends
     * to.
     */
    public static final class GetProfileOfTimeByDayResponse extends GetBaseResponse{
        private boolean mIsSuccess = true;
        private List<CenterTimerData> mTimerList = new ArrayList<CenterTimerData>();

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public List<CenterTimerData> getContent(){
            return mTimerList;
        }

        @Override
        public void parseFrom(AmsResult ar) {
            super.parseFrom(ar);
            // Any status other than 0 means failure, and the data string is then not read at all.
            if( getBaseContents().getStatus() != 0 ){
                mIsSuccess = false;
            }else{
                try{
                    String timerJson = getBaseContents().getData();
                    // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the
                    // JSON parser.
                    if(TextUtils.isEmpty(timerJson)){
                        mIsSuccess = false;
                    }else{
                        JSONObject timerData = new JSONObject(timerJson);
                        // optJSONArray returns null when "pageList" is missing or is not an array;
                        // the list then stays empty while the response still counts as a success.
                        JSONArray pageListJson = timerData.optJSONArray("pageList");
                        if(pageListJson != null){
                            for( int i=0; i<pageListJson.length(); i++){
                                JSONObject jsonObject = pageListJson.optJSONObject(i);
                                parseTimerJson(jsonObject);
                            }
                        }
                    }
                }catch( JSONException e){
                    e.printStackTrace();
                }
            }
        }

        /**
         * Maps one "pageList" object to a CenterTimerData and appends it to mTimerList, so entries
         * keep the server's order.
         */
        private void parseTimerJson(JSONObject jsonObject){
            CenterTimerData mPageListData = new CenterTimerData();
            mPageListData.setId(jsonObject.optInt("id"));
            mPageListData.setDate(jsonObject.optString("date"));
            JSONObject jsonMeals = jsonObject.optJSONObject("clockInOfMeals");
            JSONObject jsonSport = jsonObject.optJSONObject("clockInOfSport");
            JSONObject clockInOfRun = jsonObject.optJSONObject("clockInOfRun");

            mPageListData.setDayTime(jsonObject.optLong("dayTime"));


            // Stays empty when "clockInOfMeals" is absent; otherwise it takes the three-slot list
            // built from "clockInOfMeals".
            ArrayList<String> clockInOfMeals = new ArrayList<String>();
            //get clockInOfMeals json string
            if(jsonMeals!=null){
                // Meals here are JSON objects, and each slot holds the object's JSON text or ""
                // when that meal is missing, always in breakfast, lunch, dinner order.
                ArrayList<String>clockMeals = new ArrayList<String>();
                JSONObject breakfast = jsonMeals.optJSONObject("breakfast");
                clockMeals.add(breakfast==null?"":breakfast.toString());
                JSONObject lunch = jsonMeals.optJSONObject("lunch");
                clockMeals.add(lunch==null?"":lunch.toString());
                JSONObject dinner = jsonMeals.optJSONObject("dinner");
                clockMeals.add(dinner==null?"":dinner.toString());
                clockInOfMeals = clockMeals;
            }

            if(jsonSport!=null){
                mPageListData.setCreateSportTime(jsonSport.optString("createSportTime"));
                mPageListData.setCalculateCaloric(jsonSport.optInt("calculateCaloric"));
            }

            if(clockInOfRun!=null){
                mPageListData.setTotalCaloric(clockInOfRun.optString("totalCaloric"));
                mPageListData.setCreateSportMapTime(clockInOfRun.optString("createSportTime"));
            }

            // Photo URLs are taken in array order; optString gives "" for a null element.
            JSONArray pics = jsonObject.optJSONArray("clockInOfPhoto");
            if(pics!=null){
                ArrayList<String> photoWallUrl = new ArrayList<String>();
                for(int j=0;j<pics.length();j++){
                    photoWallUrl.add(pics.optString(j));
                }
                mPageListData.setPhotoWallUrl(photoWallUrl);
            }

            // Stores the meals list, which is empty only when "clockInOfMeals" is absent.
            mPageListData.setClockInOfMeals(clockInOfMeals);

            JSONObject jsonWeight = jsonObject.optJSONObject("clockInOfWeight");
            // The weight object is passed as read and may be null when "clockInOfWeight" is
            // absent.
            mPageListData.setWeightDakaData(MessageUtils.parseJson2WeightDakaData(jsonWeight));
            //get sleep json
            mPageListData.setSleep(jsonObject.optString("sleep"));
            //get step json
            mPageListData.setPedometer(jsonObject.optString("pedometer"));
            // Calorie totals are kept as strings, exactly as optString returns them.
            mPageListData.setBurnOfCaloric(jsonObject.optString("burnOfCaloric"));
            mPageListData.setIntakeOfCaloric(jsonObject.optString("intakeOfCaloric"));

            mTimerList.add(mPageListData);
        }
    }
}
