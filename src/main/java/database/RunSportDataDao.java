/*
 * Maps RunSportData to the SQLite table RUN_SPORT_DATA through greenDAO's AbstractDao, with the
 * Long id as key. Each Property's ordinal is its cursor offset in readEntity and one less than its
 * bind index in bindValues. Because of this, createTable, Properties, bindValues, both readEntity
 * methods and RunSportData's full constructor must list the columns in the same order. On insert,
 * bindValues fills the statement, SQLite assigns a row id when id is unbound, and
 * updateKeyAfterInsert writes that id back onto the entity.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RunSportDataDao extends AbstractDao<RunSportData, Long> {

    public static final String TABLENAME = "RUN_SPORT_DATA";

    /**
     * Properties of entity RunSportData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * Id is the key, stored in _id, and ordinals 1 to 13 must match the column positions in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SportId = new Property(1, Long.class, "sportId", false, "SPORT_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property RunCeated = new Property(3, String.class, "runCeated", false, "RUN_CEATED");
        public final static Property RunTime = new Property(4, Long.class, "runTime", false, "RUN_TIME");
        public final static Property Distance = new Property(5, Double.class, "distance", false, "DISTANCE");
        public final static Property Cal = new Property(6, Double.class, "cal", false, "CAL");
        public final static Property Speed = new Property(7, Integer.class, "speed", false, "SPEED");
        public final static Property Mode = new Property(8, Integer.class, "mode", false, "MODE");
        public final static Property Devid = new Property(9, String.class, "devid", false, "DEVID");
        public final static Property Altitude =new Property(10,Double.class, "altitude",false,"ALTITUDE");
        public final static Property Step = new Property(11, Integer.class, "step", false, "STEP");
        public final static Property Weight = new Property(12, Double.class, "weight", false, "WEIGHT");
    	public final static Property WxId = new Property(13, String.class, "wxId", false, "WX_ID");
    };


    /**
     * Both constructors only hand the configuration to AbstractDao; the second also passes the
     * session.
     */
    public RunSportDataDao(DaoConfig config) {
        super(config);
    }
    
    public RunSportDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it when
        // the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the row id, so inserting NULL there
        // makes SQLite pick a new value. Long and Integer fields map to INTEGER, Double to REAL
        // and String to TEXT; type and isShare have no column.
        db.execSQL("CREATE TABLE " + constraint + "'RUN_SPORT_DATA' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'SPORT_ID' INTEGER," +
                "'ACCOUNT' TEXT," +
                "'RUN_CEATED' TEXT," +
                "'RUN_TIME' INTEGER," +
                "'DISTANCE' REAL," +
                "'CAL' REAL," +
                "'SPEED' INTEGER," +
                "'MODE' INTEGER," +
                "'DEVID' TEXT," +
                "'ALTITUDE' REAL," +
                "'STEP' INTEGER," +
                "'WEIGHT' REAL," +
                "'WX_ID' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RUN_SPORT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RunSportData entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is therefore stored as NULL rather than a value left over from an earlier binding.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one above the Property ordinal. Leaving id unbound keeps _id
        // NULL, so SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindLong(2, sportId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
 
        String runCeated = entity.getRunCeated();
        if (runCeated != null) {
            stmt.bindString(4, runCeated);
        }
 
        Long runTime = entity.getRunTime();
        if (runTime != null) {
            stmt.bindLong(5, runTime);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(6, distance);
        }
 
        Double cal = entity.getCal();
        if (cal != null) {
            stmt.bindDouble(7, cal);
        }
 
        // Integer values go through bindLong because SQLiteStatement has no int-specific bind
        // call; readEntity reads them back with getInt.
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(8, speed);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(9, mode);
        }
 
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(10, devid);
        }
        
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(11, altitude);
        }
        
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(12, step);
        }
        
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(13, weight);
        }
        
        String wxId = entity.getWxId();
        if (wxId != null) {
            stmt.bindString(14, wxId);
        }
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public RunSportData readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getInt and getDouble return
        // primitives and cannot report a missing value. offset shifts every index, so with offset
        // 3 the wxId comes from column 16.
        RunSportData entity = new RunSportData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sportId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // runCeated
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // runTime
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // distance
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // cal
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // speed
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // mode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // devid
            cursor.isNull(offset + 10) ? null: cursor.getDouble(offset+10), // altitude
            cursor.isNull(offset + 11) ? null: cursor.getInt(offset+11), // step
            cursor.isNull(offset + 12) ? null: cursor.getDouble(offset+12), // weight
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // wxId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RunSportData entity, int offset) {
        // Refills an existing instance through setters in the same column order, leaving type and
        // isShare as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRunCeated(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRunTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDistance(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCal(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSpeed(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDevid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAltitude(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setStep(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setWeight(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setWxId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));

    }    

     
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RunSportData entity, long rowId) {
        // Stores the row id SQLite assigned as the entity's id, so later updates or deletes
        // through this DAO target the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RunSportData entity) {
        // A null entity yields null rather than throwing, and an entity whose id was never set
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao call updateKeyAfterInsert after an insert, which writes
        // the new id onto the entity.
        return true;
    }
    
}
