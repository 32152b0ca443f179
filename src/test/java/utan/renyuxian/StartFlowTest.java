package utan.renyuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.GuideAppActivity;
import com.sylalin.app.ui.account.LoginActivity;
import com.sylalin.app.ui.broswer.BrowserActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.tab.TabBrandFragment;
import com.sylalin.app.ui.tab.TabChatGroup;
import com.sylalin.app.ui.tab.TabSquare;
import com.sylalin.app.ui.upgrade.UpgradeVersionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StoreShelf;

/**
 * The start from the launcher: the splash decides between the guide (first open), login (no
 * stored login) and the main screen (a stored login that the server still accepts); the main
 * screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowNativeMemoryChunk.class)
public class StartFlowTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * Each test gets a fresh host, which registers itself so that endTest can close its activities
     * even if the test fails.
     */
    private final StartHost mHost = new StartHost();

    @Before
    public void setUp() throws Exception {
        // Servers must be started first, because this sets the system properties the app reads
        // when it starts.
        StartHost.startServers();
        StartHost.resetProcessState();
        // Lets the media shadow report the bundled login video's size, since Robolectric reads no
        // video files.
        StartHost.registerBundledVideo();
    }

    @After
    public void tearDown() throws Exception {
        // Closes this host's activities before the process state is cleared again.
        mHost.finishAll();
        StartHost.resetProcessState();
    }

    /** Logs in through the app's request, which stores the login as the login page does. */
    static void logIn(StartHost host, String account, String password) {
        // -1 marks "no answer yet"; the callback overwrites it with the request's status, which
        // this expects to be 0.
        final int[] status = {-1};
        PsAuthenServiceL.Login(account, password, (isSuccess, data) -> status[0] = isSuccess);
        assertTrue(host.runUntil(() -> status[0] >= 0, 10000));
        assertEquals(0, status[0]);
    }

    @Test
    public void guideShownOnceThenLogin() {
        mHost.launch();
        // Waits until no activity has started for 3 s of simulated time, at most 60 s; by then the
        // first-open flag must have been cleared.
        Activity guide = mHost.runToRest(3000, 60000);
        assertEquals(GuideAppActivity.class, guide.getClass());
        assertFalse(PsPushUserData.getIsFristOpenApp());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.btn_guide_start);
        // The start button is hidden until the last guide page is shown.
        assertFalse(start.isShown());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(LoginActivity.class, mHost.runToRest(1000, 10000).getClass());
    }

    @Test
    public void laterOpenWithoutLoginGoesToLogin_atOnceOnSkip() {
        PsPushUserData.setIsFristOpenApp(false);
        Activity splash = mHost.launch();
        // the countdown shows "跳过" from its first tick on
        assertTrue(mHost.runUntil(() -> StartHost.visibleTexts(splash).toString().contains("跳过"), 10000));
        // the splash page stays two seconds; skip moves on before
        splash.findViewById(R.id.rl_timer).performClick();
        // The skip must reach login within 500 ms of simulated time, well before the splash's own
        // timer would move on.
        assertTrue(mHost.runUntil(() -> mHost.front() instanceof LoginActivity, 500));
    }

    @Test
    public void splashPageOpensItsLinkInTheBrowser_andGoesOnToLoginAfterIt() {
        PsPushUserData.setIsFristOpenApp(false);
        Activity splash = mHost.launch();
        // The timer being shown means the splash page is up, so its logo can be tapped.
        assertTrue(mHost.runUntil(() -> splash.findViewById(R.id.text_timer).isShown(), 10000));

        splash.findViewById(R.id.iv_logo).performClick();
        Activity ad = mHost.runToRest(500, 5000);
        assertEquals(BrowserActivity.class, ad.getClass());
        // The browser's WebView must have loaded the page whose address ends in /join.
        assertTrue(shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/join"));
        ad.findViewById(R.id.ad_top_bar_back).performClick();
        // back on the splash (the browser's result), its pages go on after the ad's, the last
        assertEquals(LoginActivity.class, mHost.runToRest(1000, 10000).getClass());
    }

    @Test
    public void backOnTheSplashPageOpensNoScreenAfterIt() {
        PsPushUserData.setIsFristOpenApp(false);
        Activity splash = mHost.launch();
        assertTrue(mHost.runUntil(() -> splash.findViewById(R.id.text_timer).isShown(), 10000));
        splash.onBackPressed();
        // front() is null once every activity has closed, so after back on the splash no later
        // screen was started.
        assertNull(mHost.runToRest(3000, 10000));
    }

    @Test
    public void aForcedUpdateOpensTheUpgradeScreen() throws Exception {
        // startServers returns the server already running, so this changes the store the app reads
        // at start-up; the finally block sets the value back to 0 even if the test fails.
        StoreShelf.setStartup(StartHost.startServers().getStore(), "appIsUpdate", -110);
        try {
            PsPushUserData.setIsFristOpenApp(false);
            mHost.launch();
            assertEquals(UpgradeVersionActivity.class, mHost.runToRest(3000, 60000).getClass());
        } finally {
            StoreShelf.setStartup(StartHost.startServers().getStore(), "appIsUpdate", 0);
        }
    }

    @Test
    public void storedLoginOpensTheMainScreenWithItsTabs() {
        // Logs in before the launch so a stored login exists, which the splash then checks with
        // the server.
        logIn(mHost, "13800000003", "student123");
        PsPushUserData.setIsFristOpenApp(false);
        mHost.launch();
        Activity loft = mHost.runToRest(3000, 60000);
        assertEquals(Loft.class, loft.getClass());

        List<String> texts = StartHost.visibleTexts(loft);
        for (String tab : new String[] {"班级", "广场", "商城", "我的"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
        // The square tab is the one shown first.
        assertTrue(shownTab(loft) instanceof TabSquare);

        loft.findViewById(R.id.rl_tab04).performClick();
        mHost.runToRest(500, 5000);
        assertTrue(shownTab(loft) instanceof TabBrandFragment);

        loft.findViewById(R.id.rl_tab03).performClick();
        // Tapping this tab opens a dialog instead of switching tabs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Back on the main screen also opens a dialog, and the screen stays open.
        loft.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(loft.isFinishing());
    }

    @Test
    public void mainTabs_afterTheScreenIsRecreatedTwice_switchingHidesTheOtherTabs() {
        logIn(mHost, "13800000003", "student123");
        PsPushUserData.setIsFristOpenApp(false);
        mHost.launch();
        Activity loft = mHost.runToRest(3000, 60000);
        for (int i = 0; i < 2; i++) {
            loft.recreate();
            mHost.idle(300);
            // Re-read from the host after each recreate, so later lookups use the activity in
            // front.
            loft = mHost.front();
        }
        loft.findViewById(R.id.rl_tab01).performClick();
        mHost.idle(300);
        // the restored square the screen finds by its tag is hidden as the new tabs are
        assertTrue(shownTab(loft) instanceof TabChatGroup);
        // The square restored from before the recreates must be hidden once another tab is chosen.
        assertTrue(((FragmentActivity) loft).getSupportFragmentManager()
                .findFragmentByTag(TabSquare.class.getName()).isHidden());
    }

    /** The tab page the main screen shows. */
    private static Fragment shownTab(Activity loft) {
        // Returns the first added, non-hidden fragment; null slots in the manager's list are
        // skipped, and null is returned when no tab is shown.
        for (Fragment f : ((FragmentActivity) loft).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
