/*
 * Sends weight-record calls through AmsSession: adding records, reading the weight lost,
 * exporting, fetching and deleting records, each reported to a RequestListener. Every method
 * builds a request, fills it with setData and executes it. The callback then parses the AmsResult
 * and picks REQUEST_SUCCESS or REQUEST_FAILED from getIsSuccess, and a null result fails with a
 * null message. addRecord, getWeightLost and deleteRecord pass getContent() on success, while
 * getRecordOfExport and getRecord pass getContents(), so the payload accessor differs by call.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.AmsSession.AmsCallback;
import com.sylalin.ams.ryfit.AddRecordRequest;
import com.sylalin.ams.ryfit.AddRecordRequest.AddRecordResponse;
import com.sylalin.ams.ryfit.DeleteRecordRequest;
import com.sylalin.ams.ryfit.DeleteRecordRequest.DeleteRecordResponse;
import com.sylalin.ams.ryfit.GetRecordOfExportRequest;
import com.sylalin.ams.ryfit.GetRecordOfExportRequest.GetRecordOfExportResponse;
import com.sylalin.ams.ryfit.GetRecordRequest;
import com.sylalin.ams.ryfit.GetRecordRequest.GetRecordResponse;
import com.sylalin.ams.ryfit.GetWeightLostRequest;
import com.sylalin.ams.ryfit.GetWeightLostRequest.GetWeightLostResponse;

public class WeightManager {
	/**
	 * The only synchronized method: the class lock covers building and submitting the request, not
	 * the callback that runs later, so it does not order the replies of overlapping addRecord
	 * calls.
	 */
	public static synchronized void addRecord(String json, final RequestListener listener) {
		AddRecordRequest request = new AddRecordRequest();
		// json is passed on as an already serialised string, without parsing or checks here.
		request.setData(json);
		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						// The failure message is null for a missing result, so a listener that
						// shows the text must check for null.
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					AddRecordResponse response = new AddRecordResponse();
					response.parseFrom(result);

					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
					} else {
						listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
					}
				}
			}
		});
	}
	
	public static void getWeightLost(final RequestListener listener) {
		GetWeightLostRequest request = new GetWeightLostRequest();
		request.setData();
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					GetWeightLostResponse response = new GetWeightLostResponse();
					response.parseFrom(result);

					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
					} else {
						listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
					}
				}
			}
		});
	}
	
	public static void getRecordOfExport(String userid,final RequestListener listener) {
		GetRecordOfExportRequest request = new GetRecordOfExportRequest();
		// This is the only call here that takes a user id; getRecord calls setData() with no
		// arguments.
		request.setData(userid);
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					GetRecordOfExportResponse response = new GetRecordOfExportResponse();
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
	
	
	public static void getRecord(final RequestListener listener) {
		GetRecordRequest request = new GetRecordRequest();
		request.setData();
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					GetRecordResponse response = new GetRecordResponse();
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
	
	public static void deleteRecord(String ids, final RequestListener listener) {
		DeleteRecordRequest request = new DeleteRecordRequest();
		// ids is one string passed whole; how several ids are joined is left to the caller and
		// DeleteRecordRequest.
		request.setData(ids);
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					DeleteRecordResponse response = new DeleteRecordResponse();
					response.parseFrom(result);

					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
					} else {
						listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
					}
				}
			}
		});
	}
}
