/*
 * Builds a GET URL for the GetNextRunRecord method on the AmsSession imstlife host, with row and
 * minid sent as Row and MinID. The account is the current push user id with an s prefix, so user
 * 42 becomes account=s42. password is sent empty and LogMode is fixed at 1. setData must run
 * before getUrl, which otherwise returns null.
 */
package com.sylalin.ams.imstlife;

import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.app.push.PsPushUserData;

/**
 * 获取运动记录之后的数据
 */
public class GetNextRunRecordRequest extends DefaultAmsRequest {
	private String url;

	public GetNextRunRecordRequest() {}

	/**
	 * @param row
	 *            返回的记录条数
	 * @param minid
	 *            返回这个id之后的记录
	 */
	public void setData(int row, long minid) {
		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(AmsSession.sAmsRequestImstlifeHost);
		urlBuff.append(getRequestMethod());
		urlBuff.append("?");
		urlBuff.append("account");
		urlBuff.append("=");
		urlBuff.append("s" + PsPushUserData.getUserId());
		urlBuff.append(AmsSession.appendRequestParam(
				"password", ""));
		urlBuff.append(AmsSession.appendRequestParam(
				"Row", String.valueOf(row)));
		urlBuff.append(AmsSession.appendRequestParam(
				"LogMode", "1"));
		urlBuff.append(AmsSession.appendRequestParam(
				"MinID", String.valueOf(minid)));
		url = urlBuff.toString();
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	@Override
	public String getRequestMethod() {
		return "GetNextRunRecord";
	}

	@Override
	public String getUrl() {
		return url;
	}
}
