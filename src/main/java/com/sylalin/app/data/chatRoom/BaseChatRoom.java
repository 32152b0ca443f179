/*
 * Holds a chat circle's id, name, member count and a message-status code, which callers set to one
 * of the four MSGSTATUS constants. equals matches two rooms by member count and name only.
 */
package com.sylalin.app.data.chatRoom;

import com.sylalin.app.data.Entry;

/**
 * 圈子
 */
public class BaseChatRoom extends Entry {
	private static final long serialVersionUID = -6122754789217904865L;
	
	/** 有新消息 */
	public static final int MSGSTATUS_HAVE_NEW_MSG = 2;
	
	/** 无新消息 */
	public static final int MSGSTATUS_HAVE_NO_MSG = 4;
	
	/** 无圈子 */
	public static final int MSGSTATUS_HAVE_NO_CHATROOM = 6;
	
	/** 不在圈子内 */
	public static final int MSGSTATUS_HAVE_NO_IN_CHATROOM = 7;
	
	/** 圈子ID */
	private String roomId;
	
	/** 圈子消息状态 */
	private int messageStatus;
	
	/** 圈子名称 */
	private String roomName;

	/** 群组人数 */
	private int memberNum;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}
	
	/**
	 * This takes a BaseChatRoom rather than Object, so it is an overload, not an override: it runs
	 * only when the argument's static type is BaseChatRoom. roomId and messageStatus are ignored,
	 * so two rooms with the same name and member count compare true.
	 */
	public Boolean equals(BaseChatRoom baseChatRoom) {
		if(this.memberNum == baseChatRoom.getMemberNum() &&
				this.roomName.equals(baseChatRoom.getRoomName())) {
			return true;
		} else {
			return false;
		}
	}
}
