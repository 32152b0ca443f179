/*
 * Stores coupon rows keyed by product and coupon id, answers whether any unused coupon remains,
 * and looks up or deletes coupons by id or product. A coupon can have one row per product, which
 * is why writes match on both keys and deletes remove every row with the coupon id.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.Coupon;
import database.CouponDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CouponFunctionRepository {
    
    public static void insertOrupdate(Coupon coupon){
    	QueryBuilder<database.Coupon> qb=getCouponDao().queryBuilder();
    	// A row is the same coupon only when both the product id and the coupon id match.
    	qb.where(CouponDao.Properties.ProductId.eq(coupon.getProductId()),CouponDao.Properties.ConponId.eq(coupon.getConponId()));
    	
    	if(qb.list().size()==0){
    		getCouponDao().insert(coupon);
    	}else{
    		// Each matching row takes the key of that row in turn and is updated with the passed
    		// coupon's fields, so all duplicates end up holding the same values.
    		List<Coupon> list=qb.list();
	    	for(Coupon c:list){
	    		coupon.setId(c.getId());
	    		getCouponDao().update(coupon);
	    	}
    	}
    }

    /**
     * 返回true: 表示还有没用的 返回false 表示都用过了
     */
    public static boolean checkUnUseCoupon() {
        QueryBuilder<Coupon> qb = getCouponDao().queryBuilder();
        // FlagStatus 1 marks a coupon as not yet used, which is what makes the result true.
        qb.where(CouponDao.Properties.FlagStatus.eq(1));

        if (qb.list().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static Coupon getCouponById(String coupon){
        QueryBuilder<Coupon> qb = getCouponDao().queryBuilder();
        // unique() throws a DaoException when the coupon has rows for more than one product. It
        // returns null when there is no row.
        qb.where(CouponDao.Properties.ConponId.eq(coupon));
        return qb.unique();
    }
    
    public static Coupon querryDbByCouponId(String coupon){
    	QueryBuilder<Coupon> qb=getCouponDao().queryBuilder();
    	// Runs the same query as getCouponById, and behaves the same way on zero or several rows.
    	qb.where(CouponDao.Properties.ConponId.eq(coupon));
    	return qb.unique();
    }
    
    public static void deleteCouponById(String coupon){
    	// A coupon is stored once per product it is for, so every row of it is deleted.
    	QueryBuilder<Coupon> qb=getCouponDao().queryBuilder();
    	qb.where(CouponDao.Properties.ConponId.eq(coupon));
    	// deleteInTx removes all rows in one transaction. An unknown id gives an empty list and
    	// deletes nothing.
    	getCouponDao().deleteInTx(qb.list());
    }
    
    public static List<Coupon> getCouponsByProductId(long productId){
    	QueryBuilder<Coupon> qb = getCouponDao().queryBuilder();
    	qb.where(CouponDao.Properties.ProductId.eq(productId));
    	return qb.list();
    }
    
    private static CouponDao getCouponDao() {
        return SylalinApplication.getInstance().getDaoSession().getCouponDao();
    }
}
