/*
 * Sends the square calls: feed pages, likes, recommended circle owners, topic details, topic
 * comments, topic likes and shares. Most methods build a typed request, fill it with setData and
 * hand it to AmsSession.execute. The callback then turns the raw AmsResult into a RequestListener
 * report. A null result becomes REQUEST_FAILED with the localized network_error text. Otherwise
 * the matching response type parses the result, and its getIsSuccess flag picks REQUEST_SUCCESS
 * with getContents() or REQUEST_FAILED with the server message. getBaseInfo instead goes through
 * ApiClient and hands the reply to a UtanCallback.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.AmsSession.AmsCallback;
import com.sylalin.ams.square.AddTopicClicknumRequest;
import com.sylalin.ams.square.AddTopicClicknumRequest.AddTopicClicknumResponse;
import com.sylalin.ams.square.AddTopicCommentRequest;
import com.sylalin.ams.square.AddTopicCommentRequest.AddTopicCommentResponse;
import com.sylalin.ams.square.GetTopicCommentListRequest;
import com.sylalin.ams.square.GetTopicCommentListRequest.GetTopicCommentListResponse;
import com.sylalin.ams.square.GetTopicDetailRequest;
import com.sylalin.ams.square.GetTopicDetailRequest.GetTopicDetailResponse;
import com.sylalin.ams.square.ShareTopicDetailRequest;
import com.sylalin.ams.square.ShareTopicDetailRequest.ShareTopicDetailResponse;
import com.sylalin.ams.square.SquareDoZanRequest;
import com.sylalin.ams.square.SquareGetGcActiveRequest;
import com.sylalin.ams.square.SquareGetGcActiveRequest.SquareGetGcActiveResponse;
import com.sylalin.ams.square.SquareGetListRequest;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.square.SquareData;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

import utan.renyuxian.R;

/**
 * Has no fields and only static methods, so it remembers nothing between calls; paging values such
 * as lastId or page have to be tracked by the caller.
 */
public class SquareManager {
	/**
	 * 广场列表
	 * 
	 * @param lastId
	 * @param listener
	 */
	public static void getSquareGetList(long lastId, final RequestListener listener) {
		SquareGetListRequest request = new SquareGetListRequest();
		// lastId is forwarded unchanged; how it selects the next page is decided by
		// SquareGetListRequest.
		request.setData(lastId);
		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				// A null listener still sends the request, but the reply is dropped without being
				// parsed; every callback in this class opens with this check.
				if (listener != null) {
					// A null AmsResult counts as a network failure, and the message is read from
					// the app resources, so SylalinApplication.getApplication() must already
					// return the running application when the callback fires.
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					SquareGetListRequest.SquareGetListResponse response = new SquareGetListRequest.SquareGetListResponse();
					// parseFrom fills the response from the raw result, so getIsSuccess,
					// getContents and getBaseContents are only read after it.
					response.parseFrom(result);

					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
					} else {
						// The server's own failure text from getBaseContents().getMsg() is passed
						// on, so a listener can receive either this text or the network_error
						// string with REQUEST_FAILED.
						listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
					}
				}
			}
		});
	}

	/**
	 * 赞
	 * 
	 * @param square
	 * @param listener
	 */
	public static void getSquareDoZanRequest(SquareData square, final RequestListener listener) {
		// square must be non-null, because isZan() is read before any request is built.
		SquareDoZanRequest request = new SquareDoZanRequest();
		// The flag sent mirrors the current state: 0 when the square is not yet liked and 1 when
		// it already is. For example, a square whose isZan() is true sends (squareId, 1). Nothing
		// here changes the SquareData's own isZan state, so any local update is left to the
		// listener.
		if (!square.isZan()) {
			request.setData(square.getSquareId(), 0);
		} else {
			request.setData(square.getSquareId(), 1);
		}

		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					SquareDoZanRequest.SquareDoZanResponse response = new SquareDoZanRequest.SquareDoZanResponse();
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
	 * 获取推荐圈主
	 *
	 */
	public static void getSquareGetGcActiveList(final RequestListener listener) {
		SquareGetGcActiveRequest request = new SquareGetGcActiveRequest();
		// Takes no arguments but keeps the same build, setData, execute order as the other
		// methods.
		request.setData();

		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					SquareGetGcActiveResponse response = new SquareGetGcActiveResponse();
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
	 * 获取某个话题详情
	 * 
	 * @param targetId
	 * @param listener
	 */
	public static void getTopicDetail(int targetId, final RequestListener listener) {
		GetTopicDetailRequest request = new GetTopicDetailRequest();
		// The topic id is an int here, while the feed cursor in getSquareGetList is a long.
		request.setData(targetId);

		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					GetTopicDetailResponse response = new GetTopicDetailResponse();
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
	 * 获取话题评论
	 * 
	 * @param targetId
	 * @param page
	 * @param commentId
	 * @param listener
	 */
	public static void getTopicCommentList(int targetId, int page, int commentId,
			final RequestListener listener) {
		GetTopicCommentListRequest request = new GetTopicCommentListRequest();
		// targetId, page and commentId go into the request unvalidated, and the listener gets
		// whatever getContents() holds for that page.
		request.setData(targetId, page, commentId);

		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					GetTopicCommentListResponse response = new GetTopicCommentListResponse();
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
	 * 获取广场基础信息
	 * 
	 * @param callback
	 */
	public static void getBaseInfo(UtanCallback callback) {
		// Skips AmsSession.execute and RequestListener. A GET goes to sAmsRequestHost with method
		// gchang.getBaseInfo and no extra params, and callback receives the reply as is, with no
		// network_error mapping and no getIsSuccess check here.
		ApiClient.get().url(AmsSession.sAmsRequestHost)
		.setRequestMethod("gchang.getBaseInfo")
		.build().execute(callback);
	}
	

	
	/**
	 * 添加话题评论
	 * 
	 * @param targetId
	 * @param isPublic
	 * @param commentId
	 * @param content
	 * @param listener
	 */
	public static void addTopicComment(int targetId, int isPublic, int commentId,
			String content, final RequestListener listener) {
		AddTopicCommentRequest request = new AddTopicCommentRequest();
		// All four values are forwarded without checks; their meaning on the wire is set by
		// AddTopicCommentRequest.
		request.setData(targetId, isPublic, commentId, content);
		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					AddTopicCommentResponse response = new AddTopicCommentResponse();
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
	 * 话题点赞
	 * 
	 * @param targetId
	 * @param commentId
	 * @param listener
	 */
	public static void addTopicClicknum(int targetId, int commentId,
			final RequestListener listener) {
		AddTopicClicknumRequest request = new AddTopicClicknumRequest();
		// Sends the topic id and comment id as they are, and reports success or failure through
		// the same null, parse and getIsSuccess steps as the other topic calls.
		request.setData(targetId, commentId);
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {

				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					AddTopicClicknumResponse response = new AddTopicClicknumResponse();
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
	 * Sends targetId with a long groupId in ShareTopicDetailRequest and reports the outcome
	 * through the same null, parse and getIsSuccess steps as the other topic calls.
	 */
	public static void shareTopicDetail(int targetId, long groupId,
			final RequestListener listener){
		
		
		ShareTopicDetailRequest request=new ShareTopicDetailRequest();
		request.setData(targetId, groupId);
		AmsSession.execute(request, new AmsCallback() {

			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
					if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.network_error));
						return;
					}

					ShareTopicDetailResponse response = new ShareTopicDetailResponse();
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
