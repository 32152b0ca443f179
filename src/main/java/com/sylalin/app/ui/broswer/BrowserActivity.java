/*
 * Shows a web page inside the app and routes certain links to native screens or to sharing.
 * onCreate builds the views and WebView settings first, then reads the Intent extras; the URL
 * comes from an extra or from a message's HTML data. Stored cookies are written for the URL's
 * domain, and the URL is then passed to parserUrl: a recognised link opens a native screen and
 * closes this activity, and any other link is loaded after UrlTransformer. Every later navigation
 * takes the same route through webShouldOverrideUrlLoading. After each page loads, an injected
 * script reports share data through ParseJavaScriptInterface, and share() uses that data.
 */
package com.sylalin.app.ui.broswer;

import android.annotation.SuppressLint;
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

import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpPresenters.ShareMoreClassImpl;
import com.sylalin.app.mvpView.ShareMoreView;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.SelecteMoreClassActivity;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.account.UserDetailOrderActivity;
import com.sylalin.app.ui.product.OrderPackInfoActivity;
import com.sylalin.app.ui.search.SpecailDetailActivity;
import com.sylalin.app.ui.tab.square.box.SquareBoxModelActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopicDetailActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopiclActivity;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.UrlUtils;
import com.sylalin.app.utils.web.MyWebChromeClient;
import com.sylalin.app.utils.web.MyWebViewClient;
import com.sylalin.app.utils.web.MyWebViewDownloadListener;
import com.sylalin.app.utils.web.ParseJavaScriptInterface;
import com.sylalin.app.utils.web.WebServerWord;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.doubleClick.DoubleClickRelativeLayout;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.view.UtanWebView;

import database.Message;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

/**
 * 浏览器显示界面
 * 
 */
public class BrowserActivity extends BaseFragmentActivity implements View.OnClickListener, UtanWebView.Listener
{
	 private final static int REQ_CAMERA = 2;
	 private final static int REQ_CHOOSE = 3;
	 public final static int FILECHOOSER_RESULTCODE = 1;
	 public static final String MALL_SPECIAL = "site-three.example/tegou/special/listproduct/?sid=";

	 private DoubleClickRelativeLayout mActivityTopBar;
	 private RelativeLayout mAdTopBar;
	 private UtanWebView mWebView;
	 private ProgressBar mProgressBar;
	 private Message mMessage;
	 private Button mShareBtn;
	 /**
	  * True when the caller asked for the share button to be hidden; webOnPageFinished checks it
	  * again, so the button reappears after a load only when this is false.
	  */
	 private boolean mHideShartBtn;
	 private String mType;
	 /**
	  * Created along with the activity on the main thread, so the delayed script injection in
	  * webOnPageFinished runs on the UI thread.
	  */
	 private Handler mHandle = new Handler();
	 private ProductData mShareProductData = new ProductData();
	 /**
	  * Set from the script results; when true, share() uses the page's title, picture and URL
	  * instead of the app defaults.
	  */
	 private boolean mIsShareFromWeb = false;
	 private SsoHandler mSsoHandler;
	 /**
	  * Built on first use in showShareDialog and reused for every later share.
	  */
	 private CustomDialog mShareDialog;
	 private XButton btnLeft;
	 ValueCallback<Uri> mUploadMessage;
	 ValueCallback<Uri[]> mUploadMessageArr;

	 private TextView textClose;
	 private boolean is_five = false;
	 
	 /**
	  * These share fields are filled by the JavaScript interface callback; shareUrl is also
	  * preferred over the current page URL when sharing to classes in onActivityResult.
	  */
	 private String shareTitle;
	 private String shareContent;
	 private String sharePic;
	 private String shareUrl;
	 /**
	  * Title supplied by the caller; when it is null, the page title is shown once loading
	  * completes.
	  */
	 private String title;
	 
	/**
	 * Entries that start with a dot match only subdomains by suffix; other entries match the exact
	 * host or any subdomain. For example, entry "x.y" matches "x.y" and "m.x.y" but not "ax.y",
	 * while ".x.y" matches "m.x.y" but not "x.y".
	 */
	public static final String[] FILTER_WHITE_HOST = {  ".site-one.example","site-two.example","site-three.example",  };
	/**
	 * A URL containing one of these strings is reported as filtered before the whitelist is
	 * checked, so it gets no system parameter.
	 */
	public static final String[] FILTER_BLACK_HOST = {  ".alipay.com",  };
	
