/*
 * Stores and reads back the app's local SQLite data: group and private chat messages with their
 * senders, the chat list of rooms and sessions, group membership, cookies, domain mappings, cached
 * page data, body measurement records, a profile row and notices. Each public method gets the
 * helper for the reyuxian_db database and opens a readable or writable handle. It does its work,
 * usually inside a transaction it commits itself, and closes the handle before returning, so no
 * connection state is kept between calls. Messages go in through the add and update methods, which
 * turn objects into ContentValues with the transfer helpers. They come out through queries that
 * join user_table, so each message carries its sender. In message_list_table, a group_id of "0"
 * marks a private session and any other numeric group_id marks a group room;
 * getListOfChatRoomAndSingle depends on that split.
 */
package com.sylalin.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.User;
import com.sylalin.app.data.account.WeightUser;
import com.sylalin.app.data.chatRoom.ClassData;
import com.sylalin.app.data.chatRoom.HtmlData;
import com.sylalin.app.data.chatRoom.MessageGroupData;
import com.sylalin.app.data.chatRoom.MessageList;
import com.sylalin.app.data.notice.NoticeData;
import com.sylalin.app.data.weight.BodyData;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every public method is static and synchronized, so calls from any thread run one at a time under
 * the SQLiteUtils class lock. Batch methods such as addMessageList2DB and deleAllDatas call other
 * synchronized methods of this class, which Java allows because the lock is reentrant.
 */
public class SQLiteUtils {
	
	/**
	 * Type code for private chats. updateMessageByAppMsgId and deleteClass read it,
	 * updateMessage2DB picks it when the message reports isPrivate, and updateChatRoom uses the
	 * same meaning as a literal 0.
	 */
	public static final int MESSAGE_TYPE_PRIVATE = 0;
	/**
	 * Type code for group chats. With this code, updateMessageByAppMsgId and deleteClass work on
	 * the message table instead of private_dialog_table.
	 */
	public static final int MESSAGE_TYPE_GROUP = 1;
	
	/**
	 * Stores each private message in the list through addPrivateMessage2DB, so every message gets
	 * its own transaction and its own database open and close. Entries that are not
	 * MessageList.Message are skipped, and a null list or null inner list makes the call do
	 * nothing. A failure partway keeps the messages already committed.
	 */
	public synchronized static void addPrivateMessageList2DB(Context context, MessageList msgList) {

		if(msgList == null || msgList.getMsgList() == null)
			return;

		for (Entry msg : msgList.getMsgList().getEntries()) {
			if (!(msg instanceof MessageList.Message)) {
				continue;
			}
			addPrivateMessage2DB(context, (MessageList.Message) msg);
		}
	}
	/**
	 * Upserts one group message into the message table and its sender into user_table in one
	 * transaction. The existence check matches app_msg_id together with current_user_id. A message
	 * with a null or empty app_msg_id is always inserted, since there is no id to match on.
	 * Otherwise a missing row is inserted and an existing one is overwritten. msg.getUser() must
	 * be non-null, because its user id is read without a check.
	 */
	public synchronized static void addMessage2DB(Context context, MessageList.Message msg) {
		if(msg != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			// Concatenating with "" turns a null app id into the text "null" for the query
			// argument. That case never uses the cursor, because the empty-id branch below inserts
			// unconditionally.
			Cursor msgCursor = db.query("message", null, "app_msg_id=? and current_user_id=?", new String[]{msg.getAppMsgId()+"",msg.getCurrentUserID()}, null, null, null);
			if(TextUtils.isEmpty(msg.getAppMsgId())){
				db.insert("message", null, transferValues(msg));
			}else{
				if(msgCursor.getCount()<=0){
					db.insert("message", null, transferValues(msg));
				}else{
					// The stored row is overwritten with every field transferValues puts. Because
					// localpath is omitted when the message has no path, a path saved earlier
					// survives this update.
					db.update("message", transferValues(msg), "app_msg_id=?", new String[]{msg.getAppMsgId()+""});
				}
			}
			
			// The sender row is kept current. It is inserted when its user_id is new; otherwise it
			// is replaced with the name, type and avatar carried by this message.
			Cursor userCursor = db.query("user_table", null, "user_id=?", new String[]{msg.getUser().getUserId()+""}, null, null, null);
			if(userCursor.getCount() <= 0){
				db.insert("user_table", null, transferValues(msg.getUser()));
			}else{
				db.update("user_table", transferValues(msg.getUser()), "user_id=?", new String[]{msg.getUser().getUserId()+""});
			}
			
			// The success mark has to come before endTransaction; without it, endTransaction would
			// roll back both the message write and the user write.
			db.setTransactionSuccessful();
			db.endTransaction();
			if(userCursor != null)
				userCursor.close();
			db.close();
			
		}
	}
	/**
	 * Stores each group message through addMessage2DB, skipping entries that are not messages and
	 * returning at once for a null list. Each call commits separately, so a failure partway leaves
	 * the earlier messages stored.
	 */
	public synchronized static void addMessageList2DB(Context context, MessageList msgList) {

		if(msgList == null || msgList.getMsgList() == null)
			return;

		for (Entry msg : msgList.getMsgList().getEntries()) {
			if (!(msg instanceof MessageList.Message)) {
				continue;
			}
			addMessage2DB(context, (MessageList.Message) msg);
		}
	}
	
	/**
	 * Same upsert as addMessage2DB, but against private_dialog_table with transferPrivateValues,
	 * so session_id is stored instead of group_id. The sender still goes into user_table through
	 * the shared user converter. msg.getUser() must be non-null here too.
	 */
	public synchronized static void addPrivateMessage2DB(Context context, MessageList.Message msg) {
		if(msg != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor msgCursor = db.query("private_dialog_table", null, "app_msg_id=? and current_user_id=?", new String[]{msg.getAppMsgId()+"",msg.getCurrentUserID()}, null, null, null);
			if(TextUtils.isEmpty(msg.getAppMsgId())){
				db.insert("private_dialog_table", null, transferPrivateValues(msg));
			}else{
				if(msgCursor.getCount()<=0){
					db.insert("private_dialog_table", null, transferPrivateValues(msg));
				}else{
					db.update("private_dialog_table", transferPrivateValues(msg), "app_msg_id=?", new String[]{msg.getAppMsgId()+""});
				}
			}
			
			Cursor userCursor = db.query("user_table", null, "user_id=?", new String[]{msg.getUser().getUserId()+""}, null, null, null);
			if(userCursor.getCount() <= 0){
				db.insert("user_table", null, transferValues(msg.getUser()));
			}else{
				db.update("user_table", transferValues(msg.getUser()), "user_id=?", new String[]{msg.getUser().getUserId()+""});
			}
			
			db.setTransactionSuccessful();
			db.endTransaction();
			if(userCursor != null)
				userCursor.close();
			db.close();
		}
	}
	/**
	 * 返回之前的消息，不包括参数传入的message
	 * @param context
	 * @param message
	 * @param number 数量
	 * @return
	 */
	public synchronized static MessageList queryBeforeMessage(Context context,MessageList.Message message, int number){
		// A null anchor gives an empty MessageList wrapping an empty ListEntry rather than null,
		// so callers can read getMsgList() without a null check.
		if(message == null){
			MessageList emptyList = new MessageList();
			emptyList.setMsgList(new ListEntry());
			return emptyList;
		}
		String createTime = String.valueOf((System.currentTimeMillis())/1000L + PsPushUserData.getServerDifferenceTime(context).longValue());
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		// The cutoff is the anchor message's create_time. The strict "<" in the query keeps the
		// anchor itself out of the result.
		if(message!=null)
			createTime = String.valueOf(message.getCreate_time());
		
		db.beginTransaction();
		
		// Rows come back newest first, limited to number. With stored times 100, 200, 300 and 400,
		// an anchor at 400 and number 2, the rows at 300 and then 200 are returned. Only rows of
		// the anchor's group and current user qualify. A message whose sender has no user_table
		// row is dropped by the inner join.
		String sql = "select * from user_table INNER JOIN message ON message.user_id=user_table.user_id where message.group_id=? and create_time < ? and current_user_id=? order by create_time desc limit ?";

		Cursor messageCursor = db.rawQuery(sql, new String[]{message.getGroup_id(), createTime, message.getCurrentUserID(),String.valueOf(number) });

		MessageList msgList = new MessageList();
		ListEntry entry = new ListEntry();
		// Each row goes through transfer2Message, which reads both the message columns and the
		// joined sender columns from the same row.
		while(messageCursor.moveToNext()){
			MessageList.Message msg = transfer2Message(messageCursor);
			entry.add(msg);
		}
		msgList.setMsgList(entry);
		if(messageCursor != null)
			messageCursor.close();
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return msgList;
	}
	/**
	 * 私聊，返回之前的消息，不包括参数传入的message
	 * @param context
	 * @param message
	 * @param number 数量
	 * @return
	 */
	public synchronized static MessageList queryBeforePrivateMessage(Context context,MessageList.Message message, int number){
		// Same empty-list answer for a null anchor as queryBeforeMessage, so the two calls behave
		// alike for callers.
		if(message == null){
			MessageList emptyList = new MessageList();
			emptyList.setMsgList(new ListEntry());
			return emptyList;
		}
		String createTime = String.valueOf((System.currentTimeMillis())/1000L);
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		// The anchor's own create_time becomes the cutoff, and the strict comparison leaves the
		// anchor out.
		if(message!=null)
			createTime = String.valueOf(message.getCreate_time());
		
		db.beginTransaction();
		
		// Private counterpart of the group query. It filters private_dialog_table by the anchor's
		// session_id instead of a group id, with the same newest-first order and limit. Messages
		// whose sender is missing from user_table are left out here as well.
		String sql = "select * from user_table INNER JOIN private_dialog_table ON private_dialog_table.user_id=user_table.user_id where private_dialog_table.session_id=? and create_time < ? and current_user_id=? order by create_time desc limit ?";

		Cursor messageCursor = db.rawQuery(sql, new String[]{message.getSession_id(), createTime, message.getCurrentUserID(),String.valueOf(number) });

		MessageList msgList = new MessageList();
		ListEntry entry = new ListEntry();
		while(messageCursor.moveToNext()){
			MessageList.Message msg = transfer2PrivateMessage(messageCursor);
			entry.add(msg);
		}
		msgList.setMsgList(entry);
		if(messageCursor != null)
			messageCursor.close();
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return msgList;
	}
	
