/*
 * Runs a single third-party sign-in (QQ, Weibo or WeChat), chosen by the "other_login_type" extra,
 * and passes the resulting token and user id to LoginService. QQ and Weibo report back through
 * listener objects, which their SDK handlers drive from onActivityResult. WeChat reports through
 * the static wxCallback: this activity receives an authorization code in onWechatCodeReceived, and
 * WechatTokenTask exchanges that code for a token off the main thread. Every successful path
 * stores its credentials in UserSession and then calls startOtherLogin. Errors, cancellation and
 * bad responses finish the activity.
 */
package com.sylalin.app.ui.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylalin.app.model.UserSession;
import com.sylalin.app.service.LoginService;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.AppUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import utan.renyuxian.R;
import utan.renyuxian.wxapi.WXEntryActivity;

public class OtherLoginActivity extends BaseFragmentActivity implements WXEntryActivity.WechatCodeListener
{
	/**
	 * Holds this activity while a WeChat sign-in is under way so that onWechatCodeReceived can be
	 * reached from outside; it is set only for the "wechat" type.
	 */
	public static WXEntryActivity.WechatCodeListener wxCallback;
	private String loginType;
	/**
	 * Created fresh on every loginWechat call and kept static, so the instance outlives this
	 * activity.
	 */
	public static IWXAPI wxApi;
	private Tencent tencent;
	private ProgressDialog progressDialog;
	private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;
	/**
	 * Read from the "redirectIntentKey" extra in onCreate and passed along by each login path.
	 */
	private Intent redirectIntent;// 页面跳转target

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherlogin);
		this.redirectIntent = getIntent().getParcelableExtra("redirectIntentKey");
		if (getIntent() != null)
		{
			loginType = getIntent().getStringExtra("other_login_type");
		}

		// A missing or empty type finishes at once; a non-empty type matching no branch starts no
		// login and leaves the activity open.
		if (!TextUtils.isEmpty(loginType))
		{
			if (loginType.equals("qqhlrenyuxian"))
			{
				loginQq();
			}
			else if (loginType.equals("weibo"))
			{
				loginWeibo();
			}
			else if (loginType.equals("wechat"))
			{
				// The callback is registered before the request is sent, so it is already in place
				// when the code comes back.
				OtherLoginActivity.wxCallback = this;
				loginWechat();
			}
		}
		else
		{
			finish();
		}
	}

	private void showProgress()
	{
		// Indeterminate and not cancelable by the user; hideProgress is the matching dismiss and
		// does nothing when no dialog is showing.
		progressDialog = ProgressDialog.show(this, "", "", true, false);
	}

	final void hideProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both handlers are null unless their login was chosen; Weibo only receives RESULT_OK
		// results, while every result goes to Tencent.
		if (weiboSsoHandler != null)
		{
			if (resultCode == RESULT_OK)
			{
				weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}

		if (tencent != null)
		{
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void startOtherLogin(String otherLoginType, String token, String uid, String code,
			Intent intent)
	{
		showProgress();
		// A new LoginCallback bound to this activity receives the outcome; the progress dialog
		// shown here stays up until something dismisses it.
		LoginService.login(this, token, uid, otherLoginType, code, new LoginCallback(this));
	}

	// 微信授权回调，用code换取token
	@Override
	public void onWechatCodeReceived(String wechatCode)
	{
		// An empty code is dropped without a request, and the activity stays open.
		if (!TextUtils.isEmpty(wechatCode))
		{
			new WechatTokenTask().execute(wechatCode);
		}
	}

	/**
	 * doInBackground runs the HTTP request on a worker thread and onPostExecute runs on the main
	 * thread; code is written in the first and read in the second, and AsyncTask guarantees that
	 * order.
	 */
	public class WechatTokenTask extends AsyncTask<String, Void, String>
	{
		private String code;

		@Override
		protected String doInBackground(String... params)
		{
			return fetchToken(params);
		}

		@Override
		protected void onPostExecute(String result)
		{
			onTokenFetched(result);
		}

		protected String fetchToken(String... params)
		{
			this.code = params[0];
			return fetchWechatToken(code);
		}

		protected void onTokenFetched(String responseText)
		{
			handleWechatToken(code, responseText);
		}
	}

	/**
	 * Returns the response body only for HTTP 200; any other status, or any exception, returns
	 * null.
	 */
	private String fetchWechatToken(String wechatCode)
	{
		// https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
		String urlStr = "https://api.weixin.qq.com/sns/oauth2/access_token?";
		StringBuilder urlBuilder = new StringBuilder(urlStr);
		urlBuilder.append("appid=YOUR_WECHAT_APP_ID")
				.append("&secret=YOUR_WECHAT_APP_SECRET")
				.append("&code=" + wechatCode).append("&grant_type=authorization_code");
		HttpGet request = new HttpGet(urlBuilder.toString());
		try
		{
			HttpResponse response = new DefaultHttpClient().execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				return EntityUtils.toString(response.getEntity());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A null or non-JSON response makes the JSONObject constructor throw, which is caught and
	 * finishes the activity.
	 */
	private void handleWechatToken(String wechatCode, String responseText)
	{
		try
		{
			// Absent or null fields leave empty strings, and those are still stored and sent to
			// login.
			String token = "";
			String openId = "";
			JSONObject resopnseObject = new JSONObject(responseText);
			if (!resopnseObject.isNull("access_token"))
			{
				token = resopnseObject.optString("access_token");
			}
			if (!resopnseObject.isNull("openid"))
			{
				openId = resopnseObject.optString("openid");
			}
			UserSession.get(OtherLoginActivity.this).setWechatToken(token);
			UserSession.get(OtherLoginActivity.this).setWechatOpenId(openId);
			startOtherLogin(loginType, token, openId, wechatCode, redirectIntent);
		}
		catch (Exception e)
		{
			finish();
		}
	}

	/**
	 * The result of sendReq arrives asynchronously and never through onActivityResult; only
	 * wxCallback links it back to this activity.
	 */
	private void loginWechat()
	{
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(OtherLoginActivity.this, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		wxApi.sendReq(req);
	}

	private void loginQq()
	{
		// The QQ SDK delivers its result through the onActivityResult forwarding above.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		tencent.login(this, "all", new QqLoginListener());
	}

	private class QqLoginListener implements IUiListener
	{
		@Override
		public void onComplete(Object response)
		{
			// Assumes the SDK returns a JSONObject; any other type would throw ClassCastException
			// here.
			JSONObject json = (JSONObject) response;
			handleQqLogin(json);
		}

		protected void handleQqLogin(JSONObject json)
		{
			String qqToken = json.optString("access_token");
			String qqOpenId = json.optString("openid");
			UserSession.get(OtherLoginActivity.this).setQqToken(qqToken);
			UserSession.get(OtherLoginActivity.this).setQqOpenId(qqOpenId);
			startOtherLogin(loginType, qqToken, qqOpenId, null, redirectIntent);
		}

		@Override
		public void onError(UiError error)
		{
			finish();
			return;
		}

		@Override
		public void onCancel()
		{
			finish();
			return;
		}
	}

	private void loginWeibo()
	{
		com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.shop.example/oauth/weibo/successcallback/", "");
		weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(this, authInfo);
		// When the Weibo app is not installed, authorization starts directly; otherwise the class
		// lookup must succeed first, and a missing class finishes the activity.
		if (!AppUtils.isAppInstalled(this, "com.weibo"))
		{
			weiboSsoHandler.authorize(new WeiboAuthListener(this));
		}
		else
		{
			try
			{
				Class.forName("com.weibo.sdk.android.sso.SsoHandler");
				weiboSsoHandler.authorize(new WeiboAuthListener(this));
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				finish();
			}
		}
	}

	public class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener
	{

		/**
		 * This is the activity that was passed in, used as the UserSession key.
		 */
		private Context context;

		public WeiboAuthListener(Context context)
		{
			this.context = context;
		}

		@Override
		public void onCancel()
		{
			OtherLoginActivity.this.finish();
		}

		private void handleWeiboToken(com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken, Bundle values)
		{
			String weiboToken = values.getString("access_token");
			String weiboUid = values.getString("uid");
			String weiboExpiresIn = values.getString("expires_in");
			UserSession.get(context).setWeiboToken(weiboToken);
			UserSession.get(context).setWeiboUid(weiboUid);
			UserSession.get(context).setWeiboExpiresIn(weiboExpiresIn);
			startOtherLogin(loginType, weiboToken, weiboUid, null, redirectIntent);
		}

		@Override
		public void onComplete(Bundle values)
		{
			// A null bundle counts as a failed sign-in and finishes the activity.
			if (values != null)
			{
				com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
				handleWeiboToken(accessToken, values);
			}
			else
			{
				OtherLoginActivity.this.finish();
			}
		}

		@Override
		public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception)
		{
			exception.printStackTrace();
			OtherLoginActivity.this.finish();
		}
	}
}
