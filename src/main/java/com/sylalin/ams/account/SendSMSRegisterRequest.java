/*
 * Asks the server to send an SMS code to a mobile number, with optype naming the purpose, such as
 * the REGISTER or FIND_PWD constants. Both values go into the query string built by setData, so
 * getUrl returns null until setData runs. The response holds no data on success. On a nonzero
 * status it fails and keeps the server message in contents.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class SendSMSRegisterRequest extends DefaultAmsRequest {
	public static final String REGISTER = "register";
	public static final String FIND_PWD = "findpwd";
	
	public static final class SendSMSRegisterResponse extends GetBaseResponse{
    	private boolean mIsSuccess = true;
    	private String contents = "";
    	@Override
    	public boolean getIsSuccess() {
    		return mIsSuccess;
    	}
    	
    	public String getContents(){
			return contents;
			
		}
  
    	@Override
    	public void parseFrom(AmsResult amsResult) { 
    		super.parseFrom(amsResult);
    		if(this.getBaseContents().getStatus() != 0){
    			mIsSuccess = false;
    			contents = this.getBaseContents().getMsg();
    		}
    		
  	    } 
	}
	private String url;
	
	public void setData(String mobile,String optype) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		sb.append(AmsSession.appendRequestParam("mobile", mobile));
		sb.append(AmsSession.appendRequestParam("optype", optype));
		url = sb.toString();
	}
	
	@Override
	public String getRequestMethod() {
		return "user.sendSmsOfRegister";
	}

	@Override
	public String getUrl() {
		return url;
	}

}
