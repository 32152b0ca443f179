/*
 * Drives the outdoor-run screens in Robolectric: each test starts the app host, logs a student in,
 * grants location permissions and turns on location and the GPS provider in the shadow
 * LocationManager. fix feeds one GPS position and runs the main looper so the app sees it at once,
 * and seconds moves the main looper's clock so the run timer and countdown tick. Screens are
 * reached by starting an activity from the application and taking the front one from the host. The
 * main run test reads the run's figures, ends the run through two dialogs, opens the record and
 * share screens, and asks the server for the day's runs.
 */
package com.sylalin.app.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.daka.DakaRunning;
import com.sylalin.app.map.sport.MapSportMainActivity;
import com.sylalin.app.map.sport.MapSportModeActivity;
import com.sylalin.app.map.sport.map.location.servers.MapLocationService;
import com.sylalin.app.map.sport.MapSportRecordActivity;
import com.sylalin.app.map.sport.MapSportShareActivity;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * An outdoor run: GPS positions fed to the phone's location manager give the app's distance,
 * pace, speed and calories on the run screen, and the saved run reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DakaRunTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /** One step north along a meridian, about 100 m. */
    private static final double STEP = 0.0009;

    /**
     * Starts the app and tracks its activities; finishAll closes them in tearDown.
     */
    private StartHost mHost;
    /**
     * The application's location service, whose shadow receives the simulated positions.
     */
    private LocationManager mGps;
    /**
     * Current latitude, raised by STEP for each leg of the run.
     */
    private double mLat = 39.9;

    @Before
    public void setUp() throws Exception {
        mHost = DakaApp.start();
        // Logs in before any screen opens, so the run's requests carry a signed-in user.
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
        // Granted before any activity starts, so the run screen finds location permission already
        // given.
        shadowOf(StartHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        mGps = (LocationManager) StartHost.app().getSystemService(Context.LOCATION_SERVICE);
        // Location as a whole and the GPS provider are both switched on.
        shadowOf(mGps).setLocationEnabled(true);
        shadowOf(mGps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Closes every activity the host started so that none carries over to the next test.
        mHost.finishAll();
    }

    /** The phone's GPS reports a position, accurate to this many metres. */
    private void fix(double lat, float accuracy) {
        // Longitude stays fixed, so every step runs due north along one meridian.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(116.4);
        l.setAccuracy(accuracy);
        // Both timestamps are taken now, so the app sees the position as current.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(mGps).simulateLocation(l);
        // Delivering the position is queued, and this idle runs it straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Time passes on the phone (the run's timer ticks). */
    private static void seconds(int s) {
        // idleFor moves the main looper's clock on and runs every task due in that span, timer
        // ticks included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void modeScreen_aDistanceTargetIsShownOnTheRunScreen() {
        Intent intent = new Intent(SylalinApplication.getInstance(), MapSportMainActivity.class);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SylalinApplication.getInstance().startActivity(intent);
        MapSportMainActivity run = DakaApp.front(mHost, MapSportMainActivity.class);
        run.findViewById(R.id.sport_mode).performClick();
        MapSportModeActivity mode = DakaApp.front(mHost, MapSportModeActivity.class);
        // The third choice is the distance mode whose 5.0 km target the run screen shows.
        mode.findViewById(R.id.checkbox_3).performClick();
        mode.findViewById(R.id.tv_confirm).performClick();
        assertTrue(mode.isFinishing());
        // The run screen must be back in front within 5000 ms after the mode screen finishes.
        assertTrue(mHost.runUntil(() -> mHost.front() == run, 5000));
        assertEquals("模式：距离跑步5.0km", DakaApp.text(run.getWindow().getDecorView(), R.id.tv_sport_mpde));
        assertEquals(MapSportModeActivity.DISTANCE_MODE, MapLocationService.getTimingMode());
        // The timing mode is held by the service past this test, so it is put back to the common
        // mode.
        MapLocationService.setTiming(MapSportModeActivity.COMMON_MODE, -1);
    }

    @Test
    public void run_aCountdownCancelledWithBackDoesNotStartTheRun() {
        Intent intent = new Intent(SylalinApplication.getInstance(), MapSportMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SylalinApplication.getInstance().startActivity(intent);
        MapSportMainActivity run = DakaApp.front(mHost, MapSportMainActivity.class);
        seconds(3);
        fix(mLat, 5);
        // The start button opens the countdown dialog; back cancels it.
        run.findViewById(R.id.continue_btn).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        // Ten seconds go well past the countdown, yet the button still shows its start label.
        seconds(10);
        assertEquals("开始", DakaApp.text(run.getWindow().getDecorView(), R.id.continue_btn));
    }

    @Test
    public void run_fedPositionsGiveDistancePaceSpeedAndCalories_andTheSavedRunReachesTheServerAndItsShareScreen() {
        Intent intent = new Intent(SylalinApplication.getInstance(), MapSportMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SylalinApplication.getInstance().startActivity(intent);
        MapSportMainActivity run = DakaApp.front(mHost, MapSportMainActivity.class);
        View screen = run.getWindow().getDecorView();
        seconds(3);
        fix(mLat, 5);

        screen.findViewById(R.id.continue_btn).performClick();
        // The countdown has ended once the button shows its pause label, within 15000 ms.
        assertTrue("the countdown did not end", mHost.runUntil(() -> "暂停".equals(DakaApp.text(screen, R.id.continue_btn)), 15000));
        // the timer runs from its first tick on
        seconds(2);
        fix(mLat, 5);
        // Ten legs of 30 s and one STEP each, at 8 m accuracy: 300 s of running on top of the 2 s
        // above, so the shown time lands from 300 up to 305 s.
        for (int i = 0; i < 10; i++) {
            seconds(30);
            mLat += STEP;
            fix(mLat, 8);
        }
        String[] hms = DakaApp.text(screen, R.id.sport_time).split(":");
        // A time such as "00:05:02" gives 0 × 3600 + 5 × 60 + 2 = 302 s.
        int elapsed = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        assertTrue("run time " + elapsed, elapsed >= 300 && elapsed < 306);
        // 10 x 100.1 m; 85 kg x 1.0008 km x 1.036 = 88.1 kcal
        double km = 10 * Math.toRadians(STEP) * 6371.0088;
        assertEquals("1.00", DakaApp.text(screen, R.id.sport_distance));
        assertEquals("88.1", DakaApp.text(screen, R.id.cal));
        // Pace is seconds per km: 302 s over 1.0008 km gives about 301.8 s.
        assertEquals(StringUtils.transferToTime(elapsed / km), DakaApp.text(screen, R.id.pace_speed));
        // Speed in km/h is metres per second times 3.6: 1000.8 m over 302 s is 3.314 m/s, or 11.93
        // km/h.
        assertEquals(String.format(Locale.US, "%.2f", km * 1000 / elapsed * 3.6), DakaApp.text(screen, R.id.hour_km));

        // a jump of about 1 km with a poor signal is not counted
        seconds(2);
        // The jump is ten STEPs, about 1 km, reported at 120 m accuracy.
        fix(mLat + 10 * STEP, 120);
        assertEquals("1.00", DakaApp.text(screen, R.id.sport_distance));

        // The end button opens a confirm dialog; its ok leads to a second dialog.
        screen.findViewById(R.id.ent_btn).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        end.findViewById(R.id.ok_btn).performClick();
        // The second dialog is the first one that differs from the confirm dialog and is showing.
        assertTrue(mHost.runUntil(() -> ShadowDialog.getLatestDialog() != end && ShadowDialog.getLatestDialog().isShowing(),
                5000));
        // Its ok opens the record screen with the saved run.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        MapSportRecordActivity record = DakaApp.front(mHost, MapSportRecordActivity.class);
        View result = record.getWindow().getDecorView();
        assertEquals("1.00", DakaApp.text(result, R.id.sport_distance));
        ((android.widget.CheckBox) result.findViewById(R.id.ch_view)).setChecked(false);
        result.findViewById(R.id.share).performClick();
        ViewGroup pages = DakaApp.front(mHost, MapSportShareActivity.class).findViewById(R.id.img_share);
        // page 0: the route picture without the figures; page 1: the run's figures
        View page0 = pages.getChildAt(0);
        assertEquals(View.GONE, page0.findViewById(R.id.center_layout).getVisibility());
        assertTrue("page 0 is blank", page0.isShown() && page0.findViewById(R.id.img_big).isShown());
        // The second page carries the run's distance and calories.
        assertEquals("1.00", DakaApp.text(pages.getChildAt(1), R.id.distance));
        assertEquals("88.1", DakaApp.text(pages.getChildAt(1), R.id.burn_cal));

        final AtomicReference<Object> runs = new AtomicReference<>();
        // Asks the server for today's runs of the signed-in user.
        DakaManager.getRunDakaDetail(PsPushUserData.getUserId(), DateUtils.getCurrentDate(), new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                runs.set(data);
            }
        });
        assertTrue(mHost.runUntil(() -> runs.get() != null, 10000));
        @SuppressWarnings("unchecked")
        List<DakaRunning> list = (List<DakaRunning>) runs.get();
        // Exactly one run was saved, with the 1.00 km the screen showed.
        assertEquals(1, list.size());
        assertEquals(1.0, Double.parseDouble(list.get(0).getDistance()), 0.001);
    }

    @Test
    public void shareScreen_aShareKeepsThePickedPhotoAndTheStatusButton() throws Exception {
        // A 40 × 30 PNG in the cache directory serves as both the route picture and the photo
        // picked from the album.
        File png = new File(StartHost.app().getCacheDir(), "run.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(SylalinApplication.getInstance(), MapSportShareActivity.class);
        // The share screen reads the picture path and the distance from these extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("img_path", png.getPath()).putExtra("distance", "1.00");
        SylalinApplication.getInstance().startActivity(intent);
        MapSportShareActivity share = DakaApp.front(mHost, MapSportShareActivity.class);
        ViewGroup pages = share.findViewById(R.id.img_share);
        View page0 = pages.getChildAt(0);
        // The camera button opens the album screen; its result names the picked image through this
        // extra.
        share.findViewById(R.id.map_camera).performClick();
        Activity album = DakaApp.front(mHost, SelectPhotoActivity.class);
        album.setResult(Activity.RESULT_OK, new Intent().putExtra("com.sylalin.app.intent.extra.multialbum.imagepath", png.getPath()));
        album.finish();
        // The status button appears once the picked photo has come back to the share screen.
        assertTrue(mHost.runUntil(() -> share.findViewById(R.id.status_btn).isShown(), 5000));
        share.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_type);
        // The first share row is built through the adapter outside the list and its inner layout
        // is clicked.
        ways.getAdapter().getView(0, null, ways).findViewById(R.id.ll_share).performClick(); // WeChat
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.findViewById(R.id.status_btn).isShown());
        // Page 0 is still the same view after the share, so it was not rebuilt.
        assertSame(page0, pages.getChildAt(0));
    }

}
