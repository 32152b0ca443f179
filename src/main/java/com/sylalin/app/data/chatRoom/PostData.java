/*
 * Describes the origin of a post: its type, id, content, real name and user id, each held as a
 * plain field with its own accessor pair.
 */
package com.sylalin.app.data.chatRoom;

import com.sylalin.app.data.Entry;

/**
 * 帖子
 */
public class PostData extends Entry{

	/**
	 * These two values share the int type of originType; as an int field starts at 0, a fresh
	 * PostData's originType equals TYPE_TEXT until setOriginType changes it.
	 */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_PIC = 1;

	private int originType;
	private String originId;
	private String originContent;
	private String origin_realname;
	private String originUserid;

	public String getOriginUserid() {
		return originUserid;
	}

	public void setOriginUserid(String originUserid) {
		this.originUserid = originUserid;
	}

	public String getOrigin_realname() {
		return origin_realname;
	}

	public void setOrigin_realname(String origin_realname) {
		this.origin_realname = origin_realname;
	}

	public String getOriginContent() {
		return originContent;
	}

	public void setOriginContent(String originContent) {
		this.originContent = originContent;
	}

	public String getOriginId() {
		return originId;
	}

	public void setOriginId(String originId) {
		this.originId = originId;
	}

	public int getOriginType() {
		return originType;
	}

	public void setOriginType(int originType) {
		this.originType = originType;
	}
}
