/*
 * Drives a body-composition scale screen: it starts Bluetooth scanning on creation, takes readings
 * and connection status from the RyfitBluetoothHelper singleton through callbacks, and shows each
 * reading in a tab pager and a sub-body list. A reading comes from the scale through callBack or
 * from manual entry through onActivityResult. Either way it becomes mData, is drawn by
 * populateViewPagerData on the main-thread handler, and then goes to uploadWeightData. That method
 * either uploads and caches the record, or opens a dialog whose secret or share choice broadcasts
 * a check-in message instead. A shake picked up by the accelerometer starts a rescan, and share
 * actions pass through a picker dialog to ShareHelper.
 */
package com.sylalin.app.ui.weight;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.controller.WeightManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.data.weight.SelectedCallBack;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Logger;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.RyfitBluetoothHelper;
import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.CusWeightDialogWidget;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.dialog.DialogShareWeightView;
import com.sylalin.app.widget.weight.ItemSubBodyView;
import com.sylalin.app.widget.weight.ItemWeightTabViewPager;
import com.sylalin.db.repository.function.SaidUserFunctionRepository;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import database.SaidUser;
import database.User;
import database.Weight;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import utan.renyuxian.R;

public class WeightMachineActivity extends BaseFragmentActivity implements
		View.OnClickListener, SelectedCallBack, RyfitBluetoothHelper.RyfitCallBack {
	/**
	 * Request codes that let onActivityResult tell apart the Bluetooth-enable prompt, the profile
	 * screen and the manual-weight screen.
	 */
	private final static int REQUEST_ENABLE_BT = 1;
	private final static int REQUEST_SET_USER_INFO = 2;
	private final static int REQUEST_SET_MANUALLY_WEIGHT = 3;
	/**
	 * Created when the activity is constructed, so its posts run on the main looper; the helper
	 * callbacks use it to touch views from whatever thread calls them.
	 */
	private Handler mHandler = new Handler();
    private SsoHandler  mSsoHandler;
    private Button mBtnConnect;
    private ListEntry mSubBodyListEntry;
	/**
	 * The reading on screen. initData makes it non-null, callBack replaces it, and manual entry
	 * and statusChange change it in place.
	 */
	private Weight mData;
	/**
	 * Set to 1 after manual entry and to 0 for a scale reading, then copied into the check-in data
	 * by sendWeightDakaData.
	 */
	private int from;
	private ShareParams mShareParams;
	private CustomDialog mShareDialog;
	private EntryAdapter mEntryAdapter;
	private ListView mListView;
	private SensorManager mSensorManager = null;
	private CusWeightDialogWidget mWeightDialog;
	private boolean ifManually=false; // is manually  mesurement
	/**
	 * Last status reported by the scale; onSensorChanged reads it to decide whether a shake may
	 * rescan while the scale is connected.
	 */
	private int mCurrentState=0;
	private ItemWeightTabViewPager mTabViewPager;
	/**
	 * Handles choices in the share dialog. It dismisses and nulls the open dialog first, so the
	 * next showShareDialog builds a new one rather than reusing a stale instance.
	 */
	private SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {
		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			if (item == null || item.getIntent() == null
					|| TextUtils.isEmpty(item.getIntent().getAction())) {
				return;
			}
			String action = item.getIntent().getAction();
			// 先关闭当前的dialog
			if (mShareDialog != null && mShareDialog.isShowing()) {
				mShareDialog.dismiss();
				mShareDialog = null;
			}
			switch (action) {
			case "com.sylalin.app.intent.action.share.weibo":
			case "com.sylalin.app.intent.action.share.weixin":
			case "com.sylalin.app.intent.action.share.weixin_friend":
				share(action);
				break;
			case "com.sylalin.app.intent.action.dialog.close":
				break;
			// The submitted item is itself the ShareParams to send; it is kept for share() and the
			// channel picker is opened.
			case "renyuxian.intent.action.priview.share.submit":
				mShareParams = (ShareParams) item;
				showShareDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles actions raised by the tab pager; any item without an intent or with an empty action
	 * is ignored.
	 */
	public SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			if (item.getIntent() != null) {
				String action = item.getIntent().getAction();
				if(TextUtils.isEmpty(action)){
					return;
				}
				switch (action) {
				case "com.sylalin.app.intent.action.weightmachine.close":
					finish();
					break;
				case "renyuxian.intent.action.viewpager_changed":
					changeListView((ListEntry) item);
					break;
				case "renyuxian.intent.action.bluetooth.unopen.onclick":
					// Asks the user to enable Bluetooth.
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
					break;
				// Both failure states recover the same way, by scanning for the scale again.
				case "renyuxian.intent.action.bluetooth.connection_falied.onclick":
				case "renyuxian.intent.action.weighting_exception.onclick":
					RyfitBluetoothHelper.getIntance(WeightMachineActivity.this)
							.scanLeDevice();

					break;
				case "renyuxian.intent.action.manaually.weight":
					// BMI after manual entry needs a height, so a user without one is sent to the
					// profile screen first. Otherwise the manual screen opens and receives the
					// float size extra when the item carries extras.
					if(TextUtils.isEmpty(PsPushUserData.getUser().getHeight())){
						Intent intent = new Intent();
						intent.setClass(WeightMachineActivity.this, GetUserWeightInfoActivity.class);
						intent.putExtra("renyuxian.intent.extra.user", PsPushUserData.getUser());
						startActivityForResult(intent, REQUEST_SET_USER_INFO);
					}else{
						ifManually=true;
						Intent manauallyIntent = new Intent(WeightMachineActivity.this,
								WeightManuallyWeightActivity.class);
						if (item.getIntent().getExtras() != null) {
							manauallyIntent
									.putExtra(
											"renyuxian.intent.extra.manually.size",
											item.getIntent()
													.getExtras()
													.getFloat(
															"renyuxian.intent.extra.manually.size"));
						}
						startActivityForResult(manauallyIntent, REQUEST_SET_MANUALLY_WEIGHT);
					}
					break;
				case "com.sylalin.app.intent.action.gotoreport":
					SylalinApplication.getInstance().gotoHealthReportActivity();
					break;
				case "renyuxian.intent.action.share.weight":
					gotoShareTiZhongActivity(mData);
					break;
				case "renyuxian.intent.action.buy.weighting.machine":
					SylalinApplication.getInstance().gotoProductDetail("382");
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * A zero weight skips everything. The reading is uploaded straight away when the user already
	 * has a record today or has a non-zero user type. Otherwise a dialog asks first, and its
	 * buttons lead to sendWeightDakaData instead of addWeightRecord. Example: the first reading of
	 * the day for user type 0 opens the dialog.
	 */
	private void uploadWeightData(boolean hasFirstDaka){
    	if(mData.getWeight()!=0){
			User user = PsPushUserData.getUser();
			if (hasFirstDaka || user.getUserType() != 0) {
				isPopShare(mData);
				addWeightRecord(mData);
			} else {
				showWeightDialog();
			}
    	}
	 }
	/**
	 * Not cancelable, so the user must choose. The reweight button only closes the dialog so the
	 * user can weigh again, while the other button sends the incomplete reading through
	 * uploadWeightData.
	 */
	private void showDataNotCompletedTipDialog(final boolean hasFirstDaka){
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.renyuxian_tip_title))
				.setMessage(getString(R.string.weightdatanotcomplete))
				.setPositiveButton(getString(R.string.reweight),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.justthis),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								uploadWeightData(hasFirstDaka);
								dialog.dismiss();
							}
						});
		alert.setCancelable(false);
		alert.create().show();
    	
    }
	/**
	 * initData must run before initView, because initView and populateViewPagerData read mData.
	 * The callback is registered right after initBluetooth, before any scan is started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weighing_machine);
		initData();
		initView();
		// 注册体感的sensor
		mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			mSensorManager.registerListener(this, mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		int resetStatus=RyfitBluetoothHelper
				.getIntance(WeightMachineActivity.this).initBluetooth();

		RyfitBluetoothHelper.getIntance(WeightMachineActivity.this)
				.setRyfitCallBack(this);
		// The status from initBluetooth is stored in the reading, so the pager can show it the
		// same way it shows later statuses.
		mData.setStatus(resetStatus);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//连接蓝牙功能出现这两种错误时，不需要给出提示，就让UI显示错误，让用户若有需求就直接点连接
		if(resetStatus==1 
				|| resetStatus==-1){
			// Posted, so the pager update runs after onCreate has returned.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mTabViewPager.setWeightState(mData);
				}
			});
		}else{
			RyfitBluetoothHelper.getIntance(WeightMachineActivity.this).scanLeDevice();
		}

	}
	/**
	 * Fallback profile used when no scale user is stored. Age and height are filled in only when
	 * birthday and height are both present. Sex 0 maps to "00" and any other value to "01".
	 */
	private SaidUser initSaidUser(){
		User user=PsPushUserData.getUser();
		SaidUser saidUser=new SaidUser();
		if(!TextUtils.isEmpty(user.getBirthday())&&!TextUtils.isEmpty(user.getHeight())){
			int age=DateUtils.getBirthday2Age(user.getBirthday());
			saidUser.setAge(String.valueOf(age));
			saidUser.setHeight(user.getHeight());
		}
		if(user.getSex().intValue()==0){
			saidUser.setSex("00");
		}else{
			saidUser.setSex("01");
		}
		return saidUser;
	}
	@Override
	public void onResume() {
		super.onResume();

	}

	private void initData() {
		mData = WeightFunctionRepository.getNewWeightByWeightIdDesc(); // 获取本地最新一条体重信息，初始显示用
		if (mData == null) {
			// An empty Weight stands in when nothing is stored locally, so later code can always
			// dereference mData.
			mData = new Weight();
		}

	}

	/**
	 * The manual-entry button is hidden when the latest reading has a RyfitIndex that is present
	 * and non-zero; it is shown when that index is empty or "0".
	 */
	private void initView() {	
		mSsoHandler =new SsoHandler(
			this,
			new AuthInfo(this,
					"YOUR_WEIBO_APP_KEY",
					"http://www.sampleapp.example/oauth/weibo/successcallback/", ""));
		mBtnConnect = (Button) findViewById(R.id.btn_connect);
		mBtnConnect.setOnClickListener(this);
		// Parsed once here and reused by getSubBodyListEntry for every reading shown.
		mSubBodyListEntry = WeightUtils.parseSubBodys("subbodys_dicts.xml");
		mListView = (ListView) findViewById(R.id.ll_weight_subbody);
		mEntryAdapter = new EntryAdapter(this);
		mListView.setAdapter(mEntryAdapter);
		mTabViewPager = (ItemWeightTabViewPager) this
				.findViewById(R.id.weightViewpager);
		mTabViewPager.setFragmentManager(getSupportFragmentManager());
		mTabViewPager.setSelectionListener(mSelectionListener);

		if (mData != null && !TextUtils.isEmpty(mData.getRyfitIndex())
				&& Double.parseDouble(mData.getRyfitIndex()) != 0) {
			mTabViewPager.hideManuallyBtn();
		} else {
			mTabViewPager.showManuallyBtn();
		}

		populateViewPagerData(mData);
	}

	private void populateViewPagerData(Weight bodyData) {
		populateViewPagerData(bodyData, 0);
	}

	/**
	 * Rebuilds the sub-body list from the pager's current tab. Each entry is cast to SubBodyData
	 * and tagged with ItemSubBodyView's class name as its view name. The list height is recomputed
	 * from the new rows before the adapter is notified.
	 */
	private void changeListView(final ListEntry listEntry) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mEntryAdapter.clear();
				for (Entry entry : listEntry.getEntries()) {
					SubBodyData subBodyData = (SubBodyData) entry;
					subBodyData.setViewName(ItemSubBodyView.class.getName());
					mEntryAdapter.add(subBodyData);
				}
				ScreenUtils.setListViewHeightBasedOnChildren(mListView);// 计算高度
				mEntryAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Prefers the last stored scale user and falls back to initSaidUser. It builds the sub-body
	 * list for this reading and attaches it, together with the tab index, to the reading's own
	 * intent before the pager draws it. Manual entry passes index 4; every other caller passes 0.
	 */
	private void populateViewPagerData(final Weight bodyData, final int index) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			SaidUser saidUser=SaidUserFunctionRepository.getLastScalesUser();
			if(saidUser==null){
				saidUser=initSaidUser();
			}
			com.sylalin.app.model.Intent intent=new com.sylalin.app.model.Intent();
			ListEntry listEntry=WeightUtils.getSubBodyListEntry(WeightMachineActivity.this, saidUser, bodyData, mSubBodyListEntry);
			intent.putExtra("renyuxian.intent.extra.data.sub.body.list.data",
					listEntry);
			intent.putExtra("renyuxian.intent.extra.data.sub.body.index",
					index);
			bodyData.setIntent(intent);
			mTabViewPager.populate(bodyData);
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share login callback runs for every successful result whatever its request code,
		// before the request-specific handling below.
		if (mSsoHandler != null && resultCode==RESULT_OK) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_CANCELED) {
            	SylalinToast.toastShow("打开蓝牙失败");
            }else if(resultCode == RESULT_OK){
            	RyfitBluetoothHelper.getIntance(WeightMachineActivity.this)
            	.scanLeDevice();
            }
        }else if(requestCode == REQUEST_SET_MANUALLY_WEIGHT){
        	// A manual reading takes the returned weight, is stamped with the current time as
        	// "yyyy-MM-dd HH:mm:ss", gets a BMI when a height is known, is drawn on tab 4, and is
        	// then sent on with from set to 1.
        	if(resultCode==RESULT_OK&&data!=null){
              float weight=	data.getExtras().getFloat("renyuxian.intent.extra.manually.weight.size");
              mData.setWeight(weight);
              Date dt = new Date(System.currentTimeMillis());
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(dt);
				mData.setTime(time);
				User user = PsPushUserData.getUser();
				// The height is parsed as a float here and below, so a height such as
				// "170.5" is accepted. Worked example: 70 kg at 175 cm gives 70 / (1.75 ×
				// 1.75) ≈ 22.857, which the "#.#" pattern formats as "22.9".
				if (!TextUtils.isEmpty(user.getHeight())
						&& Float.parseFloat(user.getHeight()) != 0) {
					DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
					float height = Float.parseFloat(user.getHeight());
					float bmi = Float.valueOf(weight)
							/ ((Float.valueOf(height) / 100) * (Float
									.valueOf(height) / 100));
					mData.setBmi(df.format(bmi));
				}
				populateViewPagerData(mData, 4);
				from = 1;
				boolean hasFristDaka = WeightFunctionRepository
						.isHaveWeightToday();
				uploadWeightData(hasFristDaka);
        	}
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the share screen only when the reading is below both the newest and the oldest stored
	 * weight. It runs before addWeightRecord stores the new reading, so it compares against
	 * earlier records only. Example: oldest 80 and newest 75 with a reading of 74 opens it; a
	 * reading of 76 does not.
	 */
	private void isPopShare(Weight data) {
		Weight lastWeight = WeightFunctionRepository
				.getNewWeightByWeightIdDesc();
		Weight fristWeight = WeightFunctionRepository.getNewWeightByWeightIdAsc();
		if (lastWeight != null && fristWeight != null
				&& lastWeight.getWeight() > data.getWeight()
				&& data.getWeight() < fristWeight.getWeight()) {
			gotoShareTiZhongActivity(data);
		}
	}

	/**
	 * Cannot be dismissed by touch or back, so the user must press one of its buttons, which reach
	 * secretOption or shareOption through SelectedCallBack.
	 */
	private void showWeightDialog() {
		mWeightDialog = new CusWeightDialogWidget(this);
		mWeightDialog.setSelectedCallBack(this);
		mWeightDialog.setCanceledOnTouchOutside(false);
		mWeightDialog.setCancelable(false);
		mWeightDialog.show();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//解除注册体感的sensor
		if(mSensorManager!=null){
			mSensorManager.unregisterListener(this);
		}
		RyfitBluetoothHelper.getIntance(WeightMachineActivity.this)
				.stopScan();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		manager.killBackgroundProcesses(getPackageName());
	}
	/**
	 * Uploads the reading as JSON. Only on success is a local copy saved under the server's id; on
	 * failure nothing is stored locally.
	 */
	private void addWeightRecord(final Weight bodyData) {
		WeightManager.addRecord(WeightUtils.getBodyJson(bodyData),
				new RequestListener() {
					@Override
					public void onResult(int isSuccess, Object data) {
						// Zero means success, and data is then the server's weight id. The local
						// copy is built from the uploaded bodyData, so a reading that replaces
						// mData in the meantime is not stored under this
						// id.
						if (isSuccess == RequestListener.REQUEST_SUCCESS) {
							int weightId = (Integer) data;
							Weight weight = new Weight();
							weight.setUserId(PsPushUserData.getUserId());
							weight.setWeight(bodyData.getWeight());
							weight.setWeightId(weightId);
							Logger.e("weightId: " + weightId);
							weight.setAge(bodyData.getAge());
							weight.setBf(bodyData.getBf());
							weight.setBmi(bodyData.getBmi());
							weight.setBmr(bodyData.getBmr());
							weight.setBone(bodyData.getBone());
							weight.setInFat(bodyData.getInFat());
							weight.setMuscle(bodyData.getMuscle());
							weight.setRyfitIndex(bodyData.getRyfitIndex());
							weight.setSex(bodyData.getSex());
							weight.setSfat(bodyData.getSfat());
							weight.setWater(bodyData.getWater());
							weight.setBodyAge(bodyData.getBodyAge());
							weight.setTime(bodyData.getTime());
							WeightFunctionRepository.insertOrUpdate(weight);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {

	}

	private void showShareDialog() {
		// An existing dialog is reused, but its share list is repopulated on every call.
		if (mShareDialog == null) {
			mShareDialog = new CustomDialog(this, new DialogShare(this));
			mShareDialog.setSelectionListener(mShareListener);
		}
		mShareDialog.populate(ShareManager.getShareList("ALL_ONLY_SHARE"));
		mShareDialog.show();
	}

	private void gotoShareTiZhongActivity(Weight weight) {
		Intent intentShareTiZhong = new Intent();
		intentShareTiZhong.setClass(this, ShareTiZhongActivity.class);
		if (weight != null) {
			intentShareTiZhong.putExtra(
					ShareTiZhongActivity.CURRENT_DAKA_WEIGHT, weight);
		}
		startActivity(intentShareTiZhong);
	}

	/**
	 * Shares the mShareDialog field with showShareDialog. The weight is filled in only when the
	 * dialog is first built, so an existing dialog is shown as it is.
	 */
	private void showWeightShareDialog(Weight weight) {
		if (mShareDialog == null) {
			mShareDialog = new CustomDialog(this,
					new DialogShareWeightView(this));
			mShareDialog.setSelectionListener(mShareListener);
			mShareDialog.populate(weight);
		}
		mShareDialog.show();
	}

	private void share(String action) {
		// Without params from a preview, a save-failed toast is shown. Otherwise the chosen action
		// is recorded, and for the first share action the URL is appended to the content before
		// sending.
		if (mShareParams == null) {
			SylalinToast.toastShow(SylalinApplication
					.getInstance()
					.getResources()
					.getString(R.string.save_jietu_fail));
		} else {
			mShareParams.setMode(2);
			mShareParams.setWhichShare(action);
			//分享weibo链接
			if (action.equals("com.sylalin.app.intent.action.share.weibo")) {
				mShareParams.setContent(mShareParams.getContent()+mShareParams.getUrl());
			}
			ShareHelper.share(this, mShareParams,mSsoHandler);
		}
	}

	/**
	 * Handles a scale reading. The reading becomes mData, is drawn, and its status is synced to
	 * the pager. When RyfitIndex is empty and there is no record today, the tip dialog is shown
	 * first. Because today's flag is then false, choosing to keep the reading leads to the
	 * check-in dialog for user type 0.
	 */
	@Override
	public void callBack(Weight weight) {
		if (weight != null) {
			mData = weight;
			populateViewPagerData(weight);
			boolean hasFristDaka = WeightFunctionRepository.isHaveWeightToday();
			mCurrentState=mData.getStatus();
			mTabViewPager.setWeightState(mData);
			if(TextUtils.isEmpty(mData.getRyfitIndex())&&!hasFristDaka){//RyfitIndex为空且当日还没有体重记录，说明数据不完整，先提示用户
				from=0;
				showDataNotCompletedTipDialog(hasFristDaka);
			}else{
				from=0;
				uploadWeightData(hasFristDaka);
			}

		}
	}
	@Override
	public void statusChange(final int status) {
		// Ignored when mData is null, which initData rules out after creation. The update is
		// posted so the view change runs on the main thread.
		if(mData!=null){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCurrentState=status;
					mData.setStatus(status);
					mTabViewPager.setWeightState(mData);
				}
			});
		}
	}
	@Override
	public void connectRusult(boolean result) {
		// After a successful connection the user check runs at once on the UI thread, and again
		// after 3000 ms if the helper still reports no answer. A failed connection does nothing
		// here.
		if(result){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					RyfitBluetoothHelper.getIntance(WeightMachineActivity.this).checkUserExsit();
				}
			});
			
			mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!RyfitBluetoothHelper.getIntance(WeightMachineActivity.this).getUserIsExistCallBack()){
					RyfitBluetoothHelper.getIntance(WeightMachineActivity.this).checkUserExsit();
				}
			}
		}, 3000);
		}
	}
	//--------------体感功能相关-----------------------------
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Counts as a shake when |x| and |y| both exceed 5. The z test passes for any value whose
		// magnitude is not exactly 10. Example: (6, -7, 3) triggers a rescan. While connected, a
		// rescan is allowed only when mCurrentState is 7.
		int sensortType=event.sensor.getType();
		float[] values=event.values;
		if(sensortType==Sensor.TYPE_ACCELEROMETER){
			if((Math.abs(values[0])>5&&Math.abs(values[1])>5)&&(Math.abs(values[2])<10||Math.abs(values[2])>10)){
				//智能秤已经连接时，除非当前状态为7，否则不再扫描连接
				if(RyfitBluetoothHelper.getIntance(WeightMachineActivity.this).isConnected()&&mCurrentState!=7){
					return;
				}
				SylalinToast.toastShow("摇一摇,开始重新连接智能秤");
				RyfitBluetoothHelper.getIntance(WeightMachineActivity.this)
				.scanLeDevice();
			}
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	public void secretOption() {
		// The secret choice is sent as share type 1.
		mWeightDialog.dismiss();
		sendWeightDakaData(1);
	}

	@Override
	public void shareOption() {
		// The share choice is sent as share type 2.
		mWeightDialog.dismiss();
		sendWeightDakaData(2);
	}

	/**
	 * Broadcasts the reading with its source and share type, then applies the same
	 * lower-than-newest-and-oldest test as isPopShare. This path does not call addWeightRecord.
	 */
	private void sendWeightDakaData(int shareType) {
		WeightDakaData weightDakaData = new WeightDakaData();
		weightDakaData.setBodyData(mData);
		weightDakaData.setFrom(from);
		weightDakaData.setIsShare(shareType);
		sendWeightDakaMsgBroadCast(weightDakaData);
		Weight lastWeight = WeightFunctionRepository
				.getNewWeightByWeightIdDesc();
		Weight fristWeight = WeightFunctionRepository.getNewWeightByWeightIdAsc();
		if (lastWeight != null && fristWeight != null
				&& lastWeight.getWeight() > mData.getWeight()
				&& mData.getWeight() < fristWeight.getWeight()) {
			gotoShareTiZhongActivity(mData);
		}
	}

	private void sendWeightDakaMsgBroadCast(WeightDakaData weightDakaData) {
		// Attaches the current user before the message is sent.
		weightDakaData.setUser(PsPushUserData.getUser());
		DakaManager.sendWeightDakaMsg(weightDakaData);
	}
}
