/*
 * Removes notices from the Notice table through the DAO from the application's DaoSession:
 * clearNotice deletes every row, and deleteNoticeWithId deletes one row by key.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.Notice;
import database.NoticeDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class NoticeRepository {

    public static void clearNotice() {
        getNoticeDao().deleteAll();
    }

    /**
     * An id with no stored row deletes nothing.
     */
    public static void deleteNoticeWithId(long id) {
        getNoticeDao().deleteByKey(id);
    }

    private static NoticeDao getNoticeDao() {
        return SylalinApplication.getInstance().getDaoSession().getNoticeDao();
    }
}
