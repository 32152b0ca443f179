/*
 * Reads SaidUser rows from the application's greenDAO session, either by SaidIndex or as the row
 * with the highest Id.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.SaidUser;
import database.SaidUserDao;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * @ClassName SaidUserFunctionRepository
 * @Description SaidUser DB操作类
 */
public class SaidUserFunctionRepository {

    /**
     * 根据SaidIndex获取数据
     *
     * @param saidIndex
     * @return
     */
    public static SaidUser getScalesUserByIndex(String saidIndex) {
        QueryBuilder<SaidUser> qb = getSaidUserDao().queryBuilder();
        // unique() returns null when no row has this index and throws when several do.
        qb.where(SaidUserDao.Properties.SaidIndex.eq(saidIndex));
        return qb.unique();
    }


    public static SaidUser getLastScalesUser() {
        QueryBuilder<SaidUser> qb = getSaidUserDao().queryBuilder();
        // The highest local Id is taken as the latest. It returns null when the table is empty.
        qb.orderDesc(SaidUserDao.Properties.Id);
        qb.limit(1);
        SaidUser unique = qb.unique();
        return unique == null ? null : unique;
    }

    private static SaidUserDao getSaidUserDao() {
        return SylalinApplication.getInstance().getDaoSession().getSaidUserDao();
    }

}
