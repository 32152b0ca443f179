/*
 * Reads the Coupon table through the DAO from the application's DaoSession. getAllCoupons returns
 * every stored row in one list, which is empty when the table has none.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.Coupon;
import database.CouponDao;

import java.util.List;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 */
public class CouponRepository {

    public static List<Coupon> getAllCoupons() {
        return getCouponDao().loadAll();
    }

    private static CouponDao getCouponDao() {
        return SylalinApplication.getInstance().getDaoSession().getCouponDao();
    }
}
