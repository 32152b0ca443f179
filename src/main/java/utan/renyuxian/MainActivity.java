/*
 * Runs the startup screen. It fills the global Setting with device and screen data and clears web
 * cookies. It then sends a startup request whose reply drives background video downloads and a
 * series of splash pages. At the same time getNextStep picks where to go afterwards: the guide,
 * login, or the loft after an asynchronous auto-login. Splash images are fetched through Fresco
 * first, then shown one at a time, each with its own delay and an optional skip countdown.
 * gotoNextStep leaves the screen once, waiting in 500 ms polls while the destination is still
 * undecided, and mHasGoneToNextStep stops any second navigation.
 */
package utan.renyuxian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sylalin.app.Constants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.system.StartUpContent;
import com.sylalin.app.model.SylalinBitmapCache;
import com.sylalin.app.model.Logger;
import com.sylalin.app.model.Setting;
import com.sylalin.app.model.StartupDictModel;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsDeviceInfo;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.GuideAppActivity;
import com.sylalin.app.ui.broswer.BrowserActivity;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.log.ErrorLogUtils;
import com.sylalin.app.utils.network.NetworkUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.utils.system.VersionUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

import utan.renyuxian.startup.StartRequestCallback;
import utan.renyuxian.startup.StartupAPI;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The step codes are 80, 81, 82 and 83; they only need to differ from each other for the
     * switch in gotoNextStep.
     */
    private static final int STEP_NONE = 80;
    private static final int STEP_GUIDE = STEP_NONE+1;
    private static final int STEP_LOGIN = STEP_GUIDE+1;
    private static final int STEP_LOFT = STEP_LOGIN+1;
    /**
     * Request code for the browser opened by tapping a splash page; onActivityResult matches it to
     * resume the pages.
     */
    private static final int STARTING_AD = 999;

    /**
     * A failed startup request is retried up to 10 times, 30 000 ms apart.
     */
    private static final long STARTUP_MAX_RETRY_COUNT = 10;
    private static final long STARTUP_RETRY_PERIOD = 1000 * 30;//30
    /**
     * Static, so the count is shared by every instance in the process; nothing in this class
     * resets it.
     */
    private static long mStartupRetryCount = 0;
    
    
    /**
     * Stays true until the first startup reply, success or failure. The error logs and the splash
     * decision therefore run once, even if a later retry also answers.
     */
    private boolean mIsFirstStartup = true;
    private Handler mHandler = new Handler();
    /**
     * Shows the next queued page, but only while mIsAdRunning is true. It is posted after each
     * page's delay and removed in onDestroy.
     */
    private Runnable mShowSplashRun;
    /**
     * False while the browser opened from a splash tap is in front, so a pending mShowSplashRun
     * does nothing until onActivityResult sets it back.
     */
    private boolean mIsAdRunning = true;

    /**
     * Link of the page now shown; while it is empty, tapping the logo does nothing.
     */
    private String thisPageLink = "";
    /**
     * These four parallel lists hold the pages still to come, and index 0 is the next page shown.
     */
    private ArrayList<String> mPaths;
    private ArrayList<Double> mDelays;
    private ArrayList<String> mLinks;
    private ArrayList<Integer> mCountDown;
    /**
     * Used in place of a page delay of 0, in milliseconds.
     */
    private static final long DEFAULT_PAGE_DELAY = 1500;

    /**
     * Stays STEP_NONE until getNextStep or the auto-login callback sets a destination;
     * gotoNextStep waits while it is still STEP_NONE.
     */
    private int nextStep = STEP_NONE;
    /**
     * At most 10 waits of 500 ms, so about 5 s, before gotoNextStep falls back to the login step.
     */
    private int AUTO_LOGIN_MAX_WAITING_COUNT = 10;
    private int mWaitingAutoLoginCount = 0;

    /**
     * Set on the first navigation and in onDestroy; after that gotoNextStep does nothing.
     */
    private boolean mHasGoneToNextStep = false;
    /**
     * Filled by ButterKnife.bind in onCreate, which must run before init attaches listeners to
     * these views.
     */
    @Bind(R.id.bar_timer) ProgressBar barTimer;
    @Bind(R.id.iv_logo) SimpleDraweeView mIvLogo;
    @Bind(R.id.text_timer) TextView textTimer;
    @Bind(R.id.rl_timer) RelativeLayout rlTimer;
    @Bind(R.id.iv_splash_360)ImageView mSplash_360;

    /**
     * Null until a successful reply with data. showStartupContent treats null as no splash content
     * and goes straight to the next step.
     */
    private StartUpContent  startUpContent;
    public MainActivity() {
        // The runnable reads the m* list fields when it runs, so it always picks up the lists
        // stored by the latest showSplash.
        mShowSplashRun = new Runnable() {

            @Override
            public void run() {
                if (mIsAdRunning) {
                    showSplash(mPaths, mDelays, mLinks,mCountDown);
                }
            }
        };
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, which uses the bound views. startupRequest
        // returns at once and its reply arrives later, while getNextStep decides the destination
        // meanwhile.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        initView();
        startupRequest();
        L.d("--------1111->"+SylalinApplication.getInstance().isFirstLogin());
        getNextStep();
    }

    private void initView(){
        init();
        initData();
    }
    /**
     * 全局基本参数适配
     */
    private void init() {
        // Device ids, version strings and screen metrics are stored for later reads. For example,
        // the screen width chooses the icon size in showStartupContent and the Umeng version
        // decides the 360 badge in initData.
        Setting setting = Setting.getInstance();
        setting.setDeviceId(PsDeviceInfo.getDeviceId());
        setting.setMAC(PsDeviceInfo.getMacAddr());
        setting.setIMEI(PsDeviceInfo.getImeiAddr());
        setting.setStatusHeight(ScreenUtils.getStatusHeight(this));
        setting.setAppVersion(VersionUtils.getVersion(this));
        setting.setUmengVersion(VersionUtils.getUmengVersion(this));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        setting.setScreenWidth(dm.widthPixels);
        setting.setScreenHeight(dm.heightPixels);
        setting.setDensity(dm.density);
        SylalinBitmapCache.getInstance(this);
        // The sync manager is created before CookieManager is used, and every cookie is removed on
        // each start.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();

        if(Constants.DEBUG) {
            SylalinApplication.getInstance().setupPreloadDatabase();
        }

        // Only the timer views get listeners here. The logo gets its listener in
        // showStartupContent, so taps before the startup reply do nothing.
        barTimer.setOnClickListener(this);
        textTimer.setOnClickListener(this);
        rlTimer.setOnClickListener(this);
    }

    private void initData(){
        // The local splash drawable shows until a remote page replaces it. The 360 badge is
        // visible only when the Umeng version string equals "R10".
        mIvLogo.setImageURI(ImageResUtils.getResourceUri(R.drawable.splash));
        if(Setting.getInstance().getUmengVersion().equals("R10")){
            mSplash_360.setVisibility(View.VISIBLE);
        }else {
            mSplash_360.setVisibility(View.GONE);
        }
        // The skip timer stays hidden until a page whose countdown flag is 1.
        barTimer.setVisibility(View.GONE);
        textTimer.setVisibility(View.GONE);
    }




    private  void startupRequest(){
        // On success the content is stored, passed to PsPushUserData and checked for videos. On
        // failure a retry is scheduled, and each retry flips mDnsOptimizeEnable first, so attempts
        // alternate between its two values.
        PsAuthenServiceL.StartUp(PsPushUserData.getPushUserIdChannelId(), new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    if (data != null) {
                        startUpContent = (StartUpContent) data;
                        PsPushUserData.StartupWithSplash(startUpContent);
                        initDownLoadVideoData(startUpContent);
                    }

                } else {
                    // With counts 0 to 9 a retry is scheduled; once the count reaches 10, failures
                    // schedule nothing more. The count rises on every failure either way.
                    if (mStartupRetryCount < STARTUP_MAX_RETRY_COUNT) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                SylalinApplication.getInstance().mDnsOptimizeEnable = !SylalinApplication
                                        .getInstance().mDnsOptimizeEnable;
                                startupRequest();
                            }
                        }, STARTUP_RETRY_PERIOD);
                    }
                    mStartupRetryCount ++;

                }
                // After a failed first reply, startUpContent is still null, so showStartupContent
                // goes straight to gotoNextStep.
                if (mIsFirstStartup) {
                    ErrorLogUtils.getInstance().sendErrorLog();
                    ErrorLogUtils.getInstance().sendCrashErrorLog();
                    // When the update status is -110 (a forced update), no splash content is shown
                    // and the upgrade screen opens instead of gotoNextStep.
                    if(PsPushUserData.getAppIsUpdate() != -110){
                        showStartupContent(startUpContent);
                    } else if (!mHasGoneToNextStep) {
                        SylalinApplication.getInstance().gotoUpgradeVersion();
                    }

                    mIsFirstStartup = false;
                }

            }
        });
    }

    /**
     * Returns the URLs from videoUrl whose local file "video<index>.mp4" is absent, and never
     * returns null. Example: URLs [a, b, c] and files [video0.mp4, video2.mp4, x.jpg] give mp4 =
     * [video0.mp4, video2.mp4], localMp4 = [a, c] and result [b].
     */
    private List<String> checkNotWillReDownload(List<String> videoNames,List<String> videoUrl){
        List<String> mp4 = new ArrayList<>();
        List<String> localMp4 = new ArrayList<>();
        List<String> list = new ArrayList<>(videoUrl);
        for (String s:videoNames) {
            // Only names containing ".mp4" are kept, and they are then matched exactly against
            // video<i>.mp4.
            if(s.contains(".mp4")) mp4.add(s);
        }
        String name;
        for (int i = 0;i< videoUrl.size();i++) {
            name = "video" + i + ".mp4";
            for (String mp4Name:mp4) {
                if(mp4Name.equals(name)){
                    localMp4.add(videoUrl.get(i));
                    break;
                }
            }
        }
        for (String localUrl:localMp4) {
           // remove deletes only the first equal entry, so a URL listed twice in videoUrl can
           // still remain once.
           list.remove(localUrl);
        }
        return list;
    }

    private void initDownLoadVideoData(StartUpContent startUpContent){


        //判断是否需要更新视频
       if(!PsPushUserData.getVideoJson().equals(startUpContent.getControlParams().getVideoArrayJson())
               || !PsPushUserData.isDownLoadVideoSuccess()){
           // Stored first, because prepareDownloadVideo reads the URL list back from
           // PsPushUserData.
           PsPushUserData.setVideoJson(startUpContent.getControlParams().getVideoArrayJson());
           //更新本地视频资源
           prepareDownloadVideo();
       }else {
           //判断是否有新的视频加入
           List<String> videoUrl = startUpContent.getControlParams().getVideoArray();
           if(videoUrl != null){
               List<String> videoNames = FileUtils.getFileNameForDirectory(FileUtils.getSaveVideoPosition());
               // An empty or unreadable video directory means nothing is local, so everything is
               // downloaded.
               if(videoNames == null || videoNames.size() == 0){
                   prepareDownloadVideo();
               }else {
                   List<String> reDownloadUrl = checkNotWillReDownload(videoNames,videoUrl);
                   if(reDownloadUrl != null){
                       String reUrl = "";
                       for (int i = 0; i < reDownloadUrl.size(); i++) {
                           reUrl = reDownloadUrl.get(i);
                           // The file name uses the URL's first index in the server list, the same
                           // naming as prepareDownloadVideo, so the next start finds it.
                           downLoadVideo("video" + videoUrl.indexOf(reUrl) + ".mp4", reUrl, FileUtils.getSaveVideoPosition());
                       }
                   }
               }
           }
       }

       //判断是否更新视频描述信息
        if(!(PsPushUserData.getVideoDescripeJson().equals(startUpContent.getControlParams().getVideoDescribeJson()))){
            // The description JSON is only stored here when it changed; nothing else in this class
            // reads it.
            PsPushUserData.setVideoDescripeJson(startUpContent.getControlParams().getVideoDescribeJson());
        }


    }

    private void prepareDownloadVideo(){
        // Deletes the whole video directory, then downloads each entry of the stored JSON array as
        // video0.mp4, video1.mp4 and so on. If the JSON does not parse, the stack trace is printed
        // and nothing is downloaded, but the directory is already gone.
        if(!TextUtils.isEmpty(PsPushUserData.getVideoJson())){
            String videoLocalPosition = FileUtils.getSaveVideoPosition();
            FileUtils.deleteDirectory(videoLocalPosition);
            try {
                JSONArray jsonArray = new JSONArray(PsPushUserData.getVideoJson());
                for (int i = 0; i < jsonArray.length(); i++) {
                    downLoadVideo("video" + i + ".mp4", jsonArray.optString(i), videoLocalPosition);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void downLoadVideo(String videoName,String url, String saveVideoPath) {
        // The success flag is cleared before each download and set by each callback. With several
        // downloads running, it ends with the result of whichever finishes last. Off Wi-Fi it
        // stays false, so the next start downloads everything again.
        PsPushUserData.setDownLoadVideoSuccess(false);
        //只有在wifi情况下下载 目前采用后台下载，不影响当前页面显示
        if(NetworkUtils.isWifi(this)){
            ApiClient.get().url(url).build().execute(new FileCallBack(saveVideoPath, videoName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    PsPushUserData.setDownLoadVideoSuccess(false);
                }

                @Override
                public void onResponse(File response, int id) {
                    PsPushUserData.setDownLoadVideoSuccess(true);
                }
            });
        }


    }

    private void getNextStep(){
        L.d("--------->"+SylalinApplication.getInstance().isFirstLogin());
        // Runs only while the application's first-login flag is set, and clears it. Without the
        // flag nextStep stays STEP_NONE, and gotoNextStep ends at STEP_LOGIN after its waits.
        if(SylalinApplication.getInstance().isFirstLogin()){
            SylalinApplication.getInstance().setIsFirstLogin(false);
            final String userId = PsPushUserData.getUserId();
            final String token = PsPushUserData.getYRToken();
            final String account = PsPushUserData.getUserAccount();
            if(PsPushUserData.getIsFristOpenApp()){ //第一次开启app 应该显示引导页
                nextStep = STEP_GUIDE;
            }else if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(token)||TextUtils.isEmpty(account)){
                nextStep = STEP_LOGIN;
            }else{
                // 帐号已经登录
                StartupAPI.autoLogin(account, userId, token,new StartRequestCallback() {
                    @Override
                    public void onSuccess() {
                        // 获取更新的个人信息
                        StartupAPI.getProfile(userId);
                        nextStep = STEP_LOFT;
                    }
                    @Override
                    public void onFailure() {
                        nextStep = STEP_LOGIN;
                    }
                });
                // The user's database is set up right away, without waiting for the auto-login
                // result.
                SylalinApplication.getInstance().setupDatabase(userId);
            }
        }
    }


    /**
     * 启动查询回包结果函数
     *
     * @param contents
     *            启动查询返回包
     */
    private void showStartupContent(StartUpContent contents) {
        // Builds four parallel lists with one entry per startup dict, then prefetches the images.
        // Null content, a null dict list or an empty one goes straight to the next step.
        mIvLogo.setOnClickListener(this);

       if (contents != null && contents.getStartupDict() != null) {
            ArrayList<String> startupImages = new ArrayList<String>();
            ArrayList<Double> startupDelays = new ArrayList<Double>();
            ArrayList<String> startupLinks = new ArrayList<String>();
            ArrayList<Integer> startupCountDown = new ArrayList<Integer>();
            for (StartupDictModel startupDict : contents
                    .getStartupDict()) {
                // Example: a width of 480 px takes the small icon. A width of 720 px takes the big
                // icon, or the small one if the big is empty.
                if (Setting.getInstance().getScreenWidth() <= 480) {
                    startupImages.add(startupDict.getIcon_small());
                } else {
                    if (!TextUtils.isEmpty(startupDict.getIcon_big()))
                        startupImages.add(startupDict.getIcon_big());
                    else
                        startupImages.add(startupDict.getIcon_small());
                }
                startupDelays.add(startupDict.getDelay());
                startupLinks.add(startupDict.getLink());
                // A countdown flag of 1 makes showSplash display the skip timer for that page.
                startupCountDown.add(startupDict.getIsCountdown());
            }
            if (startupImages.size() > 0) {
                downloadSplahImg(startupImages, startupDelays, startupLinks,startupCountDown);
            } else {
                gotoNextStep();
            }
        } else {
            gotoNextStep();
        }

    }


    /**
     * Counts finished image fetches, successes and failures alike. It is never reset, which fits
     * because showStartupContent runs only on the first startup reply.
     */
    int size = 0;
    /**
     * 
     * @param paths
     *            url地址
     * @param delays
     *            显示时间
     * @param links
     *            打开地址
     */
    private void downloadSplahImg(ArrayList<String> paths,
            ArrayList<Double> delays, ArrayList<String> links,ArrayList<Integer> countDown) {
        try {
            for (String pic:paths) {
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(pic))
                        .setProgressiveRenderingEnabled(true)
                        .build();

                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                DataSource<CloseableReference<CloseableImage>>
                        dataSource = imagePipeline.fetchDecodedImage(imageRequest, getApplicationContext());

                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        boolean isLast;
                        synchronized (MainActivity.this) { isLast = ++size == paths.size(); }
                        // The pages are shown once the last fetch has finished, whether it
                        // succeeded or failed (a page whose image failed is skipped when shown).
                        if(isLast){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showSplash(paths, delays, links,countDown);
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        L.d("启动页"+dataSource.getFailureCause());
                        boolean isLast;
                        synchronized (MainActivity.this) { isLast = ++size == paths.size(); }
                        if(isLast){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showSplash(paths, delays, links,countDown);
                                }
                            });
                        }
                    }

                }, CallerThreadExecutor.getInstance());
            }


        } catch (Exception e) {
            // Any exception while building or starting the fetches skips the splash pages.
            gotoNextStep();
        }
    }

    private void gotoNextStep() {
        // Example: if nextStep is still STEP_NONE, calls with mWaitingAutoLoginCount 0 to 9 each
        // re-post this method after 500 ms. The call with count 10 switches to STEP_LOGIN. A skip
        // tap also increments the count and starts its own chain of re-posts.
        if (mHasGoneToNextStep == false) {
            switch (nextStep) {
                case STEP_NONE:
                    if (mWaitingAutoLoginCount < AUTO_LOGIN_MAX_WAITING_COUNT) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gotoNextStep();
                            }
                        }, 500);
                    } else {
                        nextStep = STEP_LOGIN;
                        gotoNextStep();
                    }
                    mWaitingAutoLoginCount++;
                    break;
                case STEP_GUIDE:
                    mHasGoneToNextStep = true;
                    // The first-open flag is cleared only here, so the guide keeps being chosen
                    // until it is actually reached.
                    Intent intent = new Intent(this, GuideAppActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PsPushUserData.setIsFristOpenApp(false);//将开启app设置为false
                    startActivity(intent);
                    finish();
                    break;
                case STEP_LOGIN:
                    mHasGoneToNextStep = true;
                    SylalinApplication.getInstance().gotoLogin(null);
                    finish();
                    break;
                // Unlike the guide and login branches, this branch does not call finish() here.
                case STEP_LOFT:
                    mHasGoneToNextStep = true;
                    StartupAPI.gotoLoft(MainActivity.this, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 
     * @param paths 启动页
     * @param delays
     * @param links
     * @param countDown 是否显示跳过按钮
     */
    private void showSplash(ArrayList<String> paths,ArrayList<Double> delays,ArrayList<String> links,ArrayList<Integer> countDown){
        // 有数据，显示Ad
        if (paths != null && paths.size() > 0) {
            mSplash_360.setVisibility(View.GONE);
            mIvLogo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(paths.get(0)))
                    .setControllerListener(frescoListener)
                    .build();
            mIvLogo.setController(controller);

            // Delays are in seconds: 2.5 becomes 2500 ms, and any value under 0.001 becomes 0 and
            // then 1500 ms.
            long thisPageDelay = (long) (delays.get(0) * 1000);
            if (thisPageDelay == 0)
                thisPageDelay = DEFAULT_PAGE_DELAY;

            thisPageLink = links.get(0);
            // A flag of 1 restarts the countdown over this page's delay; any other value hides the
            // timer.
            if(countDown.get(0)==1){
                barTimer.setVisibility(View.VISIBLE);
                textTimer.setVisibility(View.VISIBLE);
                startTimer(thisPageDelay);
            }else {
                barTimer.setVisibility(View.GONE);
                textTimer.setVisibility(View.GONE);
            }
            /**
             * 针对启动页
             */
            paths.remove(0);
            delays.remove(0);
            links.remove(0);
            countDown.remove(0);
            mPaths = paths;
            mDelays = delays;
            mLinks = links;
            mCountDown = countDown;
            // 处理下一个
            mHandler.postDelayed(mShowSplashRun, thisPageDelay);
        } else {
            // 例外：无数据
            gotoNextStep();
        }
    }
    private CountDownTimer mCountDownTimer;

    @Override
    public void onDestroy() {
        mHasGoneToNextStep = true;
        mHandler.removeCallbacks(mShowSplashRun);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * When a page image finally fails, showSplash moves straight on to the next stored page
     * instead of waiting out the delay. Successes and intermediate failures are only logged.
     */
    ControllerListener frescoListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            Logger.i("onFinalImageSet-->",id+"--"+imageInfo.toString()+"--");
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            Logger.i("onFailure-->",id+"--");
            showSplash(mPaths, mDelays, mLinks,mCountDown);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
            Logger.i("onIntermediateImageFailed-->",id+"--");
        }

    };

    private void startTimer(final long maxMilliSeconds){
        // Only one countdown runs at a time; the previous one is cancelled first.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Ticks every 50 ms until maxMilliSeconds have passed.
        mCountDownTimer = new CountDownTimer(maxMilliSeconds, 50){
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                float leftSeconds = (float)leftTimeInMilliseconds/ 1000;
                int barVal = 0;
                // Example: for 3000 ms with 1200 ms left, leftSeconds is 1.2 and the bar is (3 -
                // 1.2) / 3 * 100 = 60.
                barVal = (int)((maxMilliSeconds/1000 - leftSeconds)/(maxMilliSeconds/1000)*100);
                barTimer.setProgress(barVal);
                // "%2.0f" rounds to whole seconds padded to two characters, so 1.2 shows as " 1"
                // under the "跳过" (skip) label.
                textTimer.setText("跳过\n"+String.format("%2.0f",leftSeconds));
            }
            @Override
            public void onFinish() {
                // Only the bar is hidden; the text view stays visible with empty text.
                barTimer.setVisibility(View.GONE);
                textTimer.setText("");
            }
        }.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page runnable may have fired while mIsAdRunning was false and done nothing, so
        // posting it again restarts the sequence with the next stored page.
        if (requestCode == STARTING_AD) {
            mIsAdRunning = true;
            barTimer.setVisibility(View.GONE);
            textTimer.setVisibility(View.GONE);
            mHandler.post(mShowSplashRun);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the logo on a page with a link pauses the pages and opens the browser with the
        // link and an ad flag. Tapping any of the three timer views hides the timer container and
        // goes to the next step, which may still wait for STEP_NONE.
        switch (v.getId()){
            case R.id.iv_logo:
                if(!TextUtils.isEmpty(thisPageLink)){
                        Logger.i("thisPageLink-->",thisPageLink);
                        mIsAdRunning = false;
                        Logger.i("browseActivity--main-->",thisPageLink);
                        Intent intent = new Intent(this, BrowserActivity.class);
                        intent.putExtra("com.sylalin.app.intent.extra.Broswer.Url", thisPageLink);
                        intent.putExtra("com.sylalin.app.intent.extra.Broswer.from.ad", true);
                        startActivityForResult(intent, STARTING_AD);
                }
                break;
            case R.id.rl_timer:
            case R.id.bar_timer:
            case R.id.text_timer:
                rlTimer.setVisibility(View.GONE);
                gotoNextStep();
                break;
            default:
                break;

        }

    }


}
