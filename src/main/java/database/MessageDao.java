/*
 * Maps Message objects to the 23-column MESSAGE table through greenDAO's AbstractDao: bindValues
 * writes an object into an insert or update statement, readEntity and readKey rebuild it from a
 * cursor, and getKey and updateKeyAfterInsert tie it to its SQLite row id. Unlike the other tables
 * here, most columns are NOT NULL, and the code binds and reads those without null checks; only
 * _id and the text columns may be NULL. The Properties ordinals, the CREATE TABLE column order,
 * the bind indexes (ordinal plus one) and the cursor offsets (offset plus ordinal) must stay in
 * the same order.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE".
 * Holds the app-side copy of chat messages that MessageRepository writes and MessageFunctionRepository reads.
*/
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key flag is set on ordinal 0; messageId below is an ordinary column, not
         * what load or update match on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, Long.class, "messageId", false, "MESSAGE_ID");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property TargetId = new Property(4, String.class, "targetId", false, "TARGET_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0; see bindValues and readEntity for the
         * conversion.
         */
        public final static Property IsOwn = new Property(5, Boolean.class, "isOwn", false, "IS_OWN");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property IsDaka = new Property(7, Boolean.class, "isDaka", false, "IS_DAKA");
        public final static Property PostCount = new Property(8, Integer.class, "postCount", false, "POST_COUNT");
        public final static Property DakaType = new Property(9, Integer.class, "dakaType", false, "DAKA_TYPE");
        public final static Property MsgType = new Property(10, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property AudioDuration = new Property(11, Long.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property CreateTime = new Property(12, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property MsgStatus = new Property(13, Integer.class, "msgStatus", false, "MSG_STATUS");
        public final static Property AppMsgId = new Property(14, String.class, "appMsgId", false, "APP_MSG_ID");
        public final static Property IsReadAudio = new Property(15, Boolean.class, "isReadAudio", false, "IS_READ_AUDIO");
        public final static Property LocalPath = new Property(16, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property DisplayType = new Property(17, Integer.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property PicOfThumbnail = new Property(18, String.class, "picOfThumbnail", false, "PIC_OF_THUMBNAIL");
        public final static Property AtUserInfo = new Property(19, String.class, "atUserInfo", false, "AT_USER_INFO");
        public final static Property IsPrivate = new Property(20, Boolean.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property ReceiverUserId = new Property(21, String.class, "receiverUserId", false, "RECEIVER_USER_ID");
        public final static Property ShowType = new Property(22, Integer.class, "showType", false, "SHOW_TYPE");
    };


    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the create does nothing on an existing table, so changing the
        // column list here does not alter a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MESSAGE_ID' INTEGER NOT NULL," + // 1: messageId
                "'GROUP_ID' INTEGER NOT NULL," + // 2: groupId
                "'USER_ID' TEXT," + // 3: userId
                "'TARGET_ID' TEXT," + // 4: targetId
                "'IS_OWN' INTEGER NOT NULL," + // 5: isOwn
                "'CONTENT' TEXT," + // 6: content
                "'IS_DAKA' INTEGER NOT NULL," + // 7: isDaka
                "'POST_COUNT' INTEGER NOT NULL," + // 8: postCount
                "'DAKA_TYPE' INTEGER NOT NULL," + // 9: dakaType
                "'MSG_TYPE' INTEGER NOT NULL," + // 10: msgType
                "'AUDIO_DURATION' INTEGER NOT NULL," + // 11: audioDuration
                "'CREATE_TIME' INTEGER NOT NULL," + // 12: createTime
                "'MSG_STATUS' INTEGER NOT NULL," + // 13: msgStatus
                "'APP_MSG_ID' TEXT," + // 14: appMsgId
                "'IS_READ_AUDIO' INTEGER NOT NULL," + // 15: isReadAudio
                "'LOCAL_PATH' TEXT," + // 16: localPath
                "'DISPLAY_TYPE' INTEGER NOT NULL," + // 17: displayType
                "'PIC_OF_THUMBNAIL' TEXT," + // 18: picOfThumbnail
                "'AT_USER_INFO' TEXT," + // 19: atUserInfo
                "'IS_PRIVATE' INTEGER NOT NULL," + // 20: isPrivate
                "'RECEIVER_USER_ID' TEXT," + // 21: receiverUserId
                "'SHOW_TYPE' INTEGER NOT NULL);"); // 22: showType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table removes every stored message; with ifExists true, no error is raised
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused across objects, so clearing it keeps a null text field from
        // inheriting the previous object's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, letting SQLite assign the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NOT NULL columns are bound with no null check; messageId and groupId go to parameters 2
        // and 3, one past their ordinals 1 and 2.
        stmt.bindLong(2, entity.getMessageId());
        stmt.bindLong(3, entity.getGroupId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(5, targetId);
        }
        // Booleans are written as 1 or 0 because SQLite has no boolean type; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(6, entity.getIsOwn() ? 1l: 0l);
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getIsDaka() ? 1l: 0l);
        // postCount, dakaType, msgType, msgStatus and displayType are widened to long for binding,
        // and readEntity narrows them back with getInt.
        stmt.bindLong(9, entity.getPostCount());
        stmt.bindLong(10, entity.getDakaType());
        stmt.bindLong(11, entity.getMsgType());
        // audioDuration and createTime stay long in both directions, so their full range
        // round-trips.
        stmt.bindLong(12, entity.getAudioDuration());
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getMsgStatus());
 
        String appMsgId = entity.getAppMsgId();
        if (appMsgId != null) {
            stmt.bindString(15, appMsgId);
        }
        // isReadAudio and isPrivate use the same 1-or-0 encoding as isOwn and isDaka.
        stmt.bindLong(16, entity.getIsReadAudio() ? 1l: 0l);
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(17, localPath);
        }
        stmt.bindLong(18, entity.getDisplayType());
 
        String picOfThumbnail = entity.getPicOfThumbnail();
        if (picOfThumbnail != null) {
            stmt.bindString(19, picOfThumbnail);
        }
 
        // Text columns such as atUserInfo have no NOT NULL constraint, so a null field is left
        // unbound and stored as NULL, and readEntity maps it back to null.
        String atUserInfo = entity.getAtUserInfo();
        if (atUserInfo != null) {
            stmt.bindString(20, atUserInfo);
        }
        stmt.bindLong(21, entity.getIsPrivate() ? 1l: 0l);
 
        String receiverUserId = entity.getReceiverUserId();
        if (receiverUserId != null) {
            stmt.bindString(22, receiverUserId);
        }
        // showType is the last of the 23 parameters; adding a column means a new index 24 here and
        // offset plus 23 in both readEntity methods.
        stmt.bindLong(23, entity.getShowType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column of this object's block; offset is where that block
        // starts in a cursor that may hold other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // The arguments follow column order, so Message's 23-argument constructor must keep the
        // same parameter order. For example, with offset 5, messageId comes from column 6 and
        // showType from column 27.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // messageId
            cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetId
            cursor.getShort(offset + 5) != 0, // isOwn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getShort(offset + 7) != 0, // isDaka
            cursor.getInt(offset + 8), // postCount
            cursor.getInt(offset + 9), // dakaType
            cursor.getInt(offset + 10), // msgType
            cursor.getLong(offset + 11), // audioDuration
            cursor.getLong(offset + 12), // createTime
            cursor.getInt(offset + 13), // msgStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appMsgId
            cursor.getShort(offset + 15) != 0, // isReadAudio
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localPath
            cursor.getInt(offset + 17), // displayType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // picOfThumbnail
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // atUserInfo
            cursor.getShort(offset + 20) != 0, // isPrivate
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // receiverUserId
            cursor.getInt(offset + 22) // showType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refreshes an existing object in place, overwriting every stored field; NOT NULL columns
        // are read without isNull checks because the schema rules out NULL there.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getShort(...) != 0 maps 1 to true and 0 to false, and any other nonzero value also reads
        // as true.
        entity.setIsOwn(cursor.getShort(offset + 5) != 0);
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsDaka(cursor.getShort(offset + 7) != 0);
        entity.setPostCount(cursor.getInt(offset + 8));
        entity.setDakaType(cursor.getInt(offset + 9));
        entity.setMsgType(cursor.getInt(offset + 10));
        entity.setAudioDuration(cursor.getLong(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setMsgStatus(cursor.getInt(offset + 13));
        entity.setAppMsgId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsReadAudio(cursor.getShort(offset + 15) != 0);
        entity.setLocalPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDisplayType(cursor.getInt(offset + 17));
        entity.setPicOfThumbnail(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAtUserInfo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsPrivate(cursor.getShort(offset + 20) != 0);
        entity.setReceiverUserId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setShowType(cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Copies SQLite's new row id into the object so that getKey returns it for later updates
        // and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Message entity) {
        // Returns null for a null object and for one whose id has not been set, such as a Message
        // not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class issue UPDATE statements for this table, binding values through
        // bindValues and matching the row by getKey.
        return true;
    }
    
}
