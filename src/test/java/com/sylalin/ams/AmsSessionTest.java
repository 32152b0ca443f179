/*
 * Starts a JDK HttpServer on a free loopback port for each test and points AmsSession at it;
 * handle records each request into mRequestLine and answers with whatever mAnswer holds at that
 * moment. A test sets mAnswer, makes a request through a manager, AmsSession or SystemManager
 * call, and polls with await, which idles the main looper so callbacks queued to the main thread
 * can run. DefaultHeader carries the token and user id that the recorded request lines are
 * expected to show.
 */
package com.sylalin.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.controller.NoticeManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SystemManager;
import com.sylalin.app.data.usercenter.CenterTimerData;
import com.sylalin.app.data.usercenter.ProfileOfTimerData;
import com.sylalin.app.push.PsAuthenServiceL;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import utan.renyuxian.StartHost;

/**
 * Requests made through the managers, AmsSession and ApiClient reach a small in-test server and
 * its answer envelope reaches the listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmsSessionTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * Stopped in tearDown; the no-server test stops it early, and stopping again there is
     * expected.
     */
    private HttpServer mServer;
    /**
     * Volatile because the server thread writes it and the test thread reads it.
     */
    private volatile String mRequestLine;
    /**
     * Must be set before the request reaches the server, since handle encodes it.
     */
    private volatile String mAnswer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context for "/" handles every path, /api/ and /upload/ alike.
        mServer.createContext("/", this::handle);
        mServer.start();
        // The port is read back from the started server.
        AmsSession.setServer("http://127.0.0.1:" + mServer.getAddress().getPort());
        DefaultHeader.getInstance().setYrToken("tok-1").setUserId("7");
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** Records method, URL, token header and body, and answers mAnswer. */
    private void handle(HttpExchange exchange) throws java.io.IOException {
        // The body is read in full before answering; a GET has none, which leaves "body=" with
        // nothing after it.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        mRequestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token="
                + exchange.getRequestHeaders().getFirst("YR_TOKEN") + " body=" + body;
        byte[] out = mAnswer.getBytes(StandardCharsets.UTF_8);
        // The length is the byte count of the UTF-8 answer, not its character count.
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Up to 1000 rounds of idling and a 10 ms sleep, about 10 s, then returns what is there, null
     * if nothing came.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return ref.get();
    }

    /**
     * Returns {result code, object} as the listener gave them.
     */
    private Object[] noticeNum() throws InterruptedException {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        NoticeManager.getNoticeNumRequest("7", new RequestListener() {
            @Override
            public void onResult(int result, Object obj) {
                got.set(new Object[] {result, obj});
            }
        });
        return await(got);
    }

    @Test
    public void managerRequest_successParsesData_failureGivesServerMessage() throws Exception {
        // Status 0 gives result 0 and the unread_num value from data.
        mAnswer = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"unread_num\":\"3\"}}";
        Object[] ok = noticeNum();
        assertEquals(0, ok[0]);
        assertEquals("3", ok[1]);
        assertEquals("GET /api/?method=notice.getNoticeNum&user_id=7 token=tok-1 body=", mRequestLine);

        // A non-zero status gives result 1 with the server's msg as the object.
        mAnswer = "{\"status\":10001,\"msg\":\"please log in\"}";
        Object[] failed = noticeNum();
        assertEquals(1, failed[0]);
        assertEquals("please log in", failed[1]);
    }

    @Test
    public void noServer_failsWithNullResult() throws Exception {
        // Nothing listens on the port any more, so the request fails and the listener gets result
        // 1 and a null object.
        mServer.stop(0);
        Object[] failed = noticeNum();
        assertEquals(1, failed[0]);
        assertNull(failed[1]);
    }

    @Test
    public void upload_sendsMultipartFile_andReadsShowUrl() throws Exception {
        // Known file contents let the multipart body be checked for them.
        File file = File.createTempFile("pic", ".jpg");
        try (FileWriter w = new FileWriter(file)) {
            w.write("image-bytes");
        }
        mAnswer = "{\"status\":0,\"data\":{\"show\":\"http://h/files/a.jpg\",\"source\":\"http://h/files/a.jpg\"}}";
        UploadingImageRequest request = new UploadingImageRequest();
        request.setData("7", file.getPath());
        final AtomicReference<AmsResult> got = new AtomicReference<>();
        // The callback keeps the raw AmsResult; the test parses it itself.
        AmsSession.execute(request, (req, code, result) -> got.set(result));
        UploadingImageRequest.UploadingImageResponse response = new UploadingImageRequest.UploadingImageResponse();
        response.parseFrom(await(got));
        assertTrue(response.getIsSuccess());
        assertEquals("http://h/files/a.jpg", response.getContents().getShow());
        // Uploads go to /upload/ as a POST carrying the same token header as API calls.
        assertTrue(mRequestLine, mRequestLine.startsWith("POST /upload/ token=tok-1"));
        assertTrue(mRequestLine, mRequestLine.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(mRequestLine, mRequestLine.contains("image-bytes"));
    }

    @Test
    public void apiClient_postsFormWithMethod_andHandsDataToUtanCallback() throws Exception {
        mAnswer = "{\"status\":0,\"data\":{\"type\":2}}";
        final AtomicReference<String> got = new AtomicReference<>();
        SystemManager.matchUrlToAppRequest("7", "http://a.example/x", new UtanCallback<String>(String.class) {
            @Override
            public void onSuccess(String response) {
                got.set(response);
            }
        });
        assertEquals("{\"type\":2}", await(got));
        // The form body is URL-encoded and the method name travels in the query string.
        assertEquals("POST /api/?method=system.MatchUrlToApp token=tok-1 body=url=http%3A%2F%2Fa.example%2Fx&userid=7",
                mRequestLine);
    }

    @Test
    public void timerRequests_eachAnswerKeepsItsOwnUser() throws Exception {
        // Both requests get the same answer, which names no user, so the id "11" can only come
        // from the request the answer belongs to.
        mAnswer = "{\"status\":0,\"data\":{\"pageList\":[{\"id\":1,\"clockInOfWeight\":{}}]}}";
        final AtomicReference<Object> got = new AtomicReference<>();
        PsAuthenServiceL.getProfileOfTimer("11", 5000, "down", (result, obj) -> got.set(obj));
        PsAuthenServiceL.getProfileOfTimer("22", 5000, "down", (result, obj) -> { });
        ProfileOfTimerData data = (ProfileOfTimerData) await(got);
        assertEquals("11", ((CenterTimerData) data.getCenterTimerData().get(0)).getUserId());
    }
}
