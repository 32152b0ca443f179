package utan.renyuxian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnefen.app.sdk.utancommon.ThreadPool;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.utanim.NativeClient;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.socket.SocketConnectionManager;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.widget.jump.JumpToast;
import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import stubs.server.Server;
import stubs.server.im.ImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric, shared by the start command and the tests: it
 * starts the stand-in servers, launches the manifest's launcher activity and starts each activity
 * the app asks for (built and resumed as Android would), while the main looper runs on simulated
 * time and background requests finish in real time. It makes no app class itself.
 */
public final class StartHost {

    private static Server sServer;
    private static ImServer sImServer;

    /** How long the end of a test waits for background work to stop: enough for a loaded 2-core machine. */
    private static final long SETTLE_MS = 30000;
    /** Requests still in flight after this long at the end of a test are cancelled. */
    private static final long CANCEL_AFTER_MS = 10000;

    /** The hosts made since the last {@link #endTest}, whose activities it closes. */
    private static final List<StartHost> sHosts = new ArrayList<>();

    /** The activities started so far, the front one last. */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /** The one activity that is resumed (in front), or null. */
    private ActivityController<? extends Activity> mResumed;
    /**
     * What the activity manager keeps of each activity started for a result: the caller and the
     * request code (a support fragment's as FragmentActivity encodes it), first by the intent
     * asked, then by the activity started from it.
     */
    private final Map<Object, Object[]> mResultTo = new IdentityHashMap<>();
    /** Results (caller, request code, result code, data) waiting for their caller to resume. */
    private final List<Object[]> mResults = new ArrayList<>();
    /** The window that has the focus, or null. */
    private ViewRootImpl mFocused;

    /**
     * Sees each start as the activity manager does: which of these activities asked (a support
     * fragment asks through its activity) and with which request code, which Robolectric logged
     * with the intent just before.
     */
    private final Instrumentation.ActivityMonitor mStarts = new Instrumentation.ActivityMonitor() {
        @Override
        public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
            try {
                List<?> logged = (List<?>) field(ShadowInstrumentation.class, "startedActivitiesForResults")
                        .get(Shadow.extract(instrumentation()));
                int code = ((ShadowActivity.IntentForResult) logged.get(logged.size() - 1)).requestCode;
                for (ActivityController<? extends Activity> c : mStack) {
                    if (c.get() == who && code >= 0) {
                        mResultTo.put(intent, new Object[] {c, code});
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return null;
        }
    };

    public StartHost() {
        synchronized (sHosts) {
            sHosts.add(this);
        }
        instrumentation().addMonitor(mStarts);
    }

    private static Instrumentation instrumentation() {
        return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
    }

    /**
     * Makes the default time zone one where the clock now reads hour:minute (the app's meal
     * check-in windows follow the local time); returns the zone it replaces, to set back.
     */
    public static TimeZone zoneWhereItIs(int hour, int minute) {
        TimeZone before = TimeZone.getDefault();
        long day = 24 * 3600 * 1000L;
        long offset = Math.floorMod((hour * 60L + minute) * 60 * 1000L - System.currentTimeMillis() + day / 2, day)
                - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, hour + ":" + minute));
        return before;
    }

    /**
     * Starts the API and IM stand-ins once per class loader on free ports, and points the app at
     * them (the system properties the README names) on every call, since other tests may have
     * pointed it elsewhere since. Call it before the app's code runs.
     */
    public static synchronized Server startServers() throws IOException {
        if (sServer == null) {
            sServer = Server.start(0);
            sImServer = ImServer.start(0);
        }
        System.setProperty("renyuxian.server", sServer.url());
        System.setProperty("renyuxian.im.host", "127.0.0.1");
        System.setProperty("renyuxian.im.port", String.valueOf(sImServer.getPort()));
        AmsSession.setServer(sServer.url());
        return sServer;
    }

    /** The API stand-in this host started. */
    public static Server server() {
        return sServer;
    }

