/*
 * Shows a Product from the launch intent in a WebView and offers to share it. Each URL on an
 * internal host is loaded with the user's identity parameters appended. Every navigation passes
 * through handleCustomUrl, which handles in-app "close" and "ordercreate" actions and sends
 * host-less schemes to other apps. After each page finishes, a JavaScript call reads the page's
 * share data into fields through a bridge; the share dialog then sends that data to WeChat or
 * Weibo through ShareHelper, or opens a class list whose result attaches this product to a chat
 * message group. The product's cached image is written to storage on create so it can be shared,
 * and it is deleted on destroy.
 */
package com.sylalin.app.ui.broswer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import com.sylalin.common.UrlParams;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.menu.ShareGroups;
import com.sylalin.app.data.BrowserData;
import com.sylalin.app.data.DataItem;
import com.sylalin.app.data.ShareGroup;
import com.sylalin.app.data.chat.MessageGroupData;
import com.sylalin.app.data.product.Product;
import com.sylalin.app.data.share.ShareContent;
import com.sylalin.app.service.UserInfo;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.utils.AppUtils;
import com.sylalin.app.utils.FileUtils;
import com.sylalin.app.utils.ImageUtils;
import com.sylalin.app.utils.StorageUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.model.AppLog;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.product.ClassListActvity;
import com.sylalin.app.ui.product.OrderInfoActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.auth.AuthInfo;

import utan.renyuxian.R;

public class ProductBrowserActivity extends BaseFragmentActivity implements View.OnClickListener
{
    // 内部网址
    public final static String[] internalHosts = { ".shop.example", "sleepykid.example", "kidstore.example" };

    // 支付网址
    public final static String[] paymentHosts = { ".alipay.com", "pay.kidstore.example" };

    /**
     * This activity itself, kept for building dialogs from inner classes.
     */
    private Context context;

    private Button leftButton;
    
    private TextView titleView;
    
    /**
     * Made visible 500 ms after each page finishes loading.
     */
    Button rightButton;

    WebView webView;
    
    CustomDialog shareDialog;
    
    /**
     * Receives authorization results from onActivityResult, but only when resultCode is RESULT_OK.
     */
    private SsoHandler weiboShareHandler;// 新浪微博UI SDK Handler

    CustomDialog popupDialog;
    
    /**
     * When non-null, this replaces the page title once loading reaches 100.
     */
    private String customTitle;
    
    /**
     * Either the full path of the saved product image or "" when there is none; onDestroy deletes
     * the file at this path.
     */
    private String shareImagePath;
    
    private String headerTitle;
    
    /**
     * Despite the name, this holds the share body text: taken from resources below API 17,
     * otherwise from the page's "content" through the bridge.
     */
    private String appName;
    
    /**
     * The link that is shared, filled from the same two sources as appName.
     */
    private String downloadUrl;
 
    private ProgressBar progressBar;

    boolean jsInterfaceSupported;

    private Product product;

