/*
 * Stores and reads body-weight records in the greenDAO Weight table, reached through the
 * application's DaoSession. Writes match on WeightId, copying the stored primary key into the
 * incoming object before an update. Reads order by WeightId or by primary key Id, or filter on the
 * Time text, and return new Weight objects built from the rows with their userId set to the
 * current push user id; that change stays on the returned object and is not saved. The count,
 * today check and delete-all act on the whole table with no user filter.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsPushUserData;

import database.Weight;
import database.WeightDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightFunctionRepository {

    /**
     * 按 WeightId 倒序查询所有体重数据，并设置为当前用户
     * 
     * @return
     */
    public static List<Weight> getWeightsOrderByWeightId() {
        List<Weight> list = new ArrayList<>();
        List<Weight> newList = new ArrayList<>();
        QueryBuilder<Weight> queryBuilder = getWeightDao().queryBuilder();
        queryBuilder.orderDesc(WeightDao.Properties.WeightId);
        String userid = PsPushUserData.getUserId();
        list = queryBuilder.list();
        if (list != null) {
            for (Weight weight : list) {
                Weight w = new Weight(weight);
                w.setUserId(userid);
                newList.add(w);
            }
        }
        return newList;
    }

    /**
     * 新增或者更新体重
     * 
     * @param weight
     */
    public static void insertOrUpdate(Weight weight) {
        QueryBuilder<Weight> queryBuilder = getWeightDao().queryBuilder();
        queryBuilder.where(WeightDao.Properties.WeightId.eq(weight.getWeightId()));
        queryBuilder.limit(1);
        // Runs the query twice, once to test existence and once to load; limit(1) keeps unique()
        // from failing. Example: stored Id 3 with WeightId 100 and an incoming WeightId 100 sets
        // Id 3, so update targets row 3.
        if (queryBuilder.list().size() > 0) {
            Weight w = queryBuilder.<Weight> unique();
            weight.setId(w.getId());
            getWeightDao().update(weight);
        } else {
            // No stored WeightId match, so the object is inserted as given, with whatever Id it
            // carries.
            getWeightDao().insert(weight);
        }
    }

    /**
     * 根据WeightId 查询
     * 
     * @param weightId
     * @return
     */
    public static Weight getWeightById(long weightId) {
        QueryBuilder<Weight> queryBuilder = getWeightDao().queryBuilder();
        queryBuilder.where(WeightDao.Properties.WeightId.eq(weightId));
        // No limit is set, so greenDAO's unique() throws if two rows share this WeightId; with
        // none it returns null and so does the method.
        Weight weight = queryBuilder.<Weight> unique();
        Weight w = null;
        String userid = PsPushUserData.getUserId();
        if (weight != null) {
            w = new Weight(weight);
            w.setUserId(userid);
        }
        return w;

    }

    /**
     * 根据WeightId 查询
     * 
     * @param weightId
     * @return
     */
    public static Weight getWeightByWeightId(long weightId) {
        // Same query and result as getWeightById.
        QueryBuilder<Weight> queryBuilder = getWeightDao().queryBuilder();
        queryBuilder.where(WeightDao.Properties.WeightId.eq(weightId));
        Weight weight = queryBuilder.<Weight> unique();
        Weight w = null;
        String userid = PsPushUserData.getUserId();
        if (weight != null) {
            w = new Weight(weight);
            w.setUserId(userid);
        }
        return w;

    }

    /**
     * 检查是否有身体数据
     * 
     * @return
     */
    public static boolean checkHasBodyData() {
        QueryBuilder<Weight> temp = getWeightDao().queryBuilder();
        return temp.count() > 0;
    }

    /**
     * 获取最新的一条身体数据 根据Id倒序
     * 
     * @return
     */
    public static Weight getNewWeightByWeightIdDesc() {
        QueryBuilder<Weight> temp = getWeightDao().queryBuilder();
        // Highest primary key Id first, so this yields the row with the largest Id, or null on an
        // empty table.
        temp.orderDesc(WeightDao.Properties.Id);
        temp.limit(1);
        String userid = PsPushUserData.getUserId();
        Weight weight = temp.<Weight> unique();
        Weight w = null;
        if (weight != null) {
            w = new Weight(weight);
            w.setUserId(userid);
        }
        return w;
    }

    /**
     * 获取最新的 size 条身体数据 根据Id倒序
     * 
     * @return
     */
    public static List<Weight> getNewWeightByWeightIdDesc(int size) {
        List<Weight> list = new ArrayList<>();
        List<Weight> newList = new ArrayList<>();
        QueryBuilder<Weight> queryBuilder = getWeightDao().queryBuilder();
        queryBuilder.orderDesc(WeightDao.Properties.Id);
        String userid = PsPushUserData.getUserId();
        // SQLite returns no rows for a limit of 0 and treats a negative limit as no limit.
        queryBuilder.limit(size);
        list = queryBuilder.list();
        if (list != null) {
            for (Weight bodyDatasEntity : list) {
                Weight entity = new Weight(bodyDatasEntity);
                entity.setUserId(userid);
                newList.add(entity);
            }
        }
        return newList;
    }

    /**
     * 获取最早的一条身体数据 根据Id正序
     * 
     * @return
     */
    public static Weight getNewWeightByWeightIdAsc() {
        QueryBuilder<Weight> temp = getWeightDao().queryBuilder();
        // Ascending Id, so the row with the smallest Id comes back.
        temp.orderAsc(WeightDao.Properties.Id);
        temp.limit(1);
        String userid = PsPushUserData.getUserId();
        Weight weight = temp.<Weight> unique();
        Weight w = null;
        if (weight != null) {
            w = new Weight(weight);
            w.setUserId(userid);
        }
        return w;
    }

    /**
     * 查询指定某一天发过的身体数据
     * 
     * @param day
     * @return
     */
    public static List<Weight> getAllBodyDatasOfDay(String day) {
        List<Weight> list = new ArrayList<>();
        List<Weight> newList = new ArrayList<>();
        QueryBuilder temp = getWeightDao().queryBuilder();
        // day is wrapped in % wildcards, so any Time value containing it as a substring matches; a
        // % or _ inside day also acts as a wildcard.
        temp.where(WeightDao.Properties.Time.like("%" + day + "%"));
        temp.orderDesc(WeightDao.Properties.WeightId);
        String userid = PsPushUserData.getUserId();
        list = temp.list();
        if (list != null) {
            for (Weight bodyDatasEntity : list) {
                Weight entity = new Weight(bodyDatasEntity);
                entity.setUserId(userid);
                newList.add(entity);
            }
        }
        return newList;
    }

    /**
     * 查询今天有没有身体数据
     * 
     * @return
     */
    public static boolean isHaveWeightToday() {
        // Today is formatted in the device's default time zone, so this only finds rows whose Time
        // text contains a date in yyyy-MM-dd form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date(System.currentTimeMillis()));
        QueryBuilder temp = getWeightDao().queryBuilder();
        temp.where(WeightDao.Properties.Time.like("%" + day + "%"));
        if (temp.list() != null && temp.list().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the DAO from the application singleton on every call rather than caching it.
     */
    private static WeightDao getWeightDao() {
        return SylalinApplication.getInstance().getDaoSession().getWeightDao();
    }

    /**
     * 删除所有体重数据
     */
    public static void deleteAllWeightData() {
        getWeightDao().deleteAll();

    }

}
