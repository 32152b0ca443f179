/*
 * Starts the account screens with explicit intents and hands a result back from a screen opened
 * for result. showBindPhoneNumActivity and resultPayBaseFragmentActivity cast the context to
 * Activity, so callers must pass an Activity or a ClassCastException follows; the two create-user
 * methods accept any Context.
 */
package com.ixnefen.renyuxian.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylalin.app.ui.account.BindPhoneNumActivity;
import com.ixnefen.app.sdk.utancommon.jump.BaseJumpHelper;
import com.ixnefen.renyuxian.ui.account.CreateUserInfoActivity;
import com.ixnefen.renyuxian.ui.account.CreateUserInfoFinishActivity;

import database.User;

/**
 * Activity跳转帮助类。
 */
public class JumpHelper extends BaseJumpHelper{

    /**
     * 启动新增用户信息界面
     */
    public void showCreateUserInfoActivity(Context cxt) {
        Intent intent = new Intent();
        intent.setClass(cxt, CreateUserInfoActivity.class);
        cxt.startActivity(intent);
    }
    /**
     * 启动新增用户信息完成界面
     * @param user 传给完成界面的用户
     */
    public void showCreateUserInfoFinishActivity(Context cxt, User user) {
        Intent intent = new Intent();
        intent.setClass(cxt, CreateUserInfoFinishActivity.class);
        // CreateUserInfoFinishActivity reads this same "user" key with getSerializableExtra and
        // casts it to User, so the key and type must match on both sides.
        intent.putExtra("user",user);
        cxt.startActivity(intent);
    }

    /**
     * 切换到绑定手机Activity
     * @param context 必须是Activity
     * @param newActivityForResultCode 请求码
     */
    public void showBindPhoneNumActivity(Context context, int newActivityForResultCode) {
        Intent intent = new Intent();
        // The result comes back to the calling activity's onActivityResult tagged with
        // newActivityForResultCode.
        intent.setClass(context, BindPhoneNumActivity.class);
        ((Activity)context).startActivityForResult(intent, newActivityForResultCode);
    }

    /**
     * 从支付界面回来的状态处理
     * @param cxt 要返回结果并关闭的Activity
     * @param mobile 手机号码
     */
    public void resultPayBaseFragmentActivity(Context cxt, String mobile) {
        Activity activity = (Activity)cxt;
        // Reuses the intent that started this activity as the result, so the caller gets its own
        // extras back plus "mobile".
        Intent intent = activity.getIntent();
        intent.putExtra("mobile", mobile);
        // The result must be set before finish so the caller receives RESULT_OK with this intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
