/*
 * Converts Cookie objects to and from the COOKIE table for greenDAO's AbstractDao, which calls
 * bindValues to write and readEntity or readKey to read. Unlike the DAOs with a Long _id, the key
 * here is the cookie name itself. The database assigns nothing on insert, and the entity is the
 * only source of its key.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COOKIE".
 * Keyed by the cookie name, so storing a cookie again replaces its value.
*/
public class CookieDao extends AbstractDao<Cookie, String> {

    public static final String TABLENAME = "COOKIE";

    /**
     * Properties of entity Cookie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property CookieKey = new Property(0, String.class, "cookieKey", true, "COOKIE_KEY");
        public final static Property CookieValue = new Property(1, String.class, "cookieValue", false, "COOKIE_VALUE");
    };


    public CookieDao(DaoConfig config) {
        super(config);
    }
    
    public CookieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COOKIE_KEY is TEXT PRIMARY KEY NOT NULL, so inserting a cookie whose key is null fails
        // with a constraint error. A plain insert of a key that is already stored fails the same
        // way.
        db.execSQL("CREATE TABLE " + constraint + "'COOKIE' (" + //
                "'COOKIE_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: cookieKey
                "'COOKIE_VALUE' TEXT);"); // 1: cookieValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COOKIE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cookie entity) {
        // Cleared first because the statement is reused; a null value then goes to the table as
        // NULL rather than as the previous cookie's value.
        stmt.clearBindings();
 
        String cookieKey = entity.getCookieKey();
        if (cookieKey != null) {
            stmt.bindString(1, cookieKey);
        }
 
        String cookieValue = entity.getCookieValue();
        if (cookieValue != null) {
            stmt.bindString(2, cookieValue);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key at offset, which is the first of the cookie's columns even when the cursor
        // holds other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cookie readEntity(Cursor cursor, int offset) {
        Cookie entity = new Cookie( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cookieKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // cookieValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cookie entity, int offset) {
        entity.setCookieKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCookieValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Cookie entity, long rowId) {
        // The rowId SQLite returns is not this table's key, so it is ignored and the entity's own
        // cookieKey is returned unchanged.
        return entity.getCookieKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Cookie entity) {
        if(entity != null) {
            // A null entity gives a null key rather than failing.
            return entity.getCookieKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
