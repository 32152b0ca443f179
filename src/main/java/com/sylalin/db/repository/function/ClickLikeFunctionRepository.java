package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.ClickLike;
import database.ClickLikeDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ClickLikeFunctionRepository {

    /**
     * Always a plain insert despite the name; it never updates an existing row.
     */
    public static void insertOrUpdate(ClickLike clickLike){
        getClickLikeDao().insert(clickLike);
    }

    /**
     * All stored likes, in a list the caller may add to (the topic screens add each new like);
     * greenDAO answers an empty query with an unmodifiable list.
     */
    public static List<ClickLike> checkData(){
    	QueryBuilder<ClickLike> qb = getClickLikeDao().queryBuilder();
        return new ArrayList<ClickLike>(qb.list());
    }

    /**
     * Deletes the single like for this target/comment pair; nothing happens when none is stored.
     */
    public static void deleteData(int targetId,int CommentId){
    	ClickLike clickLike=querryData(targetId,CommentId);
    	if(clickLike!=null){
    		getClickLikeDao().delete(clickLike);
    	}
    }
    
    /**
     * unique() throws if more than one row matches the target/comment pair and returns null when
     * none does.
     */
    public static ClickLike querryData(int targetId,int CommentId){
    	QueryBuilder<ClickLike> qb = getClickLikeDao().queryBuilder();
    	qb.where(ClickLikeDao.Properties.TargetId.eq(targetId),ClickLikeDao.Properties.CommentId.eq(CommentId));
    	return qb.unique();
    }

    private static ClickLikeDao getClickLikeDao() {
        return SylalinApplication.getInstance().getDaoSession().getClickLikeDao();
    }
}
