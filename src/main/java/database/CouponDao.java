/*
 * Converts Coupon objects to and from the sixteen-column COUPON table for greenDAO's AbstractDao,
 * which owns the cached statements and cursors and calls these methods. Writing goes through
 * bindValues and reading through readEntity or readKey. After an insert, updateKeyAfterInsert
 * stores the new row id in the entity. One column order, id through statusTitle, is shared by
 * Properties, the CREATE TABLE text, the bind indexes, both readEntity methods and the Coupon
 * constructor, so a new column must go in the same place in all of them.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COUPON".
 * One row per coupon and product it applies to (CouponFunctionRepository matches on both).
*/
public class CouponDao extends AbstractDao<Coupon, Long> {

    public static final String TABLENAME = "COUPON";

    /**
     * Properties of entity Coupon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the cursor position relative to offset and the bind index minus
         * one. For example, StatusTitle, ordinal 15, is bound at index 16 and read from offset +
         * 15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConponId = new Property(1, String.class, "conponId", false, "CONPON_ID");
        public final static Property ProductId = new Property(2, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property ExpireTime = new Property(4, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property FlagStatus = new Property(5, Integer.class, "flagStatus", false, "FLAG_STATUS");
        public final static Property Identify = new Property(6, String.class, "identify", false, "IDENTIFY");
        /**
         * LessenMoney and ReachMoney are the only Double properties and the only REAL columns.
         * They are bound with bindDouble and read with getDouble.
         */
        public final static Property LessenMoney = new Property(7, Double.class, "lessenMoney", false, "LESSEN_MONEY");
        public final static Property LimitTitle = new Property(8, String.class, "limitTitle", false, "LIMIT_TITLE");
        public final static Property Mode = new Property(9, Integer.class, "mode", false, "MODE");
        public final static Property MoneyTip = new Property(10, String.class, "moneyTip", false, "MONEY_TIP");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property OnTime = new Property(12, String.class, "onTime", false, "ON_TIME");
        public final static Property ReachMoney = new Property(13, Double.class, "reachMoney", false, "REACH_MONEY");
        public final static Property Remark = new Property(14, String.class, "remark", false, "REMARK");
        public final static Property StatusTitle = new Property(15, String.class, "statusTitle", false, "STATUS_TITLE");
    };


    public CouponDao(DaoConfig config) {
        super(config);
    }
    
    public CouponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: Long and Integer become INTEGER, String becomes TEXT
        // and Double becomes REAL. Only _id has a constraint, and as an INTEGER PRIMARY KEY it is
        // SQLite's rowid, so a row inserted without an id gets the next free one.
        db.execSQL("CREATE TABLE " + constraint + "'COUPON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CONPON_ID' TEXT," + // 1: conponId
                "'PRODUCT_ID' INTEGER," + // 2: productId
                "'USER_ID' INTEGER," + // 3: userId
                "'EXPIRE_TIME' TEXT," + // 4: expireTime
                "'FLAG_STATUS' INTEGER," + // 5: flagStatus
                "'IDENTIFY' TEXT," + // 6: identify
                "'LESSEN_MONEY' REAL," + // 7: lessenMoney
                "'LIMIT_TITLE' TEXT," + // 8: limitTitle
                "'MODE' INTEGER," + // 9: mode
                "'MONEY_TIP' TEXT," + // 10: moneyTip
                "'NAME' TEXT," + // 11: name
                "'ON_TIME' TEXT," + // 12: onTime
                "'REACH_MONEY' REAL," + // 13: reachMoney
                "'REMARK' TEXT," + // 14: remark
                "'STATUS_TITLE' TEXT);"); // 15: statusTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw, so callers
        // that may run on a database without COUPON pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COUPON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Coupon entity) {
        // The cached statement keeps earlier bindings until cleared. Without this, a Coupon with a
        // null remark inserted after one with a remark would store the older remark.
        stmt.clearBindings();
 
        // A null id is left unbound, which is NULL, and SQLite then assigns the row id; a set id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String conponId = entity.getConponId();
        if (conponId != null) {
            stmt.bindString(2, conponId);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(3, productId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(5, expireTime);
        }
 
        // Integer values are bound with bindLong, which widens them; getInt on the read side
        // narrows them back.
        Integer flagStatus = entity.getFlagStatus();
        if (flagStatus != null) {
            stmt.bindLong(6, flagStatus);
        }
 
        String identify = entity.getIdentify();
        if (identify != null) {
            stmt.bindString(7, identify);
        }
 
        // Double fields use bindDouble so the value keeps its fraction in the REAL column.
        Double lessenMoney = entity.getLessenMoney();
        if (lessenMoney != null) {
            stmt.bindDouble(8, lessenMoney);
        }
 
        String limitTitle = entity.getLimitTitle();
        if (limitTitle != null) {
            stmt.bindString(9, limitTitle);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(10, mode);
        }
 
        String moneyTip = entity.getMoneyTip();
        if (moneyTip != null) {
            stmt.bindString(11, moneyTip);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        String onTime = entity.getOnTime();
        if (onTime != null) {
            stmt.bindString(13, onTime);
        }
 
        Double reachMoney = entity.getReachMoney();
        if (reachMoney != null) {
            stmt.bindDouble(14, reachMoney);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(15, remark);
        }
 
        String statusTitle = entity.getStatusTitle();
        if (statusTitle != null) {
            stmt.bindString(16, statusTitle);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column is read, at offset + 0; NULL gives null rather than the 0 that
        // getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Coupon readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before reading because getLong, getInt and getDouble return
        // 0 for NULL, which would make, say, a missing reachMoney look like 0.0.
        Coupon entity = new Coupon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conponId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // productId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // expireTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // flagStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // identify
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // lessenMoney
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // limitTitle
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // mode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // moneyTip
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // onTime
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // reachMoney
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remark
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // statusTitle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Coupon entity, int offset) {
        // Overwrites every field of an existing Coupon in place, with the same column order and
        // null handling as the other readEntity, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConponId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExpireTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFlagStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIdentify(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLessenMoney(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLimitTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMoneyTip(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOnTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReachMoney(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatusTitle(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Coupon entity, long rowId) {
        // rowId is the value SQLite returned for the insert, which equals _id because _id is the
        // rowid. It is written into the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Coupon entity) {
        // A null entity gives a null key instead of failing, and so does an entity that was never
        // inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because Coupon has setters, which lets AbstractDao write into existing
        // instances, such as setting the id after an insert.
        return true;
    }
    
}
