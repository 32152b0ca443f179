/*
 * Key names for stored preferences; KEY_USER_ID is the same literal that the comment requests in
 * SocketConnectionManager read directly.
 */
package com.ixnefen.app.utanim.utils;

public interface PreConstants {

	public static final String KEY_SYSTEM_HOME_KEY="system_home_key";

	public static final String KEY_YR_TOKEN="YR_TOKEN";

	public static final String KEY_USER_ID = "USER_ID";

	public static final String KEY_MAX_MESSAGE_ID = "MAX_MESSAGE_ID";

}
