/*
 * Maps Appreciation objects to the APPRECIATION SQLite table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, loads and updates rows. Properties gives each field's
 * column index and name, and createTable builds the columns in that same order. bindValues writes
 * an entity into a statement at 1-based positions 1 to 9. readEntity reads a cursor row at 0-based
 * positions 0 to 8 plus the offset. All of these orders must stay aligned, or values land in the
 * wrong fields.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "APPRECIATION".
 * Keeps the add-on products offered with a product, looked up by PRODUCT_ID.
*/
public class AppreciationDao extends AbstractDao<Appreciation, Long> {

    public static final String TABLENAME = "APPRECIATION";

    /**
     * Properties of entity Appreciation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id maps to _id, the column name Android cursor adapters expect for the row key, and
         * it is the only property marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property AttrsId = new Property(2, Integer.class, "attrsId", false, "ATTRS_ID");
        public final static Property ChooseStatus = new Property(3, Integer.class, "chooseStatus", false, "CHOOSE_STATUS");
        public final static Property ImgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Info = new Property(5, String.class, "info", false, "INFO");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Price = new Property(7, String.class, "price", false, "PRICE");
        public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
    };


    public AppreciationDao(DaoConfig config) {
        super(config);
    }
    
    public AppreciationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so inserting without an id
        // gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "'APPRECIATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' INTEGER," + // 1: productId
                "'ATTRS_ID' INTEGER," + // 2: attrsId
                "'CHOOSE_STATUS' INTEGER," + // 3: chooseStatus
                "'IMG_URL' TEXT," + // 4: imgUrl
                "'INFO' TEXT," + // 5: info
                "'NAME' TEXT," + // 6: name
                "'PRICE' TEXT," + // 7: price
                "'TYPE' INTEGER);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APPRECIATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Appreciation entity) {
        // The statement is reused from one entity to the next, and a null field skips its bind.
        // Without the clear, that position would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // Statement positions are 1-based, one above the property index: id binds at 1 and type at
        // 9. Integers go through bindLong, which widens them without loss.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Integer attrsId = entity.getAttrsId();
        if (attrsId != null) {
            stmt.bindLong(3, attrsId);
        }
 
        Integer chooseStatus = entity.getChooseStatus();
        if (chooseStatus != null) {
            stmt.bindLong(4, chooseStatus);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, price);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(9, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity start anywhere in a wider cursor, such as a join; the key is
        // always its first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Appreciation readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, because getInt, getLong and
        // getString would not yield a null field for a NULL column.
        Appreciation entity = new Appreciation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // attrsId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // chooseStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // info
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Appreciation entity, int offset) {
        // Fills an existing object in place from the same columns as the constructor form,
        // refreshing it instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAttrsId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setChooseStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Appreciation entity, long rowId) {
        // After an insert, the new row id is written back into the entity, so the same object can
        // then be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Appreciation entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates against rows of this table.
        return true;
    }
    
}
