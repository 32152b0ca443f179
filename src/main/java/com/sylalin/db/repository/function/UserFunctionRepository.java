/*
 * Keeps User rows in the greenDAO User table, where one person can have several rows sharing a
 * UserId, one per GroupId. Writes go through insertOrUpdate, which looks up by UserId alone for
 * group 0 or by UserId plus GroupId otherwise, then either inserts a fresh row or hands off to
 * updateUserInfo to copy profile fields onto the matches. Readers filter by group, Flag, IsHiden,
 * GroupType or UserType. insertOrUpdate and delete are static synchronized and so share the class
 * lock; the other methods take no lock.
 */
package com.sylalin.db.repository.function;

import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.User;
import database.UserDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * User 仓库操作
 */
public class UserFunctionRepository {

	public static void updateUserInfo(User user) {
		updateUserInfo(user, true);
	}
	
	
	/**
	 * With isUpdateAllClass true every row carrying the UserId is changed, so a profile edit
	 * reaches all of the user's groups; with false only the row for the given GroupId is touched,
	 * and getGroupId() must then be non-null. Only the fields copied below change; each row keeps
	 * its own Id and GroupId.
	 */
	public static void updateUserInfo(User user,boolean isUpdateAllClass) {
		QueryBuilder<User> temp = getUserDao().queryBuilder();
		if(isUpdateAllClass){
			temp.where(UserDao.Properties.UserId.eq(user.getUserId()));
		}else{
			temp.where(UserDao.Properties.UserId.eq(user.getUserId()),UserDao.Properties.GroupId.eq(user.getGroupId().longValue()));
		}
		List<User> users = temp.list();
		for(User u : users){
			u.setAvatar(user.getAvatar());
			u.setSex(user.getSex());
			u.setCity(user.getCity());
			u.setBirthday(user.getBirthday());
			u.setHeight(user.getHeight());
			u.setInfoScret(user.isInfoScret());
			u.setIntro(user.getIntro());
			u.setIsHaveClass(user.isHaveClass());
			u.setLatitude(user.getLatitude());
			u.setLongitude(user.getLongitude());
			u.setProvince(user.getProvince());
			u.setRealName(user.getRealName());
			u.setRemarkName(user.getRemarkName());
			u.setTarget_weight(user.getTarget_weight());
			u.setUserType(user.getUserType());
			u.setNowWeight(user.getNowWeight());
			u.setWeight(user.getWeight());
			u.setFlag(user.getFlag());
			u.setUnPayNum(user.getUnPayNum());
			
			getUserDao().update(u);
		}
	}
	
	public static void addUserWithNewSessionId(User user){
		QueryBuilder<User> temp = getUserDao().queryBuilder();
		// Inserts only when no row has this UserId and GroupId pair; an existing row is left
		// unchanged rather than updated.
		temp.where(UserDao.Properties.UserId.eq(user.getUserId()),UserDao.Properties.GroupId.eq(user.getGroupId()));
		User user1 = temp.unique();
		if(user1==null){
			getUserDao().insert(user);
		}
	}
	
	/**
	 * 获取所有用户信息（按 userId 去重，排除 flag 为 1 的用户）
	 */
	public static List<User> getAllUsers() {
		// Example: rows (u1, flag 0), (u1, flag 0), (u2, flag 1) give ids [u1, u1], then [u1]
		// after the first-seen dedup, then one u1 row.
		List<User> allUsers = getUserDao().loadAll();
		List<User> returnUsers = new ArrayList<>();
		List<String> userIds = new ArrayList<>();
		List<String> tempUserIds = new ArrayList<>();
		for(User user : allUsers){
			if(user.getFlag() != 1){
				userIds.add(user.getUserId());
			}
		}
		
		for(String userid:userIds){
			if(!tempUserIds.contains(userid)){
				tempUserIds.add(userid);
			}
		}
		
		for(String userid : tempUserIds){
			// The reload matches by UserId only, so the returned row can be any of the user's
			// rows, including one whose Flag is 1.
			User user = getUserByUserId(userid);
			if(user != null){
				returnUsers.add(user);
			}
		}
		return returnUsers;
	}
    public static synchronized void insertOrUpdate(User user) {
        insertOrUpdate(user, true);
    }

