/*
 * Integer codes for how a message link is shown, what a message carries and how far its storage
 * has got, plus a system sender id kept as a string.
 */
package com.ixnefen.app.utanim.utils;

/**
 * 定义相关数据库常量
 */
public class DbConstants {
    /**
     * 消息发送时 消息链接展示方式
     */
    public static final int DISPLAY_TYPE_WEB = 0;  //发送html链接方式
    public static final int DISPLAY_TYPE_NATIVE = 1;  //发送消息文本


    /**
     * 消息类型
     */
    public static final int MESSAGE_TYPE_TEXT = 0;   //消息文本

    public static final int MESSAGE_TYPE_PIC = 1;   //消息图片

    public static final int MESSAGE_TYPE_VOICE = 2; //消息语音

    public static final int MESSAGE_TYPE_PRODUCT = 5; //商品消息

    /**
     * Has the same value, 0, as MESSAGE_TYPE_TEXT, so a stored type of 0 alone does not tell text
     * from a link.
     */
    public static final int MESSAGE_TYPE_URL = 0; //链接消息

    /**
     * 消息存储状态
     */
    public static final int MESSAGE_STATUS_ING = 0;  //消息存储发送状态中

    public static final int MESSAGE_STATUS_SUCCESS = 1001;  //消息存储成功

    public static final int MESSAGE_STATUS_FAIL = 1002;  //消息存储失败

    /**
     * A string, so compare it with equals against string user ids.
     */
    public static final String SYSTEM_INFO_USERID = "10014";
}
