/*
 * Wraps each product-related backend call in a static method that fills in a typed request, runs
 * it through AmsSession.execute and reports back asynchronously. Most methods share one callback
 * shape. A null result, or a parsed response whose getIsSuccess is false, becomes REQUEST_FAILED.
 * A successful response becomes REQUEST_SUCCESS with its contents. The two share methods skip this
 * path: they post straight to the same host through ApiClient and hand the raw reply to the
 * caller's UtanCallback.
 */
package com.sylalin.app.controller;

import android.text.TextUtils;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.product.ChangeAddressRequest;
import com.sylalin.ams.product.ChangeAddressRequest.ChangeAddressResponse;
import com.sylalin.ams.product.CheckHasOnsaleRequest;
import com.sylalin.ams.product.CheckHasOnsaleRequest.CheckHasOnsaleResponse;
import com.sylalin.ams.product.GetBuyProductListRequest;
import com.sylalin.ams.product.GetBuyProductListRequest.GetBuyProductListResponse;
import com.sylalin.ams.product.GetModelProductListRequest;
import com.sylalin.ams.product.GetModelProductListRequest.GetModelProductListResponse;
import com.sylalin.ams.product.GetSublistOrderSubidRequest;
import com.sylalin.ams.product.GetSublistOrderSubidRequest.GetSublistOrderSubidResponse;
import com.sylalin.ams.product.ProductListsRequest;
import com.sylalin.ams.product.ProductListsRequest.ProductListsResponse;
import com.sylalin.ams.product.ShopadListRequest;
import com.sylalin.ams.product.ShopadListRequest.ShoppdListResponse;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

public class ProductManager {

	/**
	 * Sends the page number as the only parameter. The listener gets either the parsed contents or
	 * a failure; callers must check the code before casting the object.
	 */
	public static void getProductListsRequest(int page, final RequestListener listener) {
		ProductListsRequest request = new ProductListsRequest();
		request.setData(page);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				// The request is sent even with a null listener, but its outcome is then dropped.
				if (listener != null) {
					if (result == null) {
						// With no result at all there is no message to pass on, so the failure
						// payload is null rather than a string.
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						ProductListsResponse response = new ProductListsResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							// On a server-side failure the payload is the message String from the
							// base contents, not the contents type, so the object's type depends
							// on the code.
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * Posts "product.sendShareInfo" with id, appMsgId and gcid. A null gcid is sent as the text
	 * "null", because String.valueOf on a null String returns that.
	 */
	public static void sendShareInfoRequest(int id, String gcid, String appMsgId, String at_user_arr, UtanCallback stringCallback) {
		// When at_user_arr is null or empty, the at_user_info parameter is left out entirely
		// rather than sent blank.
		if(!TextUtils.isEmpty(at_user_arr)){
			ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("product.sendShareInfo").addParams("id", String.valueOf(id))
					.addParams("appMsgId", appMsgId).addParams("gcid", String.valueOf(gcid)).addParams("at_user_info", at_user_arr).build().execute(stringCallback);
		}else {
			ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("product.sendShareInfo").addParams("id", String.valueOf(id))
					.addParams("appMsgId", appMsgId).addParams("gcid", String.valueOf(gcid)).build().execute(stringCallback);
		}
	}

	/**
	 * Posts "product.sendPrivateShareInfo". The product id goes under the "id" key and the user id
	 * under "receiveUserid". The reply reaches stringCallback unparsed.
	 */
	public static void sendPrivateShareInfoRequest(int productId, String userid, String appMsgId, UtanCallback stringCallback) {
		ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("product.sendPrivateShareInfo").addParams("id", String.valueOf(productId))
				.addParams("appMsgId", appMsgId).addParams("receiveUserid", String.valueOf(userid)).build().execute(stringCallback);
	}

	/**
	 * Takes no parameters; setData is still called before execute to prepare the request.
	 */
	public static void getShopadList(final RequestListener listener) {
		ShopadListRequest request = new ShopadListRequest();
		request.setData();
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						ShoppdListResponse response = new ShoppdListResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * Passes the page number, uri and secondScene to setData in that order; the callback follows
	 * the same success or failure mapping as above.
	 */
	public static void getModelProductList(int pageNumber, String uri, String secondScene, final RequestListener listener) {
		GetModelProductListRequest request = new GetModelProductListRequest();
		request.setData(pageNumber, uri, secondScene);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetModelProductListResponse response = new GetModelProductListResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * The only input is the model id; the response contents are passed through without change on
	 * success.
	 */
	public static void getSublistOrderSubid(int modelId, final RequestListener listener) {
		GetSublistOrderSubidRequest request = new GetSublistOrderSubidRequest();
		request.setData(modelId);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetSublistOrderSubidResponse response = new GetSublistOrderSubidResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * Takes ids as a single string and passes it through to the request unchanged.
	 */
	public static void getBuyProductList(String ids, final RequestListener listener) {
		GetBuyProductListRequest request = new GetBuyProductListRequest();
		request.setData(ids);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetBuyProductListResponse response = new GetBuyProductListResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * Passes the onsale ids and product ids to the request as two separate strings, in that order.
	 */
	public static void checkHasOnsale(String onsaleIds, String productIds, final RequestListener listener) {
		CheckHasOnsaleRequest request = new CheckHasOnsaleRequest();
		request.setData(onsaleIds, productIds);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						CheckHasOnsaleResponse response = new CheckHasOnsaleResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * Sends the sku ids together with the id; the parsed contents reach the listener only when
	 * getIsSuccess is true.
	 */
	public static void getProductInfoForChangeAddress(String skuIds, String id, final RequestListener listener) {
		ChangeAddressRequest request = new ChangeAddressRequest();
		request.setData(skuIds, id);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						ChangeAddressResponse response = new ChangeAddressResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
}