    /**
     * Forgets what earlier tests left in this class loader's process-wide singletons (the
     * preference cache bound to an earlier Application, the login pages kept for reuse), as a new
     * process would.
     */
    public static void resetProcessState() throws ReflectiveOperationException {
        String[][] fields = {
                {"com.sylalin.app.push.PsPushUserDao", "mAppStoreSetting"},
                {"com.sylalin.app.ui.account.loginfragment.CustomLoginFragment", "mFragment"},
                {"com.sylalin.app.ui.account.loginfragment.CocahLoginFragment", "mFragment"},
                {"com.sylalin.app.utils.RyfitBluetoothHelper", "sInstance"},
                // the instalment partner's address, from an earlier run's start-up
                {"com.sylalin.app.mvpPresenters.HuDongImpl", "hudongIp"},
                // the screen size of the first test's display (each test class sets its own)
                {"com.sylalin.app.model.Setting", "sInstance"},
        };
        for (String[] f : fields) {
            field(Class.forName(f[0]), f[1]).set(null, null);
        }
        // the IM client's store, bound to the Application it first saw (with that run's user)
        field(UtanIM.class, "preferences").set(UtanIM.getInstance(), null);
        // ButterKnife takes no click until a message posted by the last one has run; posted from
        // a view that was not attached (a list row made for reading) it never runs
        field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
        // the last tap, in real time: the next test's first tap may come within 500 ms of it
        field(ClickUtils.class, "lastClickTime").setLong(null, 0);
    }

    /**
     * The teardown every Robolectric test of the app shares, as a rule
     * ({@code @Rule public final TestRule mEndOfTest = StartHost.endOfTest();}): after the test's
     * own {@code @After} it runs {@link #endTest}, whether the test passed or not.
     */
    public static TestRule endOfTest() {
        return new ExternalResource() {
            @Override
            protected void after() {
                endTest();
            }
        };
    }

