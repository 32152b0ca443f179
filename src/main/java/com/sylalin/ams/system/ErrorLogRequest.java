/*
 * Sends an error log to the system.errorLog call as a POST, with user id, real name and log text
 * as the form fields, and reads back only whether the status was zero. setData must run before
 * sending, because getPost returns null until the map is built. Unlike the other requests in this
 * package, getUrl builds the URL again from the session on each call.
 */
package com.sylalin.ams.system;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.util.HashMap;

public class ErrorLogRequest extends DefaultAmsRequest {
  private HashMap<String, String> postData;

  public void setData(String userId, String userName, String log) {
    postData = new HashMap<String, String>();
    postData.put("userid", userId);
    postData.put("realname", userName);
    postData.put("log", log);
  }

  @Override
  public String getRequestMethod() {
    return "system.errorLog";
  }

  @Override
  public String getUrl() {
    StringBuffer urlBuilder = new StringBuffer();
    urlBuilder.append(AmsSession.sAmsRequestHost);
    urlBuilder.append(AmsSession.sAmsRequestMethod);
    urlBuilder.append(getRequestMethod());
    return urlBuilder.toString();
  }

  @Override
  public HashMap<String, String> getPost() {
    return postData;
  }

  @Override
  public int getHttpMode() {
    return HTTP_MODE_POST;
  }

  public static class ErrorLogResponse extends GetBaseResponse {
    private boolean mIsSuccess = true;
    /**
     * parseFrom never replaces this, so it stays a plain placeholder object.
     */
    private Object contents = new Object();

    public ErrorLogResponse() {
      super();
    }

    @Override
    public boolean getIsSuccess() {
      return mIsSuccess;
    }

    public Object getContents() {
      return contents;
    }

    @Override
    public void parseFrom(AmsResult ams) {
      super.parseFrom(ams);
      if (getBaseContents().getStatus() != 0) {
        mIsSuccess = false;
      }
    }

  }
}
