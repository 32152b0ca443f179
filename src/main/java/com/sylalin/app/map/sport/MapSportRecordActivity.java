/*
 * Shows a finished run on an AMap map and saves the run's record to the server. The summary texts
 * and the drawn track come from static getters on MapLocationService: each recorded segment
 * becomes a polyline shaded by pace, with start and end markers. Saving runs as a fixed chain: map
 * screenshot, then a local PNG, then the image upload (uploadImg), then the run record upload
 * (sendDataToSVS), then afterUploadDataSuccessfully. Two fields carry state across that
 * asynchronous chain. mType is set before the chain starts and picks the final action, and isShare
 * is sent with the record. The share button, the back key and the trip dialog choices all start or
 * skip this chain.
 */
package com.sylalin.app.map.sport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.data.map.MapData;
import com.sylalin.app.event.ChangeLoftTabEvent;
import com.sylalin.app.event.RefreshUserDetailEvent;
import com.sylalin.app.map.sport.map.location.servers.MapLocationService;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.dialog.LoadingDialog;
import com.sylalin.app.widget.map.MapDialogTrip;
import com.sylalin.app.widget.map.OnMapDialogSelecterListener;
import com.sylalin.net.CacheManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class MapSportRecordActivity extends BaseFragmentActivity implements View.OnClickListener,
        AMap.OnMapScreenShotListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 地图
     */
    private MapView mapView;
    /**
     * 地图
     */
    private AMap aMap;
    /**
     * Absolute path of the last saved screenshot PNG. It is written in onMapScreenShot and read by
     * gotoShare, so it only holds a real path once a screenshot has been saved.
     */
    private String mMapImgPath = "";
    /**
     * 地图文字是否显示
     */
    private boolean isShowWord = true;
    /**
     * 是否同步
     */
    private int isShare = 2;
    /**
     * 分享或者关闭处理情况 0为关闭 1为蜂蜜 2为品牌
     */
    private int mType = 0;
    private ImageView mTvEyeImage;
    private ImageView mTvLocation;
    private TextView mTVDistance;
    /**
     * 运动时间
     */
    private TextView mTvSportTime;
    /**
     * 运动速度
     */
    private TextView mTvSportSpeed;
    /**
     * 卡路里
     */
    private TextView mTvSportCal;
    private CheckBox mCbShare;
    private XButton mBShare;
    /**
     * Values stored in mType through setType. The value set before the screenshot chain starts
     * decides what afterUploadDataSuccessfully does once the record is saved; TYPE_DEFULT has no
     * case there, so it falls to the default branch and opens the share screen.
     */
    private static final int TYPE_CANCLE = 0;
    private static final int TYPE_HONEY = 1;
    private static final int TYPE_BRAND = 2;
    private static final int TYPE_EXIT_AND_SAVE = 3;
    private static final int DIRECT_EXIT = 4;
    private static final int TYPE_DEFULT = 5;

    /**
     * Values of isShare. initData starts it at SHAREING, and the checkbox switches it between the
     * two values. saveRunningDataToSV overwrites it with its argument, and combinationParameters
     * sends it to the server.
     */
    private static final int SHAREING = 2;
    private static final int NOT_SHARE = 1;

    /**
     * Created on first use by ShowDialog and then reused, so its listener is attached only once.
     */
    private MapDialogTrip mMapDialogTrip;
    private LoadingDialog mLoading;

    /**
     * initView fills the summary texts before the map exists. mapView.onCreate must run before
     * getMap, and setupMap needs the aMap that getMap returns.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sport_record);
        initView();
        mapView = (MapView) findViewById(R.id.map);// 获取地图控件引用
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();// 初始化地图控制器对象
        // Passes 2 to the application on entry; each path below that clears the run data and
        // leaves passes 1 first.
        listenNormalExit(2);
        setupMap();

    }

    private void initView() {
        mTvEyeImage = (ImageView) findViewById(R.id.img_eyes);
        mTvLocation = (ImageView) findViewById(R.id.img_location);
        mTVDistance = (TextView) findViewById(R.id.sport_distance);
        mTvSportTime = (TextView) findViewById(R.id.sport_time);
        mTvSportSpeed = (TextView) findViewById(R.id.sport_speed);
        mTvSportCal = (TextView) findViewById(R.id.sport_cal);
        mCbShare = (CheckBox) findViewById(R.id.ch_view);
        mBShare = (XButton) findViewById(R.id.share);
        mTvEyeImage.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mBShare.setOnClickListener(this);
        mCbShare.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        initData();
    }

    /**
     * Shows values that MapLocationService already holds as formatted strings; nothing is
     * recomputed here.
     */
    private void initData() {
        isShare = SHAREING;
        mTvSportTime.setText(MapLocationService.getTimerTimeStr());
        mTvSportSpeed.setText(MapLocationService.getPace());
        mTvSportCal.setText(MapLocationService.getBurnCal());
        mTVDistance.setText(MapLocationService.getDistance());
    }

    /**
     * 地图控件调用
     */
    private void setupMap() {
        // 设置透明的定位样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A fully transparent stroke, fill and icon hide the own-location marker, so only the
        // drawn track and its two markers stay visible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.color.transparent));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18.0f));
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
        initMap();
    }

    /**
     * Each entry of getPartList is one track segment drawn as its own polyline, and the same index
     * in getPartTime holds that segment's per-point times. The start marker goes on the first
     * point of segment 0 and the end marker on the last point of the final segment, so those
     * segments must not be empty. An empty list returns before the camera move; null lists skip
     * the drawing but still move the camera.
     */
    private void initMap() {
        // 添加绘制地图选线
        ArrayList<List<LatLng>> mapPath = MapLocationService.getPartList();
        // 各段路线对应的时间
        ArrayList<List<Long>> mapPathTime = MapLocationService.getPartTime();
        if (mapPath != null && mapPathTime != null) {
            int size = mapPath.size();
            if (size <= 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                addMapPath(mapPath.get(i), mapPathTime.get(i));
                if (i == 0) {
                    addMark(mapPath.get(i).get(0), R.drawable.icon_sport_start_postion);
                }
                if (i == size - 1) {
                    int num = mapPath.get(i).size();
                    addMark(mapPath.get(i).get(num - 1), R.drawable.icon_sport_end_position);
                }
            }
        }
        moveVisiableArea();
    }

    /**
     * 添加路线
     */
    private void addMapPath(List<LatLng> point, List<Long> pointTime) {
        if (point == null || point.size() == 0) {
            return;
        }

        // Gives one colour per point; useGradient blends between neighbouring points, so the line
        // shades smoothly from one pace to the next.
        List<Integer> colorList = getAllPointHsbValue(point, pointTime);
        PolylineOptions options = new PolylineOptions();
        options.width(20);
        options.addAll(point);
        options.colorValues(colorList);
        options.useGradient(true);
        aMap.addPolyline(options);
    }

    /**
     * 获取每个点的hsb值
     * 
     * @param point 路线上的点
     * @param pointTime 每个点对应的时间
     * @return 每个点的颜色，点数与时间数不一致时为null
     */
    private List<Integer> getAllPointHsbValue(List<LatLng> point, List<Long> pointTime) {
        // Pace at each point is taken from two running totals. offTime sums the time differences
        // scaled by 1000, and doubleDistance sums the metres from AMapUtils.calculateLineDistance.
        // Their ratio divided by 60 goes to getperHsbValue. If the point and time counts differ
        // the method returns null, and a single point gets a fixed hue of 85.
        List<Integer> colorList = null;
        int size = point.size();
        if (size == 0 || size != pointTime.size()) {
            return colorList;
        }
        colorList = new ArrayList<Integer>();
        if (size == 1) {
            colorList.add(Color.HSVToColor(new float[] { 85, 1, 1 }));
            return colorList;
        }

        // 累计距离与累计时间，按 时间/距离 计算配速
        float[] doubleDistance = new float[size];
        int[] offTime = new int[size];
        // 对每个测量点计算颜色
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                // 第0个点，取第0到第1个点之间的值
                doubleDistance[i] += Math.abs(AMapUtils.calculateLineDistance(point.get(1), point.get(0)));
                // Point 0 has no predecessor, so it takes the pace of the segment to point 1.
                // Example: 10 m with a time difference of 3 gives 3000 / 10 / 60 = 5, which is
                // below 6, so the hue is 0.
                offTime[i] += (pointTime.get(1) - pointTime.get(0)) * 1000;
                colorList.add(getperHsbValue((offTime[i] / doubleDistance[i]) / 60));
            } else if (i > 0 && i < 5) {
                // 前几个点，直接在上一个点的基础上累计
                doubleDistance[i] = doubleDistance[i - 1]
                        + Math.abs(AMapUtils.calculateLineDistance(point.get(i - 1), point.get(i)));
                // Points 1 to 4 use the whole distance and time covered so far, because fewer than
                // four earlier segments exist to form a window.
                offTime[i] = offTime[i - 1] + (int) ((pointTime.get(i) - pointTime.get(i - 1)) * 1000);
                colorList.add(getperHsbValue((offTime[i] / doubleDistance[i]) / 60));
            } else {
                // 之后的点，累计后减去第 i-4 个点的值
                doubleDistance[i] = doubleDistance[i - 1]
                        + Math.abs(AMapUtils.calculateLineDistance(point.get(i - 1), point.get(i)));
                offTime[i] = offTime[i - 1] + (int) ((pointTime.get(i) - pointTime.get(i - 1)) * 1000);
                // From point 5 on, subtracting the totals at i-4 gives the pace over only the last
                // four segments. Example: offTime going from 12000 to 24000 while distance goes
                // from 40 m to 80 m gives 12000 / 40 / 60 = 5. If the window covers no distance,
                // the float division yields infinity or NaN, which getperHsbValue maps to 85.
                colorList.add(getperHsbValue(((offTime[i] - offTime[i - 4]) / (doubleDistance[i] - doubleDistance[i - 4])) / 60));
            }
        }
        return colorList;
    }

    private int getperHsbValue(float hValue) {
        // Pace becomes a hue: below 6 gives 0 (red), strictly between 6 and 16 scales by 8.5
        // toward 85, and larger values, infinity and NaN give 85. Example: 11 gives (11 - 6) * 8.5
        // = 42.5. Saturation and value stay at 1.
        float mH = hValue < 6.0f ? 0f : (hValue > 6.0f && hValue < 16.0f) ? (float) ((hValue - 6.0f) * 8.5) : 85f;
        float[] hsv = new float[] { mH, 1, 1 };
        return Color.HSVToColor(hsv);
    }

    /**
     * 在地图上添加marker mark
     */
    private void addMark(LatLng latLng, int iconId) {
        if (aMap != null) {
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconId)));
            // The marker is created with only its icon and then placed at the given point.
            marker.setPosition(latLng);
        }
    }

    /**
     * 移动到最后一个点
     */
    private void moveVisiableArea() {
        LatLng latLng;
        if (MapLocationService.getAllPonitList() != null && MapLocationService.getAllPonitList().size() > 0) {
            // Each point array holds longitude at index 0 and latitude at index 1, the same order
            // combinationParameters uses for the start and end coordinates.
            latLng = new LatLng(MapLocationService.getAllPonitList().get(MapLocationService.getAllPonitList().size() - 1)[1],
                    MapLocationService.getAllPonitList().get(MapLocationService.getAllPonitList().size() - 1)[0]);
            CameraPosition cameraPosition = new CameraPosition(latLng, 18.0f, 0, 0);
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    /**
     * 获取地图截图
     */
    private void getMapScreenShot() {
        if (aMap != null) {
            // The result arrives later through onMapScreenShot(Bitmap, int).
            aMap.getMapScreenShot(this);
        } else {
            // Without a map no callback will come, so the loading dialog opened by the caller is
            // closed here.
            dismissLoading();
            SylalinToast.toastShow("打卡人鱼圈失败");
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.share:
            shareRunning();
            break;
        case R.id.btn_left:
            ShowDialog();
            break;
        case R.id.img_eyes:
            // Each tap flips whether the map draws its text labels.
            isShowWord = !isShowWord;
            aMap.showMapText(isShowWord);
            break;
        case R.id.img_location:
            // Recentres the camera on the last recorded point at zoom 18.
            moveVisiableArea();
            break;
        default:
            break;
        }

    }

    private void shareRunning() {
        // TYPE_DEFULT makes a successful save end in gotoShare. When getIsBill is true, the
        // screenshot starts at once. Otherwise it starts only while sharing is off (the box is
        // unchecked); with sharing on, the trip dialog opens instead.
        setType(TYPE_DEFULT);
        if (PsPushUserData.getIsBill()) {
            showLoading();
            getMapScreenShot();
        } else {
            if (isShare == NOT_SHARE) {
                showLoading();
                getMapScreenShot();
            } else {
                ShowDialog();
            }
        }
    }

    @Override
    public void onMapScreenShot(final Bitmap bitmap) {
        // 截图在带状态参数的回调中处理
    }

    @Override
    public void onMapScreenShot(final Bitmap bitmap, final int status) {
        // Only a null bitmap counts as failure; status is not checked.
        if (bitmap == null) {
            dismissLoading();
            SylalinToast.toastShow("分享失败，请重试");
        } else {
            try {
                // Every save writes the same file name, map.png, in the CacheManager directory,
                // replacing the previous screenshot.
                File file = new File(CacheManager.createDirSaveMap(), "map.png");
                mMapImgPath = file.getAbsolutePath();
                FileOutputStream out = new FileOutputStream(file);
                boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                try {
                    // The stream is flushed and closed before the upload starts, so the uploader
                    // reads a complete file.
                    out.flush();
                    out.close();
                    // The upload runs only when compress reports success.
                    if (b) {
                        uploadImg(mMapImgPath);
                    } else {
                        dismissLoading();
                        SylalinToast.toastShow("分享失败，请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void ShowDialog() {
        if (mMapDialogTrip == null) {
            mMapDialogTrip = new MapDialogTrip(this);
            mMapDialogTrip.setListener(new OnMapDialogSelecterListener() {
                @Override
                public void onMapDialogSelecter(final int value) {
                    eventProcessing(value);
                }
            });
        }
        // getIsBill is read again on every show, so the dialog's bill type follows the current
        // value.
        if (PsPushUserData.getIsBill()) {
            mMapDialogTrip.setBillType(1);
        } else {
            mMapDialogTrip.setBillType(0);
        }
        mMapDialogTrip.show();

    }

    private void dissDialog() {
        if (mMapDialogTrip != null) {
            mMapDialogTrip.dismiss();
        }
    }

    /**
     * 获取type
     */
    private int getType() {
        return mType;
    }

    /**
     * 设置type
     */
    private void setType(final int type) {
        mType = type;
    }

    /**
     * 前往品牌
     */
    private void gotoBrand() {
        ChangeLoftTabEvent event = new ChangeLoftTabEvent();
        // Posts a ChangeLoftTabEvent with type 3 to any EventBus subscribers, then marks the exit
        // and clears the service data; the caller finishes the activity afterwards.
        event.setType(3);
        EventBus.getDefault().post(event);
        listenNormalExit(1);
        MapLocationService.clearMapLocationServersData();
    }

    /**
     * 前往蜂蜜
     */
    private void gotoHoney() {
        ChangeLoftTabEvent event = new ChangeLoftTabEvent();
        // Same steps as gotoBrand, but with tab type 0.
        event.setType(0);
        EventBus.getDefault().post(event);
        listenNormalExit(1);
        MapLocationService.clearMapLocationServersData();
    }

    /**
     * 保存跑步数据到服务器
     */
    private void saveRunningDataToSV(final int type) {
        // Stores the share flag that combinationParameters will send, then starts the chain. mType
        // must already be set, because it is read only after the final upload.
        isShare = type;
        showLoading();
        getMapScreenShot();
    }

    /**
     * 对弹窗选择事件进行处理
     * 
     * @param value 弹窗中选择的项
     */
    private void eventProcessing(final int value) {
        // Dialog choices: 1 saves and exits; 2 clears the data and exits without saving; 3
        // cancels; 4 and 5 save and then run gotoHoney or gotoBrand; 6 turns sharing off and
        // cancels. The dialog is dismissed after every value, including unknown ones.
        switch (value) {
        case 1:
            setType(TYPE_EXIT_AND_SAVE);
            saveRunningDataToSV(NOT_SHARE);
            break;
        case 2:
            setType(DIRECT_EXIT);
            listenNormalExit(1);
            MapLocationService.clearMapLocationServersData();
            finish();
            break;
        case 3:
            setType(TYPE_CANCLE);
            break;
        case 4:
            setType(TYPE_HONEY);
            saveRunningDataToSV(NOT_SHARE);
            break;
        case 5:
            setType(TYPE_BRAND);
            saveRunningDataToSV(NOT_SHARE);
            break;
        case 6:
            // setChecked(false) fires onCheckedChanged, which sets isShare to NOT_SHARE.
            mCbShare.setChecked(false);
            setType(TYPE_CANCLE);
            break;
        default:
            break;
        }
        dissDialog();
    }

    /**
     * 上传图片
     */
    private void uploadImg(String path) {
        UploadManager.uploadCertificateImage(path, new RequestListener() {

            @Override
            public void onResult(int code, Object data) {
                // On success, the uploaded image's URL from getShow is passed to sendDataToSVS. On
                // failure the chain stops, and the loading dialog is closed here.
                if (code == 0) {
                    UploadingImageRequest.UploadingImageContents contents = (UploadingImageRequest.UploadingImageContents) data;
                    String url = contents.getShow();
                    sendDataToSVS(url);
                } else {
                    SylalinToast.toastShow("上传跑步数据失败");
                    dismissLoading();

                }
            }
        });
    }

    /**
     * 检测运动模式
     * 
     * @return 运动模式 1为普通 2为计时 3为距离
     */
    private int checkSportMode() {
        // Missing extras or an unrecognised mode string leave mode 1; an absent key reads as
        // "common_mode".
        int type = 1;
        String sport_mode = "";
        if (getIntent().getExtras() != null) {
            sport_mode = getIntent().getExtras().getString(MapSportModeActivity.SPORT_MODE,
                    "common_mode");
            if (MapSportModeActivity.COMMON_MODE.equals(sport_mode)) {
                type = 1;
            } else if (MapSportModeActivity.TIMING_MODE.equals(sport_mode)) {
                type = 2;
            } else if (MapSportModeActivity.DISTANCE_MODE.equals(sport_mode)) {
                type = 3;
            }
        }
        return type;
    }

    /**
     * 运动模式对应的设定值
     * 
     * @return 普通模式为0，其余为传入的设定值
     */
    private float checkTimingValue() {
        float type = 0.0f;
        if (getIntent().getExtras() != null) {
            // Mode 1 always sends 0. Modes 2 and 3 send this float extra, which is 0 when absent.
            float timing_value = getIntent().getExtras().getFloat(MapSportModeActivity.TIMING_VALUE, 0.0f);
            switch (checkSportMode()) {
            case 1:
                type = 0.0f;
                break;
            case 2:
                type = timing_value;
                break;
            case 3:
                type = timing_value;
                break;
            default:
                break;
            }
        }
        return type;
    }

    /**
     * 上传跑步数据
     */
    private void sendDataToSVS(String url) {

        // On success, data is cast to the Integer message id passed to
        // afterUploadDataSuccessfully, which may finish the activity. The loading dialog is closed
        // after either outcome.
        DakaManager.setRunDakaDetail(combinationParameters(url, isShare), 1,
                new RequestListener() {

                    @Override
                    public void onResult(int code, Object data) {
                        if (code == 0) {
                            afterUploadDataSuccessfully((Integer) data);
                            sendEventBus();
                            SylalinToast.toastShow("上传跑步数据成功");
                        } else {
                            SylalinToast.toastShow("上传跑步数据失败");
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * 通知刷新用户详情
     */
    private void sendEventBus() {
        RefreshUserDetailEvent event = new RefreshUserDetailEvent();
        EventBus.getDefault().post(event);
    }

    private void afterUploadDataSuccessfully(int msgid) {
        // Runs the action chosen before the chain started. TYPE_CANCLE keeps the screen open with
        // the record saved. DIRECT_EXIT has nothing left to do, and any other type (TYPE_DEFULT)
        // opens the share screen with the message id.
        switch (getType()) {
        case TYPE_CANCLE:
            // 什么也不做
            break;
        case TYPE_HONEY:
            gotoHoney();
            finish();
            SylalinToast.toastShow("数据上传成功");
            break;
        case TYPE_BRAND:
            gotoBrand();
            finish();
            SylalinToast.toastShow("数据上传成功");
            break;
        case TYPE_EXIT_AND_SAVE:
            MapLocationService.clearMapLocationServersData();
            finish();
            break;
        case DIRECT_EXIT:
            // 已经退出，不用管
            break;
        default:
            gotoShare(msgid);
            break;
        }
    }

    /**
     * 组合参数
     * 
     * @return 组合后的参数
     */
    private MapData combinationParameters(String imgUrl, int shareType) {
        // Builds the payload from the service's current state and the intent extras. Distance and
        // calories are converted back from their display strings by DataUtils.transformatDouble.
        // Start and end coordinates are set only when at least one point exists.
        MapData sportData = new MapData();
        sportData.setModel(checkSportMode());
        sportData.setModelval(checkTimingValue());
        sportData.setCurve(MapLocationService.getCoordinateArray());
        sportData.setSpeed(MapLocationService.getPaceTime());
        sportData.setDistance(DataUtils.transformatDouble(MapLocationService.getDistance()));
        sportData.setSecond(MapLocationService.getTimeNum());
        sportData.setCalories(DataUtils.transformatDouble(MapLocationService.getBurnCal()));
        if (MapLocationService.getAllPonitList() != null && MapLocationService.getAllPonitList().size() > 0) {
            sportData.setStartLon(MapLocationService.getAllPonitList().get(0)[0]);
            sportData.setStartLat(MapLocationService.getAllPonitList().get(0)[1]);
            sportData.setEndLon(MapLocationService.getAllPonitList().get(MapLocationService.getAllPonitList().size() - 1)[0]);
            sportData.setEndLat(MapLocationService.getAllPonitList().get(MapLocationService.getAllPonitList().size() - 1)[1]);
        }
        sportData.setImgUrl(imgUrl);
        sportData.setIsShare(isShare);
        return sportData;
    }

    /**
     * 前往分享界面
     */
    private void gotoShare(int msgid) {
        // The share screen receives the local image path, the server message id and the run's
        // distance and calories, taken before the service data is cleared.
        Intent intent = new Intent(MapSportRecordActivity.this, MapSportShareActivity.class);
        intent.putExtra("img_path", mMapImgPath);
        intent.putExtra("msg_id", msgid);
        intent.putExtra("distance", MapLocationService.getDistance());
        intent.putExtra("burn_cal", MapLocationService.getBurnCal());
        startActivity(intent);
        listenNormalExit(1);
        MapLocationService.clearMapLocationServersData();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens the trip dialog instead of leaving, so leaving goes through eventProcessing.
        ShowDialog();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The checkbox is the only direct user control over isShare.
        if (isChecked) {
            isShare = SHAREING;
        } else {
            isShare = NOT_SHARE;
        }
    }

    private void listenNormalExit(int type) {
        SylalinApplication.getInstance().isNomalExit(type);
    }
}
