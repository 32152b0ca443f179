/*
 * Collects the string constants that the app's screens use as intent actions and as extra keys, on
 * a subclass of the platform android.content.Intent that also implements Serializable. A sender
 * builds an instance, usually through the String constructor with one of the ACTION_ values, and
 * puts data under the EXTRA_ or other key constants. The receiving side matches the action and
 * reads the data back under the same keys. Each String constant is a compile-time literal, so
 * matching works only on identical text, and javac copies the value into every class that uses it,
 * so callers need recompiling when a value changes.
 */
package com.sylalin.app.model;

import java.io.Serializable;

/**
 * 界面意图传递
 */
public class Intent extends android.content.Intent implements Serializable {

    /**
     * Pinned so the serialized form keeps the same stream identity across recompiles; changing the
     * number makes streams written with the old value fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -50553432991124L;

    /**
     * Hands the action to the platform constructor, so an IntentFilter or receiver registered with
     * the same ACTION_ constant matches it; filters compare the whole action string, not a prefix.
     */
    public Intent(String action){
        super(action);
    }

    /**
     * Leaves the action unset through the implicit call to the platform's no-arg constructor; the
     * caller sets an action, component or class before sending.
     */
    public Intent() {
        
    }

    /**
     * APP and SPECIAL are the only values here without any dots, so any other code that uses the
     * plain text app or special as a key in the same Bundle reads and overwrites the same entry.
     */
    public static final String APP = "app";
    public static final String SPECIAL = "special";

    // app中用到的公用的key
    public static final String EXTRA_LOGISTICS_JUMPURL = "com.sylalin.app.intent.extra.jumpurl";
    /**
     * Its value follows a different dotted scheme from its neighbours and contains an action
     * segment although it is declared under an EXTRA_ name; only the exact text matters, so writer
     * and reader stay paired only while both use this constant.
     */
    public static final String EXTRA_LOGIN_JUMP_DATA = "utan.android.utanbaby.intent.action.login.jump";
    public static final String EXTRA_REDIRECT_TAB_ORDER = "com.sylalin.app.intent.extra.redirect.tab.order";
    /**
     * Holds a single pack id, while EXTRA_ORDER_PACK_IDS below is a separate key with its own
     * value, so storing under one and reading the other returns null or the getter's default.
     */
    public static final String EXTRA_ORDER_PACK_ID = "com.sylalin.app.intent.extra.packid";
 // 多个包ID
    public static final String EXTRA_ORDER_PACK_IDS = "com.sylalin.app.intent.extra.packids";
    public static final String EXTRA_ORDER_PAY_JSON_ARRAY = "com.sylalin.app.intent.extra.order.pay.json";
    // order hd pay
    public static final String EXTRA_ORDER_HD_PAY = "com.sylalin.app.intent.extra.order.hd_pay";

    public static final String EXTRA_ORDER_PAY_PRODUCT_LIST = "com.sylalin.app.intent.extra.order.pay.procut.list";
    // 多个商品ID
    public static final String EXTRA_ORDER_IDS = "renyuxian.extra.order.ids";
    // 优惠券id
    public static final String EXTRA_ORDER_COUPON = "renyuxian.extra.coupon.data";
    /**
     * The order keys from EXTRA_ORDER_IDS to here use a renyuxian.extra. prefix with no intent
     * segment, so searching for the com.sylalin.app prefix does not find them.
     */
    public static final String EXTRA_ORDER_COUPON_TYPE = "renyuxian.extra.order.coupon.type";

    public static final String EXTRA_ORDER_FROM_USERDETAIL = "com.sylalin.app.intent.order.from.userdetail";
    public static final String EXTRA_FIND_MOBILE_NUMBER = "com.sylalin.app.intent.extra.find.mobile.number";
    
    //选择图片
    public static final String EXTRA_MULTIALBUM_DATA = "com.sylalin.app.intent.extra.multialbum.data";
    /**
     * EXTRA_MULTIALBUM_DATA, this key and the select-type key below differ only in the last
     * segment; each is its own Bundle entry, so all three can travel in the same intent.
     */
    public static final String EXTRA_MULTIALBUM_IMAGE_PATH = "com.sylalin.app.intent.extra.multialbum.imagepath";
    public static final String EXTRA_MULTIALBUM_SELECTTYPE = "com.sylalin.app.intent.extra.multialbum.selecttype";
    
    public static final String EXTRA_PRODUCT_BROSWERURLDATA = "com.sylalin.app.intent.extra.broswerurldata";
    public static final String EXTRA_PRODUCT_ID = "com.sylalin.app.intent.extra.product.id";
    public static final String EXTRA_PRODUCT_PTID = "com.sylalin.app.intent.extra.product.ptid";
    /**
     * The EXTRA_BROSWER_ keys carry a capitalised Broswer segment in their values; Bundle keys are
     * case-sensitive, so a lookup with the same text in other casing finds no entry and returns
     * null or the supplied default.
     */
    public static final String EXTRA_BROSWER_URL = "com.sylalin.app.intent.extra.Broswer.Url";
    public static final String EXTRA_BROSWER_TITLE = "com.sylalin.app.intent.extra.Broswer.title";
    public static final String EXTRA_BROSWER_PICURL = "com.sylalin.app.intent.extra.Broswer.picUrl";
    public static final String EXTRA_BROSWER_FROM_AD = "com.sylalin.app.intent.extra.Broswer.from.ad";
    public static final String EXTRA_BROSWER_HIDE_TABBAR = "com.sylalin.app.intent.extra.Broswer.hide.tabbar";
    public static final String EXTRA_BROSWER_ID = "com.sylalin.app.intent.extra.Broswer.id";
    public static final String EXTRA_BROSWER_SHATR_BTN_DISPLAY = "com.sylalin.app.intent.extra.Broswer.Share.Btn";
    
