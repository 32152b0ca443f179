/*
 * Edits a user's auto-reply text in a dialog. initView caps the input length at the number of
 * characters of the current text size that fit the dialog width, and populate loads the saved
 * reply from PsPushUserData. The shared click listener turns a confirm or cancel tap into an
 * Intent on the entry from populate and sends it to the SelectionListener. populate must run
 * before any tap that produces an action, because the handler writes into mData.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.system.SystemUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class DialogSetAutoReply extends RelativeLayout implements Populatable<Entry>, Selectable<Entry> {

    private LinearLayout llautoreplylayout;
    private TextView tvsetautook;
    private TextView tvsetautocancle;
    // 回复内容
    private EditText etautoreplytxt;
    private Entry mData;
    private SelectionListener<Entry> mListener;
    private TextView tvautotitle;

    /**
     * Reads the edit text at click time, so the length filter from initView already bounds what is
     * sent.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String action = "";
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_setauto_cancle:
                    // 关闭对话框
                    action = "android.intent.action.CLOSE_SYSTEM_DIALOGS";
                    break;
                case R.id.tv_setauto_ok:
                    // The text is trimmed first, so input of only spaces counts as empty and is
                    // refused with a toast, without notifying the listener.
                    String strCurrentContent = etautoreplytxt.getText().toString().trim();
                    if (!TextUtils.isEmpty(strCurrentContent)) {
                        // 设置该用户的自动回复
                        action = "com.sylalin.app.intent.action.auto.reply.ok";
                        intent.putExtra("com.sylalin.app.intent.extra.auto.reply.content", strCurrentContent);
                    } else {
                        // 输入Toast 提示
                        SylalinToast.toastShow("自动回复内容不能为空");
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Nothing is sent without a listener, or for a view that matched neither case.
            if (mListener != null && !TextUtils.isEmpty(action)) {
                intent.setAction(action);
                mData.setIntent(intent);
                mListener.onSelectionChanged(mData, true);
            }
        }
    };

    public DialogSetAutoReply(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DialogSetAutoReply(Context context) {
        this(context, null);
    }

    private void initView() {
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setautoreply, null);
        llautoreplylayout = (LinearLayout) inflate.findViewById(R.id.ll_autoreply_layout);
        tvsetautook = (TextView) inflate.findViewById(R.id.tv_setauto_ok);
        tvsetautocancle = (TextView) inflate.findViewById(R.id.tv_setauto_cancle);
        etautoreplytxt = (EditText) inflate.findViewById(R.id.et_autoreply_txt);
        tvautotitle = (TextView) inflate.findViewById(R.id.tv_auto_title);
        tvsetautocancle.setOnClickListener(mOnClickListener);
        tvsetautook.setOnClickListener(mOnClickListener);
        // Usable width is the share dialog width minus 20, converted with dip2px. Both operands of
        // the division below are ints, so the fraction is dropped: 610 / 40 gives 15.
        final int maxCount = SystemUtils.dip2px((int) getResources().getDimension(R.dimen.share_dialog_width) - 20);
        final int tvConentSize = SystemUtils.sp2px(etautoreplytxt.getTextSize());
        int conutCount = 15;
        float count = maxCount / tvConentSize;
        // A quotient of 0, which happens when one character is wider than the space, falls back to
        // a limit of 15 characters.
        if(count != 0){
            conutCount = (int)count;
        }
        etautoreplytxt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(conutCount)});
        addView(inflate);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = data;
            // The stored reply replaces any text typed earlier each time the dialog is populated.
            etautoreplytxt.setText(PsPushUserData.getUser().getReplyContent());
            etautoreplytxt.setFocusable(true);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        this.mListener = listener;
    }

}
