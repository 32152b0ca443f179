/*
 * Publishes a ShareParams item to Sina Weibo, or to WeChat as a chat message or a timeline post.
 * The Weibo path reads an OAuth token that LoginAction stored in preferences. With no token, it
 * runs SSO login, saves the returned token, uid and expiry, and calls itself again, so the second
 * pass finds the token and posts. With a token, it picks one of three Weibo calls from the picture
 * field: a remote URL, a local decodable file, or text only. Each call reports its result by
 * toast. The two WeChat methods build the same web-page message with an optional 150x150 thumbnail
 * and differ only in the target scene.
 */
package com.sylalin.app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.SylalinToast;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import utan.renyuxian.R;

public class ShareAction {
    private static String TAG = "ShareAction";
    public static final String MOBILE_QQ = "com.tencent.mobileqq";

    /**
     * Returns null when no Weibo token is stored, and that null is what sends shareSinaWeibo into
     * its login branch. The expiry is read only when a token exists, and it is passed on as the
     * raw stored string.
     */
    public static Oauth2AccessToken getSinaWeiBoOAuth(Context mContext) {
        Oauth2AccessToken accessToken = null;
        String access_token = LoginAction.getTokenByPreferences(mContext, "sina_token");
        if (!TextUtils.isEmpty(access_token)) {
            String expires_in = LoginAction.getTokenByPreferences(mContext, "sina_expires");
            accessToken = new Oauth2AccessToken(access_token, expires_in);
        }

        return accessToken;
    }

