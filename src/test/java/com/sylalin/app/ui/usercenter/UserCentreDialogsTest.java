/*
 * Starts the main screen, a Loft, logged in before each test and checks two of its dialogs: the
 * centre tab's menu and the back key's exit dialog. Both are found with
 * UserCentreSupport.windowWith by a view id they hold. The same lookup returning null shows that
 * they closed. tearDown finishes the host's screens before UserCentreSupport.finish.
 */
package com.sylalin.app.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.weight.WeightMachineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The dialogs the main screen opens: the centre tab's menu (a choice goes on and closes it) and
 * the exit dialog of the back key (its hint ticks the box; exit leaves for the home screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class)
public class UserCentreDialogsTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    private final StartHost mHost = new StartHost();
    private Loft mLoft;

    @Before
    public void setUp() throws Exception {
        UserCentreSupport.start();
        mLoft = UserCentreSupport.startMainScreen(mHost, "13800000003", "student123");
    }

    @After
    public void tearDown() throws Exception {
        mHost.finishAll();
        UserCentreSupport.finish();
    }

    @Test
    public void centreMenu_weighOpensTheScaleAndCloses() {
        // The third tab opens the menu, and windowWith is checked at once, with no wait.
        mLoft.findViewById(R.id.rl_tab03).performClick();
        View menu = UserCentreSupport.windowWith(mLoft, R.id.item_center_weight);
        assertTrue(menu != null);
        menu.findViewById(R.id.item_center_weight).performClick();
        // After the choice, the scale screen must come up and the menu window must be gone.
        assertTrue(mHost.runUntil(() -> mHost.front() instanceof WeightMachineActivity, 10000));
        assertNull(UserCentreSupport.windowWith(mLoft, R.id.item_center_weight));
    }

    @Test
    public void backKey_asksBeforeLeaving() {
        // onKeyDown is called directly with a back key press instead of dispatching the event
        // through the window.
        mLoft.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View exit = UserCentreSupport.windowWith(mLoft, R.id.btn_exit);
        CheckBox keep = (CheckBox) exit.findViewById(R.id.checkbox);
        assertFalse(keep.isChecked());
        // Tapping the hint text ticks the box too, not only the box itself.
        exit.findViewById(R.id.exit_text_hint).performClick();
        assertTrue(keep.isChecked());

        exit.findViewById(R.id.btn_exit).performClick();
        // Exit starts an intent with CATEGORY_HOME, and afterwards the application's status reads
        // 2.
        Intent home = shadowOf(mLoft).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(2, SylalinApplication.getInstance().getStatus());
        assertNull(UserCentreSupport.windowWith(mLoft, R.id.btn_exit));
    }
}
