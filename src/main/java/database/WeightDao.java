/*
 * Maps Weight objects to rows of the WEIGHT table through greenDAO's AbstractDao, which calls the
 * overrides here on insert, update, load and refresh. The key is the auto-assigned _id rowid;
 * WEIGHT_ID is a separate NOT NULL integer, and USER_ID is nullable TEXT with no foreign-key
 * constraint. Most body metrics are kept as TEXT and only the weight as REAL. Column order is
 * shared by the Property ordinals, the CREATE TABLE list, the bind indexes (ordinal plus one) and
 * the cursor offsets, and must stay identical in all of them.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WEIGHT".
 * Keeps the user's weighings so the curves and the day check work without the server.
*/
public class WeightDao extends AbstractDao<Weight, Long> {

    /**
     * Used by AbstractDao and queries; createTable and dropTable spell the name out again in their
     * SQL.
     */
    public static final String TABLENAME = "WEIGHT";

    /**
     * Properties of entity Weight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only key property; the _id column is INTEGER PRIMARY KEY and thus SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Not unique and not the key, so two rows may carry the same WEIGHT_ID.
         */
        public final static Property WeightId = new Property(1, Integer.class, "weightId", false, "WEIGHT_ID");
        /**
         * Stored as TEXT, like BMI, BMR, BONE and the other String metrics, so comparing or
         * ordering these columns in SQL is textual: "9.5" sorts after "10.2" because '9' > '1'.
         */
        public final static Property Bf = new Property(2, String.class, "bf", false, "BF");
        public final static Property Bmi = new Property(3, String.class, "bmi", false, "BMI");
        public final static Property Bmr = new Property(4, String.class, "bmr", false, "BMR");
        public final static Property BodyAge = new Property(5, Integer.class, "bodyAge", false, "BODY_AGE");
        public final static Property Bone = new Property(6, String.class, "bone", false, "BONE");
        public final static Property InFat = new Property(7, String.class, "inFat", false, "IN_FAT");
        public final static Property Muscle = new Property(8, String.class, "muscle", false, "MUSCLE");
        public final static Property RyfitIndex = new Property(9, String.class, "ryfitIndex", false, "RYFIT_INDEX");
        public final static Property Sfat = new Property(10, String.class, "sfat", false, "SFAT");
        /**
         * Kept as TEXT, so ordering by it follows string order rather than any parsed time.
         */
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property Water = new Property(12, String.class, "water", false, "WATER");
        /**
         * The only numeric metric stored as REAL, so range conditions on it compare numerically.
         */
        public final static Property Weight = new Property(13, Float.class, "weight", false, "WEIGHT");
        public final static Property UserId = new Property(14, String.class, "userId", false, "USER_ID");
    };


    public WeightDao(DaoConfig config) {
        super(config);
    }
    
    public WeightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true existing rows are kept; with false, execSQL throws if the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns and String fields nullable TEXT; the order
        // follows the Property ordinals 0 to 14.
        db.execSQL("CREATE TABLE " + constraint + "'WEIGHT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'WEIGHT_ID' INTEGER NOT NULL," + // 1: weightId
                "'BF' TEXT," + // 2: bf
                "'BMI' TEXT," + // 3: bmi
                "'BMR' TEXT," + // 4: bmr
                "'BODY_AGE' INTEGER NOT NULL," + // 5: bodyAge
                "'BONE' TEXT," + // 6: bone
                "'IN_FAT' TEXT," + // 7: inFat
                "'MUSCLE' TEXT," + // 8: muscle
                "'RYFIT_INDEX' TEXT," + // 9: ryfitIndex
                "'SFAT' TEXT," + // 10: sfat
                "'TIME' TEXT," + // 11: time
                "'WATER' TEXT," + // 12: water
                "'WEIGHT' REAL NOT NULL," + // 13: weight
                "'USER_ID' TEXT);"); // 14: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing; all stored weighings are
        // removed otherwise.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEIGHT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Weight entity) {
        // The statement is reused across entities, so clearing ensures that a null field left
        // unbound below is written as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns a new rowid on insert that
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // weightId and bodyAge are primitives bound unconditionally, matching their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getWeightId());
 
        String bf = entity.getBf();
        if (bf != null) {
            stmt.bindString(3, bf);
        }
 
        String bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindString(4, bmi);
        }
 
        String bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindString(5, bmr);
        }
        stmt.bindLong(6, entity.getBodyAge());
 
        String bone = entity.getBone();
        if (bone != null) {
            stmt.bindString(7, bone);
        }
 
        String inFat = entity.getInFat();
        if (inFat != null) {
            stmt.bindString(8, inFat);
        }
 
        String muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindString(9, muscle);
        }
 
        String ryfitIndex = entity.getRyfitIndex();
        if (ryfitIndex != null) {
            stmt.bindString(10, ryfitIndex);
        }
 
        String sfat = entity.getSfat();
        if (sfat != null) {
            stmt.bindString(11, sfat);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }
 
        String water = entity.getWater();
        if (water != null) {
            stmt.bindString(13, water);
        }
        // The float is widened exactly to double for the REAL column, and readEntity narrows it
        // back with getFloat, so a value such as 70.5f returns unchanged.
        stmt.bindDouble(14, entity.getWeight());
 
        String userId = entity.getUserId();
        if (userId != null) {
            // userId is the last parameter, index 15 for ordinal 14; a null leaves the column
            // NULL.
            stmt.bindString(15, userId);
        }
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
    public Weight readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 15 columns at offset; isNull checks turn NULL TEXT into
        // null, while NOT NULL columns are read directly.
        Weight entity = new Weight( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // weightId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bf
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bmi
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bmr
            cursor.getInt(offset + 5), // bodyAge
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // inFat
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // muscle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ryfitIndex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sfat
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // water
            cursor.getFloat(offset + 13), // weight
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Weight entity, int offset) {
        // Overwrites every field of an existing instance using the same layout as the other
        // readEntity; AbstractDao uses this form for refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeightId(cursor.getInt(offset + 1));
        entity.setBf(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBmi(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBmr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBodyAge(cursor.getInt(offset + 5));
        entity.setBone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInFat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMuscle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRyfitIndex(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSfat(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWater(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getFloat narrows the stored double back to the float the entity holds.
        entity.setWeight(cursor.getFloat(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Weight entity, long rowId) {
        // The generated rowid becomes the entity's id, so later updates and deletes address this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Weight entity) {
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
