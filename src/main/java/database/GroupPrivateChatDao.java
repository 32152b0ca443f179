/*
 * Maps GroupPrivateChat objects to an eight-column SQLite table through greenDAO's AbstractDao:
 * bindValues feeds the insert and update statements, readEntity and readKey rebuild objects from a
 * cursor, and getKey tells the base class which row an object belongs to. The key is the _id
 * INTEGER PRIMARY KEY, so an object saved with a null id gets a fresh row id from SQLite, which
 * updateKeyAfterInsert copies back into the object. Every column is nullable, which is why each
 * field is bound and read behind a null check.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GROUP_PRIVATE_CHAT".
 * Keeps the private messages sent to several class members at once, newest first by CREATE_TIME.
*/
public class GroupPrivateChatDao extends AbstractDao<GroupPrivateChat, Long> {

    public static final String TABLENAME = "GROUP_PRIVATE_CHAT";

    /**
     * Properties of entity GroupPrivateChat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary key flag set; each property's ordinal is also its cursor
         * offset, and the ordinal plus one is its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UserIds = new Property(5, String.class, "userIds", false, "USER_IDS");
        public final static Property MessageIds = new Property(6, String.class, "messageIds", false, "MESSAGE_IDS");
        public final static Property MemberNum = new Property(7, Integer.class, "memberNum", false, "MEMBER_NUM");
    };


    public GroupPrivateChatDao(DaoConfig config) {
        super(config);
    }
    
    public GroupPrivateChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because bindValues and
        // readEntity address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PRIVATE_CHAT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONTENT' TEXT," + // 1: content
                "'IMG_URL' TEXT," + // 2: imgUrl
                "'TYPE' INTEGER," + // 3: type
                "'CREATE_TIME' INTEGER," + // 4: createTime
                "'USER_IDS' TEXT," + // 5: userIds
                "'MESSAGE_IDS' TEXT," + // 6: messageIds
                "'MEMBER_NUM' INTEGER);"); // 7: memberNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PRIVATE_CHAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPrivateChat entity) {
        // The statement is reused across entities, so clearing it leaves every skipped null field
        // bound as NULL instead of holding the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL on insert makes SQLite pick the next row id for the INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // type and memberNum are Integers widened to long for binding; SQLite keeps them as
            // INTEGER, and readEntity narrows them back with getInt.
            stmt.bindLong(4, type);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        String userIds = entity.getUserIds();
        if (userIds != null) {
            stmt.bindString(6, userIds);
        }
 
        String messageIds = entity.getMessageIds();
        if (messageIds != null) {
            stmt.bindString(7, messageIds);
        }
 
        Integer memberNum = entity.getMemberNum();
        if (memberNum != null) {
            stmt.bindLong(8, memberNum);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; offset is where that block
        // starts when the cursor carries other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupPrivateChat readEntity(Cursor cursor, int offset) {
        // Builds a new object with the columns in constructor order. For example, with offset 2,
        // content comes from column 3 and memberNum from column 9.
        GroupPrivateChat entity = new GroupPrivateChat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userIds
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // messageIds
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // memberNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupPrivateChat entity, int offset) {
        // Refreshes an existing object in place; receiverUsers is not a column, so it keeps
        // whatever it held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserIds(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessageIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMemberNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupPrivateChat entity, long rowId) {
        // Writes the new row id into the object so that later update or delete calls find the row
        // through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupPrivateChat entity) {
        // Returns null both for a null entity and for one whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class run update statements for this table, binding values with
        // bindValues and matching the row by getKey.
        return true;
    }
    
}
