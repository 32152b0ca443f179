/*
 * Acts as the process-wide Application singleton. onCreate stores the instance and context, then
 * sets up image loading, DNS preloading, Bluetooth on newer devices, crash handling, the shared
 * HTTP client, the IM SDK and the inspector. Activities register in an ordered list and a
 * per-class alive map and report the current foreground activity, so the class can finish them in
 * bulk, check which one is on top and open screens from anywhere. Most goto methods start
 * activities from the application context with FLAG_ACTIVITY_NEW_TASK. It also holds a lazily
 * opened per-user database session, a byte-sized bitmap cache, decoded emoji bitmaps, display
 * metrics and a saved exit status.
 */
package com.sylalin.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.raldenex.ryfibluetoothlibrary.BluetoothOpration;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UdouManager;
import com.sylalin.app.daka.display.fragment.base.SubSportFragment;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.chatRoom.CloseClassData;
import com.sylalin.app.model.EmojiMap;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Logger;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.NetWorkActivity;
import com.sylalin.app.ui.account.CoachDetailActivity;
import com.sylalin.app.ui.account.EditUserProfileDetailActivity;
import com.sylalin.app.ui.account.LoginActivity;
import com.sylalin.app.ui.account.SettingActivity;
import com.sylalin.app.ui.account.UserDetailActivity;
import com.sylalin.app.ui.broswer.OrderBrowerActivity;
import com.sylalin.app.ui.chat.ChatInfoActivity;
import com.sylalin.app.ui.chat.ChatRoomActivity;
import com.sylalin.app.ui.chat.GroupPrivatChatActivity;
import com.sylalin.app.ui.chat.ShareMenuDakaActivity;
import com.sylalin.app.ui.daka.SignActivity;
import com.sylalin.app.ui.notice.NoticeActivity;
import com.sylalin.app.ui.pickclass.PickClassActivity;
import com.sylalin.app.ui.product.BrandActivity;
import com.sylalin.app.ui.product.OrderPackInfoActivity;
import com.sylalin.app.ui.product.ProductDetailActivity;
import com.sylalin.app.ui.product.ShoppingCartActivity;
import com.sylalin.app.ui.rank.RankActivity;
import com.sylalin.app.ui.runmachine.RunListActivity;
import com.sylalin.app.ui.runmachine.RunningMachineActivity;
import com.sylalin.app.ui.search.SpecailDetailActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;
import com.sylalin.app.ui.upgrade.UpgradeVersionActivity;
import com.sylalin.app.ui.usercenter.AddNewUserAddressActivity;
import com.sylalin.app.ui.usercenter.LogisticsDetailWebActivity;
import com.sylalin.app.ui.weight.HealthReportActivity;
import com.sylalin.app.ui.weight.WeightGraphicActivity;
import com.sylalin.app.ui.weight.WeightMachineActivity;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.file.CleanCacheUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.log.CrashHandler;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.jump.JumpToast;
import com.sina.util.dnscache.DNSCache;
import com.umeng.analytics.MobclickAgent;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;
import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.utanim.UtanIM;
import com.zhy.http.okhttp.OkHttpUtils;

import database.DaoMaster;
import database.DaoSession;
import database.Groups;
import database.Message;
import database.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;

import utan.renyuxian.R;

public class SylalinApplication extends App {

    /**
     * Commands and stored values for isNomalExit: 1 and 2 are written to preferences, 3 reads the
     * stored value back and 4 clears the preference file.
     */
    public static final int NOMAL_EXIT = 1;
    public static final int NOT_NOMAL_EXIT = 2;
    public static final int GET_VALUE_NOMAL_EXIT = 3;
    public static final int CLEAR_NOMAL_EXIT = 4;
    /**
     * Values of mStatus; the home-key receiver switches the status to STATUS_HOME.
     */
    public static final int STATUS_HOME = 2;
    public static final int STATUS_RUNNING = 1;

    /**
     * Set once in onCreate from getApplicationContext and not replaced afterwards.
     */
    private static Context _appContext;// 程序Context对象
    /**
     * Created only on API 18 and above, so it stays null on older devices and
     * getBluetoothOperation returns null there.
     */
    private BluetoothOpration _BluetoothOpration;
    /**
     * Assigned in onCreate before the initializers run, because initDNS and the emoji loaders
     * reach the app through it; getInstance returns null before that.
     */
    private static SylalinApplication application;
    /**
     * Opened by setupDatabase for one user id; it stays null until a non-empty id has been set up.
     */
    public DaoSession mDaoSession;  // greendao的存储session
    // 本地化DNS解析框架
    public String[] mDNSCacheDomain;
    /**
     * Defaults to true and keeps that value unless the stored host flag is exactly "0"; see
     * initDNS.
     */
    public boolean mDnsOptimizeEnable = true;

