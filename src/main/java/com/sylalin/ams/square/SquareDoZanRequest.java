/*
 * Likes a square item, or takes back a like via the undo flag, with a GET request. On status 0 the
 * response reads the returned id into a SquareData.
 */
package com.sylalin.ams.square;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.square.SquareData;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareDoZanRequest extends DefaultAmsRequest {
	private String url;

	public void setData(int targetId, int undo) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AmsSession.sAmsRequestHost);
		buffer.append(AmsSession.sAmsRequestMethod);
		buffer.append(getRequestMethod());
		// This call names the parameter target_id with an underscore, unlike targetId in the other
		// square requests; undo is appended unchanged.
		buffer.append(AmsSession.appendRequestParam("target_id", targetId));
		buffer.append(AmsSession.appendRequestParam("undo", undo));
		this.url = buffer.toString();
	}

	@Override
	public String getRequestMethod() {
		return "gchang.doZan";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class SquareDoZanResponse extends
			GetBaseResponse {
		private boolean mIsSuccess = true;
		private SquareData contents = new SquareData();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public SquareData getContents() {
			return contents;
		}

		@Override
		public void parseFrom(AmsResult result) {
			super.parseFrom(result);
			// Read before the status check, but parsed only when the status is 0.
			String data = getBaseContents().getData();
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONObject obj = new JSONObject(data);
					contents.setSquareId(obj.optInt("id"));
				} catch (JSONException e) {
					mIsSuccess = false;
				}
			}
		}
	}
}
