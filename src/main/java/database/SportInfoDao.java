/*
 * Maps SportInfo objects to a twelve-column SQLite table through AbstractDao, keyed by a nullable
 * Long id. Columns mix three Java types, Integer, Long and String. Each one's getter in readEntity
 * (getInt, getLong, getString) and binder in bindValues (bindLong, bindString) must match its
 * Property type, so that the boxed value handed to the entity fits. Every column except the key is
 * nullable, and bindValues and readEntity carry null through in both directions. The Properties
 * ordinals, the CREATE TABLE order and the cursor offsets must stay aligned, with bind indexes one
 * higher than ordinals.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SPORT_INFO".
 * Columns follow the order of SportInfo's full constructor, which readEntity calls.
*/
public class SportInfoDao extends AbstractDao<SportInfo, Long> {

    /**
     * createTable and dropTable repeat 'SPORT_INFO' literally instead of using this constant.
     */
    public static final String TABLENAME = "SPORT_INFO";

    /**
     * Properties of entity SportInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and one below the bind index. For example, UserSportId
         * at 6 is read at offset+6 and bound at 7, and CreateTime at 11 is bound at 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        /**
         * GroupId is Long while SportId and UserSportId are Integer, so readEntity reads offset+2
         * with getLong and offsets 3 and 6 with getInt.
         */
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property SportId = new Property(3, Integer.class, "sportId", false, "SPORT_ID");
        public final static Property DefaultModulus = new Property(4, String.class, "defaultModulus", false, "DEFAULT_MODULUS");
        /**
         * UpdateTime and CreateTime are Long and stored as INTEGER, whereas BeginTime at ordinal 9
         * is a String in a TEXT column. A query comparing them needs different value types.
         */
        public final static Property UpdateTime = new Property(5, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UserSportId = new Property(6, Integer.class, "userSportId", false, "USER_SPORT_ID");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Caloric = new Property(8, Integer.class, "caloric", false, "CALORIC");
        public final static Property BeginTime = new Property(9, String.class, "beginTime", false, "BEGIN_TIME");
        public final static Property SportTime = new Property(10, Integer.class, "sportTime", false, "SPORT_TIME");
        public final static Property CreateTime = new Property(11, Long.class, "createTime", false, "CREATE_TIME");
    };


    public SportInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SportInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS 'SPORT_INFO'", so
        // repeating the call does nothing. With false, execSQL throws when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SPORT_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER," + // 1: type
                "'GROUP_ID' INTEGER," + // 2: groupId
                "'SPORT_ID' INTEGER," + // 3: sportId
                "'DEFAULT_MODULUS' TEXT," + // 4: defaultModulus
                "'UPDATE_TIME' INTEGER," + // 5: updateTime
                "'USER_SPORT_ID' INTEGER," + // 6: userSportId
                "'NAME' TEXT," + // 7: name
                "'CALORIC' INTEGER," + // 8: caloric
                "'BEGIN_TIME' TEXT," + // 9: beginTime
                "'SPORT_TIME' INTEGER," + // 10: sportTime
                "'CREATE_TIME' INTEGER);"); // 11: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no table present, SQLite reports an error and execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPORT_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SportInfo entity) {
        // After clearing, any parameter skipped below is NULL, so a null field never inherits a
        // value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, and SQLite then assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer fields are widened to long for bindLong. The INTEGER column holds them either
        // way, and readEntity narrows them back with getInt.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        Integer sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindLong(4, sportId);
        }
 
        String defaultModulus = entity.getDefaultModulus();
        if (defaultModulus != null) {
            stmt.bindString(5, defaultModulus);
        }
 
        // Long fields go through bindLong unchanged, so the full 64-bit value is kept.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
 
        Integer userSportId = entity.getUserSportId();
        if (userSportId != null) {
            stmt.bindLong(7, userSportId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        Integer caloric = entity.getCaloric();
        if (caloric != null) {
            stmt.bindLong(9, caloric);
        }
 
        // beginTime is bound as text, unlike the two Long time fields, and is read back with
        // getString.
        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(10, beginTime);
        }
 
        Integer sportTime = entity.getSportTime();
        if (sportTime != null) {
            stmt.bindLong(11, sportTime);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, 0 for a plain query. A
        // NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SportInfo readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps an unset numeric column, such as caloric or sportTime, null in
        // its boxed field rather than turning it into a number.
        SportInfo entity = new SportInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sportId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // defaultModulus
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // userSportId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // caloric
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // beginTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sportTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SportInfo entity, int offset) {
        // Overwrites every field of an existing instance, with the same per-column getters and
        // null handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSportId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDefaultModulus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserSportId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCaloric(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setBeginTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSportTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SportInfo entity, long rowId) {
        // rowId is the new row's _id, because INTEGER PRIMARY KEY aliases the rowid. Storing it
        // lets a later update or delete of this object address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SportInfo entity) {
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
        // Returning true lets AbstractDao write the new key into the entity after insert.
        return true;
    }
    
}
