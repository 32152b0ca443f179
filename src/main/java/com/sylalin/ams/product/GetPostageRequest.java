/*
 * Posts a products string to "system.getPostage" and parses postage, price total and coupon count
 * into PostageData. setData must be called before sending, since getPost returns null until then.
 * The url is fixed and rebuilt on each getUrl call.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.PostageData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPostageRequest extends DefaultAmsRequest {

	private HashMap<String, String> postData;

	/**
	 * Each call creates a new map holding only "products", so earlier values are discarded.
	 */
	public void setData(String products) {
		postData = new HashMap<String, String>();
		postData.put("products", products);

	}

	@Override
	public String getRequestMethod() {
		return "system.getPostage";
	}

	@Override
	public String getUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		return buffer.toString();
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

	public static final class GetPostageResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private PostageData data = new PostageData();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public PostageData getData() {
			return data;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);

			// 服务器错误
			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			}
			else {
				try {
					JSONObject json = new JSONObject(getBaseContents().getData());
					data.setPostage(json.optInt("postage"));
					// optDouble returns NaN when "priceTotal" is absent, while the optInt reads
					// return 0.
					data.setPriceTotal(json.optDouble("priceTotal"));
					data.setCouponCount(json.optInt("couponCount"));
				} catch (JSONException e) {
					e.printStackTrace();
					// Only the JSONObject constructor can throw here, so on failure data keeps its
					// default values.
					mIsSuccess = false;
				}
			}

		}
	}
}
