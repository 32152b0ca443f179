/*
 * Keeps the signed-in user's account, profile, shipping address, startup and control settings, and
 * many single flags and counters in a key/value store, using only the getData/setData calls of the
 * PsPushUserDao singleton. Login and saveUserProfile spread one Account or User over many keys,
 * getUser and getAccount build new objects back from those keys, and Logout resets a subset of
 * them. Some keys get the value stored under KEY_USER_ID joined in, so those entries follow
 * whichever user id is stored at the moment of the call. Login state itself is derived, not
 * stored: a user counts as online when both the user id and the token are non-empty.
 */
package com.sylalin.app.push;

import android.text.TextUtils;

import com.sylalin.app.data.AppSign;
import com.sylalin.app.data.account.Account;
import com.sylalin.app.data.account.PassPort;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.data.system.ControlParams;
import com.sylalin.app.data.system.DnsOptimizeParams;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.data.system.StartUpContent;
import com.sylalin.app.model.Setting;
import com.sylalin.app.model.StartupDictModel;
import com.sylalin.app.utils.system.DateUtils;
import com.ixnefen.app.sdk.utannet.DefaultHeader;

import database.User;

import java.util.ArrayList;

/**
 * Every member is static and the class keeps no values of its own; each getter reads the store
 * again on every call, so a value written through any setter is seen by the next read anywhere in
 * the app.
 */
public class PsPushUserData {
	// 用户id
	public final static String KEY_USER_ID = "user_id";
	// 用户的账号
	protected final static String KEY_ACCOUNT = "account";
	// 易容房间ID
	protected final static String KEY_CHAT_ROOM_ID = "roomId";
	// 用户实名
	protected final static String KEY_REAL_NAME = "RealName";
	protected final static String KEY_SEX = "sex";
	protected final static String KEY_USERTYPE = "userType";
	protected final static String KEY_USER_INTRO = "userIntro";
	protected final static String KEY_AVATAR = "small_avatar";
	protected final static String KEY_USER_UNPAY_NUM = "unpay_num";// 未支付数量
	protected final static String KEY_USER_BIRTHDAY = "birthday";
	protected final static String KEY_USER_HEIGHT = "height";
	protected final static String KEY_USER_WEIGHT = "weight";
	protected final static String KEY_USER_LATITUDE = "latitude";
	protected final static String KEY_USER_LONGITUDE = "longitude";
	protected final static String KEY_USER_PROVINCE = "province";
	protected final static String KEY_USER_CITY = "city";
	protected final static String KEY_AUTO_CLICK = "auto_click";
	/**
	 * Public and not final, so any code can reassign it, which would move where the count is read
	 * and written; getUserUdouTotal appends the user id, so user id "42" gives key "user_udou_42".
	 */
	public static String KEY_USER_UDOU = "user_udou_";
	protected static final String KEY_USER_ISHAVECLASS = "ishaveclass";
	protected static final String KEY_USER_ISBILL = "is_bill";
	protected static final String KEY_USER_ISOPEN_AUTOREPLY = "isautoreply";
	protected static final String KEY_USER_AUTOREPLY_CONTENT = "autoreply_content";

	// 用户通过mail登录 状态
	protected final static String KEY_PASSPORT_STATUS = "passport_status";
	// 用户通过mail登录 邮箱
	protected final static String KEY_PASSPORT_EMAIL = "passport_email";
	// 用户通过mail登录是否实名认证
	protected final static String KEY_USER_INFOSCRET = "infoscret";
	/**
	 * Stored without the user id, so the flag is shared by every account used on the device.
	 */
	protected final static String KEY_USER_IS_USE_SCALE = "key_user_is_use_scale";
	protected final static String KEY_USER_GROUP_SIGN_INFO = "group_sign_info";

	// 服务评分状态 1:待评分 2:不需要评分
	public final static String KEY_SERVICE_RANK_STATUS = "service_rank_status";

	// 标识用户在线或者离线状态用的
	public final static int YURONGUSER_OFFLINE = 1;
	public final static int YURONGUSER_ONLINE = 2;
	// 易容token
	public final static String KEY_YR_TOKEN = "YR_TOKEN";

	// 下载设置,网络设置(0:不下载，1:wifi永远下载，2:除非手动下载最高分辨率)，网络下是否补全（1；补全，0：不补全）
	protected final static String KEY_PREFERENCES_FILE_SIZE = "key_preference_file_size";
	protected final static String KEY_PREFERENCES_COMPLEMENT = "key_preference_complement";
	protected final static String KEY_PREFERENCES_IS_FIRST = "key_preference_is_first";
	/**
	 * These keys are public and not final, so reassigning any one of them moves its stored value
	 * to a different entry for every later read.
	 */
	public static String KEY_LAST_WEIGHT_DAKA_TIMES = "key_last_weight_daka_times";
	public static String KEY_FIRST_OVER_INSTALL = "key_first_over_install";
	public static String KEY_SYSTEM_SPORT_TXT_PATH = "key_system_sport_txt_path";
	public static String KEY_SYSTEM_SPORT_JSON = "key_system_sport_json";
	public static String KEY_SYSTEM_SPORT_DOWNLOAD_URL = "key_system_sport_json_download_url";
	public static String KEY_SPORT_VERSION = "key_sport_version";
	public static String KEY_AUTO_REPLY = "key_auto_reply";
	/**
	 * 新消息总数
	 */
	protected final static String KEY_PREFERENCES_TOTAL_NEWMESSAGE_NUM = "key_preferences_total_newmessage_num";
	/**
	 * 用户持久化的json
	 */
	protected final static String KEY_USER_VIDEO_JSON = "user_video_json";
	/**
	 * 用户持久号的下载成功时候描述
	 */
	protected final static String KEY_USER_VIDEO_DESCRIPE_JSON = "user_video_descripe_json";
	/**
	 * 当前下载视频是否成功
	 */
	protected final static String KEY_USER_VIDEO_DOWNLOAD_SUCCESS = "user_download_success";
	/**
	 * 用户订单数量
	 */
	protected final static String KEY_USER_ORDER_TOTAL = "user_order_total";

	/**
	 * 控制参数
	 */
	protected final static String KEY_CONTROL_PARAMS_ENABLE = "key_control_params_enable";// http
																							// 打开通道并下载ping值
	protected final static String KEY_CONTROL_PARAMS_POLLING = "key_control_params_polling";// 设置每个ping值的有效时间，单位minute
	/**
	 * The three ping keys are written together by setControlParams and read back together by
	 * getControlParams; each falls back to 0 when never saved.
	 */
	protected final static String KEY_CONTROL_PARAMS_POLLING_TIMEOUT = "key_control_params_polling_timeout";// 设置ping值消息队列接收消息的超时时间，单位s

	/**
	 * The four page-address keys are written only inside setControlParams' HtmlUrl branch or by
	 * their own setters; only the join-class address has a non-empty fallback.
	 */
	private static final String KEY_CONTROLPARAMS_JIONCLASS_URL = "key_controlparams_jionclass_url";
	private static final String KEY_CONTROLPARAMS_RECOMMAND_URL = "key_controlparams_recommand_url";
	private static final String KEY_CONTROLPARAMS_CHECK_HEALTH_URL = "key_controlparams_check_health_url";
	private static final String KEY_USER_CONSLUTATION_TABLE_URL = "key_user_conslutation_table_url";
	/**
	 * Holds the DNS optimisation switch as a String; within this class only setControlParams
	 * writes it, through the private setHostEnable.
	 */
	private static final String KEY_CONTROLPARAMS_HOST_ENABLE = "key_controlparams_host_enable";
	protected final static String KEY_SHARE_PARAMS_PIC = "key_share_params_pic";// 分享图片
	protected final static String KEY_SHARE_PARAMS_TITLE = "key_share_params_title";// 分享标题
	protected final static String KEY_SHARE_PARAMS_CONTENT = "key_share_params_content";// 分享内容
	protected final static String KEY_SHARE_PARAMS_URL = "key_share_params_url";// 分享链接
	protected final static String KEY_SHARE_PARAMS_COLOR = "key_share_params_color";// 分享背景色
	/**
	 * 是否正在更新
	 */
	private static final String KEY_IS_UPDATE_DOWNLOAD_ING = "key_is_update_downloading";

