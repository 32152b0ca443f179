/*
 * Creates an order pack from cart JSON, an address id, a payment method, a memo and a coupon id,
 * then parses the payment data that comes back. setData fills the post map and also stores payFrom
 * in a static field. PackDataResponse.parseFrom reads that field to choose how to parse the reply,
 * so setData must run before parsing, and the most recent call on any instance wins. A -2 status
 * counts as success and carries the ids of the products that failed.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.orderpack.OrderPackData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackRequest extends DefaultAmsRequest {

	protected HashMap<String, String> postData;
	static int mPayFrom;
	
	private static List<String> getFailedId(String ids) {
		List<String> resList=new ArrayList<String>();
		
		// Strips the brackets and splits on commas, so "[3,7]" gives 3 and 7. Spaces are kept, so
		// "[3, 7]" gives "3" and " 7", and "[]" gives a single empty string.
		String[] strs=ids.replace("[", "").replace("]", "").split(",");
		for(int i=0;i<strs.length;i++){
			resList.add(strs[i]);
		}
		
		return resList;
	}
	
	public void setData(int addressId,String jsonCart,int payFrom,String memo,String couponId) {
		postData=new HashMap<String,String>();
		postData.put("products", jsonCart);
		postData.put("addressId", String.valueOf(addressId));
		postData.put("payFrom", String.valueOf(payFrom));
		mPayFrom=payFrom;
		// couponId is stored even when null, while memo is added only when it is non-null.
		postData.put("couponId", couponId);
		if(memo!=null) postData.put("memo", memo);
	}
	
	@Override
	public String getRequestMethod() {
		return "orderPack.create";
	}
	
	@Override
	public HashMap<String, String> getPost() {
		return postData;
	}
	
	@Override
	public String getUrl() {
		// No query parameters are appended here, because the request fields are returned by
		// getPost instead.
		StringBuffer sb=new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		return sb.toString();
	}

	@Override
	public int getHttpMode() {
		return 1;
	}
	
	@Override
	public String getPriority() {
		return "high";
	}
	
	public static final class PackDataResponse extends GetBaseResponse{
		
		private boolean mIsSuccess = true;
		private OrderPackData mContent=new OrderPackData();
		
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}
		
		public OrderPackData getContent(){
			return mContent;
		}
		
		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			if(getBaseContents().getStatus() != 0){
				if(getBaseContents().getStatus() == -2){
					String failedData = getBaseContents().getData();
					List<String> failedId=PackRequest.getFailedId(failedData);//将错误的ID放进去
					mContent.setFailedId(failedId);
					// Reported as a success, with mContent holding only the failed ids.
					mIsSuccess = true;
				}else{
					mIsSuccess = false;
				}
			}else{
				try {
					JSONObject json=new JSONObject(getBaseContents().getData());	
					if(mPayFrom == 3){//货到付款
						mContent.setPackId(json.optInt("packId"));
						mContent.setPackNo(json.optString("packNo"));
					}else{
						// A payFrom other than 1 or 2 stores just the value itself and no payment
						// data.
						int payFrom=json.optInt("payFrom");
						mContent.setPayFrom(payFrom);
						switch(payFrom){
							case 1://微信
								JSONObject payData=json.optJSONObject("payData");
								mContent.setAppId(payData.optString("appid"));
								mContent.setPartnerId(payData.optString("partnerid"));
								mContent.setPrepayId(payData.optString("prepayid"));
								mContent.setPackageStr(payData.optString("package"));
								mContent.setNonceStr(payData.optString("noncestr"));
								mContent.setTimeStamp(payData.optString("timestamp"));
								mContent.setSign(payData.optString("sign"));
								break;
							case 2://支付宝
								mContent.setPayData(json.optString("payData"));
								break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}
	}
}
