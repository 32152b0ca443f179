/*
 * Stores and queries IM messages in a per-user SQLite table through static methods only. Every
 * call goes through db(), which opens the file of the current user, or reopens it when that user
 * or the application context has changed, so reads and writes always reach that user's data.
 * insertOrUpdate derives the row key and the GROUP_ID column. The finders build their WHERE
 * clauses with conversation() and map rows back with query(), reversing newest-first results where
 * callers want the oldest first.
 */
package com.ixnefen.app.utanim.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.model.InstantMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM's own message store: every message sent or received through the socket, kept in one
 * SQLite file per signed-in IM user ("uid_&lt;uid&gt;.db", the user of {@link UtanIM#getUserId()}),
 * keyed by the message id. Each row also holds the conversation it belongs to (GROUP_ID): the
 * class for a class message (to), the session for a private one (sessionid), which is the group
 * id the app's chat screens ask for.
 */
public class MessageDao {

    private static final String TABLE = "INSTANT_MESSAGE";
    /**
     * query() reads the columns by position, so the index used for each getter must match this
     * order; a new column has to be added here, in onCreate and in query() alike.
     */
    private static final String[] COLUMNS = {"_id", "LOCAL_PATH", "FROM_ID", "TO_ID", "ORIGIN_ID",
            "ORIGIN_USERID", "ORIGIN_REALNAME", "ORIGIN_CONTENT", "ORIGIN_TYPE", "MSG_CATEGORY",
            "SESSIONID", "REALNAME", "AVATAR", "TYPE", "CONTENT", "PICOFTHUMBNAIL", "CREATE_TIME",
            "MESSAGE_DIRECTION", "AUDIO_DURATION", "STATUS", "SENT_STATUS", "RECEIVED_STATUS", "DBID",
            "GROUP_ID", "ZAIXIANKEFU", "AT_USERS", "APP_MSG_ID"};
    /** Newest first; the id breaks ties between messages of the same second. */
    private static final String NEWEST_FIRST = "CREATE_TIME DESC, _id DESC";

    /**
     * Shared by every call and guarded by the lock of db(); it holds the helper for the database
     * file that is open now.
     */
    private static Store sStore;
    /**
     * Kept so that a different application context also forces a new helper.
     */
    private static Context sContext;

    /** Opens the database file of the IM user signed in now. */
    private static class Store extends SQLiteOpenHelper {

        Store(Context context, String name) {
            // Version 1 with the default cursor factory; the file name decides which user's data
            // is opened.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id INTEGER PRIMARY KEY makes the message key the row id, which is why replace() in
            // insertOrUpdate overwrites a row with the same key instead of adding a second one.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, LOCAL_PATH TEXT,"
                    + " FROM_ID INTEGER, TO_ID INTEGER, ORIGIN_ID INTEGER, ORIGIN_USERID INTEGER,"
                    + " ORIGIN_REALNAME TEXT, ORIGIN_CONTENT TEXT, ORIGIN_TYPE INTEGER, MSG_CATEGORY INTEGER,"
                    + " SESSIONID INTEGER, REALNAME TEXT, AVATAR TEXT, TYPE INTEGER, CONTENT TEXT,"
                    + " PICOFTHUMBNAIL TEXT, CREATE_TIME INTEGER, MESSAGE_DIRECTION INTEGER,"
                    + " AUDIO_DURATION INTEGER, STATUS INTEGER, SENT_STATUS INTEGER, RECEIVED_STATUS INTEGER,"
                    + " DBID INTEGER, GROUP_ID INTEGER, ZAIXIANKEFU INTEGER, AT_USERS TEXT, APP_MSG_ID TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        // Rebuilt from the current user id on every call, so user 42 gives uid_42.db, and a change
        // of user takes effect on the next call.
        String name = "uid_" + UtanIM.getInstance().getUserId() + ".db";
        Context context = App.getApplication();
        // A new helper is needed when nothing is open yet, when the application context has
        // changed, or when the open file belongs to another user.
        if (sStore == null || sContext != context || !name.equals(sStore.getDatabaseName())) {
            if (sStore != null) {
                // The old helper is closed first, so the previous user's database is released
                // before another file is opened.
                sStore.close();
            }
            sContext = context;
            sStore = new Store(context, name);
        }
        // On first use getWritableDatabase creates the file and runs onCreate to build the table.
        return sStore.getWritableDatabase();
    }

    /** The conversation of a message: its own groupId if set, else the class or the session. */
    private static long sessionOf(InstantMessage im) {
        // A row read back by query() has groupId set from GROUP_ID, so storing that message again
        // keeps the same conversation.
        if (im.getGroupId() != 0) {
            return im.getGroupId();
        }
        // A private message takes its session id and a class message its receiver, so msg_category
        // 2 with to 7 gives 7. Any other category gives 0.
        switch (im.getConversationType()) {
            case PRIVATE:
                return im.getSessionid();
            case GROUP:
                return im.getTo();
            default:
                return 0;
        }
    }

    /**
     * Sets the enum views (direction, type, send status) from the stored numbers, so callers can
     * switch on them; a null message is left alone.
     */
    public static void toMessage(InstantMessage im) {
        if (im == null) {
            return;
        }
        // Each view is recomputed from its number; messageType comes from getMessageType(), which
        // is null for a type number no constant has.
        im.messageDirection = InstantMessage.MessageDirection.valueOf(im.getMessageDirection());
        im.messageType = im.getMessageType();
        im.sentStatus = InstantMessage.SentStatus.valueOf(im.getSentStatus());
    }

    /**
     * Stores the message, replacing the stored one with the same id and any copy of the same app
     * message under another id: the app stores a message it sends before the server has given it
     * its id, and the acknowledged message must take that copy's place. One the server hasn't
     * numbered (id 0, or the send's negative placeholder) is kept under a negative key of its app
     * message id, so that messages still waiting, or posted through the API (a meal check-in),
     * don't replace one another.
     */
    public static void insertOrUpdate(InstantMessage im) {
        // A server id above 0 is the key as it is. Otherwise a non-empty appMsgId gives a negative
        // key: its hash is masked to non-negative, then negated, so "a", with hashCode 97, becomes
        // -97. With neither, the id itself (0 or negative) is the key.
        long key = im.getId() > 0 || TextUtils.isEmpty(im.getAppMsgId()) ? im.getId()
                : -(im.getAppMsgId().hashCode() & Integer.MAX_VALUE);
        ContentValues v = new ContentValues();
        v.put("_id", key);
        v.put("LOCAL_PATH", im.getLocalPath());
        v.put("FROM_ID", im.getFrom());
        v.put("TO_ID", im.getTo());
        v.put("ORIGIN_ID", im.getOriginId());
        v.put("ORIGIN_USERID", im.getOriginUserid());
        v.put("ORIGIN_REALNAME", im.getOriginRealname());
        v.put("ORIGIN_CONTENT", im.getOriginContent());
        v.put("ORIGIN_TYPE", im.getOriginType());
        v.put("MSG_CATEGORY", im.getMsgCategory());
        v.put("SESSIONID", im.getSessionid());
        v.put("REALNAME", im.getRealname());
        v.put("AVATAR", im.getAvatar());
        v.put("TYPE", im.getType());
        v.put("CONTENT", im.getContent());
        v.put("PICOFTHUMBNAIL", im.getPicofthumbnail());
        v.put("CREATE_TIME", im.getCreateTime());
        v.put("MESSAGE_DIRECTION", im.getMessageDirection());
        v.put("AUDIO_DURATION", im.getAudioDuration());
        v.put("STATUS", im.getStatus());
        v.put("SENT_STATUS", im.getSentStatus());
        v.put("RECEIVED_STATUS", im.getReceivedStatus());
        v.put("DBID", im.getDbid());
        // GROUP_ID is derived here rather than copied, so the finders can select one conversation
        // by a single column.
        v.put("GROUP_ID", sessionOf(im));
        v.put("ZAIXIANKEFU", im.getZaixiankefu());
        v.put("AT_USERS", im.getAtUsers());
        v.put("APP_MSG_ID", im.getAppMsgId());
        // Rows with the same app message id under any other key are removed before the write. That
        // is how an acknowledged message, now keyed by its server id, takes the place of the copy
        // stored under the negative key.
        if (!TextUtils.isEmpty(im.getAppMsgId())) {
            db().delete(TABLE, "APP_MSG_ID = ? AND _id != ?",
                    new String[]{im.getAppMsgId(), String.valueOf(key)});
        }
        // replace() works as INSERT OR REPLACE on _id: it adds a new row or overwrites the one
        // with the same key.
        db().replace(TABLE, null, v);
    }

    public static void delete(long id) {
        // id is the stored key, which is the server id only for messages that had one when they
        // were stored.
        db().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Removes every message of a conversation, for a class the user has left. */
    public static void deleteBySession(long groupId) {
        // Compared with the derived GROUP_ID, so a private conversation is matched by its session
        // id and a class by its class id.
        db().delete(TABLE, "GROUP_ID = ?", new String[]{String.valueOf(groupId)});
    }

    /** Returns null when no message has this id. */
    public static InstantMessage findMessageById(long id) {
        // _id is the primary key, so at most one row comes back.
        List<InstantMessage> list = query("_id = ?", new String[]{String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static InstantMessage findMessageByIdAndToId(long id, long toId) {
        // Also requires TO_ID to match, so a message that exists with another receiver gives null.
        List<InstantMessage> list = query("_id = ? AND TO_ID = ?",
                new String[]{String.valueOf(id), String.valueOf(toId)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * True when the store holds another message of this type than the one being handled, for
     * example a customer service greeting after the first: the IM client stores every message it
     * receives before the app's listener asks, so that one is counted too.
     */
    public static boolean isHasType(int type) {
        // Counts rows of this type over every conversation in the user's file. Two stored
        // greetings give a count of 2, which is above 1, so the result is true.
        return DatabaseUtils.queryNumEntries(db(), TABLE, "TYPE = ?", new String[]{String.valueOf(type)}) > 1;
    }

    /** The last count messages of a conversation, oldest first. */
    public static List<InstantMessage> findLatestMessages(InstantMessage.ConversationType type, long groupId,
                                                          int count) {
        List<String> args = new ArrayList<>();
        // A messageType of -1 leaves TYPE out of the condition.
        String where = conversation(type, groupId, -1, args);
        // The limit takes the newest rows, which are then reversed; with count 20 out of 50
        // messages, messages 31 to 50 come back, oldest first.
        return oldestFirst(query(where, args.toArray(new String[0]), NEWEST_FIRST, String.valueOf(count)));
    }

    /**
     * The count messages of a conversation that the server holds (dbid) before the message whose
     * dbid is messageId, oldest first; messageType -1 takes every type. Messages the server has not
     * taken come with findLatestMessages and findMyMessages.
     */
    public static List<InstantMessage> findHistoryMessages(InstantMessage.ConversationType type, long groupId,
                                                           int messageType, long messageId, int count) {
        List<String> args = new ArrayList<>();
        // DBID > 0 drops rows the server hasn't numbered, and DBID < ? pages backwards from
        // messageId.
        String where = conversation(type, groupId, messageType, args) + " AND DBID > 0 AND DBID < ?";
        args.add(String.valueOf(messageId));
        return oldestFirst(query(where, args.toArray(new String[0]), NEWEST_FIRST, String.valueOf(count)));
    }

    /**
     * The user's own messages in a conversation after the message whose server id is messageId,
     * plus those the server has not taken yet (no dbid), oldest first.
     */
    public static List<InstantMessage> findMyMessages(long messageId, long groupId) {
        // DBID = 0 keeps the pending sends whatever messageId is, and there is no MSG_CATEGORY
        // filter. The order is CREATE_TIME then _id ascending, so no reversal is needed.
        return query("GROUP_ID = ? AND MESSAGE_DIRECTION = ? AND (DBID > ? OR DBID = 0)",
                new String[]{String.valueOf(groupId),
                        String.valueOf(InstantMessage.MessageDirection.SEND.getValue()),
                        String.valueOf(messageId)}, "CREATE_TIME, _id", null);
    }

    /**
     * Messages of a conversation whose text contains key, newest first; beforeId above 0 keeps
     * only those before that server id, messageType -1 takes every type.
     */
    public static List<InstantMessage> searchByKey(InstantMessage.ConversationType type, long groupId,
                                                   long beforeId, int messageType, String key) {
        List<String> args = new ArrayList<>();
        String where = conversation(type, groupId, messageType, args) + " AND CONTENT LIKE ?";
        // The key is wrapped in % to match anywhere in CONTENT, and it is bound as an argument
        // rather than pasted into the SQL.
        args.add("%" + key + "%");
        // A beforeId of 0 or below searches the whole conversation.
        if (beforeId > 0) {
            where += " AND DBID < ?";
            args.add(String.valueOf(beforeId));
        }
        return query(where, args.toArray(new String[0]), NEWEST_FIRST, null);
    }

    /** The condition for one conversation; NONE (or null) takes private and class messages alike. */
    private static String conversation(InstantMessage.ConversationType type, long groupId, int messageType,
                                       List<String> args) {
        // The condition always starts with GROUP_ID, and this method adds its arguments to args in
        // placeholder order; callers append their own arguments only after calling it.
        String where = "GROUP_ID = ?";
        args.add(String.valueOf(groupId));
        if (type != null && type != InstantMessage.ConversationType.NONE) {
            where += " AND MSG_CATEGORY = ?";
            // MSG_CATEGORY holds the same 1 or 2 as the ConversationType values.
            args.add(String.valueOf(type.getValue()));
        }
        if (messageType != -1) {
            where += " AND TYPE = ?";
            args.add(String.valueOf(messageType));
        }
        return where;
    }

    private static List<InstantMessage> oldestFirst(List<InstantMessage> list) {
        // Reverses the list in place and returns that same list.
        Collections.reverse(list);
        return list;
    }

    private static List<InstantMessage> query(String where, String[] args, String orderBy, String limit) {
        List<InstantMessage> list = new ArrayList<>();
        // A null orderBy or limit leaves that clause out of the query.
        Cursor c = db().query(TABLE, COLUMNS, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                InstantMessage im = new InstantMessage();
                // Each index here follows the position of its column in COLUMNS.
                im.setId(c.getLong(0));
                im.setLocalPath(c.getString(1));
                im.setFrom(c.getInt(2));
                im.setTo(c.getInt(3));
                im.setOriginId(c.getLong(4));
                im.setOriginUserid(c.getInt(5));
                im.setOriginRealname(c.getString(6));
                im.setOriginContent(c.getString(7));
                im.setOriginType(c.getInt(8));
                im.setMsgCategory(c.getInt(9));
                im.setSessionid(c.getLong(10));
                im.setRealname(c.getString(11));
                im.setAvatar(c.getString(12));
                im.setType(c.getInt(13));
                im.setContent(c.getString(14));
                im.setPicofthumbnail(c.getString(15));
                // CREATE_TIME is read as an int to match the int field of InstantMessage.
                im.setCreateTime(c.getInt(16));
                im.setMessageDirection(c.getInt(17));
                im.setAudioDuration(c.getInt(18));
                im.setStatus(c.getInt(19));
                im.setSentStatus(c.getInt(20));
                im.setReceivedStatus(c.getInt(21));
                im.setDbid(c.getLong(22));
                im.setGroupId(c.getLong(23));
                im.setZaixiankefu(c.getInt(24));
                im.setAtUsers(c.getString(25));
                im.setAppMsgId(c.getString(26));
                list.add(im);
            }
        } finally {
            // Closed in finally, so an exception thrown while reading rows still releases the
            // cursor.
            c.close();
        }
        return list;
    }
}
