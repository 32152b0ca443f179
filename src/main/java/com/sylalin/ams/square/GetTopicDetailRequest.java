/*
 * Requests one topic's detail by targetId with a GET URL. On status 0 the response copies title,
 * detail, intro and count from the data object, and, when a product entry is present, its name,
 * price and picture URL, into one TopicDetailData.
 */
package com.sylalin.ams.square;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.square.TopicDetailData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTopicDetailRequest extends DefaultAmsRequest {
	private String url;

	public void setData(int targetId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		buffer.append(AmsSession.appendRequestParam("targetId", targetId));
		this.url = buffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "gchang.getTopicDetail";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetTopicDetailResponse extends
			GetBaseResponse {
		private boolean mIsSuccess = true;
		/**
		 * Created up front, so getContents never returns null; on failure it keeps its default
		 * values.
		 */
		private TopicDetailData contents = new TopicDetailData();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public TopicDetailData getContents() {
			return contents;
		}

		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				String jsonString = getBaseContents().getData();
				try {
					// Missing keys yield "" or 0 from the opt methods instead of throwing; a
					// malformed data string is only printed and leaves mIsSuccess true.
					JSONObject jsonObject = new JSONObject(jsonString);
					contents.setTitle(jsonObject.optString("title"));
					contents.setDetail(jsonObject.optString("detail"));
					contents.setIntro(jsonObject.optString("intro"));
					contents.setCount(jsonObject.optInt("count"));
					// isNull is true both for a missing key and for JSON null, so product fields
					// are filled only when a product value exists.
					if (!jsonObject.isNull("product")) {
						// optString returns the nested object's JSON text, which parseProduct
						// parses a second time.
						String product = jsonObject.optString("product");
						parseProduct(product, contents);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Copies name, priceAgent and picurl into the product fields, with picurl stored through
		 * setProductUrl; a parse error is only printed and leaves the detail fields already set.
		 */
		private void parseProduct(String product, TopicDetailData data) {
			try {
				JSONObject jsonObject = new JSONObject(product);
				data.setProductName(jsonObject.optString("name"));
				data.setProductPriceAgent(jsonObject.optString("priceAgent"));
				data.setProductUrl(jsonObject.optString("picurl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
