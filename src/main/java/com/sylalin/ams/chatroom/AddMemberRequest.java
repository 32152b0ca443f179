/*
 * Builds a GET request for the "group.addMember" method, with the group id as a query parameter,
 * and parses the reply. setData must run before getUrl, because getUrl only returns the string
 * that setData stored and gives null before that. AddMemberResponse reduces the reply to a success
 * flag taken from the base status. Its contents list is never filled by parseFrom, so it stays
 * empty.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.chatRoom.CloseClassData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddMemberRequest extends DefaultAmsRequest {

    private String url;

    /**
     * Joins the host, the method prefix, the method name and the groupId parameter into one URL
     * and stores it. A second call replaces the stored URL.
     */
    public void setData(int groupId) {

        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        sb.append(AmsSession.appendRequestParam("groupId", groupId));

        this.url = sb.toString();


    }


    @Override
    public String getRequestMethod() {

        return "group.addMember";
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

    public static final class AddMemberResponse extends GetBaseResponse {


        private boolean mIsSuccess = true;

        private List<CloseClassData> contents = new ArrayList<>();

        @Override
        public boolean getIsSuccess() {

            return mIsSuccess;
        }

        public List<CloseClassData> getContents() {

            return contents;

        }

        @Override
        public void parseFrom(AmsResult amsResult) {

            super.parseFrom(amsResult);

            // mIsSuccess starts true, so only a non-zero status turns it false.
            int status = this.getBaseContents().getStatus();

            if (status != 0) {
                mIsSuccess = false;

            }


        }
    }
}
