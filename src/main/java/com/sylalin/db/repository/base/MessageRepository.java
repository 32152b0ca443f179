/*
 * Saves chat Message rows through the DAO from the application's DaoSession. The DAO is looked up
 * on each call, and only the insert-or-replace write is exposed.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.Message;
import database.MessageDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class MessageRepository {

    /** Inserts the row, or replaces the stored row that has the same key. */
    public static void insertOrUpdate(Message message) {
        getMessageDao().insertOrReplace(message);
    }

    private static MessageDao getMessageDao() {
        return SylalinApplication.getInstance().getDaoSession().getMessageDao();
    }
}
