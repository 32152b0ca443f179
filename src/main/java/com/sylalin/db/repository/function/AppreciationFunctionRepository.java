/*
 * Gives static lookup and delete access to the Appreciation rows stored for a product, through the
 * greenDAO session that SylalinApplication holds.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.Appreciation;
import database.AppreciationDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AppreciationFunctionRepository {
	
	public static List<Appreciation> getAppreciationsByProductId(int productId){
		
		QueryBuilder<Appreciation> qb = getAppreciationDao().queryBuilder();
		qb.where(AppreciationDao.Properties.ProductId.eq(productId));
		
		return qb.list();
	}
	
	public static void deleteAppreciationsByProductId(int productId){
		QueryBuilder<Appreciation> qb = getAppreciationDao().queryBuilder();
		// The delete runs as one SQL statement and does not detach entities, so Appreciation
		// objects loaded earlier by getAppreciationsByProductId stay in the session's identity
		// scope.
		qb.where(AppreciationDao.Properties.ProductId.eq(productId)).buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	private static AppreciationDao getAppreciationDao() {
        return SylalinApplication.getInstance().getDaoSession().getAppreciationDao();
    }
}
