/*
 * Requests the hot word list and returns the reply's data unparsed as a string. setData builds the
 * URL from the host, the method prefix and the method name alone, and must be called before
 * getUrl. The response marks failure on a non-zero status and keeps its empty string. On status
 * zero it stores the data as it is, so any JSON decoding is left to the caller.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

/**
 * @Title:GetHotWordListRequest
 * @Description:热词列表
 */
public class GetHotWordListRequest extends DefaultAmsRequest
{

    private String url;

    public GetHotWordListRequest()
    {
    }

    public void setData()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AmsSession.sAmsRequestHost);
        buffer.append(AmsSession.sAmsRequestMethod);
        buffer.append(getRequestMethod());
        url = buffer.toString();
    }

    @Override
    public String getRequestMethod()
    {
        return "question.getHotWordList";
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    public static class GetHotWordListResponse extends GetBaseResponse
    {
        private boolean mIsSuccess = true;
        private String mContent = "";

        public GetHotWordListResponse()
        {
        }

        public String getContents()
        {
            return mContent;
        }

        public boolean getIsSuccess()
        {
            return mIsSuccess;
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
                // Stored without any validation, so an empty string can mean either failure or an
                // empty reply; check getIsSuccess first.
                mContent=data;
            }
        }
    }

}
