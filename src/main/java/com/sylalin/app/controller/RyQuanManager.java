/*
 * Issues circle and comment calls: listing circle posts, liking ("zan") them, listing comments and
 * posting one. Each method builds its request, sets the arguments in the order given and runs it
 * through AmsSession.execute. The callback maps the outcome onto RequestListener codes:
 * REQUEST_FAILED with null when there is no result, REQUEST_FAILED with the server message string
 * on failure, and REQUEST_SUCCESS with the parsed contents otherwise.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.circle.CircleDoZanRequest;
import com.sylalin.ams.circle.CircleDoZanRequest.CircleDoZanResponse;
import com.sylalin.ams.circle.GetListOfCircleRequest;
import com.sylalin.ams.circle.GetListOfCircleRequest.GetListOfCircleResponse;
import com.sylalin.ams.comment.DoCommentRequest;
import com.sylalin.ams.comment.DoCommentRequest.DoCommentResponse;
import com.sylalin.ams.comment.GetCommentListRequest;
import com.sylalin.ams.comment.GetCommentListRequest.GetCommentListResponse;

public class RyQuanManager {

	/**
	 * Passes lastId and mark to the request as they are; the method itself does no paging or
	 * checks on them.
	 */
	public static void getCircleList(String lastId, String mark, final RequestListener listener) {
		GetListOfCircleRequest request = new GetListOfCircleRequest();
		request.setData(lastId, mark);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				// When the listener is null the response is never parsed.
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetListOfCircleResponse response = new GetListOfCircleResponse();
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

	/**
	 * Sends dataId, type, productId and noundo in that order; the method does not check their
	 * values.
	 */
	public static void circleDoZanRequest(int dataId, int type, String productId, int noundo, final RequestListener listener) {
		CircleDoZanRequest request = new CircleDoZanRequest();
		request.setData(dataId, type, productId, noundo);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						CircleDoZanResponse response = new CircleDoZanResponse();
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

	/**
	 * Pages are requested by number together with the comment type and target id.
	 */
	public static void getCommentListRequest(int commentType, int commentId, int page, final RequestListener listener) {
		GetCommentListRequest request = new GetCommentListRequest();
		request.setData(commentType, commentId, page);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetCommentListResponse response = new GetCommentListResponse();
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

	/**
	 * Posts a comment on targetId. The type and targetUserId go with it, and the content is passed
	 * through without any checks here.
	 */
	public static void doCommentRequest(int targetId, int type, String targetUserId, String content, final RequestListener listener) {
		DoCommentRequest request = new DoCommentRequest();
		request.setData(targetId, type, targetUserId, content);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int what, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						DoCommentResponse response = new DoCommentResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							// On failure the payload is the server's message string, which callers
							// can show directly.
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
}
