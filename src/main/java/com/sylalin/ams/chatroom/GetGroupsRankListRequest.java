/*
 * Builds the URL for the "group.getGroupsRanking" class ranking method, with groupId and type as
 * query parameters. setData stores the URL and getUrl returns it, so setData has to be called
 * first. The HTTP mode, POST data and priority are all inherited.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.app.model.Logger;

/**
 * 获取班级排行榜
 */
public class GetGroupsRankListRequest extends DefaultAmsRequest {
	
    
    private String mUrl;
    
   
    
    public GetGroupsRankListRequest() {

    }

    public void setData(String groupId ,int type) {

        StringBuffer sBuffer = new StringBuffer();

        sBuffer.append(AmsSession.sAmsRequestHost);
        sBuffer.append(AmsSession.sAmsRequestMethod);
        sBuffer.append(getRequestMethod());
        sBuffer.append(AmsSession.appendRequestParam("groupId", groupId));
        sBuffer.append(AmsSession.appendRequestParam("type", type));
        

        mUrl = sBuffer.toString();
        // Logs the type and the finished URL at error level on every setData call.
        Logger.e("type:" + type +"    mUrl: "+ mUrl);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * 请求方式
     */
    @Override
    public String getRequestMethod() {

        return "group.getGroupsRanking";
    }

    
}
