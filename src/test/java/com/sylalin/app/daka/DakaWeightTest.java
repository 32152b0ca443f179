/*
 * Tests the weight flows of the app under Robolectric, logged in as the student. enterByHand opens
 * the manual-entry ruler from the scale screen, moves it with drag by a tick count computed from
 * the value it first shows, and confirms. Each test counts the local stored weighings and the
 * server's records (through records) before acting, then compares the counts after the flow runs.
 * The tests cover the BMI and private check-in of a manual weight, the rejection of a zero weight,
 * the weight curve, the day list's delete (online and offline), the health report, the coach's
 * view of a member's curve, and the weight broadcast receiver's export flag.
 */
package com.sylalin.app.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.WeightManager;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.weight.HealthReportData;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.server.MessagePingService;
import com.sylalin.app.ui.account.UserDetailActivity;
import com.sylalin.app.ui.account.UserGraphicActivity;
import com.sylalin.app.ui.weight.HealthReportActivity;
import com.sylalin.app.ui.weight.ShareTiZhongActivity;
import com.sylalin.app.ui.weight.WeightGraphicActivity;
import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.app.ui.weight.WeightListAvtivity;
import com.sylalin.app.ui.weight.WeightMachineActivity;
import com.sylalin.app.ui.weight.WeightManuallyWeightActivity;
import com.sylalin.app.widget.CusWeightDialogWidget;
import com.sylalin.app.widget.weight.CustomWeightView;
import com.sylalin.app.widget.weight.ItemHealthReportView;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.User;
import database.Weight;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * A weight typed in by hand on the scale screen (no scale near), its BMI, the day's list with
 * delete, and the health report of the newest weighing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DakaWeightTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * Host that runs the app's main loop, created anew for each test.
     */
    private StartHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = DakaApp.start();
        // The BMI figures the tests expect come from this account's height.
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
    }

    @After
    public void tearDown() {
        // Closes the activities the test opened, so the next test starts without them.
        mHost.finishAll();
    }

    /** Types a weight on the ruler, in kilograms, and gives the result back to the scale screen. */
    private void enterByHand(WeightMachineActivity scale, float kg) {
        // Opens the ruler screen. The ruler then starts at a value of its own, read back just
        // below.
        scale.findViewById(R.id.manually_weight_btn).performClick();
        WeightManuallyWeightActivity ruler = DakaApp.front(mHost, WeightManuallyWeightActivity.class);
        float shown = Float.parseFloat(DakaApp.text(ruler.findViewById(android.R.id.content), R.id.weight_manually_size));
        // Each tick is 0.1 kg, so the difference in kilograms times ten gives the number of ticks.
        // For example, going from a shown 60.0 to 70.0 gives round(100.0) = 100 ticks, and going
        // to 0 gives a negative count, which drags the other way.
        drag(ruler.findViewById(R.id.weight_size), Math.round((kg - shown) * 10));
        // String.valueOf on a float gives text such as "70.0" or "80.2", so this also checks how
        // the ruler formats its value.
        assertEquals(String.valueOf(kg), DakaApp.text(ruler.findViewById(android.R.id.content), R.id.weight_manually_size));
        ruler.findViewById(R.id.btn_finished).performClick();
        // The finished button closes the ruler at once. The result then goes back to the scale
        // screen.
        assertTrue(ruler.isFinishing());
        // Waits until the ruler has left the front, so the scale screen's handling of the result
        // can run.
        assertTrue(mHost.runUntil(() -> !(mHost.front() instanceof WeightManuallyWeightActivity), 5000));
    }

    /** Drags the ruler by this many ticks (0.1 kg each) to the right of the centre line. */
    private static void drag(View wheel, int ticks) {
        // One tick is 10 dp. At this configuration's xhdpi density of 2.0, that is 20 px.
        float step = 10 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // The start point is far to the right, so even long drags keep the x positions positive.
        float x = 100000;
        // The drag begins with a down event. Each move, and the final up, reuses the same
        // gesture's down time.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 0; i < Math.abs(ticks); i++) {
            // For a positive tick count, the finger moves left by one tick width per step. For a
            // negative count, it moves right.
            x -= Math.signum(ticks) * step;
            // Events are one second apart, which keeps the drag slow.
            t += 1000;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        t += 1000;
        // The up event ends the gesture at the last position, so the ruler settles on the final
        // tick.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void manualWeight_showsItsBmi_isCheckedInPrivately_aZeroIsIgnored_andTheCurveDrawsIt() {
        SylalinApplication.getInstance().gotoWeightMachineActivity();
        WeightMachineActivity scale = DakaApp.front(mHost, WeightMachineActivity.class);
        // The count of stored weighings before the test. Later checks are relative to it because
        // the account may already hold weighings.
        int local = WeightFunctionRepository.getWeightsOrderByWeightId().size();
        // The server's record count, fetched through records, which fails the test if the request
        // fails.
        int onServer = records().getEntries().size();
        enterByHand(scale, 70.0f);

        // A confirmed manual weight raises a choice dialog. The test waits for that dialog's type
        // before touching it.
        assertTrue(mHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CusWeightDialogWidget, 5000));
        Dialog choice = ShadowDialog.getLatestDialog();
        ((CustomWeightView) choice.findViewById(R.id.custom_weight_view)).getChildAt(0).performClick();
        // The weighing is saved only after the dialog's first option is chosen, so the local count
        // rises by exactly one.
        assertTrue(mHost.runUntil(() -> WeightFunctionRepository.getWeightsOrderByWeightId().size() == local + 1, 10000));
        Weight stored = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        assertEquals(70.0f, stored.getWeight(), 0.001f);
        // 70 kg at 175 cm
        assertEquals("22.9", stored.getBmi());
        // the page of BMI and bone shows it
        assertNotNull(DakaApp.findText(scale.getWindow().getDecorView(), "22.9"));
        // The same weighing also reached the server, adding one record there.
        assertEquals(onServer + 1, records().getEntries().size());

        // A zero weight goes through the same ruler path.
        enterByHand(scale, 0f);
        // The condition is never true, so this just runs the loop for 2 s to give any save a
        // chance to happen before the unchanged counts are checked.
        mHost.runUntil(() -> false, 2000);
        assertEquals(local + 1, WeightFunctionRepository.getWeightsOrderByWeightId().size());
        assertEquals(onServer + 1, records().getEntries().size());
        // the weight curve now draws this month from the stored weighings instead of the sample
        SylalinApplication.getInstance().gotoWeightGraphicActivity();
        WeightGraphicActivity curve = DakaApp.front(mHost, WeightGraphicActivity.class);
        // The curve's title is compared with the first seven characters of the current date, the
        // month it opens on.
        assertEquals(WeightUtils.getCurrentDate().substring(0, 7), DakaApp.text(curve.getWindow().getDecorView(),
                R.id.tv_weight_graphic_time));
        // With a stored weighing this month, the sample chart is hidden.
        assertEquals(View.GONE, curve.findViewById(R.id.ll_graphic_sample).getVisibility());
        // from this week, the previous week stays a week view, which offers "back to now"
        curve.findViewById(R.id.tv_back_to_now).performClick();
        // After returning to now, stepping back one week still leaves the back-to-now control
        // visible.
        curve.findViewById(R.id.btn_preview_week).performClick();
        assertEquals(View.VISIBLE, curve.findViewById(R.id.tv_back_to_now).getVisibility());
    }

    @Test
    public void dayList_deletesAWeighingHereAndOnTheServer_andTheReportExplainsTheNewest() {
        SylalinApplication.getInstance().gotoWeightMachineActivity();
        WeightMachineActivity scale = DakaApp.front(mHost, WeightMachineActivity.class);
        int local = WeightFunctionRepository.getWeightsOrderByWeightId().size();
        int onServer = records().getEntries().size();
        // The first of two weighings on the same day. It goes through the choice dialog like the
        // one above.
        enterByHand(scale, 80.2f);
        assertTrue(mHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CusWeightDialogWidget, 5000));
        ((CustomWeightView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_weight_view)).getChildAt(0)
                .performClick();
        assertTrue(mHost.runUntil(() -> WeightFunctionRepository.getWeightsOrderByWeightId().size() == local + 1, 10000));
        // The second, lower weighing is followed by no dialog choice here, yet the local count
        // must reach two more than at the start.
        enterByHand(scale, 79.6f);
        assertTrue(mHost.runUntil(() -> WeightFunctionRepository.getWeightsOrderByWeightId().size() == local + 2, 10000));
        // a new low: the share screen of the weight lost opens
        ShareTiZhongActivity share = DakaApp.front(mHost, ShareTiZhongActivity.class);
        android.support.v4.view.ViewPager pages = share.findViewById(R.id.viewpager);
        // the server's share backgrounds make the pages, as the member has no photo-wall photo
        assertTrue(mHost.runUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0, 10000));
        // Closes the share screen, so the scale screen is in front again for the report button.
        share.finish();

        scale.findViewById(R.id.btnReport).performClick();
        HealthReportActivity report = DakaApp.front(mHost, HealthReportActivity.class);
        ListView groups = (ListView) report.findViewById(R.id.lv_health_report);
        // The report has five groups. The weight is in the first group and the BMI group comes
        // last, at index 4.
        assertEquals(5, groups.getAdapter().getCount());
        // the first group shows the weight; 79.6 kg at 175 cm is BMI 26, in the last group
        assertTrue(mHost.runUntil(() -> groups.getChildCount() > 0, 5000));
        assertTrue(groups.getChildAt(0) instanceof ItemHealthReportView);
        assertNotNull(DakaApp.findText(groups.getChildAt(0), "79.6"));
        // 79.6 divided by 3.0625 is 25.99, which the report shows rounded to the whole number
        // "26".
        assertEquals("26", ((HealthReportData) groups.getItemAtPosition(4)).getSubBodyDatas().get(0).getSubBodyValue());
        report.finish();

        Weight newest = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        Intent open = new Intent(SylalinApplication.getInstance(), WeightListAvtivity.class);
        // The list screen is opened on the day of the newest weighing, passed as a serialized
        // extra under this key.
        open.putExtra("renyuxian.intent.extra.data.weight.bodydata", newest);
        WeightListAvtivity list = (WeightListAvtivity) mHost.start(open);
        ListView rows = (ListView) list.findViewById(R.id.lv_weight_list);
        // Both of today's weighings are listed.
        assertTrue(mHost.runUntil(() -> rows.getAdapter().getCount() == 2, 5000));
        assertEquals(onServer + 2, records().getEntries().size());
        // getView builds a fresh row view for position 0 that is not attached to the list. Its
        // clicks still call the adapter's handlers.
        View first = rows.getAdapter().getView(0, null, rows);
        // A long press shows the gray delete overlay on that row.
        first.findViewById(R.id.rl_subdata_layout).performLongClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_gray_layout).getVisibility());
        first.findViewById(R.id.img_del).performClick();
        // The deletion succeeds on both sides: the list, the local store and the server each lose
        // one entry.
        assertTrue(mHost.runUntil(() -> rows.getAdapter().getCount() == 1, 10000));
        assertEquals(local + 1, WeightFunctionRepository.getWeightsOrderByWeightId().size());
        assertEquals(onServer + 1, records().getEntries().size());
        // offline the delete fails, and the weighing stays in the list and here
        String server = AmsSession.getServer();
        // The session's server is pointed at a local port where the connection cannot be made, so
        // the delete request fails.
        AmsSession.setServer("http://127.0.0.1:1");
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_del).performClick();
        // Runs the loop for 2 s so the failed request has time to report back.
        mHost.runUntil(() -> false, 2000);
        // The real server is restored before the assertions, so a failed assertion doesn't leave
        // the session pointing at the unreachable address.
        AmsSession.setServer(server);
        assertEquals(1, rows.getAdapter().getCount());
        // The failed delete must leave the adapter and the local store unchanged.
        assertEquals(local + 1, WeightFunctionRepository.getWeightsOrderByWeightId().size());
    }

    @Test
    public void coachOpensTheMembersWeightCurveFromTheMembersPage() {
        Weight reading = new Weight();
        reading.setWeight(81.3f);
        // The time is today's date plus a morning clock time, so the record falls in this week's
        // chart.
        reading.setTime(WeightUtils.getCurrentDate() + " 07:10:00");
        final AtomicReference<Object> added = new AtomicReference<>();
        // The callback stores the status code. records() treats 0 as success, and the test asserts
        // 0 for this add.
        WeightManager.addRecord(WeightUtils.getBodyJson(reading), (isSuccess, data) -> added.set(isSuccess));
        assertTrue(mHost.runUntil(() -> added.get() != null, 10000));
        assertEquals(0, added.get());
        // The member's user is captured before the coach logs in, because the login replaces the
        // current user.
        User member = PsPushUserData.getUser();

        DakaApp.login(mHost, DakaApp.COACH, DakaApp.COACH_PWD);
        SylalinApplication.getInstance().gotoUserDetail(member);
        UserDetailActivity page = DakaApp.front(mHost, UserDetailActivity.class);
        // This arrow on the member's page opens the member's weight curve.
        page.findViewById(R.id.iv_direction_view).performClick();
        UserGraphicActivity curve = DakaApp.front(mHost, UserGraphicActivity.class);
        ViewGroup chart = (ViewGroup) curve.findViewById(R.id.vp_graphic);
        // the member's weighing of today makes this week's chart
        assertTrue(mHost.runUntil(() -> chart.getChildCount() > 0, 10000));
        // The title must be the formatted span of the week that contains today.
        assertEquals(WeightUtils.getGraphicTime(WeightUtils.getWeekDate(WeightUtils.getCurrentDate())),
                DakaApp.text(curve.getWindow().getDecorView(), R.id.tv_weight_graphic_time));
        // the previous week stays a week view, which offers "back to now"
        curve.findViewById(R.id.btn_preview_week).performClick();
        assertEquals(View.VISIBLE, curve.findViewById(R.id.tv_back_to_now).getVisibility());
    }

    @Test
    public void messageService_takesTheWeightCheckInBroadcastOnlyFromThisApp() {
        // Creating the service registers its receivers with the application.
        ServiceController<MessagePingService> service = Robolectric.buildService(MessagePingService.class).create();
        // Finds the registered receiver whose filter has the weight check-in action. If none is
        // registered, get() throws and the test fails.
        ShadowApplication.Wrapper receiver = shadowOf(SylalinApplication.getInstance()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(com.sylalin.app.model.Intent.ACTION_SEND_WEIGHT_DAKA_MSG)).findFirst().get();
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps cannot reach this receiver.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags);
        // Destroys the service so its receivers don't outlive the test.
        service.destroy();
    }

    /**
     * Fetches the server's weight records and waits up to 10 s for the answer. Any non-zero status
     * fails the test, with the returned data in the message.
     */
    private ListEntry records() {
        final AtomicReference<Object> got = new AtomicReference<>();
        WeightManager.getRecord(new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                // On failure a string is stored instead of the data, so the instanceof check below
                // fails and prints it.
                got.set(isSuccess == 0 ? data : "failed: " + data);
            }
        });
        assertTrue(mHost.runUntil(() -> got.get() != null, 10000));
        assertTrue(String.valueOf(got.get()), got.get() instanceof ListEntry);
        return (ListEntry) got.get();
    }
}
