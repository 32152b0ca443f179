/*
 * Maps an incoming URL to one of the GOTO_* integer codes by testing it against the TYPE_* strings
 * in a fixed order, returning -1 when none matches. Each GOTO_* value pairs with the TYPE_* string
 * of the same suffix, and the class keeps no state.
 */
package com.sylalin.app.utils.system;

public class UrlUtils {
    /**
     * 跳转到购物车类型
     */
    public static final int GOTO_SHOPPINGCART = 0;
    /**
     * 跳转到商品详情
     */
    public static final int GOTO_PRODUCTDETAIL = 1;
    /**
     * 分享类型
     */
    public static final int GOTO_SHARE = 2;
    /**
     * 跳转到专题类型
     */
    public static final int GOTO_TOPIC = 3;
    /**
     * 跳转到特卖类型
     */
    public static final int GOTO_SPECIAL = 4;

    /**
     * 跳转到订单列表
     */
    public static final int GOTO_ORDERLIST = 5;
    
    /**
     * 跳转到订单详情
     */
    public static final int GOTO_ORDERDETAIL = 6;
    
    /**
     * 跳转到首单
     */
    public static final int GOTO_JUMPTOFIRMORDER = 7;
    
    /**
     * 返回活动
     */
    public static final int GOTO_HD_BACK = 8;
    /**
     * 返回到用户个人信息
     */
    public static final int GOTO_HD_BACK_CHANGE_USER_INFO = 9;
    
    /**
     * 跳转文章详情
     */
    public static final int GOTO_BOWEN_ARTIVICLE = 10;
    
    /**
     * 跳转话课列表页
     */
    public static final int GOTO_BOWEN_ARTIVICLE_LIST = 11;
    
    /**
     * 跳转到点击播放箱子的页面
     */
    public static final int GOTO_BOWEN_BOX = 12;
    
    
    
    /**
     * 跳转到购物车类型URL
     */
    public static final String TYPE_SHOPPINGCART = "renyuxian://jumpToShoppingCart";
    /**
     * 太阳之声 文章URL
     */
    public static final String TYPE_BOWEN_ARTICLE = "renyuxian://jumpToArticle?id";
    /**
     * 太阳之声 文章列表URL
     */
    public static final String TYPE_BOWEN_ARTICLE_LIST = "renyuxian://jumpToActiveList?id";
    /**
     * 太阳之声 箱子页面
     */
    public static final String TYPE_BOWEN_BOX = "renyuxian://jumpToBox?id";
    
    
    /**
     * 跳转到商品详情URL
     */
    public static final String TYPE_PRODUCTDETAIL = "renyuxian://jumpToProductDetail";
    /**
     * 分享类型URL
     */
    public static final String TYPE_SHARE = "renyuxian://share";
    /**
     * 跳转到专题类型URL
     */
    public static final String TYPE_TOPIC = "renyuxian://jumpToTopic";
    /**
     * 跳转到特卖类型URL
     */
    public static final String TYPE_SPECIAL = "renyuxian://jumpToSpecial";
    /**
     * 跳转到订单列表
     */
    public static final String TYPE_ORDERLIST = "renyuxian://myOrderList";
    /**
     * 跳转到订单详情
     */
    public static final String TYPE_ORDERDETAIL = "renyuxian://orderDetail";
    
    /**
     * 跳转到首单
     */
    public static final String TYPE_JUMPTOFIRMORDER = "renyuxian://jumpToFirmOrder";
    
    
    /**
     * 返回到活动去是不用参数的 直接记录数据返回
     */
    public static final String TYPE_HD_BACK = "http://www.shop.example/hd/back_url";
    
    /**
     * 返回到活动并且记录所有数据，传入后产生的订单号，活动可直接通个所产生的订单号查出所有数据
     */
    public static final String TYPE_HD_BACK_CHANGE_USER_INFO = "http://www.shop.example/hd/back_url/change_user_info&orderNo";
    
    /**
     * Most tests are substring checks, so text after the prefix is allowed: a URL ending
     * "jumpToArticle?id=5" returns GOTO_BOWEN_ARTIVICLE. The first match wins, and a null url
     * throws NullPointerException.
     */
    public static int getType(String url) {
        if (url.contains(TYPE_SHOPPINGCART)) {
            return GOTO_SHOPPINGCART;
        }else if (url.contains(TYPE_BOWEN_ARTICLE)){
            return GOTO_BOWEN_ARTIVICLE;
        }else if (url.contains(TYPE_BOWEN_ARTICLE_LIST)) {
        	return GOTO_BOWEN_ARTIVICLE_LIST;
        }else if (url.contains(TYPE_BOWEN_BOX)) {
        	return GOTO_BOWEN_BOX;
        }
        else if (url.contains(TYPE_PRODUCTDETAIL)) {
            return GOTO_PRODUCTDETAIL;
        } else if (url.contains(TYPE_SHARE)) {
            return GOTO_SHARE;
        } else if (url.contains(TYPE_TOPIC)) {
            return GOTO_TOPIC;
        } else if (url.contains(TYPE_SPECIAL)) {
            return GOTO_SPECIAL;
        } else if (url.contains(TYPE_ORDERLIST)) {
            return GOTO_ORDERLIST;
        }else if(url.contains(TYPE_ORDERDETAIL)){
            return GOTO_ORDERDETAIL;
        }else if (url.contains(TYPE_JUMPTOFIRMORDER)) {
            return GOTO_JUMPTOFIRMORDER;
        } else if (url.equals(TYPE_HD_BACK)) {
            return GOTO_HD_BACK;
        } else if (url.contains(TYPE_HD_BACK_CHANGE_USER_INFO)) {
            // Reached for URLs that extend TYPE_HD_BACK. TYPE_HD_BACK_CHANGE_USER_INFO begins with
            // the same text, so the check above uses equals, not contains; with contains,
            // change-user-info URLs would return GOTO_HD_BACK.
            return GOTO_HD_BACK_CHANGE_USER_INFO;
        } else {
            return -1;
        }
    }
}
