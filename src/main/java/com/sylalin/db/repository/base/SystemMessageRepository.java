/*
 * Saves and removes SystemMessage rows through the DAO from the application's DaoSession. The DAO
 * is looked up on each call, and rows are removed one at a time by key.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.SystemMessage;
import database.SystemMessageDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class SystemMessageRepository {

    /** Inserts the row, or replaces the stored row that has the same key. */
    public static void insertOrUpdate(SystemMessage systemMessage) {
        getSystemMessageDao().insertOrReplace(systemMessage);
    }

    /**
     * Deletes by primary key only; an id that matches no row leaves the table unchanged.
     */
    public static void deleteSystemMessageWithId(long id) {
        getSystemMessageDao().deleteByKey(id);
    }

    private static SystemMessageDao getSystemMessageDao() {
        return SylalinApplication.getInstance().getDaoSession().getSystemMessageDao();
    }
}
