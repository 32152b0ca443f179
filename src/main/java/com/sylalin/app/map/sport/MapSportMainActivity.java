/*
 * Runs a GPS running session on an AMap map. It checks that GPS is on, makes this activity the
 * map's location source, and then either starts MapLocationService or restores a running session's
 * mode, figures and path. Location, timer and record updates arrive through EventBus
 * onEventMainThread handlers. Each fix is rated for accuracy, extends the red route while running,
 * and refreshes distance, pace, speed and calories. The text of continueBtn ("开始", "暂停", "继续") is
 * the shared run state that startSport changes and most handlers branch on. Sport mode and
 * timingValue from MapSportModeActivity set the progress bar, and ending a run goes through
 * MapRecordDialog.
 */
package com.sylalin.app.map.sport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.sylalin.app.event.MapHasRecrodEvent;
import com.sylalin.app.event.MapLocationEvent;
import com.sylalin.app.event.MapTimeEvent;
import com.sylalin.app.event.StartSportEvent;
import com.sylalin.app.map.sport.map.location.servers.MapLocationService;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.SoundPoolUtil;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.widget.map.CircleView;
import com.sylalin.app.widget.map.GpsView;
import com.sylalin.app.widget.map.MapDialog;
import com.sylalin.app.widget.map.MapEndRunningDialog;
import com.sylalin.app.widget.map.MapRecordDialog;
import com.sylalin.app.widget.map.MapRecoverDataDialog;
import com.sylalin.app.widget.map.MapStartDialog;
import com.sylalin.app.widget.map.OnDialogClick;
import com.sylalin.app.widget.map.OnMapDialogSelecterListener;
import com.sylalin.app.widget.map.SignalTipDialog;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import utan.renyuxian.R;

