/*
 * Builds the request URL for the user.setExpertInfo call and parses its reply. setData joins the
 * host, method prefix, method name and four parameters. It URL-encodes the two text fields as
 * UTF-8 and passes the two image URLs as given. getUrl returns null until setData has run. The
 * nested response marks failure for any nonzero status and otherwise reads the id field from the
 * data JSON.
 */
package com.sylalin.app.ui.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetExpertInfoRequest extends DefaultAmsRequest {
	private String url;
	public void setData(String mBrief, String mQualificationWord,
			String mQualificationImg, String mAvatarUrl) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		try {
			mBrief = URLEncoder.encode(mBrief, "UTF-8");
			mQualificationWord = URLEncoder.encode(mQualificationWord, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		sb.append(AmsSession.appendRequestParam("brief", mBrief));
		sb.append(AmsSession.appendRequestParam("qualificationWord", mQualificationWord));
		sb.append(AmsSession.appendRequestParam("qualificationImg", mQualificationImg));
		sb.append(AmsSession.appendRequestParam("beautyImg", mAvatarUrl));
		url = sb.toString();
	}

	@Override
	public String getRequestMethod() {
		return "user.setExpertInfo";
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	public static final class SetExpertInfoResponse extends GetBaseResponse{
		private String mContent;
		/**
		 * Stays true when the data JSON cannot be parsed; in that case mContent is null.
		 */
		private boolean mIsSuccess = true;
		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}
		
		public String getContents(){
			return mContent;
		}
		
		@Override
		public void parseFrom(AmsResult amsResult) {
			String data = getBaseContents().getData();
			if(getBaseContents().getStatus() != 0){
				mIsSuccess = false;
			}else{
				try {
					mContent = new JSONObject(data).optString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