    public static final String EXTRA_RUNSPORT = "com.sylalin.app.intent.extra.runsport";
    /**
     * A different value from ACTION_CIRCLE_COMMENT further down; since the action and the extras
     * are stored apart in an intent, this key and that action can be set together without either
     * overwriting the other.
     */
    public static final String EXTRA_CIRCLE_COMMENT_RESULT = "com.sylalin.app.intent.extra.circle.comment.result";

    // Order
    public static final String ACTION_GOTO_ORDER_MORE = "com.sylalin.app.intent.action.goto.order.more";
    public static final String ACTION_GOTO_ORDER_ITEM = "com.sylalin.app.intent.action.goto.order.item";
    /**
     * Its value is ACTION_GOTO_ORDER_MORE's text plus .cancel; since action matching compares
     * whole strings, a filter registered only for the shorter action does not catch this one.
     */
    public static final String ACTION_GOTO_ORDER_CANCEL = "com.sylalin.app.intent.action.goto.order.more.cancel";

    // 跳转订单长按动作/删除，编辑，确认订单
    public static final String ACTION_ORDER_LONG_CLICK = "com.sylalin.app.intent.action.order.longclick";
    public static final String ACTION_ORDER_DELETE = "com.sylalin.app.intent.action.order.delete";
    public static final String ACTION_ORDER_DELETE_DIALOG_DISMISS = "com.sylalin.app.intent.action.order.delete.dialog.dismiss";
    public static final String ACTION_ORDER_EDIT = "com.sylalin.app.intent.action.edit";
    /**
     * ACTION_ORDER_EDIT and this action have values without the order segment that the other order
     * actions carry; they match only receivers registered with these same constants.
     */
    public static final String ACTION_ORDER_CHECK = "com.sylalin.app.intent.action.check";

    // 销毁对话框
    public static final String ACTION_DIALOG_CLOSE = "com.sylalin.app.intent.action.dialog.close";
    /**
     * Separate from ACTION_DIALOG_CLOSE above; a receiver that must react to both has to add both
     * actions to its filter.
     */
    public static final String ACTION_ACCOUNT_CLOSE = "com.sylalin.app.intent.action.account.close";

    // 联系米米
    public static final String ACTION_CONTACT_MIMI = "renyuxian.intent.action.contact.mimi";

    // 退出程序
    public static final String ACTION_EXIT_APP = "com.sylalin.app.intent.action.exit.app";

    // 分享
    public static final String ACTION_SHARE_WEIXIN = "com.sylalin.app.intent.action.share.weixin";
    public static final String ACTION_SHARE_WEIXIN_FRIEND = "com.sylalin.app.intent.action.share.weixin_friend";
    public static final String ACTION_SHARE_WEIBO = "com.sylalin.app.intent.action.share.weibo";
    /**
     * Its value ends in action.url like ACTION_BROSWER_URL, ACTION_RENYUXIAN_URL and
     * ACTION_MESSAGE_URL further down, but the prefixes differ, so these four are distinct actions
     * and each needs its own filter entry.
     */
    public static final String ACTION_GUIMI_URL = "com.sylalin.app.intent.action.url";
    public static final String ACTION_OPERATION_UPDATE_YES = "com.sylalin.app.intent.action.operation.update.yes";
    /**
     * The update yes and no actions differ only in the last segment, so one receiver can register
     * both and branch on getAction().
     */
    public static final String ACTION_OPERATION_UPDATE_NO = "com.sylalin.app.intent.action.operation.update.no";

    // 去签到页面
    public static final String ACTION_GOTO_SIGN_ACTIVITY = "com.sylalin.app.intent.action.goto.signactivity";

    // 去格子排行页面
    public static final String ACTION_GOTO_GRAPHIC_ACTIVITY = "com.sylalin.app.intent.action.goto.graphic";

    // 运动_跑步机
    public static final String ACTION_REFRESH_SPORT = "com.sylalin.app.intent.action.refresh.sport";
    public static final String ACTION_MEAL_DAKA = "com.sylalin.app.intent.action.meals.daka";
    /**
     * Shares its start with ACTION_REFRESH_SPORT but is a separate action, which a filter for the
     * shorter string does not catch.
     */
    public static final String ACTION_REFRESH_SPORT_ACTIVITY = "com.sylalin.app.intent.action.refresh.sport.activity";
    public static final String ACTION_REFRESH_TIMER = "com.sylalin.app.intent.action.refresh.timer";

    // 商城分享商品
    public static final String ACTION_SHARE_PRODUCT = "com.sylalin.app.intent.action.share.product";

    // 品牌产品分享
    public static final String ACTION_SHARE_MENU_DATA = "com.sylalin.app.intent.action.share.menu.data";

