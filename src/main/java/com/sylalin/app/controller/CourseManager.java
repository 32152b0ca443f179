/*
 * Course list, detail and start calls, each posted straight through ApiClient to
 * AmsSession.sAmsRequestHost with numeric arguments turned into strings and the raw reply passed
 * to the caller's UtanCallback.
 */
package com.sylalin.app.controller;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.push.PsPushUserData;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

public class CourseManager {
	/**
	 * Unlike getCourseDetail, this method and courseStart do not refill the shared DefaultHeader
	 * first, so they go out with whatever token and user id it last held.
	 */
	public static void getCourseList(int page, final UtanCallback callback) {
		ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("Course.getCourseList")
		         .addParams("page", String.valueOf(page)).build().execute(callback);
	}

	public static void getCourseDetail(int courseId, final UtanCallback callback) {
		DefaultHeader.getInstance().setYrToken(PsPushUserData.getYRToken()).setUserId(PsPushUserData.getUserId());
		ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("Course.getCourseDetail")
		         .addParams("courseId", String.valueOf(courseId))
		         .build().execute(callback);
	}

	public static void courseStart(long groupId, int courseId, final UtanCallback callback) {
		ApiClient.post().url(AmsSession.sAmsRequestHost).setRequestMethod("Course.courseStart")
		         .addParams("courseId", String.valueOf(courseId)).addParams("groupId", String.valueOf(groupId))
		         .build().execute(callback);
	}
}