    public static synchronized void insertOrUpdate(User user, boolean isUpdateAllClass) {
    	List<User> users = null;
    	QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
    	// Callers must pass a non-null user whose groupId is non-null, since the else branch
    	// dereferences both. Group 0 matches the user in any group.
    	if (user!= null && !TextUtils.isEmpty(user.getUserId()) && user.getGroupId() == 0) {
    		queryBuilder.where(UserDao.Properties.UserId.eq(user.getUserId()));
    		L.d("0000000000000000000  ="+user.getUserId()+" == "+user.getGroupId());
    		users = queryBuilder.list();
    	}else{
    		queryBuilder.where(UserDao.Properties.UserId.eq(user.getUserId()), UserDao.Properties.GroupId.eq(user.getGroupId().longValue()));
    		users = queryBuilder.list();
    		if(user.getGroupId() == 54){
    			L.d("查询数据 ="+user.getGroupId()+" == "+user.getUserId()+" == "+users.size());
    		}
    	}
        if (users != null && users.size() > 0) {
        	// Delegates with the caller's flag, so with the default true every row of this UserId
        	// is updated even when the lookup above was for one group.
        	updateUserInfo(user, isUpdateAllClass);
        } else {
        	try{
	        	if(user.getGroupId() == 54){
	    			L.d("  答应要查入的数据  "+user.getGroupId()+" == "+user.getUserId());
	    		}
	        	// Clearing Id makes the database assign the primary key instead of using any Id
	        	// the object carries.
	        	user.setId(null);
	            getUserDao().insert(user);
        	}catch(Exception e){
        		// Insert failures are recorded through StatisticsUtils and swallowed, so callers
        		// see no exception and the user is simply not stored.
        		StatisticsUtils.recordLog("insertOrUpdate Exception: "+e.getMessage()+"  user: "+user);
        	}
        }
    }

    /**
     * 
     * 删除用户
     * 
     * @param user
     */

    public static synchronized void delete(User user) {
        if (user == null) {
            L.e("user 为空");
        } else {
            // Deletes by the entity's primary key, removing only this one row and not the user's
            // rows in other groups.
            getUserDao().delete(user);
        }
    }

