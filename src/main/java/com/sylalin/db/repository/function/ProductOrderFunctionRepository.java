/*
 * Looks up product order rows by product id and two attribute ids, optionally also by
 * AppreciationJson, and checks whether such a row exists. Each query is built fresh on the
 * greenDAO ProductOrder table of the application's DAO session.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.ProductOrder;
import database.ProductOrderDao;

import de.greenrobot.dao.query.QueryBuilder;

public class ProductOrderFunctionRepository {

    /**
     * This overload also requires AppreciationJson to equal json. unique() returns null when
     * nothing matches and throws when more than one row does.
     */
    public static ProductOrder getProductByIdAndAttrId(int prdId,
                                                       int firstAttrId, int secontAttrId,String json) {
        QueryBuilder<ProductOrder> qb = getProductOrderDao()
                .queryBuilder();
        qb.where(qb.and(ProductOrderDao.Properties.ProductId.eq(prdId),
                ProductOrderDao.Properties.FirstAttrId.eq(firstAttrId),
                ProductOrderDao.Properties.AppreciationJson.eq(json),ProductOrderDao.Properties.SecondAttrId.eq(secontAttrId)));
        return qb.unique();
    }

    /**
     * This overload matches regardless of AppreciationJson, so unique() needs at most one row per
     * product and attribute-id triple.
     */
    public static ProductOrder getProductByIdAndAttrId(int prdId,
                                                       int firstAttrId, int secontAttrId){
        QueryBuilder<ProductOrder> qb = getProductOrderDao()
                .queryBuilder();
        qb.where(qb.and(ProductOrderDao.Properties.ProductId.eq(prdId),
                ProductOrderDao.Properties.FirstAttrId.eq(firstAttrId), ProductOrderDao.Properties.SecondAttrId.eq(secontAttrId)));
        return qb.unique();
    }

    public static boolean ifExitProduct(int prdId,
                                        int firstAttrId, int secondAttrId) {

        QueryBuilder<ProductOrder> qb = getProductOrderDao()
                .queryBuilder();
        qb.where(qb.and(ProductOrderDao.Properties.ProductId.eq(prdId),
                ProductOrderDao.Properties.FirstAttrId.eq(firstAttrId), ProductOrderDao.Properties.SecondAttrId.eq(secondAttrId)));
        // Uses a COUNT query, so no rows are loaded. Any nonzero count means the combination
        // exists.
        if(qb.count()>0L){
            return true;
        }
        return false;
    }


    private static ProductOrderDao getProductOrderDao(){
        return SylalinApplication.getInstance().getDaoSession().getProductOrderDao();
    }

}
