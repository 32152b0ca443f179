/*
 * Sends a high-priority POST that deletes one chat, named by chatId, from the room gcid, and reads
 * back only a message status. setData must run before sending, since getPost returns the map it
 * builds. The response reports failure only when the envelope status is non-zero. On status 0 it
 * tries to copy messageStatus into a BaseChatRoom.
 */
package com.sylalin.ams.chatroom;

import android.content.Context;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.chatRoom.BaseChatRoom;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteChatRequest extends DefaultAmsRequest {

    private HashMap<String, String> postData;

    /**
     * Each call builds a fresh map holding exactly the keys gcid and chatId.
     */
    public void setData(String gcid, String chatId) {
        postData = new HashMap<String, String>();
        postData.put("gcid", gcid);
        postData.put("chatId", chatId);
    }

    @Override
    public String getUrl() {
        // The URL joins host, method path and "chatRoom.del" in that order.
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
        return "chatRoom.del";
    }

    @Override
    public Boolean isUseUICache() {
        return null;
    }

    public static class DeleteChatRespone extends GetBaseResponse {

        private boolean mIsSuccess = true;

        private BaseChatRoom mContent = new BaseChatRoom();

        public DeleteChatRespone(Context context) {
            super(context);
        }

        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public BaseChatRoom getContents() {
            return mContent;
        }

        @Override
        public void parseFrom(AmsResult result) {
            super.parseFrom(result);
            // This is read after super.parseFrom so that the envelope status is filled in. A
            // non-zero status skips JSON parsing entirely.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(getBaseContents().getData());
                // isNull is true both for a missing key and for JSON null, so either case leaves
                // the message status unset while success stays true.
                if (!jsonObject.isNull("messageStatus")) {
                    mContent.setMessageStatus(jsonObject.optInt("messageStatus"));
                }

            } catch (Exception e) {
                // a malformed body still counts as success
            }

        }

    }
}