    // 体重
    public static final String ACTION_REFRESH_WEIGHT_MACHINE = "com.sylalin.app.intent.action.refresh.weight.machine";
    public static final String ACTION_REFRESH_WEIGHT_IMG = "com.sylalin.app.intent.action.refresh.weight.img";
    public static final String ACTION_REFRESH_WEIGHT_ENALAGE_IMG = "com.sylalin.app.intent.action.refresh.weight.enlage.img";
    public static final String ACTION_WEIGHTMACHINE_CLOSE = "com.sylalin.app.intent.action.weightmachine.close";
    public static final String ACTION_WEIGHTMACHINE_GOTO_REPORT = "com.sylalin.app.intent.action.gotoreport";
    /**
     * Uses the android.intent.action. prefix, as ACTION_SYNCHRONIZE_OVER_RYFIT does below,
     * although the string is defined here by the app; it matches only intents and filters built
     * from this same text.
     */
    public static final String ACTION_SHOW_DAYOFWEIGHT_POP = "android.intent.action.show.dayofweight_pop";
    public static final String ACTION_BUY_WEIGHING_MACHINE = "renyuxian.intent.action.buy.weighting.machine";
    public static final String ACTION_CONNECT_BLUETOOTH = "renyuxian.intent.action.connect.bluetooth";
    public static final String ACTION_SYNCHRONIZE_OVER_RYFIT = "android.intent.action.synchronize.over.ryfit";
    public static final String ACTION_WEIGHTING_EXCEPTION_ONCLICK = "renyuxian.intent.action.weighting_exception.onclick";
    public static final String ACTION_MESSAGE_RUN_MACHINE_TIP_CLICK = "renyuxian.intent.action.message_run_machine_tip_click";
    public static final String ACTION_BLUETOOTH_CONNECTION_FAILED_ONCLICK = "renyuxian.intent.action.bluetooth.connection_falied.onclick";
    public static final String ACTION_BLUETOOTH_UNOPNE_ONCLICK = "renyuxian.intent.action.bluetooth.unopen.onclick";
    public static final String ACTION_DELE_WEIGHT_RECORD = "renyuxian.intent.action.delete.weight.record";
    public static final String ACTION_MANAUALLY_WEIGHT = "renyuxian.intent.action.manaually.weight";
    public static final String ACTION_MESSAGE_RYFIT_TIP_CLICK = "renyuxian.intent.action.message_ryfit_tip_click";
    public static final String ACTION_COPY_CHAT_CONTENT= "renyuxian.intent.action.copy_chat_content";
    public static final String ACTION_REPLY_CHAT_CONTENT = "renyuxian.intent.action.reply_chat_content";
    public static final String ACTION_POST_CHAT_CONTENT = "renyuxian.intent.action.post_chat_content";
    /**
     * The three audio actions from ACTION_PLAY_AUDIO to ACTION_STOP_AUDIO_PLAY are distinct
     * strings, so a receiver handling playback must list each one it reacts to.
     */
    public static final String ACTION_PLAY_AUDIO = "renyuxian.intent.action.play.audio";
    public static final String ACTION_AUTO_PLAY_NEXT_AUDIO = "renyuxian.intent.action.auto.play.next.audio";
    public static final String ACTION_STOP_AUDIO_PLAY = "renyuxian.intent.action.stop.play.audio";
    public static final String ACTION_SHARE_WEIGHT = "renyuxian.intent.action.share.weight";
    /**
     * The value has no share segment although the name does; when tracing senders, search for the
     * constant name, since only the value is compared when matching.
     */
    public static final String ACTION_SHARE_SUBMIT_WEIGHT = "renyuxian.intent.action.submit.weight";

    public static final String ACTION_GOTO_WEIGHT_DAKA = "renyuxian.intent.action.goto_weight_daka";
    /**
     * The only key here named with EXTRAS_ rather than EXTRA_, and its value uses an extras
     * segment, so a search for EXTRA_WEIGHT_DAKA finds neither.
     */
    public static final String EXTRAS_WEIGHT_DAKA_DATA  = "com.sylalin.app.intent.extras.weightdakadata";
    public static final String ACTION_SEND_WEIGHT_DAKA_MSG  = "com.sylalin.app.intent.action.send.weightdaka.msg";
    public static final String ACTION_CLOSE_CHATROOM_WEIGHTDAKA_TIP  = "renyuxian.intent.action.close.chatroom.weightdaka.tip";

    // 运动
    public static final String ACTION_CLICK_SPORT_DAKA = "com.sylalin.app.intent.action.click.sportdaka";
    public static final String ACTION_CREATE_SPORT_REFRESH_VIEW = "renyuxian.intent.action.create.sport_refresh_view";
    /**
     * ACTION_CREATE_SPORT_REFRESH_VIEW's value ends with this one's last segment, but whole-string
     * matching keeps the two actions apart.
     */
    public static final String ACTION_SPORT_REFRESH_VIEW = "renyuxian.intent.action.sport_refresh_view";

    // 推荐数据
    public static final String USER_ANLI_GUIDE = "com.sylalin.wight.usercenter.ANLI.GUIDE";

    // 个人中心订单模式
    public static final String USER_ORDER_ALL = "com.sylalin.app.ui.usercenter.orderall";
    /**
     * The five order-mode values are compile-time constants with distinct text, so they can serve
     * directly as case labels in a switch on a String.
     */
    public static final String USER_ORDER_PAY = "com.sylalin.app.ui.usercenter.orderpay";
    public static final String USER_ORDER_SENDED = "com.sylalin.app.ui.usercenter.ordersend";
    public static final String USER_ORDER_NOT = "com.sylalin.app.ui.usercenter.orderalread";
    public static final String USER_ORDER_BACK = "com.sylalin.app.ui.usercenter.orderback";

    // 收货地址
    public static final String USER_ADDRESS_ITEM = "com.sylalin.app.ui.usercenter.item";
    /**
     * The address values nest on the usercenter.item prefix (item, item.default.data, item.data,
     * item.select, item.data.change), yet each is a separate full string and a separate Bundle
     * key.
     */
    public static final String USER_ADDRESS_DEFAULT_DATA = "com.sylalin.app.ui.usercenter.item.default.data";
    public static final String USER_ADDRESS_DATA = "com.sylalin.app.ui.usercenter.item.data";
    public static final String USER_ADDRESS_ITEM_SELECT = "com.sylalin.app.ui.usercenter.item.select";
    public static final String USER_ADDRESS_CHANGE = "com.sylalin.app.ui.usercenter.item.data.change";
    public static final String ACTION_USER_CLICK = "renyuxian.intent.action.user.click";
    public static final String ACTION_MESSAGE_USER_CLICK = "renyuxian.intent.action.message.user.click";
    public static final String ACTION_MESSAGE_SPORT_ONLONG_CLICK = "renyuxian.intent.action.message.sport_onlong_click";
    public static final String ACTION_SPORT_CLICK = "renyuxian.intent.action.sport.click";
    public static final String ACTION_SPORT_ONLONG_CLICK = "renyuxian.intent.action.sport.onlong.click";
    /**
     * Equals the platform's connectivity-change broadcast action, so a receiver registered with it
     * receives the platform's network broadcast, not only intents sent by this app.
     */
    public static final String ACTION_MESSAGE_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ACTION_CLASS_SELETED="renyuxian.intent.action.class.selected";
    /**
     * ACTION_CLASS_INTELLIGENT_COURSE and ACTION_CLASS_SHUTUP use an action.renyuxian. prefix,
     * while the selected and checkbox actions use renyuxian.intent.action.; a filter must list
     * each exact string it wants.
     */
    public static final String ACTION_CLASS_INTELLIGENT_COURSE="action.renyuxian.class.intelligent.course";
    public static final String ACTION_CLASS_CHECKBOX_SELECTED="renyuxian.intent.action.checkbox.selected";
    public static final String ACTION_CLASS_SHUTUP="action.renyuxian.class.shutup";

