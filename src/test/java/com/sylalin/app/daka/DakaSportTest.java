/*
 * Drives the sport check-in flows of the app under Robolectric, logged in as a student after a
 * start-up request has loaded the system's sport list. The helpers openSports, tab and
 * recordRunning open the sport screen the way the centre menu does, find its tab fragments by tag,
 * and commit one 30-minute running record. The tests then check that record on the check-in screen
 * for the student and for the coach, check its card in the class chat room before and after
 * reopening, create a sport of the user's own, and switch tabs after the screen is recreated.
 * Every test waits with mHost.runUntil, because server answers and UI updates arrive on the main
 * loop that the host runs.
 */
package com.sylalin.app.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnefen.app.utanim.socket.SocketConnectionManager;
import com.ixnefen.app.utanim.utils.ConnectionConstants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.daka.display.fragment.sport.AddSportRecordActivity;
import com.sylalin.app.daka.display.fragment.sport.AerobicExerciseActivity;
import com.sylalin.app.daka.display.fragment.sport.CreateSportActivity;
import com.sylalin.app.daka.display.fragment.sport.fragment.TabAllSportFragment;
import com.sylalin.app.daka.display.fragment.sport.fragment.TabCommentSportFragment;
import com.sylalin.app.daka.display.fragment.sport.fragment.TabMySportFragment;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.chat.ChatRoomActivity;
import com.sylalin.app.ui.daka.SignActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.widget.daka.ItemAllSportListview;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * Recording a sport from the centre menu with the calories the app computes, the student's and
 * the coach's sport pages of the check-in screen, the shared sport's card in the class room, and
 * a sport of one's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DakaSportTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * Host that runs the app's main loop for the test, created anew in each setUp and used by
     * every wait and activity lookup.
     */
    private StartHost mHost;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh app, logged in as the student account that recordRunning's
        // calorie figures rely on.
        mHost = DakaApp.start();
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
        // the start-up request brings the system's sport list, as at every start of the app
        final AtomicBoolean started = new AtomicBoolean();
        // The listener only flags that an answer arrived, whether or not it succeeded; the wait
        // below also requires the sport list to be present.
        PsAuthenServiceL.StartUp("", new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                started.set(true);
            }
        });
        // Waits up to 15 s for both conditions, because recordRunning expects the all-sports list
        // to already hold its rows. If the wait times out, setUp fails.
        assertTrue(mHost.runUntil(() -> started.get() && !PsPushUserData.getSystemSportJson().isEmpty(), 15000));
    }

    @After
    public void tearDown() {
        // Closes the activities the test left open, so the next test's screens and waits don't
        // find them.
        mHost.finishAll();
    }

    /** The centre menu's "sport" entry, as TabHostLoft builds it. */
    private AerobicExerciseActivity openSports() {
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        Intent intent = new Intent(SylalinApplication.getInstance(), AerobicExerciseActivity.class);
        intent.putExtra("extra.is.from.center", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SylalinApplication.getInstance().startActivity(intent);
        // DakaApp.front returns the activity now in front, typed as the requested class.
        return DakaApp.front(mHost, AerobicExerciseActivity.class);
    }

    private static View tab(AerobicExerciseActivity screen, Class<? extends Fragment> type) {
        // Each tab fragment is added under its class name as its tag. If no fragment has that tag,
        // findFragmentByTag returns null and the chained getView throws, which fails the test.
        return screen.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    /** Records 30 minutes of running from the centre menu's sport entry, shared to the class as the switch is. */
    private void recordRunning() {
        AerobicExerciseActivity sports = openSports();
        View all = tab(sports, TabAllSportFragment.class);
        // Waits for the all-sports list to show its three rows. The running row must be present
        // before it can be tapped.
        assertTrue(mHost.runUntil(() -> ((ListView) all.findViewById(R.id.lv_more_sport)).getCount() == 3, 10000));
        // The condition is never true, so this only runs the main loop for 300 ms to let the list
        // settle, and its result is ignored.
        mHost.runUntil(() -> false, 300);
        TextView running = DakaApp.findText(all, "Running");
        assertNotNull(running);
        // Clicks the enclosing row of type ItemAllSportListview, not the text view itself, so the
        // list's row handler opens the record form.
        DakaApp.tapRow(running, ItemAllSportListview.class);
        AddSportRecordActivity record = DakaApp.front(mHost, AddSportRecordActivity.class);
        // The activity's content root, which holds the form's fields.
        View form = record.findViewById(android.R.id.content);

        // 85 kg (the profile) x 0.15 (running) x 30 minutes = 382.5, kept whole
        ((EditText) form.findViewById(R.id.sport_keep_time)).setText("30");
        // The calorie field is recomputed as soon as the minutes text changes, so it can be read
        // right after setText with no wait.
        assertEquals("382", DakaApp.text(form, R.id.user_caloric));
        form.findViewById(R.id.tv_commit).performClick();
        // The record screen finishes only when the commit succeeds. If it stays open, the test
        // fails with this message.
        assertTrue("the record screen stayed open", mHost.runUntil(() -> record.isFinishing(), 10000));
    }

    @Test
    public void sportRecord_caloriesFromWeightModulusAndMinutes_showOnTheStudentAndCoachPages() {
        recordRunning();

        // Opens the check-in screen of the student's class directly on its sport page.
        SylalinApplication.getInstance().gotoDakaActivity(DakaApp.classId(), SignActivity.POUNCH_CLOCK_SPORT);
        SignActivity sign = DakaApp.front(mHost, SignActivity.class);
        assertTrue(mHost.runUntil(() -> DakaApp.findText(sign.getWindow().getDecorView(), "Running") != null, 10000));
        // The calorie figure is looked up inside the sport list itself, not anywhere on the
        // screen.
        assertNotNull(DakaApp.findText(sign.findViewById(R.id.lv_sign_sport), "382"));
        mHost.finishAll();

        // Logs in again as the coach in the same host. The coach's sport page lists the class
        // members' records.
        DakaApp.login(mHost, DakaApp.COACH, DakaApp.COACH_PWD);
        SylalinApplication.getInstance().gotoDakaActivity(DakaApp.classId(), SignActivity.POUNCH_CLOCK_SPORT);
        SignActivity coach = DakaApp.front(mHost, SignActivity.class);
        // The student's name on the coach's page marks that the class's records have loaded.
        assertTrue(mHost.runUntil(() -> DakaApp.findText(coach.getWindow().getDecorView(), "Li Lei") != null, 10000));
        assertNotNull(DakaApp.findText(coach.getWindow().getDecorView(), "382"));
        // the other student of the class did no sport
        assertTrue(((ListView) coach.findViewById(R.id.lv_list)).getCount() == 1);
    }

    @Test
    public void sharedSport_showsItsCardInTheClassRoomAgainOnceReopened() {
        // Starts the main screen in a new task, as the launcher would.
        Loft loft = (Loft) mHost.start(new Intent(StartHost.app(), Loft.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Lets the main loop run until it goes idle, within the given time bounds, so the start-up
        // work completes before the tab is tapped.
        mHost.runToRest(1000, 5000);
        // Switches to the first tab, where the class's conversation row appears.
        loft.findViewById(R.id.rl_tab01).performClick();
        // the IM has answered its authentication, so the share reaches the member's own inbox
        assertTrue(mHost.runUntil(() -> SocketConnectionManager.isConnected()
                && ConnectionConstants.MSG_AUTHENTICATION == 0, 120000));
        // The decor view also covers the tab's content, so text searches see the whole main
        // screen.
        View main = loft.getWindow().getDecorView();
        assertTrue(mHost.runUntil(() -> DakaApp.findText(main, "Spring slim class") != null, 20000));
        // the class's row opens its room from its top part, which holds the class's name
        Runnable openRoom = () -> ((View) DakaApp.findText(main, "Spring slim class").getParent()).performClick();
        // Kept in a Runnable because the room is opened twice: once to share the record live, and
        // once to show it from storage.
        openRoom.run();
        ChatRoomActivity room = DakaApp.front(mHost, ChatRoomActivity.class);
        // Recording from the sport screen leaves the room open underneath it. When the record
        // screen finishes, the room returns to the front.
        recordRunning();
        DakaApp.front(mHost, ChatRoomActivity.class);
        // The shared card carries the calorie figure followed by a unit suffix, so the whole
        // string is matched.
        assertTrue(mHost.runUntil(() -> DakaApp.findText(room.findViewById(R.id.list_message), "382卡") != null, 20000));
        // Leaves the room. The conversation row's last-message preview should then show the sport
        // check-in tag.
        room.onBackPressed();
        assertTrue(mHost.runUntil(() -> DakaApp.findText(main, "[运动打卡]") != null, 10000));

        openRoom.run();
        // A new room instance is created, so the card it shows must come from the stored messages
        // and not from the live share.
        ChatRoomActivity again = DakaApp.front(mHost, ChatRoomActivity.class);
        View list = again.findViewById(R.id.list_message);
        // the stored card: the sport's name, minutes and calories
        assertTrue(mHost.runUntil(() -> DakaApp.findText(list, "382卡") != null, 10000));
        assertNotNull(DakaApp.findText(list, "Running"));
        assertNotNull(DakaApp.findText(list, "30分钟"));
    }

    @Test
    public void ownSport_isRefusedWithoutCalories_thenCreatedAndListedAsMine() {
        AerobicExerciseActivity sports = openSports();
        // The create-sport entry sits on the all-sports tab.
        tab(sports, TabAllSportFragment.class).findViewById(R.id.rl_create_sport).performClick();
        CreateSportActivity create = DakaApp.front(mHost, CreateSportActivity.class);
        View form = create.findViewById(android.R.id.content);
        ((EditText) form.findViewById(R.id.sport_name)).setText("Rope skipping");
        ((EditText) form.findViewById(R.id.sport_keep_time)).setText("20");
        // The calorie field is still empty, so the commit is refused with the incomplete-form
        // toast and the screen stays open.
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.use_caloric)).setText("0");
        // A calorie value of zero gets a different toast from an empty field, so the two checks
        // are separate.
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写消耗卡路里", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.use_caloric)).setText("150");
        form.findViewById(R.id.tv_commit).performClick();
        // The screen finishes only when creation succeeds. On failure, the latest toast goes into
        // the assertion message.
        assertTrue("the sport was not created: " + ShadowToast.getTextOfLatestToast(), mHost.runUntil(() -> create.isFinishing(), 10000));
        // Closes everything so the reopened sport screen loads its lists again, this time
        // including the new sport.
        mHost.finishAll();

        AerobicExerciseActivity again = openSports();
        // This button switches to the "my sports" tab, whose fragment is then found by its tag.
        again.findViewById(R.id.ll_my_sport).performClick();
        View mine = tab(again, TabMySportFragment.class);
        assertTrue(mHost.runUntil(() -> DakaApp.findText(mine, "Rope skipping") != null, 5000));
    }

    @Test
    public void sportTabs_afterTheScreenIsRecreated_switchingHidesTheOtherTabs() {
        AerobicExerciseActivity sports = openSports();
        // recreate destroys the activity and builds a new one, which restores the old fragments
        // from saved state.
        sports.recreate();
        // Lets the main loop run for 300 ms so the recreation completes.
        mHost.idle(300);
        AerobicExerciseActivity again = DakaApp.front(mHost, AerobicExerciseActivity.class);
        // If the same instance were still in front, nothing would have been recreated and the
        // check below would mean nothing.
        assertTrue("not recreated", again != sports);
        again.findViewById(R.id.ll_my_sport).performClick();
        mHost.idle(300);
        // the restored tabs the screen finds by their tags are hidden as the new ones are
        assertTrue(again.getSupportFragmentManager().findFragmentByTag(TabAllSportFragment.class.getName()).isHidden());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag(TabCommentSportFragment.class.getName()).isHidden());
    }
}
