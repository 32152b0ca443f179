/*
 * Requests one page of model products, filtered by a name or otherwise by a field, and parses the
 * reply into a ProductListData of ProductData items. setData must run first, because getUrl only
 * returns the url it stores. parseFrom checks the base status, reads the paging numbers, and maps
 * each entry's nested "product" object. Each product is flagged according to whether the local
 * coupon repository holds any coupon for its id.
 */
package com.sylalin.ams.product;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.product.ProductListData;
import com.sylalin.db.repository.function.CouponFunctionRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetModelProductListRequest extends DefaultAmsRequest {

	private String url;

	/**
	 * Replaces url on each call; page is always appended, while name and field are skipped when
	 * null or empty.
	 */
	public void setData(int page, String name, String field) {

		StringBuffer buffer = new StringBuffer();

		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("page", page));

		// "name" takes precedence; "field" is only sent when no name is given
		if (!TextUtils.isEmpty(name)) {

			buffer.append(AmsSession.appendRequestParam("name", name));
		} else if (!TextUtils.isEmpty(field)) {

			buffer.append(AmsSession.appendRequestParam("field", field));
		}
		url = buffer.toString();

	}

	@Override
	public String getRequestMethod() {
		return "shopAd.getModelProductList";
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	public static final class GetModelProductListResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;

		/**
		 * Created eagerly so getContents never returns null; it keeps defaults when parsing stops
		 * early.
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

			// 服务器错误
			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			}
			else {

				String data = this.getBaseContents().getData();

				try {

					JSONObject json = new JSONObject(data);

					mContent.setPage(json.optInt("page"));
					// Unlike optInt, getInt throws JSONException when "pages" is missing or not
					// numeric, which jumps to the catch and skips the product list.
					mContent.setPages(json.getInt("pages"));

					// isNull covers both a missing key and JSON null, and the array null check
					// below covers a non-array value; in all three cases setLists is never called.
					if (!json.isNull("productList")) {

						JSONArray array = json.optJSONArray("productList");
						if (array != null) {

							List<ProductData> lists = new ArrayList<ProductData>();

							for (int i = 0; i < array.length(); i++) {

								JSONObject productObject = array.optJSONObject(i);
								JSONObject detailProduct = productObject.optJSONObject("product");

								// Entries without a nested "product" object are skipped, so the
								// list can be shorter than the JSON array.
								if (detailProduct != null) {

									ProductData item_product = new ProductData();
									item_product.setProductId(detailProduct.optInt("id"));
									item_product.setPicurl(detailProduct.optString("picurl"));
									item_product.setProductName(detailProduct.optString("name"));
									item_product.setJumpurl(detailProduct.optString("jumpurl"));
									if (!detailProduct.isNull("price_agent")) {
										item_product.setPriceMarket(detailProduct.optString("price_market"));
									} else {
										item_product.setPriceMarket(detailProduct.optString("priceMarket"));
									}

									if (!detailProduct.isNull("price_market")) {
										item_product.setPriceAgent(detailProduct.optString("price_agent"));
									} else {
										item_product.setPriceAgent(detailProduct.optString("priceAgent"));
									}
									item_product.setCategoryId(detailProduct.optInt("categoryId"));
									item_product.setNumUser(detailProduct.optInt("numUser"));
									item_product.setPriceLevel(detailProduct.optString("priceLevel"));
									item_product.setActivePicurl(detailProduct.optString("activePicurl"));
									item_product.setIsAtActiveTime(detailProduct.optInt("isAtActiveTime"));
									item_product.setActiveName(detailProduct.optString("activeName"));
									// Runs a local repository lookup for every product during
									// parsing; the flag is true when at least one coupon matches
									// the product id.
									item_product.setIsHaveCoupon(CouponFunctionRepository.getCouponsByProductId(item_product.getProductId()).size() > 0 ? true
											: false);

									lists.add(item_product);
								}
							}
							mContent.setLists(lists);

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
