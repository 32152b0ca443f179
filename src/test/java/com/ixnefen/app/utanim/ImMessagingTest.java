/*
 * Runs the IM client end to end against an API server and an IM server started in the test process
 * for each test, whose addresses reach the client through system properties. A test logs seed
 * users in over HTTP to get their token and id, then signs one user in at a time with connect,
 * waiting on the statuses the connection listener records. It sends through sendMessage, signs
 * out, and signs the next user in to read what the receive listener collected. Statuses and
 * received messages live in copy-on-write lists because the listener callbacks and the test thread
 * can both touch them. Time moves only by idling Robolectric's main looper, which also runs the
 * client's queued work.
 */
package com.ixnefen.app.utanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.utanim.callback.ConnectCallback;
import com.ixnefen.app.utanim.callback.ConnectionStatusListener.ConnectionStatus;
import com.ixnefen.app.utanim.callback.ResultCallback;
import com.ixnefen.app.utanim.dao.MessageDao;
import com.ixnefen.app.utanim.model.InstantMessage;
import com.ixnefen.app.utanim.socket.SocketConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.Server;
import stubs.server.im.ImServer;
import utan.renyuxian.StartHost;

/**
 * The IM path between users logged in to the stand-in servers: the app's client (UtanIM, IMService,
 * NativeClient) talks to the in-process IM server; one process signs in one user at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImMessagingTest.ImApp.class)
public class ImMessagingTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();
    /**
     * Group conversation id that the class messages are sent to; the test expects the classmate
     * and the coach, signed in afterwards, to get them both.
     */
    private static final int CLASS_ID = 101;

    /**
     * A new API server for each test, stopped in tearDown.
     */
    private Server mApi;
    /**
     * A new IM server for each test, closed in tearDown after the last sign-out.
     */
    private ImServer mIm;
    /**
     * Every status the connection listener reported since the last signIn, in order; the awaits
     * poll it.
     */
    private final List<ConnectionStatus> mStatuses = new CopyOnWriteArrayList<>();
    /**
     * Every message handed to doInBackground since the last signIn; awaitReceived searches it.
     */
    private final List<InstantMessage> mReceived = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApi = Server.start(0);
        mIm = ImServer.start(0);
        // Set before any connect so that the client finds this test's servers and not the previous
        // test's.
        System.setProperty("renyuxian.server", mApi.url());
        System.setProperty("renyuxian.im.host", "127.0.0.1");
        System.setProperty("renyuxian.im.port", String.valueOf(mIm.getPort()));
        // UtanIM outlives each test's application, and so do its preferences: every test starts
        // with no last-seen message ids, as on a fresh install.
        for (int user = 1; user <= 4; user++) {
            // The key carries the user id, so each user's last-seen id is cleared on its own and
            // committed before the first sign-in.
            UtanIM.getInstance().getPreferences().put("MAX_MESSAGE_ID_" + user, null).commit();
        }
        UtanIM.setConnectionStatusListener(mStatuses::add);
        UtanIM.setReceiveMessageListener(new UtanIM.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(InstantMessage message, int left, int status, String error) {
                return false;
            }

            @Override
            public InstantMessage doInBackground(InstantMessage message, int left, int status, String error) {
                mReceived.add(message);
                return message;
            }
        });
        // An idle of zero runs what is already queued on the main looper, such as application
        // start-up work, without moving its clock.
        idle(Duration.ZERO);
    }

    @After
    public void tearDown() throws Exception {
        // Signing out first leaves the client disconnected before its servers go away; the
        // listeners are then cleared because UtanIM keeps them past this test.
        signOut();
        UtanIM.setConnectionStatusListener(null);
        UtanIM.setReceiveMessageListener(null);
        mIm.close();
        mApi.stop();
    }

    @Test
    public void privateTextMessageReachesTheReceiversListener() throws Exception {
        // Both logins only talk to the API server, so both tokens exist before anyone connects.
        String[] sender = login("13800000003", "student123"), receiver = login("13800000004", "student123");
        signIn(sender);
        // CONNECTING must already be in the list when signIn has seen CONNECTED.
        assertTrue(mStatuses.contains(ConnectionStatus.CONNECTING));

        InstantMessage sent = send(text("hello Ben", Integer.parseInt(receiver[1]), InstantMessage.ConversationType.PRIVATE));
        assertTrue(sent.getId() > 0);
        assertEquals(InstantMessage.SentStatus.SENT, sent.sentStatus);
        // A successful send raises the client's highest message id to the sent message's id.
        assertEquals(sent.getId(), UtanIM.getInstance().getMaxMessageId());
        // Only one user can be signed in at a time, so the sender leaves before the receiver
        // connects.
        signOut();

        signIn(receiver);
        // The message was sent while the receiver was offline, so it can only reach the listener
        // after this sign-in.
        InstantMessage got = awaitReceived(sent.getId());
        assertEquals("hello Ben", got.getContent());
        assertEquals(Integer.parseInt(sender[1]), got.getFrom());
        assertEquals(InstantMessage.MessageDirection.RECEIVE, got.messageDirection);
        // the sender left the session out; the IM server put in the pair's, which the receiver files it under
        assertEquals(mApi.getStore().sessionIdOf(sender[1], receiver[1]), got.getSessionid());
        // The receiver's local store holds the message under the same server id.
        assertNotNull(MessageDao.findMessageById(sent.getId()));
    }

    @Test
    public void classMessageReachesEachMemberAndADeleteTakesItBack() throws Exception {
        String[] sender = login("13800000003", "student123"), classmate = login("13800000004", "student123"),
                coach = login("13800000001", "coach123");
        signIn(sender);
        InstantMessage kept = send(text("hello class", CLASS_ID, InstantMessage.ConversationType.GROUP));
        InstantMessage taken = send(text("oops", CLASS_ID, InstantMessage.ConversationType.GROUP));
        final String[] deleted = new String[1];
        // On failure the callback writes "error", so the await below still ends and the assertion
        // fails with that value.
        UtanIM.getInstance().deleteMessages(taken.getId(), taken.getDbid(), taken.getTo(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String id) {
                deleted[0] = id;
            }

            @Override
            public void onError(ErrorCode errorCode) {
                deleted[0] = "error";
            }
        });
        await(() -> deleted[0] != null);
        // Success hands back the server id of the deleted message as a string, and its local copy
        // is gone.
        assertEquals(String.valueOf(taken.getId()), deleted[0]);
        assertNull(MessageDao.findMessageById(taken.getId()));
        signOut();

        // Each member signs in alone in turn and must see the kept message, the delete notice and
        // never the deleted message.
        for (String[] member : new String[][]{classmate, coach}) {
            signIn(member);
            assertEquals("hello class", awaitReceived(kept.getId()).getContent());
            InstantMessage notice = awaitReceived(-1);
            // The notice content names the deleted message by its db id, not its server id.
            assertTrue(notice.getContent().contains("\"chatId\":" + taken.getDbid()));
            assertFalse(mReceived.stream().anyMatch(m -> m.getId() == taken.getId()));
            signOut();
        }
    }

    @Test
    public void aRefusedTokenNeverConnects() throws Exception {
        // The token was never issued by the API server, so the connect ends in DISCONNECTED
        // without CONNECTED appearing first.
        UtanIM.getInstance().connect("no-such-token", "999", connectCallback());
        await(() -> mStatuses.contains(ConnectionStatus.DISCONNECTED));
        assertFalse(mStatuses.contains(ConnectionStatus.CONNECTED));
    }

    /**
     * Stands in for SylalinApplication, with the same IM start.
     */
    public static class ImApp extends App {
        @Override
        public void onCreate() {
            super.onCreate();
            // UtanIM is initialised on each application creation, after the base class has set
            // itself up.
            UtanIM.getInstance().init(this);
        }

        /**
         * Overridden with an empty body, so a call during a test does nothing.
         */
        @Override
        public void exitApp() {
        }
    }

    /** Logs a seed user in to the API server: {token, user id}. */
    private String[] login(String account, String passwd) throws Exception {
        // A GET with the account and password in the query, unencoded, so they must be URL-safe.
        URL url = new URL(mApi.url() + "/api/?method=user.login&account=" + account + "&passwd=" + passwd);
        try (InputStream in = url.openStream()) {
            // The answer's data holds YR_TOKEN and user.userid; if either is missing the call
            // throws and the test fails.
            JsonObject data = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            return new String[]{data.get("YR_TOKEN").getAsString(),
                    data.getAsJsonObject("user").get("userid").getAsString()};
        }
    }

    private void signIn(String[] user) throws Exception {
        // Clearing before connect keeps the previous user's CONNECTED from satisfying the await at
        // once.
        mStatuses.clear();
        mReceived.clear();
        UtanIM.getInstance().connect(user[0], user[1], connectCallback());
        await(() -> mStatuses.contains(ConnectionStatus.CONNECTED));
    }

    /**
     * Logs out, waits for the socket to close and its reader to stop, and lets the client's
     * queued reconnect, heartbeat and inbox probe (up to 60 s ahead) go by, so the next user's
     * probe is not held back by the last one's.
     */
    private void signOut() throws Exception {
        UtanIM.getInstance().logout();
        await(() -> !SocketConnectionManager.isConnected());
        Thread.sleep(100);
        idle(Duration.ofSeconds(61));
    }

    /**
     * Only type, category, recipient and content are set; the id, sender and session are filled in
     * later, as the first test's session assertion shows.
     */
    private static InstantMessage text(String content, int to, InstantMessage.ConversationType type) {
        InstantMessage m = new InstantMessage();
        m.setType(InstantMessage.MessageType.TEXT_MESSAGE.getValue());
        m.setMsgCategory(type.getValue());
        m.setTo(to);
        m.setContent(content);
        return m;
    }

    private InstantMessage send(InstantMessage message) throws Exception {
        final InstantMessage[] result = new InstantMessage[1];
        UtanIM.getInstance().sendMessage(message, new UtanIM.OnSendMessageCallback() {
            @Override
            public void onAttached(InstantMessage m) {
            }

            @Override
            public void onError(InstantMessage m, int errorCode, String errorString) {
                throw new AssertionError("send failed: " + errorCode + " " + errorString);
            }

            @Override
            public void onSuccess(InstantMessage m) {
                result[0] = m;
            }
        }, null);
        // Waits for onSuccess.
        await(() -> result[0] != null);
        // The client stores the sent message after telling the app; a logout before that fails it.
        await(() -> {
            InstantMessage stored = MessageDao.findMessageById(result[0].getId());
            return stored != null && stored.getSentStatus() == InstantMessage.SentStatus.SENT.getValue();
        });
        Thread.sleep(100);
        return result[0];
    }

    /** The received message with this id; -1: the delete notice. */
    private InstantMessage awaitReceived(long id) throws Exception {
        // The lists only grow until the next signIn, so after the await the findFirst below always
        // finds a match.
        await(() -> mReceived.stream().anyMatch(m -> matches(m, id)));
        return mReceived.stream().filter(m -> matches(m, id)).findFirst().get();
    }

    private static boolean matches(InstantMessage m, long id) {
        // With -1, any message of the DELETE_GROUP_MESSAGE type matches, whatever its id.
        return id == -1 ? m.getMessageType() == InstantMessage.MessageType.DELETE_GROUP_MESSAGE : m.getId() == id;
    }

    /**
     * Every method is empty; the tests watch the connection through the status listener instead.
     */
    private static ConnectCallback connectCallback() {
        return new ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        };
    }

    /** Runs the main looper (moving its clock on) until the condition holds; 30 s at most. */
    private static void await(BooleanSupplier condition) throws Exception {
        // The 30 s limit is wall-clock time, while each round moves the looper clock on by 100 ms;
        // at 20 ms or more a round, that is at most 1500 rounds, or 150 s of looper time. The
        // sleep gives the socket threads real time to work.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void idle(Duration duration) {
        // idleFor runs every task due within the duration while moving the main looper's clock on
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
