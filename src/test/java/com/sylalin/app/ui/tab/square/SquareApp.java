/*
 * Runs the app against fresh local servers for the square's tests and gives the tests their steps.
 * start reads the seed file, adds the check-ins and any extra posts, starts the HTTP and IM
 * servers, points the app's settings and AmsSession at them, signs in through the app's login call
 * and opens Loft. The helpers then drive screens under Robolectric: they find and tap shown text,
 * scroll and pull lists, tap banner pages, and read dialogs, popups and toasts. api calls the
 * server as the signed-in user, so it needs start to have run. stop must follow in teardown, since
 * it puts back the system properties and the AmsSession server that start replaced.
 */
package com.sylalin.app.ui.tab.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.listviewAdapter.TopicSquareListViewAdapter;
import com.sylalin.app.mvpModel.square.ReViewSquareModel;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.SelecteMoreClassActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.tab.TabSquare;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.server.Server;
import stubs.server.im.ImServer;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The app as the square's tests run it: fresh stand-in servers (the default seed, whose third banner
 * opens topic box 1, plus twelve shared breakfast check-ins so the feed has a second page), a
 * sign-in through the app's own login call, then the main screen, whose first tab is the square.
 * The server's state is read back through its API with the signed-in user's token.
 */
final class SquareApp {

    /** Li Lei's shared check-ins, ids 201..212; the feed pages ten at a time. */
    static final int FIRST_CHECK_IN = 201;
    /**
     * With FIRST_CHECK_IN this gives post ids 201 through 212, and createTime values 1700001000
     * through 1700001011.
     */
    static final int CHECK_INS = 12;

    /**
     * Package-visible, so tests and helpers share the host that starts and finishes the app's
     * activities.
     */
    final StartHost mHost = new StartHost();
    /**
     * Set only in start; stop treats null as never started and does nothing.
     */
    private Server mServer;
    private ImServer mIm;

    /** The server settings before start, put back by stop for the tests that run next. */
    private final String[] mSettings = new String[3];
    /**
     * AmsSession's server from before start, put back by stop.
     */
    private String mAmsServer;
    /**
     * Index i here matches mSettings[i], so the two arrays must keep the same length and order.
     */
    private static final String[] SETTING_NAMES = {"renyuxian.server", "renyuxian.im.host", "renyuxian.im.port"};

    /** Starts the servers (with the given posts added to the feed), signs in and opens the main screen. */
    Activity start(String account, String password, JsonObject... posts) throws Exception {
        // A null recorded here means the property was unset, and stop then clears it instead of
        // setting it.
        for (int i = 0; i < SETTING_NAMES.length; i++) {
            mSettings[i] = System.getProperty(SETTING_NAMES[i]);
        }
        mAmsServer = AmsSession.getServer();
        // Both servers are asked for port 0, and the real address and port are read back through
        // url() and getPort() for the settings below.
        mServer = Server.start(0, seed(posts));
        mIm = ImServer.start(0);
        System.setProperty("renyuxian.server", mServer.url());
        System.setProperty("renyuxian.im.host", "127.0.0.1");
        System.setProperty("renyuxian.im.port", String.valueOf(mIm.getPort()));
        AmsSession.setServer(mServer.url());
        StartHost.resetProcessState();
        // -1 means no answer yet, and any code of 0 or more ends the wait below. A holder object
        // is needed because the listener may answer on another thread and the local variable must
        // stay final.
        final AtomicInteger result = new AtomicInteger(-1);
        PsAuthenServiceL.Login(account, password, new RequestListener() {
            @Override
            public void onResult(int code, Object data) {
                result.set(code);
            }
        });
        // Login must answer within until's limit, and code 0 means it succeeded.
        assertTrue("login answered", until(() -> result.get() >= 0));
        assertEquals("login succeeded", 0, result.get());
        return mHost.start(new Intent(StartHost.app(), Loft.class));
    }

    /** Closes the app and the servers; what the app left on the main queue runs first, as it would. */
    void stop() throws Exception {
        // This check makes stop safe to call from teardown when start never got as far as the
        // servers.
        if (mServer == null) {
            return;
        }
        mHost.finishAll();
        // Finishing posts work on the main queue, and idling runs it while the servers are still
        // up, before they stop below.
        ShadowLooper.idleMainLooper();
        mServer.stop();
        mIm.close();
        // Each setting goes back to its value from before start, or is removed if it had none.
        for (int i = 0; i < SETTING_NAMES.length; i++) {
            if (mSettings[i] == null) {
                System.clearProperty(SETTING_NAMES[i]);
            } else {
                System.setProperty(SETTING_NAMES[i], mSettings[i]);
            }
        }
        AmsSession.setServer(mAmsServer);
    }

