package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Stand-in server: everything the replacement of the app's server knows while it runs. It starts
 * from the seed file (the things no call creates: the startup dictionary, users with a coach, a
 * class, products, coupons, banners, a topic with articles) and then holds what the calls store.
 * Rows are JSON objects in named tables, each with a numeric "id"; one lock (this object) guards
 * them all. The IM server asks it who a token belongs to and who is in a class; tests read the SMS
 * codes it sends and play the billing service that marks an order paid.
 */
public final class Store {

    /**
     * Where the IM server takes the messages that this server writes into a chat itself (shares,
     * comments, check-ins, the customer-service greeting). Without one they are only stored here.
     */
    public interface ImOutbox {
        /**
         * Delivers a message; to is the class id for a group message, else the receiver's user id;
         * toSender also into the sender's own inbox (for one the sender's app keeps no copy of).
         * Returns the IM message id, or 0 when it was not delivered.
         */
        long post(int from, int to, boolean group, int type, String content, boolean toSender);

        /** Delivers a message of a class to one of its members only (a notice about them); as post. */
        long postToMember(int from, int groupId, int member, int type, String content);

        /** The id of the newest message from a user to a class or user with this type and content; 0 when none. */
        long find(int from, int to, int type, String content);
    }

    private final Map<String, List<JsonObject>> mTables = new HashMap<>();
    private final Map<String, Long> mLastIds = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final JsonObject mConfig;
    private volatile ImOutbox mImOutbox;

    private Store(JsonObject seed) {
        mConfig = J.o(seed, "config");
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                insert(e.getKey(), row.getAsJsonObject());
            }
        }
    }

    /** A store filled from a seed file (a JSON object: "config" plus one array of rows per table). */
    public static Store load(Path seed) throws IOException {
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        return new Store(J.parse(text).getAsJsonObject());
    }

    // ---- what the IM server and the tests use ----

    /** The user id that a login token belongs to, or null when the token is unknown. */
    public synchronized String userIdForToken(String token) {
        return token == null ? null : mTokens.get(token);
    }

    /** The user ids of a class: its coach first, then its members; empty for an unknown class. */
    public synchronized List<String> memberIdsOfGroup(String groupId) {
        List<String> ids = new ArrayList<>();
        JsonObject group = byId("groups", parseId(groupId));
        if (group != null) {
            for (JsonElement m : J.a(group, "members")) {
                ids.add(m.getAsString());
            }
        }
        return ids;
    }

    /** The last SMS code sent to a mobile number (what the user would read on the phone), or null. */
    public synchronized String smsCodeFor(String mobile) {
        return mSmsCodes.get(mobile);
    }

    /**
     * Marks an order paid, as the billing service does after a real payment. Only a test calls
     * it: no call of the app makes an order paid. Returns false for an unknown order.
     */
    public synchronized boolean markOrderPaid(long packId) {
        JsonObject pack = byId("orders", packId);
        if (pack == null) {
            return false;
        }
        pack.addProperty("payStatus", 1);
        pack.addProperty("status", 1);
        pack.addProperty("payTime", now());
        return true;
    }

    /**
     * The private chat session of two users (the same both ways, made on first use): what
     * chat.getSessionId answers and the IM server puts into a private message's sessionid. The app
     * files sessions and classes alike by id and takes one with the signed-in user's id for no chat,
     * so sessions are numbered from 1,000,000,001 on, above the ids that users and classes (counted
     * up from the seed's) reach, and within the int of the app's casts.
     */
    public synchronized long sessionIdOf(String userA, String userB) {
        long a = parseId(userA);
        long b = parseId(userB);
        String key = Math.min(a, b) + "-" + Math.max(a, b);
        JsonObject row = first("sessions", "pair", key);
        if (row == null) {
            row = insert("sessions", J.obj("pair", key, "id", mLastIds.getOrDefault("sessions", 1_000_000_000L) + 1));
        }
        return J.l(row, "id");
    }

    public void setImOutbox(ImOutbox outbox) {
        mImOutbox = outbox;
    }

    // ---- used by the handlers (always under this object's lock) ----

    JsonObject config() {
        return mConfig;
    }

    ImOutbox imOutbox() {
        return mImOutbox;
    }

    List<JsonObject> table(String name) {
        return mTables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, giving it the next "id" of its table when it has none; returns the row. */
    JsonObject insert(String table, JsonObject row) {
        long last = mLastIds.getOrDefault(table, 0L);
        if (!row.has("id")) {
            row.addProperty("id", ++last);
        } else {
            last = Math.max(last, J.l(row, "id"));
        }
        mLastIds.put(table, last);
        table(table).add(row);
        return row;
    }

    JsonObject byId(String table, long id) {
        for (JsonObject row : table(table)) {
            if (J.l(row, "id") == id) {
                return row;
            }
        }
        return null;
    }

    /** Rows whose values equal the given key, value pairs (compared as text). */
    List<JsonObject> where(String table, Object... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            boolean ok = true;
            for (int i = 0; ok && i + 1 < kv.length; i += 2) {
                ok = J.s(row, (String) kv[i]).equals(String.valueOf(kv[i + 1]));
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    JsonObject first(String table, Object... kv) {
        List<JsonObject> rows = where(table, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    boolean delete(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** Gives a user a fresh login token (the old ones stay valid until logout). */
    String newToken(String userId) {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        mTokens.put(sb.toString(), userId);
        return sb.toString();
    }

    void dropToken(String token) {
        mTokens.remove(token);
    }

    /** Makes and remembers a six-digit SMS code for a mobile number. */
    String newSmsCode(String mobile) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(mobile, code);
        return code;
    }

    boolean useSmsCode(String mobile, String code) {
        if (code != null && code.equals(mSmsCodes.get(mobile))) {
            mSmsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    JsonObject user(String userId) {
        return byId("users", parseId(userId));
    }

    /** The classes a user belongs to (as coach or member). */
    List<JsonObject> groupsOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : table("groups")) {
            for (JsonElement m : J.a(g, "members")) {
                if (m.getAsString().equals(userId)) {
                    out.add(g);
                    break;
                }
            }
        }
        return out;
    }

    static long parseId(String id) {
        try {
            return id == null ? -1 : (long) Double.parseDouble(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Seconds since the epoch, the unit of the app's server times. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
