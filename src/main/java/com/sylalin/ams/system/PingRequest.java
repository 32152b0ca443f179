/*
 * Calls system.ping with no parameters and takes ControlParams from the controlParams object in
 * the reply. setData builds the URL from the session host, method prefix and method name, and it
 * must run before getUrl, which returns null until then.
 */
package com.sylalin.ams.system;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.system.ControlParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PingRequest extends DefaultAmsRequest {
  private String url;

  public void setData() {
    StringBuffer urlBuilder = new StringBuffer();
    urlBuilder.append(AmsSession.sAmsRequestHost);
    urlBuilder.append(AmsSession.sAmsRequestMethod);
    urlBuilder.append(getRequestMethod());
    this.url = urlBuilder.toString();
  }

  @Override
  public String getRequestMethod() {
    return "system.ping";
  }

  @Override
  public String getUrl() {
    return this.url;
  }

  public static final class PingResponse extends GetBaseResponse {

    private boolean mIsSuccess = true;

    /**
     * This default is what callers get when the status is nonzero or parsing fails.
     */
    private ControlParams contents = new ControlParams();

    public PingResponse() {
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
      // The status is checked before the data is parsed, so a failed call never touches contents.
      if (getBaseContents().getStatus() != 0) {
        mIsSuccess = false;
      } else {
        try {
          JSONObject parseObject = new JSONObject(json);
          this.contents = ControlParams.parseControlParams(parseObject
              .optJSONObject("controlParams"));
        } catch (JSONException e) {
          // A data string that is not a JSON object also flags failure.
          mIsSuccess = false;
        }
      }
    }
  }
}
