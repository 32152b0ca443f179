/*
 * Maps User objects to rows of the USER table through greenDAO's AbstractDao, which calls the
 * overrides here on insert, update, load and refresh. The key is the auto-assigned _id rowid, not
 * USER_ID; the table declares no uniqueness on USER_ID or GROUP_ID, so the same USER_ID may occur
 * in several rows that differ by _id. Column order is shared by the Property ordinals, the CREATE
 * TABLE list, the bind indexes (ordinal plus one) and the cursor offsets, and must change in all
 * of them together.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER".
 * One row per user and class (GROUP_ID), so a member of several classes has several rows.
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Used by AbstractDao and queries; the SQL in createTable and dropTable repeats the name
     * literally.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only key property; mapped to the _id column, which as INTEGER PRIMARY
         * KEY is SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable TEXT with no unique constraint, so lookups by this property can return several
         * rows.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property RealName = new Property(2, String.class, "realName", false, "REAL_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property UserType = new Property(4, Integer.class, "userType", false, "USER_TYPE");
        public final static Property Sex = new Property(5, Integer.class, "sex", false, "SEX");
        /**
         * A Long property stored in a NOT NULL INTEGER column; bindValues always binds it, so
         * every row has a GROUP_ID.
         */
        public final static Property GroupId = new Property(6, Long.class, "groupId", false, "GROUP_ID");
        public final static Property RemarkName = new Property(7, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property Flag = new Property(8, Integer.class, "flag", false, "FLAG");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property NowWeight = new Property(10, String.class, "nowWeight", false, "NOW_WEIGHT");
        public final static Property Height = new Property(11, String.class, "height", false, "HEIGHT");
        public final static Property GroupType = new Property(12, Integer.class, "groupType", false, "GROUP_TYPE");
        /**
         * Stored as a plain integer, not a boolean, so any int value is kept as given.
         */
        public final static Property IsHiden = new Property(13, Integer.class, "isHiden", false, "IS_HIDEN");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table and its rows are kept; with false, execSQL
        // throws if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL and String columns are nullable TEXT; the
        // order matches the Property ordinals 0 to 13.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' TEXT," + // 1: userId
                "'REAL_NAME' TEXT," + // 2: realName
                "'AVATAR' TEXT," + // 3: avatar
                "'USER_TYPE' INTEGER NOT NULL," + // 4: userType
                "'SEX' INTEGER NOT NULL," + // 5: sex
                "'GROUP_ID' INTEGER NOT NULL," + // 6: groupId
                "'REMARK_NAME' TEXT," + // 7: remarkName
                "'FLAG' INTEGER NOT NULL," + // 8: flag
                "'BIRTHDAY' TEXT," + // 9: birthday
                "'NOW_WEIGHT' TEXT," + // 10: nowWeight
                "'HEIGHT' TEXT," + // 11: height
                "'GROUP_TYPE' INTEGER NOT NULL," + // 12: groupType
                "'IS_HIDEN' INTEGER NOT NULL);"); // 13: isHiden
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing; every stored row is
        // removed otherwise.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The compiled statement is reused across entities, so clearing ensures that a null field
        // left unbound below is written as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns a fresh rowid on insert,
        // normally the largest in use plus one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String is bound only when present; the index is its ordinal plus one, e.g.
        // userId, ordinal 1, at 2.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(3, realName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // userType, sex, groupId, flag, groupType and isHiden are bound unconditionally, matching
        // their NOT NULL columns.
        stmt.bindLong(5, entity.getUserType());
        stmt.bindLong(6, entity.getSex());
        // Bound as a 64-bit long and read back with getLong, so large group ids are kept intact.
        stmt.bindLong(7, entity.getGroupId());
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(8, remarkName);
        }
        stmt.bindLong(9, entity.getFlag());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
 
        String nowWeight = entity.getNowWeight();
        if (nowWeight != null) {
            stmt.bindString(11, nowWeight);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(12, height);
        }
        stmt.bindLong(13, entity.getGroupType());
        // Index 14 is isHiden's ordinal 13 plus one and is the last parameter of the statement.
        stmt.bindLong(14, entity.getIsHiden());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is nonzero when these columns follow another table's
        // in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 14 columns at offset; isNull checks turn NULL TEXT into
        // null, while NOT NULL columns are read directly.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // realName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.getInt(offset + 4), // userType
            cursor.getInt(offset + 5), // sex
            cursor.getLong(offset + 6), // groupId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remarkName
            cursor.getInt(offset + 8), // flag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // birthday
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nowWeight
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // height
            cursor.getInt(offset + 12), // groupType
            cursor.getInt(offset + 13) // isHiden
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same layout as the
        // other readEntity; AbstractDao uses this form for refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserType(cursor.getInt(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setGroupId(cursor.getLong(offset + 6));
        entity.setRemarkName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFlag(cursor.getInt(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNowWeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHeight(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGroupType(cursor.getInt(offset + 12));
        entity.setIsHiden(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // The generated rowid is copied into the entity so later updates and deletes find the row,
        // e.g. an insert into a table whose largest _id is 7 sets id to 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to write keys back after insert and to refresh or
        // update entities it has handed out.
        return true;
    }
    
}
