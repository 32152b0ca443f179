/*
 * Maps Notice objects to rows of a nine-column SQLite table through greenDAO's AbstractDao, keyed
 * by a nullable Long id. The static createTable and dropTable manage the schema. bindValues turns
 * an entity into statement parameters for insert or update, and readKey and the two readEntity
 * overloads turn a cursor row back into an entity. The Properties ordinals, the CREATE TABLE
 * column list and the cursor offsets share one column order; bind indexes are one higher because
 * SQLite parameters start at 1. Every column except the key is nullable, and a null survives both
 * directions.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NOTICE".
 * Keeps the check-in notices of the classes until they are read or cleared.
*/
public class NoticeDao extends AbstractDao<Notice, Long> {

    /**
     * createTable and dropTable write the same name literally, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "NOTICE";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the cursor offset used in readEntity and one below the bind index, so Id at 0
         * binds at 1 and Day at 8 binds at 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property TargetId = new Property(2, Integer.class, "targetId", false, "TARGET_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property IsRead = new Property(4, Integer.class, "isRead", false, "IS_READ");
        public final static Property RealName = new Property(5, String.class, "realName", false, "REAL_NAME");
        public final static Property TargetPic = new Property(6, String.class, "targetPic", false, "TARGET_PIC");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property Day = new Property(8, String.class, "day", false, "DAY");
    };


    public NoticeDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS 'NOTICE'", so a repeat
        // call does nothing. With false, execSQL throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GROUP_ID' INTEGER," + // 1: groupId
                "'TARGET_ID' INTEGER," + // 2: targetId
                "'USER_ID' TEXT," + // 3: userId
                "'IS_READ' INTEGER," + // 4: isRead
                "'REAL_NAME' TEXT," + // 5: realName
                "'TARGET_PIC' TEXT," + // 6: targetPic
                "'TYPE' INTEGER," + // 7: type
                "'DAY' TEXT);"); // 8: day
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no table present, SQLite reports an error and execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notice entity) {
        // A cleared parameter that is not bound again is NULL. A null field below therefore stores
        // NULL rather than a value left from an earlier entity bound on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and because _id is INTEGER PRIMARY KEY, SQLite
            // assigns a fresh rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        Integer targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindLong(3, targetId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(5, isRead);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(6, realName);
        }
 
        String targetPic = entity.getTargetPic();
        if (targetPic != null) {
            stmt.bindString(7, targetPic);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(9, day);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the row, 0 for a plain query. A NULL key
        // gives null rather than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a NULL column as null in the boxed field, so an unset isRead or
        // type reads back as null and not as 0.
        Notice entity = new Notice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // targetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isRead
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // realName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetPic
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // day
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Overwrites every field of an existing instance, using the same null handling as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsRead(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRealName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDay(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Notice entity, long rowId) {
        // rowId is the rowid of the new row, which equals _id because that column is INTEGER
        // PRIMARY KEY. Writing it back lets a later update or delete of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notice entity) {
        // A null entity, or one not yet inserted, gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the new key into the entity through
        // updateKeyAfterInsert.
        return true;
    }
    
}
