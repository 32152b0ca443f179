/*
 * Lets the user pick a height on a tune wheel and saves it. onCreate takes the user from the
 * intent, falling back to PsPushUserData, and starts mHeight from the stored height. The wheel's
 * listener keeps mHeight and the label in step. Confirming writes mHeight into the user and sends
 * it with setUserInfoRequest. Only on success is the profile saved locally, RESULT_OK set and the
 * screen closed; a failure shows a toast and leaves the screen open.
 */
package com.sylalin.app.ui.weight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.weight.GetWeightInfoTuneWheel;

import database.User;

import utan.renyuxian.R;

/**
 * Asks for the user's height before a weight is entered by hand (BMI needs it), saves it to the
 * profile on the server and locally, and returns RESULT_OK. The user comes in the extra
 * "renyuxian.intent.extra.user".
 */
public class GetUserWeightInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Starting height in cm when the profile has no positive height.
     */
    private static final int DEFAULT_HEIGHT = 160;

    private User mUser;
    private GetWeightInfoTuneWheel mWheelHeight;
    private TextView mTvHeight;
    private int mHeight = DEFAULT_HEIGHT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_user_weight_info);
        mUser = (User) getIntent().getSerializableExtra("renyuxian.intent.extra.user");
        if (mUser == null) {
            mUser = PsPushUserData.getUser();
        }
        // The height is stored as text and may carry decimals: "172.5" gives a starting value of
        // 172.
        if (!TextUtils.isEmpty(mUser.getHeight()) && Float.parseFloat(mUser.getHeight()) > 0) {
            mHeight = (int) Float.parseFloat(mUser.getHeight());
        }
        mTvHeight = (TextView) findViewById(R.id.tv_height);
        mWheelHeight = (GetWeightInfoTuneWheel) findViewById(R.id.wheel_height);
        mWheelHeight.setValueChangeListener(new GetWeightInfoTuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The wheel reports floats, which are rounded to whole cm: 171.6 becomes 172.
                mHeight = Math.round(value);
                mTvHeight.setText(getString(R.string.user_height_cm, mHeight));
            }
        });
        // The wheel spans 100 to 250 cm and starts at mHeight. The label changes only once the
        // wheel moves.
        mWheelHeight.initViewParam(mHeight, 100, 250, GetWeightInfoTuneWheel.MOD_TYPE_ONE);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                saveHeight();
                break;
            default:
                break;
        }
    }

    private void saveHeight() {
        // The new height goes into mUser before the request, so the same object is both sent and,
        // on success, saved locally.
        mUser.setHeight(String.valueOf(mHeight));
        showLoading();
        PsAuthenServiceL.setUserInfoRequest(mUser, new RequestListener() {
            @Override
            public void onResult(final int isSuccess, final Object data) {
                // Posted through mHandler so the loading dialog, the toast and finish() run on
                // that handler's thread, whatever thread the answer arrives on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                            PsPushUserData.saveUserProfile(mUser);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Uses the server's message when it is a String, otherwise the generic
                            // network error text.
                            SylalinToast.toastShow(data instanceof String ? (String) data
                                    : getString(R.string.network_error));
                        }
                    }
                });
            }
        });
    }
}