	/**
	 * 查询记录
	 * @param context
	 * @param number 
	 */
	public synchronized static MessageList queryNewMessage(Context context, String groupId, String userId, int number) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		
		db.beginTransaction();
		// Returns the latest number messages of the group for that user, newest first. The filters
		// sit in the ON clause, which for an inner join selects the same rows a WHERE clause
		// would. With number 20 and five stored messages, all five come back.
		String sql = "select * from user_table INNER JOIN message ON message.user_id=user_table.user_id and message.group_id=? and message.current_user_id=? order by message.create_time desc limit ?";

		Cursor messageCursor = db.rawQuery(sql, new String[]{groupId, userId,String.valueOf(number) });

		MessageList msgList = new MessageList();
		ListEntry entry = new ListEntry();
		// An empty result leaves the ListEntry empty; the method still returns a MessageList,
		// never null.
		while(messageCursor.moveToNext()){
			MessageList.Message msg = transfer2Message(messageCursor);
			entry.add(msg);
		}
		msgList.setMsgList(entry);
		if(messageCursor != null)
			messageCursor.close();
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return msgList;
	}
	/**
	 * 查询记录
	 * @param context
	 * @param sessionId
	 * @param number 
	 */
	public synchronized static MessageList queryNewPrivateMessage(Context context, String sessionId, String userId, int number) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		
		db.beginTransaction();
		// Private counterpart. It takes the latest number rows of the session for the given user,
		// newest first, and each sender must exist in user_table.
		String sql = "select * from user_table INNER JOIN private_dialog_table ON private_dialog_table.user_id=user_table.user_id and private_dialog_table.session_id=? and private_dialog_table.current_user_id=? order by private_dialog_table.create_time desc limit ?";

		Cursor messageCursor = db.rawQuery(sql, new String[]{sessionId, userId,String.valueOf(number) });

		MessageList msgList = new MessageList();
		ListEntry entry = new ListEntry();
		while(messageCursor.moveToNext()){
			MessageList.Message msg = transfer2PrivateMessage(messageCursor);
			entry.add(msg);
		}
		msgList.setMsgList(entry);
		if(messageCursor != null)
			messageCursor.close();
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return msgList;
	}
	/**
	 * Only messages with a non-empty app_msg_id are passed on, because that id is the only key
	 * updateMessageByAppMsgId matches on. isPrivate chooses private_dialog_table or the message
	 * table, and nothing is inserted when no stored row matches.
	 */
	public synchronized static void updateMessage2DB(Context context,MessageList.Message msg){
		if(msg!=null && !TextUtils.isEmpty(msg.getAppMsgId())){
			updateMessageByAppMsgId(context, msg, msg.isPrivate()?MESSAGE_TYPE_PRIVATE:MESSAGE_TYPE_GROUP);
		}
	}
	/**
	 * Finds the stored group message with the same group, server messageId and current user as
	 * msg, and returns it rebuilt with its sender, or null when there is none. msg must be
	 * non-null. If several rows match, the loop keeps replacing newMessage, so the last row the
	 * cursor yields wins.
	 */
	public synchronized static MessageList.Message queryMessage(Context context, MessageList.Message msg) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		
		db.beginTransaction();
		String sql = "select * from user_table INNER JOIN message ON message.user_id=user_table.user_id and message.group_id=? and messageId= ? and message.current_user_id=? ";
		Cursor messageCursor = db.rawQuery(sql, new String[]{msg.getGroup_id(), msg.getMessageId()+"", msg.getCurrentUserID()});
		MessageList.Message newMessage = null;
		while(messageCursor.moveToNext()){
			newMessage = transfer2Message(messageCursor);
		}
		if(messageCursor != null)
			messageCursor.close();
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return newMessage;
	}
	/**
	 * Private counterpart of queryMessage. It matches session_id, messageId and current user in
	 * private_dialog_table and returns the last matching row, or null when none exists.
	 */
	public synchronized static MessageList.Message queryPrivateMessage(Context context, MessageList.Message msg) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		
		db.beginTransaction();
		String sql = "select * from user_table INNER JOIN private_dialog_table ON private_dialog_table.user_id=user_table.user_id and private_dialog_table.session_id=? and messageId= ? and private_dialog_table.current_user_id=? ";
		Cursor messageCursor = db.rawQuery(sql, new String[]{msg.getSession_id(), msg.getMessageId()+"", msg.getCurrentUserID()});
		MessageList.Message newMessage = null;
		while(messageCursor.moveToNext()){
			newMessage = transfer2PrivateMessage(messageCursor);
		}
		if(messageCursor != null)
			messageCursor.close();
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return newMessage;
	}
	/**
	 * Clears the whole message table for every user. private_dialog_table, the chat list and
	 * user_table are left untouched.
	 */
	public synchronized static void deleMessages(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("message", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		
	}
	
	
	/** 将message表查询出来的cursor封装成一个Message类实体，并返回*/
	private static MessageList.Message transfer2Message(Cursor messageCursor) {
		// Reads the current row of a cursor that joins message with user_table. Each column name
		// read below must be present in that result set, or the lookup finds no column and the
		// read fails.
		MessageList.Message msg = new MessageList.Message();
		msg.setMessageId(messageCursor.getInt(messageCursor.getColumnIndex("messageId")));
		msg.setContent(messageCursor.getString(messageCursor.getColumnIndex("content")));
		msg.setCreate_time(messageCursor.getLong(messageCursor.getColumnIndex("create_time")));
		msg.setGroup_id(messageCursor.getString(messageCursor.getColumnIndex("group_id")));
		msg.setAppMsgId(messageCursor.getString(messageCursor.getColumnIndex("app_msg_id")));
		msg.setShowCreateTime(Utility.formatTime(msg.getCreate_time()));
		// The ispic column holds the message type. daka_type, isown, status and display_type map
		// straight onto their setters.
		msg.setMessageType(messageCursor.getInt(messageCursor.getColumnIndex("ispic")));
		msg.setDakaType(messageCursor.getInt(messageCursor.getColumnIndex("daka_type")));
		msg.setIsOwn(messageCursor.getInt(messageCursor.getColumnIndex("isown")));
		msg.setSendState(messageCursor.getInt(messageCursor.getColumnIndex("status")));
		msg.setDisplayType(messageCursor.getInt(messageCursor.getColumnIndex("display_type")));
		msg.setCurrentUserID(messageCursor.getString(messageCursor.getColumnIndex("current_user_id")));
		// Any non-zero voice_is_read counts as read; the writers in this class only ever store 0
		// or 1.
		int isRead = messageCursor.getInt(messageCursor.getColumnIndex("voice_is_read"));
		if(isRead == 0){
			msg.setReadAudio(false);
		}else{
			msg.setReadAudio(true);
		}
		String localPath = messageCursor.getString(messageCursor.getColumnIndex("localpath"));
		// A null or empty stored path is not applied, so the message keeps whatever local path it
		// starts with.
		if(!TextUtils.isEmpty(localPath)){
			msg.setLocalPath(localPath);
		}
		
		msg.setAudioDuration(messageCursor.getLong(messageCursor.getColumnIndex("voice_time")));
		
		// The sender is built from the joined user_table columns of the same row, which is why
		// every query that feeds this method joins user_table.
		User user = new User();
		user.setUserId(messageCursor.getString(messageCursor.getColumnIndex("user_id")));
		user.setRealname(messageCursor.getString(messageCursor.getColumnIndex("user_realname")));
		user.setSmallAvatar(messageCursor.getString(messageCursor.getColumnIndex("user_avatar")));
		user.setUserType(messageCursor.getInt(messageCursor.getColumnIndex("user_type")));
		
		msg.setUser(user);
		
		return msg;
	}
	
	/** 私聊，将message表查询出来的cursor封装成一个Message类实体，并返回*/
	private static MessageList.Message transfer2PrivateMessage(Cursor messageCursor) {
		// Private-table counterpart of transfer2Message. It also reads session_id and does not
		// read daka_type. It needs the same joined user_table columns for the sender.
		MessageList.Message msg = new MessageList.Message();
		msg.setMessageId(messageCursor.getInt(messageCursor.getColumnIndex("messageId")));
		msg.setContent(messageCursor.getString(messageCursor.getColumnIndex("content")));
		msg.setCreate_time(messageCursor.getLong(messageCursor.getColumnIndex("create_time")));
		msg.setGroup_id(messageCursor.getString(messageCursor.getColumnIndex("messageId")));
		msg.setSession_id(messageCursor.getString(messageCursor.getColumnIndex("session_id")));
		msg.setAppMsgId(messageCursor.getString(messageCursor.getColumnIndex("app_msg_id")));
		msg.setShowCreateTime(Utility.formatTime(msg.getCreate_time()));
		msg.setMessageType(messageCursor.getInt(messageCursor.getColumnIndex("ispic")));
		msg.setIsOwn(messageCursor.getInt(messageCursor.getColumnIndex("isown")));
		msg.setSendState(messageCursor.getInt(messageCursor.getColumnIndex("status")));
		msg.setDisplayType(messageCursor.getInt(messageCursor.getColumnIndex("display_type")));
		msg.setCurrentUserID(messageCursor.getString(messageCursor.getColumnIndex("current_user_id")));
		int isRead = messageCursor.getInt(messageCursor.getColumnIndex("voice_is_read"));
		if(isRead == 0){
			msg.setReadAudio(false);
		}else{
			msg.setReadAudio(true);
		}
		String localPath = messageCursor.getString(messageCursor.getColumnIndex("localpath"));
		if(!TextUtils.isEmpty(localPath)){
			msg.setLocalPath(localPath);
		}
		
		msg.setAudioDuration(messageCursor.getLong(messageCursor.getColumnIndex("voice_time")));
		
		User user = new User();
		user.setUserId(messageCursor.getString(messageCursor.getColumnIndex("user_id")));
		user.setRealname(messageCursor.getString(messageCursor.getColumnIndex("user_realname")));
		user.setSmallAvatar(messageCursor.getString(messageCursor.getColumnIndex("user_avatar")));
		user.setUserType(messageCursor.getInt(messageCursor.getColumnIndex("user_type")));
		
		msg.setUser(user);
		
		return msg;
	}
	/** 将User,封装成一个ContentValues的类型*/
	private static ContentValues transferValues(User user) {
		// Column values for a user_table row. All four keys are always put, so an update
		// overwrites each column, null values included.
		ContentValues values = new ContentValues();
		values.put("user_realname", user.getRealname());
		values.put("user_type", user.getUserType());
		values.put("user_avatar", user.getSmallAvatar());
		values.put("user_id", user.getUserId());
		return values;
	}
	
	/** 将数据库的cursor真成一个User */
	private static User transfer2User(Cursor cursor) {
		// Rebuilds a User from a cursor row, taking the avatar from the user_small_avatar column
		// and the type as an int.
		User user = new User();
		user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
		user.setRealname(cursor.getString(cursor.getColumnIndex("user_realname")));
		user.setSmallAvatar(cursor.getString(cursor.getColumnIndex("user_small_avatar")));
		user.setUserType(cursor.getInt(cursor.getColumnIndex("user_type")));
		return user;
	}
	/** 将Message中的值封装成一个ContentValues的类型*/
	private static ContentValues transferValues(MessageList.Message msg) {
		// Builds a group-message row: group_id is written, session_id is not. A key that is absent
		// leaves its column unchanged on update and at its default on insert. That happens to
		// localpath when the path is empty and to user_id when the message has no user.
		ContentValues values = new ContentValues();
		values.put("messageId", msg.getMessageId());
		values.put("group_id", msg.getGroup_id());
		values.put("content", msg.getContent());
		values.put("create_time", msg.getCreate_time());
		values.put("status", msg.getSendState());
		values.put("isown", msg.getIsOwn());
		values.put("daka_type", msg.getDakaType());
		values.put("app_msg_id", msg.getAppMsgId());
		values.put("ispic", msg.getMessageType());
		values.put("current_user_id", msg.getCurrentUserID());
		// Stored as 1 or 0 so that transfer2Message's non-zero test reads the flag back correctly.
		if(msg.isReadAudio()){
			values.put("voice_is_read", 1);
		}else{
			values.put("voice_is_read", 0);
		}
		if(!TextUtils.isEmpty(msg.getLocalPath())){
			values.put("localpath", msg.getLocalPath());
		}
		values.put("display_type" , msg.getDisplayType());
		values.put("voice_time" , msg.getAudioDuration());
		if(msg.getUser() != null)
			values.put("user_id", msg.getUser().getUserId());
		return values;
	}
	
	/** 私聊，将Message中的值封装成一个ContentValues的类型*/
	private static ContentValues transferPrivateValues(MessageList.Message msg) {
		// Private-row counterpart of transferValues. It writes session_id instead of group_id, has
		// no daka_type, and puts localpath and user_id under the same conditions.
		ContentValues values = new ContentValues();
		values.put("messageId", msg.getMessageId());
		values.put("session_id", msg.getSession_id());
		values.put("content", msg.getContent());
		values.put("create_time", msg.getCreate_time());
		values.put("status", msg.getSendState());
		values.put("app_msg_id", msg.getAppMsgId());
		values.put("isown", msg.getIsOwn());
		values.put("ispic", msg.getMessageType());
		values.put("voice_is_read", (msg.isReadAudio()?1:0));
		values.put("current_user_id", msg.getCurrentUserID());
		if(!TextUtils.isEmpty(msg.getLocalPath())){
			values.put("localpath", msg.getLocalPath());
		}
		values.put("display_type" , msg.getDisplayType());
		values.put("voice_time" , msg.getAudioDuration());
		if(msg.getUser() != null)
			values.put("user_id", msg.getUser().getUserId());
		return values;
	}

	/**
	 * Deletes every cookie row directly, outside a transaction; deleCookies performs the same
	 * delete inside one. deleAllDatas calls this method.
	 */
	public synchronized static void delCookies(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("cookie", null, null);
	}
	
	/**
	 * Appends one cookie row per map entry inside a single transaction, so the entries commit
	 * together. Existing rows are kept, so a key saved twice ends up in two rows. getCookies then
	 * returns whichever value the cursor yields last for that key, since HashMap.put replaces
	 * earlier values. A null map throws as soon as entrySet is read.
	 */
	public synchronized static void addCookies(Context context, HashMap<String, String> cookies) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		Iterator<Map.Entry<String, String>> cookiesItt = cookies.entrySet().iterator();
		while(cookiesItt.hasNext()){
			Map.Entry<String, String> entry = cookiesItt.next();
			ContentValues values = new ContentValues();
			values.put("cookiekey", entry.getKey());
			values.put("cookievalue", entry.getValue());
			db.insert("cookie", null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/**
	 * Same append-only pattern as addCookies, for the domain table with urlkey and urlvalue
	 * columns. A repeated key adds another row rather than replacing the old one.
	 */
	public synchronized static void addDomains(Context context, HashMap<String, String> doamins) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		Iterator<Map.Entry<String, String>> cookiesItt = doamins.entrySet().iterator();
		while(cookiesItt.hasNext()){
			Map.Entry<String, String> entry = cookiesItt.next();
			ContentValues values = new ContentValues();
			values.put("urlkey", entry.getKey());
			values.put("urlvalue", entry.getValue());
			db.insert("domain", null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * Loads every cookie row into a new map. An empty table gives an empty map, never null, and
	 * duplicate keys collapse to the last row read.
	 */
	public synchronized static HashMap<String,String> getCookies(Context context) {
		HashMap<String,String> cookies = new HashMap<String,String>();
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query("cookie", new String[]{"cookiekey", "cookievalue"}, null, null, null, null, null);
		while(cursor.moveToNext()){
			cookies.put(cursor.getString(cursor.getColumnIndex("cookiekey")), cursor.getString(cursor.getColumnIndex("cookievalue")));
		}
		if(cursor != null)
			cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return cookies;
	}
	/**
	 * Removes all cookie rows inside a committed transaction.
	 */
	public synchronized static void deleCookies(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("cookie", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	
	/**
	 * Same shape as getCookies for the domain table, read without a transaction. No rows give an
	 * empty map, and a duplicated urlkey keeps the last value read.
	 */
	public synchronized static HashMap<String,String> getDomains(Context context ) {
		HashMap<String,String> cookies = new HashMap<String,String>();
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("domain", new String[]{"urlkey", "urlvalue"}, null, null, null, null, null);
		while(cursor.moveToNext()){
			cookies.put(cursor.getString(cursor.getColumnIndex("urlkey")), cursor.getString(cursor.getColumnIndex("urlvalue")));
		}
		if(cursor != null)
			cursor.close();
		db.close();
		return cookies;
	}
	/**
	 * Removes every domain row; deleAllDatas calls it when clearing local data.
	 */
	public synchronized static void deleDomains(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("domain", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Caches a page's content, image url, title and url as a new row, without a transaction. A row
	 * already saved for the same url is not replaced, so one url can be stored more than once.
	 * htmlData must be non-null.
	 */
	public synchronized static void setHtmlData(Context context, HtmlData htmlData) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("content", htmlData.getHtmlContent());
		values.put("imageurl", htmlData.getHtmlImageUrl());
		values.put("title", htmlData.getHtmlTitle());
		values.put("url", htmlData.getHtmlUrl());
		db.insert("htmldata", null, values);
		db.close();
	}

	/**
	 * Returns the row whose url equals url exactly, or null when there is none. When duplicates
	 * exist, only the first row the cursor yields is used. url must be non-null, since Android's
	 * query methods reject null selection arguments.
	 */
	public synchronized static HtmlData getHtmlData(Context context, String url) {
		HtmlData htmlData = null;
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("htmldata", null, "url=?", new String[]{url}, null, null, null);
		if(cursor.moveToFirst()){
			htmlData = new HtmlData();
			htmlData.setHtmlContent(cursor.getString(cursor.getColumnIndex("content")));
			htmlData.setHtmlImageUrl(cursor.getString(cursor.getColumnIndex("imageurl")));
			htmlData.setHtmlTitle(cursor.getString(cursor.getColumnIndex("title")));
			htmlData.setHtmlUrl(cursor.getString(cursor.getColumnIndex("url")));
		}
		if(cursor != null)
			cursor.close();
		db.close();
		return htmlData;
	}
	/**
	 * Removes every cached page row.
	 */
	public synchronized static void deleHtmlDatas(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("htmldata", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * Appends one measurement row with its weight_id and owner weight_userid, in its own
	 * transaction. A row that already has the same weight_id is not replaced.
	 */
	public synchronized static void setBodyData(Context context, BodyData bodyData){
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("weight_id", bodyData.getWeightId());
		values.put("bf", bodyData.getBf());
		values.put("bmi", bodyData.getBmi());
		values.put("bmr", bodyData.getBmr());
		values.put("bodyage", bodyData.getBodyage());
		values.put("bone", bodyData.getBone());
		values.put("infat", bodyData.getInfat());
		values.put("muscle", bodyData.getMuscle());
		values.put("ryfitindex", bodyData.getRyfitIndex());
		values.put("sfat", bodyData.getSfat());
		values.put("time", bodyData.getTime());
		values.put("water", bodyData.getWaterer());
		values.put("weight", bodyData.getWeight());
		values.put("weight_userid", bodyData.getUserId());
		db.insert("weight_table", null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/**
	 * Saves each entry through setBodyData, so each row commits on its own and a failure partway
	 * keeps the earlier rows. Every entry must be a BodyData or the cast throws
	 * ClassCastException, and a null list throws at once.
	 */
	public synchronized static void setBodyDatas(Context context, ListEntry bodyDatas){
		for (Entry bodyData : bodyDatas.getEntries()) {
			setBodyData(context, (BodyData) bodyData);
		}
	}
	
	/**
	 * Removes every measurement row, whoever it belongs to.
	 */
	public synchronized static void deleBodyDatas(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("weight_table",null , null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/**
	 * Returns the row the query yields last, or null when the table is empty. No ORDER BY is
	 * given, so which row comes last depends on the cursor's order, not on the time column.
	 * getNewBodyData sorts by time instead.
	 */
	public synchronized static BodyData getBodyData(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		BodyData bodyData = null;
		db.beginTransaction();
		Cursor cursor = db.query("weight_table", null, null, null, null, null, null);
		if(cursor.moveToLast()){
			bodyData = new BodyData();
			bodyData.setBf(cursor.getFloat(cursor.getColumnIndex("bf")));
			bodyData.setBmi(cursor.getString(cursor.getColumnIndex("bmi")));
			bodyData.setBmr(cursor.getString(cursor.getColumnIndex("bmr")));
			bodyData.setBodyage(cursor.getInt(cursor.getColumnIndex("bodyage")));
			bodyData.setBone(cursor.getString(cursor.getColumnIndex("bone")));
			bodyData.setInfat(cursor.getString(cursor.getColumnIndex("infat")));
			bodyData.setMuscle(cursor.getString(cursor.getColumnIndex("muscle")));
			bodyData.setRyfitIndex(cursor.getString(cursor.getColumnIndex("ryfitindex")));
			bodyData.setSfat(cursor.getString(cursor.getColumnIndex("sfat")));
			bodyData.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bodyData.setWaterer(cursor.getString(cursor.getColumnIndex("water")));
			bodyData.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			bodyData.setWeightId(cursor.getInt(cursor.getColumnIndex("weight_id")));
			bodyData.setUserId(cursor.getString(cursor.getColumnIndex("weight_userid")));
		}
		if(cursor != null)
			cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return bodyData;
	}
	/**
	 * Sorts by the time column in descending order and takes one row, so the result is the row
	 * with the greatest time value under SQLite's comparison for that column. An empty table gives
	 * null.
	 */
	public synchronized static BodyData getNewBodyData(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		BodyData bodyData = null;
		db.beginTransaction();
		Cursor cursor = db.query("weight_table", null, null, null, null, null, "time desc",
				String.valueOf(1));
		if(cursor.moveToFirst()){
			bodyData = new BodyData();
			bodyData.setBf(cursor.getFloat(cursor.getColumnIndex("bf")));
			bodyData.setBmi(cursor.getString(cursor.getColumnIndex("bmi")));
			bodyData.setBmr(cursor.getString(cursor.getColumnIndex("bmr")));
			bodyData.setBodyage(cursor.getInt(cursor.getColumnIndex("bodyage")));
			bodyData.setBone(cursor.getString(cursor.getColumnIndex("bone")));
			bodyData.setInfat(cursor.getString(cursor.getColumnIndex("infat")));
			bodyData.setMuscle(cursor.getString(cursor.getColumnIndex("muscle")));
			bodyData.setRyfitIndex(cursor.getString(cursor.getColumnIndex("ryfitindex")));
			bodyData.setSfat(cursor.getString(cursor.getColumnIndex("sfat")));
			bodyData.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bodyData.setWaterer(cursor.getString(cursor.getColumnIndex("water")));
			bodyData.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			bodyData.setWeightId(cursor.getInt(cursor.getColumnIndex("weight_id")));
			bodyData.setUserId(cursor.getString(cursor.getColumnIndex("weight_userid")));
		}
		if(cursor != null)
			cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return bodyData;
	}
	/**
	 * Deletes every row whose weight_id equals the given record's. bodyData must be non-null.
	 */
	public synchronized static void deleBodyData(final Context context, final BodyData bodyData) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("weight_table", "weight_id=?", new String[]{String.valueOf(bodyData.getWeightId())});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	
	/**
	 * Reads every measurement row, for all users, into a list in cursor order, with no
	 * transaction. An empty table gives an empty list. weight_id is not copied onto these objects,
	 * whereas getAllBodyDatasOfDay fills it in.
	 */
	public synchronized static ListEntry getBodyDatas(Context context) {
		ListEntry datas = new ListEntry();
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("weight_table", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			BodyData bodyData = new BodyData();
			bodyData.setBf(cursor.getFloat(cursor.getColumnIndex("bf")));
			bodyData.setBmi(cursor.getString(cursor.getColumnIndex("bmi")));
			bodyData.setBmr(cursor.getString(cursor.getColumnIndex("bmr")));
			bodyData.setBodyage(cursor.getInt(cursor.getColumnIndex("bodyage")));
			bodyData.setBone(cursor.getString(cursor.getColumnIndex("bone")));
			bodyData.setInfat(cursor.getString(cursor.getColumnIndex("infat")));
			bodyData.setMuscle(cursor.getString(cursor.getColumnIndex("muscle")));
			bodyData.setRyfitIndex(cursor.getString(cursor.getColumnIndex("ryfitindex")));
			bodyData.setSfat(cursor.getString(cursor.getColumnIndex("sfat")));
			bodyData.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bodyData.setWaterer(cursor.getString(cursor.getColumnIndex("water")));
			bodyData.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			bodyData.setUserId(cursor.getString(cursor.getColumnIndex("weight_userid")));
			datas.add(bodyData);
		}
		if(cursor != null)
			cursor.close();
		db.close();
		return datas;
	}
	
	/**
	 * Skips the write when the profile is null or has no age, height or sex, then appends a new
	 * row. Earlier rows stay in the table, and getSaidUser reads the one the cursor yields last.
	 */
	public synchronized static void setSaidUser(Context context, WeightUser weightUser){
		if(weightUser==null || TextUtils.isEmpty(weightUser.getAge()) || TextUtils.isEmpty(weightUser.getHeight()) || TextUtils.isEmpty(weightUser.getSex())){
			return;
		}
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("age", weightUser.getAge());
		values.put("sex", weightUser.getSex());
		values.put("said_index", weightUser.getIndex());
		values.put("height", weightUser.getHeight());
		values.put("account", weightUser.getAccount());
		values.put("weight", weightUser.getWeight());
		values.put("target_weight", weightUser.getTargetWeight());
		values.put("numerical_oder", weightUser.getNumericalOder());
		
		db.insert("said_user_table", null, values);
		db.close();
	}

	/**
	 * Returns the row the query yields last, or null when the table is empty. Every field, weight
	 * and target weight included, comes back as a string.
	 */
	public synchronized static WeightUser getSaidUser(Context context) {
		WeightUser weightUser = null;
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("said_user_table", null, null, null, null, null, null);
		if(cursor.moveToLast()){
			weightUser = new WeightUser();
			weightUser.setAge(cursor.getString(cursor.getColumnIndex("age")));
			weightUser.setAccount(cursor.getString(cursor.getColumnIndex("account")));
			weightUser.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
			weightUser.setTargetWeight(cursor.getString(cursor.getColumnIndex("target_weight")));
			weightUser.setHeight(cursor.getString(cursor.getColumnIndex("height")));
			weightUser.setIndex(cursor.getString(cursor.getColumnIndex("said_index")));
			weightUser.setNumericalOder(cursor.getString(cursor.getColumnIndex("numerical_oder")));
			weightUser.setSex(cursor.getString(cursor.getColumnIndex("sex")));
		}
		if(cursor != null)
			cursor.close();
		db.close();
		return weightUser;
	}
	/**
	 * Removes every profile row; deleAllDatas calls it.
	 */
	public synchronized static void deleSaidUser(Context context) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("said_user_table", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		if(db != null)
			db.close();
	}
	/**
	 * Selects rows whose time text contains day anywhere, because day is wrapped in % on both
	 * sides. A % or _ inside day also acts as a LIKE wildcard, and rows with a null time never
	 * match. Unlike getBodyDatas, weight_id is filled in, so the results can be passed to
	 * deleBodyData.
	 */
	public synchronized static  List<BodyData> getAllBodyDatasOfDay(Context context, String day) {
		List<BodyData> datas = new ArrayList<BodyData>();
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();
		String sql = "select * from weight_table where time like ?";
		Cursor cursor = db.rawQuery(sql, new String[]{"%" + day + "%"});
		while (cursor.moveToNext()) {
			BodyData bodyData = new BodyData();
			bodyData.setWeightId(cursor.getInt(cursor.getColumnIndex("weight_id")));
			bodyData.setBf(cursor.getFloat(cursor.getColumnIndex("bf")));
			bodyData.setBmi(cursor.getString(cursor.getColumnIndex("bmi")));
			bodyData.setBmr(cursor.getString(cursor.getColumnIndex("bmr")));
			bodyData.setBodyage(cursor.getInt(cursor.getColumnIndex("bodyage")));
			bodyData.setBone(cursor.getString(cursor.getColumnIndex("bone")));
			bodyData.setInfat(cursor.getString(cursor.getColumnIndex("infat")));
			bodyData.setMuscle(cursor.getString(cursor.getColumnIndex("muscle")));
			bodyData.setRyfitIndex(cursor.getString(cursor.getColumnIndex("ryfitindex")));
			bodyData.setSfat(cursor.getString(cursor.getColumnIndex("sfat")));
			bodyData.setTime(cursor.getString(cursor.getColumnIndex("time")));
			bodyData.setWaterer(cursor.getString(cursor.getColumnIndex("water")));
			bodyData.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			bodyData.setUserId(cursor.getString(cursor.getColumnIndex("weight_userid")));
			datas.add(bodyData);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		if(cursor != null)
			cursor.close();
		if(db != null)
			db.close();
		return datas;
	}
	
	/**
	 * Returns the signed-in user's notices whose is_read is 1. In this class addNotice stores new
	 * notices with 1 and updateNotices sets it to 0, so 1 marks an unread notice. The user id is
	 * read from PsPushUserData at call time, and an empty match gives an empty list.
	 */
	public synchronized static ListEntry getUnReadNotices(Context context){
		ListEntry datas = new ListEntry();
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query("notice", null, "is_read=? and current_userid=?", new String[] { "1", PsPushUserData.getUserId(context) }, null, null, null);
		while (cursor.moveToNext()) {
			NoticeData noticeData = new NoticeData();
			noticeData.setNoticeId(cursor.getInt(cursor.getColumnIndex("id")));
			noticeData.setType(cursor.getInt(cursor.getColumnIndex("type")));
			noticeData.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
			noticeData.setRealName(cursor.getString(cursor.getColumnIndex("realname")));
			noticeData.setTargetId(cursor.getInt(cursor.getColumnIndex("target_id")));
			noticeData.setTargetPic(cursor.getString(cursor.getColumnIndex("target_pic")));
			noticeData.setDay(cursor.getString(cursor.getColumnIndex("day")));
			datas.add(noticeData);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		if (cursor != null)
			cursor.close();
		if (db != null)
			db.close();
		return datas;
	}
	
	/**
	 * Rewrites the notice row matching data's id and the current user with data's fields and
	 * is_read 0, which takes it out of getUnReadNotices. No row is inserted when none matches.
	 */
	public synchronized static void updateNotices(Context context, NoticeData data){
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();

		ContentValues values = new ContentValues();
		values.put("id", data.getNoticeId());
		values.put("type", data.getType());
		values.put("userid", data.getUserid());
		values.put("target_id", data.getTargetId());
		values.put("target_pic", data.getTargetPic());
		values.put("realname", data.getRealName());
		values.put("current_userid", PsPushUserData.getUserId(context));
		values.put("day", data.getDay());
		values.put("is_read", 0);
		
		// The current user id is read again for the where clause. A notice with the same id stored
		// for another user is therefore left unchanged.
		db.update("notice", values, "id=? and current_userid=?", new String[] {  String.valueOf(data.getNoticeId()), PsPushUserData.getUserId(context) });
		
		db.setTransactionSuccessful();
		db.endTransaction();
		if (db != null) db.close();
	}
	
	/**
	 * Deletes by notice id alone, so a row with that id is removed whatever its current_userid.
	 */
	public synchronized static void deleteNotice(Context context, NoticeData data){
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();
		db.delete("notice", "id=?",  new String[] { String.valueOf(data.getNoticeId()) });
		db.setTransactionSuccessful();
		db.endTransaction();
		if (db != null) db.close();
	}
	
	/**
	 * A null or empty list returns at once. Entries that are not NoticeData are skipped, and each
	 * notice is stored by addNotice in its own transaction.
	 */
	public synchronized static void addNotices(Context context, ListEntry notices){
		if(notices == null || notices.getEntries().size() == 0)
			return;
		for (Entry entry :notices.getEntries()) {
			if(entry instanceof NoticeData){
				addNotice(context, (NoticeData)entry);
			}
		}
	}
	public synchronized static void deleteAllNotices(Context context){
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		db.delete("notice", null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		if (db != null)
			db.close();
	}

	/**
	 * Not synchronized itself; its only caller in this class, addNotices, already holds the class
	 * lock. It writes a new row tagged with the current user and is_read 1. No id is put, so the
	 * id column gets whatever the table assigns.
	 */
	private static void addNotice(Context context, NoticeData data) {
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();

		ContentValues values = new ContentValues();
		values.put("type", data.getType());
		values.put("userid", data.getUserid());
		values.put("target_id", data.getTargetId());
		values.put("target_pic", data.getTargetPic());
		values.put("realname", data.getRealName());
		values.put("current_userid", PsPushUserData.getUserId(context));
		values.put("day", data.getDay());
		values.put("is_read", 1);
		
		db.insert("notice", null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		if (db != null) db.close();
	}

	/**
	 * Returns true as soon as weight_table has at least one row, for any user, and false when the
	 * table is empty or the handle is not open.
	 */
	public static synchronized boolean checkHasBodyData(Context context){
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query("weight_table", null, null, null, null, null, null);
			if(cursor.moveToNext())
				return true;
			if(cursor != null)
				cursor.close();
			db.close();
		}
		return false;
	}
	
	/**
	 * 更新数据
	 * @param context
	 * @param msg
	 * @param type 0:私聊； 1：群聊
	 */
	public static synchronized void updateMessageByAppMsgId(Context context,MessageList.Message msg,final int type){
		// Overwrites the rows carrying msg's app_msg_id in the table chosen by type, only when at
		// least one such row exists; the match uses app_msg_id alone. msg.getAppMsgId() must be
		// non-null, because Android's query methods reject null selection arguments. A type other
		// than 0 or 1 writes nothing, yet the empty transaction is still committed.
		if(msg!=null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			switch(type){
			case MESSAGE_TYPE_PRIVATE:
				Cursor msgCursor = db.query("private_dialog_table", null, "app_msg_id=? ", new String[]{msg.getAppMsgId() }, null, null, null,null);
				if(msgCursor.getCount()>0){
					db.update("private_dialog_table", transferPrivateValues(msg), "app_msg_id=?", new String[]{msg.getAppMsgId()});
				}
				break;
			case MESSAGE_TYPE_GROUP:
				Cursor groupCursor = db.query("message", null, "app_msg_id=? ", new String[]{msg.getAppMsgId() }, null, null, null,null);
				if(groupCursor.getCount()>0){
					db.update("message", transferValues(msg), "app_msg_id=?", new String[]{msg.getAppMsgId()});
				}
				break;	
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Upserts a user by user_id with id, avatar and name. user_type is not written, so an update
	 * keeps the stored type and an insert leaves it at the column default.
	 */
	public synchronized static void addUser2DB(Context context, User user){
		if(user != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("user_table", null, "user_id=?", new String[]{String.valueOf(user.getUserId())}, null, null, null);
			
			ContentValues values = new ContentValues();
			values.put("user_id", user.getUserId());
			values.put("user_avatar", user.getSmallAvatar());
			values.put("user_realname", user.getRealname());
			if(cursor.getCount() <=0){
				db.insert("user_table", null, values);
			}else{
				db.update("user_table", values, "user_id=?", new String[]{user.getUserId()});
			}
			
			if(cursor != null)
				cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 添加聊天室到数据库
	 * @param context
	 * @param classData
	 */
	public synchronized static void addChatRoom2DB(Context context, ClassData classData, String currentUserId){
		// Makes sure the current user's chat list has a row for the group, carrying the group id,
		// name and user. Nothing happens when classData is null.
		if(classData != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("message_list_table", null, "group_id=? and current_user_id=?", new String[]{String.valueOf(classData.getGroup_id()),currentUserId}, null, null, null);
			
			ContentValues values = new ContentValues();
			values.put("group_id", classData.getGroup_id());
			values.put("group_name", classData.getGroup_name());
			values.put("current_user_id", currentUserId);
			if(cursor.getCount() <=0){
				db.insert("message_list_table", null, values);
			}else{
				db.update("message_list_table", values, "group_id=?", new String[]{String.valueOf(classData.getGroup_id())});
			}
			
			if(cursor != null)
				cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 更新聊天室
	 * @param context
	 * @param chatRoomMessage
	 * @param type 0:私聊 1：群聊
	 */
	public synchronized static void updateChatRoom(Context context, MessageGroupData chatRoomMessage, int type, String currentUserId){
		// Updates an existing chat-list row and never inserts, so with no matching row nothing
		// changes. Name, last message and draft are put only when present, so a null keeps the
		// stored value. The count, time, at-me and failure flags are always overwritten.
		if(chatRoomMessage != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			
			ContentValues values = new ContentValues();
			values.put("group_message_num", chatRoomMessage.getNewsNum());
			if(chatRoomMessage.getGroupName() != null)
				values.put("group_name", chatRoomMessage.getGroupName());
			values.put("group_time", chatRoomMessage.getUpdateTime());
			if(chatRoomMessage.getLastMessage() != null)
				values.put("group_last_message", chatRoomMessage.getLastMessage().getContent());
			values.put("group_is_atme", chatRoomMessage.getIsAtMe());
			values.put("group_is_fail", chatRoomMessage.getIsFail());
			if(chatRoomMessage.getDraft() != null)
				values.put("group_draft", chatRoomMessage.getDraft());
			values.put("current_user_id", currentUserId);
			// Type 0 matches the row by session_id and type 1 by group_id, both together with the
			// current user. Any other type skips the update and commits an empty transaction.
			switch (type) {
			case 0:
				values.put("session_id", chatRoomMessage.getSession_id());
				db.update("message_list_table", values, "session_id=? and current_user_id=?", new String[]{String.valueOf(chatRoomMessage.getSession_id()),currentUserId});	
				break;
			case 1:
				values.put("group_id", chatRoomMessage.getGroupId());
				db.update("message_list_table", values, "group_id=? and current_user_id=?", new String[]{String.valueOf(chatRoomMessage.getGroupId()),currentUserId});	
				break;

			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 添加私聊到聊天室
	 * @param context
	 * @param sessionID
	 */
	public synchronized static void addSingalChat2DB(Context context, String sessionID, User receiveUser, String currentUserId){
		// Creates or refreshes the private-chat list row for a session. group_id is set to "0",
		// which getListOfChatRoomAndSingle reads as a private session. group_user_id records the
		// other participant so getSessioNID can find the session later, and group_time is the
		// current time in milliseconds. If sessionID or receiveUser is null, nothing is written.
		if(sessionID != null && receiveUser !=null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("message_list_table", null, "session_id=? and current_user_id=?", new String[]{sessionID,currentUserId}, null, null, null);
			
			ContentValues values = new ContentValues();
			values.put("session_id", sessionID);
			values.put("group_id", String.valueOf(0));
			values.put("group_name", receiveUser.getRealname());
			values.put("group_time", System.currentTimeMillis());
			values.put("group_user_id", receiveUser.getUserId());
			values.put("current_user_id", currentUserId);
			if(cursor.getCount() <=0){
				db.insert("message_list_table", null, values);
			}else{
				db.update("message_list_table", values, "session_id=?", new String[]{sessionID});
			}
			
			if(cursor != null)
				cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 删除时按当前用户和 app_msg_id 匹配。
	 */
	public synchronized static void deleteMessage(Context context,MessageList.Message message){
		// Removes the stored copy that matches the message's current user and app_msg_id, from the
		// private or group table according to isPrivate. Both ids must be non-null, since they are
		// bound as selection arguments.
		if(message != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			if (message.isPrivate()) {
				db.delete("private_dialog_table", "current_user_id =? and app_msg_id =?", new String[]{message.getCurrentUserID(),message.getAppMsgId()});
			}else{
				db.delete("message", "current_user_id =? and app_msg_id =?", new String[]{message.getCurrentUserID(),message.getAppMsgId()});
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * 是否存在此私聊
	 * @param context
	 * @param sessionID
	 * @return
	 */
	public synchronized static boolean ifExitSingalChat(Context context, String sessionID, String currentUserId){
		// True when the chat list has a row for this session and user. A null sessionID returns
		// false without opening the database.
		boolean isExit = false;
		if(sessionID != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("message_list_table", null, "session_id=? and current_user_id=?", new String[]{sessionID,currentUserId}, null, null, null);
			if (cursor.moveToFirst()) {
				isExit = true;
			}
			if(cursor != null)
				cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		return isExit;
	}
	
	/**
	 * 获取会话ID
	 * @param context
	 * @param receiveUser
	 * @return
	 */
	public synchronized static String getSessioNID(Context context, User receiveUser, String currentUserId){
		// Looks up the chat-list row whose group_user_id is the receiver's id for the current user
		// and returns its session_id. In this class only addSingalChat2DB writes group_user_id, so
		// only private rows can match. Returns null when receiveUser is null or no row matches.
		String sessionID = null;
		if(receiveUser != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query("message_list_table", null, "group_user_id=? and current_user_id=?", new String[]{receiveUser.getUserId(),currentUserId}, null, null, null);
			if (cursor.moveToFirst()) {
				sessionID = cursor.getString(cursor.getColumnIndex("session_id"));
			}
			if(cursor != null)
				cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		return sessionID;
	}

	public synchronized static ListEntry getListOfChatRoomAndSingle(Context context,String currentUserId){
		ListEntry datas = new ListEntry();
		DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();
		
		//查询与聊天室列表相关用户信息的sql语句
		String queryUser = "select * from user_table INNER JOIN user_group_table ON user_group_table.user_id=user_table.user_id where user_group_table.group_id=?";
		// Rooms and sessions come back ordered by group_time, latest first, and only the current
		// user's rows are read.
		Cursor chatRoomCursor = db.query("message_list_table", null, "current_user_id=?", new String[]{currentUserId}, null, null, "group_time desc");
		Cursor userCursor = null;
		// 发送者信息在没有消息的聊天室中沿用上一次的值
		String lastMessageUserId = null;
		String lastMessageUserRealName= null;
		while(chatRoomCursor.moveToNext()){
			MessageGroupData classData = new MessageGroupData();
			classData.setSession_id(chatRoomCursor.getString(chatRoomCursor.getColumnIndex("session_id")));
			String groupID = chatRoomCursor.getString(chatRoomCursor.getColumnIndex("group_id"));
			long lastMessageTime = 0;
			String lastMessageContent = null;
			int lastMessageType = 0;
			// The stored group_id decides the kind of entry: "0", written by addSingalChat2DB,
			// means a private session, and any other number means a group. Integer.parseInt throws
			// NumberFormatException when group_id is null or not numeric, so every list row needs
			// a numeric group_id.
			if(Integer.parseInt(groupID) != 0){
				classData.setGroupId(groupID);
				// Group avatars are collected one per member linked to the group in
				// user_group_table, in cursor order.
				userCursor = db.rawQuery(queryUser, new String[]{groupID});
				List<String> avatars = new ArrayList<String>();
				while(userCursor.moveToNext()){
					avatars.add(userCursor.getString(userCursor.getColumnIndex("user_avatar")));
				}
				classData.setAvatars(avatars);
				
				//查询最后一条信息
				String sql = "select * from user_table INNER JOIN message ON message.user_id=user_table.user_id where message.group_id=? order by message.create_time desc limit ?";
				// The newest message of the group is found through create_time with a bound limit
				// of 1. This query filters only by group_id, not by current user.
				Cursor messageCursor = db.rawQuery(sql, new String[]{groupID, String.valueOf(1)});
				if(messageCursor.moveToFirst()){
					lastMessageTime = messageCursor.getLong(messageCursor.getColumnIndex("create_time"));
					lastMessageContent = messageCursor.getString(messageCursor.getColumnIndex("content"));
					lastMessageUserId = messageCursor.getString(messageCursor.getColumnIndex("user_id"));
					lastMessageUserRealName = messageCursor.getString(messageCursor.getColumnIndex("user_realname"));
					lastMessageType = messageCursor.getInt(messageCursor.getColumnIndex("ispic"));
				}
				
			}else{
				// A private entry gets at most one avatar: that of the group_user_id participant,
				// and only if that user has a user_table row.
				classData.setGroupId(String.valueOf(0));
				String sessionId = chatRoomCursor.getString(chatRoomCursor.getColumnIndex("session_id"));
				classData.setSession_id(sessionId);
				String userId = chatRoomCursor.getString(chatRoomCursor.getColumnIndex("group_user_id"));
				Cursor avatarCursor = db.query("user_table", null, "user_id=?", new String[]{userId}, null, null, null);
				List<String> avatars = new ArrayList<String>();
				if(avatarCursor.moveToFirst()){
					avatars.add(avatarCursor.getString(avatarCursor.getColumnIndex("user_avatar")));
				}
				classData.setAvatars(avatars);
				
				//查询私聊表最后一条信息
				String sql = "select * from user_table INNER JOIN private_dialog_table ON private_dialog_table.user_id=user_table.user_id where private_dialog_table.session_id=? order by private_dialog_table.create_time desc limit ?";
				// The newest message of the session is read from private_dialog_table by
				// session_id; it supplies the time, content, sender and type for this entry.
				Cursor messageCursor = db.rawQuery(sql, new String[]{sessionId, String.valueOf(1)});
				if(messageCursor.moveToFirst()){
					lastMessageTime = messageCursor.getLong(messageCursor.getColumnIndex("create_time"));
					lastMessageContent = messageCursor.getString(messageCursor.getColumnIndex("content"));
					lastMessageUserId = messageCursor.getString(messageCursor.getColumnIndex("user_id"));
					lastMessageUserRealName = messageCursor.getString(messageCursor.getColumnIndex("user_realname"));
					lastMessageType = messageCursor.getInt(messageCursor.getColumnIndex("ispic"));
				}
			}
			classData.setGroupName(chatRoomCursor.getString(chatRoomCursor.getColumnIndex("group_name")));
			// When the room or session has no stored message, the time stays 0, the content null
			// and the type 0.
			classData.setUpdateTime(lastMessageTime);
			classData.setNewsNum(chatRoomCursor.getInt(chatRoomCursor.getColumnIndex("group_message_num")));
			classData.setIsFail(chatRoomCursor.getInt(chatRoomCursor.getColumnIndex("group_is_fail")));
			classData.setIsAtMe(chatRoomCursor.getInt(chatRoomCursor.getColumnIndex("group_is_atme")));
			classData.setDraft(chatRoomCursor.getString(chatRoomCursor.getColumnIndex("group_draft")));
			classData.setReceiverUserId(chatRoomCursor.getString(chatRoomCursor.getColumnIndex("group_user_id")));
			
			// The last message is a summary object with only content, time, type and a sender id
			// and name set; it is not a full stored message.
			MessageList.Message lastMessage= new MessageList.Message();
			lastMessage.setContent(lastMessageContent);
			lastMessage.setCreate_time(lastMessageTime);
			lastMessage.setMessageType(lastMessageType);
			User user = new User();
			user.setUserId(lastMessageUserId);
			user.setRealname(lastMessageUserRealName);
			lastMessage.setUser(user);
			classData.setLastMessage(lastMessage);
			datas.add(classData);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		if (chatRoomCursor != null)
			chatRoomCursor.close();
		if (userCursor != null) {
			userCursor.close();
		}
		db.close();
		return datas;
	}
	
	/**
	 * 将班级数据及其成员写入聊天室列表
	 * @param context
	 * @param classDatas
	 * @param currentUserId
	 */
	public synchronized static void addClassData2DB(Context context,ListEntry classDatas,String currentUserId){
		// Writes a batch of classes in one transaction. For each class it inserts or updates the
		// chat-list row keyed by group and current user, then copies the newest stored message's
		// content and time into that row. It also adds each member to user_table if missing and
		// links the member to the group in user_group_table if that pair is missing. Entries must
		// be ClassData and their users must be User, or the casts throw.
		if(classDatas != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			for (Entry entry : classDatas.getEntries()) {
				ClassData classData = (ClassData) entry;
				String groupID = classData.getGroup_id();
				Cursor cursor = db.query("message_list_table", null, "group_id=? and current_user_id=?", new String[]{groupID,currentUserId}, null, null, null);
				
				ContentValues values = new ContentValues();
				values.put("group_name", classData.getGroup_name());
				values.put("group_id", classData.getGroup_id());
				values.put("current_user_id", currentUserId);
				
				Cursor mesCursor = db.query("message", null, null, null, null, null, "create_time desc",
						String.valueOf(1));
				if(mesCursor.moveToFirst()){
					values.put("group_last_message", mesCursor.getString(mesCursor.getColumnIndex("content")));
					// create_time is stored in seconds and group_time in milliseconds, hence the
					// factor of 1000. For example, a create_time of 1500 becomes a group_time of
					// 1500000.
					values.put("group_time", mesCursor.getLong(mesCursor.getColumnIndex("create_time")) * 1000L);
				}
				if(cursor.getCount() <=0){
					db.insert("message_list_table", null, values);
				}else{
					db.update("message_list_table", values, "group_id=? and current_user_id=?", new String[]{groupID,currentUserId});
				}
				
				ListEntry users = classData.getUsers();
				for (Entry userEntry : users.getEntries()) {
					User user = (User) userEntry;
					// Only missing members are inserted. An existing user_table row keeps its
					// stored name and avatar, unlike in addUser2DB, which overwrites them.
					cursor = db.query("user_table", null, "user_id=?", new String[] { String.valueOf(user.getUserId()) }, null, null, null);
					ContentValues userValues = new ContentValues();
					userValues.put("user_id", user.getUserId());
					userValues.put("user_avatar", user.getSmallAvatar());
					userValues.put("user_realname", user.getRealname());
					String userID = user.getUserId();
					
					//如果用户不存在则将用户添加进入数据库
					if (cursor.getCount() <= 0) {
						db.insert("user_table", null, userValues);
					}

					//查询中间表中是否已有此群组与用户的记录
					cursor = db.query("user_group_table", null, "group_id=? and user_id=?", new String[] { groupID, userID }, null, null, null);
					ContentValues centerValues = new ContentValues();
					centerValues.put("group_id", groupID);
					centerValues.put("user_id", userID);
					//如果中间表中无此记录，则添加进表中
					if (cursor.getCount() <= 0) {
						db.insert("user_group_table", null, centerValues);
					}
				}
				if(cursor != null)
					cursor.close();
				if(mesCursor != null)
					mesCursor.close();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Returns the members linked to the group in user_group_table, with id, avatar and name. A
	 * null groupId returns null rather than an empty list, and a group with no links returns an
	 * empty list.
	 */
	public synchronized static ListEntry getUsersByGroupId(Context context, String groupId) {
		ListEntry listEntry = null;
		if(groupId != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			String sql = "select * from user_table INNER JOIN user_group_table ON user_group_table.user_id=user_table.user_id where user_group_table.group_id=?";
			Cursor cursor = db.rawQuery(sql, new String[]{groupId});
			listEntry = new ListEntry();
			while (cursor.moveToNext()) {
				User user = new User();
				user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				user.setSmallAvatar(cursor.getString(cursor.getColumnIndex("user_avatar")));
				user.setRealname(cursor.getString(cursor.getColumnIndex("user_realname")));
				listEntry.add(user);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			if(cursor != null)
				cursor.close();
			db.close();
		}
		return listEntry;
	}
	
	/**
	 * Applies a membership change to the class's group for each listed user. Type 0 removes the
	 * link row. Type 1 adds the user to user_table if missing and inserts a link row. Any other
	 * type changes nothing but still commits. A null users list throws.
	 */
	public synchronized static void updataClassDB(Context context,ClassData classData){
		if(classData != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			
			db.beginTransaction();
			ListEntry users = classData.getUsers();
			String groupId = classData.getGroup_id();
			Cursor cursor = null;
			for (Entry userEntry : users.getEntries()) {
				User user = (User) userEntry;
				// 0：移出群组；1：加入群组
				if(classData.getType() == 0){
					db.delete("user_group_table", "user_id =? and group_id =?", new String[]{user.getUserId(),groupId});
				}else if(classData.getType() == 1){
					ContentValues values = new ContentValues();
					values.put("user_id", user.getUserId());
					values.put("user_realname", user.getRealname());
					values.put("user_avatar", user.getSmallAvatar());
					cursor = db.query("user_table", null, "user_id=?", new String[] {user.getUserId() }, null, null, null);
					if (cursor.getCount() <= 0) {
						db.insert("user_table", null, values);
					}
					
					ContentValues centerValues = new ContentValues();
					centerValues.put("group_id", groupId);
					centerValues.put("user_id", user.getUserId());
					db.insert("user_group_table", null, centerValues);
				  
				}
			}
			
			db.setTransactionSuccessful();
			db.endTransaction();
			if(cursor != null)
				cursor.close();
			db.close();
		}
	}
	
	/**
	 * 从群聊或私聊聊天室中删除
	 * @param context
	 * @param type 0:私聊 1：群聊
	 * @param roomID
	 */
	public synchronized static void deleteClass(final Context context,final int type, final String roomID, String currentUserId){
		// For a private chat (type 0), removes the chat-list row and every private message of that
		// session for the current user. For a group (type 1), removes the user's chat-list row and
		// group messages. The user_group_table delete is filtered by group_id only, so every
		// member link of that group goes. A null roomID does nothing, and any other type commits
		// an empty transaction.
		if(roomID != null){
			DataBaseHelper helper = DataBaseHelper.getInstanse(context, "reyuxian_db");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			switch (type) {
			case MESSAGE_TYPE_PRIVATE:
				db.delete("message_list_table", "session_id =? and current_user_id=?", new String[]{roomID,currentUserId});
				db.delete("private_dialog_table", "session_id =? and current_user_id=?", new String[]{roomID,currentUserId});
				break;
				
			case MESSAGE_TYPE_GROUP:
				db.delete("message_list_table", "group_id =? and current_user_id=?", new String[]{roomID,currentUserId});
				db.delete("user_group_table", "group_id =?", new String[]{roomID});
				db.delete("message", "group_id =? and current_user_id=?", new String[]{roomID,currentUserId});
				break;
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		
	}
	
	/**
	 * Clears cookies, domains, body measurements, cached pages and profile rows, each through its
	 * own method and transaction. Messages, chat lists, users and notices are kept. The nested
	 * synchronized calls re-enter the class lock.
	 */
	public synchronized static void deleAllDatas(Context context) {
		delCookies(context);
		deleDomains(context);
		deleBodyDatas(context);
		deleHtmlDatas(context);
		deleSaidUser(context);
	}
	
	
}
