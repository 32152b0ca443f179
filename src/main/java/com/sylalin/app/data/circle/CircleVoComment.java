/*
 * Pairs a total comment count with a ListEntry of comments; the count is stored separately and is
 * not derived from the list's size.
 */
package com.sylalin.app.data.circle;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

public class CircleVoComment extends Entry {

	// 评论总数
	private int allCommentNum;
	private ListEntry commentListEntry;

	public int getAllCommentNum() {
		return allCommentNum;
	}

	public void setAllCommentNum(int allCommentNum) {
		this.allCommentNum = allCommentNum;
	}

	public ListEntry getCommentListEntry() {
		return commentListEntry;
	}

	public void setCommentListEntry(ListEntry commentListEntry) {
		this.commentListEntry = commentListEntry;
	}

}
