package com.sylalin.app.utils;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * 界面元素点击工具类.
 * 1.快速点击
 * 2.振动提示
 * 3.按钮点击音效
 *
 */
public class ClickUtils{
    /**
     * Time of the last click that was not counted as fast; shared by all callers.
     */
    private static long lastClickTime = 0l;
    private static long intervalTime = 500l; // 快速点击间隔

    /**
     * 产生振动效果.
     * @param context
     * @param view
     */
    public static void vibrate(Context context, View view) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /**
     * 控件点击事件，播放按钮点击音效.
     * @param view 触发事件的view对象
     */
    public static void playClickSound(View view) {
        view. playSoundEffect(SoundEffectConstants.CLICK);
    }

    /**
     * 通过时间差判断是否是快速点击.
     * @return true:是; false:不是
     */
    public static boolean isFastClick() {
        return isFastClick(intervalTime);
    }

    /**
     * 通过时间差判断是否是快速点击.
     * 间隔时间由外界传入.
     * @param intervalTime
     * @return true:是; false:不是
     */
    public static boolean isFastClick(long intervalTime) {
    	long time = System.currentTimeMillis();
    	long timeD = time - lastClickTime;
        boolean isFast = false;
        // A fast click does not move lastClickTime, so the window runs from the last accepted
        // click; timeD of 0 or less, such as after a clock change, counts as not fast.
        if (0 < timeD && timeD < intervalTime) {
        	isFast = true;
        } else {
        	lastClickTime = time;
        }
        
        return isFast;
    }
}
