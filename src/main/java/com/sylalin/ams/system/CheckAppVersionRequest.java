/*
 * Builds the URL for the system.checkAppVersion call from the session host, method prefix and
 * method name, and turns the reply into a success flag and a text body. setData must run before
 * getUrl, which returns null until then.
 */
package com.sylalin.ams.system;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class CheckAppVersionRequest extends DefaultAmsRequest {
  private String url;  
  

  public void setData() {
    StringBuffer url = new StringBuffer();
    url.append(AmsSession.sAmsRequestHost);
    url.append(AmsSession.sAmsRequestMethod);
    url.append(getRequestMethod());
    this.url=url.toString();
  }

  @Override
  public String getRequestMethod() {
    return "system.checkAppVersion";
  }

  @Override
  public String getUrl() {
    return this.url;
  }

  public static final class CheckAppVersionResponse extends GetBaseResponse{  
    
    /**
     * Starts true and is only cleared by parseFrom when the status is nonzero.
     */
    private boolean mIsSuccess = true;
    
    private String contents = "";

    public CheckAppVersionResponse() {
      super();
    }

    @Override
    public boolean getIsSuccess(){
      return mIsSuccess;
    }

    public String getContents() {
      return contents;
    }
    
    @Override
    public void parseFrom(AmsResult ams){
      super.parseFrom(ams);
      String json=getBaseContents().getData();
      // On a nonzero status the server message replaces the data, so getContents holds either the
      // raw data string or the error text.
      if(getBaseContents().getStatus()!=0){
        mIsSuccess=false;
        contents=getBaseContents().getMsg();
      }else{
        contents = json;
      }
    }

  }
}
