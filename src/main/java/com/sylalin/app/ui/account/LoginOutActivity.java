/*
 * Personal-center settings screen with logout, favorites, prices, recommendations, a version
 * check, a wifi-download switch and weight entry. Clicks go through onClick to small helpers.
 * Weight entry has two paths: without a stored height it first opens the profile screen (request
 * 2), otherwise it opens manual entry (request 3). onActivityResult turns either result into a
 * BodyData record, a refresh broadcast and a saved entry. After manual entry a dialog may ask the
 * user to choose, and that choice is broadcast with the record. Version checks are guarded by
 * checkingVersion and end in an upgrade prompt or the upgrade service.
 */
package com.sylalin.app.ui.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.AppPrefs;
import com.sylalin.app.data.UserInfoSync;
import com.sylalin.app.entity.ChatItem;
import com.sylalin.app.entity.ChatItemList;
import com.sylalin.app.entity.chat.ChatRoomItem;
import com.sylalin.app.entity.user.UserInfo;
import com.sylalin.app.entity.user.UserProfile;
import com.sylalin.app.entity.weight.BodyData;
import com.sylalin.app.entity.weight.WeightBroadcastData;
import com.sylalin.app.entity.weight.WeightDialogCallback;
import com.sylalin.app.storage.CookieHelper;
import com.sylalin.app.storage.WeightItemRepository;
import com.sylalin.app.storage.WeightStore;
import com.sylalin.app.utils.common.DeviceCheck;
import com.sylalin.app.utils.common.PricesIntent;
import com.sylalin.app.utils.date.WeightFormat;
import com.sylalin.app.utils.file.FilePaths;
import com.sylalin.app.utils.network.NetworkCheck;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.collection.MyCollectionActivity;
import com.sylalin.app.ui.recommend.RecommendActivity;
import com.sylalin.app.ui.upgrade.UpgradeVesionService;
import com.sylalin.app.ui.weight.WeightManuallyWeightActivity;
import com.sylalin.app.ui.weight.WeightSelectSexActivity;
import com.sylalin.app.widget.CusWeightDialogWidget;
import com.sylalin.app.widget.base.SlipButton;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import utan.renyuxian.R;

