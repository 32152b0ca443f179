/*
 * Sets up one simulated run of the app against fresh in-process API and IM servers, and gives chat
 * tests the steps and probes they need. The constructor records the three server properties,
 * starts both servers, points the app at them and clears static state the previous run left
 * behind. start then signs a member in and drives the app to tab 0, and the list helpers read rows
 * by collecting the visible texts of freshly built adapter views. Every wait goes through await,
 * which advances the host's simulated clock. close restores what the constructor changed, so the
 * class is meant for a try-with-resources block.
 */
package com.sylalin.app.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnefen.app.utanim.socket.SocketConnectionManager;
import com.ixnefen.app.utanim.utils.ConnectionConstants;
import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.ixnefen.app.utanim.UtanIM;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.account.Account;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.tab.TabChatGroup;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.Server;
import stubs.server.im.ImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;
import utan.renyuxian.startup.StartupAPI;

/**
 * One run of the app for a chat test: fresh stand-in servers, a seed member signed in the way the
 * login screen does it, the app started from its launcher to the main screen and its tab 0.
 */
final class ChatSession implements AutoCloseable {
    /**
     * Seed accounts and passwords the tests sign in with; start fails with "login failed" when the
     * server rejects them.
     */
    static final String STUDENT = "13800000003";
    static final String OTHER_STUDENT = "13800000004";
    static final String COACH = "13800000001";
    static final String STUDENT_PWD = "student123";
    static final String COACH_PWD = "coach123";
    /** The seed class of both students and the coach. */
    static final int CLASS_ID = 101;

    /**
     * The API server of this run, also used by OtherMember for its HTTP login and calls.
     */
    final Server mServer;
    ImServer mIm;
    /**
     * Hosts and drives the app's activities; front, runUntil and finishAll all go through it.
     */
    final StartHost mHost = new StartHost();

    /** The server settings before this run, given back at its end for the tests that follow. */
    private final String[] mSettings = new String[3];
    /**
     * Same order as mSettings: index i of one belongs to index i of the other.
     */
    private static final String[] SETTINGS = {"renyuxian.server", "renyuxian.im.host", "renyuxian.im.port"};

    ChatSession() throws Exception {
        // The old values are read before anything is overwritten, so close can give them back; a
        // null here means the property was unset.
        for (int i = 0; i < SETTINGS.length; i++) {
            mSettings[i] = System.getProperty(SETTINGS[i]);
        }
        mServer = Server.start(0);
        mIm = ImServer.start(0);
        System.setProperty("renyuxian.server", mServer.url());
        System.setProperty("renyuxian.im.host", "127.0.0.1");
        // The IM port is read back from the started server, so it is only known after start.
        System.setProperty("renyuxian.im.port", String.valueOf(mIm.getPort()));
        // Classes stay loaded from one test to the next, so the host is set again.
        AmsSession.setServer(mServer.url());
        StartHost.resetProcessState();
        // Like the preference cache StartHost forgets: the IM client keeps the store of the
        // Application it first saw (with the newest message id of the previous run's server).
        Field preferences = UtanIM.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(UtanIM.getInstance(), null);
        // The event bus hands main-thread events over through one message on the main queue; when
        // the previous run ended with that message still queued, it went with the queue, and the
        // bus waits for it for ever. It is queued again.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Handler poster = (Handler) posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // Check and send hold the poster's own lock, so handlerActive cannot change between the
        // test and the queued message.
        synchronized (poster) {
            // Only when the flag says a delivery is pending; when it is false, the next post
            // queues its own message.
            if (active.getBoolean(poster)) {
                poster.sendMessage(poster.obtainMessage());
            }
        }
        // Likewise the bound buttons take no click until a message on the main queue lets them
        // again after the last one.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static, hence the null instance.
        clicks.setBoolean(null, true);
    }

