/*
 * Uploads images, certificate images and chat audio from local file paths. Three methods build an
 * AmsSession request from the path and report to a RequestListener. All three parse the reply with
 * UploadingImageResponse, and a missing result gives REQUEST_FAILED with a null message. The
 * UtanCallback overload of uploadingImage instead posts the file itself through ApiClient to
 * sAmsRequestHostUpload, after setting the DefaultHeader singleton's token and user id.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.AmsSession.AmsCallback;
import com.sylalin.ams.upload.UploadAudioRequest;
import com.sylalin.ams.upload.UploadCertificateImageRequest;
import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.ams.upload.UploadingImageRequest.UploadingImageResponse;
import com.sylalin.app.push.PsPushUserData;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

import java.io.File;

public class UploadManager {
	/**
	 * 上传图片
	 * @param userId
	 * @param filePath
	 * @param listener
	 */
	public static void uploadingImage(final String userId, final String filePath, final RequestListener listener) {
		UploadingImageRequest request = new UploadingImageRequest();
		// Only userId and the path string go into the request; the file is not opened in this
		// method.
		request.setData(userId, filePath);
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					UploadingImageResponse response = new UploadingImageResponse();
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
	
	public static void uploadingImage(String userId, String filePath, UtanCallback callback) {
		File file = new File(filePath);
		// Runs before the post is built, so the DefaultHeader singleton already holds the token
		// and user id read from PsPushUserData when the request is assembled.
		DefaultHeader.getInstance().setYrToken(PsPushUserData.getYRToken()).setUserId(PsPushUserData.getUserId());
		// The file goes out as form part "file" under its base name, so /sdcard/a/b.jpg is sent as
		// b.jpg, along with a userid param. The file is not checked for existence here.
		ApiClient.post().addFile("file", file.getName(), file)
		.addParams("userid", userId)
		.url(AmsSession.sAmsRequestHostUpload).build().execute(callback);
	}
	
	
	/**
	 * 上传证书照片
	 * @param filePath
	 * @param listener
	 */
	public static void uploadCertificateImage(String filePath, final RequestListener listener) {
		UploadCertificateImageRequest request = new UploadCertificateImageRequest();
		request.setData(filePath);
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					// The certificate and audio uploads below both reuse UploadingImageResponse to
					// parse their replies, so its fields serve all three uploads.
					UploadingImageResponse response = new UploadingImageResponse();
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
	 * 上传消息语音
	 * @param userId
	 * @param filePath
	 * @param listener
	 */
	public static void uploadChatAudio(final String userId, String filePath, final RequestListener listener) {
		UploadAudioRequest request = new UploadAudioRequest();
		request.setData(userId, filePath);
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest request, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}

					UploadingImageResponse response = new UploadingImageResponse();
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
