/*
 * Shows the customer login screen, which signs in with a username and password or through Weibo,
 * QQ or WeChat authorization, and links to registration and password recovery. Password login
 * needs the agreement checkbox ticked and both trimmed fields filled, then calls
 * PsAuthenServiceL.Login. The Weibo and QQ paths get an access token and user id from their SDK,
 * save them in Setting and pass them to loginUtan, which calls
 * PsAuthenServiceL.loginUserByOtherType. The WeChat path instead receives an authorization code in
 * onResult, exchanges it for a token on a background thread in GetTokenAsync, then parses it and
 * reaches loginUtan the same way. Weibo and QQ replies arrive through onActivityResult, which
 * forwards them to the stored SDK handlers, and every successful login clears weight data,
 * finishes the host activity and opens the next screen via StartupAPI.gotoLoft.
 */
package com.sylalin.app.ui.account.loginfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.account.Account;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.ui.account.FindPwdActivity;
import com.sylalin.app.ui.account.RegisterActivity;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.CommonUtils;
import com.sylalin.app.widget.MyDialog;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.sylalin.net.http.HttpClientHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import utan.renyuxian.R;
import utan.renyuxian.startup.StartupAPI;
import utan.renyuxian.wxapi.WXEntryActivity;

/**
 * 类描述：登录界面
 */
