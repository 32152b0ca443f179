/*
 * Requests one page of the product list and parses the banners and products into a
 * ProductListData. setData builds the URL with the page number, and it must run before getUrl,
 * which returns null until then. While parsing, the response also queries the coupon repository
 * once for each product to set its coupon flag.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.product.BannerData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.product.ProductListData;
import com.sylalin.db.repository.function.CouponFunctionRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListsRequest extends DefaultAmsRequest {

	private String url;

	public void setData(int page) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		sb.append(AmsSession.appendRequestParam("page", page));
		url = sb.toString();
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public String getRequestMethod() {
		return "product.getList";
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	public static final class ProductListsResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		/**
		 * Created together with the response, so getContents returns this object even when the
		 * status was nonzero or parsing failed.
		 */
		private ProductListData mContent = new ProductListData();
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public ProductListData getContents() {
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONObject json = new JSONObject(getBaseContents()
							.getData());
					// optInt gives 0 when page is absent.
					mContent.setPage(json.optInt("page"));

					// A list is set only when its key is present and non-null. Otherwise mContent
					// keeps whatever ProductListData holds by default.
					if (!json.isNull("bannerList")) {
						JSONArray array = json.optJSONArray("bannerList");
						ListEntry listEntry = new ListEntry();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							BannerData data = new BannerData();
							data.setBannerId(obj.optInt("id"));
							data.setImgUrl(obj.optString("imgUrl"));
							data.setType(obj.optInt("type"));
							data.setContent(obj.optString("content"));
							listEntry.add(data);
						}
						mContent.setBannerList(listEntry);
					}
					if (!json.isNull("productList")) {
						JSONArray array = json.optJSONArray("productList");
						ListEntry listEntry = new ListEntry();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							// Each entry wraps its fields in a nested product object.
							JSONObject productObj = obj.optJSONObject("product");
							ProductData data = new ProductData();
							data.setProductId(productObj.optInt("id"));
							data.setPicurl(productObj.optString("picurl"));
							data.setProductName(productObj.optString("name"));
							data.setJumpurl(productObj.optString("jumpurl"));
							data.setPriceMarket(productObj.optString("priceMarket"));
							data.setPriceAgent(productObj.optString("priceAgent"));
							// True when the repository returns one or more coupons for this
							// product id. The lookup runs once per product inside the parse loop.
							data.setIsHaveCoupon(CouponFunctionRepository.getCouponsByProductId(data.getProductId()).size() >0 );
							listEntry.add(data);
						}
						mContent.setProductList(listEntry);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mIsSuccess=false;
				}
			}
		}
	}
}
