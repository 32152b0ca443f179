/*
 * Drives the app's treadmill pairing and run list, and the main screen's personal tab for a
 * student and then a coach, through real activities on a Robolectric host. Each test gets a fresh
 * host in setUp, and tearDown closes every activity before the shared end-of-test rule runs. Every
 * wait goes through runUntil. Its result, which each test asserts, says whether the condition came
 * true within the given milliseconds, so a slow or missing server reply fails an assertion instead
 * of hanging.
 */
package com.sylalin.app.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.activity.MipCaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.runmachine.RunListActivity;
import com.sylalin.app.ui.runmachine.RunningMachineActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.utils.system.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.device.QrCamera;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/** The treadmill runs, and "my page" (tab 4 of the main screen) for a student and a coach. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DakaPagesTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    private StartHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = DakaApp.start();
    }

    @After
    public void tearDown() {
        // Closing every activity here keeps one test's screens from being found as the front
        // screen by the next test.
        mHost.finishAll();
    }

    @Test
    @Config(shadows = QrCamera.class)
    public void treadmill_scanningAKnownTreadmillPairsIt_andItsRunsAreListedNewestFirst() {
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
        SylalinApplication.getInstance().gotoRunMachineActivity();
        RunningMachineActivity pairing = DakaApp.front(mHost, RunningMachineActivity.class);

        // a code that is no treadmill's: the host's refusal is shown, and the user stays unpaired
        QrCamera.show("TM-0002");
        // A refused code sends the scanner back to the pairing screen, which is why the wait below
        // checks that pairing is in front again before reading the toast.
        scan(pairing);
        assertTrue(mHost.runUntil(() -> pairing == mHost.front(), 10000));
        assertEquals("No treadmill has this code", ShadowToast.getTextOfLatestToast());
        // The stored device id staying empty shows that the refused code was never saved as the
        // member's treadmill.
        assertEquals("", PsPushUserData.getImstlifeDeviceId());

        QrCamera.show("TM-0001");
        scan(pairing);
        RunListActivity runs = DakaApp.front(mHost, RunListActivity.class);
        assertEquals("TM-0001", PsPushUserData.getImstlifeDeviceId());
        View first = runs.findViewById(R.id.frist_run_item);
        // The row fills in after a server reply, so the wait needs both the row shown and its
        // distance text. On timeout the message lists every visible text on the screen.
        assertTrue(StartHost.visibleTexts(runs).toString(), mHost.runUntil(() -> first.getVisibility() == View.VISIBLE
                && DakaApp.findText(first, "4.0") != null, 10000));
        assertNotNull(DakaApp.findText(first, "265"));
        // 4 km in 30 min
        assertNotNull(DakaApp.findText(first, "07:30 min/km"));

        // a pull up for older runs keeps the runs shown, the newest on top
        PullToRefreshScrollView list = runs.findViewById(R.id.ptf_list);
        // The gesture ends 600 px above the list's middle, far enough for the view to take it as a
        // pull for older runs and start refreshing.
        pullUp(list);
        assertTrue(mHost.runUntil(() -> !list.isRefreshing(), 10000));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The same first row still holding 4.0 after the refresh shows that the newest run stays
        // on top.
        assertNotNull(DakaApp.findText(first, "4.0"));
    }

    /** Drags a pull-to-refresh view up from its middle, past its trigger, and lets go. */
    private static void pullUp(View view) {
        // All events share the down time t. Each MOVE comes 10 ms and 60 px above the one before,
        // so ten moves carry the finger from the middle to 600 px above it over 100 ms, and the UP
        // at t+120 lifts it there.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /**
     * Taps scan on the pairing screen, then makes the scan screen's preview surface as the window system would
     * (Robolectric's SurfaceView never makes one).
     */
    private void scan(RunningMachineActivity pairing) {
        pairing.findViewById(R.id.iv_scan_machine).performClick();
        MipCaptureActivity scanner = DakaApp.front(mHost, MipCaptureActivity.class);
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // A copy of the callback list is iterated, so a callback that adds or removes callbacks
        // inside surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void myPage_studentSeesTheProfileAndTimeline_coachSeesThePosts() {
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
        // The application context starts the main screen here, not an activity, hence NEW_TASK.
        Intent main = new Intent(SylalinApplication.getInstance(), Loft.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Loft loft = (Loft) mHost.start(main);
        mHost.runToRest(1000, 5000);
        loft.findViewById(R.id.rl_tab05).performClick();
        View page = loft.getWindow().getDecorView();
        assertTrue(mHost.runUntil(() -> DakaApp.findText(page, "Li Lei") != null, 10000));
        assertNotNull(page.findViewById(R.id.tv_center_timer));
        // The student's screens are closed before the coach logs in, so the coach's main screen is
        // a new activity built for the new member from the same intent.
        mHost.finishAll();

        DakaApp.login(mHost, DakaApp.COACH, DakaApp.COACH_PWD);
        Loft coachLoft = (Loft) mHost.start(main);
        mHost.runToRest(1000, 5000);
        coachLoft.findViewById(R.id.rl_tab05).performClick();
        View coachPage = coachLoft.getWindow().getDecorView();
        // the coach page's title: its profile has come in
        assertTrue(mHost.runUntil(() -> coachPage.findViewById(R.id.tabUserName) != null
                && DakaApp.findText(coachPage.findViewById(R.id.tabUserName), "Coach Lin") != null, 10000));
        // the coach's two articles make the posts tab, each shown by its intro
        assertTrue(mHost.runUntil(() -> DakaApp.findText(coachPage, "Protein first.") != null, 10000));
        // the 动态 | 近期开班 strip is shown, and 近期开班 opens the recent classes: the ended class with its start date
        assertTrue(coachPage.findViewById(R.id.llFragment).isShown());
        DakaApp.findText(coachPage, "近期开班").performClick();
        // The expected label is built from a fixed timestamp with the app's own date formatter, so
        // it matches whatever format the class list prints.
        String started = "开班时间:" + DateUtils.getCurrentDate(1790827200000L);
        assertTrue(mHost.runUntil(() -> DakaApp.findText(coachPage, started) != null, 10000));
    }
}
