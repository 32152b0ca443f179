/*
 * Sleep reminder view sized to the full screen, with one close button that reports back through
 * the SelectionListener. populate stores the entry and only then attaches the click handler, so
 * the button does nothing before it is called.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.Setting;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class DialogGotoSleepTip extends RelativeLayout implements Populatable<Entry>,Selectable<Entry> {
    
    private SelectionListener<Entry> mListener;
    private Entry mData;
    
    private Button  mBtnClose;

    

    public DialogGotoSleepTip(Context context) {
        this(context, null);
    }

    public DialogGotoSleepTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化指定布局文件
        initView();
    }

    private void setData(Entry data) {
      
    }
    
    /**
     * Only the close button is given this handler, so the close case is the one reached. It sends
     * the standard Android close-system-dialogs action string on the app's own Intent model, set
     * on the entry given to populate.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) { 
            String action = "";
            switch (v.getId()) {
            case R.id.btn_close_dialog:
               action = "android.intent.action.CLOSE_SYSTEM_DIALOGS";
                break;

            default:
                break;
            }
            if(null != mListener){
                Intent intent = new Intent();
                intent.setAction(action); 
                mData.setIntent(intent);
                mListener.onSelectionChanged(mData, true);
            }
        }
    };

    private void initView() {
        // 找布局文件
        View content = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_goto_sleep_tip,null);
        mBtnClose = (Button) content.findViewById(R.id.btn_close_dialog);
        
        // The content is given the screen width and height from Setting and centred in this view.
        // These are the params that the null-root inflate leaves unset.
        LayoutParams l = new LayoutParams(Setting.getInstance()
                .getScreenWidth(), Setting.getInstance()
                .getScreenHeight());
        l.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setLayoutParams(l);
        addView(content);
    }

    @Override
    public void populate(Entry data) {
        // A null entry is ignored and no handler is attached.
        if(null != data){
            mData = data;
            setData(mData);
            mBtnClose.setOnClickListener(mOnClickListener);
        }   
    }

    @Override
    public void setSelectionListener(
            SelectionListener<Entry> listener) {
        mListener = listener;
    }

    @Override
    public void setXSelected(boolean isSelected) {
        
    }

    @Override
    public void setSelectable(boolean selecable) {
        
    }
}
