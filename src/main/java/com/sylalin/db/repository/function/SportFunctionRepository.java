/*
 * Persists and queries sport records in the greenDAO SportInfo table. saveOrUpdate finds an
 * existing row from the combination of SportId, UserSportId and Type and reuses its primary key,
 * so that insertOrReplace overwrites the row instead of adding a second one. The readers filter by
 * Type and return newly constructed SportInfo objects or a single row. getSportDefaultNum ignores
 * the table and reads a default value from the system sport JSON kept in the push user data.
 */
package com.sylalin.db.repository.function;

import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsPushUserData;

import database.SportInfo;
import database.SportInfoDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SportFunctionRepository
 * @Description 运动数据DB操作类
 */
public class SportFunctionRepository {
    /**
     * 保存与更新运动数据，查到已有记录则是更新数据，否则是插入数据
     *
     * @param sportInfo
     */
    public static void saveOrUpdate(SportInfo sportInfo) {
        // The match depends on which id is zero. A record with SportId 0 is matched on
        // UserSportId, and one with UserSportId 0 is matched on SportId. If both are nonzero, the
        // record is matched on both ids.
        QueryBuilder<SportInfo> qb = getSportInfoDao().queryBuilder();
        if (Integer.valueOf(sportInfo.getSportId().intValue()) == 0) {
            qb.where(
                    SportInfoDao.Properties.UserSportId.eq(sportInfo.getUserSportId()),
                    SportInfoDao.Properties.SportId.eq(0),
                    SportInfoDao.Properties.Type.eq(sportInfo.getType())
            );
        } else if (sportInfo.getUserSportId().intValue() == 0) {
            qb.where(
                    SportInfoDao.Properties.SportId.eq(sportInfo.getSportId()),
                    SportInfoDao.Properties.UserSportId.eq(0),
                    SportInfoDao.Properties.Type.eq(sportInfo.getType())
            );
        } else {
            qb.where(
                    SportInfoDao.Properties.SportId.eq(sportInfo.getSportId()),
                    SportInfoDao.Properties.UserSportId.eq(sportInfo.getUserSportId()),
                    SportInfoDao.Properties.Type.eq(sportInfo.getType())
            );
        }

        // When no row matches, sportInfo keeps its own id. When a row matches, its id is copied
        // over so that insertOrReplace replaces that row by primary key. Type is part of every
        // filter, so the same ids under another Type count as a different record.
        SportInfo spInfo = qb.unique();

        if (spInfo != null) {
            sportInfo.setId(spInfo.getId());
        }

        getSportInfoDao().insertOrReplace(sportInfo);
    }

    public static List<SportInfo> getSportInfosByType(int type, int size) {
        QueryBuilder<SportInfo> qb = getSportInfoDao().queryBuilder();
        qb.where(SportInfoDao.Properties.Type.eq(type));
        qb.orderDesc(SportInfoDao.Properties.CreateTime);
        // A size of 0 means no limit, which is how the one-argument overload returns every row of
        // the type.
        if (size != 0) {
            qb.limit(size);
        }

        List<SportInfo> sportInfos = qb.list();
        List<SportInfo> newSportInfos = new ArrayList<SportInfo>();

        if (sportInfos != null) {
            for (SportInfo sportInfo : sportInfos) {
                newSportInfos.add(new SportInfo(sportInfo));
            }
        }
        return newSportInfos;
    }

    public static SportInfo getSportInfoByTypeAndId(int type, int sportId) {
        QueryBuilder<SportInfo> qb = getSportInfoDao().queryBuilder();
        WhereCondition whereCondition = null;
        // Type 1 looks up by UserSportId and any other type by SportId. For example, type 1 with
        // id 5 matches Type 1 and UserSportId 5.
        if (type == 1) {
            whereCondition = SportInfoDao.Properties.UserSportId.eq(sportId);
        } else {
            whereCondition = SportInfoDao.Properties.SportId.eq(sportId);
        }


        qb.where(qb.and(
                SportInfoDao.Properties.Type.eq(type),
                whereCondition));
        return qb.unique();
    }

    public static List<SportInfo> getSportInfosByType(int type) {
        return getSportInfosByType(type, 0);
    }

    /**
     * @return
     * @Description 常用运动中是否有添加运动项目
     */
    public static boolean checkHasCommentSportInfo() {
        QueryBuilder<SportInfo> qb = getSportInfoDao().queryBuilder();

        // Any row with Type 0 makes the result true. All such rows are loaded just to test the
        // size.
        qb.where(SportInfoDao.Properties.Type.eq(0));
        List<SportInfo> list = qb.list();
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    private static SportInfoDao getSportInfoDao() {
        return SylalinApplication.getInstance().getDaoSession().getSportInfoDao();

    }

    /**
     * @param sportId 运动ID
     * @return
     * @Description 获取默认运动数据
     */
    public static String getSportDefaultNum(int sportId) {
        // Returns the "default_modulus" string of the first array entry whose sportId matches. It
        // returns "0" when the stored JSON is empty, cannot be parsed or has no match. For
        // example, [{"sportId":3,"default_modulus":"1.2"}] gives "1.2" for 3 and "0" for 4. A
        // matching entry without that key yields an empty string from optString.
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(PsPushUserData.getSystemSportJson())) {

            try {
                jsonArray = new JSONArray(PsPushUserData.getSystemSportJson());
            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            }

            if (jsonArray == null) {
                return "0";
            }

            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject json = jsonArray.optJSONObject(index);
                if (json != null && json.optInt("sportId") == sportId) {
                    return json.optString("default_modulus");
                }
            }

        }
        return "0";
    }

}
