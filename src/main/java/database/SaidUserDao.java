/*
 * Stores SaidUser objects in a nine-column SQLite table through AbstractDao, keyed by a nullable
 * Long id. The other eight columns are nullable TEXT, so every value, numeric-looking or not, is
 * bound with bindString and read with getString. createTable and dropTable manage the schema,
 * bindValues writes an entity into statement parameters, and readKey and readEntity rebuild
 * entities from a cursor. The Properties ordinals, the column list and the cursor offsets share
 * one order, with bind indexes one higher.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SAID_USER".
 * Keeps the body-fat scale's user profiles, looked up by the scale's user index.
*/
public class SaidUserDao extends AbstractDao<SaidUser, Long> {

    /**
     * createTable and dropTable write 'SAID_USER' literally rather than using this constant.
     */
    public static final String TABLENAME = "SAID_USER";

    /**
     * Properties of entity SaidUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset and one below the bind index. For example, SaidIndex
         * at 8 is read at offset+8 and bound at 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * Age is declared String.class, so QueryBuilder conditions on it compare text. "9" sorts
         * after "10".
         */
        public final static Property Age = new Property(2, String.class, "age", false, "AGE");
        public final static Property CmdId = new Property(3, String.class, "cmdId", false, "CMD_ID");
        public final static Property Height = new Property(4, String.class, "height", false, "HEIGHT");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property Weight = new Property(6, String.class, "weight", false, "WEIGHT");
        public final static Property NumericalOrder = new Property(7, String.class, "numericalOrder", false, "NUMERICAL_ORDER");
        public final static Property SaidIndex = new Property(8, String.class, "saidIndex", false, "SAID_INDEX");
    };


    public SaidUserDao(DaoConfig config) {
        super(config);
    }
    
    public SaidUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS 'SAID_USER'", so a
        // second call does nothing. With false, execSQL throws on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SAID_USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACCOUNT' TEXT," + // 1: account
                "'AGE' TEXT," + // 2: age
                "'CMD_ID' TEXT," + // 3: cmdId
                "'HEIGHT' TEXT," + // 4: height
                "'SEX' TEXT," + // 5: sex
                "'WEIGHT' TEXT," + // 6: weight
                "'NUMERICAL_ORDER' TEXT," + // 7: numericalOrder
                "'SAID_INDEX' TEXT);"); // 8: saidIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no table present, SQLite reports an error and execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SAID_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SaidUser entity) {
        // Clearing makes each skipped null field bind as NULL rather than a value left from an
        // earlier entity on the same statement.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, and SQLite, treating _id as the rowid, then assigns a new key
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(3, age);
        }
 
        String cmdId = entity.getCmdId();
        if (cmdId != null) {
            stmt.bindString(4, cmdId);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(5, height);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(7, weight);
        }
 
        String numericalOrder = entity.getNumericalOrder();
        if (numericalOrder != null) {
            stmt.bindString(8, numericalOrder);
        }
 
        String saidIndex = entity.getSaidIndex();
        if (saidIndex != null) {
            stmt.bindString(9, saidIndex);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, 0 for a plain query. A
        // NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SaidUser readEntity(Cursor cursor, int offset) {
        // Every argument after the id is a String read at consecutive offsets, so a column moved
        // in createTable without the same move here lands in the wrong field with no type error.
        SaidUser entity = new SaidUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // age
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cmdId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // height
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // weight
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // numericalOrder
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // saidIndex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SaidUser entity, int offset) {
        // Overwrites every field of an existing instance, keeping NULL columns as null as the
        // constructing overload does.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAge(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCmdId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWeight(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNumericalOrder(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSaidIndex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SaidUser entity, long rowId) {
        // rowId is the new _id, because INTEGER PRIMARY KEY aliases the rowid. Storing it lets
        // later updates and deletes of this object address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SaidUser entity) {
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
