/*
 * Maps Domain objects to a two-column SQLite table through greenDAO's AbstractDao, which calls
 * bindValues when writing and readEntity or readKey when loading. The primary key is the text
 * domainKey itself, not a SQLite row id, so the key must be set before insert, and
 * updateKeyAfterInsert only hands it back. The Properties ordinals, the CREATE TABLE column order,
 * the 1-based bind indexes and the cursor offsets all describe the same column order, so all four
 * must change together.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOMAIN".
 * Keyed by the domain name, so storing a domain again replaces its value.
*/
public class DomainDao extends AbstractDao<Domain, String> {

    public static final String TABLENAME = "DOMAIN";

    /**
     * Properties of entity Domain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary key flag set to true: this is the column greenDAO matches on
         * for load by key, update and delete.
         */
        public final static Property DomainKey = new Property(0, String.class, "domainKey", true, "DOMAIN_KEY");
        public final static Property DomainValue = new Property(1, String.class, "domainValue", false, "DOMAIN_VALUE");
    };


    public DomainDao(DaoConfig config) {
        super(config);
    }
    
    public DomainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOMAIN' (" + //
                "'DOMAIN_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: domainKey
                "'DOMAIN_VALUE' TEXT);"); // 1: domainValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOMAIN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Domain entity) {
        // The statement is reused across entities, so clearing it first lets a skipped null field
        // stay NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String domainKey = entity.getDomainKey();
        // A Domain with a null key leaves parameter 1 NULL, which the NOT NULL primary key
        // rejects.
        if (domainKey != null) {
            stmt.bindString(1, domainKey);
        }
 
        String domainValue = entity.getDomainValue();
        if (domainValue != null) {
            stmt.bindString(2, domainValue);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Domain readEntity(Cursor cursor, int offset) {
        Domain entity = new Domain( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // domainKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // domainValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Domain entity, int offset) {
        entity.setDomainKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDomainValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Domain entity, long rowId) {
        // rowId is SQLite's internal row number and has nothing to do with the text key, so it is
        // ignored and the entity's own domainKey is returned.
        return entity.getDomainKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Domain entity) {
        if(entity != null) {
            return entity.getDomainKey();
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