    public static final String EXTRA_DETAIL_PICS = "renyuxian.intent.extra.detail.pics";
    public static final String ACTION_DIALOG_DISAPPEAR = "renyuxian.intent.action.usercenter_dialog_disappear";

    // 消息列表用户点击
    public static final String EXTRA_USER = "renyuxian.intent.extra.user";

    /**
     * Holds a different value from EXTRA_ORDER_FROM_USERDETAIL above; a sender that sets one and a
     * reader that checks the other see the flag as missing.
     */
    public static final String EXTRA_IS_FROM_USER_DETAIL = "com.sylalin.app.ui.is.from.user.detail";

    // 登陆选择跳转数据
    public static final String EXTRA_GOTORANK_FROM_TAB = "extra.gotorank.from.tab";
    /**
     * EXTRA_GOTORANK_FROM_TAB and this key are separate entries with different values, as are
     * EXTRA_GOTO_RANK_FROM and EXTRA_IS_FROM_USER_DETAIL; a reader must query the exact key the
     * sender used.
     */
    public static final String EXTRA_GOTO_LOGIN_FROM_SERVICE = "com.sylalin.app.intent.extra.goto.login.from.service";
    public static final String EXTRA_GOTO_RANK_FROM = "renyuxian.intent.extra.is.signactivity";
    public static final String EXTRA_RENYUXIAN_SHARE_IS_FROM_WEBVIEW = "renyuxian.extra.share.is.from.webview";
    public static final String EXTRA_IS_FROM_CENTER = "extra.is.from.center";
    /**
     * EXTRA_MEAL_SIGN_TYPE and EXTRA_MEAL_SIGN_IS_ALLOW are short keys like EXTRA_IS_FROM_CENTER
     * and EXTRA_SHARE_FROM; Bundle getters return their default when the key is absent or holds
     * another type, e.g. getBooleanExtra(EXTRA_MEAL_SIGN_IS_ALLOW, false) gives false if the
     * sender stored the String "true".
     */
    public static final String EXTRA_MEAL_SIGN_TYPE = "extra.meal.sign.type";
    public static final String EXTRA_MEAL_SIGN_IS_ALLOW = "extra.meal.sign.is.allow";
    public static final String EXTRA_SHARE_FROM = "extra.share.from";

    // 音乐健身
    public static final String ACTION_LOFT_CENTER_RUNNING_INSIDE = "action.loft.center.running.inside";
    public static final String ACTION_LOFT_CENTER_RUNNING_OUTSIDE = "action.loft.center.running.outside";
    public static final String ACTION_LOFT_CENTER_SPORTS = "action.loft.center.sports";
    public static final String ACTION_LOFT_CENTER_MEALS = "action.loft.center.meals";
    public static final String ACTION_LOFT_CENTER_WEIGHT = "action.loft.center.weight";
    /**
     * Extends ACTION_LOFT_CENTER_WEIGHT's text with .graphic but is still a separate action, so a
     * filter for the weight action alone misses it.
     */
    public static final String ACTION_LOFT_CENTER_WEIGHT_GRAPHIC = "action.loft.center.weight.graphic";
    public static final String ACTION_LOFT_CENTER_EXIT = "action.loft.center.exit";
    public static final String ACTION_CHEVRON_CLICK = "action.chevron.click";
    public static final String ACTION_MALL_CATEGORYS = "action.mall.categorys";

    // 好友人圈数据操作
    public static final String ACTION_SQUARE_TOPIC = "utan.renyuxian.intent.action.square.topic";
    /**
     * ACTION_SQUARE_TOPIC (beginning utan.) and this action have different prefixes; each needs
     * its own filter entry.
     */
    public static final String ACTION_SQUARE_DETAIL = "renyuxian.intent.action.square.detail";
    public static final String ACTION_APP_RECOMMEND_URL = "renyuxian.intent.action.app.recommend.url"; // 跳入文章列表
    public static final String EXTRA_INDEX_OF_WEEKDAY = "renyuxian.intent.extra.data.indexofweekday";

    /**
     * Has exactly the same value as EXTRA_GROUPS further down, so both constants address one
     * Bundle entry: putting data under either replaces what was stored under the other.
     */
    public static final String EXTRA_GROUPS_SEARCH = "renyuxian.intent.groups";
    /**
     * Its value's second segment is not the intent segment its neighbours use; senders and filters
     * stay matched only while both take the text from this constant.
     */
    public static final String ACTION_CIRCLE_PHOTO = "renyuxian.iIDntent.action.circle.photo";
    public static final String EXTRA_USER_ID = "renyuxian.intent.extra.user.id";

    public static final String ACTION_RENYUXIAN_URL = "renyuxian.intent.action.renyuxian.url";
    /**
     * Not the same string as ACTION_RENYUXIAN_URL above; both end in .url but only the full text
     * is compared.
     */
    public static final String ACTION_BROSWER_URL = "utan.renyuxian.intent.action.url";

    //微信课堂场景动作状态
    public static final String ACTION_REPLY_USER_GRAPHIC_DAKA = "com.sylalin.app.intent.action.reply.user.graphic.daka";
    public static final String EXTRA_REPLY_USER_GRAPHIC_CONTENT ="com.sylalin.app.intent.extra.reply.user.graphic.content" ;


