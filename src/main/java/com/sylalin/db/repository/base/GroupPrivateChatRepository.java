/*
 * Offers only a write path for GroupPrivateChat rows. The DAO is looked up from the application's
 * DaoSession on every call, and no state is held in this class.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.GroupPrivateChat;
import database.GroupPrivateChatDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class GroupPrivateChatRepository {

    /** Inserts the row, or replaces the stored row that has the same key. */
    public static void insertOrUpdate(GroupPrivateChat groupPrivateChat) {
        getGroupPrivateChatDao().insertOrReplace(groupPrivateChat);
    }

    private static GroupPrivateChatDao getGroupPrivateChatDao() {
        return SylalinApplication.getInstance().getDaoSession().getGroupPrivateChatDao();
    }
}