    private Loft mLoft;
    /**
     * Holds activities in registration order; isActivityOnTop treats the last element as the top,
     * and the close methods walk the list front to back.
     */
    private List<Activity> mList = new LinkedList<Activity>();
    /**
     * Keyed by activity class name, so all instances of one class share one flag and the most
     * recent addActivityStatus call wins.
     */
    private HashMap<String, Boolean> mapActivity = new HashMap<String, Boolean>();
    /**
     * Filled only when measured from a live activity; the 480x800 fallback is never stored here.
     */
    private DisplayMetrics displayMetrics = null;
    /**
     * Built on the first getBitmapCache call; its capacity is counted in bytes.
     */
    private LruCache<String, Bitmap> appBitmapCache = null;
    /**
     * Outer keys 0, 1 and 2 hold the three emoji sets; each inner map keeps the key order of its
     * source map.
     */
    private LinkedHashMap<Integer, LinkedHashMap<String, Bitmap>> emotionsPic = new LinkedHashMap<Integer, LinkedHashMap<String, Bitmap>>();
    /**
     * Created when the application object is constructed on the main thread, so it binds to the
     * main looper and posted work runs on the UI thread.
     */
    private Handler handler = new Handler(); // Handler 界面方法调用
    private int mStatus = STATUS_RUNNING; // 标记程序状态，前台运行时为STATUS_RUNNING，通过Home按钮切到后台时为STATUS_HOME
    private Activity mActivity = null; // 当前活动Activity对象
    private boolean mGetListOfChatroomSuccess = true; // 是否加载班级列表成功
    /**
     * Only stored here; callers set the flag and read it back.
     */
    private boolean mChatroomNotEmpty = false;

    /**
     * 文件夹群组未读数目
     */
    private int mTotalFolderUnreadNumber = 0;
    private int mTotalFolderGroupsNumber = 0;

    public int getTotalFolderGroupsNumber() {
        return mTotalFolderGroupsNumber;
    }

    public void setTotalFolderGroupsNumber(int totalFolderNumber) {
        this.mTotalFolderGroupsNumber = totalFolderNumber;
    }

    /**
     * Synchronized together with the setter, so a count written on one thread is seen by readers
     * on another.
     */
    public synchronized int getTotalFolderUnreadNumber() {
        return mTotalFolderUnreadNumber;
    }

    public synchronized void setTotalFolderUnreadNumber(int totalFolderUnreadNumber) {
        this.mTotalFolderUnreadNumber = totalFolderUnreadNumber;
    }

    /**
     * 是否是第一次登录的标志位
     */
    private boolean isFirstLogin = true;

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public boolean isChatroomNotEmpty() {
        return mChatroomNotEmpty;
    }

    public void setChatroomNotEmpty(boolean chatroomNotEmpty) {
        this.mChatroomNotEmpty = chatroomNotEmpty;
    }

    public boolean isGetListOfChatroomSuccess() {
        return mGetListOfChatroomSuccess;
    }

    public void setGetListOfChatroomSuccess(boolean getListOfChatroomSuccess) {
        this.mGetListOfChatroomSuccess = getListOfChatroomSuccess;
    }

    /**
     * 获取全局App实例
     *
     * @return
     */
    public synchronized static SylalinApplication getInstance() {
        // Returns the instance stored in onCreate; the lock only serializes reads of the static
        // field.
        return application;
    }


