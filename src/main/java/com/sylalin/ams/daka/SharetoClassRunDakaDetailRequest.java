/*
 * Builds the request for daka.sharetoClassRunDakaDetail, carrying the record id in the URL instead
 * of a post body, and reads only the success state of the reply. setData must run before getUrl,
 * which otherwise returns null.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

public class SharetoClassRunDakaDetailRequest extends DefaultAmsRequest {
	private String url;
	public SharetoClassRunDakaDetailRequest() {}

	public void setData(int id) {
		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(AmsSession.sAmsRequestHost);
		urlBuff.append(AmsSession.sAmsRequestMethod);
		urlBuff.append(getRequestMethod());
		// The id is added through AmsSession.appendRequestParam after the method name, so the URL
		// is fixed at the moment setData runs.
		urlBuff.append(AmsSession.appendRequestParam("id", id));
		url = urlBuff.toString();
	}

	@Override
	public String getRequestMethod() {
		return "daka.sharetoClassRunDakaDetail";
	}

	@Override
	public String getUrl() {
		return url;
	}


	public static final class SharetoClassRunDakaDetailResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private String content = "";
		
		public SharetoClassRunDakaDetailResponse() {
			super();
		}
		
		/**
		 * 判断是否请求成功
		 * 
		 * @return true则成功，否则失败
		 */
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public String getContents() {
			return content;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			if (getBaseContents().getStatus() != 0) {
				// 失败
				mIsSuccess = false;
			} else {

				// Content stays empty on success, so callers can rely only on getIsSuccess.
				content = "";
			}
		}
	}

}
