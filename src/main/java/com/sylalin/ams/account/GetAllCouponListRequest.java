/*
 * Parses coupon lists in two reply shapes. GetAllCouponListResponse reads couponList from the data
 * object and only builds Coupon objects. NewsGetAllCouponListResponse expects the data itself to
 * be a JSON array, and besides listing each coupon it stores it through CouponFunctionRepository,
 * once per product id when productIds is present. Both use the same field mapping and leave the
 * list empty after a nonzero status. setData builds the paged URL returned by getUrl.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.db.repository.function.CouponFunctionRepository;

import database.Coupon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCouponListRequest extends DefaultAmsRequest
{
	public static class NewsGetAllCouponListResponse extends GetBaseResponse
	{
		private ListEntry mContent = new ListEntry();
		private boolean mIsSuccess = true;

		@Override
		public boolean getIsSuccess()
		{
			return this.mIsSuccess;
		}

		public ListEntry getContents()
		{
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult amsResult)
		{
			super.parseFrom(amsResult);

			if (getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				try
				{
					// Here the data must be a top-level JSON array: a data object makes this
					// constructor throw, and the response fails.
					JSONArray array = new JSONArray(getBaseContents().getData());

					if (array != null)
					{
						// Repository writes happen while parsing, so rows stored for earlier
						// coupons remain even if a later element ends the loop with a
						// JSONException and the response is marked failed.
						for (int i = 0; i < array.length(); i++)
						{

							Coupon data = new Coupon();
							JSONObject couponObj = array.optJSONObject(i);
							// Missing keys fall back to opt defaults: "" for strings, 0 for ints
							// and longs, and NaN for the two money doubles.
							data.setConponId(couponObj.optString("id"));
							data.setIdentify(couponObj.optString("identify"));
							data.setUserId(couponObj.optLong("userid"));
							data.setOnTime(couponObj.optString("onTime"));
							data.setExpireTime(couponObj.optString("expireTime"));
							data.setFlagStatus(couponObj.optInt("flagStatus"));
							data.setStatusTitle(couponObj.optString("statusTitle"));
							data.setRemark(couponObj.optString("remark"));
							data.setName(couponObj.optString("name"));
							data.setLessenMoney(couponObj.optDouble("lessenMoney"));
							data.setReachMoney(couponObj.optDouble("reachMoney"));
							data.setMoneyTip(couponObj.optString("moneyTip"));
							data.setMode(couponObj.optInt("mode"));
							data.setLimitTitle(couponObj.optString("limitTitle"));

							// Writes one row per product id, each from its own copy: the session
							// keeps the object of every stored row, so one object reused for all
							// of them would read back with the last product id in every row.
							if (!couponObj.isNull("productIds"))
							{
								JSONArray productIds = couponObj.optJSONArray("productIds");
								for(int j = 0; j < productIds.length(); j++)
								{
									// Ids are read as text and then parsed, so productIds
									// ["12","34"] or [12,34] write two rows with product ids 12
									// and 34 under the same coupon id.
									long productId = Long.valueOf(productIds.optString(j));
									CouponFunctionRepository.insertOrupdate(new Coupon(null, data.getConponId(), productId,
											data.getUserId(), data.getExpireTime(), data.getFlagStatus(), data.getIdentify(),
											data.getLessenMoney(), data.getLimitTitle(), data.getMode(), data.getMoneyTip(),
											data.getName(), data.getOnTime(), data.getReachMoney(), data.getRemark(),
											data.getStatusTitle()));
								}
							}
							else
							{
								// With no product ids, the parsed object itself is stored as a
								// single row.
								CouponFunctionRepository.insertOrupdate(data);
							}
							// The coupon is listed once; with product ids it carries none of them.
							mContent.add(data);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}
	}

	public static final class GetAllCouponListResponse extends GetBaseResponse
	{
		/**
		 * Created up front, so getContents returns an empty list rather than null when parsing
		 * fails.
		 */
		private ListEntry mContent = new ListEntry();
		private boolean mIsSuccess = true;

		@Override
		public boolean getIsSuccess()
		{
			return this.mIsSuccess;
		}

		public ListEntry getContents()
		{
			return mContent;
		}

		@Override
		public void parseFrom(AmsResult amsResult)
		{
			super.parseFrom(amsResult);

			if (getBaseContents().getStatus() != 0)
			{
				mIsSuccess = false;
			}
			else
			{
				try
				{
					// A missing or null "couponList" makes the array null and leaves the list
					// empty.
					JSONArray array = new JSONObject(getBaseContents().getData()).optJSONArray("couponList");

					for (int i = 0; array != null && i < array.length(); i++)
					{

						// Same mapping as the array-shaped reply, but nothing is written to the
						// repository here.
						Coupon data = new Coupon();
						JSONObject couponObj = array.optJSONObject(i);
						data.setConponId(couponObj.optString("id"));
						data.setIdentify(couponObj.optString("identify"));
						data.setUserId(couponObj.optLong("userid"));
						data.setOnTime(couponObj.optString("onTime"));
						data.setExpireTime(couponObj.optString("expireTime"));
						data.setFlagStatus(couponObj.optInt("flagStatus"));
						data.setStatusTitle(couponObj.optString("statusTitle"));
						data.setRemark(couponObj.optString("remark"));
						data.setName(couponObj.optString("name"));
						data.setLessenMoney(couponObj.optDouble("lessenMoney"));
						data.setReachMoney(couponObj.optDouble("reachMoney"));
						data.setMoneyTip(couponObj.optString("moneyTip"));
						data.setMode(couponObj.optInt("mode"));
						data.setLimitTitle(couponObj.optString("limitTitle"));

						mContent.add(data);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}
	}

	private String url;

	/**
	 * page and type are appended after the method name in that order, and getUrl returns null
	 * until this has run.
	 */
	public void setData(int page, int type)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		sb.append(AmsSession.appendRequestParam("page", page));
		sb.append(AmsSession.appendRequestParam("type", type));

		url = sb.toString();
	}

	@Override
	public String getUrl()
	{
		return url;
	}

	@Override
	public String getRequestMethod()
	{
		return "coupon.getAllCouponList";
	}

	@Override
	public int getHttpMode()
	{
		return HTTP_MODE_GET;
	}
}