    /**
     * Taps the room's button that opens the album and picks a new picture named name there: the
     * album's answer, which the host hands back to the room.
     */
    void pickPicture(ChatRoomActivity room, int button, String name) throws IOException {
        // A real 40×30 PNG file is written under the room's cache dir, so the path handed back
        // names an existing image.
        File photo = new File(room.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        room.findViewById(button).performClick();
        await(() -> mHost.front() instanceof SelectPhotoActivity, 10000);
        Activity album = mHost.front();
        // The result is set before finish(), because an activity's result is taken when it
        // finishes.
        album.setResult(ChatRoomActivity.FROM_MESSAGE,
                new Intent().putExtra("com.sylalin.app.intent.extra.multialbum.imagepath", photo.getPath()));
        album.finish();
    }

    /** The other member, signed in on their own device. */
    OtherMember member(String account, String passwd) throws IOException {
        // Each call opens a new HTTP login and IM socket; the caller owns the returned member and
        // must close it.
        return new OtherMember(mServer.url(), mIm.getPort(), account, passwd);
    }

    /**
     * Signs the account in as the login screen does (the guide already seen), starts the app from
     * its launcher and waits for the main screen with its IM connected, then opens tab 0.
     */
    Loft start(String account, String passwd) {
        PsPushUserData.setIsFristOpenApp(false);
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals; it stays null until the callback, and "failed" marks a non-zero code so the wait
        // ends either way.
        final Object[] result = {null};
        PsAuthenServiceL.Login(account, passwd, new RequestListener() {
            @Override
            public void onResult(int code, Object data) {
                result[0] = code == 0 ? data : "failed";
            }
        });
        await(() -> result[0] != null, 10000);
        // Anything but an Account, including the "failed" marker, ends the test here.
        if (!(result[0] instanceof Account)) {
            throw new AssertionError("login failed");
        }
        // What the login screen does on success before it opens the main screen.
        PsPushUserData.setIsSynchronizeWeightData(false);
        PsPushUserData.setIsFristLogin(true);
        String userId = ((Account) result[0]).getUser().getUserId();
        SylalinApplication.getInstance().setupDatabase(userId);
        // The profile (height, weight...) as the app's next start fetches it; without a height
        // the main screen sends the member to fill in their profile first.
        StartupAPI.getProfile(userId);
        // Waits until the fetched height has been stored, which is what the main screen checks.
        await(() -> !TextUtils.isEmpty(PsPushUserData.getUser().getHeight()), 10000);
        mHost.start(new Intent(StartHost.app(), Loft.class));
        await(() -> mHost.front() instanceof Loft, 10000);
        Loft loft = (Loft) mHost.front();
        // The main screen opens on the square; the member then taps the first tab.
        mHost.runUntil(() -> false, 1000);
        loft.findViewById(R.id.rl_tab01).performClick();
        // Both the fragment and its view must exist before the list can be read.
        await(() -> tab0() != null && tab0().getView() != null, 10000);
        // the IM is connected and has answered its authentication (the client clears the time it
        // sent it on the answer), so no authentication timeout reconnects it under the test; its
        // timeouts run on the simulated clock, and a reconnect waits for its real-time timer (10 s)
        await(() -> SocketConnectionManager.isConnected() && ConnectionConstants.MSG_AUTHENTICATION == 0, 120000);
        return loft;
    }

    /** Tab 0 of the main screen, also while another screen is in front of it. */
    TabChatGroup tab0() {
        // Null while no main screen is registered; listShows relies on that.
        Loft loft = SylalinApplication.getInstance().getLoft();
        return loft == null ? null : (TabChatGroup) loft.getSupportFragmentManager()
                .findFragmentByTag(TabChatGroup.class.getName());
    }

    /** The rows of tab 0's list, each as the texts it shows. */
    List<String> tab0Rows() {
        List<String> rows = new ArrayList<>();
        // Assumes tab 0 and its view exist; otherwise this throws NullPointerException.
        ListView list = (ListView) tab0().getView().findViewById(R.id.lv_message_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row, so the texts are the row's
            // current data, not a recycled view; e.g. "Class 101 | hello".
            View row = list.getAdapter().getView(i, null, list);
            rows.add(String.join(" | ", texts(row)));
        }
        return rows;
    }

    /** Taps the row of tab 0's list whose texts contain the given text. */
    void tapRow(String text) {
        ListView list = (ListView) tab0().getView().findViewById(R.id.lv_message_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joined with a plain space, unlike tab0Rows, so a search text may span two adjacent
            // labels.
            if (String.join(" ", texts(row)).contains(text)) {
                // clickable gives null when no view in the row has a click listener, which would
                // throw here.
                clickable(row).performClick();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + tab0Rows());
    }

    boolean listShows(String text) {
        // Short-circuits, so tab0Rows is only called once the list exists.
        return tab0() != null && tab0().getView() != null
                && String.join("\n", tab0Rows()).contains(text);
    }

    /** The message rows of a chat room, each as the texts it shows. */
    List<String> rows(ChatRoomActivity room) {
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) room.findViewById(R.id.list_message);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of other types are skipped, so indexes in the result do not match adapter
            // positions.
            if (item instanceof com.sylalin.app.data.Entry) {
                View row = list.getAdapter().getView(i, null, list);
                rows.add(String.join(" | ", texts(row)));
            }
        }
        return rows;
    }

