package com.sylalin.app.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ThirdInterfaceManager;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.runmachine.RunListActivity;
import com.sylalin.app.ui.runmachine.RunningMachineActivity;
import com.sylalin.app.ui.tab.Loft;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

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
        mHost.finishAll();
    }

    @Test
    public void treadmill_unpairedOpensPairing_pairedListsItsRunsNewestFirst() {
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
        SylalinApplication.getInstance().gotoRunMachineActivity();
        DakaApp.front(mHost, RunningMachineActivity.class).finish();

        // what the pairing scanner does with the code of treadmill TM-0001
        final AtomicReference<Object> paired = new AtomicReference<>();
        ThirdInterfaceManager.loginImstlifeRequest("TM-0001", PsPushUserData.getUser(), new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                paired.set(isSuccess);
            }
        });
        assertTrue(mHost.runUntil(() -> paired.get() != null, 10000));
        assertEquals(0, paired.get());
        PsPushUserData.setImstlifeDeviceId("TM-0001");

        SylalinApplication.getInstance().gotoRunMachineActivity();
        RunListActivity runs = DakaApp.front(mHost, RunListActivity.class);
        View first = runs.findViewById(R.id.frist_run_item);
        assertTrue(StartHost.visibleTexts(runs).toString(), mHost.runUntil(() -> first.getVisibility() == View.VISIBLE
                && DakaApp.findText(first, "4.0") != null, 10000));
        assertNotNull(DakaApp.findText(first, "265"));
    }

    @Test
    public void myPage_studentSeesTheProfileAndTimeline_coachSeesThePosts() {
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
        Intent main = new Intent(SylalinApplication.getInstance(), Loft.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Loft loft = (Loft) mHost.start(main);
        mHost.runToRest(1000, 5000);
        loft.findViewById(R.id.rl_tab05).performClick();
        View page = loft.getWindow().getDecorView();
        assertTrue(mHost.runUntil(() -> DakaApp.findText(page, "Li Lei") != null, 10000));
        assertNotNull(page.findViewById(R.id.tv_center_timer));
        mHost.finishAll();

        DakaApp.login(mHost, DakaApp.COACH, DakaApp.COACH_PWD);
        Loft coachLoft = (Loft) mHost.start(main);
        mHost.runToRest(1000, 5000);
        coachLoft.findViewById(R.id.rl_tab05).performClick();
        View coachPage = coachLoft.getWindow().getDecorView();
        assertTrue(mHost.runUntil(() -> DakaApp.findText(coachPage, "Coach Lin") != null, 10000));
        // the coach's two articles make the posts tab
        assertTrue(mHost.runUntil(() -> DakaApp.findText(coachPage, "Breakfast that keeps you full") != null, 10000));
    }
}
