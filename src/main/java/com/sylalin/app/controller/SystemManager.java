/*
 * Sends two system calls: an error-log upload through AmsSession reported to a RequestListener,
 * and a URL match posted with ApiClient whose reply goes straight to a UtanCallback.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.AmsSession.AmsCallback;
import com.sylalin.ams.system.ErrorLogRequest;
import com.sylalin.ams.system.ErrorLogRequest.ErrorLogResponse;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

public class SystemManager {
	
	/**
	 * Both REQUEST_FAILED for a null result and REQUEST_SUCCESS pass null as the second argument,
	 * so the only text a listener can receive is the server message on a failed parse.
	 */
	public static void UpLoadErrorLogRequest(String userId, String realName, String log, final RequestListener listener) {
		ErrorLogRequest request = new ErrorLogRequest();
		request.setData(userId, realName, log);
		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}
					
					ErrorLogResponse response = new ErrorLogResponse();
					response.parseFrom(result);

					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS, null);
					} else {
						listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
					}
				}
			}
		});
	}

	public static void matchUrlToAppRequest(String userid, String url, UtanCallback callback) {
		// Posts to guiMiAmsRequestHost rather than sAmsRequestHost, with url and userid as form
		// params, and callback gets the raw reply.
		ApiClient.post()
		.url(AmsSession.guiMiAmsRequestHost)
		.setRequestMethod("system.MatchUrlToApp")
		.addParams("url", url)
		.addParams("userid", userid)
		.build().execute(callback);
	}

}
