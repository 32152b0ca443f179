/*
 * Deletes weighings from the Weight table through the DAO taken from the application's DaoSession
 * on each call, either all at once or one by key.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.Weight;
import database.WeightDao;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class WeightRepository {

    /** Removes every weighing, for example when another account signs in. */
    public static void clearWeight() {
        getWeightDao().deleteAll();
    }

    public static void deleteWeightWithId(long id) {
        getWeightDao().deleteByKey(id);
    }

    private static WeightDao getWeightDao() {
        return SylalinApplication.getInstance().getDaoSession().getWeightDao();
    }
}
