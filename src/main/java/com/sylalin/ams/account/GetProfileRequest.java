/*
 * Builds the user.getProfile request for one userid and parses the reply into a single User held
 * by the nested response. setData must run before getUrl, since url is assigned only there.
 * parseFrom reads fields only when the status is 0, and a JSON parse error marks the response
 * failed.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import database.User;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileRequest extends DefaultAmsRequest{

	private String url;

	public GetProfileRequest() {
	}

	public void setData(String userid) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		sb.append(AmsSession.appendRequestParam("userid", userid));
		url = sb.toString();
	}

	@Override
	public String getRequestMethod() {
		return "user.getProfile";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static final class GetProfileResponse extends GetBaseResponse {
		private boolean mIsSuccess = true;
		private User contents = new User();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public User getContents() {

			return contents;
		}

		@Override
		public void parseFrom(AmsResult ar) {
			super.parseFrom(ar);

			// Read before the status check but only parsed when the status is 0.
			String userJson = getBaseContents().getData();
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					JSONObject json = new JSONObject(userJson);
					contents.setUserId(json.optString("userid"));
					contents.setRealName(json.optString("realname"));
					// The avatar comes from the "smallAvatar" key.
					contents.setAvatar(json.optString("smallAvatar"));
					contents.setIntro(json.optString("intro"));
					contents.setUserType(json.optInt("userType"));
					contents.setSex(json.optInt("sex"));
					contents.setRemarkName(json.optString("remarkName"));
					contents.setHeight(json.optString("height"));
					contents.setWeight(json.optString("weight"));
					contents.setBirthday(json.optString("birthday"));
					contents.setTarget_weight(json.optString("target_weight"));
					contents.setNowWeight(json.optString("nowWeight"));
					contents.setUnPayNum(json.optInt("unpayNum"));
					// Only 1 turns the secret flag on; 0, a missing key or any other number gives
					// false.
					int infoScret = json.optInt("infoSecret");

					contents.setInfoScret(infoScret == 1);

					contents.setProvince(json.optString("province"));
					contents.setCity(json.optString("city"));


					// optDouble yields NaN when a coordinate is missing or not numeric.
					contents.setLongitude(json.optDouble("longitude"));
					contents.setLatitude(json.optDouble("latitude"));
					// Same rule as infoSecret: only the value 1 sets isHaveClass to true.
					int isHaveClass = json.optInt("isHaveClass");
					contents.setPublishWords(json.optInt("publishWords"));
					contents.setIsHaveClass(isHaveClass == 1);

				} catch (JSONException e) {
					e.printStackTrace();
					mIsSuccess = false;
				}
			}
		}

	}

}
