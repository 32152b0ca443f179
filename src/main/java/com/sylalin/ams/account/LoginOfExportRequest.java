/*
 * Describes a POST call to user.loginOfExport whose body is the account and password given to
 * setData. getUrl joins the AmsSession host, method prefix and method name, and getPost returns
 * null until setData has run. No response parser is defined here.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;

import java.util.HashMap;

public class LoginOfExportRequest extends DefaultAmsRequest {
	
	private HashMap<String, String> postData;
	
	public void setData(String account ,String password) {
		postData = new HashMap<String, String>();
		postData.put("account", account);
		postData.put("passwd", password);
		
	}
	

	@Override
	public String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		return sb.toString();
	}
	
	@Override
	public String getRequestMethod() {
		return "user.loginOfExport";
	}


	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

	@Override
	public HashMap<String, String> getPost() {
		return postData;
	}

}
