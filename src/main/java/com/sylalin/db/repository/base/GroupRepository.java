/*
 * Writes and reads Groups rows by primary key through the DAO from the application's DaoSession,
 * fetched per call. getGroupForId takes a primitive long, so it can never be asked for a null key.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.Groups;
import database.GroupsDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class GroupRepository {

    /** Inserts the row, or replaces the stored row that has the same key. */
    public static void insertOrUpdate(Groups groups) {
        getGroupsDao().insertOrReplace(groups);
    }

    /** Returns null when no group has this id. */
    public static Groups getGroupForId(long groupId) {
        return getGroupsDao().load(groupId);
    }

    private static GroupsDao getGroupsDao() {
        return SylalinApplication.getInstance().getDaoSession().getGroupsDao();
    }
}
