/*
 * Sends run-record service calls through AmsSession.executeThirdInterface rather than execute: one
 * user registration and two run-record queries, each reported to a RequestListener. A null result
 * always becomes REQUEST_FAILED with the localized network_error text. Registration checks
 * getIsSuccess like the other managers. Both record queries report REQUEST_SUCCESS for any
 * non-null result, with whatever the parsed response holds.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.AmsSession.AmsCallback;
import com.sylalin.ams.imstlife.GetNextRunRecordRequest;
import com.sylalin.ams.imstlife.GetPrvRunRecordRequest;
import com.sylalin.ams.imstlife.GetPrvRunRecordRequest.GetPrvRunRecordResponse;
import com.sylalin.ams.imstlife.RegRYXuserRequest;
import com.sylalin.ams.imstlife.RegRYXuserRequest.RegRYXuserResponse;
import com.sylalin.app.SylalinApplication;

import database.User;

import utan.renyuxian.R;

public class ThirdInterfaceManager {
	public static void loginImstlifeRequest(String deviceId,
			User user, final RequestListener listener) {
		RegRYXuserRequest request = new RegRYXuserRequest();
		// deviceId and the whole User object go to setData; which User fields are sent is decided
		// by RegRYXuserRequest.
		request.setData(deviceId, user);
		AmsSession.executeThirdInterface(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					RegRYXuserResponse response = new RegRYXuserResponse();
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
	

	/**
	 * 运动记录
	 * @param pageSize
	 * @param startIndex
	 * @param listener
	 */
	public static void getPrvRunRecordRequest(
			int pageSize, int startIndex, final RequestListener listener) {
		GetPrvRunRecordRequest request = new GetPrvRunRecordRequest();
		request.setData(pageSize, startIndex);
		AmsSession.executeThirdInterface(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								SylalinApplication
										.getApplication()
										.getResources()
										.getString(R.string.network_error));
						return;
					}

					GetPrvRunRecordResponse response = new GetPrvRunRecordResponse();
					response.parseFrom(result);

					// There is no getIsSuccess check here, so a non-null result is always reported
					// as REQUEST_SUCCESS, and listeners must judge the outcome from the contents
					// themselves.
					listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
					
				}

			}
		});
	}
	
	/**
	 * 获取新的运动记录
	 * @param row
	 * @param minid
	 * @param listener
	 */
	public static void getNextRunRecordRequest(int row, long minid,
			final RequestListener listener) {

		GetNextRunRecordRequest request = new GetNextRunRecordRequest();
		request.setData(row, minid);

		AmsSession.executeThirdInterface(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					// Parsed with GetPrvRunRecordResponse, the same type as the earlier-records
					// query, so a change to that class affects both calls; row and minid only
					// shape the request.
					GetPrvRunRecordResponse response = new GetPrvRunRecordResponse();
					response.parseFrom(result);

					listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());

				}

			}
		});
	}
}
