/*
 * Points the app's AmsSession at a JDK HttpServer on a free local port and calls
 * FavManager.delFavRequest against it. The handler keeps the last query string and answers with
 * whatever mAnswer holds, so each step sets the answer before its request and reads the query
 * after. deleteFav turns the asynchronous callback into a return value by idling the main looper
 * until the callback has run.
 */
package com.sylalin.app.shared;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.controller.FavManager;
import com.sylalin.app.controller.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import utan.renyuxian.StartHost;

/**
 * Deleting a favourite: the request reaches the server, and since the server answers with no
 * data, success hands the deleted id back (the favourites list removes the row by it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedManagerTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();
    private HttpServer mServer;
    /**
     * Volatile because the server's handler thread writes mQuery and reads mAnswer while the test
     * thread does the reverse.
     */
    private volatile String mQuery;
    private volatile String mAnswer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the server address is
        // handed to AmsSession.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mQuery = exchange.getRequestURI().getQuery();
            byte[] out = mAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        mServer.start();
        AmsSession.setServer("http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private Object[] deleteFav(String msgId) throws InterruptedException {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        FavManager.delFavRequest(msgId, new RequestListener() {
            @Override
            public void onResult(int result, Object object) {
                got.set(new Object[] {result, object});
            }
        });
        // Up to 1000 rounds of 10 ms, about ten seconds; each round runs what is posted to the
        // main looper, so a callback posted there can run. Null comes back if no answer arrived.
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return got.get();
    }

    @Test
    public void delFav_successGivesDeletedId_failureGivesServerMessage() throws Exception {
        // The server's data is an empty string, yet success hands back the msgId given to the
        // request.
        mAnswer = "{\"status\":0,\"msg\":\"ok\",\"data\":\"\"}";
        Object[] ok = deleteFav("42");
        assertEquals("method=user.delFav&msgId=42", mQuery);
        assertEquals(0, ok[0]);
        assertEquals("42", ok[1]);

        // A non-zero status becomes result 1, with the server's msg as the object.
        mAnswer = "{\"status\":10004,\"msg\":\"not found\"}";
        Object[] failed = deleteFav("43");
        assertEquals(1, failed[0]);
        assertEquals("not found", failed[1]);
    }
}