    /**
     * 多方连续点击情况下，以第一个点击为主，加入一个拦截
     *
     * @param callback CallBack
     */
    public static void gotoClassPickActivity(final Context context,final SubSportFragment.RequestCallBack callback) {
        // A second tap within the fast-click window is dropped, so only the first click sends the
        // request.
        if(!ClickUtils.isFastClick()){
            // The listener runs when the closed-class request finishes; the callback fires before
            // any branching, so the caller is notified on success, on an empty result and on error
            // alike.
            ChatRomManager.getListOfClose(new RequestListener() {
                @Override
                public void onResult(int isSuccess, Object data) {
                    callback.callBack();
                    // The list size is read only when the result is a list; any other non-null
                    // result goes on to the error toast below. Null and an
                    // empty list both show the "no unopened classes" toast.
                    if (data != null && (!(data instanceof ArrayList) || ((ArrayList<CloseClassData>) data).size() != 0)) {
                        // Example: a success code with a non-empty list opens PickClassActivity; a
                        // failure code carrying a message string, or a success code with a
                        // non-list object, shows that object as toast text instead.
                        if (isSuccess == RequestListener.REQUEST_SUCCESS && data instanceof ArrayList) {
                            Intent intent = new Intent(context, PickClassActivity.class);
                            Bundle bundle = new Bundle();
                            ArrayList<CloseClassData> groupsArrayList = (ArrayList<CloseClassData>) data;
                            // The list travels as a Parcelable array, so every CloseClassData item
                            // must be Parcelable.
                            bundle.putParcelableArrayList("renyuxian.intent.extra.join.class.class.data", groupsArrayList);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            if (data != null)
                                SylalinToast.toastShow(String.valueOf(data));
                        }
                    } else {
                        SylalinToast.toastShow("暂时没有未开班班级");
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();
        // Only the first onCreate stores the context; the field is static and lasts as long as the
        // process.
        if (_appContext == null) {
            _appContext = getApplicationContext();
        }
        // Stored before Fresco and initDNS run, because initDNS passes this instance to
        // DNSCache.Init.
        application = this;
        Fresco.initialize(application);
        initDNS();

        //umeng
        MobclickAgent.openActivityDurationTrack(false);

        // BluetoothOpration is built only from API 18 upward, the level that added Bluetooth Low
        // Energy.
        if (android.os.Build.VERSION.SDK_INT >= 18)//JELLY_BEAN_MR2
        {
            _BluetoothOpration = new BluetoothOpration(getApplication());
        }
        // Listens for close-system-dialogs broadcasts to detect the home key; it is registered on
        // the application, so it lasts as long as the process.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Crash handling is installed only in non-debug builds, which leaves default crash
        // reporting in place while debugging.
        if (!Constants.DEBUG) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        }
        JumpToast.init(this);
        // Share images and the timer file left from an earlier run are deleted at every start.
        clearSharePicCache();
        FileUtils.delTimerFile("timer.json");
        CleanCacheUtils.initCacheFolder();

        // Builds one shared client with 30-second connect and read timeouts; every OkHttpUtils
        // request uses it after initClient.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        UtanIM.getInstance().init(application);

        // Exposes the app to a desktop inspector, with Realm tables listed up to 10000 rows each.
        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(RealmInspectorModulesProvider.builder(this)
                                .withLimit(10000)
                                .build())
                        .build());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as early as possible, before onCreate loads classes
        // that may live outside the main dex.
        MultiDex.install(this);
    }

    // 初始化DNS缓存
    private void initDNS() {
        // Preloads the two configured domains so their addresses are resolved before the first
        // request.
        DNSCache.Init(application);
        mDNSCacheDomain = new String[]{
                getResources().getString(R.string.dns_cache_domain_1),
                getResources().getString(R.string.dns_cache_domain_2)
        };
        DNSCache.getInstance().preLoadDomains(mDNSCacheDomain);
        // The stored flag is compared as text: "1" enables the optimization, "0" disables it, and
        // any other value keeps the current setting.
        if (PsPushUserData.getHostEnable().equals("1")) {
            mDnsOptimizeEnable = true;
        } else if (PsPushUserData.getHostEnable().equals("0")) {
            mDnsOptimizeEnable = false;
        }
    }


    /**
     * 建库
     */
    public void setupDatabase(String userId) {
        // A null or empty id leaves mDaoSession as it was; otherwise the database file is named
        // after the user id, so each user gets a separate database.
        if (!TextUtils.isEmpty(userId)) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, userId, null);
            // Opening the database writable creates the file and schema the first time an id is
            // used.
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            mDaoSession = daoMaster.newSession();
        }
    }

    /**
     * 拷贝asset预加载数据库文件到应用数据目录下的同名文件夹中
     */
    public void setupPreloadDatabase() {
        // Starts empty so that a failed asset listing copies nothing.
        String[] dbFiles = {};
        String assetDatabaseFolder = getApplication().getResources().getString(R.string.asset_database_folder);
        try {
            dbFiles = getAssets().list(assetDatabaseFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each listed asset name is copied on its own, and one failed copy does not stop the
        // others.
        if (dbFiles.length != 0) {
            for (String dbFile : dbFiles) {
                setupSinglePreloadDatabase(dbFile, assetDatabaseFolder);
            }
        }
    }

    /**
     * 拷贝asset预加载数据库指定文件到应用数据目录下的同名文件夹中
     */
    private void setupSinglePreloadDatabase(String dbFile, String assetDatabaseFolder) {

        InputStream is;
        boolean zip = false;

        String newDbName = dbFile;
        String newDbPath = assetDatabaseFolder + "/" + newDbName;
        // The destination is dataDir/<folder>/<name>; an existing file there is truncated and
        // overwritten.
        String path = getInstance().getApplicationInfo().dataDir + "/" + assetDatabaseFolder + "/" + newDbName;

        // Try the plain file first, then a .zip and a .gz archive
        try {
            is = getInstance().getAssets().open(newDbPath);
        } catch (IOException e) {
            // Example: for the asset name app.db the code tries folder/app.db, then
            // folder/app.db.zip, then folder/app.db.gz, and uses the first one that opens.
            try {
                is = getInstance().getAssets().open(newDbPath + ".zip");
                // Only a zip needs the extra unwrapping step below; the gz stream is already
                // decompressed when it is opened.
                zip = true;
            } catch (IOException ez) {
                try {
                    is = new GZIPInputStream(getInstance().getAssets().open(newDbPath + ".gz"));
                } catch (IOException egz) {
                    // All three lookups failed, so returning here skips creating the folder and
                    // writing the file.
                    Logger.e("Missing " + assetDatabaseFolder + "/ file (or .zip, .gz archive) in assets, or target folder not writable");
                    return;
                }
            }
        }
        try {
            File f = new File(getInstance().getApplicationInfo().dataDir + "/" + assetDatabaseFolder + "/");
            if (!f.exists()) {
                // mkdir creates only the last folder level; dataDir itself already exists.
                f.mkdir();
            }
            if (zip) {
                // Positions the zip stream on its database entry; a null result means no such
                // entry was found, and nothing is written.
                ZipInputStream zis = FileUtils.getFileFromZip(is);
                if (zis == null) {
                    Logger.e("Archive is missing a SQLite database file");
                } else {
                    FileUtils.writeExtractedFileToDisk(zis, new FileOutputStream(path));
                }
            }
            else {
                FileUtils.writeExtractedFileToDisk(is, new FileOutputStream(path));
            }
        }
        catch (IOException e) {
            // Write failures are logged and swallowed, so callers cannot tell whether the copy
            // succeeded.
            Logger.e("Unable to write " + path + " to data directory");
        }
    }

    /**
     * 建库
     */
    public DaoSession getDaoSession() {
        // Opened lazily with the stored user id; when no id is stored the session stays null and
        // null is returned.
        if (mDaoSession == null) {
            setupDatabase(PsPushUserData.getUserId());
        }
        return mDaoSession;
    }

    public void closeDaoSession() {
        if (mDaoSession != null) {
            // Clears the session's cached entities but leaves the field set, so getDaoSession
            // keeps returning this session until setupDatabase opens another.
            mDaoSession.clear();
        }
    }

    /**
     * 退出登陆
     */
    public void logout() {
        // Signs out of IM first, then clears the stored user and address data, the timer file and
        // the session cache, and finally finishes every tracked activity.
        UtanIM.getInstance().logout();
        PsPushUserData.Logout();
        PsPushUserData.clearUserAddress();
        FileUtils.delTimerFile("timer.json");
        closeDaoSession();
        closeActivity();


    }

    private void clearSharePicCache() {
        // Deletes the share-picture folder only when it exists.
        if (FileUtils.checkFileExists(FileUtils.getSharePicFile())) {
            FileUtils.deleteDirectory(FileUtils.getSharePicFile());
        }

    }

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The reason extra separates a home-key press ("homekey") from the recent-apps key
            // ("recentapps"), and only a home-key press changes the status.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // Sets STATUS_HOME; this receiver never sets the status back to
                    // STATUS_RUNNING.
                    SylalinApplication.getInstance().setStatus(STATUS_HOME);
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            }
        }
    };