    // 切换格子页面
    public static final String EXTRA_GRAPHIC_DRAWNUM = "renyuxian.intent.extra.data.graphic.drawnum";
    public static final String ACTION_CIRCLE_COMMENT = "renyuxian.intent.action.circle.comment";

    //点击新的班级通知
    public static final String ACTION_CLICK_NEW_REPORT = "com.sylalin.app.intent.action.click.new.class.report";

    public static final String ACTION_REFRESH_RUNNING_SPORT = "com.sylalin.app.intent.action.refresh.running.sport";
    public static final String ACTION_REFRESH_RUNNING_SPORT_SHARE = "com.sylalin.app.intent.action.refresh.running.sport.share";

    // 发现新版本消息处理
    public static final String ACTION_UPGRADE_PROGRESS_EXTAR = "renyuxian.intent.action.upgrade.progress.extra";
    /**
     * The start, end and update receive actions differ only in one segment, so one receiver can
     * take all three and switch on getAction().
     */
    public static final String ACTION_UPGRADE_START_RECEIVE = "renyuxian.intent.action.upgrade.start.receive";
    public static final String ACTION_UPGRADE_END_RECEIVE = "renyuxian.intent.action.upgrade.end.receive";
    public static final String ACTION_UPGRADE_UPDATE_RECEIVE = "renyuxian.intent.action.upgrade.update.receive";
    /**
     * Named as an action while its value ends in .extra, like ACTION_UPGRADE_PROGRESS_EXTAR above;
     * whether the string serves as an action or a key depends only on which call it is passed to.
     */
    public static final String ACTION_UPGRADE_ENFORCE_EXTAR = "renyuxian.intent.action.upgrade.enforce.extra";
    // 滚动切换格子
    public static final String ACTION_SCROLL_TO_CHANGE_GRAPHIC = "renyuxian.intent.extra.data.scroll.to.change.graphic";
    /**
     * ACTION_SCROLL_TO_CHANGE_GRAPHIC above and this key both sit under
     * renyuxian.intent.extra.data.; the prefix does not decide the role, the call site does.
     */
    public static final String EXTRA_GRAPHIC_TYPE = "renyuxian.intent.extra.data.graphic_type";

    // 微信课堂 选择照片
    public static final String ACTION_SIGN_SELECT_DAKA_PHOTO = "renyuxian.intent.action.sign.select.daka.photo";
    public static final String ACTION_SIGN_SELECT_TIME = "renyuxian.intent.action.sign.select.time";
    public static final String ACTION_SIGN_SELECT_DAKA_SETTING_CARL = "renyuxian.intent.action.sign.select.daka.setting.carl";

    public static final String ACTION_SHARE_PRIVIEW_SUBMIT = "renyuxian.intent.action.priview.share.submit";

    public static final String ACTION_COACH_DATA = "renyuxian.intent.action.coach.data";

    // 详情 动画
    public static final String ACTION_DETAIL_PIC = "renyuxian.intent.action.detail.pic";
    /**
     * This key and EXTRA_SUB_LIST_BODY_DATA differ in their endings (sub.body.list.data versus
     * sub.list.data), so writing under one and reading under the other yields null.
     */
    public static final String EXTRA_SUB_BODY_LIST_DATA = "renyuxian.intent.extra.data.sub.body.list.data";
    public static final String EXTRA_SUB_LIST_BODY_DATA = "renyuxian.intent.extra.data.sub.list.data";
    public static final String EXTRA_SUB_BODY_INDEX = "renyuxian.intent.extra.data.sub.body.index";
    public static final String EXTRA_PRODUCT = "renyuxian.intent.extra.data.product";
    /**
     * EXTRA_PRODUCT_ (value ending product_id), EXTRA_PRODUCT and EXTRA_PRODUCT_ID near the top
     * are three different keys; an id put under one is absent from the others.
     */
    public static final String EXTRA_PRODUCT_ = "renyuxian.intent.extra.data.product_id";
    public static final String EXTRA_WEIGHT_BODYDATA = "renyuxian.intent.extra.data.weight.bodydata";
    public static final String EXTRA_PRODUCT_URL = "renyuxian.intent.extra.data.product.url";
    //显示对话框的位置
    public static final String EXTRA_SHOW_POP_X_LOCATION = "renyuxian.intent.extra.data.pop.show.x.location";
    /**
     * X and Y are separate entries, so a position travels as two values, e.g.
     * putExtra(EXTRA_SHOW_POP_X_LOCATION, 120) and putExtra(EXTRA_SHOW_POP_Y_LOCATION, 480); the
     * reader must use the matching getter, as getIntExtra on a key that holds a float returns the
     * supplied default.
     */
    public static final String EXTRA_SHOW_POP_Y_LOCATION = "renyuxian.intent.extra.data.pop.show.y.location";

    //显示图片生成时间
    public static final String EXTRA_SHARE_GRAPHIC_TIME = "renyuxian.intent.extra.data.share_graphic_time";
    /**
     * A different key from EXTRA_MESSAGE_LIST_SEARCH and EXTRA_MESSAGE in the message block below.
     */
    public static final String EXTRA_MESSAGE_LIST = "renyuxian.intent.extra.message.list";

    // 教练
    public static final String ACTION_COACH_ENLARGE_PICTURE = "renyuxian.intent.action.coach.enlarge_picture";
    /**
     * The coach actions come in nine and four variants differing in one segment (nine.del_icon,
     * four.del_icon and so on); each pair is two distinct actions, so a screen handling both grids
     * registers both.
     */
    public static final String ACTION_COACH_BEACTY_DEL_ICON = "renyuxian.intent.action.coach.nine.del_icon";
    public static final String ACTION_COACH_QUALICATION_DEL_ICON = "renyuxian.intent.action.coach.four.del_icon";
    public static final String ACTION_COACH_LONG_CLICK_PICTURE = "renyuxian.intent.action.long_click_picture";
    public static final String ACTION_COACH_UPLOADE_NINE_IMAGE_FAILURE = "renyuxian.intent.action.coach.uploade.nine.image.failure";
    public static final String ACTION_COACH_UPLOADE_FOUR_IMAGE_FAILURE = "renyuxian.intent.action.coach.uploade.four.image.failure";
    public static final String ACTION_COACH_FOUR_EDIT = "renyuxian.intent.action.coach.four.edit_view";
    public static final String ACTION_COACH_NINE_EDIT = "renyuxian.intent.action.coach.nine.edit_view";
    public static final String ACTION_COACH_NINE_ENLARGE_PICTURE = "renyuxian.intent.action.coach.nine.enlarge_picture";
    /**
     * Shares the renyuxian.coach.intent.extra. prefix with EXTRA_MESSAGE in the message block; the
     * key prefixes here do not follow the grouping under the section comments.
     */
    public static final String EXTRA_OPEN_TIME = "renyuxian.coach.intent.extra.open.time";

