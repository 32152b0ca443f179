/*
 * Helpers for the user centre tests, all static and sharing one set of servers per test. start()
 * launches the HTTP and IM servers on free ports, saves and overrides the three connection
 * settings and resets process state; finish() stops them and puts the settings back, so each
 * start() should be paired with a later finish(). login() and startMainScreen() drive the app's
 * own login request and then open the main screen. runUntil(), idle() and call() step the main
 * looper alongside real time so background replies can land. The remaining helpers read views,
 * windows and the server's tables.
 */
package com.sylalin.app.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.tab.Loft;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.Server;
import stubs.server.im.ImServer;
import utan.renyuxian.StartHost;

/**
 * What the user centre tests share: the stand-in servers, a login through the app's own login
 * request, and running the main looper until background requests have answered.
 */
final class UserCentreSupport {

    /**
     * Only static helpers; never instantiated.
     */
    private UserCentreSupport() {
    }

    /**
     * Order matters: index 0 is the API server URL, the one finish() also hands back to
     * AmsSession, then the IM host and the IM port.
     */
    private static final String[] SETTINGS = {"renyuxian.server", "renyuxian.im.host", "renyuxian.im.port"};

    /**
     * Set by start() and cleared by finish(); a null value means no servers are running.
     */
    private static Server sServer;
    private static ImServer sIm;
    /**
     * One entry per SETTINGS slot, holding the value seen before start(), or null where the
     * property was unset.
     */
    private static String[] sPrevious;

    /**
     * Starts fresh stand-in servers (from the seed) for a test, points the app at them (the
     * settings the README names) and forgets what earlier tests left in the process.
     */
    static Server start() throws Exception {
        // Stops servers left by an earlier start() that was never finished; this does nothing when
        // none are running.
        finish();
        // Both servers are started on port 0, and the ports actually used are read back through
        // url() and getPort() below.
        sServer = Server.start(0);
        sIm = ImServer.start(0);
        sPrevious = new String[SETTINGS.length];
        for (int i = 0; i < SETTINGS.length; i++) {
            // Captured before being overwritten so that finish() can restore exactly what was
            // there.
            sPrevious[i] = System.getProperty(SETTINGS[i]);
        }
        System.setProperty(SETTINGS[0], sServer.url());
        System.setProperty(SETTINGS[1], "127.0.0.1");
        System.setProperty(SETTINGS[2], String.valueOf(sIm.getPort()));
        AmsSession.setServer(sServer.url());
        // Runs after the servers are up and the settings point at them.
        StartHost.resetProcessState();
        return sServer;
    }

    /** Stops this test's servers and gives the settings back to what the tests before had set. */
    static void finish() throws Exception {
        // finish() can be called twice, or before any start(), because sServer is cleared below.
        if (sServer == null) {
            return;
        }
        sServer.stop();
        sIm.close();
        sServer = null;
        for (int i = 0; i < SETTINGS.length; i++) {
            // A property that was unset before start() is removed again rather than left holding
            // this test's URL.
            if (sPrevious[i] == null) {
                System.clearProperty(SETTINGS[i]);
            } else {
                System.setProperty(SETTINGS[i], sPrevious[i]);
            }
        }
        // AmsSession is only pointed back when a previous server URL existed.
        if (sPrevious[0] != null) {
            AmsSession.setServer(sPrevious[0]);
        }
    }

    /**
     * Logs in as the app's login screen does (members with Login, coaches with LoginOfExport) and
     * loads the user's profile.
     */
    static void login(String account, String passwd, boolean coach) {
        // Null until the listener fires; the lambda passed to runUntil polls it.
        final AtomicReference<Integer> code = new AtomicReference<>();
        RequestListener listener = new RequestListener() {
            @Override
            public void onResult(int result, Object data) {
                code.set(result);
            }
        };
        // Coaches log in through LoginOfExport, members through Login; both report to the same
        // listener.
        if (coach) {
            PsAuthenServiceL.LoginOfExport(account, passwd, listener);
        } else {
            PsAuthenServiceL.Login(account, passwd, listener);
        }
        // runUntil gives up after about 15 s of looper time, so a request that never answers fails
        // here rather than hanging; a result code of 0 counts as success.
        assertTrue("login answered", runUntil(() -> code.get() != null));
        assertEquals(Integer.valueOf(0), code.get());
        // As the app's start does next: the user's own profile, which it keeps locally.
        assertEquals(0, call(l -> PsAuthenServiceL.getUserProfile(PsPushUserData.getUserId(), l)));
    }

