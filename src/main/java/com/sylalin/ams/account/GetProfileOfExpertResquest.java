/*
 * Loads an expert's profile into one CoachUserData. setData puts userid and offsetId on the URL.
 * parseFrom reads the userInfo block with saveCoachInfo, the checked and unchecked qualification
 * blocks with saveCheckInfo, and the group array with saveGroupInfo, and all three write into the
 * shared mContent. A non-zero status sets failure. A data string that is not a JSON object only
 * prints the stack trace and leaves success true with mContent as constructed. The flags on
 * mContent record which blocks the reply contained.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.usercenter.CoachUserData;
import com.sylalin.app.data.usercenter.QualificationInfo;

import database.Groups;
import database.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title:GetProfileOfExpertResquest
 * @Description:专家个人信息
 */
public class GetProfileOfExpertResquest extends DefaultAmsRequest
{
    private String url;

    /**
     * Appends the host, the method prefix, the method name, userid and offsetId in that order; it
     * must run before getUrl, which otherwise returns null.
     */
    public void setData(String userid, long offsetId)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AmsSession.sAmsRequestHost);
        buffer.append(AmsSession.sAmsRequestMethod);
        buffer.append(getRequestMethod());
        buffer.append(AmsSession.appendRequestParam("userid", userid));
        buffer.append(AmsSession.appendRequestParam("offsetId", offsetId));
        url = buffer.toString();
    }

    @Override
    public String getRequestMethod()
    {
        return "user.getProfileOfExpert";
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    /**
     * 专家个人信息请求回复内容
     */
    public final static class GetProfileOfExpertResponse extends
            GetBaseResponse
    {
        private boolean mIsSuccess = true;

        /**
         * Created once for each response and filled in place by every helper, so getContents
         * returns the same object before and after parsing.
         */
        private CoachUserData mContent;

        public GetProfileOfExpertResponse()
        {
            mContent = new CoachUserData();
        }

        @Override
        public boolean getIsSuccess()
        {
            return mIsSuccess;
        }

        public CoachUserData getContents()
        {
            return mContent;
        }

        @Override
        public void parseFrom(AmsResult amsResult)
        {
            super.parseFrom(amsResult);
            BaseContents bc = getBaseContents();
            String data = bc.getData();

            if (bc.getStatus() != 0)
            {
                mIsSuccess = false;
            } else
            {
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject(data);
                    ArrayList<QualificationInfo> infoList = new ArrayList<QualificationInfo>();
                    // isNull is true both for a missing key and for a JSON null value, so either
                    // case records that the reply has no coach info.
                    if (!jsonObject.isNull("userInfo"))
                    {
                        saveCoachInfo(jsonObject);
                        mContent.setIsHaveCoachInfo(true);
                    } 
                    else 
                    {
                        mContent.setIsHaveCoachInfo(false);
                    }
                    // 判断过没过审的信息放在同一个列表
                    if (!jsonObject.isNull("checkQualificationInfo"))
                    {
                        // The checked block is added first, so when both blocks are usable, index
                        // 0 holds the checked info and index 1 the unchecked one.
                        QualificationInfo info = saveCheckInfo(jsonObject,
                                "checkQualificationInfo");
                        if (info != null)
                        {
                            infoList.add(info);
                        }
                    }
                    if (!jsonObject.isNull("uncheckQualificationInfo"))
                    {
                        QualificationInfo info = saveCheckInfo(jsonObject,
                                "uncheckQualificationInfo");
                        if (info != null)
                        {
                            infoList.add(info);
                        }
                    }
                    // 有审核证书的信息
                    if (infoList != null && infoList.size() > 0)
                    {
                        // An empty list is never stored; when neither block is usable the
                        // qualification infos are set to null, so readers must handle null rather
                        // than an empty list.
                        mContent.setQualificationInfos(infoList);
                    }
                    // 无审核证书的信息
                    else
                    {
                        mContent.setQualificationInfos(null);
                    }
                    // 获取班级信息
                    if (!jsonObject.isNull("groupInfo"))
                    {
                        // Groups are parsed last and only when the key is present and not null;
                        // otherwise the groups and the class flag on mContent are left untouched.
                        saveGroupInfo(jsonObject);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Builds one Groups for each element of groupInfo and then replaces the groups on mContent
         * with the whole list; an empty array stores an empty list.
         */
        private void saveGroupInfo(JSONObject jsonObject)
        {
            JSONArray groupInfo = jsonObject.optJSONArray("groupInfo");
            List<Groups> groupList = new ArrayList<Groups>();
            for (int i = 0; i < groupInfo.length(); i++)
            {
                JSONObject object = groupInfo.optJSONObject(i);
                // Set inside the loop, so the class flag turns true only when the array has at
                // least one group.
                mContent.setIsHaveClass(true);
                Groups groupInfoData = new Groups();
                groupInfoData.setGroupId(object.optLong("id"));
                groupInfoData.setName(object.optString("name"));
                // memberNum is kept as a string, unlike the numeric id and setTime.
                groupInfoData.setMemberNum(object.optString("memberNum"));
                groupInfoData.setSetTime(object.optLong("setTime"));
                groupInfoData.setGroupStatus(object.optInt("groupStatus"));
                // Star users are attached only when starUserList is present; each star copies
                // userid, avatar and realname.
                if (!object.isNull("starUserList"))
                {
                    JSONArray starStudentInfo = object
                            .optJSONArray("starUserList");
                    List<User> starList = new ArrayList<User>();
                    for (int j = 0; j < starStudentInfo.length(); j++)
                    {
                        User star = new User();
                        JSONObject starInfo = starStudentInfo.optJSONObject(j);
                        star.setUserId(starInfo.optString("userid"));
                        star.setAvatar(starInfo.optString("avatar"));
                        star.setRealName(starInfo.optString("realname"));
                        // The url is set only when it holds a non-null value, so a missing url
                        // leaves the User as constructed.
                        if (!starInfo.isNull("url"))
                        {
                            star.setUrl(starInfo.optString("url"));
                        }
                        starList.add(star);
                    }
                    groupInfoData.setUsers(starList);
                }
                groupList.add(groupInfoData);
            }
            mContent.setGroups(groupList);
        }

        /**
         * Returns null when the value under the given key is not a JSON object, which the caller
         * treats as nothing to add; the key also chooses which photo-wall flag is raised.
         */
        private QualificationInfo saveCheckInfo(JSONObject jsonObject,
                String type) throws JSONException
        {
            QualificationInfo info = null;
            JSONObject qualificationInfo = jsonObject.optJSONObject(type);
            if (qualificationInfo != null)
            {
                info = new QualificationInfo();
                info.setCheckStatus(qualificationInfo.optInt("checkStatus"));
                info.setBrief(qualificationInfo.optString("brief"));

                if (!qualificationInfo.isNull("qualificationWord"))
                {
                    ArrayList<String> list = new ArrayList<String>();
                    JSONArray jsonArray = qualificationInfo
                            .optJSONArray("qualificationWord");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        // Each element is cast to String and kept in array order; the image lists
                        // below are read the same way.
                        list.add((String) jsonArray.opt(i));
                    }
                    info.setQualificationWord(list);
                }
                if (!qualificationInfo.isNull("qualificationImg"))
                {
                    ArrayList<String> list = new ArrayList<String>();
                    JSONArray jsonArray = qualificationInfo
                            .optJSONArray("qualificationImg");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        list.add((String) jsonArray.opt(i));
                    }
                    info.setQualificationImg(list);
                }
                if (!qualificationInfo.isNull("beautyImg"))
                {
                    ArrayList<String> list = new ArrayList<String>();
                    JSONArray jsonArray = qualificationInfo
                            .optJSONArray("beautyImg");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        list.add((String) jsonArray.opt(i));
                    }
                  
                    // A photo-wall flag is raised only for a non-empty beautyImg array, and only
                    // for the two qualification keys; an empty array still stores an empty list.
                    if(jsonArray.length()>0)
                    {
                        if (type.equals("uncheckQualificationInfo"))
                        {
                            mContent.setIsUnCheckHavePhotoWall(true);
                        } 
                        else if (type.equals("checkQualificationInfo"))
                        {
                            mContent.setIsCheckHavePhotoWall(true);
                        }
                    }
                   
                    info.setBeautyImg(list);
                }
            }
            return info;
        }

        /**
         * Copies the userInfo fields straight onto mContent rather than onto a nested object;
         * missing keys become empty strings or 0.
         */
        private void saveCoachInfo(JSONObject jsonObject)
        {
            JSONObject info = jsonObject.optJSONObject("userInfo");
            if (info != null)
            {
                mContent.setUserId(info.optString("userid"));
                mContent.setRealName(info.optString("realname"));
                mContent.setAvatar(info.optString("avatar"));
                mContent.setUserType(info.optInt("userType"));
                mContent.setSex(info.optInt("sex"));
                mContent.setJoinTime(info.optLong("joinTime"));
                // isOpen is read as an int: 0 turns auto reply off, and any other value, such as 1
                // or 2, turns it on.
                mContent.setIsOpenAutoReply(info.optInt("isOpen") == 0 ? false
                        : true);
                mContent.setReplyContent(info.optString("replyContent"));
            }
        }
    }
}
