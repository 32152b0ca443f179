/*
 * Runs a member's weighing through the body-fat scale that BodyFatScale installs on the app's
 * Bluetooth path. The first test goes through the weighing screen, the second straight through
 * RyfitBluetoothHelper's callbacks. A reading only counts after the scale has the member selected,
 * so every weighing waits for selectedUser to equal NUMBER before stepOn. Results are checked
 * where they land: the reading handed to the callback, the newest row in WeightFunctionRepository,
 * the server's record list fetched by records(), and the class chat's history.
 */
package com.sylalin.app.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.chatroom.GetListOfHistoryRequest;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.WeightManager;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.ui.weight.WeightMachineActivity;
import com.sylalin.app.utils.RyfitBluetoothHelper;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CusWeightDialogWidget;
import com.sylalin.app.widget.weight.CustomWeightView;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.Weight;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.device.BodyFatScale;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * Weighing on the body-fat scale: the scale stand-in answers the protocol the com.raldenex
 * library speaks, and the reading goes through the app's own body-value, BMI and health-index
 * computations to the check-in and the stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DakaScaleTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /** Li Lei, 175 cm, born 1988-03-12; the scale knows him under his user id as six hex digits. */
    private static final String NUMBER = "000004";

    private StartHost mHost;
    private BodyFatScale mScale;
    /**
     * The member's age in years, computed with the app's own DateUtils when the test runs, so the
     * body age sent to the scale matches whatever the current date gives.
     */
    private int mAge;

    @Before
    public void setUp() throws Exception {
        mHost = DakaApp.start();
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
        mScale = BodyFatScale.install(StartHost.app());
        mAge = DateUtils.getBirthday2Age("1988-03-12");
    }

    @After
    public void tearDown() {
        mHost.finishAll();
    }

    @Test
    public void weighingOnTheScale_sharedCheckInStoresTheBodyValuesAndIndex() {
        SylalinApplication.getInstance().gotoWeightMachineActivity();
        WeightMachineActivity screen = DakaApp.front(mHost, WeightMachineActivity.class);
        View root = screen.getWindow().getDecorView();
        assertTrue("the scale never got the member selected",
                mHost.runUntil(() -> NUMBER.equals(mScale.selectedUser()), 30000));
        // The condition is never true, so this simply lets 500 ms pass and the connection label
        // settles after the selection before it is read.
        mHost.runUntil(() -> false, 500);
        assertEquals(screen.getString(R.string.bluetooth_connect_success), DakaApp.text(root, R.id.tv_bluetooth_state));

        // 67.4 kg at 175 cm is BMI 22.0; with visceral fat 5 and a body age equal to the real age
        // the index is 0.2*80 + 0.3*94 + 0.5*85 = 86.7
        assertTrue(mScale.stepOn(67.4, 22.5, 55.0, 50.1, 2.9, 1600, 18.2, 5, mAge));
        assertTrue("no check-in choice after the first weighing of the day",
                mHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CusWeightDialogWidget
                        && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // The second child of the dialog's custom weight view is the shared check-in choice, whose
        // post to the class chat is checked at the end.
        Dialog choice = ShadowDialog.getLatestDialog();
        ((CustomWeightView) choice.findViewById(R.id.custom_weight_view)).getChildAt(1).performClick();

        // The newest row by weight id is polled, because the write completes some time after the
        // tap.
        assertTrue("the check-in was not stored",
                mHost.runUntil(() -> WeightFunctionRepository.getNewWeightByWeightIdDesc() != null, 10000));
        Weight stored = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        assertEquals(67.4f, stored.getWeight(), 0.001f);
        // The stored BMI keeps only the whole part, "22" for 22.01, while the helper's readings in
        // the next test carry one decimal.
        assertEquals("22", stored.getBmi());
        assertEquals("86.7", stored.getRyfitIndex());
        assertEquals("22.5", stored.getBf());
        assertEquals("1600", stored.getBmr());
        assertEquals(mAge, stored.getBodyAge().intValue());
        assertTrue(DakaApp.text(root, R.id.tv_bluetooth_state).startsWith(screen.getString(R.string.weight_success)));
        // the 体重 bar shows its four bands in colour (a shape that the bar recolours) and has room
        // for the marker under them
        ListView values = (ListView) screen.findViewById(R.id.ll_weight_subbody);
        // Only rows the ListView has laid out are its children, and the loop keeps the last row
        // named 体重 (weight).
        View bar = null;
        for (int i = 0; i < values.getChildCount(); i++) {
            if ("体重".equals(DakaApp.text(values.getChildAt(i), R.id.tv_sub_name))) {
                bar = values.getChildAt(i).findViewById(R.id.cp_progressbar);
            }
        }
        ViewGroup bands = (ViewGroup) bar.findViewById(R.id.ll_color);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, bands.getChildAt(i).getVisibility());
            assertTrue("band " + i + " has no colour", bands.getChildAt(i).getBackground() instanceof GradientDrawable);
        }
        // A positive height means the marker's seek bar was laid out with room under the bands.
        assertTrue(bar.findViewById(R.id.sb_scale).getHeight() > 0);

        // the server lists it first, the newest
        assertEquals(67.4f, ((Weight) records().getEntries().get(0)).getWeight(), 0.001f);

        // shared: the weighing is posted to the class's chat
        GetListOfHistoryRequest history = new GetListOfHistoryRequest();
        history.setData(String.valueOf(DakaApp.classId()), 0, 20);
        final AtomicReference<AmsResult> chat = new AtomicReference<>();
        // The history reply arrives later on a callback, so it goes through an AtomicReference
        // that the wait polls.
        AmsSession.execute(history, (request, code, result) -> chat.set(result));
        assertTrue(mHost.runUntil(() -> chat.get() != null, 10000));
        assertTrue(chat.get().getStringBody(), chat.get().getStringBody().contains("67.4"));
    }

    /**
     * The health index's BMI bands (full score at 20, 3 off per unit from 18 to 24, steeper below
     * and above), and a reading without body fat (no bare feet) that carries no index.
     */
    @Test
    public void healthIndex_followsTheBmiBands_andAReadingWithoutImpedanceHasNone() {
        final List<Weight> readings = new ArrayList<>();
        final AtomicReference<Integer> status = new AtomicReference<>();
        RyfitBluetoothHelper helper = RyfitBluetoothHelper.getIntance(StartHost.app());
        assertEquals(RyfitBluetoothHelper.STATUS_CONNECTING, helper.initBluetooth());
        helper.setRyfitCallBack(new RyfitBluetoothHelper.RyfitCallBack() {
            @Override
            public void callBack(Weight weight) {
                readings.add(weight);
            }

            @Override
            public void statusChange(int s) {
                status.set(s);
            }

            @Override
            public void connectRusult(boolean result) {
                // Once connected, the member is looked up on the scale, which is what makes
                // selectedUser equal NUMBER.
                if (result) {
                    RyfitBluetoothHelper.getIntance(StartHost.app()).checkUserExsit();
                }
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        });
        helper.scanLeDevice();
        // BMI 20.0, 17.0 and 25.0 at 175 cm; 0.2*80 + 0.5*85 = 58.5 plus 0.3 times 100, 89 and 83
        double[] weights = {61.25, 52.06, 76.56};
        // By the 3-per-unit rule, 18 would score 94 and 24 would score 88. So 17 at 89 and 25 at
        // 83 mean each unit beyond that range costs 5 here.
        String[] indexes = {"88.5", "85.2", "83.4"};
        for (int i = 0; i < weights.length; i++) {
            // Recording the size before the step lets the wait spot exactly one new reading, so
            // readings.get(i) is the one from this step.
            final int before = readings.size();
            assertTrue(mHost.runUntil(() -> NUMBER.equals(mScale.selectedUser()), 30000));
            assertTrue(mScale.stepOn(weights[i], 20, 55, 50, 3, 1500, 15, 5, mAge));
            assertTrue(mHost.runUntil(() -> readings.size() > before, 10000));
            assertEquals(indexes[i], readings.get(i).getRyfitIndex());
            assertEquals(RyfitBluetoothHelper.STATUS_SUCCESS, readings.get(i).getStatus());
            // Asking for the member again prepares the next step, which waits for the selection
            // before stepping on.
            helper.checkUserExsit();
        }
        assertTrue(mHost.runUntil(() -> NUMBER.equals(mScale.selectedUser()), 30000));
        // The weight alone, with every body value 0, gives the reading that carries no index.
        assertTrue(mScale.stepOn(70, 0, 0, 0, 0, 0, 0, 0, 0));
        assertTrue(mHost.runUntil(() -> readings.size() == 4, 10000));
        // Without body values the index is empty and the status is exception. BMI still follows
        // from weight: 70 / 3.0625 = 22.86, shown as 22.9.
        assertEquals("", readings.get(3).getRyfitIndex());
        assertEquals(RyfitBluetoothHelper.STATUS_EXCEPTION, readings.get(3).getStatus());
        assertEquals("22.9", readings.get(3).getBmi());
        assertFalse(mScale.received().isEmpty());
    }

    /**
     * Fetches the server's weight records and waits for the reply. The caller finding today's
     * weighing at index 0 shows the list comes newest first.
     */
    private ListEntry records() {
        final AtomicReference<Object> got = new AtomicReference<>();
        WeightManager.getRecord(new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                // isSuccess 0 is success. Any other code stores a failure text, so the instanceof
                // check below fails with the server's data in its message rather than as a bare
                // timeout.
                got.set(isSuccess == 0 ? data : "failed: " + data);
            }
        });
        assertTrue(mHost.runUntil(() -> got.get() != null, 10000));
        assertTrue(String.valueOf(got.get()), got.get() instanceof ListEntry);
        return (ListEntry) got.get();
    }
}
