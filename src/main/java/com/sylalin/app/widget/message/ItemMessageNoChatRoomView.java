/*
 * Shows a placeholder row with a single join button. A press reports a new ChatItem carrying a
 * join action to the selection listener. The button is only wired once populate is called.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylalin.app.data.ChatItem;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemMessageNoChatRoomView extends RelativeLayout implements View.OnClickListener,Populatable<ChatItem>,Selectable<ChatItem>{

    private Button mBtnJoinRyx;
    private SelectionListener<ChatItem> mListener;
    
    public ItemMessageNoChatRoomView(Context context) {
        this(context,null);
    }
    
    public ItemMessageNoChatRoomView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public ItemMessageNoChatRoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_message_no_chatroom, null);
        mBtnJoinRyx = (Button) view.findViewById(R.id.btn_join_renyuxian);
        addView(view);
    }

    @Override
    public void populate(final ChatItem data) {
        // The passed item is ignored; populate only attaches this view as the button's click
        // handler, so taps do nothing until the first populate.
        mBtnJoinRyx.setOnClickListener(this);            
    }


    @Override
    public void onClick(View v) {
        // Only the join button's id produces an event. Any other view routed here falls to the
        // empty default.
        switch (v.getId()) {
        case R.id.btn_join_renyuxian:
            Intent intent = new Intent();
            // A fresh item is sent rather than the bound one, carrying nothing but the join
            // action.
            ChatItem data = new ChatItem();
            intent.setAction("renyuxian.intent.action.message.join.renyuxian");
            data.setIntent(intent);
            // Without a listener, the press is dropped silently.
            if(mListener!=null) {
                mListener.onSelectionChanged(data, true);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void setSelectable(boolean selectable) {
        
    }

    @Override
    public void setXSelected(boolean selected) {
        
    }

    @Override
    public void setSelectionListener(SelectionListener<ChatItem> listener) {
        this.mListener = listener;
        
    }
}
