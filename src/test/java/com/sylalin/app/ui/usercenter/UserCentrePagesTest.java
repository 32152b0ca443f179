/*
 * Robolectric tests of user and coach pages, each opened the way the app opens them: the profile
 * is fetched with PsAuthenServiceL, handed to SylalinApplication.gotoUserDetail, and the activity
 * that this starts is checked against the expected page type and then created. UserCentreSupport
 * is started before each test and finished after it, following mHost.finishAll. It provides
 * sign-in, the server calls, polling and view texts. One test goes through the main screen
 * instead, which mHost starts. Results are checked on screen, in toasts and dialogs, and against
 * the server's stored rows.
 */
package com.sylalin.app.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.account.CoachDetailActivity;
import com.sylalin.app.ui.account.EditUserProfileDetailActivity;
import com.sylalin.app.ui.account.UserDetailActivity;
import com.sylalin.app.ui.account.loginfragment.CoachEditInfoActivity;
import com.sylalin.app.ui.circle.CirclePhotoViewActvitiy;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.tab.TabUserDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import database.User;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * A user's page (own page with its photo wall and case tab; another member's page as a coach sees
 * it, who may mute the member) and a coach's page with its qualification popup (which the coach
 * may edit), each opened as the app opens them (SylalinApplication.gotoUserDetail); and the photo
 * wall of my page (the main screen's tab), whose photos open large and are deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class)
public class UserCentrePagesTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * Used only by the main-screen test; finishAll in tearDown closes whatever it started.
     */
    private final StartHost mHost = new StartHost();

    @After
    public void tearDown() throws Exception {
        mHost.finishAll();
        // Activities are finished first, then the support is shut down.
        UserCentreSupport.finish();
    }

    @Before
    public void setUp() throws Exception {
        UserCentreSupport.start();
    }

    /** The profile of a user as the app fetches it, then the page gotoUserDetail opens for it. */
    private static <T extends Activity> T openPageOf(String userId, Class<T> type) {
        // Returns the created activity of the controller that pageOf builds.
        return pageOf(userId, type).get();
    }

    /** The same page with its controller, which can recreate it. */
    private static <T extends Activity> ActivityController<T> pageOf(String userId, Class<T> type) {
        // The listener stores the fetched profile, and it is read from here once call returns.
        final AtomicReference<User> user = new AtomicReference<>();
        UserCentreSupport.call(l -> PsAuthenServiceL.getUserProfile(userId, (code, data) -> {
            user.set((User) data);
            l.onResult(code, data);
        }));
        SylalinApplication.getInstance().gotoUserDetail(user.get());
        // Takes the intent that gotoUserDetail started from Robolectric's queue; the class-name
        // check fails the test if a member page opens where a coach page is expected, or the
        // reverse.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), page.getComponent().getClassName());
        return UserCentreSupport.open(type, page);
    }

    @Test
    public void ownPage_photoWallAndCases() throws Exception {
        UserCentreSupport.login("13800000003", "student123", false);
        // Adds one photo to the wall; a result code of 0 is what the test expects for success.
        assertEquals(0, UserCentreSupport.call(l -> PsAuthenServiceL.setPhotoWallRequest(
                RuntimeEnvironment.getApplication().getPackageName() + "-wall.png", l)));
        final UserDetailActivity page = openPageOf(PsPushUserData.getUserId(), UserDetailActivity.class);
        assertTrue(UserCentreSupport.runUntil(() -> UserCentreSupport.texts(page.getWindow().getDecorView())
                .contains("Wang Fang")));

        // Tapping the photo entry shows the wall tab, which must then list at least the photo just
        // added.
        page.findViewById(R.id.rl_photo).performClick();
        assertTrue(UserCentreSupport.runUntil(() -> photoWallCount(page) >= 1));

        // The case tab (hidden in the tab bar, shown by its index) lists the cases; one opens.
        page.setCurrentTab(UserDetailActivity.TAB_CENTER_CASE);
        assertTrue(UserCentreSupport.runUntil(() -> page.findViewById(R.id.lv_anli) != null
                && ((ListView) page.findViewById(R.id.lv_anli)).getAdapter().getCount() > 0));
        ListView cases = (ListView) page.findViewById(R.id.lv_anli);
        // Builds the first case row directly from the adapter; tapping its bar starts the browser
        // with a URL ending in /case/1.
        View first = cases.getAdapter().getView(0, null, cases);
        assertTrue(UserCentreSupport.texts(first).contains("Minus 8 kg in a class"));
        first.findViewById(R.id.rl_bar).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(browser.getStringExtra("com.sylalin.app.intent.extra.Broswer.Url").endsWith("/case/1"));
    }

    @Test
    public void myPagePhotoWall_tapShowsLargeAndLongPressDeletes() {
        Loft loft = UserCentreSupport.startMainScreen(mHost, "13800000003", "student123");
        // Two photos are added in order, so "-second.png" is the newer one.
        for (String name : new String[] {"-first.png", "-second.png"}) {
            assertEquals(0, UserCentreSupport.call(l -> PsAuthenServiceL.setPhotoWallRequest(
                    RuntimeEnvironment.getApplication().getPackageName() + name, l)));
        }
        // 我的 and at once 班级: the profile answering after that leaves my page hidden
        loft.findViewById(R.id.rl_tab05).performClick();
        loft.findViewById(R.id.rl_tab01).performClick();
        assertTrue(mHost.runUntil(() -> loft.getSupportFragmentManager()
                .findFragmentByTag(TabUserDetail.class.getName()) != null, 5000));
        TabUserDetail myPage = (TabUserDetail) loft.getSupportFragmentManager()
                .findFragmentByTag(TabUserDetail.class.getName());
        // The fragment exists but must stay hidden for the full 3 seconds after the late profile
        // answer.
        assertFalse(mHost.runUntil(() -> myPage.getView().isShown(), 3000));
        loft.findViewById(R.id.rl_tab05).performClick();
        myPage.getView().findViewById(R.id.tv_center_photo).performClick();
        android.support.v4.app.Fragment wallTab = null;
        // Keeps the last TabCenterPhotoWall among the child fragments.
        for (android.support.v4.app.Fragment tab : myPage.getChildFragmentManager().getFragments()) {
            wallTab = tab instanceof TabCenterPhotoWall ? tab : wallTab;
        }
        final ListView wall = (ListView) wallTab.getView().findViewById(R.id.lv_center_list);
        assertTrue(mHost.runUntil(() -> wall.getAdapter().getCount() == 2, 5000));

        // The newest photo, shown large.
        View photo = wall.getAdapter().getView(0, null, wall).findViewById(R.id.iv_pic);
        photo.performClick();
        assertTrue(mHost.runUntil(() -> mHost.front() instanceof CirclePhotoViewActvitiy, 5000));
        mHost.front().finish();
        assertTrue(mHost.runUntil(() -> mHost.front() == loft, 5000));

        // A long press asks first; the photo goes from the server and the wall, the other stays.
        photo.performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // btn_ok confirms the deletion.
        ask.findViewById(R.id.btn_ok).performClick();
        assertTrue(mHost.runUntil(() -> wall.getAdapter().getCount() == 1, 5000));
        // One photo row is left on the server and it is "-first.png", so the newer photo was
        // deleted.
        assertEquals(1, UserCentreSupport.rows("photos"));
        assertTrue(UserCentreSupport.lastRow("photos").contains("-first.png"));
    }

    private static int photoWallCount(UserDetailActivity page) {
        // Returns 0 while the tab or its view does not exist yet, so polling can begin before the
        // tab is created.
        android.support.v4.app.Fragment tab = page.getSupportFragmentManager().findFragmentByTag(
                TabCenterPhotoWall.class.getName());
        View wall = tab == null ? null : tab.getView();
        if (wall == null) {
            return 0;
        }
        return ((ListView) wall.findViewById(R.id.lv_center_list)).getAdapter().getCount();
    }

    @Test
    public void memberPageSeenByTheCoach_muteAndUnmute() {
        UserCentreSupport.login("13800000001", "coach123", true);
        // The coach opens member 3's page; the mute button must show 禁言 before it is used.
        final UserDetailActivity page = openPageOf("3", UserDetailActivity.class);
        final TextView mute = (TextView) page.findViewById(R.id.tv_shutup);
        assertTrue(UserCentreSupport.runUntil(() -> mute.isShown() && "禁言".contentEquals(mute.getText())));

        mute.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming turns the label to 解除禁言 and shows the shutup_success toast; a second click
        // and confirmation turns it back.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(UserCentreSupport.runUntil(() -> "解除禁言".contentEquals(mute.getText())));
        assertEquals(page.getString(R.string.shutup_success), ShadowToast.getTextOfLatestToast());

        mute.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(UserCentreSupport.runUntil(() -> "禁言".contentEquals(mute.getText())));
    }

    @Test
    public void coachPage_showsQualificationsInItsPopup() {
        UserCentreSupport.login("13800000003", "student123", false);
        final CoachDetailActivity page = openPageOf("1", CoachDetailActivity.class);
        boolean shown = UserCentreSupport.runUntil(() -> "Coach Lin".contentEquals(
                ((TextView) page.findViewById(R.id.userName)).getText()));
        // The page's texts are the failure message, so a failed wait shows what the page did
        // display.
        assertTrue(UserCentreSupport.texts(page.getWindow().getDecorView()).toString(), shown);

        page.findViewById(R.id.lookQulication).performClick();
        View popup = UserCentreSupport.windowWith(page, R.id.tvCoachIntro);
        assertTrue(UserCentreSupport.texts(popup).toString(), UserCentreSupport.texts(popup).contains("Ten years of coaching"));
        ListView qualifications = (ListView) popup.findViewById(R.id.listQualificates);
        assertTrue(UserCentreSupport.texts(qualifications.getAdapter().getView(0, null, qualifications))
                .contains("·Registered dietitian"));
        // The popup lists two qualifications, and the first row's text begins with "·".
        assertEquals(2, qualifications.getAdapter().getCount());
        // Only the coach may edit; a member sees no edit button.
        assertFalse(popup.findViewById(R.id.imgEditQualitificate).isShown());
        popup.findViewById(R.id.imgClose).performClick();
        // Gives the dismissal time to finish before checking that no window holds the intro any
        // more.
        UserCentreSupport.idle(300);
        assertTrue(UserCentreSupport.windowWith(page, R.id.tvCoachIntro) == null);

        // The member then saves a new name on her own profile; the coach's page keeps the coach's.
        final EditUserProfileDetailActivity edit = UserCentreSupport.open(EditUserProfileDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserProfileDetailActivity.class)).get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("Fang W.");
        edit.findViewById(R.id.btn_right).performClick();
        assertTrue(UserCentreSupport.runUntil(edit::isFinishing));
        assertEquals("Fang W.", PsPushUserData.getUser().getRealName());
        assertEquals("Coach Lin", ((TextView) page.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void coachOwnPage_qualificationPopupOpensTheEditor() {
        UserCentreSupport.login("13800000001", "coach123", true);
        final CoachDetailActivity page = openPageOf("1", CoachDetailActivity.class);
        assertTrue(UserCentreSupport.runUntil(() -> "Coach Lin".contentEquals(
                ((TextView) page.findViewById(R.id.userName)).getText())));
        page.findViewById(R.id.lookQulication).performClick();
        // Only the coach's own popup shows the edit button; tapping it starts the editor, which
        // openNext then creates.
        UserCentreSupport.windowWith(page, R.id.tvCoachIntro).findViewById(R.id.imgEditQualitificate).performClick();
        final CoachEditInfoActivity edit = UserCentreSupport.openNext(page, CoachEditInfoActivity.class).get();
        // The editor opens filled with the coach's intro and qualification.
        assertTrue(UserCentreSupport.runUntil(() -> UserCentreSupport.texts(edit.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("Ten years of coaching", "Registered dietitian"))));
    }

    @Test
    public void ownPage_afterTheScreenIsRecreatedTwice_switchingHidesTheOtherTabs() {
        UserCentreSupport.login("13800000003", "student123", false);
        ActivityController<UserDetailActivity> page = pageOf(PsPushUserData.getUserId(), UserDetailActivity.class);
        UserCentreSupport.idle(300);
        // Each recreate returns a new controller, so page is reassigned, and the pauses let
        // pending work run between steps.
        page = page.recreate();
        UserCentreSupport.idle(300);
        page = page.recreate();
        UserCentreSupport.idle(300);
        // rl_quan switches tabs; the timer tab restored from the saved state, found by its tag,
        // must be hidden along with the other tabs.
        page.get().findViewById(R.id.rl_quan).performClick();
        UserCentreSupport.idle(300);
        // the restored timer tab the page finds by its tag is hidden as the new tabs are
        assertTrue(page.get().getSupportFragmentManager()
                .findFragmentByTag(TabCenterTimer.class.getName()).isHidden());
    }
}
