/*
 * Sends share content to WeChat or Sina Weibo. share dispatches on getWhichShare: the two WeChat
 * actions call shareWX with scene 0 or 1, and the Weibo action trims the text, appends the URL and
 * calls shareSinaWeibo only when an SsoHandler is given. shareSinaWeibo reads a saved token
 * through LoginAction. Without one, it logs in, saves the token, uid and expiry, and calls itself
 * again; with one, it posts text, an image URL, a decoded file or a decoded drawable. shareWX
 * builds one WXMediaMessage per mode, with a scaled thumbnail for images and web pages, and sends
 * it through an IWXAPI created on each call.
 */
package com.sylalin.app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import utan.renyuxian.R;


public class ShareHelper {
	public static final String MOBILE_QQ = "com.tencent.mobileqq";
	/**
	 * Created on the first getIntance call and reused after that.
	 */
	private static ShareHelper mShareHelper = null;
	private static String TAG = "ShareAction";

	public final static int SHARE_MODE_TEXT = 1;
	public final static int SHARE_MODE_IMG = 2;
	public final static int SHARE_MODE_MUSIC = 3;
	public final static int SHARE_MODE_VIDEO = 4;
	public final static int SHARE_MODE_WEB = 5;

	/**
	 * Passed as SendMessageToWX.Req.scene: share uses 0 for the weixin action and 1 for
	 * weixin_friend.
	 */
	public static int SHARE_TYPE_FRIENDS = 0;
	public static int SHARE_TYPE_CIRCLE_OF_FRIEND = 1;

	public static ShareHelper getIntance() {
		if (mShareHelper == null) {
			mShareHelper = new ShareHelper();
		}
		return mShareHelper;
	}

	/**
	 * Returns null when no token is saved or it is empty; shareSinaWeibo treats null as the signal
	 * to log in first.
	 */
	public Oauth2AccessToken getSinaWeiBoOAuth(Context mContext) {
		Oauth2AccessToken mAccessToken = null;
		String token = LoginAction.getTokenByPreferences(mContext, LoginAction.sina_token_key);
		if (!TextUtils.isEmpty(token)) {
			String expires_in = LoginAction.getTokenByPreferences(mContext, LoginAction.sina_expires_key);
			mAccessToken = new Oauth2AccessToken(token, expires_in);
		}
		return mAccessToken;
	}

