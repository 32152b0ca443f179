/*
 * Sends a POST to "chatRoom.getListOfUser" for one class's member list, with the class id as the
 * gcid form field. GetListOfUserResponse must be built with that same id, because parseFrom tags
 * every user with it and uses it to find stored rows. On success, each user is merged into its
 * stored record, written with insertOrUpdate and collected for getContents.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:<p>向服务器请求某班级的用户列表<br/>
 */

@SuppressWarnings("ALL")
public class GetListOfUserRequest extends DefaultAmsRequest {

    private HashMap<String, String> postData;

    /**
     * 设置参数
     *
     * @param gcid
     */

    public void setData(long gcid) {

        // The long id is sent as a decimal string, so 305 becomes "305". Each call replaces the
        // map.
        postData = new HashMap<String, String>();
        postData.put("gcid", "" + gcid);
    }

    @Override
    public String getUrl() {

        // The URL carries only the method name. The id travels in the POST body.
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());

        return sb.toString();
    }

    @Override
    public HashMap<String, String> getPost() {

        return this.postData;
    }

    @Override
    public int getHttpMode() {

        return HTTP_MODE_POST;
    }

    @Override
    public String getPriority() {

        return "high";
    }

    @Override
    public String getRequestMethod() {

        return "chatRoom.getListOfUser";
    }

    @Override
    public Boolean isUseUICache() {

        return null;
    }

    public static class GetListOfUserResponse extends GetBaseResponse {

        private boolean mIsSuccess = true;

        /**
         * Set only by the constructor. It keys the user lookups and is stamped on every parsed
         * user.
         */
        private long groupId;

        public List<User> getContents() {

            return mContent;

        }

        private List<User> mContent = new ArrayList<User>();

        public boolean getIsSuccess() {

            return mIsSuccess;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {

            super.parseFrom(amsResult);

            int status = this.getBaseContents().getStatus();

            if (status != 0) {
                mIsSuccess = false;


            } else {

                try {
                    String data = this.getBaseContents().getData();
                    JSONObject resultJson = new JSONObject(data);
                    // The data must be a JSON object holding a "user_list" array. When that key is
                    // missing, optJSONArray returns null and the length call throws into the
                    // catch, leaving the list empty.
                    JSONArray array = resultJson.optJSONArray("user_list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        String userId = obj.optString("userid");
                        // An existing row matched by userid and group is reused, so fields this
                        // reply does not carry keep their stored values.
                        User user = UserFunctionRepository.getUserByUserIdAndGroupId(userId, groupId);
                        if (user == null) {
                            user = new User();
                        }
                        user.setUserId(userId);
                        user.setGroupId(groupId);
                        user.setRealName(obj.optString("realname"));
                        user.setAvatar(obj.optString("avatar"));
                        user.setUserType(obj.optInt("userType"));
                        user.setSex(obj.optInt("sex"));
                        user.setGroupType(1);
                        // Each user is written as soon as it is parsed. An exception partway
                        // through therefore keeps the earlier users in the database and in
                        // mContent.
                        UserFunctionRepository.insertOrUpdate(user);
                        mContent.add(user);


                    }


                } catch (Exception e) {
                    // The exception is swallowed and mIsSuccess stays true, so callers cannot tell
                    // a partial list from a complete one.
                    e.printStackTrace();
                }


            }


        }

        /**
         * gcid should equal the id passed to setData; otherwise users are stored under a different
         * group.
         */
        public GetListOfUserResponse(long gcid) {

            this.groupId = gcid;

        }
    }

}
