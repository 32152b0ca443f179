/*
 * Sends a device id and the user's profile as a GET URL to ryxLogin.do on the imstlife host, then
 * keeps the server's data field as raw text. setData must run before getUrl, which otherwise
 * returns null. The response leaves getContents null on a non-zero status.
 */
package com.sylalin.ams.imstlife;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.utils.system.DateUtils;

import database.User;

/**
 * 固件手机用户注册请求
 * 
 * @ClassName: RegRYXuserRequest
 */
public class RegRYXuserRequest extends DefaultAmsRequest {
	private String url;

	public RegRYXuserRequest() {
	}


	public void setData(String deviceid, User user) {
		StringBuffer buf = new StringBuffer();

		buf.append(AmsSession.sAmsRequestImstlifeHost);
		buf.append(getRequestMethod());
		buf.append("?");
		buf.append("deviceId");
		buf.append("=");
		buf.append(deviceid);
		// The user id gets an s prefix, the same account form that GetNextRunRecordRequest and
		// GetPrvRunRecordRequest build.
		buf.append(AmsSession.appendRequestParam("ryxId",
				"s" + user.getUserId()));

		buf.append(AmsSession.appendRequestParam("sex",
				String.valueOf(user.getSex())));
		buf.append(AmsSession.appendRequestParam(
				"age", String.valueOf(DateUtils.getBirthday2Age(user.getBirthday()))));
		buf.append(AmsSession.appendRequestParam(
				"weight", user.getWeight()));
		buf.append(AmsSession.appendRequestParam("height", user
				.getHeight()));
		buf.append(AmsSession.appendRequestParam("headImgUrl", user.getAvatar()));
		buf.append(AmsSession.appendRequestParam("ryxName", user.getRealName()));
		url = buf.toString();
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	@Override
	public String getRequestMethod() {
		return "ryxLogin.do";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static class RegRYXuserResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private String mContent;

		public RegRYXuserResponse() {
		}

		/**
		 * 判断请求是否成功
		 * 
		 * @return true则成功 false则失败
		 */
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public String getContents() {
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			String data = getBaseContents().getData();
			if (getBaseContents().getStatus() != 0) {
				// 获取失败
				mIsSuccess = false;
				return;
			} else {
				// The data string is kept unparsed, so callers must interpret it themselves.
				mContent = data;
			}
		}

	}
}
