/*
 * Keeps messages in one in-memory ListEntry. addBefore puts a page in front of the existing
 * entries without changing the page's order, and addAfter appends a page at the end.
 * getLastMessage returns the last entry, or a new message with id 0 when the list is empty.
 */
package com.sylalin.app.dao;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.chatRoom.MessageList;

public class TestMsgListDB {
	private ListEntry list;
	public TestMsgListDB(){
		list = new ListEntry();
	}
	
	/**
	 * The entries of the incoming page are inserted at index 0 from last to first.
	 */
	public void addBefore(MessageList entry){
		// For example, page entries A, B, C are inserted at 0 in the order C, B, A, which leaves
		// A, B, C ahead of the existing entries.
		for(int i = entry.getMsgList().getEntries().size() - 1; i >= 0; i--){
			list.inSet(0, entry.getMsgList().getEntries().get(i));
		}
	}
	
	public void addAfter(MessageList entry){
		for(Entry mes : entry.getMsgList().getEntries()){
			list.add(mes);
		}
	}
	
	public ListEntry getDB(){
		return list;
	}
	
	public MessageList.Message getLastMessage(){
		MessageList.Message mes;
		if(canRead()){
			// Casts the last entry to MessageList.Message; canRead has already confirmed that the
			// list is not empty.
			mes = (MessageList.Message)list.getEntries().get(list.getEntries().size() - 1);
		}else{
			mes = new MessageList.Message();
			mes.setMessageId(0);
		}
		return mes;
	}
	
	public Boolean canRead(){
		if(list.getEntries().size()>0){
			return true;
		}else{
			return false;
		}
	}
}
