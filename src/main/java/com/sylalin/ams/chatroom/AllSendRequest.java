/*
 * Sends a chat message to the "chatRoom.allSend" method as a POST form. getUrl rebuilds a URL on
 * each call, and that URL carries only the method name. setData fills the form fields, and getPost
 * returns null until setData has run.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;

import java.util.HashMap;

public class AllSendRequest extends DefaultAmsRequest {


    private HashMap<String, String> postData;

    @Override
    public String getUrl() {

        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());

        return sb.toString();
    }

    /**
     * Numbers become decimal strings, so type 2 and audio_duration 15 are sent as "2" and "15".
     * Each call builds a new map and replaces the previous form.
     */
    public void setData(String gcid, String appMsgId, String content, int type, long audio_duration) {

        postData = new HashMap<String, String>();

        postData.put("gcid", gcid);
        postData.put("appMsgId", appMsgId);
        postData.put("content", content);
        postData.put("type", String.valueOf(type));
        postData.put("audio_duration", String.valueOf(audio_duration));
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

        return "chatRoom.allSend";
    }

    @Override
    public Boolean isUseUICache() {

        return null;
    }



}
