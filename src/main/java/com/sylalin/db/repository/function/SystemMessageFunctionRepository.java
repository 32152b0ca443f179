/*
 * Reads system messages from the greenDAO SystemMessage table, reached through the DaoSession that
 * the application singleton holds, sorted by CreateTime newest first. Each public method builds
 * its own QueryBuilder, so calls share no query state and need no order. The list methods and the
 * single-topic lookup return new SystemMessage objects built from each loaded row, while
 * getLastSystemMessage returns the loaded entity itself.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.SystemMessage;
import database.SystemMessageDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * SystemMessage 仓库操作
 */
public class SystemMessageFunctionRepository {
	
	
	/**
	 * Returns the row with the latest CreateTime across every category, or null when the table is
	 * empty; limit(1) keeps the result to at most one row.
	 */
	public static SystemMessage getLastSystemMessage(){
		SystemMessage lastSystemMsg = null;
		QueryBuilder<SystemMessage> queryBuilder = getSystemMessageDao().queryBuilder();
		queryBuilder.limit(1);
		queryBuilder.orderDesc(SystemMessageDao.Properties.CreateTime);
		if(queryBuilder.list().size()>0){
			lastSystemMsg = queryBuilder.list().get(0);
		}
		return lastSystemMsg;
	}
	
	
    public static List<SystemMessage> getAllSystemMessages() {
    	QueryBuilder<SystemMessage> queryBuilder = getSystemMessageDao().queryBuilder();
		queryBuilder.orderDesc(SystemMessageDao.Properties.CreateTime);
		List<SystemMessage> systemMessages = queryBuilder.list();
		List<SystemMessage> newSystemMsgs = new ArrayList<>();
		for (SystemMessage sysMsg : systemMessages) {
			newSystemMsgs.add(new SystemMessage(sysMsg));
		}
		return newSystemMsgs;
    }
    
    // 分类 7 为话题
    public static List<SystemMessage> getSystemButTopic(){
    	QueryBuilder<SystemMessage> queryBuilder = getSystemMessageDao().queryBuilder();
		queryBuilder.orderDesc(SystemMessageDao.Properties.CreateTime);
		// In SQL a NULL Category fails both notEq(7) and eq(7), so such rows appear in neither
		// this list nor getAllSystemTopic.
		queryBuilder.where(SystemMessageDao.Properties.Category.notEq(7));
		List<SystemMessage> systemMessages = queryBuilder.list();
		List<SystemMessage> newSystemMsgs = new ArrayList<>();
		for (SystemMessage sysMsg : systemMessages) {
			newSystemMsgs.add(new SystemMessage(sysMsg));
		}
		return newSystemMsgs;
    }

    public static List<SystemMessage> getAllSystemTopic(){
    	QueryBuilder<SystemMessage> queryBuilder = getSystemMessageDao().queryBuilder();
		queryBuilder.orderDesc(SystemMessageDao.Properties.CreateTime);
		queryBuilder.where(SystemMessageDao.Properties.Category.eq(7));
		List<SystemMessage> systemMessages = queryBuilder.list();
		List<SystemMessage> newSystemMsgs = new ArrayList<>();
		for (SystemMessage sysMsg : systemMessages) {
			newSystemMsgs.add(new SystemMessage(sysMsg));
		}
		return newSystemMsgs;
    }
    
	public static SystemMessage getSystemTopicOnlyOne(){
		QueryBuilder<SystemMessage> queryBuilder = getSystemMessageDao().queryBuilder();
		queryBuilder.orderDesc(SystemMessageDao.Properties.CreateTime);
		queryBuilder.where(SystemMessageDao.Properties.Category.eq(7));
		queryBuilder.limit(1);
		// unique() is safe here because limit(1) caps the result; with no topic rows it yields
		// null and the method returns null.
		SystemMessage systemMessage = queryBuilder.unique();
		return systemMessage==null?null:new SystemMessage(systemMessage);
	}
	
	
	
    private static SystemMessageDao getSystemMessageDao() {
        return SylalinApplication.getInstance().getDaoSession().getSystemMessageDao();
    }

}