    // 相册 图片
    public static final String ACTION_ALBUM_PHOTO_EDIT = "com.sylalin.app.intent.action.album.photo.edit";
    public static final String ACTION_ALBUM_SELECT_PHOTO = "com.sylalin.app.intent.action.album.select.photo";
    public static final String ACTION_GOTO_CAMERA = "com.sylalin.app.intent.action.camera";
    public static final String ACTION_IMAGE_SAVE = "com.sylalin.app.intent.action.image.save";

    public static final String ACTION_ALLIANCE_WITHDRAWALS_DISMISS = "com.sylalin.app.intent.action.alliance.withdrawals.dismiss";

    // 自动回复
    public static final String ACTION_AUTO_REPLY_OK = "com.sylalin.app.intent.action.auto.reply.ok";
    /**
     * Separate from ACTION_AUTO_REPLY_OK: the action goes to setAction or the constructor, this
     * key to putExtra, and both can sit on one intent.
     */
    public static final String EXTRA_AUTO_REPLY_CONTENT = "com.sylalin.app.intent.extra.auto.reply.content";

    // 品牌 商城
    public static final String ACTION_BRAND_GOTO_PRODUCT = "com.sylalin.app.intent.action.goto.product";
    public static final String ACTION_PRODUCT_OTHER = "com.sylalin.app.intent.action.productother";
    /**
     * The ACTION_RU_BRAND_ values share the action.renyuxian.brand. prefix, unlike
     * ACTION_BRAND_GOTO_PRODUCT above with its com.sylalin.app prefix, so the two goto-product
     * actions are different strings.
     */
    public static final String ACTION_RU_BRAND_GOTO_COMMAND_FISH_PRODUCT = "action.renyuxian.brand.goto.command.fish.product";
    public static final String ACTION_RU_BRAND_GOTO_HOT_FISH_PRODUCT = "action.renyuxian.brand.goto.hot.fish.product";
    public static final String ACTION_RU_BRAND_GOTO_LAST_FISH_PRODUCT = "action.renyuxian.brand.goto.last.fish.product";
    public static final String ACTION_RU_BRAND_GOTO_PRODUCT_DETAIL = "action.renyuxian.brand.goto.product.detail";
    public static final String ACTION_RU_BRAND_HURRY_BUG = "action.renyuxian.brand.hutty.bug";
    public static final String ACTION_COUPON_SELECT = "renyuxian.action.coupon.select";
    /**
     * Its prefix differs from the com.sylalin.app ones; the value is matched exactly and must stay
     * as is.
     */
    public static final String ACTION_SET_ADDRESS = "comkituri.app.intent.action.set.address";

    // 日历
    public static final String ACTION_CALENDAR_DIALOG_CLICK = "action.calendar.dialog.click";
    /**
     * ACTION_CALENDAR_DIALOG_CLICK is a short action. value while this one uses the
     * com.sylalin.app prefix; both are matched as whole strings.
     */
    public static final String ACTION_GOTO_DIALOG_CALENDAR = "com.sylalin.app.intent.action.goto.dialog.calendar";

    // 聊天室
    public static final String ACTION_CHATROOM_DEFUALT = "renyuxian.intent.action.chatroom.detail";
    /**
     * Each long-click action here extends its click action's text with .onlongclick, yet filters
     * treat the two as unrelated strings.
     */
    public static final String ACTION_CHATROOM_DEFUALT_ONLONGCLICK = "renyuxian.intent.action.chatroom.detail.onlongclick";
    public static final String ACTION_CHATROOM_GROUPPRIVATECHAT_DEFUALT = "renyuxian.intent.action.chatroom.groupprivatechat.detail";
    public static final String ACTION_CHATROOM_SYS_MSG_DEFUALT = "renyuxian.intent.action.chatroom.system.message.detail";
    public static final String ACTION_SYS_MSG_DEFUALT = "renyuxian.intent.action.system.message.detail";
    /**
     * The value contains two consecutive dots after system; a retyped literal without them names a
     * different action, so use this constant on both sides.
     */
    public static final String ACTION_SYS_MSG_DEFUALT_ONLONGCLICK = "renyuxian.intent.action.system..message.detail.onlongclick";
    public static final String ACTION_DIALOG_CHATROOM_FAV_MESSAGE = "renyuxian.intent.action.chatroom.fav.message";
    public static final String ACTION_DIALOG_DELETE_MESSAGE = "renyuxian.intent.action.delete.message";
    public static final String ACTION_DIALOG_GROUP_ASSISTANT_FOLDER = "renyuxian.intent.action.group.assistant.folder";
    public static final String ACTION_DIALOG_GROUP_ASSISTANT_NORMAL = "renyuxian.intent.action.group.assistant.normal";
    public static final String ACTION_GROUP_ASSISTANT_DEFAULT = "renyuxian.intent.action.group.assistant.default";
    public static final String ACTION_SYSTEM_SEND_HELLO = "renyuxian.intent.action.system.send.hello";
    /**
     * Its value sits under com.sylalin.app.ui.tab rather than an intent segment; only exact text
     * equality matters for matching.
     */
    public static final String ACTION_NOTICE_HIDE_VIEW = "com.sylalin.app.ui.tab.hide.view";
    /**
     * EXTRA_CHATROOM_GROUP_ID, EXTRA_CURRENT_ROOM_ID and EXTRA_NOTICE_GROUP_ID are three different
     * keys; a group id stored under one is not seen under the others.
     */
    public static final String EXTRA_CHATROOM_GROUP_ID = "renyuxian.intent.extra.chatroom.groupid";
    public static final String EXTRA_CURRENT_ROOM_ID = "renyuxian.intent.extra.current_room_id";
    public static final String EXTRA_NOTICE_GROUP_ID = "renyuxian.intent.extra.notice.groupid";
    public static final String EXTRA_GROUPS = "renyuxian.intent.groups";
    /**
     * getBooleanExtra with a default of false reads false both when the sender wrote false and
     * when the key is absent, so those two cases can only be told apart with hasExtra.
     */
    public static final String EXTRA_IS_RELOAD_GROUP_LIST_DATA = "renyuxian.intent.extra.is.reload.group.list.data";

