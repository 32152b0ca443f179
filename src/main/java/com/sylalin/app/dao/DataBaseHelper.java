/*
 * Defines the table and column names of the app's local SQLite database and opens it through one
 * shared helper. getInstanse builds the helper lazily. SQLiteOpenHelper then calls onCreate on a
 * new database, or onUpgrade when the stored schema version is below VERSION. Both paths run
 * UpdateDataBaseExecSQL, whose CREATE TABLE IF NOT EXISTS statements build twelve tables.
 * onUpgrade then adds columns to the message and notice tables, chosen by the old version, inside
 * a transaction.
 */
package com.sylalin.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    /* 消息表 */
    public static final String MESSAGE_TABLE = "message";

    /* 消息表的消息ID字段 */
    public static final String MESSAGE_ID = "messageId";

    /* 消息表的消息主id字段 */
    public static final String MESSAGE_APP_MSG_ID = "app_msg_id";

    /* 消息表的群组id字段 */
    public static final String MESSAGE_ID_GROUP = "group_id";

    /* 消息表的用户id字段 */
    public static final String MESSAGE_USER_ID = "user_id";

    /* 消息表的当前用户id字段 */
    public static final String MESSAGE_CURRENT_USER_ID = "current_user_id";

    /* 消息表的消息内容字段 */
    public static final String MESSAGE_CONTENT = "content";

    /* 消息表的消息是否为图片字段 */
    public static final String MESSAGE_IS_PIC = "ispic";

    /* 消息表的消息产生时间字段 */
    public static final String MESSAGE_CREATE_TIME = "create_time";

    /* 消息表的消息是否是自己发送的字段 */
    public static final String MESSAGE_IS_OWN = "isown";

    /* 消息表的语音时长 */
    public static final String MESSAGE_VOICE_TIME = "voice_time";

    /* 消息表 - 语音已听*/
    public static final String MESSAGE_VOICE_IS_READ = "voice_is_read";

    /* 消息表的消息展示类型 */
    public static final String MESSAGE_DISPLAY_TYPE = "display_type";

    /* 消息表的消息大头像字段 */
    public static final String MESSAGE_USER_BIG_AVATAR = "user_big_avatar";

    /* 消息表的消息小头像字段 */
    public static final String MESSAGE_USER_SMALL_AVATAR = "user_small_avatar";

    /* 消息表的消息真实姓名字段 */
    public static final String MESSAGE_USER_REALNAME = "user_realname";

    /* 消息表的消息用户性别字段 */
    public static final String MESSAGE_USER_SEX = "user_sex";

    /* 消息表的消息用户个人简介字段 */
    public static final String MESSAGE_USER_INTRO = "user_instro";

    /* 消息表的消息用户类型字段 */
    public static final String MESSAGE_USER_TYPE = "user_type";

    /* 消息表的消息用户身份 */
    public static final String MESSAGE_DAKA_TYPE = "daka_type";

    /* 消息表本地文件路径 */
    public static final String MESSAGE_LOCALPATH = "localpath";

    /* 消息表的消息是否已读 */
    public static final String MESSAGE_IS_READ = "is_read";

    /* 消息表的消息发送状态 */
    public static final String MESSAGE_STATUS = "status";


    /* 用户表 */
    public static final String USER_TABLE = "user_table";

    /* 用户表的 用户id */
    public static final String USER_ID = "user_id";

    /* 用户表的 用户头像 */
    public static final String USER_AVATAR = "user_avatar";

    /* 用户表的 用户类型 */
    public static final String USER_TYPE = "user_type";

    /* 用户表的 用户姓名 */
    public static final String USER_REALNAME = "user_realname";

    /* 班级表 */
    public static final String CLASS_TABLE = "class_table";

    /* 班级表的 班级id */
    public static final String CLASS_GCID = "class_gcid";

    /* 班级表的 班级名称 */
    public static final String CLASS_NAME = "class_name";

    /* 班级中该学生id */
    public static final String CLASS_USER_ID = "class_user_id";
    
    /*班级内成员头像*/
    public static final String CLASS_USER_AVATAR = "class_user_avatar";
    
    /*班级内成员姓名*/
    public static final String CLASS_USER_REALNAME = "class_user_realname";
    
    /*班级内成员类型*/
    public static final String CLASS_USER_TYPE = "class_user_type";

    /* 会话列表表 */
    public static final String MESSAGE_LIST_TABLE = "message_list_table";

    /* 会话列表表的群组id字段 */
    public static final String MESSAGE_GROUP_ID = "group_id";

    /* 会话列表表的用户id字段 */
    public static final String MESSAGE_LIST_USER_ID = "group_user_id";

    /* 会话列表表的当前用户id字段 */
    public static final String MESSAGE_LIST_CURRENT_USER_ID = "current_user_id";

    /* 会话列表表的会话id字段 */
    public static final String MESSAGE_SESSION_ID = "session_id";

    /* 会话列表表的群组名称字段 */
    public static final String MESSAGE_LIST_REALNAME = "group_name";

    /* 会话列表表最后一条消息时间字段 */
    public static final String MESSAGE_LIST_UPDATETIME = "group_time";

    /* 会话列表表最后一条消息字段 */
    public static final String MESSAGE_LIST_LAST_MAESSAGE = "group_last_message";

    /* 会话列表表是否关联我的字段 */
    public static final String MESSAGE_LIST_IS_ATME = "group_is_atme";

    /* 会话列表表发送失败字段 */
    public static final String MESSAGE_LIST_IS_FAIL = "group_is_fail";

    /* 会话列表表消息数量字段 */
    public static final String MESSAGE_LIST_MESSAGE_NUM = "group_message_num";

    /* 会话列表表消息草稿字段 */
    public static final String MESSAGE_LIST_DRAFT = "group_draft";


    /* 通知表 */
    public static final String NOTICE_TABLE = "notice";

    /* 通知表 - ID字段*/
    public static final String NOTICE_ID = "id";

    /* 通知表 - type字段 */
    public static final String NOTICE_TYPE = "type";

    /* 通知表 - userID字段 */
    public static final String NOTICE_USERID = "userid";

    /* 通知表 - realname字段 */
    public static final String NOTICE_REALNAME = "realname";

    /* 通知表 - target_id字段 */
    public static final String NOTICE_TARGETID = "target_id";

    /* 通知表 - target_pic字段 */
    public static final String NOTICE_TARGETPIC = "target_pic";

    /* 通知表 - day字段*/
    public static final String NOTICE_DAY = "day";

    /* 通知表 - is_read字段*/
    public static final String NOTICE_IS_READ = "is_read";

    /* 通知表 - current_userid字段*/
    public static final String NOTICE_CURRENT_USERID = "current_userid";


    /* 私信表 */
    public static final String PRIVATE_MESSAGE_TABLE = "private_dialog_table";

    /* 私信表的消息主id字段 */
    public static final String PRIVATE_MESSAGE_APP_MSG_ID = "app_msg_id";

    /* 私信表的当前用户ID字段 */
    public static final String PRIVATE_MESSAGE_CURRENT_USER_ID = "current_user_id";

    /* 私信表的会话Id字段 */
    public static final String PRIVATE_MESSAGE_SESSION_ID = "session_id";

    /* 私信表的消息ID字段 */
    public static final String PRIVATE_MESSAGE_ID = "messageId";

    /* 私信表的消息内容字段 */
    public static final String PRIVATE_MESSAGE_CONTENT = "content";

    /* 私信表的消息产生时间字段 */
    public static final String PRIVATE_MESSAGE_CREATE_TIME = "create_time";

    /* 私信表的消息发送状态字段 */
    public static final String PRIVATE_MESSAGE_STATUS = "status";

    /* 私信表的消息是否是自己发送的字段 */
    public static final String PRIVATE_MESSAGE_IS_OWN = "isown";

    /* 私信表的消息是否为图片字段 */
    public static final String PRIVATE_MESSAGE_IS_PIC = "ispic";

    /* 私信表的语音时长 */
    public static final String PRIVATE_MESSAGE_VOICE_TIME = "voice_time";

    /* 私信表 - 语音已听*/
    public static final String PRIVATE_MESSAGE_VOICE_IS_READ = "voice_is_read";

    /* 私信表的消息展示类型 */
    public static final String PRIVATE_MESSAGE_DISPLAY_TYPE = "display_type";

    /* 私信表的用户ID字段 */
    public static final String PRIVATE_MESSAGE_USER_ID = "user_id";

    /* 私信表的消息大头像字段 */
    public static final String PRIVATE_MESSAGE_USER_BIG_AVATAR = "user_big_avatar";

    /* 私信表的消息小头像字段 */
    public static final String PRIVATE_MESSAGE_USER_SMALL_AVATAR = "user_small_avatar";

    /* 私信表的消息真实姓名字段 */
    public static final String PRIVATE_MESSAGE_USER_REALNAME = "user_realname";

    /* 私信表的消息用户性别字段 */
    public static final String PRIVATE_MESSAGE_USER_SEX = "user_sex";

    /* 私信表的消息用户个人简介字段 */
    public static final String PRIVATE_MESSAGE_USER_INTRO = "user_instro";

    /* 私信表的消息用户类型字段 */
    public static final String PRIVATE_MESSAGE_USER_TYPE = "user_type";

    /* 私信表本地文件路径 */
    public static final String PRIVATE_MESSAGE_LOCALPATH = "localpath";

    /* BBS表 */
    public static final String SQUARE_TABLE = "square";

    /* BBS表的ID列 */
    public static final String SQUARE_ID = "square_id";

    /* BBS表的标题列 */
    public static final String SQUARE_TITLE = "square_title";

    /* BBS表的用户ID列 */
    public static final String SQUARE_USERID = "square_userid";

    /* BBS表的封面列 */
    public static final String SQUARE_COVER = "square_cover";

    /* BBS表的评论数列 */
    public static final String SQUARE_COMMENT_CNT = "square_commentcnt";

    /* BBS表的点赞数列 */
    public static final String SQUARE_LIKE_CNT = "square_likecnt";

    /* BBS表的点击数列 */
    public static final String SQUARE_VIEW_CNT = "square_viewcnt";

    /* BBS表的用户头像列 */
    public static final String SQUARE_AVATAR = "square_avatar";

    /* BBS表的发布时间列 */
    public static final String SQUARE_PUBLISH_TIME = "square_publishtime";

    /* BBS表的详情地址列 */
    public static final String SQUARE_DETAIL_URL = "square_detailurl";

    /* BBS表的类型列 */
    public static final String SQUARE_TYPE = "square_type";

    /* BBS表的是否赞过该条帖子 */
    public static final String SQUARE_IS_ZAN = "square_iszan";

    /* 群组表 */
    public static final String USER_GROUP_TABLE = "user_group_table";

    /* 群组表的群组ID列 */
    public static final String USER_GROUP_GROUP_ID = "group_id";

    /* 群组表的用户ID列 */
    public static final String USER_GROUP_USER_ID = "user_id";

    /**
     * Table with an autoincrement integer id; every column from SAID_INDEX through
     * SAID_NUMERICAL_ODER is created as varchar(200), so values such as age, height and weight are
     * stored with text affinity.
     */
    public static final String SAID_USER_TABLE = "said_user_table";

    public static final String SAID_INDEX = "said_index";

    public static final String SAID_AGE = "age";

    public static final String SAID_HEIGHT = "height";

    public static final String SAID_SEX = "sex";

    public static final String SAID_WEIGHT = "weight";

    public static final String SAID_TARGET_WEIGHT = "target_weight";

    public static final String SAID_ACCOUNT = "account";

    public static final String SAID_NUMERICAL_ODER = "numerical_oder";

    /**
     * Columns of the htmldata table: content, url and imageurl are varchar(4000) and title is
     * varchar(200); the name content is also used by the message tables, which is allowed because
     * column names only need to be unique within one table.
     */
    public static final String HTMLDATA_TABLE = "htmldata";

    public static final String HTML_CONTENT = "content";

    public static final String HTML_TITLE = "title";

    public static final String HTML_URL = "url";

    public static final String HTML_IMAGEURL = "imageurl";

    /**
     * Columns of WEIGHT_TABLE; WEIGHT_ID is an ordinary varchar column next to the autoincrement
     * id primary key, so no uniqueness is enforced on it.
     */
    public static final String WEIGHT_ID = "weight_id";

    public static final String WEIGHT_BF = "bf";

    public static final String WEIGHT_BMI = "bmi";

    public static final String WEIGHT_BMR = "bmr";

    public static final String WEIGHT_BODYAGE = "bodyage";

    public static final String WEIGHT_BONE = "bone";

    public static final String WEIGHT_INFAT = "infat";

    public static final String WEIGHT_MUSCLE = "muscle";

    public static final String WEIGHT_RYFITINDEX = "ryfitindex";

    public static final String WEIGHT_SFAT = "sfat";

    public static final String WEIGHT_TIME = "time";

    public static final String WEIGHT_WATER = "water";

    public static final String WEIGHT_WEIGHT = "weight";

    /**
     * Ties each weight row to a user only by matching text; no foreign key is declared.
     */
    public static final String WEIGHT_USER_ID = "weight_userid";

    /**
     * Key/value table whose urlkey column has no unique constraint, so the same key can be stored
     * in several rows.
     */
    public static final String DOMAIN_TABLE = "domain";

    public static final String DOMAIN_KEY = "urlkey";

    public static final String DOMAIN_VALUE = "urlvalue";

    public static final String WEIGHT_TABLE = "weight_table";

    /**
     * Cookie table columns follow the same key/value layout as DOMAIN_TABLE, both varchar(200)
     * with no unique constraint.
     */
    public static final String COOKIE_KEY = "cookiekey";

    public static final String COOKIE_VALUE = "cookievalue";

    public static final String COOKIE_TABLE = "cookie";

    /**
     * 数据库名称
     */
    public static final String DB_NAME = "reyuxian_db";

    /**
     * 数据库版本号
     */
    private static final int VERSION = 4;

    /**
     * Created on the first getInstanse call and returned unchanged on every later call.
     */
    private static DataBaseHelper mDataBaseHelper;

    /**
     * Synchronized so that two threads cannot both see null and each build a helper. The name only
     * takes effect on the first call; a later call with a different name still gets the helper
     * opened under the first name.
     */
    public static synchronized DataBaseHelper getInstanse(Context context, String name) {
        if (mDataBaseHelper == null) {
            mDataBaseHelper = new DataBaseHelper(context, name);
        }
        return mDataBaseHelper;
    }

    /**
     * End of the constructor chain; the null CursorFactory makes SQLite use its default cursor.
     */
    private DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Pins the schema version to VERSION, so SQLiteOpenHelper calls onUpgrade once for any
     * database file that records a lower version.
     */
    private DataBaseHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    private DataBaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Called by SQLiteOpenHelper only when the database is first created; it builds the whole
     * current schema in one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        UpdateDataBaseExecSQL(db);
    }

    /**
     * Every statement uses IF NOT EXISTS, so this can run both on a new database and during
     * onUpgrade. Tables that already exist are left as they are and keep their old columns, which
     * is why onUpgrade adds columns with ALTER TABLE afterwards.
     */
    private void UpdateDataBaseExecSQL (SQLiteDatabase db){
        // Message table: create_time and voice_time are declared long. That type name contains no
        // INT, so SQLite gives those two columns NUMERIC affinity, not INTEGER affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE + "(id integer primary key autoincrement, "
                + MESSAGE_ID_GROUP + " varchar(200), " + MESSAGE_APP_MSG_ID + " varchar(200), " + MESSAGE_ID
                + " integer, " + MESSAGE_IS_OWN + " integer, " + MESSAGE_CONTENT + " varchar(4000), "
                + MESSAGE_IS_PIC + " integer, " + MESSAGE_DAKA_TYPE + " integer, " + MESSAGE_CREATE_TIME + " long, " + MESSAGE_USER_ID
                + " varchar(200), " + MESSAGE_CURRENT_USER_ID
                + " varchar(200), " + MESSAGE_VOICE_TIME + " long,"
                + MESSAGE_VOICE_IS_READ + " integer,"
                + MESSAGE_DISPLAY_TYPE + " integer,"
                + MESSAGE_LOCALPATH + " varchar(4000),"
                + MESSAGE_IS_READ + " integer,"
                + MESSAGE_STATUS + " integer"+")");


        // Cookie table: autoincrement id plus two varchar(200) columns, cookiekey and cookievalue.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + COOKIE_TABLE + "(id integer primary key autoincrement, "
                + COOKIE_KEY + " varchar(200), " + COOKIE_VALUE + " varchar(200)" + ")");

        // Domain table with the same two-column key/value layout as the cookie table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DOMAIN_TABLE + "(id integer primary key autoincrement, "
                + DOMAIN_KEY + " varchar(200), " + DOMAIN_VALUE + " varchar(200)" + ")");

        // Three of the htmldata columns are varchar(4000) so that long page content and URLs fit;
        // title is varchar(200).
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HTMLDATA_TABLE + "(id integer primary key autoincrement, "
                + HTML_CONTENT + " varchar(4000), " + HTML_TITLE + " varchar(200), " + HTML_URL + " varchar(4000), "
                + HTML_IMAGEURL + " varchar(4000)" + ")");

        // All 14 data columns, including time and weight_userid, are varchar(200), so the readings
        // are stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + WEIGHT_TABLE + "(id integer primary key autoincrement, "
                + WEIGHT_ID + " varchar(200), " + WEIGHT_BF + " varchar(200), " + WEIGHT_BMI
                + " varchar(200), " + WEIGHT_BMR + " varchar(200), "
                + WEIGHT_BODYAGE + " varchar(200), " + WEIGHT_BONE + " varchar(200), " + WEIGHT_INFAT
                + " varchar(200), " + WEIGHT_MUSCLE + " varchar(200), " + WEIGHT_RYFITINDEX
                + " varchar(200), " + WEIGHT_SFAT + " varchar(200), "
                + WEIGHT_TIME + " varchar(200), " + WEIGHT_WATER + " varchar(200), " + WEIGHT_WEIGHT
                + " varchar(200), " + WEIGHT_USER_ID + " varchar(200)" + ")");

        // Eight varchar(200) columns after the autoincrement id, with SAID_INDEX created as an
        // ordinary text column and not as a key.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SAID_USER_TABLE + "(id integer primary key autoincrement, "
                + SAID_AGE + " varchar(200), " + SAID_HEIGHT + " varchar(200), " + SAID_INDEX
                + " varchar(200), " + SAID_SEX + " varchar(200), "
                + SAID_WEIGHT + " varchar(200), " + SAID_TARGET_WEIGHT + " varchar(200), " + SAID_ACCOUNT
                + " varchar(200), " + SAID_NUMERICAL_ODER + " varchar(200)" + ")");

        // The primary key column name comes from NOTICE_ID ("id"), so it matches the literal id
        // used by the other tables; type, target_id and is_read are integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NOTICE_TABLE + "(" + NOTICE_ID + " integer primary key autoincrement, "
                + NOTICE_TYPE + " integer, " + NOTICE_USERID + " varchar(200), " + NOTICE_REALNAME
                + " varchar(200), " + NOTICE_TARGETID + " integer, "
                + NOTICE_TARGETPIC + " varchar(200), " + NOTICE_DAY + " varchar(200), " + NOTICE_CURRENT_USERID
                + " varchar(200), " + NOTICE_IS_READ + " integer" + ")");


        // Conversation list table: group_time is declared long, which gives NUMERIC affinity.
        // group_id and session_id have no unique constraint, so nothing stops duplicate rows for
        // one conversation.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGE_LIST_TABLE + "(id integer primary key autoincrement, "
                + MESSAGE_GROUP_ID + " varchar(200), " + MESSAGE_SESSION_ID + " varchar(200), "
                + MESSAGE_LIST_USER_ID + " varchar(200), " + MESSAGE_LIST_REALNAME + " varchar(200), "
                + MESSAGE_LIST_UPDATETIME + " long, " + MESSAGE_LIST_LAST_MAESSAGE + " varchar(4000), " + MESSAGE_LIST_IS_ATME
                + " integer, " + MESSAGE_LIST_IS_FAIL + " integer, " + MESSAGE_LIST_MESSAGE_NUM
                + " integer, " + MESSAGE_LIST_DRAFT + " varchar(200), " + MESSAGE_LIST_CURRENT_USER_ID + " varchar(200)"
                + ")");

        // User table: user_type is an integer and the other three data columns are varchar(200).
        db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_TABLE + "(id integer primary key autoincrement, "
                + USER_ID + " varchar(200), " + USER_AVATAR + " varchar(200), " + USER_TYPE + " integer, "
                + USER_REALNAME + " varchar(200)"
                + ")");

        // Class table created with three varchar(200) data columns: class_gcid, class_name and
        // class_user_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CLASS_TABLE + "(id integer primary key autoincrement, "
                + CLASS_GCID + " varchar(200), " + CLASS_NAME + " varchar(200), " + CLASS_USER_ID
                + " varchar(200)"
                + ")");

        // Pairs group_id with user_id as text, with no constraint on the pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_GROUP_TABLE + "(id integer primary key autoincrement, "
                + USER_GROUP_GROUP_ID + " varchar(200), " + USER_GROUP_USER_ID + " varchar(200)"
                + ")");

        // Private message table: session_id is declared integer here but varchar(200) in
        // message_list_table, so values compared across the two tables are subject to SQLite's
        // affinity conversions.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PRIVATE_MESSAGE_TABLE + "(id integer primary key autoincrement, "
                + PRIVATE_MESSAGE_SESSION_ID + " integer, " + PRIVATE_MESSAGE_APP_MSG_ID
                + " varchar(200), " + PRIVATE_MESSAGE_CURRENT_USER_ID + " varchar(200), " + PRIVATE_MESSAGE_ID
                + " integer, " + PRIVATE_MESSAGE_STATUS + " integer, " + PRIVATE_MESSAGE_IS_OWN + " integer, " + PRIVATE_MESSAGE_CONTENT
                + " varchar(4000), " + PRIVATE_MESSAGE_IS_PIC + " integer, " + PRIVATE_MESSAGE_CREATE_TIME + " long, "
                + PRIVATE_MESSAGE_USER_ID + " varchar(200), " + PRIVATE_MESSAGE_VOICE_TIME + " long, "
                + PRIVATE_MESSAGE_VOICE_IS_READ + " integer, " + PRIVATE_MESSAGE_DISPLAY_TYPE + " integer, "
                + PRIVATE_MESSAGE_LOCALPATH + " varchar(4000)" + ")");
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is below VERSION (4), so oldVersion
     * is 1, 2 or 3 and newVersion is 4. The helper records the new version after this method
     * returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Groups the creates and column additions below so they commit together.
        db.beginTransaction();
        // Creates any table the old database does not have. Tables it already has are skipped, and
        // the ALTER statements below extend them.
        UpdateDataBaseExecSQL(db);
        // Only a version-1 database gets the voice and local-path columns; for example, oldVersion
        // 2 skips straight to the next block.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE " + MESSAGE_TABLE + " ADD COLUMN " + MESSAGE_VOICE_IS_READ + " integer;");
            db.execSQL("ALTER TABLE " + MESSAGE_TABLE + " ADD COLUMN " + MESSAGE_VOICE_TIME + " long;");
            db.execSQL("ALTER TABLE " + MESSAGE_TABLE + " ADD COLUMN " + MESSAGE_DISPLAY_TYPE + " integer;");
            db.execSQL("ALTER TABLE " + MESSAGE_TABLE + " ADD COLUMN " + MESSAGE_LOCALPATH + " varchar(4000);");
        }
        // With VERSION 4, oldVersion is always 1, 2 or 3 here, so this block runs on every
        // upgrade. A version-1 database therefore gets nine columns in total; a version-2 or
        // version-3 database gets four message columns and one notice column.
        if (oldVersion <= 4) {
            db.execSQL("ALTER TABLE " + MESSAGE_TABLE + " ADD COLUMN " + MESSAGE_IS_READ + " integer;");
            db.execSQL("ALTER TABLE " + MESSAGE_TABLE + " ADD COLUMN " + MESSAGE_ID_GROUP + " varchar(200);");
            db.execSQL("ALTER TABLE " + MESSAGE_TABLE + " ADD COLUMN " + MESSAGE_STATUS + " integer;");
            db.execSQL("ALTER TABLE " + MESSAGE_TABLE + " ADD COLUMN " + MESSAGE_DAKA_TYPE + " integer;");
            db.execSQL("ALTER TABLE " + NOTICE_TABLE + " ADD COLUMN " + NOTICE_CURRENT_USERID + " varchar(200);");
        }
        // Marks the transaction successful before endTransaction, so the changes are committed and
        // not rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
