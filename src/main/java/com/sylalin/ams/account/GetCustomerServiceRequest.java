/*
 * Builds the request URL for the "user.getCustomerService" call and reduces its reply to a success
 * flag. setData must run before getUrl, because getUrl only returns the field that setData fills
 * and gives null until then. The response lets the superclass parse the base contents and marks
 * failure on any non-zero status. Its contents list starts empty and this parser never adds to it.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;

/**
 * @Description: 获取客服
 */
public class GetCustomerServiceRequest extends DefaultAmsRequest
{
    private String url;

    /**
     * Appends the host, the method prefix, the method name and then appMsgId and isBill in that
     * order; calling it again replaces the previous URL.
     */
    public void setData(String appMsgId, int isBill)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AmsSession.sAmsRequestHost);
        buffer.append(AmsSession.sAmsRequestMethod);
        buffer.append(getRequestMethod());
        buffer.append(AmsSession.appendRequestParam("appMsgId", appMsgId));
        buffer.append(AmsSession.appendRequestParam("isBill", isBill));

        url = buffer.toString();
    }

    @Override
    public String getRequestMethod()
    {
        return "user.getCustomerService";
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    public final static class GetCustomerServiceResponse extends
            GetBaseResponse
    {
        private boolean mIsSuccess = true;

        private ListEntry contents;

        public GetCustomerServiceResponse()
        {
            contents = new ListEntry();
        }

        @Override
        public boolean getIsSuccess()
        {
            return mIsSuccess;
        }

        public ListEntry getContents()
        {
            return contents;
        }

        @Override
        public void parseFrom(AmsResult amsResult)
        {
            super.parseFrom(amsResult);
            BaseContents bc = getBaseContents();
            if (bc.getStatus() != 0)
            {
                mIsSuccess = false;
            }
        }
    }
}
