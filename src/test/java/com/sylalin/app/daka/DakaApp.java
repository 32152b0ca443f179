/*
 * Helpers for the check-in tests that drive the whole app through StartHost. start brings up the
 * servers and clears process-wide state, and login signs a seed account in through the same
 * service calls the screens use and then loads the profile. front, tapRow, text and findText
 * locate and act on what the running activities show. Every wait goes through host.runUntil with a
 * time limit, so the main looper keeps running while the app's requests complete.
 */
package com.sylalin.app.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.RyfitBluetoothHelper;

import java.util.concurrent.atomic.AtomicReference;

import utan.renyuxian.StartHost;

/**
 * What the check-in, sport, run and weight tests share: the stand-in servers, a fresh process
 * state, the app's own login, and waiting for the app while the main looper runs.
 */
final class DakaApp {

    /**
     * Seed accounts on the test servers: one member and one coach.
     */
    static final String STUDENT = "13800000004";
    static final String STUDENT_PWD = "student123";
    static final String COACH = "13800000001";
    static final String COACH_PWD = "coach123";

    private DakaApp() {
    }

    /** The servers once, and what an earlier test left in singletons, as a new process would. */
    static StartHost start() throws Exception {
        StartHost.startServers();
        StartHost.resetProcessState();
        // The Bluetooth helper's private static instance is cleared by reflection, so the next use
        // builds a new one.
        java.lang.reflect.Field helper = RyfitBluetoothHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        return new StartHost();
    }

    /** Signs in as a member the way the login screen does, or as a coach through the coach login. */
    static void login(StartHost host, final String account, final String pwd) {
        final AtomicReference<Object[]> result = new AtomicReference<>();
        RequestListener listener = new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                result.set(new Object[] {isSuccess, data});
            }
        };
        // Only the coach account uses the coach login; every other account uses the member login.
        if (COACH.equals(account)) {
            PsAuthenServiceL.LoginOfExport(account, pwd, listener);
        } else {
            PsAuthenServiceL.Login(account, pwd, listener);
        }
        assertTrue("no answer to the login", host.runUntil(() -> result.get() != null, 10000));
        // A result of 0 means success; otherwise the data carries the failure, which the message
        // shows.
        assertEquals("login failed: " + result.get()[1], 0, result.get()[0]);
        // the main screen then fetches the whole profile (height, birthday, weight)
        result.set(null);
        // The listener is reused after the result is cleared, so this wait sees only the profile
        // answer.
        PsAuthenServiceL.getUserProfile(PsPushUserData.getUserId(), listener);
        assertTrue("no profile", host.runUntil(() -> result.get() != null, 10000));
        assertEquals("profile failed: " + result.get()[1], 0, result.get()[0]);
    }

    /** The class the login answered for the member (its chat room), as the chat list opens it. */
    static long classId() {
        // The room id must be numeric, or parseLong throws.
        return Long.parseLong(PsPushUserData.getAccount().getRoomId());
    }

    /** Runs the app until the front activity is of this type, and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T front(StartHost host, Class<T> type) {
        assertTrue("not reached: " + type.getSimpleName() + ", front is " + host.front(),
                host.runUntil(() -> type.isInstance(host.front()), 10000));
        return (T) host.front();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the nearest view above (or at) v of this type, as a tap on a list row. */
    static void tapRow(View v, Class<? extends View> type) {
        // v must lie inside a view of that type; once the walk climbs past the view tree, the cast
        // fails.
        while (!type.isInstance(v)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The first shown text view under root whose text contains the given text, or null. */
    static TextView findText(View root, String part) {
        // A depth-first search in document order. isShown also needs every ancestor to be visible,
        // so hidden branches never match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