	protected final static String KEY_MALL_USER_PID = "mall_user_pid";
	protected final static String KEY_MALL_FRIST_BUY_SHOW = "key_mall_frist_buy_show";
	public static final String KEY_ALREADY_SHOW_PIC_TOO_LARGE_HINT = "key_already_show_pic_too_large_hint";

	/**
	 * 服务器时间与本地时间差
	 */
	protected static final String KEY_SERVER_DIFFERENCE_TIME = "key_server_difference_time";// 服务器差值时间
	/**
	 * 第一次打开app
	 */
	private static final String KEY_IS_FRIST_OPEN_APP = "key_is_frist_open_app";
	/**
	 * 第一次登录
	 */
	private static final String KEY_IS_FRIST__LOGIN = "key_is_frist_login";

	/**
	 * 登录类型
	 */
	private static final String KEY_LOGON_OTHER = "key_login_other";

	/**
	 * 自动签到最后一次时间
	 */
	private static final String KEY_SIGN_LASTTIME = "key_sign_lasttime";

	/**
	 * 系统消息
	 */
	protected final static String KEY_SYSTEM_MSG_UNREAD_NUM = "key_system_msg_unread_num";
	protected final static String KEY_SYSTEM_MSG_LAST_ID = "key_system_msg_last_id";
	/**
	 * 用户收货地址
	 */
	protected final static String KEY_USER_ADDRESS_ID = "user_address_id";
	protected final static String KEY_USER_ADDRESS_REALNAME = "user_address_realname";
	protected final static String KEY_USER_ADDRESS_MOBILE = "user_address_mobile";
	protected final static String KEY_USER_ADDRESS_ADDRESS = "user_address_address";
	protected final static String KEY_USER_ADDRESS_IDCARD = "user_address_idcard";
	protected final static String KEY_USER_ADDRESS_ZIPCODE = "user_address_zipcode";
	protected final static String KEY_USER_ADDRESS_PROID = "user_address_proid";
	protected final static String KEY_USER_ADDRESS_CITYID = "user_address_cityid";
	protected final static String KEY_USER_ADDRESS_PRONAME = "user_address_proname";
	protected final static String KEY_USER_ADDRESS_CITYNAME = "user_address_cityname";

	protected final static String KEY_USER_ADDRESS_SELECT = "user_address_select";
	/**
	 * Only init touches this key, resetting it to 0; nothing in this class reads it.
	 */
	private static final String KEY_SQUARE_MAX_OFFSETID = "square_max_offsetid";
	/**
	 * Read with a fallback of -1, so a caller can tell a never-saved time apart from 0.
	 */
	private static final String KEY_CACHE_SAVE_TIME = "key_cache_save_time";

	protected final static String KEY_USER_TARGET_WEIGHT = "target_weight";

	// 第三方域名
	protected final static String KEY_WEBVIEW_DOMAIN = "webview_domain";
	/**
	 * Differs from KEY_WEBVIEW_DOMAIN only by the capital S at the end, so the two are separate
	 * entries with separate getters.
	 */
	protected final static String KEY_WEBVIEW_DOMAINS = "webview_domainS";
	// 第一次推送保存userid和channelid
	protected static final String KEY_BAIDU_PUSH_USER_CHANNEL_ID = "key_baidu_push_userid_channelid";
	// 当前房间id
	protected final static String KEY_CURRENT_ROOM_ID = "key_message_current_room_id";
	/**
	 * The value stored here already starts with a domain prefix added by setCurrentUtanCookie.
	 */
	protected final static String KEY_WEBVIEW_COOKIES = "webview_cookies";
	/**
	 * Not joined with the user id, so every account on the device shares one click time.
	 */
	public static final String KEY_CLICK_DAKA = "key.click.daka";

	private static final String KEY_IS_SHOW_GUIDE = "key_is_show_guide";