    /**
     * Every request callback only shows a success or failure toast on mContext. Nothing is
     * returned to the caller, so the outcome is visible only through those toasts.
     */
    public static void shareSinaWeibo(final Activity mContext, SsoHandler mSsoHandler, final ShareParams shareContent) {
        Oauth2AccessToken accessToken = getSinaWeiBoOAuth(mContext);
        if (accessToken != null) {
            StatusesAPI api = new StatusesAPI(mContext, "YOUR_SINA_APP_KEY", accessToken);
            // An empty or null picture field skips all image handling and posts the content as
            // plain text in the else branch below.
            if (!TextUtils.isEmpty(shareContent.getPic())) {
                Uri uri = Uri.parse(shareContent.getPic());
                String scheme = uri.getScheme();
                // Only http and https URIs go to the URL upload, which hands Weibo the link rather
                // than image bytes. Anything else, including a URI with no scheme such as a plain
                // file path, is treated as a local file.
                if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                    api.uploadUrlText(shareContent.getContent(), shareContent.getPic(), null, null, scheme, new RequestListener() {

                        @Override
                        public void onComplete(String response) {
                            SylalinToast.toastShow(mContext, mContext.getResources().getString(R.string.share_success));
                        }

                        @Override
                        public void onWeiboException(WeiboException exception) {
                            exception.printStackTrace();
                            SylalinToast.toastShow(mContext, mContext.getResources().getString(R.string.share_faile));
                        }

                    });
                } else {
                    // decodeFile returns null when the path cannot be read or decoded, for example
                    // a content URI or a missing file. In that case the post falls back to text
                    // only instead of failing.
                    Bitmap bitmap = BitmapFactory.decodeFile(shareContent.getPic());
                    if (bitmap != null) {
                        api.upload(shareContent.getContent(), bitmap, null, null, new RequestListener() {

                            @Override
                            public void onComplete(String response) {
                                SylalinToast.toastShow(mContext, mContext.getResources().getString(R.string.share_success));
                            }

                            @Override
                            public void onWeiboException(WeiboException exception) {
                                exception.printStackTrace();
                                SylalinToast.toastShow(mContext, mContext.getResources().getString(R.string.share_faile));
                            }
                        });
                    } else {
                        api.update(shareContent.getContent(), null, null, new RequestListener() {

                            @Override
                            public void onComplete(String response) {
                                SylalinToast.toastShow(mContext, mContext.getResources().getString(R.string.share_success));
                            }

                            @Override
                            public void onWeiboException(WeiboException exception) {
                                exception.printStackTrace();
                                SylalinToast.toastShow(mContext, mContext.getResources().getString(R.string.share_faile));
                            }

                        });
                    }
                }
            } else {
                api.update(shareContent.getContent(), null, null, new RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        SylalinToast.toastShow(mContext, mContext.getResources().getString(R.string.share_success));
                    }

                    @Override
                    public void onWeiboException(WeiboException exception) {
                        exception.printStackTrace();
                        SylalinToast.toastShow(mContext, mContext.getResources().getString(R.string.share_faile));
                    }

                });
            }
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("shareContent", shareContent.getContent());
            mIntent.putExtra("sharePicUrl", shareContent.getPic());
            // The share is not queued anywhere; it resumes only from onComplete. An error or a
            // cancel therefore ends the attempt with no toast.
            LoginAction.sinaLogin(mSsoHandler, new WeiboAuthListener() {
                @Override
                public void onWeiboException(WeiboException arg0) {
                    arg0.printStackTrace();
                }

                @Override
                public void onComplete(Bundle bundle) {

                    // These keys are the ones getSinaWeiBoOAuth reads, so the retry below can find
                    // the token. The uid is saved but not used in this class.
                    LoginAction.saveTokenToPreferences(mContext, "sina_token", bundle.getString("access_token"));
                    LoginAction.saveTokenToPreferences(mContext, "sina_uid", bundle.getString("uid"));
                    LoginAction.saveTokenToPreferences(mContext, "sina_expires", bundle.getString("expires_in"));
                    // Re-enters with the same handler and content. As long as the bundle carried a
                    // non-empty access_token, getSinaWeiBoOAuth now returns a token, so this
                    // second call posts instead of logging in again.
                    ShareAction.shareSinaWeibo(mContext, mSsoHandler, shareContent);


                }

                @Override
                public void onCancel() {

                }
            });
        }
    }



    /*
    * 微信好友分享
    */
    public static void shareWx(Context context, final ShareParams shareContent) {
        // The same app id is used to create the API and to register it. registerApp runs on every
        // share before sendReq, so callers need no earlier setup step.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // When WeChat is not installed, the user sees the low-version message and no request is
        // sent.
        Boolean isSetupWx = api.isWXAppInstalled();
        if (isSetupWx) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareContent.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // getPic is read as a local file path here. A remote URL or an unreadable file decodes
            // to null, and the message then goes out without a thumbnail.
            Bitmap bmp = BitmapFactory.decodeFile(shareContent.getPic());
            if(bmp != null) {
                // Scaling to a fixed 150x150 ignores aspect ratio, so a 600x300 picture is
                // squashed to a square. createScaledBitmap can return the same object when the
                // size already matches. That is why the original is recycled only when a new
                // bitmap was made; recycling a shared one would leave the thumbnail unusable.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                msg.setThumbImage(thumbBmp);
            }
            msg.description = shareContent.getContent();
            msg.title = shareContent.getTitle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(null);
            req.message = msg;
            // WXSceneSession sends to a chat; shareWxZone is identical except that it uses
            // WXSceneTimeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            SylalinToast.toastShow(context, context.getResources().getString(R.string.weichat_version_low));
        }
    }

    /**
     * Builds a request tag from the current time in milliseconds, prefixed by type when one is
     * given. With type "img" and a clock of 1000 ms the result is "img1000"; with null it is just
     * "1000". Every call in this class passes null.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Runs the same steps as shareWx, including registration, the install check and thumbnail
     * handling. Only the scene differs: the post goes to the WeChat timeline instead of a chat.
     */
    public static void shareWxZone(Context context, final ShareParams shareContent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        Boolean isSetupWx = api.isWXAppInstalled();
        if (isSetupWx) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareContent.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            Bitmap bmp = BitmapFactory.decodeFile(shareContent.getPic());
            if(bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                msg.setThumbImage(thumbBmp);
            }
            msg.description = shareContent.getContent();
            msg.title = shareContent.getTitle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(null);
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            SylalinToast.toastShow(context, context.getResources().getString(R.string.weichat_version_low));
        }
    }

}