    /**
     * Logs in, does what the login screen does on success, and opens the main screen on the host
     * (which runs the app: its IM connects, the activities it starts are built).
     */
    static Loft startMainScreen(StartHost host, String account, String passwd) {
        login(account, passwd, false);
        // These flags are set here, after the login succeeds and before the main screen opens.
        PsPushUserData.setIsFristOpenApp(false);
        PsPushUserData.setIsSynchronizeWeightData(false);
        PsPushUserData.setIsFristLogin(true);
        // Needs the user id stored by login() above, so it must come after it.
        SylalinApplication.getInstance().setupDatabase(PsPushUserData.getUserId());
        host.start(new Intent(RuntimeEnvironment.getApplication(), Loft.class));
        // Starting the activity is not enough; the host has to run until Loft is actually in front
        // before it can be cast.
        assertTrue(host.runUntil(() -> host.front() instanceof Loft, 10000));
        return (Loft) host.front();
    }

    /** Runs the main looper in 100 ms steps (background work in real time) until cond holds. */
    static boolean runUntil(BooleanSupplier cond) {
        // The condition is checked before each step and once more after the last. Worked example:
        // 150 steps of 100 ms give 15 s of looper time, and 150 sleeps of 20 ms give at least 3 s
        // of real time.
        for (int i = 0; i < 150; i++) {
            if (cond.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Real time passes between looper steps so that work on other threads can
                // progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop carries on.
                Thread.currentThread().interrupt();
            }
        }
        return cond.getAsBoolean();
    }

    /** Lets the app run for a while (simulated and real time), for things that must not happen. */
    static void idle(long ms) {
        // ms is rounded up to whole 100 ms steps: 250 gives t = 0, 100 and 200, so 300 ms of
        // looper time; 0 or less runs nothing.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Calls a manager the way the screens do and waits for its answer code. */
    static int call(java.util.function.Consumer<RequestListener> request) {
        // Same pattern as login(): request hands the listener to a manager, and the looper is run
        // until onResult stores a code.
        final AtomicReference<Integer> code = new AtomicReference<>();
        request.accept(new RequestListener() {
            @Override
            public void onResult(int result, Object data) {
                code.set(result);
            }
        });
        assertTrue(runUntil(() -> code.get() != null));
        return code.get();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Robolectric's setup() takes the activity through create, start and resume and makes it
        // visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity that the given one started last, built and shown with that intent. */
    static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        // Fails unless the started intent targets exactly the requested class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The texts of the shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child index order, so texts come out in layout order.
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown window (the activity's or a popup's) holding a view with this id, or null. */
    static View windowWith(Activity activity, int id) {
        // Robolectric's window manager shadow lists every root view added through it, popups
        // included.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        View found = null;
        for (View root : windows.getViews()) {
            // A later match overwrites an earlier one, so the last shown root in the list wins;
            // isShown() also requires every ancestor to be visible.
            if (root.findViewById(id) != null && root.isShown()) {
                found = root;
            }
        }
        return found;
    }

    /** How many rows a table of the stand-in server holds. */
    static int rows(String table) {
        return table(table).size();
    }

    /** The JSON text of a table's newest row on the stand-in server. */
    static String lastRow(String table) {
        List<?> rows = table(table);
        // An empty table gives an empty string.
        return rows.isEmpty() ? "" : rows.get(rows.size() - 1).toString();
    }

    private static List<?> table(String table) {
        try {
            // Reflection reaches the store's non-public table method on its runtime class;
            // getDeclaredMethod does not see inherited methods. This needs a running server from
            // start().
            Method method = sServer.getStore().getClass().getDeclaredMethod("table", String.class);
            method.setAccessible(true);
            return (List<?>) method.invoke(sServer.getStore(), table);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure surfaces as an unchecked exception, which fails the calling
            // test.
            throw new IllegalStateException(e);
        }
    }
}
