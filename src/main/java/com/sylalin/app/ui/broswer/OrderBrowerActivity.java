package com.sylalin.app.ui.broswer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Logger;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.account.UserDetailOrderActivity;
import com.sylalin.app.ui.chat.ChatRoomActivity;
import com.sylalin.app.ui.product.ClassListActvity;
import com.sylalin.app.ui.product.OrderPackInfoActivity;
import com.sylalin.app.ui.search.SpecailDetailActivity;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.web.MyWebChromeClient;
import com.sylalin.app.utils.web.MyWebViewClient;
import com.sylalin.app.utils.web.MyWebViewDownloadListener;
import com.sylalin.app.utils.web.ParseJavaScriptInterface;
import com.sylalin.app.utils.web.WebServerWord;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import database.Groups;
import database.Message;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

/**
 * 订单信息
 */
public class OrderBrowerActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.btn_left)
    XButton btnLeft;
    @Bind(R.id.tv_center)
    TextView tvTitle;
    @Bind(R.id.btn_share)
    Button btnShare;
    @Bind(R.id.rl_back_group)
    RelativeLayout rlBackGroup;
    @Bind(R.id.textClose)
    TextView textClose;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Weibo single sign-on handler built in initData; ShareHelper receives it, and
     * onActivityResult forwards successful results to it.
     */
    private SsoHandler mSsoHandler;

    /**
     * Set by the JavaScript interface callback; when true, share() uses the page-supplied title,
     * picture and URL instead of the app defaults.
     */
    private boolean mIsShareFromWeb = false;
    private String url;
    private String title;
    /**
     * True hides the share button for the whole session, because webOnPageFinished checks it
     * before showing the button again.
     */
    private boolean mHideShartBtn;
    private Message mMessage;

    /**
     * Created on the first showShareDialog call and reused afterwards.
     */
    private CustomDialog mShareDialog;
    /**
     * Pending upload callback from the page, held until onActivityResult with request code 1
     * delivers a Uri or null.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Filled from WebServerWord in the JavaScript interface callback; shareUrl is also the message
     * content in the group-share result.
     */
    private String shareTitle;
    private String shareContent;
    private String sharePic;
    private String shareUrl;

    private MyWebViewClient myWebViewClient;
    private MyWebChromeClient myWebChromeClient;

    /**
     * Link markers matched by substring in getType; the first marker found in the URL decides the
     * GOTO_ value.
     */
    public static final String TYPE_SHOPPINGCART = "renyuxian://jumpToShoppingCart"; //购物车
    public static final String TYPE_PRODUCTDETAIL = "renyuxian://jumpToProductDetail"; //商品详情
    public static final String TYPE_SHARE = "renyuxian://share"; //分享
    public static final String TYPE_TOPIC = "renyuxian://jumpToTopic"; //话题
    public static final String TYPE_SPECIAL = "renyuxian://jumpToSpecial"; //专题
    public static final String TYPE_ORDERLIST = "renyuxian://myOrderList"; //订单列表
    public static final String TYPE_ORDERDETAIL = "renyuxian://orderDetail"; //订单详情
    public static final String TYPE_JUMPTOFIRMORDER = "renyuxian://jumpToFirmOrder"; //单品下单界面

    /**
     * Host fragments checked by checkFilterHost; a black-listed match leaves a URL unchanged even
     * when a white-listed fragment also appears in it.
     */
    public static final String[] FILTER_WHITE_HOST = {".portal.example", "mall.example", "kids.example" };
    public static final String[] FILTER_BLACK_HOST = {".alipay.com" };

    //首页发现跳转类别
    public static final int GOTO_SHOPPINGCART = 0; //购物车
    /**
     * Values returned by getType and switched on in webShouldOverrideUrlLoading; -1 means no
     * marker matched.
     */
    public static final int GOTO_PRODUCTDETAIL = 1; //商品详情
    public static final int GOTO_SHARE = 2; //分享
    public static final int GOTO_TOPIC = 3; //话题
    public static final int GOTO_SPECIAL = 4; //专题
    public static final int GOTO_ORDERLIST = 5; //订单列表
    public static final int GOTO_ORDERDETAIL = 6; //订单详情
    public static final int GOTO_JUMPTOFIRMORDER = 7; //单品详情

    /**
     * Created together with the activity on the main thread, so the delayed script load runs on
     * the thread that owns the WebView.
     */
    private Handler mHandle = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_brower);
        ButterKnife.bind(this);

        // The order matters: the WebView must be bound before initWebSetting configures it, and
        // its clients must be installed before initData calls loadUrl so the first page already
        // goes through link interception.
        initWebSetting();
        initView();
        initData();
    }

    private void initView() {
        btnShare.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        textClose.setOnClickListener(this);
    }

    private void initData() {
        mSsoHandler = new SsoHandler(this, new AuthInfo(this,
                "YOUR_WEIBO_APP_KEY", "http://www.app.example/oauth/weibo/successcallback/",
                ""));

        mMessage = (Message) getIntent()
                .getExtras()
                .getSerializable("renyuxian.coach.intent.extra.message");

        url = getIntent().getStringExtra(
                "com.sylalin.app.intent.extra.Broswer.Url");
        title = getIntent().getStringExtra("com.sylalin.app.intent.extra.Broswer.title");
        // A missing extra defaults to false, so the share button shows unless the caller asks to
        // hide it.
        mHideShartBtn = getIntent().getBooleanExtra(
                "com.sylalin.app.intent.extra.Broswer.Share.Btn",
                false);

        if (!mHideShartBtn) {
            btnShare.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.GONE);
        }

        // Without a URL nothing is loaded and the WebView stays empty.
        if (!TextUtils.isEmpty(url)) {
            try {
                // Cookies are set before loadUrl so the first request already carries them; a
                // malformed domain JSON only skips the cookies and the page still loads.
                setCookie(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.loadUrl(UrlTransformer(url));
        }
    }

    private String UrlTransformer(String url) {

        if (! checkFilterHost(url)) {
            StringBuffer sb = new StringBuffer();
            sb.append(url);
            if (url.indexOf("?") <= 0) {
                sb.append("?");
            }
            if (url.indexOf("YR_SYSTEM=") <= 0) {
                sb.append(AmsSession.appendRequestParam(
                        "YR_SYSTEM",
                        "android"));
            }
            return sb.toString();
        }

        return url;
    }

    private Boolean checkFilterHost(String url) {
        for (String host : FILTER_BLACK_HOST) {
            if (url.indexOf(host) > 0) {
                return true;
            }
        }

        for (String host : FILTER_WHITE_HOST) {
            if (url.indexOf(host) > 0) {
                return false;
            }
        }

        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebSetting() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for both the injected share script and the registered interface to
        // run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        // Kept in fields so setWebListener can attach this activity's listeners to both.
        myWebViewClient = new MyWebViewClient();
        myWebChromeClient = new MyWebChromeClient();

        webView.setWebViewClient(myWebViewClient);
        webView.setWebChromeClient(myWebChromeClient);

        webView.setDownloadListener(new MyWebViewDownloadListener(this));

        // Must come after the clients are created, since it installs listeners on both of them.
        setWebListener();

        // Receives values reported by page scripts and copies them into the share fields and
        // mIsShareFromWeb, overwriting whatever the previous page reported.
        ParseJavaScriptInterface javaInterface = new ParseJavaScriptInterface(
                this, new ParseJavaScriptInterface.ParseJavaScriptListner() {

                    @Override
                    public void onResult(WebServerWord webServerWord) {
                        shareTitle = webServerWord.getShareTitle();
                        shareContent = webServerWord.getShareContent();
                        sharePic = webServerWord.getSharePic();
                        shareUrl = webServerWord.getShareUrl();
                        mIsShareFromWeb = webServerWord.isShareFromWeb();
                    }
                });

        // Exposed to page scripts under the name ParseJavaScriptInterface.
        webView.addJavascriptInterface(javaInterface,
                "ParseJavaScriptInterface");

    }

    private void setWebListener() {

        myWebViewClient
                .setOnWebInterface(new MyWebViewClient.OnWebViewClientListener() {
                    /* 拦截 renyuxian:// 跳转链接，其余链接在当前页面加载 */

                    @Override
                    public boolean webShouldOverrideUrlLoading(WebView view,
                            String url) {
                        switch (getType(url)) {
                            case GOTO_SHOPPINGCART:
                                SylalinApplication.getInstance().gotoShoppingCar();
                                break;
                            case GOTO_PRODUCTDETAIL:
                                // URLRequest parses the link's query into a map; get returns null
                                // when the link has no productId, and that null is passed on.
                                Map<String, String> productMap = StringUtils.URLRequest(url);
                                SylalinApplication.getInstance().gotoProductDetail(productMap.get("productId"));
                                break;
                            case GOTO_SHARE:
                                showShareDialog();
                                break;
                            case GOTO_TOPIC:
                                Map<String, String> topicMap = StringUtils.URLRequest(url);
                                int topicId;
                                try {
                                    // Integer.valueOf throws NumberFormatException for a missing
                                    // (null) or non-numeric topicId, and the break then drops the
                                    // link without any message.
                                    topicId = Integer.valueOf(topicMap.get("topicId"));
                                } catch (NumberFormatException e) {
                                    break;
                                }
                                SylalinApplication.getInstance().gotoTopicDetailActivity(topicId);
                                break;
                            case GOTO_SPECIAL:
                                Map<String, String> specialMap = StringUtils.URLRequest(url);
                                // The numeric id is passed on as a string under the productId key.
                                int specialId = DataUtils.transformatInt(specialMap.get("id"));
                                Intent speacialIntent = new Intent(OrderBrowerActivity.this, SpecailDetailActivity.class);
                                speacialIntent.putExtra("productId", String.valueOf(specialId));
                                speacialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(speacialIntent);
                                break;
                            case GOTO_ORDERLIST:
                                Intent orderIntent = new Intent(OrderBrowerActivity.this, UserDetailOrderActivity.class);
                                orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(orderIntent);
                                break;
                            case GOTO_ORDERDETAIL:
                                Map<String, String> orderMap = StringUtils.URLRequest(url);
                                int packId;
                                try {
                                    // As with topics, a missing or non-numeric packId drops the
                                    // link; otherwise it is forwarded as an int extra.
                                    packId = Integer.valueOf(orderMap.get("packId"));
                                } catch (NumberFormatException e) {
                                    break;
                                }
                                Intent intent = new Intent(OrderBrowerActivity.this, OrderPackInfoActivity.class);
                                intent.putExtra("com.sylalin.app.intent.extra.packid", packId);
                                intent.putExtra("com.sylalin.app.intent.order.from.userdetail", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                            case GOTO_JUMPTOFIRMORDER:
                                break;
                            default:
                                // Unmatched links (getType returned -1) stay in this WebView.
                                String urlNew = UrlTransformer(url);
                                view.loadUrl(urlNew);
                                break;
                        }
                        return true;
                    }

                    @Override
                    public void webOnPageStarted(WebView view, String url,
                            Bitmap favicon) {
                        // Hidden while a page loads; webOnPageFinished shows it again unless
                        // mHideShartBtn is set.
                        btnShare.setVisibility(View.GONE);
                    }

                    @Override
                    public void webOnPageFinished(WebView view, String url) {
                        if (!mHideShartBtn) {
                            btnShare.setVisibility(View.VISIBLE);
                        }
                        // After a 500 ms delay, loads a script assembled from three string
                        // resources into the finished page; the page can then report share data
                        // through the registered ParseJavaScriptInterface.
                        mHandle.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                webView.loadUrl(getResources().getString(
                                        R.string.share_js_parser_prefix)
                                        + getResources()
                                                .getString(
                                                        R.string.share_js_parser_content)
                                        + getResources().getString(
                                                R.string.share_js_parser_suffix));
                            }
                        }, 500);

                    }
                });

        myWebChromeClient
                .setOnMyWebChromeClient(new MyWebChromeClient.OnWebChromeClientListener() {

                    @Override
                    public void onWebProgressChanged(WebView view,
                            int newProgress) {
                        // At 100 the bar is hidden and the title settled; below 100 the bar is
                        // shown again and advanced, so each new page restarts it.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);

                            // The page title is used only when no title extra was given, and it is
                            // shortened for the bar: a 12-character title becomes its first 8
                            // characters plus "..." (11 characters), while titles of up to 10
                            // characters are shown whole.
                            if (title == null) {
                                String titleString = webView.getTitle();
                                if (titleString != null
                                        && titleString.length() > 10) {
                                    String title = titleString.substring(0, 8)
                                            + "...";
                                    tvTitle.setText(title);

                                } else if (titleString != null) {

                                    tvTitle.setText(titleString);
                                }

                                // The close button appears only when there is history to go back
                                // through, and it is updated only in this no-title branch.
                                if (webView.canGoBack()) {
                                    textClose.setVisibility(View.VISIBLE);
                                } else {
                                    textClose.setVisibility(View.GONE);
                                }
                            } else {
                                tvTitle.setText(title);
                            }

                        } else {
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(newProgress);
                        }
                    }

                    @Override
                    public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg) {
                        // All three overloads do the same thing: keep the callback, ignore
                        // acceptType and capture, and open an image picker with request code 1,
                        // which onActivityResult answers.
                        mUploadMessage = uploadMsg;
                        com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(com.sylalin.app.model.Intent.createChooser(intent,
                                        getString(R.string.tip_webview_open_file_chooser)),
                                1);
                    }

                    @Override
                    public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg,
                            String acceptType) {
                        mUploadMessage = uploadMsg;
                        com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(com.sylalin.app.model.Intent.createChooser(intent,
                                        getString(R.string.tip_webview_open_file_chooser)),
                                1);
                    }

                    @Override
                    public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg,
                            String acceptType, String capture) {
                        mUploadMessage = uploadMsg;
                        com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(com.sylalin.app.model.Intent.createChooser(intent,
                                        getString(R.string.tip_webview_open_file_chooser)),
                                1);
                    }

					@Override
					public boolean onShowFileChooser(WebView webView,
							ValueCallback<Uri[]> filePathCallback,
							WebChromeClient.FileChooserParams fileChooserParams) {
						// Returning false tells WebView this handler will not use
						// filePathCallback, so this array-callback form of file selection is not
						// handled here.
						return false;
					}

					// Returns true to take over the confirm; the page's script gets its answer
					// when one of the buttons calls confirm or cancel on result.
					@Override
					public boolean onWebOnJsConfirm(WebView view, String url,
							String message, final JsResult result) {
						/*自定义confirm弹窗*/
						new AlertDialog.Builder(OrderBrowerActivity.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
							        new AlertDialog.OnClickListener() {
							            public void onClick(DialogInterface dialog, int which) {
							                result.confirm();
							            }
							        })
							.setNegativeButton(android.R.string.cancel,
							        new AlertDialog.OnClickListener() {
							            public void onClick(DialogInterface dialog, int which) {
							                result.cancel();
							            }
							        })
							.create()
							.show();
						return true;
						
					}
                });
    }

    /**
     * 处理分享
     * @param type
     */
    private void share(String type) {
        // The product action opens the class list with request code 7 instead of an external
        // share. Otherwise ShareParams come from the page's share data when mIsShareFromWeb is
        // set, or else from the app name, icon and current page URL. In both cases the content is
        // the current page title, not shareContent.
        Logger.e("url: " + shareUrl);
        if(type.equals("com.sylalin.app.intent.action.share.product")) {
            Intent shareIntent = new Intent(OrderBrowerActivity.this, ClassListActvity.class);
            shareIntent.putExtra("extra.share.from", TopicDetailActivity.class.getName());
            startActivityForResult(shareIntent, 7);
            return;
        }

        ShareParams params = new ShareParams();
        if (mIsShareFromWeb) {
            params.setTitle(shareTitle);
            params.setContent(webView.getTitle());
            params.setPic(sharePic);
            params.setUrl(shareUrl);
        } else {
            params.setTitle(getResources().getString(R.string.app_name));
            params.setContent(webView.getTitle());
            params.setDrawableId(R.drawable.app_icon);
            params.setUrl(webView.getUrl());
        }
        params.setWhichShare(type);
        params.setMode(5);
        ShareHelper.share(this, params, mSsoHandler);
    }

    /**
     * Markers are checked in a fixed order with contains, so a marker anywhere in the URL counts,
     * including inside a query string; the first match wins and -1 means none matched.
     */
    private int getType(String url) {
        if (url.contains(TYPE_SHOPPINGCART)) {
            return GOTO_SHOPPINGCART;
        }
        else if (url.contains(TYPE_PRODUCTDETAIL))
        {
            return GOTO_PRODUCTDETAIL;
        }
        else if (url.contains(TYPE_SHARE))
        {
            return GOTO_SHARE;
        }
        else if (url.contains(TYPE_TOPIC))
        {
            return GOTO_TOPIC;
        }
        else if (url.contains(TYPE_SPECIAL))
        {
            return GOTO_SPECIAL;
        }
        else if (url.contains(TYPE_ORDERLIST))
        {
            return GOTO_ORDERLIST;
        }
        else if (url.contains(TYPE_ORDERDETAIL))
        {
            return GOTO_ORDERDETAIL;
        } else if (url.contains(TYPE_JUMPTOFIRMORDER)) {
            return GOTO_JUMPTOFIRMORDER;
        }
        return -1;
    }

    private void showShareDialog() {
        // Built and populated once; later calls only show it again, so the share list is read from
        // ShareManager just the first time.
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(this, new DialogShare(this));
            mShareDialog.setSelectionListener(mShareListener);
            ListEntry mListEntry = ShareManager.getShareList("PRODUCT_BROSWER_SHARE");
            com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
            intent.putExtra("renyuxian.extra.share.is.from.webview", true);
            mListEntry.setIntent(intent);
            mShareDialog.populate(mListEntry);
        }
        mShareDialog.show();
    }

    /**
     * Dismisses the dialog for any entry that carries an Intent, then shares with that Intent's
     * action unless the action is empty or is the dialog-close action.
     */
    public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if(item.getIntent() != null) {
                String action = item.getIntent().getAction();
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
                if(!TextUtils.isEmpty(action) && !action.equals("com.sylalin.app.intent.action.dialog.close")) {
                    share(action);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no history does the key reach
        // the default handling, which closes the activity.
        boolean reVal = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            reVal = true;
        } else {
            reVal = super.onKeyDown(keyCode, event);
        }
        return reVal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // The SSO handler sees every successful result, whatever the request code.
        if (mSsoHandler != null && resultCode == RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        if (requestCode == 1) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or a null Intent delivers null, which still answers the page;
            // clearing the field afterwards ensures each callback is answered only once.
            Uri result = (data == null || resultCode != RESULT_OK) ? null
                    : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        // Runs for any result whose code is 7 and whose extras hold a Groups. With no shareUrl
        // from the page it reports failure; otherwise it opens the group's chat with shareUrl sent
        // as the message content.
        if (7 == resultCode
                && data != null && data.getExtras() != null) {
            Groups groups = (Groups) data.getExtras().getSerializable(
                    "renyuxian.intent.groups");
            if (null != groups) {
                if (TextUtils.isEmpty(shareUrl)) {
                    SylalinToast.toastShow("分享失败");
                } else {
                    SylalinToast.toastShow("分享成功");
                    Message message = new Message();
                    message.setContent(shareUrl);
                    message.setMsgType(3);
                    Intent intent = new Intent(this, ChatRoomActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("renyuxian.coach.intent.extra.message",
                            MessageUtils.initMessage(groups, MessageUtils.getSendMessage(message)));
                    intent.putExtra("renyuxian.intent.groups", groups);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Looks up the cookie domain for the URL's host in the stored JSON map of host to domain. It
     * falls back to the single stored domain when the map is empty, has no entry, or maps to an
     * empty string. The stored cookie string is split on ";" and each piece is set for that
     * domain, so "a=1; b=2" gives "a=1" and " b=2". A fixed YR-App-N cookie is added after them,
     * and nothing is set when there are no stored cookies.
     */
    private void setCookie(String url) throws JSONException {

        String doMainString = PsPushUserData.getWebViewDoMains();
        String domain = "";
        String key = getUrlKey(url);
        if (!TextUtils.isEmpty(doMainString)) {
            JSONObject jsonObject = new JSONObject(doMainString);
            if (jsonObject != null && jsonObject.has(key)) {
                domain = jsonObject.optString(key);
            }
        }
        if (TextUtils.isEmpty(domain)) {
            domain = PsPushUserData.getWebViewDoMain();
        }
        String cookies = PsPushUserData.getCurrentUtanCookie();

        if (!TextUtils.isEmpty(cookies)) {

            String[] cookie = cookies.split(";");

            CookieManager cookieManager = CookieManager.getInstance();

            for (String item : cookie) {
                cookieManager.setCookie(domain, item);
            }
            cookieManager.setCookie(domain, "YR-App-N=renyuxian");

            // sync flushes the cookies just set, and startSync then resumes the sync manager's
            // periodic syncing.
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }

    }

    private String getUrlKey(String url) {

        try {
            URI localURI = new URI(url);
            url = localURI.getHost();
        } catch (URISyntaxException e) {

        }

        return url;
    }

    /**
     * The back arrow behaves like the back key (history first, then finish), while the close text
     * always finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textClose :
                finish();

                break;
            case R.id.btn_left :
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.btn_share :
                showShareDialog();
                break;
            default :
                break;
        }
    }
}
