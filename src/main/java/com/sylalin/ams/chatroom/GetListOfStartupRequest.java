/*
 * Loads a chat room's startup data with a high-priority POST of gcid and lastViewId, then turns
 * the reply into a MessageList. The parser reads the room name and member count, the message list
 * with its unread count, and the message status. It reads each one only when its key is present
 * and not null. getMessageList builds one Message per array element, shifts the server timestamp
 * by the push client's offset and formats it for display, then attaches a User built from the same
 * element. Any exception during parsing marks the whole response failed, even if earlier fields
 * were already filled.
 */
package com.sylalin.ams.chatroom;

import android.content.Context;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import database.User;
import com.sylalin.app.data.chatRoom.MessageList;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListOfStartupRequest extends DefaultAmsRequest {

    private HashMap<String, String> postData;

    /**
     * Each call builds a fresh map, and getPost returns null until this runs.
     */
    public void setData(String gcid, String lastViewId) {
        postData = new HashMap<String, String>();
        postData.put("gcid", gcid);
        postData.put("lastViewId", lastViewId);
    }

    @Override
    public String getUrl() {
        // The URL joins host, method path and "chatRoom.getListOfStartup" in that order.
        StringBuffer url = new StringBuffer();
        url.append(AmsSession.sAmsRequestHost);
        url.append(AmsSession.sAmsRequestMethod);
        url.append(getRequestMethod());
        return url.toString();
    }

    @Override
    public HashMap<String, String> getPost() {
        return postData;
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
        return "chatRoom.getListOfStartup";
    }

    @Override
    public Boolean isUseUICache() {
        return null;
    }

    public static class GetListOfStartupRespone extends GetBaseResponse {

        private boolean mIsSuccess = true;

        /**
         * parseFrom fills this object in place and getContents returns it, so callers see any
         * fields set before parsing stopped.
         */
        private MessageList mContent = new MessageList();

        private Context mContext;

        public GetListOfStartupRespone(Context context) {
            super(context);
            this.mContext = context;
        }

        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public MessageList getContents() {
            return mContent;
        }

        @Override
        public void parseFrom(AmsResult result) {
            super.parseFrom(result);
            // super.parseFrom runs first so getBaseContents holds the envelope. A non-zero status
            // returns before any JSON is read.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
                return;
            }

            try {

                String baseContent = getBaseContents().getData();
                JSONObject jsonObject = new JSONObject(baseContent);
                if (!jsonObject.isNull("room")) {
                    JSONObject roomObject = jsonObject.optJSONObject("room");
                    mContent.setRoomName(roomObject.optString("name"));
                    mContent.setMemberNum(roomObject.optInt("memberNum"));
                }
                if (!jsonObject.isNull("list")) {
                    // Each message is stamped with mContent's room id as it stands at this point.
                    // This parser sets the name and member count but not the room id.
                    mContent.setMsgList(getMessageList(jsonObject, mContent.getRoomId()));
                    // unreadNum is read only when a list is present, and optInt gives 0 if it is
                    // missing.
                    mContent.setUnReadNum(jsonObject.optInt("unreadNum"));
                }
                if (!jsonObject.isNull("messageStatus")) {
                    mContent.setMessageStatus(jsonObject.optInt("messageStatus"));
                }

            } catch (Exception e) {
                mIsSuccess = false;
            }

        }

        /**
         * Throws JSONException when "list" is not an array, and parseFrom catches that as failure.
         * The returned ListEntry keeps the server's order.
         */
        private ListEntry getMessageList(JSONObject jsonObject, String roomId)
                throws JSONException {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            ListEntry messageList = new ListEntry();
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not an object yields null here, so the next call throws and
                // the whole parse fails.
                JSONObject messageObject = jsonArray.optJSONObject(i);
                MessageList.Message msg = new MessageList.Message();
                msg.setMessageId(messageObject.optInt("id"));
                msg.setIsOwn(messageObject.optInt("isOwn"));
                msg.setContent(messageObject.optString("content"));

                // A missing or null type defaults to 0. optInt also gives 0 for a value that is
                // not a number.
                if (messageObject.isNull("type")) {
                    msg.setMessageType(0);
                } else {
                    msg.setMessageType(messageObject.optInt("type"));
                }
                // check-in messages override the given type
                if (!messageObject.isNull("isDaka")) {
                    int isDaka = messageObject.optInt("isDaka");
                    // For example, type 2 with isDaka 1 ends as type 4, while isDaka 0 keeps type
                    // 2.
                    if (isDaka == 1) msg.setMessageType(4);
                }

                if (!messageObject.isNull("daka_type")) {
                    msg.setDakaType(messageObject.optInt("daka_type"));
                }

                if (!messageObject.isNull("post_cnt")) {
                    msg.setPostCnt(messageObject.optInt("post_cnt"));
                }

                // optLong returns 0 when audio_duration is absent, so messages without it get a
                // duration of 0.
                msg.setAudioDuration(messageObject.optLong("audio_duration"));
                long serverTime = messageObject.optLong("create_time");
                // The server time is shifted by the stored offset. For example, create_time 1000
                // with an offset of 50 gives 1050, and a missing create_time gives just the
                // offset.
                msg.setCreate_time(PsPushUserData.getServerDifferenceTime() + serverTime);
                msg.setShowCreateTime(Utility.formatTime(msg.getCreate_time()));
                // Sender fields come from the same message element. Any absent field takes the opt
                // getter's default instead of failing the parse.
                User user = new User();
                user.setUserId(messageObject.optString("userid"));
                user.setRealName(messageObject.optString("realname"));
                user.setAvatar(messageObject.optString("avatar"));
                user.setSex(messageObject.optInt("sex"));
                user.setUserType(messageObject.optInt("userType"));
                msg.setUser(user);
                msg.setRoomId(roomId);

                messageList.add(msg);
            }
            return messageList;
        }
    }
}