    /**
     * Created on the main thread, so delayed runnables posted to it touch views safely.
     */
    private Handler handler = new Handler();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_product_broswer);
        if (Build.VERSION.SDK_INT >= 17)
        {
            jsInterfaceSupported = true;
        }
        else
        {
            jsInterfaceSupported = false;
        }
        initViews();
        // Must run after initViews, because it loads into webView.
        loadProduct();
        
        // Still runs when loadProduct has already called finish, since finish does not stop
        // onCreate.
        weiboShareHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://www.shop.example/oauth/weibo/successcallback/", ""));
    }

    private void initViews()
    {
        webView = (WebView) this.findViewById(R.id.webView);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        leftButton = (Button) this.findViewById(R.id.btn_top_bar_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        rightButton = (Button) this.findViewById(R.id.btn_top_bar_right);
        rightButton.setBackgroundResource(R.drawable.btn_share_white);
        rightButton.setOnClickListener(this);
        configureWebView();
    }
    
    private void loadProduct()
    {
        // The product extra is required; without it, getImageUrl throws on null.
        product = (Product) getIntent().getSerializableExtra("renyuxian.intent.extra.data.product");
        if (!StringUtils.isEmpty(product.getImageUrl()))
        {
            // Only an image already in the app's image cache is used; for example, id 42 is saved
            // as "42.jpg" and shareImagePath becomes the storage directory path followed by
            // "42.jpg".
            Bitmap icon = (Bitmap) SylalinApplication.getInstance().getImageCache().get(product.getImageUrl());
            if (icon != null)
            {
                ImageUtils.saveBitmap(icon, product.getId() + ".jpg");
                shareImagePath = StorageUtils.getDirPath() + product.getId() + ".jpg";
            }
            else
            {
                shareImagePath = "";
            }
        }
        else
        {
            shareImagePath = "";
        }
        
        // A missing or empty URL finishes before anything loads.
        if (!isUrlPresent(product.getUrl()))
        {
            finish();
            return;
        }     
        webView.loadUrl(appendAuthParams(product.getUrl()));
        // Logs the URL without the appended parameters.
        AppLog.log("webview url:" + product.getUrl());
    }

    // 支付相关或非内部的URL返回true
    private Boolean isPaymentUrl(String url)
    {
        // Returns false only for a host that matches an internal pattern and no payment pattern;
        // host-less URLs, payment hosts and all other hosts return true, and payment patterns are
        // checked first so they take precedence.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host))
        {
            return true;
        }
        host = host.toLowerCase(Locale.ENGLISH);
        for (String paymentHost : paymentHosts)
        {
            if (hostMatches(host, paymentHost))
            {
                return true;
            }
        }
        for (String internalHost : internalHosts)
        {
            if (hostMatches(host, internalHost))
            {
                return false;
            }
        }
        return true;
    }

    private static boolean hostMatches(String host, String pattern)
    {
        // A pattern with a leading dot matches by suffix only, so ".b.c" matches "a.b.c" but not
        // "b.c"; a plain pattern "b.c" matches "b.c" and "a.b.c" but not "ab.c".
        if (pattern.startsWith("."))
        {
            return host.endsWith(pattern);
        }
        return host.equals(pattern) || host.endsWith("." + pattern);
    }

    // 给url加上用户身份
    private String appendAuthParams(String url)
    {
        // Identity parameters are added only to URLs on internal hosts; "?" is added when missing,
        // and each parameter is skipped when its name already appears after the first character.
        if (!isPaymentUrl(url))
        {
            StringBuffer sb = new StringBuffer();
            sb.append(url);
            if (url.indexOf("?") <= 0)
                sb.append("?");

            if (url.indexOf("user_id=") <= 0)
            {
                sb.append(UrlParams.param("user_id", UserInfo.getUserId(this)));
            }
            if (url.indexOf("token=") <= 0)
            {
                sb.append(UrlParams.param("token", UserInfo.getToken(this)));
            }
            if (url.indexOf("email=") <= 0)
            {
                sb.append(UrlParams.param("email", UserInfo.getEmail(this)));
            }
            if (url.indexOf("YR_SYSTEM=") <= 0)
            {
                sb.append(UrlParams.param("YR_SYSTEM", "android"));
            }
            return sb.toString();
        }
        return url;
    }

    /**
     * Null and empty strings both count as absent.
     */
    private Boolean isUrlPresent(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return false;
        }
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView()
    {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // These three objects carry all navigation, progress and download handling; they are
        // installed before loadProduct issues the first load.
        webView.setWebViewClient(new mWebViewClient());
        webView.setWebChromeClient(new mWebChromeClient());
        webView.setDownloadListener(new mWebViewDownloadListener());
        if (jsInterfaceSupported)
        {
            ParseJavaScriptInterface pjsi = new ParseJavaScriptInterface();
            // Exposed to page scripts as window.ParseJavaScriptInterface, which is the name the
            // script in onPageFinished calls.
            webView.addJavascriptInterface(pjsi, "ParseJavaScriptInterface");
        }
        else
        {
            // Without the bridge, the share text and link come from fixed resources, because pages
            // cannot supply them.
            appName = getResources().getString(R.string.app_name);
            downloadUrl = getResources().getString(R.string.app_download_url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (weiboShareHandler != null)
        {
            if (resultCode == RESULT_OK)
            {
                weiboShareHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        // Result code 7 with extras carries a MessageGroupData; it is tagged with this product and
        // replaces the application's current message group, which is cleared first.
        switch (resultCode)
        {
        case 7:
        {
            if (data != null && data.getExtras() != null)
            {
                SylalinApplication.getInstance().clearMessageGroup();
                MessageGroupData chat = (MessageGroupData) data.getExtras().getSerializable(
                        "renyuxian.intent.extra.chatroom.messagegroupdata");
                chat.setProduct(product);
                SylalinApplication.getInstance().setMessageGroup(chat);
            }
        }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class mWebViewDownloadListener implements DownloadListener
    {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength)
        {
            // Downloads are never fetched in place; the URL is handed to any app that can view it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Removes the image that loadProduct saved for sharing; when the path is "" this depends
        // on how FileUtils.exists treats an empty path.
        if (FileUtils.exists(shareImagePath))
        {   
            FileUtils.delete(shareImagePath);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back steps through WebView history first and leaves the activity only when no history
        // remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 处理自定义URL
    private Boolean handleCustomUrl(String url)
    {
        // Returns true when the URL was handled here. "close" with is_pay "1" finishes with
        // RESULT_OK, and "0" finishes with no result; "ordercreate" with an "id" parameter opens
        // OrderInfoActivity with the parsed data. Other values fall through to the host check.
        BrowserData data = AppUtils.parseBrowserUrl(url);
        if (data.getAction().equals("close"))
        {
            if ("1".equals(data.getParams().get("is_pay")))
            {
                setResult(RESULT_OK, new Intent());
                finish();
                return true;
            }
            else if ("0".equals(data.getParams().get("is_pay")))
            {
                finish();
                return true;
            }
        }
        else if (data.getAction().equals("ordercreate"))
        {
            if (data.getParams().containsKey("id"))
            {
                Intent intent = new Intent(this, OrderInfoActivity.class);
                intent.putExtra("com.sylalin.app.intent.extra.broswerurldata", data);
                startActivity(intent);
                return true;
            }
        }

        // 处理没有主机名的其他协议
        Uri uri = Uri.parse(url);
        // A URL with no host, such as a custom scheme, goes to an external app; when no app can
        // take it, the activity finishes, and the URL counts as handled either way.
        if (TextUtils.isEmpty(uri.getHost()))
        {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try
            {
                startActivity(i);
            }
            catch (ActivityNotFoundException e)
            {
                finish();
            }
            return true;
        }
        return false;
    }

    class mWebViewClient extends WebViewClient
    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // On any certificate error, the page load stops.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The 500 ms delay lets page scripts finish before initAppShareContentObj is read;
            // when the page does not define that object, the script fails and the share fields
            // keep their earlier values.
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    rightButton.setVisibility(View.VISIBLE);
                    if (jsInterfaceSupported)
                    {
                        webView.loadUrl("javascript:( function () { var title = initAppShareContentObj['title']; var content = initAppShareContentObj['content']; var pic = initAppShareContentObj['pic']; var url = initAppShareContentObj['url']; window.ParseJavaScriptInterface.parseHeader(title, content, pic, url); } ) ()");
                    }
                }
            }, 500);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {    
            AppLog.log("shouldOverrideUrlLoading url:" + url);
            // Returning true always stops the WebView's own load, so an unhandled URL is reloaded
            // here with identity parameters added when it is internal.
            if (!handleCustomUrl(url))
            {
                view.loadUrl(appendAuthParams(url));
            }
            return true;

        }
    }

    class mWebChromeClient extends WebChromeClient
    {

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // At 100 the bar hides and the title is set; a title longer than 10 characters keeps
            // its first 8 plus "...", so a 12-character title shows 11 characters, while a
            // 10-character title shows whole.
            if (newProgress == 100)
            {
                progressBar.setVisibility(View.GONE);
                if (customTitle == null)
                {
                    String currentTitle = webView.getTitle();
                    if (currentTitle != null && currentTitle.length() > 10)
                    {
                        titleView.setText(currentTitle.substring(0, 8) + "...");
                    }
                    else if (currentTitle != null)
                    {
                        titleView.setText(currentTitle);
                    }
                }
                else
                {
                    titleView.setText(customTitle);
                }
            }
            else
            {
                // The bar comes back for the next load, because it was hidden at the end of the
                // previous one.
                if (progressBar.getVisibility() == View.GONE)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            // Returning true tells the WebView that this dialog will answer the confirm; OK maps
            // to confirm() and Cancel to cancel().
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {   
                        public void onClick(DialogInterface dialog, int which)
                        {
                            result.confirm();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            result.cancel();
                        }
                    }).create().show();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
        {
            // Location is granted only to origins that isPaymentUrl treats as internal, and the
            // grant is not kept for later requests.
            callback.invoke(origin, !isPaymentUrl(origin), false);
        }
    }

    class ParseJavaScriptInterface
    {
        @JavascriptInterface
        public void parseHeader(String title, String content, String pic, String url)
        {
            headerTitle = title;
            appName = content;
            downloadUrl = url;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // The left button behaves like back: history first, then finish.
        case R.id.btn_top_bar_left:
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
            break;
        case R.id.btn_top_bar_right:
            showShareDialog();
            break;
        }
    }
    
    public SelectionListener<DataItem> selectionListener = new SelectionListener<DataItem>()
    {

        @Override
        public void onSelectionChanged(DataItem dataItem, boolean selected)
        {
            // Items with no intent or no action are ignored, and the open dialogs stay open.
            if (dataItem == null || dataItem.getIntent() == null || TextUtils.isEmpty(dataItem.getIntent().getAction()))
            {
                return;
            }

            String nextActivityAction = dataItem.getIntent().getAction();

            // Both dialogs are closed before any action; popupDialog is also cleared so that a new
            // one is built next time, while shareDialog is kept for reuse.
            if (shareDialog != null && shareDialog.isShowing())
                shareDialog.dismiss();
            if (popupDialog != null && popupDialog.isShowing())
            {
                popupDialog.dismiss();
                popupDialog = null;
            }
            
            if (nextActivityAction.equals("renyuxian.intent.action.renyuxian.url"))
            {
                SylalinApplication.getInstance().setHomeUrl("http://app.shop.example");
            }
            else if (nextActivityAction.equals("com.sylalin.app.intent.action.share.weibo"))
            {
                shareProduct(nextActivityAction);
            }
            else if (nextActivityAction.equals("com.sylalin.app.intent.action.share.weixin"))
            {
                shareProduct(nextActivityAction);
            }
            else if (nextActivityAction.equals("com.sylalin.app.intent.action.share.weixin_friend"))
            {
                shareProduct(nextActivityAction);
            }
            else if (nextActivityAction.equals("com.sylalin.app.intent.action.share.product"))
            {
                Intent intent = new Intent(ProductBrowserActivity.this, ClassListActvity.class);
                // The class list's answer comes back through onActivityResult, which acts on
                // result code 7.
                startActivityForResult(intent, 7);
            }
        }
    };
    
    private void showShareDialog()
    {
        // Built once and reused; the flag placed in the extra intent marks shares that start from
        // the web view.
        if (shareDialog == null)
        {
            shareDialog = new CustomDialog(context, new DialogShare(context));
            shareDialog.setSelectionListener(selectionListener);
            ShareGroup sharegroup = ShareGroups.get(context, "PRODUCT_BROSWER_SHARE");
            com.sylalin.app.model.Intent extraIntents = new com.sylalin.app.model.Intent();
            extraIntents.putExtra("renyuxian.extra.share.is.from.webview", true);
            sharegroup.setIntent(extraIntents);
            shareDialog.populate(sharegroup);
        }
        shareDialog.show();
    }

    final void shareProduct(String nextActivityAction)
    {
        // Starts with the app name as title, appName as text, the saved image and downloadUrl. A
        // friend share replaces the title with appName. Any other action, which is Weibo here,
        // drops the image and joins text, a space, the prefix resource and the link: text "X",
        // prefix "P" and link "U" give "X PU".
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(getResources().getString(R.string.app_name));
        shareContent.setContent(appName);
        shareContent.setImagePath(shareImagePath);
        shareContent.setUrl(downloadUrl);
        if (nextActivityAction.equals("com.sylalin.app.intent.action.share.weixin"))
        {
            ShareHelper.shareToWeixin(context, shareContent);
        }
        else if (nextActivityAction.equals("com.sylalin.app.intent.action.share.weixin_friend"))
        {
            shareContent.setTitle(appName);
            ShareHelper.shareToWeixinFriend(context, shareContent);
        }
        else
        {           
            shareContent.setImagePath("");
            String text = shareContent.getContent();
            shareContent.setContent(text + " " + getResources().getString(R.string.app_download_prefix) + downloadUrl);
            ShareHelper.shareToWeibo(this, weiboShareHandler, shareContent);
        }     
    }
}
