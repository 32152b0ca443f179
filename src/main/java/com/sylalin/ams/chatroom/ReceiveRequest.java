/*
 * Describes a high-priority POST that fetches chat room messages. setData stores gcid and
 * lastViewId as form fields, getUrl joins the shared host, method prefix and method name with no
 * query string, and getPost hands over the stored map. getPost returns null until setData has run.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;

import java.util.HashMap;

public class ReceiveRequest extends DefaultAmsRequest{

	private HashMap<String, String> postData;

	public void setData(String gcid,String lastViewId) {

		// A fresh map per call, so a second setData replaces both fields rather than merging.
		postData = new HashMap<String, String>();
		postData.put("gcid", gcid);
		postData.put("lastViewId",lastViewId);
		
	}

	@Override
	public String getUrl() {

		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		return sb.toString();
	}

	@Override
	public HashMap<String, String> getPost() {

		return postData;
	}

	@Override
	public int getHttpMode() {

		return HTTP_MODE_POST;
	}

	@Override
	public String getPriority() {

		return "high";
	}

	@Override
	public String getRequestMethod() {
		return "chatRoom.receive";
	}

	@Override
	public Boolean isUseUICache() {

		return null;
	}
}