	public void shareSinaWeibo(final SsoHandler mSsoHandler, final ShareParams shareContent) {
		Oauth2AccessToken accessToken = getSinaWeiBoOAuth(SylalinApplication.getApplication());
		if (accessToken != null) {
			StatusesAPI mStatusesAPI = new StatusesAPI(SylalinApplication.getApplication(), "YOUR_SINA_APP_KEY", accessToken);
			// Order of choice: no pic and drawable id 0 posts text; a pic is tried before the
			// drawable; a failed decode falls back to text.
			if (TextUtils.isEmpty(shareContent.getPic()) && shareContent.getDrawableId() == 0) {
				shareSinaText(mStatusesAPI, shareContent.getContent());
			} else {
				if (!TextUtils.isEmpty(shareContent.getPic())) {
					// A value like "/storage/x.jpg" has no scheme, so it is decoded as a local
					// file; only an http or https scheme is sent as a URL.
					String scheme = Uri.parse(shareContent.getPic()).getScheme();
					if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
						shareSinaBitmapUrl(mStatusesAPI, shareContent.getContent(), shareContent.getPic(), scheme);
					} else {
						Bitmap bitmap = BitmapFactory.decodeFile(shareContent.getPic());
						if (bitmap != null) {
							shareSinaBitmap(mStatusesAPI, shareContent.getContent(), bitmap);
						} else {
							shareSinaText(mStatusesAPI, shareContent.getContent());
						}
					}
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(SylalinApplication.getInstance().getResources(), shareContent.getDrawableId());
					if (bitmap != null) {
						shareSinaBitmap(mStatusesAPI, shareContent.getContent(), bitmap);
					} else {
						shareSinaText(mStatusesAPI, shareContent.getContent());
					}
				}
			}
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra("shareContent", shareContent.getContent());
			mIntent.putExtra("sharePicUrl", shareContent.getPic());
			// On success the callback stores the token, uid and expiry as strings, then calls
			// shareSinaWeibo again, which now finds the token and posts; errors are only logged,
			// and cancel does nothing.
			LoginAction.sinaLogin(mSsoHandler, new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException e) {
					StatisticsUtils.recordLog("LoginonWeiboException: " + e.getMessage());
					e.printStackTrace();

				}

				@Override
				public void onComplete(Bundle values) {
					// Stored with putString so getSinaWeiBoOAuth can read them back with
					// getTokenByPreferences.
					LoginAction.saveTokenToPreferences(SylalinApplication.getApplication(), LoginAction.sina_token_key, values.getString("access_token"));
					LoginAction.saveTokenToPreferences(SylalinApplication.getApplication(), LoginAction.sina_uid_key, values.getString("uid"));
					LoginAction.saveTokenToPreferences(SylalinApplication.getApplication(), LoginAction.sina_expires_key, values.getString("expires_in"));
					shareSinaWeibo(mSsoHandler, shareContent);
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}

	private void shareSinaBitmap(StatusesAPI mStatusesAPI, String content, final Bitmap bitmap) {
		// Uploads the text together with the decoded bitmap; success or failure is reported only
		// as a toast.
		mStatusesAPI.upload(content, bitmap, null, null, new RequestListener() {

			@Override
			public void onComplete(String response) {
				SylalinToast.toastShow(R.string.share_success);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				e.printStackTrace();
				StatisticsUtils.recordLog("sharebitmaponWeiboException: " + e.getMessage());
				SylalinToast.toastShow(R.string.share_faile);
			}
		});
	}

	private void shareSinaBitmapUrl(StatusesAPI mStatusesAPI, String content, String picUrl, final String scheme) {
		// Passes the picture URL and its scheme, so the server fetches the image itself.
		mStatusesAPI.uploadUrlText(content, picUrl, null, null, scheme, new RequestListener() {

			@Override
			public void onComplete(String response) {
				SylalinToast.toastShow(R.string.share_success);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				e.printStackTrace();
				StatisticsUtils.recordLog("sharehttponWeiboException: " + e.getMessage());
				SylalinToast.toastShow(R.string.share_faile);
			}
		});
	}

	private void shareSinaText(StatusesAPI mStatusesAPI, String content) {
		mStatusesAPI.update(content, null, null, new RequestListener() {

			@Override
			public void onComplete(String response) {
				SylalinToast.toastShow(R.string.share_success);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				e.printStackTrace();
				StatisticsUtils.recordLog("sharetxtonWeiboException: " + e.getMessage());
				SylalinToast.toastShow(R.string.share_faile);
			}
		});
	}

	public String sinaWordNum(String conent) {
		// A 150-character text becomes its first 100 characters plus "...", 103 in all; null,
		// empty or text of at most 100 characters is returned unchanged.
		if (!TextUtils.isEmpty(conent) && conent.length() > 100) {
			return conent.substring(0, 100) + "...";
		}
		return conent;
	}

	public void shareWX(Context context, int shareType, int mode, ShareParams shareContent) {
		// The API object is created and registered with the app id on each call.
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		Boolean isSetupWx = api.isWXAppInstalled();
		// When WeChat is not installed, a toast is shown and the method returns before any message
		// is built.
		if (!isSetupWx) {
			SylalinToast.toastShow(context,
					context.getResources().getString(R.string.weichat_version_low));
			return;
		}
		WXMediaMessage msg = null;
		Bitmap bmp;
		// MUSIC, VIDEO and any unknown mode build no message, so msg stays null for them.
		switch (mode) {
		case SHARE_MODE_TEXT:
			msg = new WXMediaMessage();
			WXTextObject textObj = new WXTextObject();
			textObj.text = shareContent.getContent();
			msg.mediaObject = textObj;
			msg.description = shareContent.getContent();
			break;
		case SHARE_MODE_IMG:
			msg = new WXMediaMessage();
			// An empty pic means the drawable id is decoded; otherwise pic is treated as a file
			// path.
			if (TextUtils.isEmpty(shareContent.getPic())) {
				bmp = BitmapFactory.decodeResource(SylalinApplication.getApplication().getResources(), shareContent.getDrawableId());
			} else {
				bmp = BitmapFactory.decodeFile(shareContent.getPic());
			}
			// The 300 x 300 defaults matter only when decoding fails, and then no thumbnail is
			// made. Example: 1200 x 800 takes the width branch, giving width 300 and height
			// 800*300/1200 = 200; integer division truncates.
			int width = 300, height = 300, temp;
			if (bmp != null) {
				width = bmp.getWidth();
				height = bmp.getHeight();
				// scale the thumbnail so its longer side is at most 300 px
				if (height >= width && height > 300) {
					temp = height;
					height = 300;
					width = width * 300 / temp;
				} else if (width > height && width > 300) {
					temp = width;
					width = 300;
					height = height * 300 / temp;
				}
			}
			// The full image object is built from the decoded bitmap, which may be null when
			// decoding failed.
			WXImageObject imgObject = new WXImageObject(bmp);
			msg.mediaObject = imgObject;
			Bitmap thumbBmp = null;
			if (bmp != null) {
				thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
				// The source bitmap is recycled after scaling, unless scaling returned it, even though
				// imgObject was built from it just before.
				if (thumbBmp != bmp) {
					bmp.recycle();
				}
				msg.setThumbImage(thumbBmp);
			}

			break;
		case SHARE_MODE_MUSIC:

			break;
		case SHARE_MODE_VIDEO:

			break;
		case SHARE_MODE_WEB:
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareContent.getUrl();
			msg = new WXMediaMessage(webpage);
			msg.description = shareContent.getContent();
			msg.title = shareContent.getTitle();
			Bitmap webBmp;
			if (TextUtils.isEmpty(shareContent.getPic())) {
				webBmp = BitmapFactory.decodeResource(SylalinApplication.getApplication().getResources(), shareContent.getDrawableId());
			} else {
				webBmp = BitmapFactory.decodeFile(shareContent.getPic());
			}
			if (webBmp != null) {
				// The web thumbnail is always 150 x 150, so a 300 x 200 source is stretched to a
				// square.
				Bitmap thumbWebBmp = Bitmap.createScaledBitmap(webBmp, 150, 150, true);
				// createScaledBitmap can return the source when no resize is needed; recycling
				// only a distinct source keeps the thumbnail usable.
				if (thumbWebBmp != webBmp) {
					webBmp.recycle();
				}
				msg.setThumbImage(thumbWebBmp);
			}
			break;
		default:
			break;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// With a null type, the transaction id is just the current time in milliseconds.
		req.transaction = buildTransaction(null);
		req.message = msg;
		req.scene = shareType;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// A non-null type is prefixed to the millisecond timestamp with no separator.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static void share(Activity activity, @NonNull ShareParams shareContent, @Nullable SsoHandler ssoHandler) {
		if (shareContent != null) {
			// Any other action value falls through and nothing is shared.
			if (shareContent.getWhichShare().equals("com.sylalin.app.intent.action.share.weixin")) {
				ShareHelper.getIntance().shareWX(activity, SHARE_TYPE_FRIENDS, shareContent.getMode(), shareContent);
			} else if (shareContent.getWhichShare().equals("com.sylalin.app.intent.action.share.weixin_friend")) {
				ShareHelper.getIntance().shareWX(activity, SHARE_TYPE_CIRCLE_OF_FRIEND,
						shareContent.getMode(), shareContent);
			} else if (shareContent.getWhichShare().equals("com.sylalin.app.intent.action.share.weibo")) {
				// The trimmed text and the URL are joined with no separator; a 120-character text
				// gives 100 characters, then "...", then the URL.
				shareContent.setContent(ShareHelper.getIntance().sinaWordNum(shareContent.getContent())
						+ (TextUtils.isEmpty(shareContent.getUrl()) ? "" : shareContent.getUrl()));
				// Without a handler, the Weibo share is skipped even though the content was
				// already rewritten.
				if (ssoHandler != null) {
					ShareHelper.getIntance().shareSinaWeibo(ssoHandler, shareContent);
				}
			}
		}
	}

}
