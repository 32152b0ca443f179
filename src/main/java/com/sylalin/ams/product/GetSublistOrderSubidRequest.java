/*
 * Fetches special-mall data for an id through "shopAd.getSublistOrderSubid" and lets Gson map the
 * reply JSON onto ProductSpecialMallData. setData must run before getUrl, which returns the stored
 * url. A non-zero status or any parsing exception marks the response as failed.
 */
package com.sylalin.ams.product;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.product.ProductSpecialMallData;

import java.lang.reflect.Type;

/**
 * 专用商城
 */
public class GetSublistOrderSubidRequest extends DefaultAmsRequest {

	private String url;

	public void setData(int id) {

		StringBuffer buffer = new StringBuffer();

		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("id", id));

		url = buffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "shopAd.getSublistOrderSubid";
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	public static final class GetSublistOrderSubidResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;

		private ProductSpecialMallData mContent = new ProductSpecialMallData();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public ProductSpecialMallData getContents() {
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);

			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {

				String data = this.getBaseContents().getData();

				try {

					Gson gson = new Gson();

					// For a non-generic class this TypeToken yields the same Type as
					// ProductSpecialMallData.class.
					Type type = new TypeToken<ProductSpecialMallData>() {
					}.getType();

					// Replaces the default instance; Gson.fromJson returns null for a null or
					// empty string, and getContents then returns null.
					mContent = gson.fromJson(data, type);
				} catch (Exception e) {
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}
	}

}
