/*
 * Runs the recommendation apply lookup through AmsSession.execute with no parameters. The result
 * is reported as REQUEST_SUCCESS with the parsed contents, or as REQUEST_FAILED with null when
 * there is no result, or with the server's message.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.recommend.GetApplyOfRecommendRequest;
import com.sylalin.ams.recommend.GetApplyOfRecommendRequest.GetApplyOfRecommendResponse;

public class RecommendManager {

	public static void getApplyOfRecommend(final RequestListener listener) {
		GetApplyOfRecommendRequest request = new GetApplyOfRecommendRequest();
		request.setData();
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetApplyOfRecommendResponse response = new GetApplyOfRecommendResponse();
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
