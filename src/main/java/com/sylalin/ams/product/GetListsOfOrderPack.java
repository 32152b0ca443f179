/*
 * Builds a GET request for one page of order packs filtered by type, and parses the reply into a
 * UserCenterVoData. setData must be called before getUrl, because url is only assigned there. The
 * nested response first runs the base parse, then, when the status is 0, reads the paging numbers
 * and walks "orderPackList". Each pack becomes a UserCenterData holding its product lines as
 * GoodsMessageData, with size and colour labels and appreciation add-ons. When present, the pack
 * also gets its logistic bills, each carrying its own product lines. A non-zero status or a
 * JSONException leaves the response marked as failed.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.UserCenterData;
import com.sylalin.app.data.account.UserCenterVoData;
import com.sylalin.app.data.product.GoodsMessageData;

import database.Appreciation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListsOfOrderPack extends DefaultAmsRequest {

	private String url;

	/**
	 * Concatenates host, method prefix, "orderPack.lists" and the type and page parameters into
	 * url; each call replaces the previous url.
	 */
	public void setData(int type, int page) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("type", type));
		buffer.append(AmsSession.appendRequestParam("page", page));
		url = buffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "orderPack.lists";
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * No body is sent, since in GET mode every parameter travels in the url built by setData.
	 */
	@Override
	public HashMap<String, String> getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		return HTTP_MODE_GET;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class GetListsOfOrderPackResponse extends GetBaseResponse {

		/**
		 * Starts true, so the getter reports success unless parseFrom sees a non-zero status or
		 * malformed JSON.
		 */
		private boolean mIsSuccess = true;
		/**
		 * Created eagerly so getContents never returns null; after a failed parse it keeps its
		 * default values.
		 */
		private UserCenterVoData contents = new UserCenterVoData();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public UserCenterVoData getContents() {
			return contents;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);

			String data = this.getBaseContents().getData();
			// Any non-zero status counts as failure and the data string is not parsed at all.
			if (this.getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONObject json = new JSONObject(data);
					// optInt yields 0 when "page" or "pages" is absent, so a missing count reads
					// as zero rather than failing.
					contents.setPage(json.optInt("page"));
					contents.setAllPage(json.optInt("pages"));

					// optJSONArray returns null when the key is missing, in which case the loop
					// below adds no packs and contents gets an empty list.
					JSONArray orderPackList = json.optJSONArray("orderPackList");

					// Collects packs in server order and is handed to contents only after the
					// whole loop, so a JSONException midway means setUserCenterDatas is never
					// called.
					ListEntry listEntry = new ListEntry();

					for (int i = 0; orderPackList != null && i < orderPackList.length(); i++) {

						UserCenterData mUserCenterData = new UserCenterData();
						// getJSONObject throws JSONException when an element is not an object,
						// which aborts the whole parse and marks the response failed.
						JSONObject orderObject = orderPackList.getJSONObject(i);
						
						mUserCenterData.packID = orderObject.optString("id");
						mUserCenterData.packNo = orderObject.optString("packNo");
						mUserCenterData.statusName = orderObject.optString("statusName");
						mUserCenterData.couponTotal = orderObject.optString("couponTotal");
						mUserCenterData.payFrom = orderObject.optInt("payFrom");
						mUserCenterData.payStatus = orderObject.optInt("payStatus");
						mUserCenterData.logisticCompanyName = orderObject.optString("logisticCompanyName");
						mUserCenterData.logisticBillingNo = orderObject.optString("logisticBillingNo");
						mUserCenterData.total = orderObject.optString("total");
						mUserCenterData.postage = orderObject.optString("postage");
						mUserCenterData.createTime = orderObject.optString("createTime");

						JSONArray goodsMessageList = orderObject.optJSONArray("productInfoList");
						
						mUserCenterData.instalmentOrderStatus = orderObject.optInt("instalmentOrderStatus");
						mUserCenterData.instalmentOrderIntro = orderObject.optString("instalmentOrderIntro");

						// A fresh list per pack keeps product lines from one pack out of the next.
						mUserCenterData.goodsMesData = new ArrayList<GoodsMessageData>();

						for (int j = 0; j < goodsMessageList.length(); j++) {

							GoodsMessageData mGoodsMessageData = new GoodsMessageData();
							JSONObject goodsObject = goodsMessageList.getJSONObject(j);

							mGoodsMessageData.picUrl = goodsObject.optString("picurl");
							mGoodsMessageData.goodsName = goodsObject.optString("name");
							// attrVals holds up to two attributes: "first" is stored as goodsSize
							// and "second" as goodsColor, each formatted as "name:value-name".
							if (goodsObject.has("attrVals")) {

								JSONObject goodsColorObject = goodsObject.optJSONObject("attrVals");
								
								
								//需要处理的规格
								if (goodsColorObject != null && goodsColorObject.opt("first") != null && !goodsColorObject.isNull("first")) {

									// Example: {"name":"Size","value":{"name":"XL"}} gives
									// goodsSize "Size:XL"; if "value" is present but not an
									// object, color stays "" and the result is "Size:".
									JSONObject goodsColorfirstObject = goodsColorObject.optJSONObject("first");
									String commonName = goodsColorfirstObject.optString("name");
									String color = "";
									if (goodsColorfirstObject.has("value") && !goodsColorfirstObject.isNull("value")) {

										JSONObject goodsColorfirstValueObject = goodsColorfirstObject.optJSONObject("value");
										
										if (goodsColorfirstValueObject != null) {

											color = goodsColorfirstValueObject.optString("name");
										}
										mGoodsMessageData.goodsSize = commonName + ":" + color;
									}
								}

								//需要处理的颜色
								if (goodsColorObject != null && goodsColorObject.opt("second") != null && !goodsColorObject.isNull("second")) {

									JSONObject goodsColorSecondObject = goodsColorObject.optJSONObject("second");
									String commonName = goodsColorSecondObject.optString("name");
									// Unlike the first attribute, goodsColor is only set when
									// "value" is a JSON object; otherwise the field is left
									// untouched.
									if (goodsColorSecondObject.has("value") && !goodsColorSecondObject.isNull("value")) {

										JSONObject goodsColorsecondValueObject = goodsColorSecondObject.optJSONObject("value");
										
										if (goodsColorsecondValueObject != null) {

											String color = goodsColorsecondValueObject.optString("name");
											mGoodsMessageData.goodsColor = commonName + ":" + color;
										}
									}
								}
							}
							if(goodsObject.has("appreciationProduct"))
							{
								// The list is only attached when "appreciationProduct" maps to an
								// array; a missing or non-array value leaves the product's
								// appreciation list unset.
								List<Appreciation> list = new ArrayList<Appreciation>();
								
								JSONArray jsonArray = goodsObject.optJSONArray("appreciationProduct");
								if (jsonArray != null )
								{
									for (int n = 0; n < jsonArray.length(); n++) {
										
										JSONObject obj = jsonArray.optJSONObject(n);
										Appreciation appreciation = new Appreciation();
										appreciation.setId(obj.optLong("id"));
										appreciation.setName(obj.optString("name"));
										appreciation.setAttrsId(obj.optInt("appreciationId"));
										appreciation.setImgUrl(obj.optString("imgUrl"));
										appreciation.setPrice(obj.optString("price"));
										appreciation.setInfo(obj.optString("info"));
										appreciation.setType(obj.optInt("type"));
										appreciation.setChooseStatus(obj.optInt("chooseStatus"));
										list.add(appreciation);
									}
									mGoodsMessageData.setAppreciationList(list);
								}
							}

							mGoodsMessageData.numProduct = goodsObject.optString("numProduct");
							mGoodsMessageData.priceTotal = goodsObject.optString("priceTotal");
							// Read per product line and also copied onto the pack below.
							mGoodsMessageData.appreciationPriceTotal = goodsObject.optInt("appreciationPriceTotal");

							mUserCenterData.goodsMesData.add(mGoodsMessageData);
							
							// Overwritten on every product line, so the pack ends up with the
							// value from its last product line, and is left unset when the pack
							// has no product lines.
							mUserCenterData.appreciationPriceTotal = goodsObject.optInt("appreciationPriceTotal");

						}

						// The has checks leave these fields at UserCenterData's defaults when the
						// keys are absent.
						if (orderObject.has("logisticBillTotal"))
						{
							mUserCenterData.logisticBillTotal = orderObject.optInt("logisticBillTotal");	
						}
						
						if (orderObject.has("productTotal"))
						{
							mUserCenterData.productTotal = orderObject.optInt("productTotal");	
						}
						
						// Each logistic bill becomes its own UserCenterData, reusing packID,
						// logisticBillingNo and logisticCompanyName under different JSON keys
						// ("packId", "billingNo", "companyName").
						if (orderObject.has("logisticBillList"))
						{
							List<UserCenterData> logisticBillLists = new ArrayList<UserCenterData>();
							JSONArray jsonArray = orderObject.optJSONArray("logisticBillList");
							for (int k = 0; k < jsonArray.length(); k++) {
								
								JSONObject billObject = jsonArray.getJSONObject(k);
								UserCenterData userCenterData1 = new UserCenterData();
								userCenterData1.packID = billObject.optString("packId");
								userCenterData1.packageName = billObject.optString("name");
								userCenterData1.logisticsID = billObject.optString("id");
								userCenterData1.logisticBillingNo = billObject.optString("billingNo");
								userCenterData1.logisticCompanyName = billObject.optString("companyName");
								userCenterData1.stateTitle = billObject.optString("stateTitle");
								userCenterData1.jumpUrl = billObject.optString("jumpUrl");
								
								ArrayList<GoodsMessageData> goodsMesDatas = new ArrayList<GoodsMessageData>();
								// isNull is true both for a missing key and for JSON null, and in
								// either case the bill gets an empty product list.
								if (!billObject.isNull("productInfoList"))
								{
									JSONArray billGoodsArray = billObject.optJSONArray("productInfoList");
									for (int q = 0; q < billGoodsArray.length(); q++) {
										
										JSONObject billGoodsObject = billGoodsArray.getJSONObject(q);
										GoodsMessageData goodsMessageData = new GoodsMessageData();
										goodsMessageData.picUrl = billGoodsObject.optString("picurl");
										goodsMessageData.goodsName = billGoodsObject.optString("name");
										// The attribute parsing mirrors the pack's product lines,
										// but bill products read no appreciation add-ons.
										if (billGoodsObject.has("attrVals")) {
											
											JSONObject goodsColorObject = billGoodsObject.optJSONObject("attrVals");
											
											//需要处理的规格
											if (goodsColorObject != null && goodsColorObject.opt("first") != null && !goodsColorObject.isNull("first")) {

												JSONObject goodsColorfirstObject = goodsColorObject.optJSONObject("first");
												String commonName = goodsColorfirstObject.optString("name");
												String color = "";
												if (goodsColorfirstObject.has("value") && !goodsColorfirstObject.isNull("value")) {

													JSONObject goodsColorfirstValueObject = goodsColorfirstObject.optJSONObject("value");
													
													if (goodsColorfirstValueObject != null) {

														color = goodsColorfirstValueObject.optString("name");
													}
													goodsMessageData.goodsSize = commonName + ":" + color;
												}
											}

											//需要处理的颜色
											if (goodsColorObject != null && goodsColorObject.opt("second") != null && !goodsColorObject.isNull("second")) {

												JSONObject goodsColorSecondObject = goodsColorObject.optJSONObject("second");
												String commonName = goodsColorSecondObject.optString("name");
												if (goodsColorSecondObject.has("value") && !goodsColorSecondObject.isNull("value")) {

													JSONObject goodsColorsecondValueObject = goodsColorSecondObject.optJSONObject("value");
													
													if (goodsColorsecondValueObject != null) {

														String color = goodsColorsecondValueObject.optString("name");
														goodsMessageData.goodsColor = commonName + ":" + color;
													}
												}
											}
											
										}
										
										goodsMessageData.numProduct = billGoodsObject.optString("numProduct");
										goodsMessageData.priceTotal = billGoodsObject.optString("priceTotal");
										goodsMesDatas.add(goodsMessageData);
									}
								}
								// Always assigns a list, empty when the bill had no products.
								userCenterData1.goodsMesData = goodsMesDatas;	
								logisticBillLists.add(userCenterData1);
							}
							mUserCenterData.logisticBillList = logisticBillLists;
						}
						
						listEntry.add(mUserCenterData);
					}

					contents.setUserCenterDatas(listEntry);

				} catch (JSONException e) {
					e.printStackTrace();
					// Any JSONException at any depth fails the whole response, and packs parsed
					// before it are dropped because the list is attached only after the loop.
					mIsSuccess = false;
				}
			}
		}
	}
}