    /**
     * 根据用户id查询用户
     * 
     * @param userId
     * @return 无结果时为 null
     */
    public static User getUserByUserId(String userId) {
        QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.UserId.eq(userId));
        // limit(1) stops unique() from failing when the user has rows in several groups; which row
        // comes back is not fixed, as no order is set; null when none exist.
        queryBuilder.limit(1);
        return queryBuilder.unique();
    }

    /**
     * 根据userId 和 groupId 查找用户
     * 
     * @param userId
     * @param groupId
     * @return
     */
    public static User getUserByUserIdAndSessonId(String userId, long groupId) {
        QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.UserId.eq(userId), UserDao.Properties.GroupId.eq(groupId));
        queryBuilder.limit(1);
        User user = queryBuilder.unique();
        if (user == null) {
            user = null;
        }
        return user;
    }
    
    /**
     * Empty userId yields null, and group 0 means any group. For another group an exact match is
     * preferred, else any row of the user: u1 stored only under group 5 and asked for group 9
     * returns the group 5 row.
     */
    public static User getUserByUserIdAndGroupId(String userId, long groupId) {
    	if (TextUtils.isEmpty(userId)) {
			return null;
		}else if(groupId == 0){
			return getUserByUserId(userId);
		} else {
			QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
			queryBuilder.where(UserDao.Properties.UserId.eq(userId),
					UserDao.Properties.GroupId.eq(groupId));
			queryBuilder.limit(1);
			User user = queryBuilder.unique();
			if (user == null) {
				user = getUserByUserId(userId);
			}
			return user;
		}
    	
    }

    public static User getUsersByUserIdAndChatRoom(String userId) {
        QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.UserId.eq(userId), UserDao.Properties.GroupType.eq(1));
        queryBuilder.limit(1);
        List<User> users = queryBuilder.list();
        User user = null;
        if (users != null && users.size() > 0) {
            user = users.get(0);
        }
        if (user == null) {
            user = null;
        }
        return user;
    }

    private static UserDao getUserDao() {
        return SylalinApplication.getInstance().getDaoSession().getUserDao();
    }

    /**
     * 在聊天界面查询所有用户
     * 
     * @param groupId
     * @return
     */
    public static List<User> getUsersByGroupId(long groupId) {
        QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
        // Only rows with Flag 0 and IsHiden 0 are returned, each wrapped in a new User built from
        // the loaded one.
        queryBuilder.where(UserDao.Properties.GroupId.eq(groupId), UserDao.Properties.Flag.eq(0),
                UserDao.Properties.IsHiden.eq(0));
        List<User> users = new ArrayList<>();
        List<User> tempUsers = queryBuilder.list();
        for (User user : tempUsers) {
            users.add(new User(user));
        }
        return users;
    }

    /**
     * 在聊天界面查询所有用户（包括隐藏用户）
     * 
     * @param groupId
     * @return
     */
    public static List<User> getUsersByGroupIdByGroupIdAndNoHiden(long groupId) {
        QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.GroupId.eq(groupId), UserDao.Properties.Flag.eq(0));
        List<User> users = new ArrayList<>();
        List<User> tempUsers = queryBuilder.list();
        for (User user : tempUsers) {
            users.add(new User(user));
        }
        return users;
    }

    /**
     * 用于聊天设置界面中
     * 
     * @param groupId
     * @param userType
     *            为 0 时不包含隐藏用户
     * @return
     */
    public static List<User> getUsersByGroupIdAndLoginUserType(long groupId, int userType) {
        QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
        if (userType == 0) {
            queryBuilder.where(UserDao.Properties.GroupId.eq(groupId), UserDao.Properties.Flag.eq(0),
                    UserDao.Properties.IsHiden.eq(0));
        } else {
            // Any userType other than 0 takes this branch and includes hidden members.
            queryBuilder.where(UserDao.Properties.GroupId.eq(groupId), UserDao.Properties.Flag.eq(0));
        }

        List<User> users = new ArrayList<>();
        List<User> tempUsers = queryBuilder.list();
        for (User user : tempUsers) {
            users.add(new User(user));
        }
        return users;
    }

    /**
     * 查询所有用户,用于 @ 列表显示
     * 
     * @param groupId
     * @return
     */
    public static List<User> getAtUsersByGroupId(long groupId) {
        QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.GroupId.eq(groupId), UserDao.Properties.Flag.eq(0),
                UserDao.Properties.IsHiden.eq(0));
        queryBuilder.orderDesc(UserDao.Properties.UserType);
        List<User> tempUsers = queryBuilder.list();
        // The HashSet drops duplicates by User's equals and hashCode, and its iteration order is
        // not the descending UserType order the query produced.
        return new ArrayList<>(new HashSet<>(tempUsers));
    }

    public static User getMimiService() {
        QueryBuilder<User> queryBuilder = getUserDao().queryBuilder();
        queryBuilder
                .where(UserDao.Properties.UserType.notEq(0), UserDao.Properties.Flag.eq(0), UserDao.Properties.GroupType
                        .eq(0));
        // Of rows with nonzero UserType, Flag 0 and GroupType 0, returns the one with the highest
        // Id, or null when none match.
        queryBuilder.orderDesc(UserDao.Properties.Id);
        queryBuilder.limit(1);
        return queryBuilder.unique();

    }

}
