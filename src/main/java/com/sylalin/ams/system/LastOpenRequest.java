/*
 * Reports an app open for a device to the system.lastOpen call and reads control parameters from
 * the reply. setData appends the device token as a request parameter and fixes the URL, so it must
 * run before getUrl. On a zero status, parseFrom parses the data string as JSON and passes its
 * controlParams object to ControlParams.
 */
package com.sylalin.ams.system;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.system.ControlParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LastOpenRequest extends DefaultAmsRequest {
  private String url;

  public void setData(String deviceToken) {
    StringBuffer urlBuilder = new StringBuffer();
    urlBuilder.append(AmsSession.sAmsRequestHost);
    urlBuilder.append(AmsSession.sAmsRequestMethod);
    urlBuilder.append(getRequestMethod());
    urlBuilder.append(AmsSession.appendRequestParam("deviceToken", deviceToken));
    this.url = urlBuilder.toString();
  }

  @Override
  public String getRequestMethod() {
    return "system.lastOpen";
  }

  @Override
  public String getUrl() {
    return this.url;
  }

  public static final class LastOpenResponse extends GetBaseResponse {

    private boolean mIsSuccess = true;

    /**
     * Holds a default ControlParams until a successful parse replaces it.
     */
    private ControlParams contents = new ControlParams();

    public LastOpenResponse() {
      super();
    }

    @Override
    public boolean getIsSuccess() {
      return mIsSuccess;
    }

    public ControlParams getContents() {
      return contents;
    }

    @Override
    public void parseFrom(AmsResult ams) {
      super.parseFrom(ams);
      String json = getBaseContents().getData();
      if (getBaseContents().getStatus() != 0) {
        mIsSuccess = false;
      } else {
        try {
          JSONObject parseObject = new JSONObject(json);
          this.contents = ControlParams.parseControlParams(parseObject
              .optJSONObject("controlParams"));
        } catch (JSONException e) {
          // Data that is not a valid JSON object also counts as failure, and contents keeps its
          // default.
          mIsSuccess = false;
        }
      }
    }
  }
}
