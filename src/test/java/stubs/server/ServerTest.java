/*
 * JUnit tests that run the HTTP API server on a free port for each test and call it with form
 * POSTs the way the app does. The first test walks an account through SMS registration, login,
 * token-checked profile calls and the refusal codes. The second prices an order from the server's
 * own table, shows that the pay call leaves it unpaid until the store marks it paid, and checks
 * that an off-sale product is reported by its local id.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in server over HTTP, as the app reaches it: an account is registered with the SMS code
 * the server sent, logs in, and its token opens the calls that need a user; refusals carry a
 * non-zero status and a message. An order is priced from the seed and stays unpaid.
 */
public class ServerTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private Server mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Server.start(0);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void registerLoginAndRefusals() throws Exception {
        String mobile = "13911112222";
        assertEquals(0, call("user.sendSmsOfRegister", null, "mobile", mobile, "optype", "register").get("status")
                .getAsInt());
        // The code is read straight from the store, since no SMS is actually sent.
        String code = mServer.getStore().smsCodeFor(mobile);
        JsonObject badCode = call("user.register", null, "mobile", mobile, "realname", "Ann", "pwd", "pw1",
                "captcha", code.equals("000000") ? "111111" : "000000");
        assertEquals(ApiException.DENIED, badCode.get("status").getAsInt());
        JsonObject reg = call("user.register", null, "mobile", mobile, "realname", "Ann", "pwd", "pw1", "captcha",
                code);
        assertEquals(0, reg.get("status").getAsInt());
        String userId = J.s(J.o(reg, "data"), "userid");

        JsonObject login = call("user.login", null, "account", mobile, "passwd", "pw1");
        assertEquals(0, login.get("status").getAsInt());
        String token = J.s(J.o(login, "data"), "YR_TOKEN");
        // The token from login must map back to the id that registration returned.
        assertEquals(userId, mServer.getStore().userIdForToken(token));

        assertEquals(0, call("user.setUserInfo", token, "user_info", "{\"height\":\"170\",\"sex\":1}")
                .get("status").getAsInt());
        JsonObject profile = J.o(call("user.getProfile", token, "userid", userId), "data");
        assertEquals("Ann", J.s(profile, "realname"));
        assertEquals("170", J.s(profile, "height"));

        JsonObject wrongPassword = call("user.login", null, "account", mobile, "passwd", "nope");
        assertEquals(ApiException.DENIED, wrongPassword.get("status").getAsInt());
        assertFalse(J.s(wrongPassword, "msg").isEmpty());

        // A token the server never issued is refused as not logged in, not as denied.
        JsonObject unknownToken = call("user.getProfile", "not-a-token", "userid", userId);
        assertEquals(ApiException.NOT_LOGGED_IN, unknownToken.get("status").getAsInt());
        assertFalse(J.s(unknownToken, "msg").isEmpty());

        JsonObject missing = call("user.login", null, "account", mobile);
        assertEquals(ApiException.MISSING_PARAMETER, missing.get("status").getAsInt());
        // The refusal names the missing parameter in its message.
        assertTrue(J.s(missing, "msg").contains("passwd"));
    }

    @Test
    public void orderIsPricedFromSeedAndStaysUnpaid() throws Exception {
        // An account that already exists in the server's data.
        String token = J.s(J.o(call("user.login", null, "account", "13800000003", "passwd", "student123"), "data"),
                "YR_TOKEN");
        JsonObject address = call("user.setAddress", token, "realname", "Wang", "mobile", "13800000003", "provId",
                "1", "cityId", "101", "address", "Road 1", "isDefault", "1");
        String addressId = J.s(J.o(address, "data"), "id");
        // three shakes take the price table's 59 each; the app's own prices are not asked for
        String cart = "[{\"id\":1,\"num\":3,\"val_first_id\":11,\"val_second_id\":0,\"local_id\":7}]";
        JsonObject order = J.o(call("orderPack.create", token, "products", cart, "addressId", addressId, "payFrom",
                "2"), "data");
        String packId = J.s(order, "packId");
        JsonObject info = J.o(call("orderPack.getBaseInfo", token, "id", packId), "data");
        // 3 × 59 = 177.
        assertEquals("177", J.s(info, "total"));
        assertEquals("0", J.s(info, "payStatus"));
        assertEquals(0, call("orderPack.pay", token, "orderPackId", packId, "payFrom", "1").get("status")
                .getAsInt());
        // The pay call answers 0, yet the order stays unpaid.
        assertEquals("0", J.s(J.o(call("orderPack.getBaseInfo", token, "id", packId), "data"), "payStatus"));

        // Only the store's own method marks it paid; afterwards delPack is refused.
        assertTrue(mServer.getStore().markOrderPaid(Long.parseLong(packId)));
        assertEquals("1", J.s(J.o(call("orderPack.getBaseInfo", token, "id", packId), "data"), "payStatus"));
        assertNotEquals(0, call("orderPack.delPack", token, "id", packId).get("status").getAsInt());

        String offSale = "[{\"id\":3,\"num\":1,\"local_id\":9}]";
        JsonObject refused = call("orderPack.create", token, "products", offSale, "addressId", addressId,
                "payFrom", "2");
        assertEquals(ApiException.PARTIAL, refused.get("status").getAsInt());
        // The refusal lists the local_id of each refused product, here 9.
        assertEquals("[9]", refused.get("data").toString());
    }

    /** A form POST to /api/?method=..., with the token as the app's header when given. */
    private JsonObject call(String method, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // The arguments are read in key/value pairs, and a trailing key without a value is
        // dropped. Only values are URL-encoded, so keys must already be form-safe, e.g.
        // "mobile=...&optype=register".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + "/api/?method=" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            // The token travels as a request header, not in the form body.
            c.setRequestProperty("YR_TOKEN", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Refusals are read through this path too, so the server must answer them with a success
        // HTTP status; an error status would make getInputStream throw instead.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return J.parse(bytes.toString("UTF-8")).getAsJsonObject();
        }
    }
}
