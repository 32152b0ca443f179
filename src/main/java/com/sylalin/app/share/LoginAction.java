/*
 * Stores and reads third-party login values (tokens, user ids, expiry) in one private
 * SharedPreferences file, and starts Sina Weibo authorization. Each helper opens the same file by
 * name, so every key shares one store. A value written with saveTokenToPreferences must be read
 * back with getTokenByPreferences, and a long written with saveTokenLongToPreferences must be read
 * with getTokenIntByPreferences. The preference keys and login type names are kept as public
 * constants for the other classes that read and write these entries.
 */
package com.sylalin.app.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.model.Logger;
import com.sylalin.app.utils.system.CommonUtils;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class LoginAction {
	public static final String qq_wb_openid_key = "qqwb_uid";
	public static final String qq_wb_token_key = "qqwb_token";
	public static final String qq_wb_expires_key = "qqwb_expires";
	
	public static final String qqz_openid_key = "qqz_uid";
	public static final String qqz_token_key = "qqz_token";
	public static final String qqz_expires_key = "qqz_expires";
	
	public static final String sina_uid_key = "sina_uid";
	public static final String sina_token_key = "sina_token";
	public static final String sina_expires_key = "sina_expires";
	
	public static final String otherLogin_qq_wb = "qqwb";
	public static final String otherLogin_qq = "qqhl";
	public static final String otherLogin_sina_wb = "weibo";
	public static final String otherLogin_renren = "renren";
	
	public static final int resultCode_PlazaNextPage = 1000;
	

	/**
	 * Name of the preference file shared by every method here.
	 */
	private static String weibo_token_SharedPreferences = "other_outh_token";

	public static void saveTokenToPreferences(Context mContext, String type,String token) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(weibo_token_SharedPreferences, Context.MODE_PRIVATE); 
		SharedPreferences.Editor mEdit = mSharedPreferences.edit();
		mEdit.putString(type, token);
		// commit writes synchronously, so the value is on disk before the method returns.
		mEdit.commit();
	}
	public static void saveTokenLongToPreferences(Context mContext, String type,Long token) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(weibo_token_SharedPreferences, Context.MODE_PRIVATE); 
		SharedPreferences.Editor mEdit = mSharedPreferences.edit();
		mEdit.putLong(type, token);
		
		mEdit.commit();
	}
	public static Long getTokenIntByPreferences(Context mContext,String type){
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(weibo_token_SharedPreferences, Context.MODE_PRIVATE);
		// Returns 0 when the key is absent.
		return mSharedPreferences.getLong(type, 0l);
	}
	
	public static String getTokenByPreferences(Context mContext, String type) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(weibo_token_SharedPreferences, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(type, null);
	}

	public static long getTokenTimeByPreferences(Context mContext,
			String type) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(weibo_token_SharedPreferences,
				Context.MODE_PRIVATE);
		// Reads the key with "_time" appended, so type "sina" reads "sina_time"; a missing key
		// gives 0.
		return mSharedPreferences.getLong(type + "_time", 0l);
	}

	public static void deleteTokenByPreferences(Context mContext, String type) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				weibo_token_SharedPreferences, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit = mSharedPreferences.edit();
		// A null type clears every entry in the file; otherwise only the key type + "_token" is
		// overwritten with an empty string, so type "sina" blanks "sina_token".
		if (type == null) {
			mEdit.clear();
			mEdit.commit();
		}else{
			mEdit.putString(type + "_token", "");
			mEdit.commit();
		}
	}

	public static void sinaLogin(SsoHandler mSsoHandler, final WeiboAuthListener listener) {
		// When no "com.weibo" package is found, authorization starts directly through the handler.
		boolean installWeibo = CommonUtils.hasPackageName(SylalinApplication.getApplication(),
				"com.weibo");
		if (!installWeibo) {
			Logger.e("", "采用普通授权");
			mSsoHandler.authorize(listener);
			return;
		}
		try {
			// With the package present, authorization starts only if this class can be loaded; if
			// it cannot, the method returns without calling authorize, and the listener receives
			// no callback.
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		} catch (ClassNotFoundException e) {
			return;
		}
		mSsoHandler.authorize(listener);
	}

}
