/*
 * Posts the account, user id and token to log back in, and unpacks the reply into an Account
 * holding a passport, a user profile, a token and a rank status. Parsing also writes results into
 * PsPushUserData: the group sign info array and a cookie string built from the webView cookies. A
 * nonzero status or a JSONException sets the failure flag, but anything already set on the Account
 * or in PsPushUserData before the exception stays there.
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

public class AutoLoginRequest extends DefaultAmsRequest
{

	public static class AutoLoginResponse extends GetBaseResponse
	{
		private boolean mIsSuccess = true;

		/**
		 * Starts as an empty Account, so getContents never returns null, even after a failed
		 * parse.
		 */
		private Account contents = new Account();

		@Override
		public boolean getIsSuccess()
		{
			return mIsSuccess;
		}

		public Account getContents()
		{
			return contents;
		}

		@Override
		public void parseFrom(AmsResult amsResult)
		{
			super.parseFrom(amsResult);
			String data = getBaseContents().getData();

			if (getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				try
				{
					JSONObject obj = new JSONObject(data);

					JSONObject passPortJSON = obj.optJSONObject("passport");

					PassPort passPort = new PassPort();
					passPort.setStatus(passPortJSON.optInt("status"));
					passPort.setUserId(passPortJSON.optString("userid"));
					passPort.setEmail(passPortJSON.optString("email"));

					contents.setPassPort(passPort);

					JSONObject userJSON = obj.optJSONObject("user");

					User user = new User();
					user.setUserId(userJSON.optString("userid"));
					user.setRealName(userJSON.optString("realname"));
					user.setAvatar(userJSON.optString("avatar"));
					user.setUserType(userJSON.optInt("userType"));
					user.setSex(userJSON.optInt("sex"));
					// gcid and isBill are read from the top-level object, not from "user", and
					// when they are absent the user keeps its defaults. Any nonzero gcid counts as
					// having a class, while isBill is true only for exactly 1.
					if (!obj.isNull("gcid"))
					{
						int gcid = obj.optInt("gcid");
						user.setIsHaveClass(gcid != 0);
					}

					if (!obj.isNull("isBill"))
					{
						int isBill= obj.optInt("isBill");
						user.setIsBill(isBill == 1);
					}
					
					if (!obj.isNull("status"))
					{
						contents.setServiceRankStatus(obj.optInt("status"));
					}

					// A null or absent groupSignInfo leaves the stored sign info unchanged, while
					// an empty array clears it to "".
					if (!userJSON.isNull("groupSignInfo"))
					{
						JSONArray signInfoArray = userJSON.optJSONArray("groupSignInfo");
						if (signInfoArray != null && signInfoArray.length() > 0)
						{
							PsPushUserData.setUserGroupSignInfo(signInfoArray.toString());
						}
						else
						{
							PsPushUserData.setUserGroupSignInfo("");
						}
					}

					contents.setUser(user);

					contents.setYR_TOKEN(obj.optString("YR_TOKEN"));

					if (!obj.isNull("webView"))
					{
						JSONObject webViewObject = obj.optJSONObject("webView");
						// Without a "cookies" entry the stored cookie string is left unchanged.
						if (!webViewObject.isNull("cookies"))
						{
							JSONObject cookiesObject = webViewObject.optJSONObject("cookies");
							Iterator<String> iterator = cookiesObject.keys(); // 获取所有的key值
							StringBuffer sb = new StringBuffer();
							while (iterator.hasNext())
							{
								String str = iterator.next();
								String result = cookiesObject.optString(str);
								// Each key adds "key=value;", so cookies {"a":"1","b":"2"} build
								// "a=1;b=2;" before the trailing semicolon is cut.
								sb.append(str + "=" + result + ";");
							}

							// drop the trailing ";" if any cookie was appended
							String cookies = sb.length() > 0 ? sb.substring(0, sb.toString().length() - 1) : "";
							PsPushUserData.setCurrentUtanCookie(cookies);
						}

					}

				}
				catch (JSONException e)
				{
					mIsSuccess = false;
				}
			}
		}
	}

	private HashMap<String, String> postData;

	// for POST
	public void setData(String account, String userid, String token)
	{
		// A new map on every call replaces any earlier form, and getPost returns null until this
		// has run.
		postData = new HashMap<String, String>();

		postData.put("userid", userid);
		postData.put("token", token);
		postData.put("account", account);

	}

	@Override
	public String getRequestMethod()
	{
		return "user.autoLogin";
	}

	@Override
	public String getUrl()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		return sb.toString();
	}

	@Override
	public HashMap<String, String> getPost()
	{
		return postData;
	}

	@Override
	public int getHttpMode()
	{
		return HTTP_MODE_POST;
	}

}
