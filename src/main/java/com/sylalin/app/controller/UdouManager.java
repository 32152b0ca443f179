/*
 * Sends one SetWeixinShareRequest with no arguments through AmsSession. It reports REQUEST_FAILED
 * with a null message when no result arrives. Otherwise it reports REQUEST_SUCCESS with the parsed
 * contents, or REQUEST_FAILED with the server message.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.AmsSession.AmsCallback;
import com.sylalin.ams.udou.SetWeixinShareRequest;
import com.sylalin.ams.udou.SetWeixinShareRequest.SetWeixinShareResponse;

public class UdouManager {
	public static void setWeixinShare(final RequestListener listener) {
		SetWeixinShareRequest request = new SetWeixinShareRequest();
		request.setData();
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						// The message is null here, not the network_error text used in some other
						// managers, so a listener must handle a null second argument.
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					SetWeixinShareResponse response = new SetWeixinShareResponse();
					response.parseFrom(result);

					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
					} else {
						listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
					}
				}
			}
		});
	}
}