    /** The row of a chat room's list at the position. */
    static View row(ChatRoomActivity room, int position) {
        // position is an adapter position, counting the items that rows() leaves out.
        ListView list = (ListView) room.findViewById(R.id.list_message);
        return list.getAdapter().getView(position, null, list);
    }

    /** The row of a chat room's list that shows the text. */
    View messageRow(ChatRoomActivity room, String text) {
        ListView list = (ListView) room.findViewById(R.id.list_message);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.sylalin.app.data.Entry) {
                View row = list.getAdapter().getView(i, null, list);
                if (String.join(" ", texts(row)).contains(text)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no message " + text + " in " + rows(room));
    }

    /** Presses a message long, as for its menu, and gives the menu that opens. */
    static Dialog longPress(View row) {
        View content = null;
        // The last match in depth-first order wins; with no visible tv_content, content stays null
        // and the long press throws.
        for (View v : shown(row, R.id.tv_content)) {
            content = v;
        }
        content.performLongClick();
        // Idling runs what the long click posted, so the dialog exists before it is looked up; if
        // none opened, an earlier dialog may be returned.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** The shown views with the id inside a view. */
    static List<View> shown(View view, int id) {
        List<View> out = new ArrayList<>();
        // A hidden or gone view ends the search for its whole subtree, even when its children are
        // themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(shown(g.getChildAt(i), id));
            }
        }
        return out;
    }

    /** Waits until the member's inbox holds a message, and gives the newest. */
    InstantMessage_V2 awaitLast(OtherMember member) throws IOException {
        // A one-slot array, so the lambda can hand the last fetched inbox out.
        final List<InstantMessage_V2>[] inbox = new List[1];
        await(() -> {
            try {
                inbox[0] = member.inbox();
                return !inbox[0].isEmpty();
            } catch (IOException e) {
                // BooleanSupplier cannot throw checked exceptions, so the IOException is wrapped.
                throw new AssertionError(e);
            }
        }, 20000);
        // Oldest first, so the last element is the newest.
        return inbox[0].get(inbox[0].size() - 1);
    }

    /** The first clickable view of a row (the row's own touch target). */
    static View clickable(View view) {
        // Depth-first, the view itself before its children; the first view with a click listener
        // wins.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = clickable(g.getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Same visibility rule as shown: a hidden parent hides all its texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString().trim();
            // Blank or whitespace-only labels are dropped, so joined rows carry no empty fields
            // between separators.
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Runs the app until the condition holds; fails after maxMs of simulated time. */
    void await(BooleanSupplier condition, long maxMs) {
        // runUntil gives false on timeout; the error names the front screen and its visible texts
        // to show where the app stopped.
        if (!mHost.runUntil(condition, maxMs)) {
            throw new AssertionError("timed out; front: " + mHost.front()
                    + (mHost.front() == null ? "" : " " + StartHost.visibleTexts(mHost.front())));
        }
    }

    @Override
    public void close() throws Exception {
        // The member logs out, so the next run connects afresh.
        UtanIM.getInstance().logout();
        // Screens are finished before both servers stop.
        mHost.finishAll();
        mIm.close();
        mServer.stop();
        for (int i = 0; i < SETTINGS.length; i++) {
            // System.setProperty rejects a null value, so a property that was unset before is
            // cleared instead.
            if (mSettings[i] == null) {
                System.clearProperty(SETTINGS[i]);
            } else {
                System.setProperty(SETTINGS[i], mSettings[i]);
            }
        }
        // Takes the just-restored property, or the default when it is unset.
        AmsSession.setServer(System.getProperty(AmsSession.SERVER_PROPERTY, AmsSession.DEFAULT_SERVER));
        // What this run's screens still had queued (such as the event bus's delivery) runs now,
        // before the next test's queue replaces it.
        ShadowLooper.idleMainLooper();
    }
}