    /**
     * Ends what a test left running, so none of it reaches the next test (Robolectric keeps the
     * classes, their static state and the main looper from one test to the next, and drops only
     * what is queued on the looper): the requests in flight answer (or are cancelled) while their
     * screens are there, every host's activities close, the user logs out as the app does it (the
     * IM client disconnects and stops its timers), the caches that hold the user, the event bus's
     * subscribers and the servers started here go, and the main looper runs what is left.
     */
    public static void endTest() {
        try {
            settle();
            List<StartHost> hosts;
            synchronized (sHosts) {
                hosts = new ArrayList<>(sHosts);
                sHosts.clear();
            }
            for (StartHost host : hosts) {
                host.finishAll();
            }
            logOut();
            settle();
            DefaultHeader.getInstance().setYrToken(null).setUserId(null);
            UtanIM.setConnectionStatusListener(null);
            UtanIM.setReceiveMessageListener(null);
            EventBus bus = EventBus.getDefault();
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field(EventBus.class, "typesBySubscriber")
                    .get(bus)).keySet())) {
                bus.unregister(subscriber);
            }
            bus.removeAllStickyEvents();
            resetProcessState();
            // the cart's jump overlay is built once per process, attached to this test's window
            // manager (while a jump runs, or for its first 500 ms): the next test's app builds its own
            field(JumpToast.class, "mContainer").set(null, null);
            closeServers();
            shadowOf(Looper.getMainLooper()).idle();
            // a main-thread event posted after this waits for a message the looper's reset drops
            Object poster = field(EventBus.class, "mainThreadPoster").get(bus);
            synchronized (poster) {
                field(poster.getClass(), "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app's requests in flight answer while the screens that sent them are still there:
     * runs the main looper (its clock kept) until OkHttpUtils' client and AmsSession's executors
     * are idle twice in a row; what still runs after {@link #CANCEL_AFTER_MS} is cancelled.
     */
    static void settle() throws ReflectiveOperationException {
        long start = System.currentTimeMillis();
        for (int quiet = 0; quiet < 2; ) {
            shadowOf(Looper.getMainLooper()).idle();
            long waited = System.currentTimeMillis() - start;
            if (!requestsRunning()) {
                quiet++;
            } else {
                quiet = 0;
                if (waited > SETTLE_MS) {
                    throw new AssertionError("requests still running " + SETTLE_MS + " ms after the test");
                }
                if (waited > CANCEL_AFTER_MS) {
                    OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                    ((OkHttpClient) field(AmsSession.class, "CLIENT").get(null)).dispatcher().cancelAll();
                }
            }
            pause();
        }
    }

    private static boolean requestsRunning() throws ReflectiveOperationException {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() > 0
                || busy(field(AmsSession.class, "NORMAL").get(null))
                || busy(field(AmsSession.class, "HIGH").get(null));
    }

    private static boolean busy(Object executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
    }

    /**
     * Logs the user out as the app does (SylalinApplication.logout, or UtanIM.logout under another
     * Application), which disconnects the IM client and stops its timers, then waits until its
     * socket is closed and its threads have ended, running the main looper meanwhile.
     */
    private static void logOut() throws ReflectiveOperationException {
        Application app = app();
        if (field(UtanIM.class, "libHandler").get(UtanIM.getInstance()) != null) {
            if (app instanceof SylalinApplication) {
                ((SylalinApplication) app).logout();
            } else {
                UtanIM.getInstance().logout();
            }
        } else if (!NativeClient.getInstance().isClose()) {
            NativeClient.getInstance().disconnect(false);
        }
        if (app instanceof SylalinApplication) {
            ((SylalinApplication) app).setLoft(null);
        }
        Object threads = field(ThreadPool.class, "sExecutor").get(null);
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (SocketConnectionManager.isConnected() || busy(threads)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the IM client still runs " + SETTLE_MS + " ms after logging out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    /** Stops the servers {@link #startServers} started; the next call starts them afresh from the seed. */
    private static synchronized void closeServers() throws IOException {
        if (sServer != null) {
            sServer.stop();
            sImServer.close();
            sServer = null;
            sImServer = null;
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the media framework know the size of the bundled login video, as the device would
     * read it from the file (Robolectric reads no video files).
     */
    public static void registerBundledVideo() throws IOException {
        Application app = app();
        int[] size;
        try (InputStream in = app.getResources().openRawResource(R.raw.login_guide_video)) {
            size = mp4Size(readAll(in));
        }
        DataSource source = DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.login_guide_video));
        ShadowMediaMetadataRetriever.addMetadata(source,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size[0]));
        ShadowMediaMetadataRetriever.addMetadata(source,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size[1]));
    }

    /** Width and height of the first track of an MP4 file (its tkhd box, 16.16 fixed point). */
    private static int[] mp4Size(byte[] data) {
        for (int i = 4; i + 4 < data.length; i++) {
            if (data[i] == 't' && data[i + 1] == 'k' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                int version = data[i + 4];
                int at = i + 4 + 4 + (version == 1 ? 8 + 8 + 4 + 4 + 8 : 4 + 4 + 4 + 4 + 4) + 8 + 2 + 2 + 2 + 2 + 36;
                return new int[] {readInt(data, at) >>> 16, readInt(data, at + 4) >>> 16};
            }
        }
        throw new IllegalStateException("no track header in the video");
    }

    private static int readInt(byte[] d, int at) {
        return (d[at] & 0xff) << 24 | (d[at + 1] & 0xff) << 16 | (d[at + 2] & 0xff) << 8 | (d[at + 3] & 0xff);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the activity that the manifest names for MAIN / LAUNCHER. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return start(intent);
    }

    /**
     * Builds and resumes the activity an intent names (or that the manifest resolves it to); the
     * one in front is paused and stopped. Intents nothing here handles (home, installer) give
     * null.
     */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null
                    || !app().getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + name, e);
        }
        ActivityController<? extends Activity> front = mResumed;
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
        if (mResultTo.containsKey(intent)) {
            mResultTo.put(next, mResultTo.remove(intent));
        }
        mStack.add(next);
        if (front != null) {
            front.pause();
        }
        next.create().start().postCreate(null).resume().visible();
        mResumed = next;
        if (front != null) {
            front.stop();
        }
        return next.get();
    }

    /**
     * Closes every activity started here, the front one first, as when the app's task ends; the
     * requests they sent answer first (see {@link #settle}).
     */
    public void finishAll() {
        // frames wait for the clock from here on: an endless view animation (the centre menu's
        // or the square's waves) would otherwise keep Robolectric's idle() running for ever
        ShadowChoreographer.setPaused(true);
        try {
            settle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            close(mStack.remove(i));
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        if (c == mResumed) {
            c.pause().stop();
            mResumed = null;
        }
        c.destroy();
    }

    /** The activity in front. */
    public Activity front() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /**
     * Runs the app: simulated time in steps of 100 ms (with a short real pause for background
     * work), starting each activity the app asks for and closing the ones that finish, until no
     * activity has started for {@code quietMs} of simulated time or {@code maxMs} has passed.
     */
    public Activity runToRest(long quietMs, long maxMs) {
        long quiet = 0;
        for (long t = 0; t < maxMs && quiet < quietMs; t += 100) {
            quiet = step() ? 0 : quiet + 100;
        }
        return front();
    }

    /** Runs the app like {@link #runToRest} until the condition holds; false after maxMs. */
    public boolean runUntil(BooleanSupplier condition, long maxMs) {
        for (long t = 0; t < maxMs; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    /** Runs the app for a while, as the time between two taps of a user. */
    public void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            step();
        }
    }

    /**
     * One step of the run; true when an activity was started or closed. As on Android, stopped
     * activities that finish are gone before the next one is made (it may reuse what they held),
     * and the front window has the focus after it.
     */
    private boolean step() {
        runLooper(100);
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            closeFinishing(false);
            start(next);
            changed = true;
        }
        changed |= closeFinishing(true);
        focusFront();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return changed;
    }

    /**
     * Closes the activities that finish (the front one only when {@code front}: one started in
     * its place resumes first); the result of one started for a result goes to its caller, which
     * gets it before it resumes. True when one closed.
     */
    private boolean closeFinishing(boolean front) {
        boolean closed = false;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mStack.get(i);
            if (c.get().isFinishing() && (front || c != mResumed)) {
                mStack.remove(i);
                close(c);
                Object[] to = mResultTo.remove(c);
                if (to != null) {
                    mResults.add(new Object[] {to[0], to[1], shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent()});
                }
                if (mResumed == null && !mStack.isEmpty()) {
                    mResumed = mStack.get(mStack.size() - 1);
                    mResumed.restart().start();
                    for (Object[] r : new ArrayList<>(mResults)) {
                        if (r[0] == mResumed) {
                            mResults.remove(r);
                            shadowOf(mResumed.get()).internalCallDispatchActivityResult(null, (Integer) r[1],
                                    (Integer) r[2], (Intent) r[3]);
                        }
                    }
                    mResumed.resume();
                }
                closed = true;
            }
        }
        return closed;
    }

    /**
     * Gives the focus to the front window as the window manager does: the last focusable window
     * shown over the resumed activity (a dialog), else the activity's own; the one that had it
     * loses it.
     */
    private void focusFront() {
        ViewRootImpl front = null;
        IBinder token = mResumed == null ? null : mResumed.get().getWindow().getAttributes().token;
        if (token != null) {
            for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(token)) {
                if (root.getView() != null && root.getView().getVisibility() == View.VISIBLE
                        && (root.getWindowFlags() & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    front = root;
                }
            }
        }
        if (front != mFocused) {
            if (mFocused != null && mFocused.getView() != null) {
                mFocused.windowFocusChanged(false);
            }
            if (front != null) {
                front.windowFocusChanged(true);
            }
            mFocused = front;
            runLooper(0);
        }
    }

    /**
     * Runs the main looper's tasks due within ms of simulated time, one by one, as idleFor does,
     * but ends while an endless animation runs (the centre menu's): each of Robolectric's frames
     * moves the clock on and posts the next one, so its idle() would never return.
     */
    private static void runLooper(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        while (looper.isIdle() ? looper.getNextScheduledTaskTime().toMillis() != 0
                && looper.getNextScheduledTaskTime().toMillis() <= end : SystemClock.uptimeMillis() <= end) {
            looper.runOneTask();
        }
        SystemClock.setCurrentTimeMillis(end);
    }

    /**
     * Stops the animations of a view and its children: the centre menu's wave and turning
     * animations never end, and Robolectric's own idle() runs as long as they do.
     */
    public static void stopAnimations(View v) {
        v.clearAnimation();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            stopAnimations(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The texts a user sees on the activity: shown text views (an empty field by its hint). */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence t = tv.getText();
            if (t.length() == 0 && tv instanceof EditText && tv.getHint() != null) {
                t = "[" + tv.getHint() + "]";
            }
            if (t.toString().trim().length() > 0) {
                texts.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into an ARGB_8888 picture and saves it as PNG. */
    public static void savePng(Activity activity, File file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
