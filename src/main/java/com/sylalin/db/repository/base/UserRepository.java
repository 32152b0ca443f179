/*
 * Deletes rows of the User table by primary key through the DAO from the application's DaoSession,
 * looked up on each call; nothing else is offered here.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.User;
import database.UserDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class UserRepository {

    public static void deleteUserWithId(long id) {
        getUserDao().deleteByKey(id);
    }

    private static UserDao getUserDao() {
        return SylalinApplication.getInstance().getDaoSession().getUserDao();
    }
}
