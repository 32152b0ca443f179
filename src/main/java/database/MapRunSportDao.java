/*
 * Maps MapRunSport entities to and from the MAP_RUN_SPORT table through greenDAO's AbstractDao,
 * keyed by a Long stored in the "_id" column. It follows the same scheme as GroupsDao: each
 * Properties ordinal fixes the column's position in createTable, its bind index (ordinal plus one)
 * in bindValues and its cursor index (offset plus ordinal) in readEntity, so all three must change
 * together. AbstractDao writes rows through bindValues, loads them through readEntity or readKey,
 * and hands the SQLite rowid back through updateKeyAfterInsert.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MAP_RUN_SPORT".
*/
public class MapRunSportDao extends AbstractDao<MapRunSport, Long> {

    public static final String TABLENAME = "MAP_RUN_SPORT";

    /**
     * Properties of entity MapRunSport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named "_id" rather than after the field, and it is the only property
         * flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RunTotalTime = new Property(1, Long.class, "runTotalTime", false, "RUN_TOTAL_TIME");
        public final static Property PerPointTimeJson = new Property(2, String.class, "perPointTimeJson", false, "PER_POINT_TIME_JSON");
        public final static Property PartNumJson = new Property(3, String.class, "partNumJson", false, "PART_NUM_JSON");
        /**
         * Stored in a REAL column: written with bindDouble and read with getFloat, so a float like
         * 3.5f goes out as the double 3.5 and comes back as 3.5f.
         */
        public final static Property RunTotalDistance = new Property(4, Float.class, "runTotalDistance", false, "RUN_TOTAL_DISTANCE");
        public final static Property LatLngJson = new Property(5, String.class, "latLngJson", false, "LAT_LNG_JSON");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
    };


    public MapRunSportDao(DaoConfig config) {
        super(config);
    }
    
    public MapRunSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY aliases SQLite's rowid; the column order here must match
        // the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "'MAP_RUN_SPORT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'RUN_TOTAL_TIME' INTEGER," + // 1: runTotalTime
                "'PER_POINT_TIME_JSON' TEXT," + // 2: perPointTimeJson
                "'PART_NUM_JSON' TEXT," + // 3: partNumJson
                "'RUN_TOTAL_DISTANCE' REAL," + // 4: runTotalDistance
                "'LAT_LNG_JSON' TEXT," + // 5: latLngJson
                "'STATUS' INTEGER);"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_RUN_SPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapRunSport entity) {
        // Resets every parameter to NULL so values bound for the previous entity on this reused
        // statement cannot leak into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long runTotalTime = entity.getRunTotalTime();
        if (runTotalTime != null) {
            stmt.bindLong(2, runTotalTime);
        }
 
        String perPointTimeJson = entity.getPerPointTimeJson();
        if (perPointTimeJson != null) {
            stmt.bindString(3, perPointTimeJson);
        }
 
        String partNumJson = entity.getPartNumJson();
        if (partNumJson != null) {
            stmt.bindString(4, partNumJson);
        }
 
        Float runTotalDistance = entity.getRunTotalDistance();
        if (runTotalDistance != null) {
            // The Float is widened to double, the only floating-point type SQLiteStatement binds.
            stmt.bindDouble(5, runTotalDistance);
        }
 
        String latLngJson = entity.getLatLngJson();
        if (latLngJson != null) {
            stmt.bindString(6, latLngJson);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of the first MAP_RUN_SPORT column in the cursor row; a NULL "_id"
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapRunSport readEntity(Cursor cursor, int offset) {
        // The argument order follows the seven-parameter MapRunSport constructor, which in turn
        // matches the column order.
        MapRunSport entity = new MapRunSport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // runTotalTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // perPointTimeJson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // partNumJson
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // runTotalDistance
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latLngJson
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapRunSport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRunTotalTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPerPointTimeJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPartNumJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRunTotalDistance(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLatLngJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MapRunSport entity, long rowId) {
        // Since "_id" aliases the rowid, the rowid of the new row becomes the entity's id and is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MapRunSport entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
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
