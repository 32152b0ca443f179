/*
 * Reads and writes chat group rows through the greenDAO session held by SylalinApplication, and
 * builds the lists the group screens use. Most readers return new Groups objects made from the
 * loaded rows, not the DAO's own entities. The list builders turn on the weight check-in tip for
 * at most one group per list. Membership checks go through UserFunctionRepository, and deleting a
 * group also clears its messages through MessageDao. The current push user's id from
 * PsPushUserData is kept out of inserts and out of the normal list, and a group's sign status is
 * read from a JSON string in PsPushUserData.
 */
package com.sylalin.db.repository.function;

import android.text.TextUtils;

import com.sylalin.app.Constants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.system.DataUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.dao.MessageDao;

import database.Groups;
import database.GroupsDao;
import database.User;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupFunctionRepository {
	
	public static Groups getGroupForId(long groupId) {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.GroupId.eq(groupId));
		// unique() returns null for no match and throws if two rows share the GroupId.
		Groups group = qb.unique();
		// The caller gets a new Groups built from the row, not the entity instance the DAO holds.
		return (group != null ? new Groups(group) : null);
	}
	
	/**
	 * Returns the first group of type 1 whose member list, as given by
	 * getUsersByGroupIdByGroupIdAndNoHiden, contains both user ids, or null if there is none. When
	 * u1 equals u2, one matching member is enough.
	 */
	public static Groups getUsersBelongCommonGroups(String u1, String u2){
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
    	List<Groups> groupses = qb.list();
    	Groups groups;
		for(Iterator<Groups> iterator = groupses.iterator(); iterator.hasNext();){
			groups = iterator.next();
			if(groups.getGroupType().intValue() != 1){
				continue;
			}
			
			boolean isContainU1 = false;
			boolean isContainU2 = false;
			List<User> users = UserFunctionRepository.getUsersByGroupIdByGroupIdAndNoHiden(groups.getGroupId());
			for(Iterator<User> iterator1 = users.iterator(); iterator1.hasNext(); ){
				User user = iterator1.next();
				if(user.getUserId().equals(u1)){
					isContainU1 = true;
				}
				if(user.getUserId().equals(u2)){
					isContainU2 = true;
				}
				
				// The check is inside the member loop, so the method returns as soon as the second
				// id turns up, without reading the remaining members.
				if(isContainU1 && isContainU2){
					return groups;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Works like getUsersBelongCommonGroups but collects every type-1 group with both users. It
	 * reads members through getUsersByGroupId, and the break keeps each group from being added
	 * more than once.
	 */
	public static List<Groups> getUsersBelongCommonGroupses(String u1, String u2){
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		List<Groups> groupses = qb.list();
		List<Groups> commonGroups = new ArrayList<Groups>();
		for(Groups groups : groupses){
			if(groups.getGroupType().intValue() != 1){
				continue;
			}
			
			boolean isContainU1 = false;
			boolean isContainU2 = false;
			List<User> users = UserFunctionRepository.getUsersByGroupId(groups.getGroupId());
			for(User user : users){
				if(user.getUserId().equals(u1)){
					isContainU1 = true;
				}
				if(user.getUserId().equals(u2)){
					isContainU2 = true;
				}
				
				if(isContainU1 && isContainU2){
					commonGroups.add(groups);
					break;
				}
			}
		}
		return commonGroups;
	}
	
	private static GroupsDao getGroupDao() {
		return SylalinApplication.getInstance().getDaoSession().getGroupsDao();
	}
	
	/**
	 * MessageDao.deleteBySession runs once for each matching row. If no row has the id, the
	 * messages are left in place.
	 */
	public static void deleteGroupsByGroupId(long groupId) {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.GroupId.eq(groupId));
		List<Groups> groups = qb.list();
		Groups group;
		for (Iterator<Groups> iterator = groups.iterator(); iterator.hasNext();) {
			group = iterator.next();
			getGroupDao().delete(group);
			MessageDao.deleteBySession(groupId);
		}
	}
	
	public static Groups getGroupIdByTargetId(String targetId) {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.TargetId.eq(targetId));
		Groups group = qb.unique();
		return (group != null ? new Groups(group) : null);
	}
	
	/**
	 * The rows are sorted newest first by CreateTime, and limit(1) leaves unique() only one row to
	 * return.
	 */
	public static Groups getLastestGroups(){
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.GroupType.eq(1));
		qb.orderDesc(GroupsDao.Properties.CreateTime);
		qb.limit(1);
		Groups group = qb.unique();
		return (group != null ? new Groups(group) : null);
	}

	/**
	 * Does the same for type 3, the type that insertOrUpdateForGroupPrivateMessage keeps as a
	 * single row.
	 */
	public static Groups getGroupsPrivateMessageGroups(){
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.GroupType.eq(3));
		qb.orderDesc(GroupsDao.Properties.CreateTime);
		qb.limit(1);
		Groups group = qb.unique();
		return (group != null ? new Groups(group) : null);
	}
	
	/**
	 * Lists all groups newest first.
	 */
	public static List<Groups> getAllGroups() {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.orderDesc(GroupsDao.Properties.CreateTime);
		List<Groups> groups = qb.list();
		boolean isAddWeightDataTip = true;
		List<Groups> newGroups = new ArrayList<Groups>();
		for (Iterator<Groups> iterator = groups.iterator(); iterator.hasNext();) {
			Groups group = iterator.next();
			Groups gp = new Groups(group);
			if(gp.getGroupType().intValue() == 1){
				// Only the newest type-1 group can get the tip, and only while no weight is
				// recorded for today and the tip has not been closed. Once it is set, the flag
				// stops the weight lookup for later groups.
				if(isAddWeightDataTip && !WeightFunctionRepository.isHaveWeightToday() && !Constants.isCloseWeightDakaTip){
					gp.setShowWeightDakaTip(true);	
					isAddWeightDataTip = false;
				}
			}
			newGroups.add(gp);
		}
		return newGroups;
	}
	
	public static List<Groups> getAllGroupsOrderByType() {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.orderDesc(GroupsDao.Properties.GroupType);
		List<Groups> groups = qb.list();
		List<Groups> newGroups = new ArrayList<Groups>();
		for (Iterator<Groups> iterator = groups.iterator(); iterator.hasNext();) {
			Groups group = iterator.next();
			Groups gp = new Groups(group);
			newGroups.add(gp);
		}
		return newGroups;
	}
	
	public static List<Groups> getAllFolderGroups() {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.GroupAssistantType.eq("1"));
		qb.orderDesc(GroupsDao.Properties.CreateTime);
		List<Groups> groups = qb.list();
		List<Groups> newGroups = new ArrayList<Groups>();
		for (Iterator<Groups> iterator = groups.iterator(); iterator.hasNext();) {
			Groups group = iterator.next();
			Groups gp = new Groups(group);
			newGroups.add(gp);
		}
		return newGroups;
	}
	
	public static List<Groups> getDelGroups() {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.GroupType.eq(3));
		List<Groups> groups = qb.list();
		return groups;
	}
	
	/**
	 * In SQL, a NULL GroupAssistantType fails the notEq test, so groups with no assistant type are
	 * left out along with folder groups.
	 */
	public static List<Groups> getAllNormalGroups() {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.GroupAssistantType.notEq("1"));
		// greenDAO ANDs this OR group with the where clause, so a type-3 row is dropped only when
		// its id is the current user's id.
		qb.or(GroupsDao.Properties.GroupType.notEq(3),
		      GroupsDao.Properties.GroupId.notEq(DataUtils.transformatLong(PsPushUserData.getUserId())));
		qb.orderDesc(GroupsDao.Properties.CreateTime);
		List<Groups> groups = qb.list();
		boolean isAddWeightDataTip = true;
		List<Groups> newGroups = new ArrayList<Groups>();
		for (Iterator<Groups> iterator = groups.iterator(); iterator.hasNext();) {
			Groups group = iterator.next();
			Groups gp = new Groups(group);
			// Here the tip skips type-1 groups whose status is 1, and every other group is cleared
			// to false.
			if(gp.getGroupType().intValue() == 1 && gp.getGroupStatus().intValue() != 1
					&& isAddWeightDataTip && !WeightFunctionRepository.isHaveWeightToday() && !Constants.isCloseWeightDakaTip){
				gp.setShowWeightDakaTip(true);	
				isAddWeightDataTip = false;
			}else{
				gp.setShowWeightDakaTip(false);
			}
			// Also drops a group of any type whose id equals the user id. For user "42", a type-1
			// group 42 passes the query but is left out here.
			if(!PsPushUserData.getUserId().equals(String.valueOf(gp.getGroupId()))){
				newGroups.add(gp);
			}
		}
		return newGroups;
	}
	
	public static List<Groups> getAllGroupsByNOTType(int type) {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.orderDesc(GroupsDao.Properties.CreateTime);
		// GroupId.gt(0) leaves out rows whose id is zero or negative.
		qb.where(GroupsDao.Properties.GroupStatus.notEq(type),GroupsDao.Properties.GroupId.gt(0));
		List<Groups> groups = qb.list();
		List<Groups> newGroups = new ArrayList<Groups>();
		for (Groups group : groups) {
			newGroups.add(new Groups(group));
		}
		return newGroups;
	}
	
	public static List<Groups> getAllGroupsByNOTTypeFroTopic(int type) {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.orderDesc(GroupsDao.Properties.CreateTime);
		qb.where(GroupsDao.Properties.GroupStatus.notEq(type),GroupsDao.Properties.GroupType.eq(1));
		List<Groups> groups = qb.list();
		List<Groups> newGroups = new ArrayList<Groups>();
		for (Groups group : groups) {
			newGroups.add(new Groups(group));
		}
		return newGroups;
	}
	
	public static List<Groups> getAllGroupsByNOTTypeForChatRoom(int type) {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.orderDesc(GroupsDao.Properties.CreateTime);
		// Runs the same query as getAllGroupsByNOTTypeFroTopic: type-1 groups whose status is not
		// the given value.
		qb.where(GroupsDao.Properties.GroupStatus.notEq(type),GroupsDao.Properties.GroupType.eq(1));
		List<Groups> groups = qb.list();
		List<Groups> newGroups = new ArrayList<Groups>();
		for (Groups group : groups) {
			newGroups.add(new Groups(group));
		}
		return newGroups;
	}

	/**
	 * The class lock keeps the exists-check and the write from interleaving between threads. A
	 * group whose id equals the current user's id is ignored.
	 */
	public synchronized static void insertOrUpdate(Groups group) {
		L.d("插入聊天室表:" + group.getGroupId() + " " + group.getName());
		if (!PsPushUserData.getUserId().equals(String.valueOf(group.getGroupId()))) {
			QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
			qb.where(GroupsDao.Properties.GroupId.eq(group.getGroupId()));
			if (qb.list() != null && qb.list().size() > 0) {
				// greenDAO update writes by the entity's key, so the group passed in must carry
				// the stored row's key.
				getGroupDao().update(group);
			} else {
				getGroupDao().insert(group);
			}
		}
	}
	
	public synchronized static void insertOrUpdateForGroupPrivateMessage(Groups group) {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		// The match is on GroupType alone. Any existing row of that type leads to an update, so
		// this type is kept as a single row.
		qb.where(GroupsDao.Properties.GroupType.eq(group.getGroupType()));
		if (qb.list() != null && qb.list().size() > 0) {
			getGroupDao().update(group);
		} else {
			getGroupDao().insert(group);
		}
	}
	
	public static List<Groups> getGroupsByType(int type) {
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		qb.where(GroupsDao.Properties.GroupType.eq(type));
		return qb.list();
	}
	
	public static int getAllGroupsUnReadNum() {
		int num = 0;
		QueryBuilder<Groups> qb = getGroupDao().queryBuilder();
		List<Groups> groups = qb.list();
		for (Groups group : groups) {
			// An empty table gives 0.
			num += group.getUnReadNum();
		}
		return num;
	}
	
	/**
	 * Reads the sign info as a JSON array like [{"groupId":7,"isSign":1}]. For id 7 that returns
	 * true, and isSign 0 would return false. The first entry with a matching groupId decides the
	 * result. A missing entry, an empty string or a parse error all give false.
	 */
	public static boolean isReport(long id){
		boolean isReport = false;
		String groupSignInfo = PsPushUserData.getUserGroupSignInfo();
		try { 
			if(!TextUtils.isEmpty(groupSignInfo)){
				JSONArray groupSignArray = new JSONArray(groupSignInfo);
				
				for (int i = 0; i < groupSignArray.length(); i++){
					JSONObject signObject = groupSignArray.optJSONObject(i);
					long groupId = signObject.optLong("groupId");
					int isSign = signObject.optInt("isSign");
					if(id == groupId){
						if(isSign == 0){
							isReport = false;
						}else{
							isReport = true;
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isReport;
	}
}
