/*
 * Sends a POST to the "chatRoom.getListOfHistory" method to fetch one chat's message history by
 * offset and limit. getUrl rebuilds a URL on each call, and that URL carries only the method name.
 * setData fills the form, and getPost returns null until it has run. This class has no response
 * parser.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;

import java.util.HashMap;

public class GetListOfHistoryRequest extends DefaultAmsRequest {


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
     * The ints become decimal strings through "" + value, so offsetId 40 and limitId 20 are sent
     * as "40" and "20". Each call replaces the map.
     */
    public void setData(String gcid, int offsetId, int limitId) {

        postData = new HashMap<String, String>();
        postData.put("gcid", gcid);
        postData.put("offsetId", "" + offsetId);
        postData.put("limitId", "" + limitId);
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

        return "chatRoom.getListOfHistory";
    }

    @Override
    public Boolean isUseUICache() {

        return null;
    }



}