public class MapSportMainActivity extends BaseFragmentActivity implements
        LocationSource, View.OnClickListener,
        AMap.OnMarkerClickListener {
   
    public static final String SPORT_MAP_ID = "msg_id";
    /**
     * Threshold in metres for the service's getDistanceMetre(): at or below it the record dialog's
     * confirm discards the data, and below it the dialog is switched to its no-save content.
     */
    private final int MIN_DISTANCE = 100;
    /**
     * Request codes that tell onActivityResult whether the return came from the location settings
     * screen (1) or the mode picker (2).
     */
    private static final int CHECK_GPS_REQUEST_CODE = 1;
    private static final int SPORT_MODE_REQUEST_CODE = 2;

    private AMap aMap;
    private MapView mapView;
    private LinearLayout mSportMode;
    private CircleView retreatBtn;
    private CircleView continueBtn;
    private CircleView endBtn;
    private TextView mSportDistance;
    private TextView mSportCal;
    private TextView mSportTime;
    private TextView mHide;
    private LocationSource.OnLocationChangedListener mListener;
    private MapDialog mDialog;
    private GpsView mSingalPoint;
    private TextView mGpsSportTrips;
    private TextView mPaceSpeed;
    private TextView mSportSv;
    private TextView mTvSportMode;
    private LinearLayout mSportDistance1;
    private LinearLayout mSportDistance2;
    private SmoothProgressBar mSportProgress;
    private int progressValue;
    /**
     * Stays -1 until a mode result or a restored session sets it. The labels and the *60 and *1000
     * conversions treat it as minutes in timing mode and kilometres in distance mode.
     */
    private float timingValue = -1;
    private SignalTipDialog mSignalDialog;
    /**
     * Compared against MapSportModeActivity's mode constants. It is replaced by the picker's
     * result or by the service's mode when a session is restored.
     */
    private String sportMode = "common_mode";
    private MapStartDialog mDialogMap;
    private MapRecordDialog mMapDialogRecord;
    private MapRecoverDataDialog mapDialogRecorverData;
    private MapEndRunningDialog mEndRunningDialog;

    private Handler mHandler = new Handler();
    /**
     * Choice codes passed from MapRecoverDataDialog into eventProcessing.
     */
    private static final int SAVE_SOPRT_MODE = 1;
	private static final int CLEAR_SOPRT_MODE = 2;
	private static final int RECOVER_SOPRT_MODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sport_main);
        EventBus.getDefault().register(this);

        // Zero means no fix yet: checkAccuracySignal treats it as a weak signal and isHasPosint
        // shows the lowest level.
        mAccuracy = 0f;

        // initView assigns mapView, so it must run before mapView.onCreate receives the saved
        // state.
        initView();
        mapView.onCreate(savedInstanceState);

        initSignalDialog();
        // Runs last because init needs the map view created above.
        checkGBS();
    }

    private void initView() {
        mapView = (MapView) findViewById(R.id.map);
        mSportProgress = (SmoothProgressBar) findViewById(R.id.sport_progress);
        mSportMode = (LinearLayout) findViewById(R.id.sport_mode);
        mTvSportMode = (TextView) findViewById(R.id.tv_sport_mpde);
        continueBtn = (CircleView) findViewById(R.id.continue_btn);
        retreatBtn = (CircleView) findViewById(R.id.retreat_btn);
        endBtn = (CircleView) findViewById(R.id.ent_btn);
        mSportDistance = (TextView) findViewById(R.id.sport_distance);
        mSportCal = (TextView) findViewById(R.id.cal);
        mSportTime = (TextView) findViewById(R.id.sport_time);
        // The end button stays hidden until a run starts or a running session is restored.
        endBtn.setVisibility(View.INVISIBLE);
        mSingalPoint = (GpsView) findViewById(R.id.gps);
        // Level 0 is the same no-signal level that isHasPosint falls back to.
        mSingalPoint.changePointColor(0);
        mGpsSportTrips = (TextView) findViewById(R.id.gps_sport_trips);
        mSportDistance1 = (LinearLayout) findViewById(R.id.sport_distance1);
        mSportDistance2 = (LinearLayout) findViewById(R.id.sport_distance2);
        mPaceSpeed = (TextView) findViewById(R.id.pace_speed);
        mSportSv = (TextView) findViewById(R.id.hour_km);
        mHide = (TextView) findViewById(R.id.hide);

        // 初始化运动按钮状态
        if(MapLocationService.isServiceRunning()){
        	// The hide button only finishes the activity and leaves the service running, so it is
        	// shown only while the service runs.
        	mHide.setVisibility(View.VISIBLE);
        }else {
        	mHide.setVisibility(View.GONE);
        }

        mDialogMap = new MapStartDialog(this);
        mMapDialogRecord = new MapRecordDialog(this);
        // Type 2 confirms ending the run. Type 1 only closes the dialog, so the paused run stays
        // as it is.
        mMapDialogRecord.setOnDialogClick(new OnDialogClick() {
            @Override
            public void onDialogClickListener(int type) {
                switch (type) {
                    case 2:
                        // For example, 80 metres clears the service data with no record screen.
                        // 150 metres plays one of four random sounds (0 to 3) and opens
                        // MapSportRecordActivity with the mode and timingValue. In both cases the
                        // service is stopped and the activity finishes.
                        if (MapLocationService.getDistanceMetre() <= MIN_DISTANCE) {
                            MapLocationService.clearMapLocationServersData();
                            mMapDialogRecord.dismiss();
                        } else {
                            mMapDialogRecord.dismiss();
                            SoundPoolUtil.playMP3(new Random().nextInt(4));
                            Intent intent = new Intent(MapSportMainActivity.this, MapSportRecordActivity.class);
                            intent.putExtra(MapSportModeActivity.SPORT_MODE, sportMode);
                            intent.putExtra(MapSportModeActivity.TIMING_VALUE, timingValue);
                            startActivity(intent);
                        }
                        MapLocationService.stopMapServers(MapSportMainActivity.this);
                        finish();
                        break;
                    case 1:
                        mMapDialogRecord.dismiss();
                    default:
                        break;
                }
            }
        });
        mSportMode.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
        endBtn.setOnClickListener(this);
        retreatBtn.setOnClickListener(this);
        mHide.setOnClickListener(this);
    }

    private void initSignalDialog() {
        mSignalDialog = new SignalTipDialog(this);
        // In the weak-signal warning, type 2 starts the run anyway and type 1 cancels it.
        mSignalDialog.setOnDialogClick(new OnDialogClick() {
            @Override
            public void onDialogClickListener(int type) {
                switch (type) {
                    case 1:
                        mSignalDialog.dismiss();
                        break;
                    case 2:
                        startSport();
                        mSignalDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * If the GPS provider is enabled, the map is set up at once. Otherwise MapDialog offers to
     * leave (type 1) or to open the location settings (type 2). The dialog instance is reused and
     * its listener is set again on each show.
     */
    private void checkGBS() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            init();
        } else {
            if (mDialog == null) {
                mDialog = new MapDialog(this);
            }
            mDialog.show();
            mDialog.setOnDialogClick(new OnDialogClick() {
                @Override
                public void onDialogClickListener(int type) {
                    switch (type) {
                        case 1:
                            finish();
                            break;
                        case 2:
                            openGps();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * The aMap null guard makes this run only once, even though it is called from onCreate and
     * again after returning from settings. One PolylineOptions is created here and collects every
     * route point for the rest of the activity.
     */
    private void init() {
        if (aMap == null) {
            mPolylineOptions = new PolylineOptions();
            aMap = mapView.getMap();
            // Zoom level 18 is applied before any fix arrives.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
            setUpMap();
        }
    }
    
    private void setUpMap() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Fully transparent stroke and fill hide the accuracy circle, so only the custom icon
        // marks the position.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        // With this activity as location source, the map calls activate and deactivate. Positions
        // reach the map only through mListener in seversRefreshMap.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // A running service means a session survives from before. Mode and timingValue are read
        // first because recoverRunningStatus calls initProgressBar, which uses them.
        if(MapLocationService.isServiceRunning()){
        	sportMode = MapLocationService.getTimingMode();
        	timingValue = MapLocationService.getTimingValue();
        	recoverRunningStatus();
        	initMapPath();
        	
        }else{
        	// For a fresh session the service is started, and its fixes then arrive as
        	// MapLocationEvent.
        	MapLocationService.startMapServers(this);
        }
    }
   

   
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // init runs whatever resultCode comes back from the settings screen. GPS is not
            // checked again here.
            case CHECK_GPS_REQUEST_CODE:
                init();
                mDialog.dismiss();
                break;
            case SPORT_MODE_REQUEST_CODE:
                // Only results carrying MapSportModeActivity.RESULT_CODE and non-null data change
                // the mode.
                if (resultCode == MapSportModeActivity.RESULT_CODE) {
                    if (data != null) {
                        progressingBackResultForActivity(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void progressingBackResultForActivity(Intent data) {
        // Float concatenation shapes the label: timing mode with 30 shows "模式：定时跑步30.0min", and
        // distance mode with 5 shows "模式：距离跑步5.0km".
        timingValue = data.getFloatExtra(MapSportModeActivity.TIMING_VALUE, -1);
        sportMode = data.getExtras().getString(MapSportModeActivity.SPORT_MODE,
                MapSportModeActivity.COMMON_MODE);
        if (MapSportModeActivity.COMMON_MODE.equals(sportMode)) {
            mTvSportMode.setText("模式：普通跑步");
        } else if (MapSportModeActivity.TIMING_MODE.equals(sportMode)) {
            mTvSportMode.setText("模式：定时跑步" + timingValue + "min");
        } else if (MapSportModeActivity.DISTANCE_MODE.equals(sportMode)) {
            mTvSportMode.setText("模式：距离跑步" + timingValue + "km");
        }
        
        // Hands the choice to the service, which is where setUpMap reads it back when a session is
        // restored.
        MapLocationService.setTiming(sportMode, timingValue);
    }
    
    /**
     * On StartSportEvent the button becomes "暂停", which turns on path recording and figure
     * updates. The service is flagged only when it is not yet running. The hide button is shown
     * and the timer starts.
     */
    public void onEventMainThread(StartSportEvent event){
    	continueBtn.setText("暂停");
    	if(!MapLocationService.isServiceRunning()){//第一次开启服务
            MapLocationService.setHasRunningSport(true);
    	}
		mHide.setVisibility(View.VISIBLE);
		MapLocationService.startTimer();
    }

    /**
     * Events without a location are ignored.
     */
    public void onEventMainThread(MapLocationEvent event) {
         if (event.getaMapLocation() != null) {
        	 seversRefreshMap(event.getaMapLocation());
        } 
    }
    
    /**
     * Each timer tick refreshes the mode progress and the elapsed-time text.
     */
    public void onEventMainThread(MapTimeEvent event) {
    	setProgressValue();
         mSportTime.setText(MapLocationService.getTimerTimeStr());
    }
    
    /**
     * Fills the figures with the service's stored values and asks the user what to do with them.
     * The dialog is created once and shown again on every later event.
     */
    public void onEventMainThread(MapHasRecrodEvent event) {
    	if(mapDialogRecorverData==null){
    		mSportDistance.setText(MapLocationService.getDistance());
            mPaceSpeed.setText(MapLocationService.getPace());
            mSportSv.setText(MapLocationService.getSpeed());
            mSportCal.setText(MapLocationService.getBurnCal());
            mSportTime.setText(MapLocationService.getTimerTimeStr());
            
            mapDialogRecorverData = new MapRecoverDataDialog(this);
            mapDialogRecorverData.setListener(new OnMapDialogSelecterListener(){
    			@Override
    			public void onMapDialogSelecter(int type) {
    				eventProcessing(type);
    			}
            });
    	}
    	mapDialogRecorverData.show();
    }
    
    /**
     * Type 1 resumes through checkBeforeRunning. Type 2 opens the record dialog to end the run.
     * Type 3 clears the service's cache, reinitialises its data, and then starts. The recover
     * dialog is dismissed after any type.
     */
    private void eventProcessing(int type) {
		switch (type) {
			case SAVE_SOPRT_MODE:
				checkBeforeRunning();
				break;
			case CLEAR_SOPRT_MODE:
				if(mMapDialogRecord!=null){  
			        mMapDialogRecord.show();
			        if (MapLocationService.getDistanceMetre() < MIN_DISTANCE) {// 小于MIN_DISTANCE不保存数据
			           mMapDialogRecord.changeDialogContent(false);
			        } else {
			            mMapDialogRecord.changeDialogContent(true);
			        }
			    }
				mMapDialogRecord.show();
				break;
			case RECOVER_SOPRT_MODE:
				MapLocationService.clearCacheData();
				MapLocationService.initObject();
				checkBeforeRunning();
				break;
			default:
				break;
		}
		mapDialogRecorverData.dismiss();
	}
    
    /**
     * Fixes are dropped while mListener is null, which is after deactivate. mAccuracy is set first
     * because isHasPosint reads it to update the signal widget.
     */
    private void seversRefreshMap(AMapLocation amaplocation){
    	if (mListener != null) {
    		mAccuracy = amaplocation.getAccuracy();
    		boolean hasPint = isHasPosint();
    		// 显示跑步的路线记录，在显示精度低时，距离阈值是50
    		addMapPath(amaplocation, hasPint);
            // Distance, pace, speed and calories refresh only while running with accuracy below
            // 50. In every other case only the location marker moves.
            if (hasPint && continueBtn.getText().equals("暂停")) {
                if (!MapSportModeActivity.COMMON_MODE.equals(sportMode)) {
                    setProgressValue();
                }
                mListener.onLocationChanged(amaplocation);
                mSportDistance.setText(MapLocationService.getDistance());
                mPaceSpeed.setText(MapLocationService.getPace());
                mSportSv.setText(MapLocationService.getSpeed());
                mSportCal.setText(MapLocationService.getBurnCal());
            } else {
                mListener.onLocationChanged(amaplocation);
            }
        }
    }

    /**
     * 添加运动路线点
     * @param hasPoint 信号精度是否达到正常范围
     */
    private void addMapPath(AMapLocation amaplocation, boolean hasPoint) {
    	//添加路线
        if(continueBtn.getText().equals("暂停")){
        	// A weak fix (accuracy 0, or 50 and above) is kept only if the service's
        	// between-points distance is above 0 and below 50. For example, 30 is drawn, while 0
        	// or 60 is skipped.
        	if (hasPoint == false) {
        		float delt =  MapLocationService.getmBetweenPointsDistance();
        		if (!(delt < 50 && delt != 0)) {  // 信号衰减时只记录相距小于50米的点
        			return;
        		}
        	}

        	LatLng latLng = new LatLng(amaplocation.getLatitude(),
        			amaplocation.getLongitude());
            // Every point goes into the same options object, and each call adds a new polyline
            // built from all points gathered so far.
            mPolylineOptions.width(20);
            mPolylineOptions.add(latLng);
            mPolylineOptions.color(Color.RED);
            mPolylineOptions.useGradient(true);
            aMap.addPolyline(mPolylineOptions);
        }
    }
    
    /**
     * On restore, all the service's stored segments are merged into one list and drawn as a single
     * line. A null or empty list draws nothing.
     */
    private void initMapPath(){
		ArrayList<List<LatLng>> mMapPath = MapLocationService.getPartList();
		if(mMapPath!=null && mMapPath.size()!=0){
			List<LatLng> lines = new ArrayList<LatLng>();
			for(List<LatLng> m : mMapPath){
				lines.addAll(m);
			}
			addMapPath(lines);
		}
	}
    
    /**
     * Uses addAll on the shared options object, so later live points continue from the restored
     * route.
     */
    private void addMapPath(List<LatLng> point){
    	if(point!=null && point.size()!=0){
            mPolylineOptions.width(20);
            mPolylineOptions.addAll(point);
            mPolylineOptions.color(Color.RED);
            mPolylineOptions.useGradient(true);
            aMap.addPolyline(mPolylineOptions);
    	}
    	
    }

    /**
     * Distance mode converts the service's distance string with DataUtils.transformatFloat and
     * scales it by 1000. For example, 2.35 gives 2350, capped at timingValue*1000 (5000 for a 5 km
     * target). Timing mode sets the service's time number as progress until it passes
     * timingValue*60 (1800 for 30 min).
     */
    private void setProgressValue() {
        if (MapSportModeActivity.DISTANCE_MODE.equals(sportMode)) {
            progressValue = (int) (DataUtils.transformatFloat(MapLocationService.getDistance()) * 1000);
            if ((timingValue * 1000) >= progressValue) {
                mSportProgress.setProgress(progressValue);
            } else {
                mSportProgress.setProgress((int) (timingValue * 1000));
            }
        } else if (MapSportModeActivity.TIMING_MODE.equals(sportMode)) {
            if(MapLocationService.getTimeNum() <= (timingValue*60)) {
            	mSportProgress.setProgress(MapLocationService.getTimeNum());
            	SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * The signal warning appears only before the first start ("开始") and only on a weak signal.
     * Pausing and resuming always go straight to startSport.
     */
    private void checkBeforeRunning() {
        if (checkAccuracySignal()&& continueBtn.getText().equals("开始")){
            if (mSignalDialog == null) {
                initSignalDialog();
            }
            mSignalDialog.show();
        } else {
            startSport();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves without stopping the service, so the session keeps running in the background.
            case R.id.hide:
                finish();
                break;
            case R.id.sport_mode:
                Intent intent = new Intent(this, MapSportModeActivity.class);
                startActivityForResult(intent, SPORT_MODE_REQUEST_CODE);
                break;
            // This button shows only before a run starts. It stops the service and leaves.
            case R.id.retreat_btn:
            	MapLocationService.stopMapServers(MapSportMainActivity.this);
                finish();
                break;
            case R.id.continue_btn:
            	checkBeforeRunning();
                break;
            case R.id.ent_btn:
                isEndRunning();
                break;
        }
    }

    /**
     * The end dialog is built once. Type 2 confirms the end, and the dialog is dismissed for any
     * type.
     */
    private void isEndRunning() {
        if(mEndRunningDialog==null){
        	mEndRunningDialog = new MapEndRunningDialog(this);
        	mEndRunningDialog.setOnDialogClick(new OnDialogClick(){
				@Override
				public void onDialogClickListener(int type) {
					switch (type) {
					    case 2:
					    	conformEndRunning();
					    	break;
					    default:
					    	break;
					}
					mEndRunningDialog.dismiss();
				}
        	});
        }
        mEndRunningDialog.show();
    }

    /**
     * Pauses the timer and sets the button to "继续", which stops addMapPath from extending the
     * route. It then shows the record dialog with content chosen by MIN_DISTANCE.
     */
    private void conformEndRunning() {

        MapLocationService.stopTimer();
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        continueBtn.setText("继续");
        if (mMapDialogRecord != null) {  
            mMapDialogRecord.show();
            if (MapLocationService.getDistanceMetre() < MIN_DISTANCE) {// 小于MIN_DISTANCE不保存数据
                mMapDialogRecord.changeDialogContent(false);
            } else {
                mMapDialogRecord.changeDialogContent(true);
            }
        }
    }
    
    //初始化、恢复状态
    private void recoverRunningStatus(){
    	// The button label is rebuilt from the timer state, so recording resumes only if the timer
    	// was running.
    	if(MapLocationService.timierIsRunning()){
    		continueBtn.setText("暂停");
    	}else{
    		continueBtn.setText("继续");
    	}
        mSportDistance.setText(MapLocationService.getDistance());
        mPaceSpeed.setText(MapLocationService.getPace());
        mSportSv.setText(MapLocationService.getSpeed());
        mSportCal.setText(MapLocationService.getBurnCal());
        mSportTime.setText(MapLocationService.getTimerTimeStr());
        
        // Uses the same literal type 2 that startSport sets while running, not the
        // LOCATION_TYPE_LOCATE used when paused.
        aMap.setMyLocationType(2);
        retreatBtn.setVisibility(View.INVISIBLE);
        endBtn.setVisibility(View.VISIBLE);
        mSportDistance1.setVisibility(View.VISIBLE);
        mSportDistance2.setVisibility(View.VISIBLE);

        mGpsSportTrips.setVisibility(View.GONE);
        mSportMode.setVisibility(View.GONE);
        initProgressBar();
    }

    /**
     * "开始" plays the start sound, shows MapStartDialog, swaps the buttons, hides mode selection
     * and prepares the progress bar. It does not change the button text, which only the
     * StartSportEvent handler sets to "暂停". "暂停" pauses the run and "继续" resumes it.
     */
    private void startSport() {
        String btnText = continueBtn.getText().toString().trim();
        if (btnText.equals("开始")) {
            SoundPoolUtil.playMP3(SoundPoolUtil.RUNNING_START_MP3);
            aMap.setMyLocationType(2);
            mDialogMap.show();
            
            retreatBtn.setVisibility(View.INVISIBLE);
            endBtn.setVisibility(View.VISIBLE);
            mSportDistance1.setVisibility(View.VISIBLE);
            mSportDistance2.setVisibility(View.VISIBLE);

            mGpsSportTrips.setVisibility(View.GONE);
            mSportMode.setVisibility(View.GONE);
            initProgressBar();
        } else if (btnText.equals("暂停")) {
            SoundPoolUtil.playMP3(SoundPoolUtil.RUNNING_PAUSE_MP3);
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            continueBtn.setText("继续");
            MapLocationService.stopTimer();
        } else if (btnText.equals("继续")) {
            SoundPoolUtil.playMP3(SoundPoolUtil.RUNNING_CONTINUE_MP3);
            aMap.setMyLocationType(2);
            continueBtn.setText("暂停");
            MapLocationService.startTimer();
        }
    }

    /**
     * Sets the bar maximum from the target, for example 30 min gives 1800 and 5 km gives 5000.
     * Common mode hides the bar, and any other mode value leaves it untouched.
     */
    private void initProgressBar() {
        if (MapSportModeActivity.COMMON_MODE.equals(sportMode)) {
            mSportProgress.setVisibility(View.INVISIBLE);
        } else if (MapSportModeActivity.TIMING_MODE.equals(sportMode)) {
            mSportProgress.setMax(((int) (timingValue * 60)));
            mSportProgress.setVisibility(View.VISIBLE);
        } else if (MapSportModeActivity.DISTANCE_MODE.equals(sportMode)) {
            mSportProgress.setMax(((int) (timingValue * 1000)));
            mSportProgress.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The listener given by the map is kept until deactivate clears it.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker click unconsumed.
        return false;
    }

    /**
     * The MapView lifecycle calls here and below are forwarded so the map follows the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Back is ignored while the GPS dialog is showing. After a run has started, back pauses it and
     * shows the record dialog instead of leaving. Before a start, back stops any running service,
     * releases the sounds, and exits.
     */
    @Override
    public void onBackPressed() {
        if (mDialog == null || !mDialog.isShowing()) {
            if (!continueBtn.getText().equals("开始")) {
                MapLocationService.stopTimer();
                aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
                continueBtn.setText("继续");
                if (mMapDialogRecord != null) {  
                    mMapDialogRecord.show();
                    if (MapLocationService.getDistanceMetre() < MIN_DISTANCE) {// 小于MIN_DISTANCE不保存数据
                        mMapDialogRecord.changeDialogContent(false);
                    } else {
                        mMapDialogRecord.changeDialogContent(true);
                    }
                }
            } else {
            	if(MapLocationService.isServiceRunning())
            		MapLocationService.stopMapServers(this);
            	SoundPoolUtil.clearSoundPool();
            	super.onBackPressed();
            }
        }
    }

    /**
     * 打开设备的定位设置
     */
    private void openGps() {
        // The return from this screen is handled under CHECK_GPS_REQUEST_CODE in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, CHECK_GPS_REQUEST_CODE);
    }

    /**
     * Accuracy of the latest fix as returned by getAccuracy, and 0 until the first fix arrives.
     */
    private float mAccuracy;

    /**
     * Shared by both addMapPath overloads and created in init.
     */
    PolylineOptions mPolylineOptions;

    private boolean mPlayMP3Status;
   
    /**
     * 检查信号
     */
    private boolean checkAccuracySignal() {
        // The signal counts as weak at 100 or more, or at 0 before any fix. For example, 120 gives
        // true and shows the warning, while 40 gives false.
        if (mAccuracy >= 100 || mAccuracy == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * return true: 精度达到行业内正常范围  否则返回false
     *
     * @return
     */
    private boolean isHasPosint() {
        // The bands are (0,15) level 5, [15,20) level 4 and [20,50) level 3, all true. Then
        // [50,100) gives level 2 and [100,1000) level 1, both false, and anything else gives level
        // 0 and false. For example, 18 gives level 4 and true, and 75 gives level 2 and false.
        if (mAccuracy < 15 && mAccuracy > 0) {
            mSingalPoint.changePointColor(5);
            mGpsSportTrips.setText(R.string.gps_sport_trips2);
            return true;
        } else if (mAccuracy < 20 && mAccuracy > 0) {// 20
            mSingalPoint.changePointColor(4);
            mGpsSportTrips.setText(R.string.gps_sport_trips2);
            return true;
        } else if (mAccuracy < 50 && mAccuracy > 0) {//50
            mSingalPoint.changePointColor(3);
            mGpsSportTrips.setText(R.string.gps_sport_trips2);
            return true;
        } else if (mAccuracy < 100 && mAccuracy > 0 ) {
            mSingalPoint.changePointColor(2);
            mGpsSportTrips.setText(R.string.gps_sport_trips1);
            return false;
        } else if (mAccuracy < 1000 && mAccuracy > 0) {
            mSingalPoint.changePointColor(1);
            mGpsSportTrips.setText(R.string.gps_sport_trips1);
            return false;
        } else {
            mSingalPoint.changePointColor(0);
            mGpsSportTrips.setText(R.string.gps_sport_trips1);
            return false;
        }
    }
}
