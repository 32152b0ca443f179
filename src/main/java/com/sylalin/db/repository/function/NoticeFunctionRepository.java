/*
 * Stores notices, keeping one row per user id and target id pair, and returns a group's notices
 * filtered on the IsRead column, all through the greenDAO Notice table.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.Notice;
import database.NoticeDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class NoticeFunctionRepository {

    public static void insertOrUpdate(Notice notice) {
        QueryBuilder<Notice> qb = getNoticeDao().queryBuilder();
        // If a notice with this user and target exists, the first match's id is copied into notice
        // so that update overwrites that row. Otherwise insert adds a new row.
        qb.where(NoticeDao.Properties.UserId.eq(notice.getUserId()), NoticeDao.Properties.TargetId.eq(notice.getTargetId()));
        if (qb.list().size() > 0) {
            Notice n = qb.list().get(0);
            if (null != n) {
                notice.setId(n.getId());
                getNoticeDao().update(notice);
            }
        } else {
            getNoticeDao().insert(notice);
        }

    }

    /**
     * 获取特定群组的未读系统消息
     *
     * @param groupId 群组id
     * @return
     */
    public static List<Notice> getUnReadNoticesByGroupId(long groupId) {
        QueryBuilder<Notice> queryBuilder = getNoticeDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(NoticeDao.Properties.IsRead.eq(1), NoticeDao.Properties.GroupId.eq(groupId)));
        return queryBuilder.list();
    }

    private static NoticeDao getNoticeDao() {
        return SylalinApplication.getInstance().getDaoSession().getNoticeDao();
    }
}