	private String url;
	private Button mFavBtn;
	private TextView mTvTitle;
	private ShareMoreClassImpl shareMoreClass;
	private ShareMoreViewImpl shareMoreViewImpl;
	
	/**
	 * View side of the class-share presenter: it only shows a success or failure toast, and the
	 * loading callbacks do nothing.
	 */
	class ShareMoreViewImpl implements ShareMoreView{

		@Override
		public void shareMoreClass(String response) {
			SylalinToast.toastShow("分享成功");
		}

		@Override
		public void showLoading(String message) {
			
		}

		@Override
		public void hideLoading() {
			
		}

		@Override
		public void showError(String errorString) {
			SylalinToast.toastShow("分享失败");
		}

		@Override
		public void showException(String message) {
			SylalinToast.toastShow("分享失败");
		}

		@Override
		public void showNetError() {
			SylalinToast.toastShow("分享失败");
		}
		
	}
 
	 /**
	  * 分享界面item点击监听器
	  */
	 public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {
	   // Items without an intent return here before the dismissal step, so the dialog stays open
	   // for them.
	   @Override
	   public void onSelectionChanged(Entry item, boolean selected) {
	    if (item.getIntent() == null)
	     return;
	 
	    String action = item.getIntent().getAction();
	    // 如果当前dialog存在，则在点击任何一项后dialog都会关闭
	    if (mShareDialog != null && mShareDialog.isShowing()) {
	     mShareDialog.dismiss();
	    }
	 
	    if (TextUtils.isEmpty(action))
	     return;
	 
	    // The product action opens the class picker, the three social actions go to share(), and
	    // close or unknown actions only dismiss the dialog.
	    switch (action) {
	    case "com.sylalin.app.intent.action.share.product":// 分享到优品课列表
	    {
	     Intent intent = new Intent(BrowserActivity.this, SelecteMoreClassActivity.class);
	     // The picker's answer is handled in onActivityResult, which switches on the result code 9
	     // rather than on this request code.
	     startActivityForResult(intent, 9);
	    }
	     break;
	    case "com.sylalin.app.intent.action.share.weibo":
	    case "com.sylalin.app.intent.action.share.weixin":
	    case "com.sylalin.app.intent.action.share.weixin_friend":
	     share(action);
	     break;
	 
	    case "com.sylalin.app.intent.action.dialog.close":
	    default:
	     break;
	    }
	   }
	  };
	  
