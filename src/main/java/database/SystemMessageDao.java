/*
 * Maps SystemMessage objects to rows of the SYSTEM_MESSAGE table through greenDAO's AbstractDao,
 * which calls the overrides here when it inserts, updates, loads, refreshes and caches entities.
 * Column order is fixed in four places that must stay in step: the Property ordinals, the CREATE
 * TABLE column list, the 1-based bind indexes in bindValues (ordinal plus one) and the cursor
 * offsets in both readEntity methods (offset plus ordinal). createTable has to run on a database
 * before any DAO call touches the table. MESSAGE_ID serves as both the entity key and SQLite's
 * rowid.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SYSTEM_MESSAGE".
 * Keyed by the server's message id, so a system message received twice replaces its row.
*/
public class SystemMessageDao extends AbstractDao<SystemMessage, Long> {

    /**
     * Used by AbstractDao and queries as the table name; the SQL strings in createTable and
     * dropTable spell the name out again, so a rename has to change all three.
     */
    public static final String TABLENAME = "SYSTEM_MESSAGE";

    /**
     * Properties of entity SystemMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key; as an INTEGER PRIMARY KEY column it aliases
         * SQLite's rowid, which is what lets updateKeyAfterInsert copy the row id straight into
         * it.
         */
        public final static Property MessageId = new Property(0, Long.class, "messageId", true, "MESSAGE_ID");
        /**
         * The property type is boxed, but the column is NOT NULL and bindValues always binds it,
         * so no stored row ever has NULL here; Category, JumpType and TargetId follow the same
         * rule.
         */
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        /**
         * Stored as INTEGER 1 or 0 by bindValues and read back as true for any non-zero value.
         */
        public final static Property IsRead = new Property(2, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Category = new Property(3, Integer.class, "category", false, "CATEGORY");
        public final static Property JumpUrl = new Property(4, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property OrderPackId = new Property(5, String.class, "orderPackId", false, "ORDER_PACK_ID");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property PostageOld = new Property(8, String.class, "postageOld", false, "POSTAGE_OLD");
        public final static Property PostageNew = new Property(9, String.class, "postageNew", false, "POSTAGE_NEW");
        /**
         * Bound with bindLong and read with getLong, so the full 64-bit value survives the round
         * trip.
         */
        public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LogistciBillNo = new Property(11, String.class, "logistciBillNo", false, "LOGISTCI_BILL_NO");
        public final static Property ProductId = new Property(12, String.class, "productId", false, "PRODUCT_ID");
        public final static Property PicUrl = new Property(13, String.class, "picUrl", false, "PIC_URL");
        public final static Property Tips = new Property(14, String.class, "tips", false, "TIPS");
        public final static Property JumpType = new Property(15, Integer.class, "jumpType", false, "JUMP_TYPE");
        public final static Property TargetId = new Property(16, Integer.class, "targetId", false, "TARGET_ID");
    };


    public SystemMessageDao(DaoConfig config) {
        super(config);
    }
    
    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table and its rows are left as they are; with false,
        // execSQL throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE_ID has no NOT NULL, so inserting a null key lets SQLite pick one, normally one
        // more than the largest rowid in use (41 in the table gives 42); primitive fields get NOT
        // NULL columns and String fields nullable TEXT ones.
        db.execSQL("CREATE TABLE " + constraint + "'SYSTEM_MESSAGE' (" + //
                "'MESSAGE_ID' INTEGER PRIMARY KEY ," + // 0: messageId
                "'TYPE' INTEGER NOT NULL," + // 1: type
                "'IS_READ' INTEGER NOT NULL," + // 2: isRead
                "'CATEGORY' INTEGER NOT NULL," + // 3: category
                "'JUMP_URL' TEXT," + // 4: jumpUrl
                "'ORDER_PACK_ID' TEXT," + // 5: orderPackId
                "'TITLE' TEXT," + // 6: title
                "'CONTENT' TEXT," + // 7: content
                "'POSTAGE_OLD' TEXT," + // 8: postageOld
                "'POSTAGE_NEW' TEXT," + // 9: postageNew
                "'CREATE_TIME' INTEGER NOT NULL," + // 10: createTime
                "'LOGISTCI_BILL_NO' TEXT," + // 11: logistciBillNo
                "'PRODUCT_ID' TEXT," + // 12: productId
                "'PIC_URL' TEXT," + // 13: picUrl
                "'TIPS' TEXT," + // 14: tips
                "'JUMP_TYPE' INTEGER NOT NULL," + // 15: jumpType
                "'TARGET_ID' INTEGER NOT NULL);"); // 16: targetId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing; all rows are lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYSTEM_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemMessage entity) {
        // AbstractDao compiles the insert and update statements once and reuses them, so this
        // reset matters: a null String below is simply left unbound and so written as NULL,
        // whereas without the reset the previous entity's value at that index would be written.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 unbound, so insert stores NULL and SQLite assigns the
        // rowid that updateKeyAfterInsert later copies back.
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(1, messageId);
        }
        // Each parameter index is the Property ordinal plus one; type has ordinal 1 and binds at
        // 2.
        stmt.bindLong(2, entity.getType());
        // SQLite has no boolean type, so true becomes 1 and false 0; readEntity reverses this with
        // getShort != 0.
        stmt.bindLong(3, entity.getIsRead() ? 1l: 0l);
        stmt.bindLong(4, entity.getCategory());
 
        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(5, jumpUrl);
        }
 
        String orderPackId = entity.getOrderPackId();
        if (orderPackId != null) {
            stmt.bindString(6, orderPackId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String postageOld = entity.getPostageOld();
        if (postageOld != null) {
            stmt.bindString(9, postageOld);
        }
 
        String postageNew = entity.getPostageNew();
        if (postageNew != null) {
            stmt.bindString(10, postageNew);
        }
        stmt.bindLong(11, entity.getCreateTime());
 
        String logistciBillNo = entity.getLogistciBillNo();
        if (logistciBillNo != null) {
            stmt.bindString(12, logistciBillNo);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(13, productId);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(14, picUrl);
        }
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(15, tips);
        }
        stmt.bindLong(16, entity.getJumpType());
        // The last index, 17, equals targetId's ordinal 16 plus one; adding a column means
        // extending this list, the table and both readers in the same order.
        stmt.bindLong(17, entity.getTargetId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is zero for a plain query and larger when this
        // entity's columns follow another table's in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemMessage readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the 17 columns starting at offset; nullable columns are
        // tested with isNull so they come back as null, while NOT NULL columns are read directly.
        SystemMessage entity = new SystemMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // messageId
            cursor.getInt(offset + 1), // type
            cursor.getShort(offset + 2) != 0, // isRead
            cursor.getInt(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jumpUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderPackId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // postageOld
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // postageNew
            cursor.getLong(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // logistciBillNo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // productId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // picUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tips
            cursor.getInt(offset + 15), // jumpType
            cursor.getInt(offset + 16) // targetId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemMessage entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout; AbstractDao
        // uses this form to refresh an entity it already holds instead of creating a new one.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setIsRead(cursor.getShort(offset + 2) != 0);
        entity.setCategory(cursor.getInt(offset + 3));
        entity.setJumpUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderPackId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPostageOld(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPostageNew(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setLogistciBillNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProductId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPicUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTips(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setJumpType(cursor.getInt(offset + 15));
        entity.setTargetId(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SystemMessage entity, long rowId) {
        // Because MESSAGE_ID is the rowid alias, the row id SQLite returns is the message id
        // itself: inserting an entity that carries 42 returns 42 and this rewrites the same value,
        // while a null key receives the generated one.
        entity.setMessageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemMessage entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to write keys back after insert and to refresh or
        // update instances it has already handed out.
        return true;
    }
    
}
