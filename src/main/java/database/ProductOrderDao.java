/*
 * Maps ProductOrder objects to a twenty-column SQLite table through AbstractDao, keyed by a
 * nullable Long id. Nine columns are declared NOT NULL: the product and two attribute ids, agent
 * price, count, state, total price, appreciation total and overseas flag. bindValues binds these
 * without a null check, and readEntity reads them without isNull. All other columns are nullable
 * text that round-trips null. The Properties ordinals, the CREATE TABLE order and the cursor
 * offsets must stay in step, with bind indexes one higher. Text columns such as
 * productOrderPakJson and appreciationJson are stored and returned as plain strings; nothing here
 * parses them.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCT_ORDER".
 * Holds the shopping cart: one row per product, attribute pair and chosen add-ons.
*/
public class ProductOrderDao extends AbstractDao<ProductOrder, Long> {

    /**
     * createTable and dropTable repeat this name literally rather than using the constant.
     */
    public static final String TABLENAME = "PRODUCT_ORDER";

    /**
     * Properties of entity ProductOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is both the cursor offset and one less than the bind index. For example,
         * ProductTotlePrice at 11 is read at offset+11 and bound at 12, and IsOverseas at 19 is
         * bound at 20. Properties are boxed Integer or Double even for NOT NULL columns; the
         * constraint lives only in the SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property FirstAttrId = new Property(2, Integer.class, "firstAttrId", false, "FIRST_ATTR_ID");
        public final static Property SecondAttrId = new Property(3, Integer.class, "secondAttrId", false, "SECOND_ATTR_ID");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ProductPicUrl = new Property(5, String.class, "productPicUrl", false, "PRODUCT_PIC_URL");
        /**
         * Prices are Double in Java and REAL in SQLite, so they are stored as binary floating
         * point and can carry rounding.
         */
        public final static Property ProductAgentPrice = new Property(6, Double.class, "productAgentPrice", false, "PRODUCT_AGENT_PRICE");
        public final static Property ProductFirstAttr = new Property(7, String.class, "productFirstAttr", false, "PRODUCT_FIRST_ATTR");
        public final static Property ProductSecondAttr = new Property(8, String.class, "productSecondAttr", false, "PRODUCT_SECOND_ATTR");
        public final static Property ProductNum = new Property(9, Integer.class, "productNum", false, "PRODUCT_NUM");
        public final static Property ProductState = new Property(10, Integer.class, "productState", false, "PRODUCT_STATE");
        public final static Property ProductTotlePrice = new Property(11, Double.class, "productTotlePrice", false, "PRODUCT_TOTLE_PRICE");
        public final static Property ProductOrderPakJson = new Property(12, String.class, "productOrderPakJson", false, "PRODUCT_ORDER_PAK_JSON");
        public final static Property ProductFirstAttrName = new Property(13, String.class, "productFirstAttrName", false, "PRODUCT_FIRST_ATTR_NAME");
        public final static Property ProductSecondAttrName = new Property(14, String.class, "productSecondAttrName", false, "PRODUCT_SECOND_ATTR_NAME");
        public final static Property ProductPriceTable = new Property(15, String.class, "productPriceTable", false, "PRODUCT_PRICE_TABLE");
        public final static Property AppreciationJson = new Property(16, String.class, "appreciationJson", false, "APPRECIATION_JSON");
        public final static Property AppreciationTotlePrice = new Property(17, Double.class, "appreciationTotlePrice", false, "APPRECIATION_TOTLE_PRICE");
        public final static Property CheckStatus = new Property(18, String.class, "checkStatus", false, "CHECK_STATUS");
        public final static Property IsOverseas = new Property(19, Integer.class, "isOverseas", false, "IS_OVERSEAS");
    };


    public ProductOrderDao(DaoConfig config) {
        super(config);
    }
    
    public ProductOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of NOT NULL, an insert that left any of these nine parameters unbound would fail
        // with a constraint error. bindValues always binds them, so that cannot happen through
        // this DAO.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT_ORDER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' INTEGER NOT NULL," + // 1: productId
                "'FIRST_ATTR_ID' INTEGER NOT NULL," + // 2: firstAttrId
                "'SECOND_ATTR_ID' INTEGER NOT NULL," + // 3: secondAttrId
                "'PRODUCT_NAME' TEXT," + // 4: productName
                "'PRODUCT_PIC_URL' TEXT," + // 5: productPicUrl
                "'PRODUCT_AGENT_PRICE' REAL NOT NULL," + // 6: productAgentPrice
                "'PRODUCT_FIRST_ATTR' TEXT," + // 7: productFirstAttr
                "'PRODUCT_SECOND_ATTR' TEXT," + // 8: productSecondAttr
                "'PRODUCT_NUM' INTEGER NOT NULL," + // 9: productNum
                "'PRODUCT_STATE' INTEGER NOT NULL," + // 10: productState
                "'PRODUCT_TOTLE_PRICE' REAL NOT NULL," + // 11: productTotlePrice
                "'PRODUCT_ORDER_PAK_JSON' TEXT," + // 12: productOrderPakJson
                "'PRODUCT_FIRST_ATTR_NAME' TEXT," + // 13: productFirstAttrName
                "'PRODUCT_SECOND_ATTR_NAME' TEXT," + // 14: productSecondAttrName
                "'PRODUCT_PRICE_TABLE' TEXT," + // 15: productPriceTable
                "'APPRECIATION_JSON' TEXT," + // 16: appreciationJson
                "'APPRECIATION_TOTLE_PRICE' REAL NOT NULL," + // 17: appreciationTotlePrice
                "'CHECK_STATUS' TEXT," + // 18: checkStatus
                "'IS_OVERSEAS' INTEGER NOT NULL);"); // 19: isOverseas
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no table present, SQLite reports an error and execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT_ORDER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductOrder entity) {
        // Clearing first makes each skipped nullable text parameter NULL rather than a value left
        // from an earlier entity bound on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite picks the next rowid for _id on insert.
            stmt.bindLong(1, id);
        }
        // The ids are bound unconditionally, matching their NOT NULL columns; bindLong takes a
        // long, so the values are widened.
        stmt.bindLong(2, entity.getProductId());
        stmt.bindLong(3, entity.getFirstAttrId());
        stmt.bindLong(4, entity.getSecondAttrId());
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        String productPicUrl = entity.getProductPicUrl();
        if (productPicUrl != null) {
            stmt.bindString(6, productPicUrl);
        }
        // Agent price is bound with bindDouble into the REAL column at index 7, one above its
        // ordinal 6.
        stmt.bindDouble(7, entity.getProductAgentPrice());
 
        String productFirstAttr = entity.getProductFirstAttr();
        if (productFirstAttr != null) {
            stmt.bindString(8, productFirstAttr);
        }
 
        String productSecondAttr = entity.getProductSecondAttr();
        if (productSecondAttr != null) {
            stmt.bindString(9, productSecondAttr);
        }
        // Count and state are always bound, even when every nullable text around them is absent.
        stmt.bindLong(10, entity.getProductNum());
        stmt.bindLong(11, entity.getProductState());
        // The total price stored here is whatever the entity holds; this DAO computes nothing from
        // count and agent price.
        stmt.bindDouble(12, entity.getProductTotlePrice());
 
        String productOrderPakJson = entity.getProductOrderPakJson();
        if (productOrderPakJson != null) {
            stmt.bindString(13, productOrderPakJson);
        }
 
        String productFirstAttrName = entity.getProductFirstAttrName();
        if (productFirstAttrName != null) {
            stmt.bindString(14, productFirstAttrName);
        }
 
        String productSecondAttrName = entity.getProductSecondAttrName();
        if (productSecondAttrName != null) {
            stmt.bindString(15, productSecondAttrName);
        }
 
        String productPriceTable = entity.getProductPriceTable();
        if (productPriceTable != null) {
            stmt.bindString(16, productPriceTable);
        }
 
        String appreciationJson = entity.getAppreciationJson();
        if (appreciationJson != null) {
            stmt.bindString(17, appreciationJson);
        }
        // The appreciation total is always bound, so a row stores a number here even when
        // appreciationJson is null.
        stmt.bindDouble(18, entity.getAppreciationTotlePrice());
 
        String checkStatus = entity.getCheckStatus();
        if (checkStatus != null) {
            stmt.bindString(19, checkStatus);
        }
        // Last parameter, index 20 for ordinal 19, matching the twentieth column of createTable.
        stmt.bindLong(20, entity.getIsOverseas());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductOrder readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly with getInt or getDouble, since the schema keeps NULL
        // out of them. Nullable text goes through isNull, so an absent name or JSON string stays
        // null. Arguments follow the full ProductOrder constructor's parameter order.
        ProductOrder entity = new ProductOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // productId
            cursor.getInt(offset + 2), // firstAttrId
            cursor.getInt(offset + 3), // secondAttrId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productPicUrl
            cursor.getDouble(offset + 6), // productAgentPrice
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // productFirstAttr
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // productSecondAttr
            cursor.getInt(offset + 9), // productNum
            cursor.getInt(offset + 10), // productState
            cursor.getDouble(offset + 11), // productTotlePrice
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // productOrderPakJson
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // productFirstAttrName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // productSecondAttrName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // productPriceTable
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // appreciationJson
            cursor.getDouble(offset + 17), // appreciationTotlePrice
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // checkStatus
            cursor.getInt(offset + 19) // isOverseas
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductOrder entity, int offset) {
        // Overwrites every field of an existing instance, using the same per-column rules as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.getInt(offset + 1));
        entity.setFirstAttrId(cursor.getInt(offset + 2));
        entity.setSecondAttrId(cursor.getInt(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductPicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductAgentPrice(cursor.getDouble(offset + 6));
        entity.setProductFirstAttr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProductSecondAttr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductNum(cursor.getInt(offset + 9));
        entity.setProductState(cursor.getInt(offset + 10));
        entity.setProductTotlePrice(cursor.getDouble(offset + 11));
        entity.setProductOrderPakJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProductFirstAttrName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProductSecondAttrName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProductPriceTable(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAppreciationJson(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppreciationTotlePrice(cursor.getDouble(offset + 17));
        entity.setCheckStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsOverseas(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProductOrder entity, long rowId) {
        // rowId equals the new _id, because an INTEGER PRIMARY KEY column is the rowid. Storing it
        // lets a later update or delete of this object address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProductOrder entity) {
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
        // Returning true lets AbstractDao write the key back after insert.
        return true;
    }
    
}