	  @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_broswer);
			initView();
			// setData must run before parserUrl because it fills url, which may come from the
			// message instead of the extra.
			setData();
			// When parserUrl handles the URL natively it also finishes this activity, because
			// isNeedClose is true; otherwise the transformed URL is loaded.
			if(!parserUrl(url, true))
			{
				mWebView.loadUrl(UrlTransformer(url));
			}
		}
	  
	  private void showShareDialog() {
		   // The list entry is tagged as coming from the web view before the dialog is populated,
		   // and this happens only once per activity.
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

		  private void share(String type) {
		   ShareParams params = new ShareParams();
		   // Page-supplied values are used when the script reported them; otherwise the app name,
		   // app icon and current page URL are used. The content is always the page's title.
		   if (mIsShareFromWeb) {
		    params.setTitle(shareTitle);
		    params.setContent(mWebView.getTitle());
		    params.setPic(sharePic);
		    params.setUrl(shareUrl);
		   } else {
		    params.setTitle(getResources().getString(R.string.app_name));
		    params.setContent(mWebView.getTitle());
		    params.setDrawableId(R.drawable.app_icon);
		    params.setUrl(mWebView.getUrl());
		   }
		 
		   params.setWhichShare(type);
		   params.setMode(5);
		   ShareHelper.share(this, params, mSsoHandler);
		  }

		  
	  
		private void initView() {
			// Created here so that onActivityResult can pass Weibo authorisation results back to
			// it.
			mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
					"http://www.site-one.example/oauth/weibo/successcallback/", ""));
			this.findViewById(R.id.rl_back_group).setVisibility(View.VISIBLE);
			this.findViewById(R.id.btn_left).setOnClickListener(this);
			this.findViewById(R.id.rl_back_group).setOnClickListener(this);
			this.findViewById(R.id.ad_top_bar_back).setOnClickListener(this);
			this.findViewById(R.id.ad_top_bar_share).setOnClickListener(this);
			mActivityTopBar = (DoubleClickRelativeLayout) findViewById(R.id.activity_top_bar);
			mAdTopBar = (RelativeLayout) findViewById(R.id.ad_top_bar);
			mWebView = (UtanWebView) findViewById(R.id.webView);
			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
			mShareBtn = (Button) findViewById(R.id.btn_share);
			
			textClose= (TextView) findViewById(R.id.textClose);
			
			btnLeft = (XButton) findViewById(R.id.backBtn);
			btnLeft.setOnClickListener(this);
			
			// Visible by default; setData hides it when the caller asked for that.
			mShareBtn.setVisibility(View.VISIBLE);
			mShareBtn.setOnClickListener(this);
			mFavBtn = (Button) findViewById(R.id.btn_fav);
			mTvTitle = (TextView)findViewById(R.id.tv_center);
			mTvTitle.setVisibility(View.VISIBLE);
			// Needs mWebView, which is looked up above, and sets up the clients that
			// setWebListener then uses.
			initWebView();
			
			mWebView.getTitle();
		}
		
		private void setData()
		{
			// The launching Intent must carry an extras bundle, because getExtras() is
			// dereferenced directly; the message itself may be absent.
			mMessage = (Message) getIntent().getExtras().getSerializable("renyuxian.coach.intent.extra.message");
			url = getIntent().getStringExtra("com.sylalin.app.intent.extra.Broswer.Url");
			title = getIntent().getStringExtra("com.sylalin.app.intent.extra.Broswer.title");
			mHideShartBtn = getIntent().getBooleanExtra("com.sylalin.app.intent.extra.Broswer.Share.Btn", false);
			
			if(!mHideShartBtn){
				mShareBtn.setVisibility(View.VISIBLE);
			}else{
				mShareBtn.setVisibility(View.GONE);
			}
			
			// A message's HTML URL replaces the URL extra, and the favourite button appears only
			// when the message has a user.
			if (mMessage != null && mMessage.getHtmlData() != null)
			{
				url = mMessage.getHtmlData().getUrl();
				
				if(mMessage.getUser() != null)
				{
					mFavBtn.setVisibility(View.VISIBLE);
					mFavBtn.setOnClickListener(this);
				}

			}

			// With an empty URL, no cookies are set and both top bars keep their layout defaults.
			if (!TextUtils.isEmpty(url))
			{
				try {
					setCookie(url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				boolean isFromAd = getIntent().getBooleanExtra("com.sylalin.app.intent.extra.Broswer.from.ad", false);
				boolean hideTab = getIntent().getBooleanExtra("com.sylalin.app.intent.extra.Broswer.hide.tabbar", false);
				if(isFromAd)
				{
					mAdTopBar.setVisibility(View.VISIBLE);
					mActivityTopBar.setVisibility(View.GONE);
				}else
				{
					mAdTopBar.setVisibility(View.GONE);
					mActivityTopBar.setVisibility(View.VISIBLE);
				}
				
				// hideTab is checked last, so it overrides isFromAd: with both set, both bars are
				// hidden and only the floating back button shows.
				if(hideTab)
				{
					btnLeft.setVisibility(View.VISIBLE);
					mActivityTopBar.setVisibility(View.GONE);
					mAdTopBar.setVisibility(View.GONE);
				}
				
			}

		}

		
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
			CookieManager cookieManager = CookieManager.getInstance();
			// Each ';'-separated pair is set on the domain separately, followed by the fixed app
			// marker cookie; nothing is written when no session cookie is stored.
			if (!TextUtils.isEmpty(cookies)) {
				String[] cookie = cookies.split(";");
				for (String item : cookie) {
					cookieManager.setCookie(domain, item);
				}
					cookieManager
							.setCookie(domain, "YR-App-N=renyuxian");
				
				
				CookieSyncManager.getInstance().sync();
				CookieSyncManager.getInstance().startSync();
			}
			L.d("domain:" + domain);
		}
		
		/**
		 * Returns the host when the URL parses, and otherwise returns the input unchanged so it
		 * can still serve as a map key.
		 */
		private String getUrlKey(String url) {
			try {
				URI uri = new URI(url);
				url = uri.getHost();
			} catch (URISyntaxException e) {
			}
			return url;
		}
		
		
		/**
		 * 过滤指定格式URL
		 * 
		 * @return
		 */
		private Boolean checkFilterHost(String url) {
			// 阻止域名
			for (String host : FILTER_BLACK_HOST) {
				if (url.indexOf(host) > 0) {
					return true;
				}
			}

			// The host is lower-cased so that whitelist matching ignores case; a URL that does not
			// parse or has no host counts as filtered.
			String urlHost = getHostOf(url);
			if (urlHost != null) {
				for (String host : FILTER_WHITE_HOST) {
					boolean matched = host.startsWith(".")
							? urlHost.endsWith(host)
							: (urlHost.equals(host) || urlHost.endsWith("." + host));
					if (matched) {
						return false;
					}
				}
			}

			return true;
		}

		private String getHostOf(String url) {
			try {
				String host = new URI(url).getHost();
				return host == null ? null : host.toLowerCase(Locale.US);
			} catch (URISyntaxException e) {
				return null;
			}
		}
		
		/**
		 * 对白名单域名的URL附加系统参数
		 * 
		 * @param url
		 */
		private String UrlTransformer(String url) {

			// Only URLs whose host is on the whitelist are changed; every other URL is returned as
			// passed in.
			if (!checkFilterHost(url)) {

				StringBuffer sb = new StringBuffer();
				sb.append(url);

				// A "?" is added when the URL has none past its first character, and the YR_SYSTEM
				// parameter is skipped when already present, so reloading a transformed URL does
				// not add it twice.
				if (url.indexOf("?") <= 0) {
					sb.append("?");
				}
				
				if(url.indexOf("YR_SYSTEM=") <= 0)
				{
					String tUrl = AmsSession.appendRequestParam("YR_SYSTEM", "android");
					sb.append(tUrl);
				}

				url = sb.toString();
			}

			return url;
		}
		
		/**
		 * 检测URL是否为空
		 */
		private Boolean checkUrl(String url) {
			return TextUtils.isEmpty(url) ? false : true;
		}


		@SuppressLint({ "SetJavaScriptEnabled" })
		private void initWebView() {
			// JavaScript must stay enabled for the injected share parser and the
			// ParseJavaScriptInterface bridge to work.
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setSupportMultipleWindows(true);
			webSettings.setGeolocationEnabled(true);
			webSettings.setSupportZoom(false);
			webSettings.setAppCacheEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);

			// The clients must exist before setWebListener, which registers the callbacks on them.
			myWebViewClient = new MyWebViewClient();
			myWebChromeClient = new MyWebChromeClient();
			mWebView.setWebViewClient(myWebViewClient);
			mWebView.setWebChromeClient(myWebChromeClient);

			mWebView.setDownloadListener(new MyWebViewDownloadListener(this));
			setWebListener();
			ParseJavaScriptInterface javaInterface = new ParseJavaScriptInterface(this, new ParseJavaScriptInterface.ParseJavaScriptListner() {

				@Override
				public void onResult(WebServerWord webServerWord) {
					shareTitle = webServerWord.getShareTitle();
					shareContent = webServerWord.getShareContent();
					sharePic = webServerWord.getSharePic();
					shareUrl = webServerWord.getShareUrl();
					mIsShareFromWeb = webServerWord.isShareFromWeb();
				}
			});
			// Exposed to page scripts under this name; its callback overwrites all share fields
			// and the from-web flag each time it reports.
			mWebView.addJavascriptInterface(javaInterface, "ParseJavaScriptInterface");
		}
		/**
		 * 返回
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key walks back through web history first, and leaves the activity only when
			// there is none.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}


		@Override
		 protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		  // Weibo SSO gets the result only on RESULT_OK; the web view always receives it as well.
		  if (mSsoHandler != null && resultCode == RESULT_OK) {
		   mSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
		  }
		 
		  mWebView.onActivityResult(requestCode, resultCode, intent);
		 
		  // Code 9 is the class picker's result code; the share URL reported by the page is
		  // preferred, and the current page URL is the fallback.
		  switch (resultCode) {
		  case 9:
		   if (intent != null && intent.getExtras() != null) {
		    String url;
		    if(!TextUtils.isEmpty(shareUrl)){
				url = shareUrl;
		    }else {
		    	url = mWebView.getUrl();
			}
		    String usreIdJson = intent.getStringExtra("receive_user_id");
		    String groudIdJson = intent.getStringExtra("receive_group_id");
		    String msgId = intent.getStringExtra("last_msg_id");
		    
		    shareMoreClassRequest(usreIdJson,groudIdJson,msgId,url);
		   }
		   break;
		  default:
		   break;
		  }
		 }

		private void shareMoreClassRequest(String usreIdJson, String groudIdJson, String appMsgId,
				String url) {
			// The presenter and its view are created once, on the first class share, and reused
			// afterwards.
			if(shareMoreClass == null)
			{
				shareMoreViewImpl = new ShareMoreViewImpl();
				shareMoreClass = new ShareMoreClassImpl(shareMoreViewImpl);
			}
			shareMoreClass.shareMoreClassRequest(usreIdJson, groudIdJson, url, 3, 0, appMsgId);
			
		}

		
		/**
		 * 设置顶部栏的标题
		 * @param string
		 */
		public void setTopBarTitle(String string)
		{
			mTvTitle.setText(string);
		}
		
	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_back_group:
			case R.id.btn_left:
			case R.id.backBtn:
			case R.id.textClose:
				finish();
				break;
			case R.id.ad_top_bar_back:
				// The back button of the ad bar behaves like the back key: it steps back in
				// history, or closes the activity when there is none.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}else
				{
					finish();
				}
				break;
			case R.id.ad_top_bar_share:
			case R.id.btn_share:
				showShareDialog();
				break;
			case R.id.btn_fav://加入收藏
				addFavRequest();
				break;
			default:
				break;
			}
		}
		
		 /**
		  * UrlUtils.getType classifies the URL, and the method returns true only when it was
		  * handled natively; with isNeedClose, a handled URL also closes this activity. Cases 8
		  * and 9 finish on their own but leave result false, so callers still go on to load the
		  * URL.
		  */
		 public boolean parserUrl(String url,boolean isNeedClose)
		  {
			 boolean result = false;
			 int length;
		    switch(UrlUtils.getType(url))
		    {
		    case 0:
		     SylalinApplication.getInstance().gotoShoppingCar();
		     result = true;
		     
		     break;
		    case 1:
		     Map<String,String> productMap = StringUtils.URLRequest(url);
		     SylalinApplication.getInstance().gotoProductDetail(productMap.get("productId"));
		     result = true;
		     break;
		    case 2:
		     showShareDialog();
		     result = true;
		     break;
		     
		    case 3://话题详情界面
		     Map<String,String> topicMap = StringUtils.URLRequest(url);
		     int topicId;
		     // A missing or non-numeric topicId throws NumberFormatException, so the break leaves
		     // result false and the URL is loaded as a web page.
		     try {
		         topicId = Integer.valueOf(topicMap.get("topicId"));
		     } catch (NumberFormatException e) {
		         break;
		     }
		     SylalinApplication.getInstance().gotoTopicDetailActivity(topicId);
		     result = true;
		     break;
			case 4:
				Map<String, String> specialMap = StringUtils.URLRequest(url);
				int id = DataUtils.transformatInt(specialMap.get("id"));
				Intent intent0 = new Intent(this, SpecailDetailActivity.class);
				intent0.putExtra("productId", String.valueOf(id));
				intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent0);
				result = true;
				break;
			case 5:
			Intent intent1 = new Intent(this, UserDetailOrderActivity.class);
		    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent1);
		    result = true;
		    break;
		   case 6:
			    Map<String,String> orderDetailMap = StringUtils.URLRequest(url);
			    int packId;
			    try {
			        packId = Integer.valueOf(orderDetailMap.get("packId"));
			    } catch (NumberFormatException e) {
			        break;
			    }
				Intent intent2 = new Intent(this, OrderPackInfoActivity.class);
				intent2.putExtra("com.sylalin.app.intent.extra.packid",packId);
				intent2.putExtra("com.sylalin.app.intent.order.from.userdetail",true);
			    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(intent2);
			    result = true;
				break;			
				
		   // Treated as handled with no action, so the web view neither loads nor follows this
		   // URL.
		   case 7:
		    result = true;
		    
		    break;
		   // Clears other activities through closeActivityFilterLoft and opens the order screen
		   // with tab 0; case 9 does the same.
		   case 8:
			   finish();
			   SylalinApplication.getInstance().closeActivityFilterLoft();
			   Intent cancelPayIntent = new Intent(this,UserDetailOrderActivity.class);
			   cancelPayIntent.putExtra("com.sylalin.app.intent.extra.redirect.tab.order", 0);
			   startActivity(cancelPayIntent);
			   break;
		   case 9:
			   finish();
			   SylalinApplication.getInstance().closeActivityFilterLoft();
			   Intent payIntent = new Intent(this,UserDetailOrderActivity.class);
			   payIntent.putExtra("com.sylalin.app.intent.extra.redirect.tab.order", 0);
			   startActivity(payIntent);
			   break;
		   //进入博文文章详情界面
		   case 10:
			   length = "renyuxian://jumpToArticle?id=".length();
			   Intent bowenIntent = new Intent(BrowserActivity.this,SquareTopicDetailActivity.class);
			   bowenIntent.putExtra("artical_id_string",url.substring(length));//截取文章id
			   startActivity(bowenIntent);
			   result = true;
			   break;
		   //进入博文话题列表界面
		   case 11:
			   length = "renyuxian://jumpToActiveList?id=".length();
			   Intent bownListIntent = new Intent(BrowserActivity.this,SquareTopiclActivity.class);
			   bownListIntent.putExtra("topic_id", url.substring(length));//截取话题id
			   startActivity(bownListIntent);
			   result = true;
			   break;
			case 12:
				length = "renyuxian://jumpToBox?id=".length();
				Intent boxIntent = new Intent(BrowserActivity.this,SquareBoxModelActivity.class);
				boxIntent.putExtra("topic_id", url.substring(length));//截取boxid
				startActivity(boxIntent);
				result = true;
				break;
			default:
				break;
		    }
	
		    if(isNeedClose && result)
		    {
		    	finish();
		    }
		    
		    return result;
		  }

		private void addFavRequest() {
			if (mMessage != null)
			{
				if(mMessage.getMsgType() == 3)
				{
				}
				
			}
			
			
		}
		
		 private boolean parseScheme(String url) {
			   boolean isShare = false;
			 
			   if (url.contains("ryshare://")) {
				   int len = "ryshare://?type=".length();
				   mType = url.substring(len);
				  
			    isShare = true;
			   }
			 
			   return isShare;
			  }

		 private MyWebViewClient myWebViewClient;
		 private MyWebChromeClient myWebChromeClient;
		 private void setWebListener() {

		   myWebViewClient.setOnWebInterface(new MyWebViewClient.OnWebViewClientListener() {

		    @Override
		    public boolean webShouldOverrideUrlLoading(WebView view, String url) {
		    		    	
		     if (parseScheme(url)) {
		      // Type 1 becomes the WeChat action and type 2 the WeChat friends action; any other
		      // value is passed to share() unchanged.
		      if (mType.equals("1")) {
		    	  mType = "com.sylalin.app.intent.action.share.weixin";
		      }else if (mType.equals("2")) {
		       mType = "com.sylalin.app.intent.action.share.weixin_friend";
		      }
		      share(mType);
		     }else {
		      // URLs not handled natively are transformed and loaded here, because returning true
		      // below stops the WebView from loading them itself.
		      if(!parserUrl(url,false)){
		    	  url = UrlTransformer(url);//过滤系统页面和转化链接
		    	  view.loadUrl(url);
		      }
		      
		     }
		     return true;
		    }

		    @Override
		    public void webOnPageStarted(WebView view, String url, Bitmap favicon) {
		     // Hidden while a page loads, because the share data from the previous page no longer
		     // applies.
		     mShareBtn.setVisibility(View.GONE);
		    }

		    @Override
		    public void webOnPageFinished(WebView view, String url) {
		     if(!mHideShartBtn){
		    	 mShareBtn.setVisibility(View.VISIBLE);
		     }
		    
		     // Waits 500 ms after the page finishes, then loads the parser script built from three
		     // string resources; its results arrive through the JavaScript interface.
		     mHandle.postDelayed(new Runnable() {

		      @Override
		      public void run() {
		       try {
		        mWebView.loadUrl(getResources().getString(R.string.share_js_parser_prefix)
		          + getResources().getString(R.string.share_js_parser_content)
		          + getResources().getString(R.string.share_js_parser_suffix));
		       } catch (Exception e) {
		        e.printStackTrace();
		       }
		      }
		     }, 500);
		    }

		   });
		  
		   myWebChromeClient.setOnMyWebChromeClient(new MyWebChromeClient.OnWebChromeClientListener() {

		    @Override
		    public void onWebProgressChanged(WebView view, int newProgress) {
		    	// At 100 the progress bar hides, and the close text appears only when there is
		    	// history to leave. Titles longer than 10 characters are cut to 8 plus "...", so a
		    	// 12-character title shows 8 characters and a 10-character title shows in full.
		    	if(newProgress == 100){
		    		mProgressBar.setVisibility(View.GONE);
		    		if (mWebView.canGoBack()) {
		    			textClose.setVisibility(View.VISIBLE);
		    		}else {
		    			textClose.setVisibility(View.GONE);
		    		}
		    	
		    		//设置顶部栏标题
		    		if (title == null) {
		    			String titleString = mWebView.getTitle();
		    			if(titleString !=null && titleString.length() > 10)
		    			{
		    				titleString = titleString.substring(0,8)+"...";
		    				setTopBarTitle(titleString);
		    			}else if(titleString!=null){
		    				setTopBarTitle(titleString);
		    			}
					}else {
						setTopBarTitle(title);
					}
					
		    	}else {
		    		// The bar is shown again when a new load starts after an earlier one
		    		// completed.
		    		if(mProgressBar.getVisibility() == View.GONE)
		    			mProgressBar.setVisibility(View.VISIBLE);
		    		mProgressBar.setProgress(newProgress);
		    	}
		   
		    }

				   @Override
				   public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg) {
				   }

					@Override
					public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg,String acceptType) {
					}

					  @Override
					  public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
						  return true;
					}
					
					
					@Override
		    public void onWebOpenFileChooser(ValueCallback<Uri> uploadMsg,
		      String acceptType, String capture) {
		    }
					
					@Override
		    public boolean onWebOnJsConfirm(WebView view, String url,
		      String message, final JsResult result) {

		     // A page's confirm() is shown as a native dialog, and the JsResult is settled by the
		     // chosen button; returning true tells the WebView that the dialog is handled here.
		     new AlertDialog.Builder(BrowserActivity.this)
		      .setMessage(message)
		      .setPositiveButton(android.R.string.ok,
		        new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
		          result.confirm();
		         }
		        })
		      .setNegativeButton(android.R.string.cancel,
		        new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
		          result.cancel();
		         }
		        }).create().show();
		     return true;
		    }

		   });
		 }
		
		@Override
		@SuppressLint("NewApi")
		public void onResume() {
			super.onResume();
			// The web view is resumed after the activity and paused before it, so its state
			// follows the activity lifecycle.
			mWebView.onResume();
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPause() {
			mWebView.onPause();
			super.onPause();
		}

		@Override
		protected void onDestroy() {
			mWebView.onDestroy();
			super.onDestroy();
		}
		@Override
		public void onBackPressed() {
			// The activity closes only when the web view's onBackPressed returns true.
			if (mWebView.onBackPressed()){
				super.onBackPressed();
			}
		}

	/**
	 * The UtanWebView.Listener callbacks do no work here; onExternalPageRequest only logs.
	 */
	@Override
	public void onPageStarted(String url, Bitmap loadedIcon) {

	}

	@Override
	public void onPageFinished(String loadedUrl) {

	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {

	}

	@Override
	public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

	}

	@Override
	public void onExternalPageRequest(String url) {
		L.d("----->shouldOverrideUrlLoading");
	}

	
}
