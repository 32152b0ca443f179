/*
 * Sends a GET to "orderPack.delPack" with the order id and reports success only from the response
 * status, reading no data. setData must be called before getUrl, because it is the only place url
 * is assigned.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

/**
 * 删除订单
 */
public class OrderDeleteRequest extends DefaultAmsRequest {

	private String url;

	/**
	 * Rebuilds url on every call, so the last id given is the one sent.
	 */
	public void setData(int orderId) {

		StringBuffer buffer = new StringBuffer();

		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("id", orderId));
		url = buffer.toString();
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getRequestMethod() {
		return "orderPack.delPack";
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	public static final class OrderDeleteResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);

			// 服务器错误
			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				// The explicit reset matters when the same response object is parsed again after
				// an earlier failure.
				mIsSuccess = true;
			}
		}
	}
}
