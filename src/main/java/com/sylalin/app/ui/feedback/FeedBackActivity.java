/*
 * Collects feedback text and a contact string and sends them through FeedBackManager. initView
 * wires the back controls and the submit button to onClick. A submit first checks that both fields
 * are non-blank after trimming, then shows a loading indicator and sends the request. The callback
 * hides the indicator and either closes the screen with a success toast or leaves it open with a
 * failure toast.
 */
package com.sylalin.app.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylalin.app.controller.FeedBackManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;

import utan.renyuxian.R;

public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText mEtContent;

    private EditText mEtContact;

    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initView();
    }

    private void initView() {
        mEtContent = (EditText) findViewById(R.id.edt_content);
        mEtContact = (EditText) findViewById(R.id.edt_contact);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        findViewById(R.id.rl_back_group).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Both the back group and the left button close the screen without sending anything.
            case R.id.rl_back_group:
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_submit:

                // Content is checked before contact, so when both are blank only the
                // missing-content message appears; a field of only spaces counts as blank.
                if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
                    SylalinToast.toastShow(getResources().getString(R.string.ceo_no_content));
                } else if (TextUtils.isEmpty(mEtContact.getText().toString().trim())) {
                    SylalinToast.toastShow(getResources().getString(R.string.ceo_no_contact));
                } else {
                    // Values are trimmed again here, so input such as "  hi " is sent as "hi".
                    submit(mEtContent.getText().toString().trim(), mEtContact.getText().toString()
                            .trim());
                }

            default:
                break;
        }
    }

    private void submit(String content, String contact) {
        showLoading();
        FeedBackManager.feedBacktRequest(content, contact, new RequestListener() {

            @Override
            public void onResult(int isSuccess, Object data) {
                // The indicator is dismissed before either branch, so it does not stay up once a
                // result arrives.
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    // The screen is finished before the toast, and the toast text is still read
                    // from this activity's resources.
                    finish();
                    SylalinToast.toastShow(getResources().getString(R.string.submit_success));
                } else {
                    SylalinToast.toastShow(getResources().getString(R.string.submit_fail));
                }

            }
        });

    }
}
