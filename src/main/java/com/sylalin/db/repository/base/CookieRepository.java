/*
 * Reaches the Cookie table through the DAO that the application's DaoSession hands out. The DAO is
 * fetched afresh on each call rather than held in a field, so the application instance and its
 * session must exist first. deleteAll empties the table.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.Cookie;
import database.CookieDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class CookieRepository {

    /** Inserts the row, or replaces the stored row that has the same key. */
    public static void insertOrUpdate(Cookie cookie) {
        getCookieDao().insertOrReplace(cookie);
    }

    public static void deleteAll() {
        getCookieDao().deleteAll();
    }

    private static CookieDao getCookieDao() {
        return SylalinApplication.getInstance().getDaoSession().getCookieDao();
    }
}
