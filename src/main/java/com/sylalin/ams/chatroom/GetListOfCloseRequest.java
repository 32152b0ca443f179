/*
 * Builds a GET request with no parameters for the "group.getListOfClose" method. setData only
 * assembles the URL and must run before getUrl. The response parses a JSON array of classes into
 * CloseClassData objects, each holding a list of CoachData members. Unlike the other responses
 * here, a JSON error also marks failure, while keeping any classes already parsed.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.chatRoom.CloseClassData;
import com.sylalin.app.data.chatRoom.CoachData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListOfCloseRequest extends DefaultAmsRequest {

    private String url;


    /**
     * Takes no arguments; it stores the host, the method prefix and the method name as the URL.
     */
    public void setData() {

        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());

        this.url = sb.toString();
    }

    @Override
    public String getRequestMethod() {

        return "group.getListOfClose";
    }

    @Override
    public String getUrl() {

        return this.url;
    }

    @Override
    public HashMap<String, String> getPost() {

        return null;
    }

    @Override
    public int getHttpMode() {

        return HTTP_MODE_GET;
    }

    @Override
    public String getPriority() {

        return "high";

    }

    public static final class GetListOfCloseResponse extends GetBaseResponse {


        private boolean mIsSuccess = true;

        @Override
        public boolean getIsSuccess() {

            return mIsSuccess;
        }

        public List<CloseClassData> getContents() {

            return contents;

        }

        private List<CloseClassData> contents = new ArrayList<CloseClassData>();

        @Override
        public void parseFrom(AmsResult amsResult) {

            super.parseFrom(amsResult);

            // The data is read before the status check, but it is used only when the status is 0.
            String os = this.getBaseContents().getData();

            int status = this.getBaseContents().getStatus();
            if (status != 0) {
                mIsSuccess = false;
            } else {
                try {
                    // The data must be a JSON array. getJSONObject throws on any element that is
                    // not an object, which jumps to the catch and stops the loop.
                    JSONArray jsonArray = new JSONArray(os);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The fields use opt getters, so a missing id or surplusCount becomes 0, a
                        // missing name becomes "" and a missing setTime becomes 0.
                        CloseClassData closeClassData = new CloseClassData();
                        JSONObject json = jsonArray.getJSONObject(i);
                        closeClassData.setId(json.optInt("id"));
                        closeClassData.setName(json.optString("name"));
                        closeClassData.setSetTime(json.optLong("setTime"));
                        closeClassData.setSurplusCount(json.optInt("surplusCount"));

                        ArrayList<CoachData> memberList = new ArrayList<CoachData>();
                        // A class without "memberList" gives null here and gets an empty
                        // member list.
                        JSONArray memberListJson = json.optJSONArray("memberList");
                        for (int j = 0; memberListJson != null && j < memberListJson.length(); j++) {
                            CoachData coachData = new CoachData();
                            JSONObject coachJson = memberListJson.getJSONObject(j);
                            // userid is read as an int here, so a value that is not numeric
                            // becomes 0.
                            coachData.setUserid(coachJson.optInt("userid"));
                            coachData.setRealname(coachJson.optString("realname"));
                            coachData.setUserType(coachJson.optInt("userType"));
                            coachData.setAvatar(coachJson.optString("avatar"));
                            memberList.add(coachData);
                        }
                        closeClassData.setMemberList(memberList);
                        // A class is added only after its whole member list has parsed. A throw
                        // inside the member loop drops this class and every later one.
                        contents.add(closeClassData);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Marks the whole call as failed, but contents still holds the classes parsed
                    // before the error.
                    mIsSuccess = false;
                }
            }
        }
    }

}
