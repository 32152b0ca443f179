/*
 * Persists HtmlData rows through the DAO that the application's DaoSession provides, fetched anew
 * for every call; only the insert-or-replace write is exposed.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.HtmlData;
import database.HtmlDataDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class HtmlDataRepository {

    /** Inserts the row, or replaces the stored row that has the same key. */
    public static void insertOrUpdate(HtmlData htmlData) {
        getHtmlDataDao().insertOrReplace(htmlData);
    }

    private static HtmlDataDao getHtmlDataDao() {
        return SylalinApplication.getInstance().getDaoSession().getHtmlDataDao();
    }
}