    // 消息
    public static final String ACTION_MESSAGE_AT_SOMEONE = "renyuxian.intent.action.message.atsomeone";
    public static final String ACTION_MESSAGE_CHATROOM_STARTUP = "renyuxian.intent.action.message.chatroom.starup";
    public static final String ACTION_MESSAGE_DOUBLE_CLICK = "renyuxian.intent.action.message.double.click";
    public static final String ACTION_MESSAGE_GET_NOTICE_NUM = "renyuxian.intent.action.getnotices.num";
    public static final String ACTION_MESSAGE_JOIN_RENYUXIAN = "renyuxian.intent.action.message.join.renyuxian";
    public static final String ACTION_MESSAGE_LIST_CONTENT_SEARCH_SELETED = "renyuxian.intent.action.message.list.content.search.seleted";
    public static final String ACTION_MESSAGE_LIST_GROUP_SEARCH_SELETED = "renyuxian.intent.action.message.list.group.search.seleted";
    public static final String ACTION_MESSAGE_LIST_SINGLE_SEARCH_SELETED = "renyuxian.intent.action.message.list.single.search.seleted";
    public static final String ACTION_MESSAGE_ONLONG_AVATAR_CLICK = "renyuxian.intent.action.message.onlong.avatar.click";
    public static final String ACTION_MESSAGE_ONLONG_CLICK = "renyuxian.intent.action.message.onlong.click";
    public static final String ACTION_MESSAGE_OTHER_CLICK = "renyuxian.intent.action.message.other.click";
    public static final String ACTION_MESSAGE_PRODUCT = "renyuxian.intent.action.message.product";
    public static final String ACTION_MESSAGE_RECEIVE = "renyuxian.intent.action.message.receive";
    public static final String ACTION_MESSAGE_RESEND = "renyuxian.intent.action.message.resend";
    public static final String ACTION_MESSAGE_SHARE_DAKA = "renyuxian.intent.action.message.daka.share";
    public static final String ACTION_MESSAGE_URL = "renyuxian.intent.action.message.url";
    public static final String EXTRA_MESSAGE = "renyuxian.coach.intent.extra.message";
    public static final String EXTRA_MESSAGE_ATSOMEONE_USER = "renyuxian.intent.extra.message.atsomeone.user";
    public static final String EXTRA_MESSAGE_LIST_SEARCH = "com.sylalin.app.intent.message.list.search";
    public static final String EXTRA_NEW_MESSAGE = "renyuxian.intent.extra.new.message";

    // 录音
    public static final String ACTION_RECORD_VOICE_END = "renyuxian.intent.action.record.voice.end";
    /**
     * Starts with reyuxian. while EXTRA_RECORD_VOICE_FILE_PATH starts with renyuxian.; the time
     * and path keys pair with each other only through these constants.
     */
    public static final String EXTRA_RECORD_VOICE_AUDIO_TIME = "reyuxian.intent.extra.record.voice.audio.time";
    public static final String EXTRA_RECORD_VOICE_FILE_PATH = "renyuxian.intent.extra.record.voice.file.path";

    // 圈子
    public static final String ACTION_CIRCLE_DAKA_PHOTO = "renyuxian.intent.action.circle.daka.photo";
    public static final String ACTION_CIRCLE_PHOTO_DETAIL = "renyuxian.intent.action.circle.photo.detail";
    public static final String ACTION_CIRCLE_SHARE = "renyuxian.intent.action.circle.share";
    public static final String ACTION_CIRCLE_ZAN = "renyuxian.intent.action.circle.zan";
    /**
     * ACTION_DOUBLE_CLICK_CIRCLE_ZAN, ACTION_CIRCLE_ZAN and ACTION_SQUARE_ZAN are three separate
     * actions; a receiver meant to react to all of them must register each one.
     */
    public static final String ACTION_DOUBLE_CLICK_CIRCLE_ZAN = "renyuxian.intent.action.double.click.circle.zan";
    public static final String ACTION_SQUARE_ZAN = "renyuxian.intent.action.square.zan";
    public static final String EXTRA_RYQUAN_COMMNENT_DATA = "renyuxian.intent.extra.ryquan.comment.data";
    public static final String EXTRA_PHOTOS_MENU = "renyuxian.intent.extra.photos.menu";
    public static final String EXTRA_PHOTOS_MENU_TIME = "renyuxian.intent.extra.photos.menu.time";
    /**
     * EXTRA_PHOTOS_MENU, EXTRA_PHOTOS_MENU_TIME and this key differ only after photos., and each
     * is a separate Bundle entry.
     */
    public static final String EXTRA_PHOTOS_RECT = "renyuxian.intent.extra.photos.rect";