public class CustomLoginFragment extends BaseFragment implements
    View.OnClickListener, WXEntryActivity.GetAccessTokenListener
{

    private SimpleDraweeView mMainBg;
    private EditText mInputUserNameView;
    private EditText mInputUserPwdView;
    private Button mLoginView;
    private Button mRegisterBtn;
    private Button mForgotPwdBtn;
    private ImageView mIvSinaBtn;
    private ImageView mIvQqBtn;
    private ImageView mIvWxBtn;
    private CheckBox mCbView;
    private IGetIntent mIGetIntent;
    /**
     * Created again on every Weibo tap; onActivityResult forwards results to it only once it
     * exists.
     */
    private SsoHandler mSsoHandler;
    /**
     * Created on the first newInstance call and returned on every later call; nothing in this
     * class resets it.
     */
    private static CustomLoginFragment mFragment;
    /**
     * Created again on every QQ tap and fed results in onActivityResult once set.
     */
    private Tencent mTencent;
    /**
     * Set to this fragment just before each WeChat request; its onResult takes the returned
     * authorization code and starts the token exchange.
     */
    public static WXEntryActivity.GetAccessTokenListener accessTokenListener;
    /**
     * Replaced on each WeChat request once the client is found installed; this instance is created
     * with signature checking on and sends the auth request.
     */
    public static IWXAPI iwxapi;

    public CustomLoginFragment()
    {

    }

    /**
     * Lazily creates the cached instance, so every caller shares one fragment object along with
     * its state.
     */
    public static CustomLoginFragment newInstance()
    {
        if (mFragment == null)
        {
            mFragment = new CustomLoginFragment();
        }
        return mFragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Casting at attach time rejects a host without IGetIntent at once; onCreateView
            // relies on mIGetIntent being set here.
            mIGetIntent = (IGetIntent) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement IGetIntent");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        // Inflated with no parent, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_custom_login, null, false);

        initView(view);

        // The host's launch intent decides whether the forced-logout notice appears; a null
        // intent, or an intent without the extra (default false), skips it.
        Intent intent = mIGetIntent.getLoginActivityIntent();
        if (intent != null)
        {
            boolean mIsFromService = intent.getBooleanExtra(
                "com.sylalin.app.intent.extra.goto.login.from.service", false);
            if (mIsFromService)
            {
                showExitAppDialogForSocket();
            }
        }
        return view;
    }

    private void initView(View view)
    {
        // All six buttons and images route to onClick; the checkbox has no listener because
        // onClick only reads its state.
        mMainBg = (SimpleDraweeView)view.findViewById(R.id.iv_login_bg);
        mMainBg.setImageURI(ImageResUtils.getResourceUri(R.drawable.custom_login_bg));
        mInputUserNameView = (EditText) view.findViewById(R.id.et_user_name);
        mInputUserPwdView = (EditText) view.findViewById(R.id.et_user_pwd);
        mLoginView = (Button) view.findViewById(R.id.btn_login);
        mLoginView.setOnClickListener(this);
        mRegisterBtn = (Button) view.findViewById(R.id.btn_register);
        mRegisterBtn.setOnClickListener(this);
        mForgotPwdBtn = (Button) view.findViewById(R.id.btn_forget_password);
        mForgotPwdBtn.setOnClickListener(this);
        mIvSinaBtn = (ImageView) view.findViewById(R.id.iv_sina_btn);
        mIvSinaBtn.setOnClickListener(this);
        mIvQqBtn = (ImageView) view.findViewById(R.id.iv_qq_btn);
        mIvQqBtn.setOnClickListener(this);
        mIvWxBtn = (ImageView) view.findViewById(R.id.iv_wx_btn);
        mIvWxBtn.setOnClickListener(this);
        mCbView = (CheckBox) view.findViewById(R.id.ch_view);
    }

    /**
     * Shows a notice that cannot be cancelled and whose confirm button only dismisses it; the
     * session is logged out right after the dialog is shown, without waiting for confirmation.
     */
    private void showExitAppDialogForSocket()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(
            getActivity());
        
        builder.setTitle(R.string.warmtitle);
        builder.setMessage(getString(R.string.kickout));
        builder.setIcon(R.drawable.app_icon);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.btm_confirm), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        builder.create().show();
        SylalinApplication.getInstance().logout();
    }

    /** 监听接口 */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_login:
                // Ticking the agreement checkbox is required only for password login; the social
                // login buttons below skip this check.
                if (mCbView.isChecked())
                {
                    String mobile = mInputUserNameView.getText().toString().trim();
                    String pwd = mInputUserPwdView.getText().toString().trim();
                    if (checkInputData(mobile, pwd))
                    {
                        login(mobile, pwd);
                    }
                }
                else
                {
                    MyDialog dialog = new MyDialog(getActivity());
                    dialog.show();
                }
                break;
            
            case R.id.btn_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            
            case R.id.btn_forget_password:
                gotoFindPassword();
                break;
            
            case R.id.iv_sina_btn:
                loginBySina();
                break;
            
            case R.id.iv_qq_btn:
                loginByQQ();
                break;

            case R.id.iv_wx_btn:// 微信授权登录。
                // Registered before the request is sent, so the code that comes back later reaches
                // this fragment's onResult.
                accessTokenListener = this;
                loginByWx();
                break;
            
            default:
                break;
        }
    }

    private void gotoFindPassword()
    {
        // Passes the current trimmed username text to the recovery screen under the extra key; it
        // may be an empty string.
        Intent intent = new Intent(
            getActivity(), FindPwdActivity.class);
        intent.putExtra("com.sylalin.app.intent.extra.find.mobile.number", mInputUserNameView
            .getText().toString().trim());
        getActivity().startActivity(intent);
    }

    /**
     * Returns false when either field is empty and toasts only the first problem; with both empty,
     * only the username message is shown.
     */
    private boolean checkInputData(String mobile, String pwd)
    {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd))
        {
            if (TextUtils.isEmpty(mobile))
            {
                SylalinToast.toastShow(R.string.login_name_unnull);
            }
            else if (TextUtils.isEmpty(pwd))
            {
                SylalinToast.toastShow(R.string.login_pwd_unnull);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data are forwarded. Weibo's handler gets them only for
        // RESULT_OK, while Tencent receives every result code.
        if (data != null)
        {
            if (mSsoHandler != null && resultCode == Activity.RESULT_OK)
            {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            if (mTencent != null)
            {
                mTencent.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void login(String account, String pwd)
    {
        // The button and username field stay disabled until the callback runs, which blocks a
        // second request from repeated taps.
        mLoginView.setEnabled(false);
        mInputUserNameView.setEnabled(false);
        showLoading();
        PsAuthenServiceL.Login(account, pwd, new RequestListener()
        {
            @Override
            public void onResult(int isSuccess, Object data)
            {
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS)
                {
                    // 杀死app应清楚此标识
                    PsPushUserData.setIsSynchronizeWeightData(false);
                    // 首次登录
                    PsPushUserData.setIsFristLogin(true);
                    // The user's database is set up with the returned user id before
                    // WeightFunctionRepository.deleteAllWeightData runs.
                    Account userAccount = (Account) data;
                    SylalinApplication.getInstance().setupDatabase(userAccount.getUser().getUserId());
                    WeightFunctionRepository.deleteAllWeightData();
                    Activity activity = getActivity();
                    // getActivity returns null if the fragment detached during the request;
                    // navigation is then skipped although the login state above is already set.
                    if (activity != null)
                    {
                        activity.finish();
                        StartupAPI.gotoLoft(activity, 0L);
                    }
                }
                else
                {
                    String message;
                    // A null failure payload falls back to the login_fail string; otherwise the
                    // payload is cast to String and used as the message.
                    if (data == null)
                    {
                        message = getResources().getString(R.string.login_fail);
                    }
                    else
                    {
                        message = (String) data;
                    }
                    SylalinToast.toastShow(message);
                    mLoginView.setEnabled(true);
                    mInputUserNameView.setEnabled(true);
                }
            }
        });
    }

    /**
     * Receives the QQ login result: onComplete casts the response to JSONObject and hands it to
     * doComplete. Errors and cancellation do nothing, so the screen stays as it was.
     */
    private class BaseUiListener implements IUiListener
    {

        @Override
        public void onComplete(Object response)
        {
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values)
        {
            // optString returns an empty string for a missing key, so an absent token or openid
            // reaches Setting and loginUtan as "".
            String accessToken = values.optString("access_token");
            String openId = values.optString("openid");
            Setting.getInstance().setQQAccessToken(accessToken);
            Setting.getInstance().setOpenId(openId);
            // QQ logins pass no code; only the WeChat path supplies one.
            loginUtan("qqhlrenyuxian", accessToken, openId,null);
        }

        @Override
        public void onError(UiError e)
        {
            
        }

        @Override
        public void onCancel()
        {
            
        }
    }

    /**
     * The first API object, with signature checking off, only tests whether the WeChat client is
     * installed; if it is missing, a toast is shown and no request is sent. Otherwise a second,
     * checked instance is stored in iwxapi and sends a SendAuth request with scope
     * snsapi_userinfo, and the reply is expected as a code in onResult.
     */
    private void loginByWx()
    {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(),
            "YOUR_WECHAT_APP_ID", false);
        // 此方法是将APP_ID注册到微信中。
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 判断是否安装了微信客户端。
        boolean isSetupWx = api.isWXAppInstalled();
        if (!isSetupWx)
        {
            SylalinToast.toastShow(getString(R.string.weichat_version_low));
        }
        else
        {
            iwxapi = WXAPIFactory.createWXAPI(getActivity(),
                "YOUR_WECHAT_APP_ID", true);
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            iwxapi.sendReq(req);
        }
    }

    /** QQ授权登录。 */
    private void loginByQQ()
    {
        // A new Tencent instance is made on each tap; login uses scope "all" and reports to
        // BaseUiListener, with the activity result forwarded in onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        mTencent.login(this, "all", new BaseUiListener());
    }

    /** 新浪授权登录。 */
    private void loginBySina()
    {
        // The handler is built before the branch, so both paths authorize with the same AuthInfo.
        // When a package named com.weibo is installed, authorize runs only if the named SsoHandler
        // class loads; a failed lookup is printed and no authorization starts. Without that
        // package, authorize runs directly.
        mSsoHandler = new SsoHandler(getActivity(), new AuthInfo(getActivity(),
            "YOUR_WEIBO_APP_KEY",
            "http://auth.example/oauth/weibo/successcallback/", ""));
        if (CommonUtils.hasPackageName(getActivity(), "com.weibo"))
        {
            try
            {
                Class.forName("com.weibo.sdk.android.sso.SsoHandler");
                mSsoHandler.authorize(new MyWeiboAuthListner(getActivity()));
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            mSsoHandler.authorize(new MyWeiboAuthListner(getActivity()));
        }
    }

    /**
     * Handles the Weibo authorization result; onComplete ignores a null bundle, and exceptions are
     * only printed.
     */
    public class MyWeiboAuthListner implements WeiboAuthListener
    {
        private Context mContext;
        
        public MyWeiboAuthListner(Context context)
        {
            super();
            this.mContext = context;
        }
        
        @Override
        public void onCancel()
        {
            // 取消授权。
        }
        
        /**
         * Reads the token, uid and expiry straight from the result bundle, not from the parsed
         * Oauth2AccessToken, saves them in Setting, then logs in with type "weibo" and the uid as
         * the id.
         */
        private void show(Oauth2AccessToken oauth2AccessToken, Bundle bundle)
        {
            String accessToken = bundle.getString("access_token");
            String uid = bundle.getString("uid");
            String expiresIn = bundle.getString("expires_in");
            Setting.getInstance().setSinaAccessToken(accessToken);
            Setting.getInstance().setSinaUid(uid);
            Setting.getInstance().setSinaExpiresIn(expiresIn);
            loginUtan("weibo", accessToken, uid,null);
        }
        
        @Override
        public void onComplete(Bundle values)
        {
            if (values != null)
            {
                Oauth2AccessToken mOauth2AccessToken = Oauth2AccessToken.parseAccessToken(values);
                show(mOauth2AccessToken, values);
            }
        }
        
        @Override
        public void onWeiboException(WeiboException exception)
        {
            exception.printStackTrace();
        }
    }

   
    /** 微信获取 AccessToken */
    private String getAccessToken(String code)
    {
        String uriAPI = "https://api.weixin.qq.com/sns/oauth2/access_token?"
            + "appid="
            + "YOUR_WECHAT_APP_ID"
            + "&secret="
            + "YOUR_WECHAT_APP_SECRET"
            + "&code="
            + code
            + "&grant_type=authorization_code";

        HttpGet httpRequest = new HttpGet(uriAPI);
        try
        {
            HttpResponse httpResponse = HttpClientHelper.getHttpClient().execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200)
            {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                return strResult;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /** 自定义 异步 获取 AccessToken */
    public class GetTokenAsync extends AsyncTask<String, Integer, String>
    {
        private String mCode;
        @Override
        protected String doInBackground(String... params)
        {
            mCode = params[0];
            return getAccessToken(mCode);
        }

        @Override
        protected void onPostExecute(String result)
        {
            parseJson2login(mCode,result);
        }

    }

    /** 解析JSON */
    private void parseJson2login(String code, String result)
    {
        String access_token = "";
        String openId = "";
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("access_token"))
            {
                access_token = jsonObject.optString("access_token");
            }
            if (!jsonObject.isNull("openid"))
            {
                openId = jsonObject.optString("openid");
            }
            Setting.getInstance().setWeixinAccessToken(access_token);
            Setting.getInstance().setWeixinOpenId(openId);
            // 用 access_token 和 openid 登录
            loginUtan("wechat", access_token, openId,code);
        }
        catch (Exception e)
        {
        }
    }

    /** 第三方登录 */
    private void loginUtan(String type, String access_token, String openId,String code)
    {
        // Only shows the loading view; unlike password login it does not disable the inputs first,
        // yet the failure branch re-enables them.
        showLoading();
        PsAuthenServiceL.loginUserByOtherType(access_token, openId, type, code, new RequestListener()
        {
            @Override
            public void onResult(int isSuccess, Object data)
            {
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS)
                {
                    // A successful status with a null Account only hides the loading view. Unlike
                    // password login, this path does not call setupDatabase or set the first-login
                    // flag.
                    Account account = (Account) data;
                    if (account != null)
                    {
                        // 杀死app应清楚此标识
                        PsPushUserData.setIsSynchronizeWeightData(false);
                        WeightFunctionRepository.deleteAllWeightData();
                        Activity activity = getActivity();
                        if (activity != null)
                        {
                            activity.finish();
                            StartupAPI.gotoLoft(activity, 0L);
                        }
                    }
                }
                else
                {
                    // On failure the payload is cast to String for the toast.
                    SylalinToast.toastShow((String) data);
                    mLoginView.setEnabled(true);
                    mInputUserNameView.setEnabled(true);
                }
            }
        });
    }

    /** 微信授权登录回调。 wxapi */
    @Override
    public void onResult(String code)
    {
        // An empty or null code is ignored; otherwise the token exchange starts on a background
        // thread through GetTokenAsync.
        if (!TextUtils.isEmpty(code))
        {
            // 获取 accessToken
            new GetTokenAsync().execute(code);
        }
    }
}
