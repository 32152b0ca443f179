/*
 * POSTs a user id and a groups value to "user.getListOfChatroom", then turns each returned group
 * into a Groups entity merged with local data. For each group the response reuses the row from
 * GroupFunctionRepository, or builds a default one. It then overwrites the server fields and
 * rebuilds the member list through UserFunctionRepository. It also recomputes the banner avatar
 * string, deleting the old icon file when that string changes, and finally defaults the assistant
 * type. Parsed groups are only collected for getContents and no rows are written here. An
 * exception ends the loop but keeps the groups already added.
 */
package com.sylalin.ams.chatroom;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.db.repository.base.GroupRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Groups;
import database.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:<p>向服务器请求用户的聊天室列表<br/>
 */

@SuppressWarnings("ALL")
public class GetListOfChatRoomRequest extends DefaultAmsRequest {

    private HashMap<String, String> postData;

    /**
     * 设置参数
     *
     * @param userId
     * @param groups
     */

    public void setData(String userId, String groups) {


        postData = new HashMap<String, String>();
        postData.put("userid", userId);
        postData.put("groups", groups);
    }

    @Override
    public String getRequestMethod() {

        return "user.getListOfChatroom";
    }

    @Override
    public String getUrl() {

        // The URL carries only the method name. The parameters travel in the POST body.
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
    public Boolean isUseUICache() {

        return null;
    }

    public static class GetListOfChatRoomResponse extends GetBaseResponse {

        private boolean mIsSuccess = true;

        public List<Groups> getContents() {

            return mContent;

        }

        private List<Groups> mContent = new ArrayList<>();

        public boolean getIsSuccess() {

            return mIsSuccess;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {

            super.parseFrom(amsResult);

            // A non-zero status clears mIsSuccess and leaves mContent empty.
            int status = this.getBaseContents().getStatus();

            if (status != 0) {
                mIsSuccess = false;


            } else {

                try {
                    String data = this.getBaseContents().getData();
                    // The data must be a JSON array of group objects. A string that is not an
                    // array throws into the catch below, which leaves mContent empty while
                    // mIsSuccess stays true.
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataJSONObject = array.optJSONObject(i);
                        long groupId = dataJSONObject.optLong("id");
                        // Reusing the stored entity keeps local fields such as the unread count
                        // and the icon path. The defaults below apply only to a group that has no
                        // stored row.
                        Groups classData = GroupFunctionRepository.getGroupForId(groupId);
                        if (classData == null) {
                            classData = new Groups();
                            classData.setGroupId(groupId);
                            classData.setCreateTime(0L);
                            classData.setGroupType(1);
                            classData.setUnReadNum(0);
                            classData.setNoticeDisplay(false);
                            classData.setBannerUsers("");
                            classData.setIsMute(false);
                        }
                        // The opt getters return false, "" or 0 for missing keys, so an absent key
                        // overwrites the stored value with that default.
                        classData.setIsMute(dataJSONObject.optBoolean("botherVal"));
                        classData.setName(dataJSONObject.optString("name"));
                        L.d("班级信息班级的名字  " + dataJSONObject.optString("name") + " 班级的id= " + groupId);
                        classData.setNoticeCreateTime(dataJSONObject.optLong("noticeCreateTime"));
                        classData.setNoticeUrl(dataJSONObject.optString("noticeUrl"));
                        classData.setUpdateTime(dataJSONObject.optLong("updateTime"));
                        classData.setSetGroupTime(dataJSONObject.optLong("setGroupTime"));
                        classData.setLastOpenTime(dataJSONObject.optLong("lastOpentime"));
                        classData.setGroupStatus(dataJSONObject.optInt("groupStatus"));
                        classData.setIsTop(dataJSONObject.optInt("isNotTop"));
                        classData.setGroupSilence(dataJSONObject.optInt("groupSilence"));
                        if (classData.getGroupStatus() != 1) {
                            long uptime = dataJSONObject.optLong("updateTime");
                            classData.setUpdateTime(uptime);
                        }
                        JSONArray userListArray = dataJSONObject.optJSONArray("userList");
                        List<User> users = new ArrayList<User>();
                        // Despite its name, this buffer collects member avatar strings. It is
                        // compared with the stored banner string further down.
                        StringBuffer userIdBuffer = new StringBuffer();

                        // A missing "userList" makes userListArray null, and this line throws.
                        for (int j = 0; j < userListArray.length(); j++) {
                            JSONObject obj = userListArray.optJSONObject(j);
                            String userId = obj.optString("userid");
                            User user = UserFunctionRepository.getUserByUserIdAndGroupId(userId, groupId);
                            if (user == null) {
                                user = new User();
                            }
                            user.setUserId(userId);
                            user.setGroupId(groupId);
                            user.setRealName(obj.optString("realname"));
                            user.setAvatar(obj.optString("avatar"));
                            user.setRemarkName(obj.optString("remarkName"));
                            user.setIsHiden(obj.optInt("isHide"));

                            // 前 9 个成员的头像拼成班级图标
                            if (j <= 8) {
                                userIdBuffer.append(user.getAvatar());
                                // Commas go after indices 0 to 7 only. Nine or more members give
                                // "a0,a1,...,a8" with no trailing comma. Three members give
                                // "a0,a1,a2," with a trailing comma.
                                if (j < 8) {
                                    userIdBuffer.append(",");
                                }
                            }
                            user.setUserType(obj.optInt("userType"));
                            user.setSex(obj.optInt("sex"));
                            user.setGroupType(1);
                            users.add(user);
                        }
                        classData.setUsers(users);
                        // A new group starts with an empty banner string, so any new group that
                        // has members takes this branch. When the avatar string differs from the
                        // stored one, the cached icon file is deleted, if there is a path, and the
                        // path is emptied.
                        if (!classData.getBannerUsers().equals(userIdBuffer.toString())) {
                            classData.setBannerUsers(userIdBuffer.toString());
                            if (!TextUtils.isEmpty(classData.getGroupIconPath())) {
                                new File(classData.getGroupIconPath()).delete();
                            }
                            classData.setGroupIconPath("");
                        }
                        // Looks the group up again through GroupRepository. If there is no row, or
                        // its assistant type is empty, the type is set to "0"; otherwise classData
                        // keeps its own value.
                        Groups groups = GroupRepository.getGroupForId(classData.getGroupId());
                        if (groups == null || TextUtils.isEmpty(groups.getGroupAssistantType())) {
                            classData.setGroupAssistantType("0");
                        }

                        // A group is added only after all of its members have parsed. A throw
                        // earlier in the loop drops this group and every later one.
                        mContent.add(classData);


                    }


                } catch (Exception e) {
                    // The exception is swallowed and mIsSuccess stays true, so callers may receive
                    // a partial list with no failure signal.
                    e.printStackTrace();
                }


            }


        }
    }

}