public class LoginOutActivity extends BaseFragmentActivity implements View.OnClickListener,WeightDialogCallback , SlipButton.OnChangedListener{
    private RelativeLayout hideLayout;
    private TextView titleText;
    private SlipButton wifiSwitch;
    private LinearLayout hiddenLayout;
    private ImageView arrowIcon;
    /**
     * Shared record filled by both result handlers and sent by the dialog callbacks; it is created
     * lazily in onActivityResult.
     */
    private BodyData bodyData;
    /**
     * Holds the profile values taken from the request-2 result, which are saved to cookies.
     */
    private UserInfo weightRecord;
    private CusWeightDialogWidget weightDialog;
    /**
     * Source value attached to dialog broadcasts; handleManualWeight sets it to 1.
     */
    private int weightStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginout);
        initViews();
    }

    private void initViews() {
    	findViewById(R.id.rl_prices_layout).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.rl_favrite_layout).setOnClickListener(this);
        findViewById(R.id.rl_version_check_layout).setOnClickListener(this);
        findViewById(R.id.rl_recommand_layout).setOnClickListener(this);
        findViewById(R.id.rl_recommand_left_layout).setOnClickListener(this);
        findViewById(R.id.rl_add_weight_layout).setOnClickListener(this);
        hideLayout = (RelativeLayout) findViewById(R.id.rl_hide);
        titleText = (TextView) findViewById(R.id.btn_title);
        wifiSwitch = (SlipButton) findViewById(R.id.sb_select);
        hiddenLayout = (LinearLayout) findViewById(R.id.can_hidl_layout);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        boolean wifiFlag = AppPrefs.getWifiFlag(LoginOutActivity.this);
        // The switch shows the inverse of the stored wifi flag, so a stored true leaves it
        // unchecked.
        wifiSwitch.setCheck(!wifiFlag);
        wifiSwitch.SetOnChangedListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        // A long press on the title is handled separately from the click routing below.
        titleText.setOnLongClickListener(new TitleLongClickListener(this));
    }

   
    /**
     * Set when a check starts, so further taps on the version row start no second request while it
     * stays true.
     */
    boolean checkingVersion = false;

    private void logout() {

        // finish() only schedules the close, so the clearing steps below still run. The server
        // logout is requested first, then local cookies, prefs, session and the app's current user
        // are cleared.
        UserInfoSync.logout(getApplicationContext(), new LogoutCallback(this));
        finish();
        CookieHelper.clearCookies(this);
        AppPrefs.clearUserInfo(this);
        AppPrefs.clearSession(this);
        SylalinApplication.getInstance().clearUser();
        SylalinApplication.getInstance().setCurrentItem((ChatItem) null);
       
    }
    /**
     * Used by DownloadTask to post DownloadStarter.
     */
    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.rl_favrite_layout:
            openFavorites();
            break;
        case R.id.rl_version_check_layout:
            if (!checkingVersion) {
                checkVersion();
            }
            break;
        case R.id.rl_hide:
            // Toggles the hidden section: GONE becomes VISIBLE with a down arrow, and VISIBLE
            // becomes GONE with a right arrow. INVISIBLE matches neither branch and is left as it
            // is.
            if (hiddenLayout.getVisibility() == View.GONE) {
                hiddenLayout.setVisibility(View.VISIBLE);
                arrowIcon.setBackgroundResource(R.drawable.icon_bottow_arrow);
            } else if (hiddenLayout.getVisibility() == View.VISIBLE) {
                hiddenLayout.setVisibility(View.GONE);
                arrowIcon.setBackgroundResource(R.drawable.icon_direction_right_gray);
            }
            break;
        case R.id.rl_recommand_layout:// 推荐入口
        case R.id.rl_recommand_left_layout: {
            startActivity(new Intent(LoginOutActivity.this,
                    RecommendActivity.class));
        }
            break;
        case R.id.rl_add_weight_layout:// 添加体重记录
            // An empty or "0" height means there is no profile yet, so the profile screen (request
            // 2) comes first; otherwise weight entry opens directly (request 3).
            if (TextUtils.isEmpty(AppPrefs.getUserProfile(LoginOutActivity.this)
                    .getHeight()) || Integer.parseInt(AppPrefs.getUserProfile(LoginOutActivity.this)
                    .getHeight()) == 0) {
                Intent intent = new Intent();
                intent.setClass(LoginOutActivity.this,
                        WeightSelectSexActivity.class);
                startActivityForResult(intent, 2);
            }else {
            	openWeightInput();
            }
            break;
        case R.id.rl_prices_layout:
        	startActivity(PricesIntent.create(this));
        	break;
        case R.id.btn_exit:
            logout();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Created before either branch because handleManualWeight writes into bodyData without a
        // null check.
        if (bodyData == null) {
            bodyData = new BodyData();
        }
    	// Manual entry counts only when confirmed with RESULT_OK. The profile result (request 2)
    	// is handled whenever it returns data, whatever the result code.
    	if (requestCode == 3 && resultCode == RESULT_OK) {
    		if (data != null) {
                handleManualWeight(data);
            }
		}else if (requestCode == 2) {
			if (data != null) {
	            saveWeightFromIntent(data);
                // The refresh broadcast carries status 6 on this path; manual entry sends status 7
                // with the record.
                Intent taskDakaIntent = new Intent();
                taskDakaIntent.setAction("com.sylalin.app.ui.tab.refresh.view");
                taskDakaIntent.putExtra("status", 6);
                sendBroadcast(taskDakaIntent);
	        }
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }

	private void saveWeightFromIntent(Intent data) {
		// Reads the profile values returned by the profile screen; the birthday extra is used only
		// to derive the age.
		String sex = data.getStringExtra("renyuxian.intent.extra.weight.user.sex");
        String height = data.getStringExtra("renyuxian.intent.extra.weight.user.height");
        String dateTime = data.getStringExtra("renyuxian.intent.extra.weight.user.birthday");
        String weight = data.getStringExtra("renyuxian.intent.extra.weight.user.weight");
        String targetWeight = data.getStringExtra("renyuxian.intent.extra.weight.user.target.weight");
    	if (weightRecord == null) {
			weightRecord = new UserInfo();
		}
    	// A missing weight or target becomes "0", so the later parse and the prefs writes get a
    	// number.
    	if (weight == null) {
			weight = "0";
		}
    	if (targetWeight == null) {
			targetWeight = "0";
		}
    	// Nothing is stored unless sex, height and birthday are all present.
    	if (!TextUtils.isEmpty(sex) && !TextUtils.isEmpty(height) && !TextUtils.isEmpty(dateTime)) {
    		weightRecord.setSex(sex);
			weightRecord.setAge(String.valueOf(WeightFormat.getAge(dateTime)));
			weightRecord.setHeight(height);
			weightRecord.setWeight(weight);
			weightRecord.setTargetWeight(targetWeight);
			// Sex code "00" is stored as 0, and any other code as 1.
			AppPrefs.setSex(this, sex.equals("00") ? 0 : 1);
			AppPrefs.setBirthday(this, dateTime);
			AppPrefs.setHeight(this, height);
			AppPrefs.setWeight(this, weight);
			AppPrefs.setTargetWeight(this, targetWeight);
	        CookieHelper.saveUserInfo(this, weightRecord);
	        if (bodyData == null) {
	     		bodyData = new BodyData();
	     	}
	        DecimalFormat format = new DecimalFormat("#.#");
	        // BMI is kg divided by metres squared, with height given in cm. Weight 70 and height
	        // 175 give 70 / (1.75 * 1.75) ≈ 22.86, which "#.#" formats as "22.9".
	        float BMI = Float.valueOf(weight)/ ((Float.valueOf(height)/100) * (Float.valueOf(height)/100));
	        String bmiStr = format.format(BMI);
	        bodyData.setBmi(bmiStr);
	        bodyData.setWeight(Float.valueOf(weight));
	        // The profile and BMI are kept either way, but a dated weight entry is saved only for
	        // a non-zero weight.
	        if (!TextUtils.isEmpty(weight) && !weight.equals("0")) {
	        	Date date = new Date(System.currentTimeMillis());
	            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            String dateStr = dateFormat.format(date);
	            bodyData.setDate(dateStr);
	    		WeightStore.save(this, bodyData);
			}
    	}
		
	}

    private void openWeightInput(){
        // The latest stored weight, if there is one, goes to the entry screen as its size extra.
        BodyData bodyData = WeightStore.getLatest(this);
        AppPrefs.getUserProfile(this);
        Intent intent = new Intent(this, WeightManuallyWeightActivity.class);
        if (bodyData != null){
            intent.putExtra(
                    "renyuxian.intent.extra.manually.data.size",
                    bodyData.getWeight());
        }
        startActivityForResult(intent, 3);
    }

    /**
     * 个人中心： 检查更新
     */
    private void checkVersion() {
    	// Set before the request goes out; see the guard in onClick.
    	checkingVersion = true;
        UserInfoSync.checkVersion(LoginOutActivity.this,
                    new VersionCheckCallback(this));
    }
    private int fileSize;
    /**
     * Takes the download URL as param[0] and runs downloadApk off the main thread.
     */
    class DownloadTask extends AsyncTask<String, Void, Object> {


		@Override
        protected Object doInBackground(String... param) {
        	return downloadApk(param);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

        /**
         * Only sizes the target file. It reads the content length, stores it in prefs and
         * fileSize, creates the APK file if needed and preallocates it to that length. It then
         * disconnects and posts DownloadStarter to the activity's handler. Any exception is
         * printed, and the method returns null either way.
         */
        protected Object downloadApk(String... param) {
            try {
                URL url = new URL(param[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                fileSize = conn.getContentLength();
                AppPrefs.setApkSize(LoginOutActivity.this, fileSize);
                File targetFile = new File(FilePaths.getApkPath());
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                // In "rwd" mode, changes to file content are written to storage synchronously.
                RandomAccessFile rAccessFile = new RandomAccessFile(targetFile, "rwd");
                rAccessFile.setLength(fileSize);
                rAccessFile.close();
                conn.disconnect();
				handler.postDelayed(new DownloadStarter(this), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
			  return null;
        }

    }

    /**
     * Hands the APK at path to the system installer through a file URI; FLAG_ACTIVITY_NEW_TASK
     * starts it in its own task.
     */
    private void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + path),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * On wifi the prompt uses type 0, and on a connected non-wifi network it uses type 1; with no
     * connection nothing happens. When prefs say not to prompt, the upgrade service starts right
     * away.
     */
    final void checkUpdate() {
        if (NetworkCheck.isWifi(this)) {
            if (AppPrefs.shouldPromptUpgrade(this)) {
                showUpdateDialog(0);
            }else {
                startUpgradeService();
            }
        } else if (!NetworkCheck.isWifi(this) && NetworkCheck.isConnected(this)) {
            if (AppPrefs.shouldPromptUpgrade(this)) {
                showUpdateDialog(1);
            } else
                startUpgradeService();
        }
    }

    /**
     * type picks the message suffix: 0 for wifi and 1 for mobile data. Any other value leaves the
     * message empty.
     */
    private void showUpdateDialog(int type) {
        AlertDialog.Builder upgradeDialog = new AlertDialog.Builder(
                this);

        String message = "";
        if (type == 0)
            message = this.getString(R.string.check_version_hint_text)
                    + this.getString(R.string.upgrade_download_in_wifi);
        else if (type == 1)
            message = this.getString(R.string.check_version_hint_text)
                    + this.getString(R.string.upgrade_download_in_net);
        upgradeDialog.setTitle(R.string.upgrade_dialog_btn_text)
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.btn_ok),
                        new UpgradeConfirmListener(this))
                .setNegativeButton(this.getString(R.string.bt_quxiao),
                        new UpgradeCancelListener(this));
        upgradeDialog.create().setCanceledOnTouchOutside(false);
        upgradeDialog.show();
    }

    final void startUpgradeService() {
        Intent intent = new Intent();
        intent.setClass(this, UpgradeVesionService.class);
        intent.putExtra("renyuxian.intent.action.upgrade.enforce.extra",
                false);
        this.startService(intent);
    }

    private void openFavorites(){
        Intent intent = new Intent(this, MyCollectionActivity.class);
        startActivity(intent);
    }

    /**
     * Created on first use and reused for later shows.
     */
    ProgressDialog progressDialog;

    private void showProgressDialog(){
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在设置中...");
        }
        progressDialog.show();
    }

    /**
     * Called by the SlipButton when it is toggled; the new state goes straight to
     * setWifiOnlyDownload.
     */
    @Override
    public void OnChanged(boolean CheckState) {
        setWifiOnlyDownload(CheckState);
    }


    /**
     * Shows a spinner and sends the share_data setting: a checked switch sends 0 and an unchecked
     * one sends 1. ShareDataCallback is also given the flag.
     */
    private void setWifiOnlyDownload(final boolean flag) {
        showProgressDialog();
        UserInfoSync.updateSetting(this, "share_data" , flag ? 0 : 1, 0, new ShareDataCallback(this, flag));
    }

    private void handleManualWeight(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            // The float weight set by the entry screen; it is 0 if the extra is absent.
            float size = extras
                    .getFloat("renyuxian.intent.extra.manually.weight.size");
            bodyData.setWeight(size);
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String dateStr = dateFormat.format(date);
            bodyData.setDate(dateStr);
            UserProfile profile = AppPrefs.getUserProfile(this);
            // BMI is updated only when the profile has a non-zero height; otherwise bodyData keeps
            // its previous bmi.
            if (!TextUtils.isEmpty(profile.getHeight()) && Integer.parseInt(profile.getHeight()) != 0) {
            	  DecimalFormat format = new DecimalFormat("#.#");
                  float cmHeight = Float.parseFloat(profile.getHeight());
                  float BMI = Float.valueOf(size) / ((Float.valueOf(cmHeight) / 100) * (Float.valueOf(cmHeight) / 100));
                  String bmiStr = format.format(BMI);
                  bodyData.setBmi(bmiStr);
			}
            Intent taskDakaIntent = new Intent();
            taskDakaIntent.setAction("com.sylalin.app.ui.tab.refresh.view");
            // Status 7 is sent with the whole BodyData, whatever the weight.
            taskDakaIntent.putExtra("status", 7);
            taskDakaIntent.putExtra("bodydata", bodyData);
            sendBroadcast(taskDakaIntent);
            // Sets the source value that onConfirm and onCancel later pass on.
            weightStatus = 1;
            // A zero weight is broadcast but neither saved nor offered in the dialog. Tourists get
            // the save but no dialog.
            if (bodyData.getWeight() != 0f) {
                boolean isTourist = DeviceCheck.isTourist(AppPrefs.getLoginType(this));
                if (!isTourist) {
                	showWeightDialog();
				}
                WeightStore.save(this, bodyData);
            }
        }
    }

    private void showWeightDialog() {
    	// The dialog appears only if some ChatRoomItem in the user's weight groups is unchecked.
    	// Other item types are ignored, and an empty list shows nothing.
    	boolean showDialog = false;
        ChatItemList itemList = WeightItemRepository.getGroups(
                this, AppPrefs.getUserId(this));
        List<ChatItem> items = itemList.getItems();
        for (ChatItem item : items) {
            if (item instanceof ChatRoomItem){
                ChatRoomItem room = (ChatRoomItem) item;
                if(!room.isChecked()) {
                	showDialog = true;
                    break;
                }
            }
        }
        if (showDialog) {
        	 weightDialog = new CusWeightDialogWidget(this);
	         weightDialog.setSelectedCallBack(this);
	         // The dialog cannot be dismissed with back or by an outside touch.
	         weightDialog.setCancelable(false);
	         weightDialog.setCanceledOnTouchOutside(false);
	         weightDialog.show();
		}
    }

    /**
     * 确认
     */
    @Override
    public void onConfirm() {
        // Confirm and cancel send the same record and source and differ only in choice: 1 here, 2
        // on cancel.
        weightDialog.dismiss();
        WeightBroadcastData broadcastData = new WeightBroadcastData();
        broadcastData.setBodyData(bodyData);
        broadcastData.setSource(weightStatus);
        broadcastData.setChoice(1);
        sendWeightBroadcast(broadcastData);
    }

    /**
     * 取消
     */
    @Override
    public void onCancel() {
        weightDialog.dismiss();
        WeightBroadcastData broadcastData = new WeightBroadcastData();
        broadcastData.setBodyData(bodyData);
        broadcastData.setSource(weightStatus);
        broadcastData.setChoice(2);
        sendWeightBroadcast(broadcastData);
    }

    private void sendWeightBroadcast(WeightBroadcastData data){
        Intent intent = new Intent();
        // The user's current profile is attached to the data before the broadcast goes out.
        intent.putExtra("com.sylalin.app.intent.extras.weightdakadata", data);
        UserProfile profile = AppPrefs.getUserProfile(this);
        data.setUserProfile(profile);
        intent.setAction("com.sylalin.app.intent.action.send.weightdaka.msg");
        sendBroadcast(intent);
    }
}
