/*
 * Reports a check-in photo by putting day and imgUrl into a GET URL for daka.setDakaPhoto. The
 * response carries no data of its own. Success depends only on the status parsed by
 * GetBaseResponse, and getContents always returns an empty string.
 */
package com.sylalin.ams.daka;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

/**
 * 上传打卡照片 接口: daka.setDakaPhoto 参数: day,imgUrl
 * 
 */
public class SetDakaPhotoRequest extends DefaultAmsRequest {

	private String url;
	
	/**
	 * Both values go into the query string through appendRequestParam, so getUrl returns null
	 * until this runs.
	 */
	public void setData(String day, String imgUrl) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(this.getRequestMethod());
		sb.append(AmsSession.appendRequestParam("day", day));
		sb.append(AmsSession.appendRequestParam("imgUrl", imgUrl));
		url = sb.toString();
	}

	@Override
	public String getRequestMethod() {
		return "daka.setDakaPhoto";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class SetDakaPhotoResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private String content = "";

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
			// Only the status matters: a zero status keeps mIsSuccess true and content empty.
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				content = "";
			}
		}
	}

}
