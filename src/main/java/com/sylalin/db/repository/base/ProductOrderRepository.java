/*
 * Keeps the cart rows of the ProductOrder table through the DAO from the application's DaoSession,
 * fetched per call. insertOrUpdate adds a row, updateProductOrder changes an existing one, and
 * deleteProductOrderWithId removes one. getAllProductOrders loads every row.
 */
package com.sylalin.db.repository.base;

import com.sylalin.app.SylalinApplication;

import database.ProductOrder;
import database.ProductOrderDao;

import java.util.List;

/**
 * Plain key-based storage of one table of the user's database; the queries that look at
 * other columns are in the matching class of repository.function.
 * The shopping cart is this table.
 */
public class ProductOrderRepository {

    /** Inserts the row, or replaces the stored row that has the same key. */
    public static void insertOrUpdate(ProductOrder productOrder) {
        getProductOrderDao().insertOrReplace(productOrder);
    }

    /** Writes the changed count, check state or price of a cart row that is already stored. */
    public static void updateProductOrder(ProductOrder productOrder) {
        // update matches by key and never inserts, so the object must carry the id of a row that
        // is already stored.
        getProductOrderDao().update(productOrder);
    }

    public static void deleteProductOrderWithId(long id) {
        getProductOrderDao().deleteByKey(id);
    }

    public static List<ProductOrder> getAllProductOrders() {
        return getProductOrderDao().loadAll();
    }

    private static ProductOrderDao getProductOrderDao() {
        return SylalinApplication.getInstance().getDaoSession().getProductOrderDao();
    }
}
