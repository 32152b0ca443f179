/*
 * Sends an account and password by POST to user.login and parses the reply into an Account. As a
 * side effect it also stores group sign-in data and web cookies in PsPushUserData. setData builds
 * the post map that getPost returns, and getUrl is rebuilt from AmsSession on each call.
 * LoginResponse handles a base status of -110, a status of 0 and any other status in three
 * separate ways.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.account.Account;
import com.sylalin.app.data.account.PassPort;
import com.sylalin.app.push.PsPushUserData;

import database.User;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends DefaultAmsRequest {

	public static class LoginResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		/**
		 * Holds either the Integer status in the -110 case or an Account after a successful parse,
		 * so callers must check the type before casting.
		 */
		private Object contents = new Object();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public Object getContents(){
			return contents;
			
		}
		@Override
		 public void parseFrom(AmsResult amsResult) { 
	    	super.parseFrom(amsResult);
	    	// For -110 the status value itself becomes the contents and mIsSuccess stays true, so
	    	// callers see success with an Integer rather than an Account.
	    	if(this.getBaseContents().getStatus() == -110){
	    		contents = this.getBaseContents().getStatus();
	    	}else if(this.getBaseContents().getStatus() == 0){
	    		try {
	    			String data = getBaseContents().getData();
				    Account account = new Account();
				    JSONObject obj = new JSONObject(data);
				    
				    JSONObject passPortJSON = obj.optJSONObject("passport");
				    PassPort passPort = new PassPort();
				    passPort.setStatus(passPortJSON.optInt("status"));
				    passPort.setUserId(passPortJSON.optString("userid"));
				    passPort.setEmail(passPortJSON.optString("email"));
				    account.setPassPort(passPort);
				    
				    JSONObject userJSON = obj.optJSONObject("user");
				    
				    User user = new User();	 
				    // The user id is read from the passport object, not from the user object.
				    user.setUserId(passPortJSON.optString("userid"));
				    user.setRealName(userJSON.optString("realname"));			    
				    user.setAvatar(userJSON.optString("avatar"));
				    user.setUserType(userJSON.optInt("userType"));
				    user.setSex(userJSON.optInt("sex"));			    
				    // isNull guards keep absent or JSON-null keys from overwriting the User
				    // defaults. A gcid of 0 sets IsHaveClass false and any other value, such as
				    // 12, sets it true. isBill is true only when it is exactly 1.
				    if(!obj.isNull("gcid")){
				    	int gcid = obj.optInt("gcid");
				    	user.setIsHaveClass(gcid == 0 ? false : true);
				    }
				    if(!obj.isNull("isBill")){
				    	int isBill = obj.optInt("isBill");
				    	user.setIsBill(isBill == 1 ? true : false);
				    }
				    
				    // A non-empty groupSignInfo array is stored as its JSON text, and an empty one
				    // clears the stored value to an empty string. When the key is absent, the
				    // stored value is left unchanged.
				    if(!userJSON.isNull("groupSignInfo")){	
				    	JSONArray signInfoArray = userJSON.optJSONArray("groupSignInfo");
				    	if(signInfoArray != null && signInfoArray.length() > 0){
				    		PsPushUserData.setUserGroupSignInfo(signInfoArray.toString());
				    	} else {
				    		PsPushUserData.setUserGroupSignInfo("");
				    	}
				    }					    
				    account.setUser(user);
				    // The room id is the gcid read again as a string, so a numeric 12 becomes
				    // "12".
				    account.setRoomId(obj.optString("gcid")); 
				    account.setYR_TOKEN(obj.optString("YR_TOKEN"));
				    if(!obj.isNull("status")){
					    account.setServiceRankStatus(obj.optInt("status")); 
				    }
				    if(!obj.isNull("webView")){
				    	JSONObject webViewObject = obj.optJSONObject("webView");
				    	if(!webViewObject.isNull("cookies")){
				    		JSONObject cookiesObject = webViewObject.optJSONObject("cookies");
				    		String result = null;
				    		String cookies = null;
				    		Iterator<String> iterator = cookiesObject.keys();
				    		StringBuffer sb = new StringBuffer();
				    		 // Each cookie is written as key=value; in iterator order, so a=1 and
				    		 // b=2 give "a=1;b=2;" before the last semicolon is trimmed.
				    		 while (iterator.hasNext()) {
				    			 String str = iterator.next();
				    			 result = cookiesObject.optString(str);
				    			 sb.append(str+"="+result+";");
				    		 }
				    		 // drop the trailing ";" when there is at least one cookie
				    		 cookies = sb.length() > 0 ? sb.substring(0, sb.toString().length()-1) : "";
				    		 PsPushUserData.setCurrentUtanCookie(cookies);
				    	}
				    }

				    // contents is replaced only after every field has parsed. A JSONException
				    // therefore leaves the placeholder Object and sets mIsSuccess false, though
				    // PsPushUserData may already have been updated.
				    contents = account;
			    	
				} catch (JSONException e) {
			    			mIsSuccess = false;		
				}	
	    	}else{
	    		mIsSuccess = false;	
	    	}
	    		
 	    						    
	    }
	}
	
	private HashMap<String, String> postData;
	
	public void setData(String account ,String passwd) {
		postData = new HashMap<String, String>();
		postData.put("account", account);
		postData.put("passwd", passwd);
		
	}
	
	@Override
	public String getRequestMethod() {
		return "user.login";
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
	public HashMap<String, String> getPost() {
		return postData;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_POST;
	}

}