    // 三餐
    public static final String ACTION_CLICK_BREAKFAST_IMAGE = "action.click.breakfast.image";
    /**
     * The three click-image actions use short action.click. values, while the meal actions below
     * use renyuxian.intent.action.; a breakfast click and a breakfast meal action are unrelated
     * strings.
     */
    public static final String ACTION_CLICK_DINNER_IMAGE = "action.click.dinner.image";
    public static final String ACTION_CLICK_LUNCH_IMAGE = "action.click.lunch.image";
    public static final String ACTION_MEALS_BREAKFAST = "renyuxian.intent.action.meals_breakfast";
    public static final String ACTION_MEALS_DINNEAR = "renyuxian.intent.action.meals_dinner";
    public static final String ACTION_MEALS_LUNCHER = "renyuxian.intent.action.meals_luncher";
    /**
     * The yesterday variants insert yesterday_ before the meal name, so for example
     * ACTION_MEALS_BREAKFAST and ACTION_YESTERDAY_MEALS_BREAKFAST never match the same filter
     * entry.
     */
    public static final String ACTION_YESTERDAY_MEALS_BREAKFAST = "renyuxian.intent.action.meals_yesterday_breakfast";
    public static final String ACTION_YESTERDAY_MEALS_DINNEAR = "renyuxian.intent.action.meals_yesterday_dinner";
    public static final String ACTION_YESTERDAY_MEALS_LUNCHER = "renyuxian.intent.action.meals_yesterday_luncher";

    // 智能匹配
    public static final String ACTION_DIALOG_INTELLGENCE = "renyuxian.intent.action.intellgence_match";
    /**
     * The quick variant inserts quick. before intellgence_match, making it a separate action from
     * ACTION_DIALOG_INTELLGENCE.
     */
    public static final String ACTION_DIALOG_QUICK_INTELLGENCE = "renyuxian.intent.action.quick.intellgence_match";

    // 课程 班级
    public static final String ACTION_GET_SUBCOURSE_CHATROOM = "action.renyuxian.get_subcourse_chatroom";
    public static final String ACTION_OPEN_COURSE = "action.open.course";
    /**
     * Begins with atcion. rather than the action. of ACTION_OPEN_COURSE above; senders and filters
     * must both take it from this constant.
     */
    public static final String ACTION_OPEN_COURSE_CHATROOM = "atcion.renyuxian.open_course_chatroom";
    public static final String ACTION_JOIN_CLASS_DEFUALT = "renyuxian.intent.action.join.class.default";
    public static final String EXTRA_JOIN_CLASS_CLASS_DATA = "renyuxian.intent.extra.join.class.class.data";
    public static final String ACTION_NOOPEN_CLASS_COACH_CLICK = "renyuxian.intent.action.noopen.class.coach.click";
    public static final String ACTION_NOOPEN_CLASS_DISPLAY_COACH = "renyuxian.intent.action.noopen.class.display.coach";
    public static final String ACTION_NOOPEN_CLASS_ITEM_DEFAULT = "renyuxian.intent.action.noopen.class.item.default";

    // 收藏
    public static final String ACTION_FAVORITE_ITEM_CLICK = "renyuxian.intent.action.favorite.item.click";
    /**
     * Item click and long click use separate actions, so one receiver registered for both tells
     * them apart with getAction().
     */
    public static final String ACTION_FAVORITE_ITEM_LONGCLICK = "renyuxian.intent.action.favorite.item.longclick";

    // 运动 体重 打卡
    public static final String ACTION_EXETR_SPORT_FROM_TABCENTER_TIMER = "action.from.tab_center_timer";
    /**
     * ACTION_EXETR_SPORT_FROM_TABCENTER_TIMER has a short action.from. value, and this one's value
     * ends in add.sport; both are matched only by exact text, not by what their names say.
     */
    public static final String ACTION_TABCENTER_SPORT_VIEW = "renyuxian.intent.action.add.sport";
    /**
     * Uses a com.terence.app prefix, unlike every other value here; the value must stay as is for
     * existing senders and filters to keep matching.
     */
    public static final String ACTION_GRAPHIC_ITEM_ONCLICK = "com.terence.app.intent.action.graphic.item.click";
    public static final String ACTION_WEIGHT_OTHER_ONCLICK = "renyuxian.intent.action.weight.other.onclick";
    public static final String ACTION_SET_DAKA_CONTENT = "renyuxian.intent.action.set_daka_content";
    public static final String EXTRA_WEIGHT_MANUALLY_DATA_SIZE = "renyuxian.intent.extra.manually.data.size";
    public static final String EXTRA_WEIGHT_MANUALLY_SIZE = "renyuxian.intent.extra.manually.size";
    /**
     * The three manually-size keys (data.size, size, weight.size) are distinct entries; reading
     * under the wrong one returns the getter's default, for example 0 from getIntExtra with
     * default 0.
     */
    public static final String EXTRA_WEIGHT_MANUALLY_WEIGHT_SIZE = "renyuxian.intent.extra.manually.weight.size";
    public static final String EXTRA_WEIGHT_USER_HIDE_JUMP = "renyuxian.intent.extra.weight.user.hide_jump";
    public static final String EXTRA_WEIGHT_USER_SEX_RES = "renyuxian.intent.extra.weight.user.sex.res";
    public static final String EXTRA_SHARE_USER_WEIGHT = "renyuxian.intent.extra.share.user.weight";
    public static final String EXTRA_SCROLL_DIRECTION = "renyuxian.intent.extra.data.scroll.direction";

    // 其他
    public static final String ACTION_REFRESH_APPRECIATION_UI = "com.sylalin.app.intent.action.refresh.appreciation_ui";
    public static final String ACTION_RESETLIST_VIEW = "com.sylalin.app.intent.action.reset.list";
    public static final String ACTION_VIEWPAGER_CHANGED = "renyuxian.intent.action.viewpager_changed";
    /**
     * Separate from EXTRA_SHARE_FROM and EXTRA_RENYUXIAN_SHARE_IS_FROM_WEBVIEW; a screen that
     * needs the share type and its origin reads each under its own key.
     */
    public static final String EXTRA_RENYUXIAN_SHARE_TYPE = "renyuxian.intent.extra.share.type";



}
