/*
 * Ties the entity DAOs into one schema: it creates or drops every table at once, registers each
 * DAO class so its configuration is in daoConfigMap, and hands out DaoSession objects built from
 * that map. An OpenHelper subclass opens the file, and on a new file onCreate builds all tables. A
 * DaoMaster is then built over the open SQLiteDatabase, and newSession gives the sessions that
 * hold the DAOs. Each entity must appear in createAllTables, dropAllTables and the constructor, or
 * its table will be missing or its DAO unavailable from sessions.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the app's database. SylalinApplication opens
 * one database file per user through DevOpenHelper and builds the session from it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version. Raising it makes existing files run
     * onUpgrade, which for DevOpenHelper means every table is dropped and recreated empty.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MessageDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
        GroupPrivateChatDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        HtmlDataDao.createTable(db, ifNotExists);
        WeightDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        SystemMessageDao.createTable(db, ifNotExists);
        ProductOrderDao.createTable(db, ifNotExists);
        CookieDao.createTable(db, ifNotExists);
        DomainDao.createTable(db, ifNotExists);
        SaidUserDao.createTable(db, ifNotExists);
        SportInfoDao.createTable(db, ifNotExists);
        AppreciationDao.createTable(db, ifNotExists);
        CouponDao.createTable(db, ifNotExists);
        RunSportDataDao.createTable(db, ifNotExists);
        ClickLikeDao.createTable(db, ifNotExists);
        MapRunSportDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MessageDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
        GroupPrivateChatDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        HtmlDataDao.dropTable(db, ifExists);
        WeightDao.dropTable(db, ifExists);
        NoticeDao.dropTable(db, ifExists);
        SystemMessageDao.dropTable(db, ifExists);
        ProductOrderDao.dropTable(db, ifExists);
        CookieDao.dropTable(db, ifExists);
        DomainDao.dropTable(db, ifExists);
        SaidUserDao.dropTable(db, ifExists);
        SportInfoDao.dropTable(db, ifExists);
        AppreciationDao.dropTable(db, ifExists);
        CouponDao.dropTable(db, ifExists);
        RunSportDataDao.dropTable(db, ifExists);
        ClickLikeDao.dropTable(db, ifExists);
        MapRunSportDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it does not implement onUpgrade, which SQLiteOpenHelper requires; each
     * subclass decides how to move an older file to SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate only runs for a database file that has no
            // schema yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table missing from the old file does not make the DROP fail.
            // All rows in every table are lost before onCreate recreates the tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for each DAO from its Properties and keys it by
        // class in daoConfigMap, which newSession passes to each DaoSession.
        registerDaoClass(MessageDao.class);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(GroupPrivateChatDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(HtmlDataDao.class);
        registerDaoClass(WeightDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(SystemMessageDao.class);
        registerDaoClass(ProductOrderDao.class);
        registerDaoClass(CookieDao.class);
        registerDaoClass(DomainDao.class);
        registerDaoClass(SaidUserDao.class);
        registerDaoClass(SportInfoDao.class);
        registerDaoClass(AppreciationDao.class);
        registerDaoClass(CouponDao.class);
        registerDaoClass(RunSportDataDao.class);
        registerDaoClass(ClickLikeDao.class);
        registerDaoClass(MapRunSportDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope makes a session return the same object for the same key while
        // the session lives, so changes to one loaded entity are seen by later loads in that
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose another identity scope, such as IdentityScopeType.None, for a
        // session that builds a new object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

}
