/*
 * Stores running-machine sport records keyed by SportId and reads them back newest-first by
 * SportId for paging. insertOrupdate writes, getRunSport fetches the single previous record below
 * a given id, and getRunSportList fetches a page.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.RunSportData;
import database.RunSportDataDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RunMachineFunctionRepository {
    public static void insertOrupdate(RunSportData runSportData) {
        QueryBuilder<RunSportData> queryBuilder = getRunSportDataDao().queryBuilder();
        // Rows are matched on SportId. With no match the record is inserted. Otherwise, for each
        // match, the id of that row is set on runSportData and update writes it, so every row with
        // this SportId ends up with the same content.
        queryBuilder.where(RunSportDataDao.Properties.SportId.eq(runSportData.getSportId()));
        if (queryBuilder.list().size() == 0) {
            getRunSportDataDao().insert(runSportData);
        } else {
            List<RunSportData> list = queryBuilder.list();
            for (RunSportData sportData : list) {
                runSportData.setId(sportData.getId());
                getRunSportDataDao().update(runSportData);
            }
        }
    }

    /**
     * scroll down 滚动 上一页所需
     *
     * @param tempId
     * @return
     */
    public static RunSportData getRunSport(long tempId) {
        QueryBuilder<RunSportData> queryBuilder = getRunSportDataDao().queryBuilder();
        // Returns the newest row with a SportId below tempId, or null when none do.
        queryBuilder.where(RunSportDataDao.Properties.SportId.lt(tempId));
        queryBuilder.orderDesc(RunSportDataDao.Properties.SportId);
        queryBuilder.limit(1);
        return queryBuilder.unique();
    }

    /**
     * scroll up 获取RunSportData  刷新的时候 下拉
     *
     * @param tempId
     * @param limit
     * @return
     */
    public static List<RunSportData> getRunSportList(long tempId, int limit) {
        // Pages newest-first by SportId. A tempId of 0 or less starts from the newest row.
        // Otherwise, only rows strictly below tempId are returned; for example, tempId 100 with
        // limit 10 returns up to 10 rows with SportId 99 and below.
        QueryBuilder<RunSportData> queryBuilder = getRunSportDataDao().queryBuilder();
        queryBuilder.limit(limit);
        queryBuilder.orderDesc(RunSportDataDao.Properties.SportId);

        if (tempId > 0) {
            queryBuilder.where(RunSportDataDao.Properties.SportId.lt(tempId));

        }
        return queryBuilder.list();

    }


    private static RunSportDataDao getRunSportDataDao() {
        return SylalinApplication.getInstance().getDaoSession().getRunSportDataDao();
    }

}
