/*
 * Converts ClickLike objects to and from rows of the CLICK_LIKE table for greenDAO's AbstractDao,
 * which owns the statements and cursors and calls these hooks. Writing goes through bindValues and
 * reading through readEntity or readKey. After an insert, updateKeyAfterInsert copies the new row
 * id into the entity. The positions in Properties, the CREATE TABLE text, the bind indexes and the
 * cursor offsets all follow one order (id, targetId, commentId), and they must change together.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CLICK_LIKE".
 * Remembers which comments the user has liked, so a like is not sent twice.
*/
public class ClickLikeDao extends AbstractDao<ClickLike, Long> {

    public static final String TABLENAME = "CLICK_LIKE";

    /**
     * Properties of entity ClickLike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position: bindValues binds it at ordinal + 1 and the read
         * methods take it at offset + ordinal, so TargetId (1) is bind index 2 and cursor column
         * offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, Integer.class, "targetId", false, "TARGET_ID");
        public final static Property CommentId = new Property(2, Integer.class, "commentId", false, "COMMENT_ID");
    };


    public ClickLikeDao(DaoConfig config) {
        super(config);
    }
    
    public ClickLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so in SQLite it is the rowid and gets a value when
        // inserted as NULL. The other two columns have no NOT NULL and accept missing values.
        db.execSQL("CREATE TABLE " + constraint + "'CLICK_LIKE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TARGET_ID' INTEGER," + // 1: targetId
                "'COMMENT_ID' INTEGER);"); // 2: commentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CLICK_LIKE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ClickLike entity) {
        // The statement is reused between entities, so bindings are cleared first. Otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindLong(2, targetId);
        }
 
        Integer commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindLong(3, commentId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull test keeps a NULL key as null, since getLong would return 0 for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClickLike readEntity(Cursor cursor, int offset) {
        // Reads three columns starting at offset, so with offset 3 the id comes from column 3,
        // targetId from 4 and commentId from 5.
        ClickLike entity = new ClickLike( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // targetId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // commentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClickLike entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCommentId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ClickLike entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClickLike entity) {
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