    public BluetoothOpration getBluetoothOperation() {
        return _BluetoothOpration;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked, so adding the same activity twice stores it twice.
        mList.add(activity);
    }

    public void removeActivity(Activity activity) {
        // LinkedList.remove drops only the first occurrence, and an activity that is not in the
        // list is ignored.
        if (mList.contains(activity))
            mList.remove(activity);
    }

    @Override
    public void exitApp() {
        // Finishes every tracked activity, then ends the process with status 0, so later lifecycle
        // callbacks are not relied on.
        closeActivity();
        System.exit(0);
    }

    public void closeActivity() {
        try {
            // finish only requests closing and does not change the list during this loop; an
            // exception is printed, and the activities after it are skipped.
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭除Loft以外的Activity
     */
    public void closeActivityFilterLoft() {
        try {
            for (Activity activity : mList) {
                // Same walk as closeActivity, but the Loft instance stays open.
                if (activity != null && !(activity instanceof Loft)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭除Loft和BrandActivity以外的Activity
     */
    public void closeActivityExceptBrandActivity() {
        try {
            for (Activity activity : mList) {
                // Keeps Loft and BrandActivity open and finishes the rest.
                if (activity != null && !(activity instanceof Loft) && !(activity instanceof BrandActivity)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public void HomeToLoft() {
        // Finishes the tracked activities, then starts Loft. CLEAR_TOP with SINGLE_TOP reuses a
        // running Loft instead of creating a second one, and NEW_TASK is required because the
        // start comes from the application context.
        closeActivity();
        Intent intentlogin = new Intent(this, Loft.class);
        intentlogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentlogin);
    }

    public Loft getLoft() {
        return mLoft;
    }

    public void setLoft(Loft loft) {
        this.mLoft = loft;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection, which the runtime may ignore.
        System.gc();
    }

    public void addActivityStatus(Activity activity, boolean isAlive) {
        // Loft is never recorded, so isAllActivityAlive ignores it.
        if (!(activity instanceof Loft)) {
            if (mapActivity.containsKey(activity.getClass().getName())) {
                mapActivity.remove(activity.getClass().getName());
                mapActivity.put(activity.getClass().getName(), isAlive);
            } else {
                mapActivity.put(activity.getClass().getName(), isAlive);
            }
        }
    }

    public boolean isAllActivityAlive() {
        // Returns true as soon as one class is marked alive; an empty map, or one with every flag
        // false, gives false. Example: {A=false, B=true} returns true.
        boolean res = false;
        Iterator<?> iter = mapActivity.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) iter.next();
            boolean value = entry.getValue();
            if (value) {
                res = true;
                break;
            }
        }
        return res;
    }

    public boolean isActivityAlive(FragmentActivity a) {
        // Alive here means still registered in mList, matched with equals.
        return mList.contains(a);
    }


    public boolean isActivityOnTop(FragmentActivity a) {
        // The newest registered activity counts as the top; the list must hold at least one
        // activity, or get(-1) throws.
        return mList.get(mList.size() - 1).equals(a);
    }

    public void gotoBroswer(String url) {
        // Shop links go to the in-app order browser; every other URL is sent as an implicit action
        // intent to whichever activity handles it.
        if (!gotoTuangou(url, false)) {
            Intent intent = new Intent();
            intent.setAction("utan.renyuxian.intent.action.url");
            intent.putExtra("com.sylalin.app.intent.extra.Broswer.Url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void gotoShareMenuDakaActivity(Message message, long openTime) {
        Intent intent = new Intent();
        intent.setClass(this, ShareMenuDakaActivity.class);
        intent.putExtra("renyuxian.coach.intent.extra.message", message);
        intent.putExtra("renyuxian.coach.intent.extra.open.time", openTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Matches by substring, so the shop host anywhere in the URL, including in a query string,
     * sends it to the order browser; the result tells the caller whether that happened.
     */
    private boolean gotoTuangou(String url, boolean hidebutton) {
        boolean res = false;
        if (url.contains("http://shop.vendor.example")) {
            String broswerUrl = url;
            // The current foreground activity is used only to build the component; the start
            // itself goes through the application.
            gotoOrderBroswer(broswerUrl, hidebutton, SylalinApplication.getInstance().getActivity());
            res = true;
        }
        return res;
    }

    public void gotoBroswer(String url, boolean hidebutton) {
        if (!gotoTuangou(url, hidebutton)) {
            Intent intent = new Intent();
            intent.setAction("utan.renyuxian.intent.action.url");
            intent.putExtra("com.sylalin.app.intent.extra.Broswer.Share.Btn", hidebutton);
            intent.putExtra("com.sylalin.app.intent.extra.Broswer.Url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Skips the shop check, so even shop links open the generic browser action.
     */
    public void gotoBroswerAndHideTabbar(String url, boolean hideTabbar) {
        Intent intent = new Intent();
        intent.setAction("utan.renyuxian.intent.action.url");
        intent.putExtra("com.sylalin.app.intent.extra.Broswer.hide.tabbar", hideTabbar);
        intent.putExtra("com.sylalin.app.intent.extra.Broswer.Url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoBroswer(Message message) {
        // Routes on the message's HTML link but hands the whole message to the browser, not just
        // the URL.
        if (!gotoTuangou(message.getHtmlData().getUrl(), false)) {
            Intent intent = new Intent();
            intent.setAction("utan.renyuxian.intent.action.url");
            intent.putExtra("renyuxian.coach.intent.extra.message", message);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void gotoRankActivity(Groups groupData) {
        Intent intent = new Intent();
        intent.putExtra("renyuxian.intent.groups", groupData);
        intent.setClass(this, RankActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 相对{@link #gotoBroswer(String, boolean)}增加activity
     *
     * @param url
     * @param hidebutton
     */
    public void gotoOrderBroswer(String url, boolean hidebutton, Activity activity) {
        Intent intent = new Intent();
        // The activity argument only supplies the package for setClass; NEW_TASK is still needed
        // because startActivity is called on the application.
        intent.setClass(activity, OrderBrowerActivity.class);
        intent.putExtra("com.sylalin.app.intent.extra.Broswer.Share.Btn", hidebutton);
        intent.putExtra("com.sylalin.app.intent.extra.Broswer.Url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void gotoDakaActivity(long groupId, int flag) {
        Intent signIntent = new Intent();
        signIntent.setClass(this, SignActivity.class);
        signIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        signIntent.putExtra("renyuxian.intent.extra.chatroom.groupid", groupId);
        signIntent.putExtra("FRAGMENT_FLAG", flag);
        startActivity(signIntent);
    }


    public void gotoLogisticsDetailWebActivity(String logisticsUrl) {
        Intent intent = new Intent(this, LogisticsDetailWebActivity.class);
        intent.putExtra("com.sylalin.app.intent.extra.jumpurl", logisticsUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoChatInfoActivity(Groups groupData) {
        Intent intent = new Intent();
        intent.setClass(this, ChatInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("renyuxian.intent.groups", groupData);
        startActivity(intent);

    }

    public void gotoHealthReportActivity() {
        Intent intent = new Intent();
        intent.setClass(this, HealthReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoEditUserProfile() {
        Intent intent = new Intent();
        intent.setClass(this, EditUserProfileDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoLoginOut() {
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void gotoWeightMachineActivity() {
        Intent intent = new Intent();
        intent.setClass(this, WeightMachineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoNotice() {
        Intent intent = new Intent();
        intent.setClass(this, NoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 根据packid进入订单详情
     * @param packId
     */
    public void gotoOrderDetail(String packId) {
        Intent intent = new Intent(this, OrderPackInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // packId must be a decimal integer string. "1024" becomes the int 1024, and a non-numeric
        // id throws NumberFormatException before anything starts.
        intent.putExtra("com.sylalin.app.intent.extra.packid", Integer.parseInt(packId));
        intent.putExtra("com.sylalin.app.intent.order.from.userdetail", true);
        startActivity(intent);
    }

    public void gotoTopicDetailActivity(int targetId) {
        Intent intent = new Intent(this, TopicDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("targetid", targetId);
        startActivity(intent);
    }

    public void gotoSpecialActivity(String sepcialProductId) {
        // The intent's component is built from the current activity, so a foreground activity must
        // be set; the start itself uses the application context.
        Intent intent = new Intent(getActivity(), SpecailDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("productId", sepcialProductId);
        startActivity(intent);
    }

    public void gotoProductDetail(String productId) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.sylalin.app.intent.extra.product.id", productId);
        startActivity(intent);
    }

    public void gotoShoppingCar() {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoPruductAcitivty() {
        Intent intent = new Intent(this, BrandActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoSetAddress(Context context) {
        // Started from the caller's context without NEW_TASK, so an activity context is expected
        // here.
        Intent intent = new Intent(context, AddNewUserAddressActivity.class);
        context.startActivity(intent);
    }

    public void gotoLogin(Entry entry) {
        gotoLogin(entry, null);
    }

    /**
     * Both extras are optional: a redirect intent nested as a Parcelable extra, and an entry
     * marker. With neither, the login screen opens plain.
     */
    private void gotoLogin(Entry entry, Intent intent) {
        Intent intentlogin = new Intent(this, LoginActivity.class);
        if (intent != null)
            intentlogin.putExtra("redirectIntentKey", intent);
        if (entry != null)
            intentlogin.putExtra("utan.android.utanbaby.intent.action.login.jump", entry);
        intentlogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentlogin);
    }

    public void gotoLoginByIntent(Intent intent) {
        gotoLogin(null, intent);
    }

    /**
     * 启动拨打电话activity
     *
     * @param telNumber 电话号码
     */
    public void gotoCaller(String telNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed. Example: "12345" becomes "tel:12345".
        Uri uri = Uri.parse("tel:" + telNumber);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    public void gotoUserDetail(User user) {
        Intent i;
        // Any non-zero user type opens the coach page, and type 0 opens the ordinary user page.
        // Example: type 2 opens CoachDetailActivity.
        if (user.getUserType() != 0) {
            i = new Intent(this, CoachDetailActivity.class);
        } else {
            i = new Intent(this, UserDetailActivity.class);
        }
        i.putExtra("renyuxian.intent.extra.user", user);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public void gotoChatRoom(Groups g) {
        // A null group opens nothing; the variant below also needs a non-null message.
        if (g != null) {
            Intent chatroomIntent = new Intent(this, ChatRoomActivity.class);
            chatroomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chatroomIntent.putExtra("renyuxian.intent.groups", g);
            startActivity(chatroomIntent);
        }
    }

    public void gotoChatRoom(Groups g, Message message) {
        if (g != null && message != null) {
            Intent chatroomIntent = new Intent(this, ChatRoomActivity.class);
            chatroomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chatroomIntent.putExtra("renyuxian.coach.intent.extra.message", message);
            chatroomIntent.putExtra("renyuxian.intent.groups", g);
            startActivity(chatroomIntent);
        }
    }

    public void gotoUpgradeVersion() {
        // Class names are compared so that a visible upgrade screen is not stacked again;
        // otherwise all tracked activities are finished first. A current activity must be set.
        if (!getActivity().getClass().getName().equals(UpgradeVersionActivity.class.getName())) {
            closeActivity();
            Intent intent = new Intent(this, UpgradeVersionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void gotoRunMachineActivity() {
        String deviceId = PsPushUserData.getImstlifeDeviceId();
        Intent intent = new Intent();
        // With no stored device id, RunningMachineActivity opens; once an id is saved,
        // RunListActivity opens instead.
        if (TextUtils.isEmpty(deviceId)) {
            intent.setClass(this, RunningMachineActivity.class);
        } else {
            intent.setClass(this, RunListActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void gotoWeightGraphicActivity() {
        Intent intent = new Intent();
        intent.setClass(this, WeightGraphicActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoNetWorkActivity() {
        Intent intent = new Intent(this, NetWorkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void gotoGroupPrivateChatActivity() {
        Intent intent = new Intent(this, GroupPrivatChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Synchronized so that concurrent first calls build only one cache.
     */
    public synchronized LruCache<String, Bitmap> getBitmapCache() {
        if (appBitmapCache == null) {
            buildCache();
        }
        return appBitmapCache;
    }

    /**
     * 建立本地缓存
     */
    private void buildCache() {
        // Example: a 64 MB memory class gives 64*1048576/6 = 11184810 bytes, which is above the 8
        // MB floor; a 32 MB class gives 5592405, so the 8388608-byte floor is used.
        int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int cacheSize = Math.max(8 * 1024 * 1024, 1024 * 1024 * memClass / 6);
        appBitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts each bitmap by its pixel bytes so the byte-sized limit holds; a 100x100
                // ARGB_8888 bitmap has 400 row bytes and counts as 40000.
                return bitmap.getRowBytes() *	bitmap.getHeight();
            }
        };
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Callers set this value themselves; the browser, upgrade, special-item, display-metrics and
     * loading-animation code all read it.
     */
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public Handler getUIHandler() {
        return handler;
    }

    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = null;
        // The first call with an activity measures the default display and caches it; without an
        // activity a 480x800 default is returned uncached, so a later call can still measure the
        // real screen.
        if (displayMetrics != null) {
            metrics = displayMetrics;
        } else {
            Activity a = getActivity();
            if (a != null) {
                Display dis = getActivity().getWindowManager().getDefaultDisplay();
                metrics = new DisplayMetrics();
                dis.getMetrics(metrics);
                displayMetrics = metrics;
            } else {
                metrics = new DisplayMetrics();
                metrics.widthPixels = 480;//默认数值480
                metrics.heightPixels = 800;//默认数值800
            }
        }
        return metrics;
    }

    /**
     * Returns emoji set 0, decoded on the first request; the two methods below read sets 1 and 2
     * the same way and hold the same lock while decoding.
     */
    public synchronized Map<String, Bitmap> getOneEmojiPics() {
        Map<String, Bitmap> emotions;
        // A non-empty map means getEmotionsTask already loaded all three sets together, so index 0
        // is present.
        if (emotionsPic != null && emotionsPic.size() > 0) {
            emotions = emotionsPic.get(0);
        } else {
            getEmotionsTask();
            emotions = emotionsPic.get(0);
        }
        return emotions;
    }

    public synchronized Map<String, Bitmap> getTwoEmojiPics() {
        Map<String, Bitmap> emotions;
        if (emotionsPic != null && emotionsPic.size() > 0) {
            emotions = emotionsPic.get(1);
        } else {
            getEmotionsTask();
            emotions = emotionsPic.get(1);
        }
        return emotions;
    }

    public synchronized Map<String, Bitmap> getThreeEmojiPics() {
        Map<String, Bitmap> emotions;
        if (emotionsPic != null && emotionsPic.size() > 0) {
            emotions = emotionsPic.get(2);
        } else {
            getEmotionsTask();
            emotions = emotionsPic.get(2);
        }
        return emotions;
    }

    private void getEmotionsTask() {
        // Loads all three sets in one pass, keyed 0, 1 and 2, so the first call to any getter
        // decodes every set.
        Map<String, String> eo = EmojiMap.getInstance().getOneEmoji();
        emotionsPic.put(0, getEmotionsTask(eo));
        Map<String, String> et = EmojiMap.getInstance().getTwoEmoji();
        emotionsPic.put(1, getEmotionsTask(et));
        Map<String, String> er = EmojiMap.getInstance().getThreeEmoji();
        emotionsPic.put(2, getEmotionsTask(er));

    }

    private LinkedHashMap<String, Bitmap> getEmotionsTask(Map<String, String> src) {
        List<String> index = new ArrayList<String>();
        // Keys are copied first, so the iteration order matches the source map.
        index.addAll(src.keySet());
        LinkedHashMap<String, Bitmap> bitmapMap = new LinkedHashMap<String, Bitmap>();
        for (String s : index) {
            String fileName = src.get(s);
            AssetManager am = getInstance().getAssets();
            try {
                // Each emoji opens by the asset path stored as the map value; a file that cannot
                // be opened is skipped silently, and its key is left out.
                InputStream is = am.open(fileName);
                Bitmap bit = BitmapFactory.decodeStream(is);
                if (bit != null) {
                    // Both sides use the emotion_size resource converted from dp to pixels, which
                    // gives square emoji bitmaps with filtering on.
                    Bitmap pic = Bitmap.createScaledBitmap(bit, ScreenUtils.dip2px(getResources().getInteger(R.integer.emotion_size)), ScreenUtils.dip2px(getResources().getInteger(R.integer.emotion_size)), true);
                    // createScaledBitmap may return the same bitmap when no scaling is needed;
                    // only a new copy allows the decoded one to be recycled.
                    if (bit != pic) {
                        bit.recycle();
                        bit = pic;
                    }
                    bitmapMap.put(s, bit);
                }
            } catch (IOException e) {
            }
        }
        return bitmapMap;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setWeixinShare(String from) {
        // The response is not acted on; this method returns before the request finishes and
        // reports nothing back.
        UdouManager.setWeixinShare(new RequestListener() {
            @Override
            public void onResult(int error, Object data) {

            }
        });
    }

    /**
     * 显示优豆动画
     *
     * @param from
     */
    public void showUdouAnimationDialog(String from) {
        // Only user type 0 gets the animation; the current activity must be a
        // BaseFragmentActivity, or the cast throws ClassCastException.
        if (PsPushUserData.getUser().getUserType() == 0) {
            BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
            activity.showUdouLoading(from);
        }
    }

    /**
     * 保存、读取或清除退出状态
     * 类型为GET_VALUE_NOMAL_EXIT时返回保存的状态值，其余返回0
     * @param i
     * @return
     */
    public int isNomalExit(int i) {
        int l = 0;
        // Every command acts on one private preference file and its single int key, nomal.
        SharedPreferences sp = getSharedPreferences("nomal_exit_status", Activity.MODE_PRIVATE);
        SharedPreferences.Editor sp_editor = sp.edit();
        switch (i) {
            case NOMAL_EXIT:
                sp_editor.putInt("nomal", NOMAL_EXIT);
                // commit writes synchronously, so the status is on disk when the method returns.
                sp_editor.commit();
                break;
            case NOT_NOMAL_EXIT:
                sp_editor.putInt("nomal", NOT_NOMAL_EXIT);
                sp_editor.commit();
                break;
            case GET_VALUE_NOMAL_EXIT:
                // Returns the stored value, 1 or 2, or GET_VALUE_NOMAL_EXIT (3) when nothing is
                // stored, for example after CLEAR_NOMAL_EXIT; every other command returns 0.
                l = sp.getInt("nomal", GET_VALUE_NOMAL_EXIT);
                break;
            case CLEAR_NOMAL_EXIT:
                // clear removes every key in this preference file, not only nomal.
                sp_editor.clear();
                sp_editor.commit();
                break;
        }
        return l;
    }
}