	/**
	 * 是否在线
	 * 
	 * @return
	 */
	public static int getStatus() {

		// The two reads are independent, so a token left behind without a user id still counts as
		// offline.
		String userID = getUserId();
		String yrToken = getYRToken();

		// For example, id "42" with an empty token gives OFFLINE; only when both strings are
		// non-empty is ONLINE returned.
		if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(yrToken)) {
			return YURONGUSER_OFFLINE;
		} else {
			return YURONGUSER_ONLINE;
		}
	}

	/**
	 * 清除用户地址
	 */
	public static void clearUserAddress() {
		// Writes empty strings and zeros to exactly the eight fields that getUserAddress tests, so
		// getUserAddress returns null afterwards; the address id, id-card and selected-address
		// entries are left as they are.
		setUserAddressRealname("");
		setUserAddressName("");
		setUserAddressCityId(0);
		setUserAddressCityName("");
		setUserAddressMobile("");
		setUserAddressProId(0);
		setUserAddressProName("");
		setUserAddressZipcode("");
	}

	/**
	 * 获取用户订单数量
	 * 
	 * @return
	 */
	public static int getUserOrderTotal() {

		// The cast assumes the entry was stored as an Integer; a value saved under this key with
		// another type makes the cast throw ClassCastException.
		return (Integer) PsPushUserDao.getInstance().getData(KEY_USER_ORDER_TOTAL, 0);
	}

	/**
	 * 设置用户订单数量
	 * 
	 * @param value
	 */
	public static void setUserOrderTotal(int value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ORDER_TOTAL, value);
	}

	public static int getUserUdouTotal() {
		// Scoped by user id, so each account keeps its own total; with user id "42" the key is
		// "user_udou_42". Calling this while no id is stored reads an entry no account owns.
		return (Integer) PsPushUserDao.getInstance().getData(KEY_USER_UDOU + getUserId(), 0);
	}

	public static void setUserUdouTotal(int value) {
		PsPushUserDao.getInstance().setData(KEY_USER_UDOU + getUserId(), value);
	}

	/**
	 * 是否正在加载历史数据
	 */
	protected static final String KEY_IS_LOADING_HISTORY_WEIGHT_DATA = "key_is_loading_history.weight.data";

	public static boolean getIsSynchronizeWeightData() {
		// Falls back to false, so a sync is treated as not running until
		// setIsSynchronizeWeightData(true) is called; Logout resets it to false.
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_IS_LOADING_HISTORY_WEIGHT_DATA, false);
	}

	/**
	 * 设置是否正在加载历史数据
	 */
	public static void setIsSynchronizeWeightData(boolean values) {
		PsPushUserDao.getInstance().setData(KEY_IS_LOADING_HISTORY_WEIGHT_DATA, values);
	}

	/**
	 * 是否是第一次下载
	 * 
	 * @return
	 */
	public static Boolean getDownLoadFirst() {
		// Falls back to true, so the first-download state holds until setDownLoadFirst(false)
		// stores otherwise.
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_PREFERENCES_IS_FIRST, true);
	}

	/**
	 * 设置是否是第一次下载
	 */
	public static void setDownLoadFirst(boolean values) {
		PsPushUserDao.getInstance().setData(KEY_PREFERENCES_IS_FIRST, values);
	}

	/**
	 * 获取总的消息数
	 * 
	 * @return
	 */
	public static Integer getTotalNewMsgNum() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_PREFERENCES_TOTAL_NEWMESSAGE_NUM, 0);
	}

	/**
	 * 设置总的消息数
	 */
	public static void setTotalNewMsgNum(int values) {
		PsPushUserDao.getInstance().setData(KEY_PREFERENCES_TOTAL_NEWMESSAGE_NUM, values);
	}

	/**
	 * 获取用户下载补全设置
	 * 
	 * @return
	 */
	public static Integer getDownLoadComplement() {
		// -1 means no choice has been saved yet; stored values are 1 to complete and 0 not to.
		return (Integer) PsPushUserDao.getInstance().getData(KEY_PREFERENCES_COMPLEMENT, -1);
	}

	/**
	 * 设置用户下载补全设置
	 */
	public static void setDownLoadComplement(int values) {
		PsPushUserDao.getInstance().setData(KEY_PREFERENCES_COMPLEMENT, values);
	}

	/**
	 * 获取用户下载网络配置
	 * 
	 * @return
	 */
	public static Integer getDownLoadFileSize() {
		// -1 means no choice has been saved; 0, 1 and 2 are the stored download modes described at
		// the key.
		return (Integer) PsPushUserDao.getInstance().getData(KEY_PREFERENCES_FILE_SIZE, -1);
	}

	/**
	 * 获取是否第一次安装
	 * 
	 * @return
	 */
	public static boolean getFirstOverInstsll() {
		// Falls back to true, so the check passes once per install until
		// setFirstOverInstsll(false) is stored.
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_FIRST_OVER_INSTALL, true);
	}

	public static void setFirstOverInstsll(boolean values) {
		PsPushUserDao.getInstance().setData(KEY_FIRST_OVER_INSTALL, values);
	}

	/**
	 * 设置用户下载网络配置
	 */
	public static void setDownLoadFileSize(int values) {
		PsPushUserDao.getInstance().setData(KEY_PREFERENCES_FILE_SIZE, values);
	}

	/**
	 * Plain pass-through: the caller's key is used as is, with no user id or version joined in, so
	 * the caller must avoid the keys this class already uses.
	 */
	public static void setData(String KEY, Object value) {
		PsPushUserDao.getInstance().setData(KEY, value);
	}

	/**
	 * Unchecked cast: a stored value whose type differs from T is not caught here but throws
	 * ClassCastException where the caller uses the result.
	 */
	public static <T> T getData(String KEY, T defData) {
		return (T) PsPushUserDao.getInstance().getData(KEY, defData);
	}

	public static Boolean isLogin() {
		// Same rule as getStatus: true only when both user id and token are non-empty.
		return getStatus() == YURONGUSER_ONLINE;
	}

	public static void init() {
		// Resets only the square offset to 0; no other key is touched.
		PsPushUserDao.getInstance().setData(KEY_SQUARE_MAX_OFFSETID, 0);
	}

	/**
	 * 默认收货地址
	 */
	public static int getIsSelected() {
		// Falls back to 0 when no default address has been selected.
		return (Integer) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_SELECT, 0);
	}

	public static void setIsSelected(int value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_SELECT, value);
	}

	public static boolean getUserIsUserScale() {
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_USER_IS_USE_SCALE, false);
	}

	public static void setUserIsUserScale(boolean isUse) {
		PsPushUserDao.getInstance().setData(KEY_USER_IS_USE_SCALE, isUse);
	}

	// 根据用户的id获取用户秤的设备号
	public static String getImstlifeDeviceId() {
		// The key is "s" joined with the user id, so user id "42" reads key "s42"; each account
		// keeps its own scale device id, and a reading is not matched to another account.
		return (String) PsPushUserDao.getInstance().getData("s" + getUserId(), "");
	}

	// 设置用户秤的设备号，防止上秤上传错用户
	public static void setImstlifeDeviceId(String imstlifeAccount) {
		// Writes under the current user id, so Login must have stored the id first, or the device
		// id lands under a key no account owns.
		PsPushUserDao.getInstance().setData("s" + getUserId(), imstlifeAccount);
	}

	protected static final String KEY_IS_DAKA_TIME = "key_is_daka_time";

	public static boolean getIsDakaTime() {
		// Here the user id comes first, so user id "42" gives key "42key_is_daka_time"; the
		// fallback of true applies to each account until it sets its own value.
		return (Boolean) PsPushUserDao.getInstance().getData(getUserId() + KEY_IS_DAKA_TIME, true);
	}

	public static void setIsDakaTime(boolean isDakaTime) {
		PsPushUserDao.getInstance().setData(getUserId() + KEY_IS_DAKA_TIME, isDakaTime);
	}

	public static long getSignLasttime() {
		// Per-user like the check-in flag; the long fallback 0l matters, because the entry is read
		// back through a Long cast.
		return (Long) PsPushUserDao.getInstance().getData(getUserId() + KEY_SIGN_LASTTIME, 0l);
	}

	public static void setSignLasttime(long lasttime) {
		PsPushUserDao.getInstance().setData(getUserId() + KEY_SIGN_LASTTIME, lasttime);
	}

	/**
	 * An Integer switch for the ping channel; 0 when setControlParams has never run.
	 */
	public static Integer getControlParamsEnable() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_CONTROL_PARAMS_ENABLE, 0);
	}

	public static void setControlParamsEnable(Integer value) {
		PsPushUserDao.getInstance().setData(KEY_CONTROL_PARAMS_ENABLE, value);
	}

	/**
	 * Validity of each ping value in minutes, per the key's comment; 0 until control params
	 * arrive.
	 */
	public static Integer getControlParamsPolling() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_CONTROL_PARAMS_POLLING, 0);
	}

	public static void setControlParamsPolling(Integer value) {
		PsPushUserDao.getInstance().setData(KEY_CONTROL_PARAMS_POLLING, value);
	}

	/**
	 * Queue receive timeout in seconds, per the key's comment; 0 until saved.
	 */
	public static Integer getControlParamsPollingTimeout() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_CONTROL_PARAMS_POLLING_TIMEOUT, 0);
	}

	public static void setControlParamsPollingTimeout(Integer value) {
		PsPushUserDao.getInstance().setData(KEY_CONTROL_PARAMS_POLLING_TIMEOUT, value);
	}

	/**
	 * The five share fields each fall back to an empty string and are written together by
	 * setControlParams.
	 */
	public static String getShareParamsPic() {
		return (String) PsPushUserDao.getInstance().getData(KEY_SHARE_PARAMS_PIC, "");
	}

	public static void setShareParamsPic(String value) {
		PsPushUserDao.getInstance().setData(KEY_SHARE_PARAMS_PIC, value);
	}

	public static String getShareParamsTitle() {
		return (String) PsPushUserDao.getInstance().getData(KEY_SHARE_PARAMS_TITLE, "");
	}

	public static void setShareParamsTitle(String value) {
		PsPushUserDao.getInstance().setData(KEY_SHARE_PARAMS_TITLE, value);
	}

	public static String getShareParamsContent() {
		return (String) PsPushUserDao.getInstance().getData(KEY_SHARE_PARAMS_CONTENT, "");
	}

	public static void setShareParamsContent(String value) {
		PsPushUserDao.getInstance().setData(KEY_SHARE_PARAMS_CONTENT, value);
	}

	public static String getShareParamsUrl() {
		return (String) PsPushUserDao.getInstance().getData(KEY_SHARE_PARAMS_URL, "");
	}

	public static void setShareParamsUrl(String value) {
		PsPushUserDao.getInstance().setData(KEY_SHARE_PARAMS_URL, value);
	}

	public static String getShareParamsBgColor() {
		return (String) PsPushUserDao.getInstance().getData(KEY_SHARE_PARAMS_COLOR, "");
	}

	public static void setShareParamsBgColor(String value) {
		PsPushUserDao.getInstance().setData(KEY_SHARE_PARAMS_COLOR, value);
	}

	/**
	 * Holds local time minus server time, as computed in setControlParams; 0 until the first
	 * control params are saved.
	 */
	public static Long getServerDifferenceTime() {
		return (Long) PsPushUserDao.getInstance().getData(KEY_SERVER_DIFFERENCE_TIME, 0l);
	}

	public static void setServerDifferenceTime(Long value) {
		PsPushUserDao.getInstance().setData(KEY_SERVER_DIFFERENCE_TIME, value);
	}

	/**
	 * Falls back to true, so the app counts as opened for the first time until
	 * setIsFristOpenApp(false) is called.
	 */
	public static boolean getIsFristOpenApp() {
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_IS_FRIST_OPEN_APP, true);
	}

	public static void setIsFristOpenApp(boolean fristOpenApp) {
		PsPushUserDao.getInstance().setData(KEY_IS_FRIST_OPEN_APP, fristOpenApp);
	}

	/**
	 * 获取报班地址
	 * 
	 * @return
	 */
	public static String getJionClassUrl() {
		// Unlike the other page addresses, this one falls back to a built-in address, so callers
		// always get a non-empty value before control params arrive.
		return (String) PsPushUserDao.getInstance().getData(KEY_CONTROLPARAMS_JIONCLASS_URL,
				"http://www.weightclass.example/index/index/source/app_baoban");
	}

	public static void setJionClassUrl(String url) {
		PsPushUserDao.getInstance().setData(KEY_CONTROLPARAMS_JIONCLASS_URL, url);
	}

	/**
	 * 获取自动发送的地址
	 * 
	 * @return
	 */
	public static String getAutoClickUrl() {
		// Falls back to an empty string when no address is stored.
		return (String) PsPushUserDao.getInstance().getData(KEY_AUTO_CLICK, "");
	}

	public static void setAutoClickUrl(String url) {
		PsPushUserDao.getInstance().setData(KEY_AUTO_CLICK, url);
	}

	/**
	 * 健康评测表地址
	 * 
	 * @return
	 */
	public static String getHeatlhUrl() {
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_CONSLUTATION_TABLE_URL, "");
	}

	public static void setHeatlhUrl(String url) {
		PsPushUserDao.getInstance().setData(KEY_USER_CONSLUTATION_TABLE_URL, url);
	}

	/**
	 * 健康检测地址
	 * 
	 * @return
	 */
	public static String getCheckHealth() {
		return (String) PsPushUserDao.getInstance().getData(KEY_CONTROLPARAMS_CHECK_HEALTH_URL, "");
	}

	public static void setCheckHealth(String url) {
		PsPushUserDao.getInstance().setData(KEY_CONTROLPARAMS_CHECK_HEALTH_URL, url);
	}

	/**
	 * 获取荐菜地址
	 * 
	 * @return
	 */
	public static String getRecommandUrl() {
		return (String) PsPushUserDao.getInstance().getData(KEY_CONTROLPARAMS_RECOMMAND_URL, "");
	}

	public static void setRecommandUrl(String url) {
		PsPushUserDao.getInstance().setData(KEY_CONTROLPARAMS_RECOMMAND_URL, url);
	}

	/**
	 * 获取域名优化开关
	 * 
	 * @return
	 */
	public static String getHostEnable() {
		// Returned as a String, so callers must interpret it; empty when DNS params have never
		// been saved.
		return (String) PsPushUserDao.getInstance().getData(KEY_CONTROLPARAMS_HOST_ENABLE, "");
	}

	/**
	 * Private: only setControlParams writes this entry, and only when the DnsOptimizeParams part
	 * is present.
	 */
	private static void setHostEnable(String hostEnable) {
		PsPushUserDao.getInstance().setData(KEY_CONTROLPARAMS_HOST_ENABLE, hostEnable);
	}

	/**
	 * Builds new objects on each call from the ping, share and DNS keys; the page addresses and
	 * server time kept by setControlParams are not put back into the result.
	 */
	public static ControlParams getControlParams() {

		ControlParams controlParams = new ControlParams();
		controlParams.setChatRoomPollingTimeout(getControlParamsPollingTimeout());
		controlParams.setPingEnable(getControlParamsEnable());
		controlParams.setPingPolling(getControlParamsPolling());

		ShareParams shareParams = new ShareParams();
		shareParams.setContent(getShareParamsContent());
		shareParams.setPic(getShareParamsPic());
		shareParams.setTitle(getShareParamsTitle());
		shareParams.setUrl(getShareParamsUrl());
		shareParams.setBgColor(getShareParamsBgColor());
		controlParams.setShareParams(shareParams);

		DnsOptimizeParams dnsOptimizeParams = new DnsOptimizeParams();
		dnsOptimizeParams.setHostEnable(getHostEnable());
		controlParams.setDnsOptimizeParams(dnsOptimizeParams);
		return controlParams;
	}

	public static void setControlParams(ControlParams controlParams) {

		// getShareParams() is called without a null check, so a ControlParams without share params
		// throws NullPointerException here, after the three ping values are already written.
		setControlParamsEnable(controlParams.getPingEnable());
		setControlParamsPolling(controlParams.getPingPolling());
		setControlParamsPollingTimeout(controlParams.getChatRoomPollingTimeout());

		setShareParamsContent(controlParams.getShareParams().getContent());
		setShareParamsPic(controlParams.getShareParams().getPic());
		setShareParamsTitle(controlParams.getShareParams().getTitle());
		setShareParamsUrl(controlParams.getShareParams().getUrl());
		setShareParamsBgColor(controlParams.getShareParams().getBgColor());
		// Without HtmlUrl the four page addresses keep their previous values instead of being
		// cleared.
		if (controlParams.getHtmlUrl() != null) {
			setJionClassUrl(controlParams.getHtmlUrl().getJoinClassUrl());
			setRecommandUrl(controlParams.getHtmlUrl().getRecommandUrl());
			setCheckHealth(controlParams.getHtmlUrl().getCheckHealth());
			setHeatlhUrl(controlParams.getHtmlUrl().getHealth());
		}
		// Without DNS params the stored host switch is also kept as it was.
		if (controlParams.getDnsOptimizeParams() != null) {
			setHostEnable(controlParams.getDnsOptimizeParams().getHostEnable());
		}
		// Stores local minus server time: with a local time of 1000500 and a service time of
		// 1000000, the stored difference is 500, in whatever unit DateUtils.getNowTime and the
		// server use.
		long preserver = DateUtils.getNowTime() - controlParams.getServiceTime();
		setServerDifferenceTime(preserver);
	}

	/**
	 * Builds the same five fields as the share part of getControlParams, as a separate new object.
	 */
	public static ShareParams getShareParams() {
		ShareParams shareParams = new ShareParams();
		shareParams.setContent(getShareParamsContent());
		shareParams.setPic(getShareParamsPic());
		shareParams.setTitle(getShareParamsTitle());
		shareParams.setUrl(getShareParamsUrl());
		shareParams.setBgColor(getShareParamsBgColor());
		return shareParams;
	}

	/**
	 * Read by setCurrentUtanCookie to build the cookie's domain prefix.
	 */
	public static String getWebViewDoMain() {

		return (String) PsPushUserDao.getInstance().getData(KEY_WEBVIEW_DOMAIN, "");
	}

	public static void setWebViewDoMain(String value) {

		PsPushUserDao.getInstance().setData(KEY_WEBVIEW_DOMAIN, value);
	}

	public static String getWebViewDoMains() {

		return (String) PsPushUserDao.getInstance().getData(KEY_WEBVIEW_DOMAINS, "");
	}

	public static void setWebViewDoMains(String value) {

		PsPushUserDao.getInstance().setData(KEY_WEBVIEW_DOMAINS, value);
	}

	/**
	 * 获取cookie
	 * 
	 * @return
	 */
	public static String getCurrentUtanCookie() {
		// Returns the stored string with the domain prefix already in it.
		return (String) PsPushUserDao.getInstance().getData(KEY_WEBVIEW_COOKIES, "");
	}

	/**
	 * Puts "domain=" plus the current web domain and a semicolon in front of the cookies, so
	 * setWebViewDoMain should run first; domain "d" with cookies "k=v" stores "domain=d;k=v".
	 */
	public static void setCurrentUtanCookie(String cookies) {
		StringBuffer sb = new StringBuffer();
		sb.append("domain=" + getWebViewDoMain() + ";");
		sb.append(cookies);
		PsPushUserDao.getInstance().setData(KEY_WEBVIEW_COOKIES, sb.toString());
	}

	/**
	 * Returns null when all eight tested fields are empty or zero, so a cleared address reads as
	 * none; the id card and address id are only copied, never tested, so they alone cannot make an
	 * address appear.
	 */
	public static UserAddress getUserAddress() {

		UserAddress userAddress = null;
		if (!TextUtils.isEmpty(getUserAddressName()) || getUserAddressCityId() != 0
				|| !TextUtils.isEmpty(getUserAddressCityName()) || !TextUtils.isEmpty(getUserAddressMobile())
				|| getUserAddressProId() != 0 || !TextUtils.isEmpty(getUserAddressProName())
				|| !TextUtils.isEmpty(getUserAddressRealname()) || !TextUtils.isEmpty(getUserAddressZipcode())) {
			userAddress = new UserAddress();
			userAddress.setAddress(getUserAddressName());
			userAddress.setCityId(getUserAddressCityId());
			userAddress.setCityName(getUserAddressCityName());
			userAddress.setMobile(getUserAddressMobile());
			userAddress.setProId(getUserAddressProId());
			userAddress.setIdCard(getUserAddressIdCard());
			userAddress.setProName(getUserAddressProName());
			userAddress.setRealname(getUserAddressRealname());
			userAddress.setZipcode(getUserAddressZipcode());
			userAddress.setId(getUserAddressId());
		}
		return userAddress;
	}

	/**
	 * A null argument writes nothing; otherwise every field is overwritten, including null
	 * strings, except the zipcode.
	 */
	public static void setUserAddress(UserAddress userAddress) {

		if (userAddress != null) {
			setUserAddressRealname(userAddress.getRealname());
			setUserAddressName(userAddress.getAddress());
			setUserAddressCityId(userAddress.getCityId());
			setUserAddressCityName(userAddress.getCityName());
			setUserAddressMobile(userAddress.getMobile());
			setUserAddressProId(userAddress.getProId());
			setUserAddressProName(userAddress.getProName());
			setUserAddressId(userAddress.getId());
			setUserAddressIdCard(userAddress.getIdCard());
			// A null zipcode keeps the previously stored one rather than overwriting it.
			if (userAddress.getZipcode() != null) {
				setUserAddressZipcode(userAddress.getZipcode());
			}
		}
	}

	/**
	 * Each address field below is a single global entry, not scoped by user id, so it is shared by
	 * whoever is logged in.
	 */
	public static String getUserAddressRealname() {
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_REALNAME, "");
	}

	public static void setUserAddressRealname(String value) {

		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_REALNAME, value);
	}

	/**
	 * Falls back to 0 when no address id is stored.
	 */
	public static int getUserAddressId() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_ID, 0);
	}

	public static void setUserAddressId(int value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_ID, value);

	}

	public static String getUserAddressIdCard() {

		return (String) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_IDCARD, "");
	}

	public static void setUserAddressIdCard(String value) {

		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_IDCARD, value);
	}

	public static String getUserAddressProName() {

		return (String) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_PRONAME, "");
	}

	public static void setUserAddressProName(String value) {

		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_PRONAME, value);
	}

	public static String getUserAddressMobile() {

		return (String) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_MOBILE, "");
	}

	public static void setUserAddressMobile(String value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_MOBILE, value);
	}

	public static String getUserAddressName() {
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_ADDRESS, "");
	}

	public static void setUserAddressName(String value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_ADDRESS, value);

	}

	/**
	 * City and province ids fall back to 0, which getUserAddress treats as unset.
	 */
	public static int getUserAddressCityId() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_CITYID, 0);
	}

	public static void setUserAddressCityId(int value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_CITYID, value);
	}

	public static String getUserAddressCityName() {
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_CITYNAME, "");
	}

	public static void setUserAddressCityName(String value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_CITYNAME, value);

	}

	public static String getUserAddressZipcode() {
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_ZIPCODE, "");
	}

	public static void setUserAddressZipcode(String value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_ZIPCODE, value);

	}

	public static int getUserAddressProId() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_USER_ADDRESS_PROID, 0);
	}

	public static void setUserAddressProId(int value) {
		PsPushUserDao.getInstance().setData(KEY_USER_ADDRESS_PROID, value);
	}

	public static long getLastSysMsgId() {
		// Per-user key with an underscore: user id "42" gives "42_key_system_msg_last_id"; the
		// fallback 0l matches the Long cast.
		return (Long) PsPushUserDao.getInstance().getData(getUserId() + "_" + KEY_SYSTEM_MSG_LAST_ID, 0l);
	}

	public static void setLastSysMsgId(long value) {
		PsPushUserDao.getInstance().setData(getUserId() + "_" + KEY_SYSTEM_MSG_LAST_ID, value);

	}

	public static int getSysMsgUnreadNum() {
		// Same scoping as the last message id, so each account keeps its own unread count,
		// defaulting to 0.
		return (Integer) PsPushUserDao.getInstance().getData(getUserId() + "_" + KEY_SYSTEM_MSG_UNREAD_NUM, 0);
	}

	public static void setSysMsgUnreadNum(int value) {
		PsPushUserDao.getInstance().setData(getUserId() + "_" + KEY_SYSTEM_MSG_UNREAD_NUM, value);

	}

	/**
	 * Stored as a single global string; the download-success flag and description live in separate
	 * keys.
	 */
	public static void setVideoJson(String videoStr) {
		PsPushUserDao.getInstance().setData(KEY_USER_VIDEO_JSON, videoStr);
	}

	public static String getVideoJson() {
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_VIDEO_JSON, "");
	}

	public static void setDownLoadVideoSuccess(boolean success) {
		PsPushUserDao.getInstance().setData(KEY_USER_VIDEO_DOWNLOAD_SUCCESS, success);
	}

	public static boolean isDownLoadVideoSuccess() {
		// Falls back to false until setDownLoadVideoSuccess(true) has been called.
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_USER_VIDEO_DOWNLOAD_SUCCESS, false);
	}

	public static void setVideoDescripeJson(String descripe) {
		PsPushUserDao.getInstance().setData(KEY_USER_VIDEO_DESCRIPE_JSON, descripe);
	}

	public static String getVideoDescripeJson() {
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_VIDEO_DESCRIPE_JSON, "");
	}

	/**
	 * Stores six scalar startup fields; contents must be non-null, as each getter is called on it
	 * directly.
	 */
	public static void Startup(StartUpContent contents) {
		PsPushUserDao.getInstance().setData(KEY_APP_UPDATE_URL, contents.getAppUpdateUrl());
		PsPushUserDao.getInstance().setData(KEY_APP_IS_UPDATE, contents.getAppIsUpdate());
		PsPushUserDao.getInstance().setData(KEY_APP_UPDATE_TITLE, contents.getUpdateTitle());
		PsPushUserDao.getInstance().setData(KEY_APP_UPDATE_CONTENT, contents.getUpdateContent());
		PsPushUserDao.getInstance().setData(KEY_APP_SERVICE_TEL, contents.getUtanServiceTel());
		PsPushUserDao.getInstance().setData(KEY_APP_VERSION_NAME, contents.getVersionName());
	}

	/**
	 * Runs Startup first, then stores the ControlParams object and the image list themselves as
	 * values, which getStartupContent later reads back through casts.
	 */
	public static void StartupWithSplash(StartUpContent startUpContent) {
		Startup(startUpContent);
		PsPushUserDao.getInstance().setData(KEY_APP_CONTROL_PARAMS, startUpContent.getControlParams());
		PsPushUserDao.getInstance().setData(KEY_APP_IMAGE_LISTS, startUpContent.getImageLists());
		// 未来图只缓存按屏幕宽度选出的图片地址
		setStartUpDictModelOfFuture(startUpContent.getStartupDictOfFuture());
	}

	/**
	 * Builds a new StartUpContent from the stored keys; the control params and image list fall
	 * back to null, so callers must check them before use.
	 */
	public static StartUpContent getStartupContent() {
		StartUpContent startUpContent = new StartUpContent();
		startUpContent.setAppUpdateUrl((String) PsPushUserDao.getInstance().getData(KEY_APP_UPDATE_URL, ""));
		startUpContent.setAppIsUpdate((Integer) PsPushUserDao.getInstance().getData(KEY_APP_IS_UPDATE, 0));
		startUpContent.setUpdateTitle((String) PsPushUserDao.getInstance().getData(KEY_APP_UPDATE_TITLE, ""));
		startUpContent.setUpdateContent((String) PsPushUserDao.getInstance().getData(KEY_APP_UPDATE_CONTENT, ""));
		startUpContent.setUtanServiceTel((String) PsPushUserDao.getInstance().getData(KEY_APP_SERVICE_TEL, ""));
		startUpContent.setVersionName((Integer) PsPushUserDao.getInstance().getData(KEY_APP_VERSION_NAME, 0));
		startUpContent.setControlParams((ControlParams) PsPushUserDao.getInstance().getData(KEY_APP_CONTROL_PARAMS,
				null));
		startUpContent.setImageLists((ArrayList) PsPushUserDao.getInstance().getData(
				KEY_APP_IMAGE_LISTS, null));
		return startUpContent;
	}

	/**
	 * These constants are compile-time strings, so declaring them below the methods that use them
	 * changes nothing.
	 */
	protected static final String KEY_APP_UPDATE_TITLE = "key_app_update_title";
	protected static final String KEY_APP_UPDATE_CONTENT = "key_app_update_content";
	protected static final String KEY_APP_UPDATE_URL = "key_app_update_url";
	protected static final String KEY_APP_SERVICE_TEL = "key_app_service_tel";
	protected static final String KEY_APP_IS_UPDATE = "key_app_is_update";
	protected static final String KEY_APP_VERSION_NAME = "key_app_version_name";
	protected static final String KEY_APP_CONTROL_PARAMS = "key_app_control_params";
	protected static final String KEY_APP_IMAGE_LISTS = "key_app_image_lists";
	protected static final String KEY_APP_IMAGE_FUTURE_LISTS = "key_app_image_future_lists";

	/**
	 * Returns the comma-joined image addresses written by setStartUpDictModelOfFuture.
	 */
	public static String getStartupDictModelOfFuture() {
		return (String) PsPushUserDao.getInstance().getData(KEY_APP_IMAGE_FUTURE_LISTS, "");
	}

	/**
	 * Picks one address per model by screen width and joins them with commas; at width 720, a
	 * model with big icon "b1" and another with no big icon and small icon "s2" store "b1,s2".
	 */
	private static void setStartUpDictModelOfFuture(ArrayList<StartupDictModel> modelOfFuture) {

		StringBuffer stringBuffer = new StringBuffer();
		if (modelOfFuture != null) {
			// The width is read once, so every model in one call is judged by the same threshold.
			int width = Setting.getInstance().getScreenWidth();
			for (int i = 0; i < modelOfFuture.size(); i++) {
				StartupDictModel startupDictModel = modelOfFuture.get(i);

				// 小屏幕使用小图
				if (width <= 480) {
					stringBuffer.append(startupDictModel.getIcon_small());
				} else {
					// 没有大图时使用小图
					if (TextUtils.isEmpty(startupDictModel.getIcon_big())) {
						stringBuffer.append(startupDictModel.getIcon_small());
					} else {
						stringBuffer.append(startupDictModel.getIcon_big());
					}
				}
				// A comma follows every item except the last, so two models give exactly one
				// comma.
				if (i != modelOfFuture.size() - 1) {
					stringBuffer.append(",");
				}
			}
			PsPushUserDao.getInstance().setData(KEY_APP_IMAGE_FUTURE_LISTS, stringBuffer.toString());
		}
	}

	/**
	 * 获取用户的账号
	 * 
	 * @return
	 */
	public static String getUserAccount() {
		// Login writes this entry from the passport email; saveUserProfile does not touch it.
		return (String) PsPushUserDao.getInstance().getData(KEY_ACCOUNT, "");
	}

	public static void setUserAccount(String account) {
		PsPushUserDao.getInstance().setData(KEY_ACCOUNT, account);
	}

	/**
	 * An empty result means no user is stored; every per-user key in this class joins this value
	 * in, so it must be set before those getters and setters run.
	 */
	public static String getUserId() {
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_ID, "");
	}

	public static String getYRToken() {
		return (String) PsPushUserDao.getInstance().getData(KEY_YR_TOKEN, "");
	}

	public static String getRealName() {
		return (String) PsPushUserDao.getInstance().getData(KEY_REAL_NAME, "");
	}

	/**
	 * Order matters: the profile writes the user id, then a present passport overwrites the user
	 * id and account with the passport's values; account must be non-null.
	 */
	public static void Login(Account account) {

		PsPushUserDao.getInstance().setData(KEY_CHAT_ROOM_ID, account.getRoomId());
		PsPushUserDao.getInstance().setData(KEY_YR_TOKEN, account.getYR_TOKEN());
		PsPushUserDao.getInstance().setData(KEY_SERVICE_RANK_STATUS, account.getServiceRankStatus());
		if (account.getUser() != null) {
			User user = account.getUser();
			saveUserProfile(user);
		}
		if (account.getPassPort() != null) {
			PassPort passPort = account.getPassPort();
			PsPushUserDao.getInstance().setData(KEY_USER_ID, passPort.getUserId());
			PsPushUserDao.getInstance().setData(KEY_PASSPORT_STATUS, passPort.getStatus());
			PsPushUserDao.getInstance().setData(KEY_PASSPORT_EMAIL, passPort.getEmail());
			PsPushUserDao.getInstance().setData(KEY_ACCOUNT, passPort.getEmail());
		}
		// The request header takes the profile's id when a User is present, otherwise whatever id
		// is now stored, which is the passport id when one was given.
		DefaultHeader.getInstance().setYrToken(account.getYR_TOKEN())
				.setUserId(account.getUser() != null ? account.getUser().getUserId() : getUserId());
	}

	public static int getServiceRankStatus() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_SERVICE_RANK_STATUS, 0);
	}

	/**
	 * Writes twenty profile keys, including the user id; user must be non-null. The account, token
	 * and passport entries are left as they are.
	 */
	public static void saveUserProfile(User user) {

		PsPushUserDao.getInstance().setData(KEY_REAL_NAME, user.getRealName());
		PsPushUserDao.getInstance().setData(KEY_USER_ID, user.getUserId());
		PsPushUserDao.getInstance().setData(KEY_AVATAR, user.getAvatar());
		PsPushUserDao.getInstance().setData(KEY_SEX, user.getSex());
		PsPushUserDao.getInstance().setData(KEY_USERTYPE, user.getUserType());
		PsPushUserDao.getInstance().setData(KEY_USER_INTRO, user.getIntro());
		PsPushUserDao.getInstance().setData(KEY_USER_BIRTHDAY, user.getBirthday());
		PsPushUserDao.getInstance().setData(KEY_USER_HEIGHT, user.getHeight());
		PsPushUserDao.getInstance().setData(KEY_USER_WEIGHT, user.getWeight());
		PsPushUserDao.getInstance().setData(KEY_USER_TARGET_WEIGHT, user.getTarget_weight());
		PsPushUserDao.getInstance().setData(KEY_USER_UNPAY_NUM, user.getUnPayNum());
		PsPushUserDao.getInstance().setData(KEY_USER_PROVINCE, user.getProvince());
		PsPushUserDao.getInstance().setData(KEY_USER_CITY, user.getCity());
		PsPushUserDao.getInstance().setData(KEY_USER_LONGITUDE, user.getLongitude());
		PsPushUserDao.getInstance().setData(KEY_USER_LATITUDE, user.getLatitude());
		PsPushUserDao.getInstance().setData(KEY_USER_INFOSCRET, user.isInfoScret());
		PsPushUserDao.getInstance().setData(KEY_USER_ISHAVECLASS, user.isHaveClass());
		PsPushUserDao.getInstance().setData(KEY_USER_ISBILL, user.isBill());
		PsPushUserDao.getInstance().setData(KEY_USER_ISOPEN_AUTOREPLY, user.isOpenAutoReply());
		PsPushUserDao.getInstance().setData(KEY_USER_AUTOREPLY_CONTENT, user.getReplyContent());
	}

	/**
	 * 是否买单
	 * 
	 * @return
	 */
	public static boolean getIsBill() {
		// Falls back to false; Logout also resets it to false.
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_USER_ISBILL, false);
	}

	public static void setIsBill(boolean isBill) {
		PsPushUserDao.getInstance().setData(KEY_USER_ISBILL, isBill);
	}

	/**
	 * 是否已经买过课程
	 * 
	 * @return
	 */
	public static boolean getIsHaveClass() {
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_USER_ISHAVECLASS, false);
	}

	public static void setIsHaveClass(boolean isHaveClass) {
		PsPushUserDao.getInstance().setData(KEY_USER_ISHAVECLASS, isHaveClass);
	}

	/**
	 * 获取未支付
	 * 
	 * @return
	 */
	public static int getUserUnpayNum() {

		// Also written by saveUserProfile from the User's unpaid count.
		return (Integer) PsPushUserDao.getInstance().getData(KEY_USER_UNPAY_NUM, 0);
	}

	/**
	 * 设置未支付
	 */
	public static void setUserUnpayNum(int value) {

		PsPushUserDao.getInstance().setData(KEY_USER_UNPAY_NUM, value);
	}

	/**
	 * Clearing both user id and token makes getStatus return OFFLINE; entries stored under the old
	 * user id stay in the store, keyed by that id.
	 */
	public static void Logout() {

		PsPushUserDao.getInstance().setData(KEY_ACCOUNT, "");
		PsPushUserDao.getInstance().setData(KEY_YR_TOKEN, "");
		PsPushUserDao.getInstance().setData(KEY_CHAT_ROOM_ID, "");
		PsPushUserDao.getInstance().setData(KEY_USER_ID, "");
		PsPushUserDao.getInstance().setData(KEY_REAL_NAME, "");
		PsPushUserDao.getInstance().setData(KEY_SEX, 0);
		PsPushUserDao.getInstance().setData(KEY_USER_INTRO, "");
		PsPushUserDao.getInstance().setData(KEY_USERTYPE, 0);
		PsPushUserDao.getInstance().setData(KEY_AVATAR, "");
		PsPushUserDao.getInstance().setData(KEY_PASSPORT_STATUS, 0);
		PsPushUserDao.getInstance().setData(KEY_PASSPORT_EMAIL, "");
		setIsInfoScrete(true);
		PsPushUserDao.getInstance().setData(KEY_IS_LOADING_HISTORY_WEIGHT_DATA, false);
		PsPushUserDao.getInstance().setData(KEY_USER_INFOSCRET, false);
		PsPushUserDao.getInstance().setData(KEY_USER_ISHAVECLASS, false);
		PsPushUserDao.getInstance().setData(KEY_USER_ISBILL, false);
		// Resets the first-login flag, so the next login counts as a first login again.
		setIsFristLogin(true);
		setLoginType("");
	}

	/**
	 * Builds a new User on each call from the stored keys; each field gets its fallback when never
	 * saved, and longitude and latitude are not read back.
	 */
	public static User getUser() {
		User user = new User();
		user.setUserId((String) PsPushUserDao.getInstance().getData(KEY_USER_ID, ""));
		user.setSex((Integer) PsPushUserDao.getInstance().getData(KEY_SEX, 0));
		user.setRealName((String) PsPushUserDao.getInstance().getData(KEY_REAL_NAME, ""));
		user.setUserType((Integer) PsPushUserDao.getInstance().getData(KEY_USERTYPE, 0));
		user.setAvatar((String) PsPushUserDao.getInstance().getData(KEY_AVATAR, ""));
		user.setIntro((String) PsPushUserDao.getInstance().getData(KEY_USER_INTRO, ""));
		user.setBirthday((String) PsPushUserDao.getInstance().getData(KEY_USER_BIRTHDAY, ""));
		user.setHeight((String) PsPushUserDao.getInstance().getData(KEY_USER_HEIGHT, ""));
		user.setWeight((String) PsPushUserDao.getInstance().getData(KEY_USER_WEIGHT, ""));
		user.setTarget_weight((String) PsPushUserDao.getInstance().getData(KEY_USER_TARGET_WEIGHT, ""));
		user.setUnPayNum((Integer) PsPushUserDao.getInstance().getData(KEY_USER_UNPAY_NUM, 0));
		user.setInfoScret((Boolean) PsPushUserDao.getInstance().getData(KEY_USER_INFOSCRET, false));
		user.setIsHaveClass((Boolean) PsPushUserDao.getInstance().getData(KEY_USER_ISHAVECLASS, false));
		user.setIsBill((Boolean) PsPushUserDao.getInstance().getData(KEY_USER_ISBILL, false));
		user.setProvince((String) PsPushUserDao.getInstance().getData(KEY_USER_PROVINCE, ""));
		user.setCity((String) PsPushUserDao.getInstance().getData(KEY_USER_CITY, ""));
		user.setReplyContent((String) PsPushUserDao.getInstance().getData(KEY_USER_AUTOREPLY_CONTENT, ""));
		user.setIsOpenAutoReply((Boolean) PsPushUserDao.getInstance().getData(KEY_USER_ISOPEN_AUTOREPLY, false));

		return user;
	}

	/**
	 * 设置省份
	 * 
	 * @param province
	 */
	public static void setUserProvince(String province) {
		PsPushUserDao.getInstance().setData(KEY_USER_PROVINCE, province);

	}

	/**
	 * 设置城市
	 * 
	 * @param city
	 */
	public static void setUserCity(String city) {
		PsPushUserDao.getInstance().setData(KEY_USER_CITY, city);
	}

	/**
	 * Builds a new Account; the passport's user id is read from the same key as the user's, so
	 * both always match, and the service rank status is not copied.
	 */
	public static Account getAccount() {

		Account account = new Account();
		account.setYR_TOKEN((String) PsPushUserDao.getInstance().getData(KEY_YR_TOKEN, ""));
		account.setRoomId((String) PsPushUserDao.getInstance().getData(KEY_CHAT_ROOM_ID, ""));
		account.setUser(getUser());

		PassPort passPort = new PassPort();
		passPort.setStatus((Integer) PsPushUserDao.getInstance().getData(KEY_PASSPORT_STATUS, 0));
		passPort.setUserId((String) PsPushUserDao.getInstance().getData(KEY_USER_ID, ""));
		passPort.setEmail((String) PsPushUserDao.getInstance().getData(KEY_PASSPORT_EMAIL, ""));
		account.setPassPort(passPort);
		return account;
	}

	public static Integer getAppIsUpdate() {
		return (Integer) PsPushUserDao.getInstance().getData(KEY_APP_IS_UPDATE, 0);
	}

	public static String getAppUpdateTitle() {

		return (String) PsPushUserDao.getInstance().getData(KEY_APP_UPDATE_TITLE, "");
	}

	public static String getAppUpdateContent() {

		return (String) PsPushUserDao.getInstance().getData(KEY_APP_UPDATE_CONTENT, "");
	}

	public static String getAppUpdateUrl() {

		return (String) PsPushUserDao.getInstance().getData(KEY_APP_UPDATE_URL, "");
	}

	public static String getAutoClick() {

		return (String) PsPushUserDao.getInstance().getData(KEY_APP_SERVICE_TEL, "");
	}

	/**
	 * Falls back to true; Logout sets it back to true.
	 */
	public static Boolean getIsFristLogin() {

		return (Boolean) PsPushUserDao.getInstance().getData(KEY_IS_FRIST__LOGIN, true);
	}

	public static void setIsFristLogin(boolean isFrist) {

		PsPushUserDao.getInstance().setData(KEY_IS_FRIST__LOGIN, isFrist);
	}

	public static void setLoginType(String loginType) {

		PsPushUserDao.getInstance().setData(KEY_LOGON_OTHER, loginType);
	}

	public static String getPushUserIdChannelId() {

		return (String) PsPushUserDao.getInstance().getData(KEY_BAIDU_PUSH_USER_CHANNEL_ID, "");
	}

	public static Long getCacheSaveTime() {

		// -1 means no cache time has been saved.
		return (Long) PsPushUserDao.getInstance().getData(KEY_CACHE_SAVE_TIME, -1l);
	}

	public static void setCacheSaveTime(Long cacheSaveTime) {
		PsPushUserDao.getInstance().setData(KEY_CACHE_SAVE_TIME, cacheSaveTime);
	}

	public static boolean isInfoScrete() {
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_USER_INFOSCRET, false);
	}

	public static void setIsInfoScrete(Boolean isShare) {

		PsPushUserDao.getInstance().setData(KEY_USER_INFOSCRET, isShare);
	}

	public static void setUpdateDownloading(boolean isUpdateDownloading) {

		PsPushUserDao.getInstance().setData(KEY_IS_UPDATE_DOWNLOAD_ING, isUpdateDownloading);
	}

	public static boolean getIsUpdateDownloading() {
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_IS_UPDATE_DOWNLOAD_ING, false);
	}

	/**
	 * Writes only the user id and token, which is enough for getStatus to report ONLINE.
	 */
	public static void setTestUser(String userId, String YRToken, String eMail) {

		PsPushUserDao.getInstance().setData(KEY_USER_ID, userId);
		PsPushUserDao.getInstance().setData(KEY_YR_TOKEN, YRToken);
	}

	/**
	 * 最后一次消息是否是语音
	 */
	private static final String KEY_LAST_CHAT_TYPE_VOICE = "key_last_chat_type_voice";

	public static boolean getLastChatIsVoice() {

		// Falls back to false and is shared by every account on the device.
		return (Boolean) PsPushUserDao.getInstance().getData(KEY_LAST_CHAT_TYPE_VOICE, false);
	}

	public static void setLastChatIsVoice(boolean value) {

		PsPushUserDao.getInstance().setData(KEY_LAST_CHAT_TYPE_VOICE, value);
	}

	/**
	 * The AppSign keys hold strings, except the now-time key, which holds a long and is not part
	 * of getAppSign.
	 */
	protected final static String KEY_APPSIGN_MICROTIME = "appsign_microtime";
	protected final static String KEY_APPSIGN_TIME = "appsign_time";
	protected final static String KEY_APPSIGN_POLLING = "appsign_polling";
	protected final static String KEY_APPSIGN_EXPIRY = "appsign_expiry";
	protected static final String KEY_APPSIGN_NOWTIME = "appsign_nowtime";

	public static String getAppSignMicrotime() {
		return (String) PsPushUserDao.getInstance().getData(KEY_APPSIGN_MICROTIME, "");
	}

	public static void setAppSignMicrotime(String value) {
		PsPushUserDao.getInstance().setData(KEY_APPSIGN_MICROTIME, value);
	}

	public static long getSportVersion() {
		// Stored as a long, so the setter's long argument and the 0l fallback keep the Long cast
		// valid.
		return (Long) PsPushUserDao.getInstance().getData(KEY_SPORT_VERSION, 0l);
	}

	public static void setSportVersion(long sportVersion) {
		PsPushUserDao.getInstance().setData(KEY_SPORT_VERSION, sportVersion);
	}

	public static String getSystemSportTxtPath() {
		return (String) PsPushUserDao.getInstance().getData(KEY_SYSTEM_SPORT_TXT_PATH, "");
	}

	public static void setSystemSportTxtPath(String value) {
		PsPushUserDao.getInstance().setData(KEY_SYSTEM_SPORT_TXT_PATH, value);
	}

	public static void setSystemSportDownloadUrl(String value) {

		PsPushUserDao.getInstance().setData(KEY_SYSTEM_SPORT_DOWNLOAD_URL, value);
	}

	public static String getSystemSportTxtUrl() {
		return (String) PsPushUserDao.getInstance().getData(KEY_SYSTEM_SPORT_DOWNLOAD_URL, "");
	}

	public static String getSystemSportJson() {
		return (String) PsPushUserDao.getInstance().getData(KEY_SYSTEM_SPORT_JSON, "");
	}

	public static void setSystemSportJson(String value) {
		PsPushUserDao.getInstance().setData(KEY_SYSTEM_SPORT_JSON, value);
	}

	public static String getAppSignTime() {
		return (String) PsPushUserDao.getInstance().getData(KEY_APPSIGN_TIME, "");
	}

	public static void setAppSignTime(String value) {
		PsPushUserDao.getInstance().setData(KEY_APPSIGN_TIME, value);
	}

	public static String getAppSignPolling() {
		return (String) PsPushUserDao.getInstance().getData(KEY_APPSIGN_POLLING, "");
	}

	public static void setAppSignPolling(String value) {
		PsPushUserDao.getInstance().setData(KEY_APPSIGN_POLLING, value);
	}

	public static void setAppSigneExpiry(String value) {
		PsPushUserDao.getInstance().setData(KEY_APPSIGN_EXPIRY, value);
	}

	public static String getAppSignExpiry() {
		return (String) PsPushUserDao.getInstance().getData(KEY_APPSIGN_EXPIRY, "");
	}

	/**
	 * Holds a long, unlike the chat room id written by Login, which is read back as a String.
	 */
	public static long getCurrentRoomId() {
		return (Long) PsPushUserDao.getInstance().getData(KEY_CURRENT_ROOM_ID, 0l);
	}

	public static void setCurrentRoomId(long roomId) {
		PsPushUserDao.getInstance().setData(KEY_CURRENT_ROOM_ID, roomId);
	}

	public static void setAppSigneNowTime(long value) {
		PsPushUserDao.getInstance().setData(KEY_APPSIGN_NOWTIME, value);
	}

	public static long getAppSignNowTime() {
		return (Long) PsPushUserDao.getInstance().getData(KEY_APPSIGN_NOWTIME, 0l);
	}

	/**
	 * Builds a new AppSign from four string keys; each field is empty when never saved.
	 */
	public static AppSign getAppSign() {
		AppSign appSign = new AppSign();
		appSign.setMicrotime(getAppSignMicrotime());
		appSign.setTime(getAppSignTime());
		appSign.setPolling(getAppSignPolling());
		appSign.setExpiry(getAppSignExpiry());
		return appSign;
	}

	protected static final String KEY_IS_SHOW_UPDATE_DIALOG = "_key_is_show_update_dialog";

	/**
	 * The app version goes in front of the key, so each new version starts again from the fallback
	 * true; version "3.1" reads "3.1_key_is_show_update_dialog".
	 */
	public static boolean getIsShowUpdateDialog() {
		return (Boolean) PsPushUserDao.getInstance().getData(
				Setting.getInstance().getAppVersion() + KEY_IS_SHOW_UPDATE_DIALOG, true);
	}

	public static void setIsShowUpdatedDialog(boolean value) {
		PsPushUserDao.getInstance().setData(Setting.getInstance().getAppVersion() + KEY_IS_SHOW_UPDATE_DIALOG, value);
	}

	protected final static String KEY_LAST_TIP_GOTO_SLEEP_TIME = "_key_last_tip_goto_sleep_time";

	public static long getLastTipGotoSleepTime() {
		// Also scoped by app version, so the last-tip time starts again at 0 after an upgrade.
		return (Long) PsPushUserDao.getInstance().getData(
				Setting.getInstance().getAppVersion() + KEY_LAST_TIP_GOTO_SLEEP_TIME, 0l);
	}

	public static void setLastTipGotoSleepTime(long value) {
		PsPushUserDao.getInstance().setData(Setting.getInstance().getAppVersion() + KEY_LAST_TIP_GOTO_SLEEP_TIME,
				value);
	}

	public static String getUserGroupSignInfo() {
		// Global, not scoped by user id; falls back to an empty string.
		return (String) PsPushUserDao.getInstance().getData(KEY_USER_GROUP_SIGN_INFO, "");
	}

	public static void setUserGroupSignInfo(String groupSignInfo) {
		PsPushUserDao.getInstance().setData(KEY_USER_GROUP_SIGN_INFO, groupSignInfo);
	}

	/**
	 * 设置认证后的设定的时间
	 * 
	 * @param value
	 */
	public static void setFirstDakaTime(String userID, String value) {
		// The caller's user id is the whole key, with nothing added, so id "42" stores at key "42"
		// and shares the store's namespace with every other key.
		PsPushUserDao.getInstance().setData(userID, value);
	}

	public static String getFirstDakaTime(String userID) {
		return (String) PsPushUserDao.getInstance().getData(userID, "");
	}

	/**
	 * 获取点击打卡的时间
	 * 
	 * @return
	 */
	public static String getClickDakaTime() {
		// Not scoped by user id, so one stored click time is shared by every account.
		return (String) PsPushUserDao.getInstance().getData(KEY_CLICK_DAKA, "");
	}

	/**
	 * 设置点击打卡的时间
	 * 
	 * @param value
	 */
	public static void setClickDakaTime(String value) {
		PsPushUserDao.getInstance().setData(KEY_CLICK_DAKA, value);
	}

}
