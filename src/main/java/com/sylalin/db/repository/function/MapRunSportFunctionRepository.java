/*
 * Keeps the stored run as a single MapRunSport row: update writes over the existing row,
 * getMapRunSport reads it, and delete clears the table.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.MapRunSport;
import database.MapRunSportDao;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 功 能:运动操作
 */
public class MapRunSportFunctionRepository {

	public static void update(MapRunSport sport) {
		QueryBuilder<MapRunSport> queryBuilder = getMapRunSportDao().queryBuilder();
		queryBuilder.limit(1);
		MapRunSport runSport = queryBuilder.unique();
		// When a row exists, the sport takes its id so that insertOrReplace overwrites it.
		// Otherwise the sport is inserted with whatever id it already has.
		if (runSport != null) {
			sport.setId(runSport.getId());
		}
		getMapRunSportDao().insertOrReplace(sport);
	}

	/**
	 * 删除最后一次的运动记录
	 */
	public static void delete() {
		// deleteAll empties the whole table.
		getMapRunSportDao().deleteAll();
	}

	public static MapRunSport getMapRunSport() {
		QueryBuilder<MapRunSport> queryBuilder = getMapRunSportDao().queryBuilder();
		// unique() returns null on an empty table and throws if there is more than one row.
		MapRunSport unique = queryBuilder.unique();
		if (unique == null) {
			return null;
		}
		return unique;
	}

	private static MapRunSportDao getMapRunSportDao() {
		return SylalinApplication.getInstance().getDaoSession().getMapRunSportDao();
	}

}
