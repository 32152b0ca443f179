/*
 * Shows the text of one message, passed in the launching intent as a serialized Message, and
 * closes on any tap. onCreate binds the views first, then reads the extra, then fills the text; if
 * the intent or the message is missing, the screen finishes before any data is set.
 */
package com.sylalin.app.ui.detailtextview;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.StringUtils;

import database.Message;

import utan.renyuxian.R;

/**
 * 信息化的Text内容的界面
 */
public class DetailTextViewActvitiy extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout mLayout;

    // 消息中的文本内容
    private TextView mContentView;

    // 消息数据
    private Message mMessageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_textview);

        // 初始化View
        initView();

        if (getIntent() == null) {

            finish();
            return;
        }

        // 获取消息数据
        mMessageData = (Message) getIntent().getSerializableExtra("renyuxian.coach.intent.extra.message");

        if (mMessageData == null) {

            finish();
            return;

        }

        // 设置数据
        setData(mMessageData);

    }

    /**
     * 初始化View
     */
    private void initView() {

        mLayout = (RelativeLayout) findViewById(R.id.rl_detail_text);
        mContentView = (TextView) findViewById(R.id.tv_detail_txt);

    }

    /**
     * 设置数据
     */
    private void setData(Message message) {

        // 大于50字体18
        if (message.getContent().length() > 50) {

            mContentView.setTextSize(18f);
        } else {

            mContentView.setTextSize(28f);
        }
        mContentView.setText(StringUtils.convertNormalStringToSpannableString(message.getContent()));

        // Both the text and the surrounding layout listen, so a tap anywhere on the screen reaches
        // onClick and closes it.
        mContentView.setOnClickListener(this);
        mLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        finish();
    }

}
