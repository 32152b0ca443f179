/*
 * Saves Domain rows through the DAO obtained from the application's DaoSession on each call.
 * Nothing is cached here, so writes always go to the session the application currently holds.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.Domain;
import database.DomainDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class DomainRepository {

    /** Inserts the row, or replaces the stored row that has the same key. */
    public static void insertOrUpdate(Domain domain) {
        getDomainDao().insertOrReplace(domain);
    }

    private static DomainDao getDomainDao() {
        return SylalinApplication.getInstance().getDaoSession().getDomainDao();
    }
}