    /**
     * Reads stubs/server/seed.json relative to the working directory and appends CHECK_INS
     * breakfast check-ins by user "4", each one second newer than the last, then the extra posts.
     * The result goes to a new temp file, so the checked-in seed is never changed.
     */
    private static Path seed(JsonObject... extra) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(
                Files.readAllBytes(Paths.get("stubs", "server", "seed.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonArray posts = seed.getAsJsonArray("posts");
        for (int i = 0; i < CHECK_INS; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", FIRST_CHECK_IN + i);
            p.addProperty("type", 1);
            p.addProperty("userId", "4");
            p.addProperty("dakaType", 1);
            p.addProperty("dakaCommentContent", "Oats " + i);
            JsonArray image = new JsonArray();
            image.add("{base}/files/meal.png");
            p.add("image", image);
            p.addProperty("createTime", 1700001000 + i);
            p.addProperty("dakaTime", 1700001000 + i);
            posts.add(p);
        }
        for (JsonObject p : extra) {
            posts.add(p);
        }
        Path file = Files.createTempFile("square-seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the app (simulated time, real background requests) until the condition holds. */
    boolean until(BooleanSupplier condition) {
        // Gives up after 60000 ms of the host's time and returns false, so callers wrap it in
        // assertTrue to fail with a message.
        return mHost.runUntil(condition, 60000);
    }

    Activity front() {
        return mHost.front();
    }

    /** Starts the activities the app has asked for and returns the one in front. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T frontOf(Class<T> type) {
        // The unchecked cast below cannot fail, because the wait only succeeds once isInstance
        // holds for the front activity.
        assertTrue("reached " + type.getSimpleName(), until(() -> type.isInstance(front())));
        return (T) front();
    }

    TabSquare square(Activity loft) {
        // The square fragment is found by the tag equal to its class name; if there is no such
        // fragment, the assert fails with a clear message.
        TabSquare tab = (TabSquare) ((FragmentActivity) loft).getSupportFragmentManager()
                .findFragmentByTag(TabSquare.class.getName());
        assertNotNull("the square tab is shown", tab);
        return tab;
    }

    /** The data of an answer of the server's API, called as the signed-in user. */
    JsonElement api(String method, String... params) throws Exception {
        // params is read as name, value pairs; only values are URL-encoded, and an odd count
        // throws ArrayIndexOutOfBoundsException on the last name. For example, ("id", "1") adds
        // "&id=1".
        StringBuilder url = new StringBuilder(mServer.url()).append("/api/?method=").append(method);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        // The token comes from the signed-in session, so api works only after start's login.
        c.setRequestProperty("YR_TOKEN", PsPushUserData.getYRToken());
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            // Any status other than 0 fails the test, and the whole answer becomes the failure
            // message.
            assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
            return answer.get("data");
        }
    }

    /** The shown text view under root whose text contains the given text, or null. */
    static TextView findText(View root, String text) {
        // Depth-first, parent before children, and the first match wins; contains means a part of
        // the text is enough, and isShown skips views that are hidden themselves or under a hidden
        // parent.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, that is the nearest view under the finger that takes taps. */
    void tapText(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("shown: " + text, view);
        View target = view;
        // Climbs from the text to the first ancestor with a click listener. If none has one, it
        // stops at the root, whose performClick returns false and fails the assert.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue("tappable: " + text, target.performClick());
        // Runs the work the click posted, so the next step sees its effect.
        ShadowLooper.idleMainLooper();
    }

    /** Shows the last rows of a list, as a user scrolling to its end. */
    void scrollToEnd(ListView list) {
        // Selecting the last position only asks for it; the wait lets layout bring that row on
        // screen.
        list.setSelection(list.getCount() - 1);
        until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
    }

    /** Scrolls a list back to its very top, as a user flicking down. */
    void scrollToTop(ListView list) {
        until(() -> {
            // One large negative scroll may not reach the top in a single layout pass, so it
            // repeats until the first row sits flush at the top.
            list.scrollListBy(-10000);
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0;
        });
    }

    /**
     * Drags a pull-to-refresh view by dy pixels (positive: pull down at the top) from its middle,
     * below the feed's banner, and lets go.
     */
    void pull(View view, float dy) {
        // The finger starts in the view's middle and moves in ten equal steps 10 ms apart, then
        // lifts at 120 ms. For dy = -600 each step moves up by 60 px, ending 600 px above the
        // start.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** What an activity asked the host to start last (without starting it). */
    static Intent lastStarted(Activity activity) {
        // Peeks at the intent and leaves it queued, so a later frontOf still starts that activity.
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Scrolls the list until a row showing the text is on screen, and returns that text view. */
    TextView showRow(ListView list, String text) {
        // Selects one position after another and idles after each, so rows are laid out and can be
        // searched. The first match is returned, and the loop fails only after every position has
        // been tried.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            ShadowLooper.idleMainLooper();
            TextView found = findText(list, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    ListView feed(Activity loft) {
        TabSquare tab = square(loft);
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.pullListView)).getRefreshableView();
        // The feed loads in the background, so an empty list here means the first page never came
        // within until's limit.
        assertTrue("the feed loaded", until(() -> posts(list).size() > 0));
        return list;
    }

    /** The posts the feed shows, in order. */
    static List<CircleData> posts(ListView list) {
        // List headers such as the banner wrap the adapter, so it is unwrapped before the cast.
        ListAdapter a = list.getAdapter();
        TopicSquareListViewAdapter adapter = (TopicSquareListViewAdapter) (a instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
        List<CircleData> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ReViewSquareModel row = (ReViewSquareModel) adapter.getItem(i);
            // Only rows of this type hold posts, one on the left and an optional one on the right.
            // Two full rows and one half row give 5 posts.
            if ("comment_dynamic_square".equals(row.getType())) {
                out.add(row.getLeftData());
                if (row.getRightData() != null) {
                    out.add(row.getRightData());
                }
            }
        }
        return out;
    }

    static ConvenientBanner banner(ListView list) {
        // Only attached children are searched, so the banner must be scrolled into view first, as
        // tapBanner does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ConvenientBanner) {
                return (ConvenientBanner) list.getChildAt(i);
            }
        }
        throw new AssertionError("no banner above the feed");
    }

    /** Taps the banner's page at the position, as a user who swiped to it. */
    void tapBanner(ListView list, int position) {
        list.setSelection(0);
        ViewPager pager = (ViewPager) banner(list).getChildAt(0);
        // No smooth scroll, so the page jumps straight to its place, and pageAt can find it once
        // layout has run.
        pager.setCurrentItem(position, false);
        assertTrue(until(() -> pageAt(pager, position) != null));
        pageAt(pager, position).performClick();
    }

    private static View pageAt(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page's left edge is its index times the pager width: page 2 of a 720 px pager
            // starts at 1440. A width of 0 means no layout yet, so null is returned and the wait
            // goes on.
            if (pager.getWidth() > 0 && page.getLeft() == position * pager.getWidth()) {
                return page;
            }
        }
        return null;
    }

    /** Opens the feed's post that shows the text (the older posts come with a pull up). */
    void openFeedPost(Activity loft, String text) {
        ListView list = feed(loft);
        scrollToEnd(list);
        // Pulling up by 600 px at the end of the list asks for the next page.
        pull(loft.findViewById(R.id.pullListView), -600);
        // After the second page the feed is expected to hold exactly 15 posts.
        assertTrue("the next page came", until(() -> posts(list).size() == 15));
        showRow(list, text);
        tapText(list, text);
    }

    /** A tap (finger down and up) on a view that handles touches itself. */
    static void touch(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Taps at (5, 5) in the view's own coordinates, so the view must be at least that large.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        return d.getWindow().getDecorView();
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The signed-in user's class. */
    String myClass() throws Exception {
        // The user's class id, taken from the gcid field of the server's answer.
        return api("chatRoom.getGcidOfUser").getAsJsonObject().get("gcid").getAsString();
    }

    /** Picks the user's class in the class picker that the share opened, and confirms it. */
    void pickMyClass() {
        SelecteMoreClassActivity picker = frontOf(SelecteMoreClassActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.listView);
        assertTrue("the class is listed", until(() -> findText(list, "Spring slim class") != null));
        View row = findText(list, "Spring slim class");
        // Climbs to the row that is a direct child of the list, since performItemClick needs that
        // row and its position.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        picker.findViewById(R.id.selectNum).performClick();
        // The picker must close at once on confirm, with no wait.
        assertTrue("a class was picked", picker.isFinishing());
    }

    /** Whether the user's class chat holds a message whose content contains the text. */
    boolean classChatHas(String text) {
        try {
            // Exceptions are rethrown as AssertionError because this method runs inside
            // BooleanSupplier lambdas, which cannot throw checked exceptions.
            for (JsonElement m : api("chatRoom.getListOfHistory", "gcid", myClass()).getAsJsonArray()) {
                if (m.getAsJsonObject().get("content").getAsString().contains(text)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the entry of the dialog shown last that shows the text, once the dialog has laid it out. */
    void tapInDialog(String text) {
        // The dialog's entries appear only after layout, so a plain findText right after it opens
        // could miss them.
        assertTrue("the dialog shows " + text, until(() -> findText(dialog(), text) != null));
        tapText(dialog(), text);
    }
}
