/*
 * Maps Groups entities to and from the GROUPS table of an SQLite database through greenDAO's
 * AbstractDao, keyed by the Long groupId. The nested Properties list gives each field an ordinal
 * that ties together three places which must stay in step: the column order in createTable, the
 * one-based bind index in bindValues (ordinal plus one) and the cursor index in readEntity (offset
 * plus ordinal). AbstractDao calls bindValues to write a row, readEntity or readKey to load one,
 * and updateKeyAfterInsert to copy the rowid SQLite assigns back into the entity. Booleans are
 * stored as INTEGER 1 or 0, and NULL columns come back as null.
 */
package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GROUPS".
*/
public class GroupsDao extends AbstractDao<Groups, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable; renaming
     * one without the others makes queries and DDL point at different tables.
     */
    public static final String TABLENAME = "GROUPS";

    /**
     * Properties of entity Groups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that fixes this column's position in the table, its
         * bind index minus one and its cursor index relative to offset; GroupId is the only
         * property flagged true as primary key.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property BannerUsers = new Property(1, String.class, "bannerUsers", false, "BANNER_USERS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property LastMsgContent = new Property(3, String.class, "lastMsgContent", false, "LAST_MSG_CONTENT");
        public final static Property UnReadNum = new Property(4, Integer.class, "unReadNum", false, "UN_READ_NUM");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Draft = new Property(6, String.class, "draft", false, "DRAFT");
        public final static Property GroupType = new Property(7, Integer.class, "groupType", false, "GROUP_TYPE");
        /**
         * Declared Boolean but kept in an INTEGER column, so queries built on this property
         * compare against 1 and 0.
         */
        public final static Property IsMute = new Property(8, Boolean.class, "isMute", false, "IS_MUTE");
        public final static Property NoticeUrl = new Property(9, String.class, "noticeUrl", false, "NOTICE_URL");
        public final static Property NoticeCreateTime = new Property(10, Long.class, "noticeCreateTime", false, "NOTICE_CREATE_TIME");
        public final static Property GroupStatus = new Property(11, Integer.class, "groupStatus", false, "GROUP_STATUS");
        public final static Property UpdateTime = new Property(12, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property LastMsgId = new Property(13, Long.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property TargetId = new Property(14, String.class, "targetId", false, "TARGET_ID");
        public final static Property NoticeDisplay = new Property(15, Boolean.class, "noticeDisplay", false, "NOTICE_DISPLAY");
        public final static Property SetGroupTime = new Property(16, Long.class, "setGroupTime", false, "SET_GROUP_TIME");
        public final static Property GroupAssistantType = new Property(17, String.class, "groupAssistantType", false, "GROUP_ASSISTANT_TYPE");
        public final static Property GroupIconPath = new Property(18, String.class, "groupIconPath", false, "GROUP_ICON_PATH");
        public final static Property IsAtMe = new Property(19, Boolean.class, "isAtMe", false, "IS_AT_ME");
        public final static Property IsReport = new Property(20, Integer.class, "isReport", false, "IS_REPORT");
        public final static Property LastOpenTime = new Property(21, Long.class, "lastOpenTime", false, "LAST_OPEN_TIME");
        public final static Property GroupSilence = new Property(22, Integer.class, "groupSilence", false, "GROUP_SILENCE");
        /**
         * The table gives IS_TOP a default of 1, unlike the other integer columns, which have no
         * default.
         */
        public final static Property IsTop = new Property(23, Integer.class, "isTop", false, "IS_TOP");
        public final static Property AtMeType = new Property(24, Integer.class, "atMeType", false, "AT_ME_TYPE");
    };


    public GroupsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to AbstractDao along with the table configuration.
     */
    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the concatenated SQL valid: true yields "CREATE TABLE IF NOT
        // EXISTS 'GROUPS' (", while false yields "CREATE TABLE 'GROUPS' (" and fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID as INTEGER PRIMARY KEY is SQLite's rowid alias, so a row inserted with a NULL
        // key is given the next rowid. The DEFAULT(1) and DEFAULT(0) on IS_TOP and AT_ME_TYPE only
        // apply when an INSERT leaves those columns out of its column list, not when it supplies
        // NULL explicitly.
        db.execSQL("CREATE TABLE " + constraint + "'GROUPS' (" + //
                "'GROUP_ID' INTEGER PRIMARY KEY ," + // 0: groupId
                "'BANNER_USERS' TEXT," + // 1: bannerUsers
                "'NAME' TEXT," + // 2: name
                "'LAST_MSG_CONTENT' TEXT," + // 3: lastMsgContent
                "'UN_READ_NUM' INTEGER," + // 4: unReadNum
                "'CREATE_TIME' INTEGER," + // 5: createTime
                "'DRAFT' TEXT," + // 6: draft
                "'GROUP_TYPE' INTEGER," + // 7: groupType
                "'IS_MUTE' INTEGER," + // 8: isMute
                "'NOTICE_URL' TEXT," + // 9: noticeUrl
                "'NOTICE_CREATE_TIME' INTEGER," + // 10: noticeCreateTime
                "'GROUP_STATUS' INTEGER," + // 11: groupStatus
                "'UPDATE_TIME' INTEGER," + // 12: updateTime
                "'LAST_MSG_ID' INTEGER," + // 13: lastMsgId
                "'TARGET_ID' TEXT," + // 14: targetId
                "'NOTICE_DISPLAY' INTEGER," + // 15: noticeDisplay
                "'SET_GROUP_TIME' INTEGER," + // 16: setGroupTime
                "'GROUP_ASSISTANT_TYPE' TEXT," + // 17: groupAssistantType
                "'GROUP_ICON_PATH' TEXT," + // 18: groupIconPath
                "'IS_AT_ME' INTEGER," + // 19: isAtMe
                "'IS_REPORT' INTEGER," + // 20: isReport
                "'LAST_OPEN_TIME' INTEGER," + // 21: lastOpenTime
                "'GROUP_SILENCE' INTEGER," + // 22: groupSilence
                "'IS_TOP' INTEGER DEFAULT(1)," + // 23: isTop
                "'AT_ME_TYPE' INTEGER DEFAULT(0));"); // 24: atMeType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the statement is "DROP TABLE IF EXISTS 'GROUPS'" and is a no-op on a
        // missing table; with false, execSQL throws an SQLException if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUPS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Groups entity) {
        // The statement is reused across entities, so resetting every parameter to NULL first
        // means a null field below writes NULL instead of keeping the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        // SQLite bind indices start at 1, so ordinal 0 binds at 1; a null groupId leaves the key
        // NULL, which lets SQLite pick the rowid on insert.
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        String bannerUsers = entity.getBannerUsers();
        if (bannerUsers != null) {
            stmt.bindString(2, bannerUsers);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String lastMsgContent = entity.getLastMsgContent();
        if (lastMsgContent != null) {
            stmt.bindString(4, lastMsgContent);
        }
 
        Integer unReadNum = entity.getUnReadNum();
        if (unReadNum != null) {
            // The Integer is unboxed and widened to long, since SQLiteStatement only binds
            // integers as long.
            stmt.bindLong(5, unReadNum);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(7, draft);
        }
 
        Integer groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(8, groupType);
        }
 
        Boolean isMute = entity.getIsMute();
        if (isMute != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero stored value back into
            // true.
            stmt.bindLong(9, isMute ? 1l: 0l);
        }
 
        String noticeUrl = entity.getNoticeUrl();
        if (noticeUrl != null) {
            stmt.bindString(10, noticeUrl);
        }
 
        Long noticeCreateTime = entity.getNoticeCreateTime();
        if (noticeCreateTime != null) {
            stmt.bindLong(11, noticeCreateTime);
        }
 
        Integer groupStatus = entity.getGroupStatus();
        if (groupStatus != null) {
            stmt.bindLong(12, groupStatus);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(13, updateTime);
        }
 
        Long lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindLong(14, lastMsgId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(15, targetId);
        }
 
        Boolean noticeDisplay = entity.getNoticeDisplay();
        if (noticeDisplay != null) {
            stmt.bindLong(16, noticeDisplay ? 1l: 0l);
        }
 
        Long setGroupTime = entity.getSetGroupTime();
        if (setGroupTime != null) {
            stmt.bindLong(17, setGroupTime);
        }
 
        String groupAssistantType = entity.getGroupAssistantType();
        if (groupAssistantType != null) {
            stmt.bindString(18, groupAssistantType);
        }
 
        String groupIconPath = entity.getGroupIconPath();
        if (groupIconPath != null) {
            stmt.bindString(19, groupIconPath);
        }
 
        Boolean isAtMe = entity.getIsAtMe();
        if (isAtMe != null) {
            stmt.bindLong(20, isAtMe ? 1l: 0l);
        }
 
        Integer isReport = entity.getIsReport();
        if (isReport != null) {
            stmt.bindLong(21, isReport);
        }
 
        Long lastOpenTime = entity.getLastOpenTime();
        if (lastOpenTime != null) {
            stmt.bindLong(22, lastOpenTime);
        }
 
        Integer groupSilence = entity.getGroupSilence();
        if (groupSilence != null) {
            stmt.bindLong(23, groupSilence);
        }
 
        Integer isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(24, isTop);
        }
 
        Integer atMeType = entity.getAtMeType();
        if (atMeType != null) {
            // Index 25 is the last of the 25 columns, matching AtMeType's ordinal 24 plus one.
            stmt.bindLong(25, atMeType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where the GROUPS columns start in the cursor row, which lets them follow other
        // columns in a joined result; a NULL GROUP_ID yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull first because getInt and getLong cannot represent
        // NULL and would otherwise turn a missing value into a number; the argument order must
        // match both the column order and the Groups constructor's parameter order.
        Groups entity = new Groups( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bannerUsers
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastMsgContent
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // unReadNum
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // draft
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // groupType
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isMute
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // noticeUrl
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // noticeCreateTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // groupStatus
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // updateTime
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lastMsgId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // targetId
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // noticeDisplay
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // setGroupTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // groupAssistantType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // groupIconPath
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isAtMe
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // isReport
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // lastOpenTime
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // groupSilence
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // isTop
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // atMeType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        // Fills a caller-supplied instance instead of allocating one, and writes every field,
        // including nulls, so nothing from the instance's previous state survives.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerUsers(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastMsgContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnReadNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDraft(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // A stored 1 gives true, a stored 0 gives false and NULL gives null.
        entity.setIsMute(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setNoticeUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNoticeCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setGroupStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLastMsgId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setTargetId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNoticeDisplay(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setSetGroupTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setGroupAssistantType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGroupIconPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsAtMe(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setIsReport(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setLastOpenTime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setGroupSilence(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setIsTop(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setAtMeType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Groups entity, long rowId) {
        // Because GROUP_ID aliases the rowid, the rowid of the new row is the key: an insert that
        // lands at rowid 7 sets groupId to 7 and returns 7.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Groups entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that Groups rows may be updated in place through this DAO.
        return true;
    }
    
}
