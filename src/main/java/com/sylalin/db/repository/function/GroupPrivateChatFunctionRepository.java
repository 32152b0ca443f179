/*
 * Loads private-message rows newest first and attaches to each the User objects named in its JSON
 * list of receiver ids, found through UserFunctionRepository. The rows go back to the caller even
 * when their receiver list is missing or cannot be parsed.
 */
package com.sylalin.db.repository.function;

import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;

import database.GroupPrivateChat;
import database.GroupPrivateChatDao;
import database.User;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 私信
 *
 */
public class GroupPrivateChatFunctionRepository {

	public static List<GroupPrivateChat> getGroupPrivateChats(){
		QueryBuilder<GroupPrivateChat> qb = getGroupPrivateChatDao().queryBuilder();
		qb.orderDesc(GroupPrivateChatDao.Properties.CreateTime);
		List<GroupPrivateChat> tempChats = qb.list();
		List<GroupPrivateChat> privateChats = new ArrayList<GroupPrivateChat>();
		for(GroupPrivateChat privateChat : tempChats){
			// Rows with no userIds are returned with no receiver list set.
			if(!TextUtils.isEmpty(privateChat.getUserIds())){
				parserReceiverUsers(privateChat.getUserIds(), privateChat);
			}
			privateChats.add(privateChat);
		}
		
		return privateChats;
	}
	
	/**
	 * For receivers '["a","b"]' it looks up users a and b in that order and adds each lookup
	 * result to the list.
	 */
	private static void parserReceiverUsers(String receivers, GroupPrivateChat privateChat){
		List<User> users = new ArrayList<User>();
		try {
			JSONArray array = new JSONArray(receivers);
			for(int i=0; i <array.length(); i++){
				String userid = array.optString(i);
				User user = UserFunctionRepository.getUserByUserId(userid);
				users.add(user);
			}
			// The list is set only after all ids are read, so a parse error leaves the chat's
			// receivers unchanged and only prints the stack trace.
			privateChat.setReceiverUsers(users);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static GroupPrivateChatDao getGroupPrivateChatDao() {
		return SylalinApplication.getInstance().getDaoSession().getGroupPrivateChatDao();
	}
}
