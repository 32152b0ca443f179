/*
 * Builds the paged timeline request that steps one day away from a given dayTime, and parses the
 * reply into a ProfileOfTimerData holding a weight summary, the list of CenterTimerData entries
 * and a page check value. setData shifts dayTime by one second in the direction given by pageType
 * before sending it. The response is constructed with the userid the request was made for;
 * parseFrom keeps the raw data string, then getPageList stamps that id on every entry and uses it
 * to decide whether a missing weight record becomes an empty WeightDakaData. getUserWeightSummary
 * and getPageList run only when their keys hold non-null values.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.usercenter.CenterTimerData;
import com.sylalin.app.data.usercenter.ProfileOfTimerData;
import com.sylalin.app.data.usercenter.WeightSummary;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.MessageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileOfTimerRequest extends DefaultAmsRequest {

    private String mUrl;

    public GetProfileOfTimerRequest(){

    }

    /**
     * pageType must be non-null. "up" sends dayTime + 1 and any other value sends dayTime - 1,
     * e.g. dayTime 1000 with "up" sends 1001 and with "down" sends 999; pageType itself is also
     * sent unchanged.
     */
    public void setData(String userId, long dayTime, String pageType){
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        sb.append(AmsSession.appendRequestParam("YR_SYSTEM", "android"));
        sb.append(AmsSession.appendRequestParam("YR_CODE_VERSION", Setting.getInstance().getAppVersion()));
        sb.append(AmsSession.appendRequestParam("userid", userId));
        long daytime;
        if(pageType.equals("up")){
            daytime = dayTime+1;
        }else{
            daytime = dayTime - 1;
        }
        sb.append(AmsSession.appendRequestParam("dayTime", String.valueOf(daytime)));
        sb.append(AmsSession.appendRequestParam("pageType",String.valueOf(pageType)));

        mUrl = sb.toString();
    }

    @Override
    public String getRequestMethod() {
        return "user.getProfileOfTimer";
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public static final class GetProfileOfTimerResponse extends  GetBaseResponse{
        private boolean mIsSuccess = true;
        private ProfileOfTimerData mProfileOfTimerData = new ProfileOfTimerData();
        /** The userid the answer was asked for: owner of the entries. */
        private final String mUserId;

        public GetProfileOfTimerResponse(String userId){
            mUserId = userId;
        }

        @Override
        public boolean getIsSuccess( ){
            return mIsSuccess;
        }

        public ProfileOfTimerData getContent(){
            return mProfileOfTimerData;
        }

        @Override
        public void parseFrom( AmsResult ar ){
            super.parseFrom(ar);
            // Read before the status check, but only used when the status is 0.
            String data = getBaseContents().getData();

            if( getBaseContents().getStatus() != 0 ){
                mIsSuccess = false;
            }else{
                // The raw JSON is stored before parsing, so it is kept even if parsing below
                // throws.
                mProfileOfTimerData.setTimerDataJson(data);
                try{
                    JSONObject jsonData = new JSONObject(data);
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // skips that section.
                    if(!jsonData.isNull("weightSummary")){
                        // getJSONObject throws when the value is not an object; the catch below
                        // only prints it, and mIsSuccess stays true.
                        JSONObject mObject = jsonData.getJSONObject("weightSummary");
                        getUserWeightSummary(mObject);
                    }
                    if(!jsonData.isNull("pageList")){
                        getPageList(jsonData);
                    }
                    if(!jsonData.isNull("pageCheck")){
                        mProfileOfTimerData.setPageCheck(jsonData.optInt("pageCheck"));
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }

        /**
         * getJSONArray throws when "pageList" is not an array, which ends parsing in parseFrom's
         * catch.
         */
        private void getPageList( JSONObject jsonObject) throws JSONException{
            JSONArray mPageListDataJsonArray = jsonObject.getJSONArray("pageList");
            ListEntry timerList = new ListEntry();
            for( int i=0; i<mPageListDataJsonArray.length(); i++ ){
                CenterTimerData mPageListData = new CenterTimerData();
                JSONObject mPageObject = mPageListDataJsonArray.optJSONObject(i);
                mPageListData.setId(mPageObject.optInt("id"));
                mPageListData.setDate(mPageObject.optString("date"));
                mPageListData.setDayTime(mPageObject.optLong("dayTime"));
                mPageListData.setBurnOfCaloric(mPageObject.optString("burnOfCaloric"));
                mPageListData.setIntakeOfCaloric(mPageObject.optString("intakeOfCaloric"));
                mPageListData.setSleep(mPageObject.optString("sleep"));
                mPageListData.setPedometer(mPageObject.optString("pedometer"));
                JSONObject clockInOfWeight = mPageObject.optJSONObject("clockInOfWeight");
                JSONObject clockInOfSport = mPageObject.optJSONObject("clockInOfSport");
                JSONArray pics = mPageObject.optJSONArray("clockInOfPhoto");
                JSONObject clockInOfRun = mPageObject.optJSONObject("clockInOfRun");

                // A missing weight record gets an empty WeightDakaData only when mUserId equals
                // PsPushUserData.getUserId(); otherwise the entry's weight data is left unset.
                if(clockInOfWeight == null){
                    // Throws NullPointerException if the response was made with a null userid.
                    if (mUserId.equals(PsPushUserData.getUserId()))
                        mPageListData.setWeightDakaData(new WeightDakaData());
                }else{
                    mPageListData.setWeightDakaData(MessageUtils.parseJson2WeightDakaData(clockInOfWeight));
                }
                if(clockInOfSport!=null){
                    mPageListData.setCreateSportTime(clockInOfSport.optString("createSportTime"));
                    mPageListData.setCalculateCaloric(clockInOfSport.optInt("calculateCaloric"));
                }
                if(clockInOfRun!=null){
                    mPageListData.setTotalCaloric(clockInOfRun.optString("totalCaloric"));
                    mPageListData.setCreateSportMapTime(clockInOfRun.optString("createSportTime"));
                }
                if(pics!=null){
                    ArrayList<String> photoWallUrl = new ArrayList<String>();
                    for(int j=0;j<pics.length();j++){
                        photoWallUrl.add(pics.optString(j));
                    }
                    mPageListData.setPhotoWallUrl(photoWallUrl);
                }
                JSONObject clockInOfMeals = mPageObject.optJSONObject("clockInOfMeals");

                if(clockInOfMeals != null){
                    // Meals here are arrays, and only the first element is used: breakfast
                    // ["a","b"] becomes "breakfast:a", while a missing or empty array gives "".
                    // The list always holds three slots in breakfast, lunch, dinner order.
                    ArrayList<String> mealss = new ArrayList<String>();
                    JSONArray breakfast = clockInOfMeals.optJSONArray("breakfast");
                    mealss.add(breakfast==null?"":breakfast.length()==0?"":"breakfast:"+breakfast.get(0));
                    JSONArray lunch = clockInOfMeals.optJSONArray("lunch");
                    mealss.add(lunch==null?"":lunch.length()==0?"":"lunch:"+lunch.get(0));
                    JSONArray dnner = clockInOfMeals.optJSONArray("dinner");
                    mealss.add(dnner==null?"":dnner.length()==0?"":"dinner:"+dnner.get(0));
                    mPageListData.setClockInOfMeals(mealss);
                }
                // Every entry carries the userid this response was built with, not an id read from
                // the JSON.
                mPageListData.setUserId(mUserId);
                timerList.add(mPageListData);
            }
            // The list is handed over only after the whole loop, so an exception in the loop
            // leaves the ProfileOfTimerData without any entries.
            mProfileOfTimerData.setCenterTimerData(timerList);
        }

        /**
         * optString gives "" for any missing summary field.
         */
        private void getUserWeightSummary(JSONObject jsonObject) throws JSONException{
            WeightSummary mWeightSummary = new WeightSummary();
            mWeightSummary.setTitle(jsonObject.optString("title"));
            mWeightSummary.setKeepDay(jsonObject.optString("keepDay"));
            mWeightSummary.setWeight(jsonObject.optString("weight"));
            mProfileOfTimerData.setWeightSummary(mWeightSummary);
        }

    }
}
