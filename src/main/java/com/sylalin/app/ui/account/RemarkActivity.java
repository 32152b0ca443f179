/*
 * Edits the remark name shown for another user. The User arrives as a serializable intent extra,
 * and the screen shows the original nickname and the current remark. Done sends the trimmed text
 * to the server. On success the same User object gets the new remark, is saved locally through
 * UserFunctionRepository, and is posted as a UserSetRemarkEvent on the default EventBus before the
 * screen closes.
 */
package com.sylalin.app.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.event.UserSetRemarkEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.ClearEditText;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.User;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import utan.renyuxian.R;

/**
 * 修改备注
 *
 */
public class RemarkActivity extends BaseFragmentActivity implements View.OnClickListener{

    private TextView mOrginerNickName;
    private ClearEditText mRemarkView;
    private User mUser;
    private SmoothProgressBar mPbRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        // Views are bound before the extra is read because setData writes into them. Without a
        // user the screen closes at once.
        initView();
        mUser = (User) getIntent().getSerializableExtra("renyuxian.intent.extra.user");
        if (mUser == null) {
            finish();
        } else {
            setData(mUser);
        }
    }

    private void initView() {
        mPbRefresh = (SmoothProgressBar) findViewById(R.id.pb_anima);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        mRemarkView = (ClearEditText) findViewById(R.id.tv_remark);
        mOrginerNickName = (TextView) findViewById(R.id.tv_orginer_nickname);
    }
    
    private void setData(User user) {
        mOrginerNickName.setText("原昵称为\"" + user.getRealName() + "\"");
        mRemarkView.setText(TextUtils.isEmpty(user.getRemarkName()) ? "" : user.getRemarkName());
        if (!TextUtils.isEmpty(user.getRemarkName())) {
            int length = user.getRemarkName().length();
            // Puts the cursor after the existing remark, so typing adds to its end.
            mRemarkView.setSelection(length);
        }
    }

    private void setRemarkRequest(String userid, final String remarkName) {
        showLoading();
        PsAuthenServiceL.PostSetRemarkRequest(userid, remarkName, new RequestListener() {

            @Override
            public void onResult(int isSuccess, Object data) {
                mPbRefresh.setVisibility(View.GONE);
                dismissLoading();
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    // The shared mUser is changed before it is saved and posted, so the database
                    // and the event subscribers both get the new remark.
                    mUser.setRemarkName(remarkName);
                    UserFunctionRepository.updateUserInfo(mUser);
                    sendEventBus(mUser);
                    finish();
                } else {
                    data = data == null ? getResources().getString(R.string.network_error) : (String)data ;
                    SylalinToast.toastShow((String)data);
                }
            }
        });
    }


    private void sendEventBus(User user) {
        UserSetRemarkEvent event = new UserSetRemarkEvent();
        event.setUser(user);
        EventBus.getDefault().post(event);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_done:
            // The text is trimmed and may be empty; an empty remark is sent like any other. The
            // progress bar is shown here and hidden in the request callback.
            String remark = mRemarkView.getText().toString().trim();
            mPbRefresh.setVisibility(View.VISIBLE);
            setRemarkRequest(mUser.getUserId(), remark);
            
            break;
        default:
            break;
        }
    }
}
