/*
 * Renders a chat-list row for a sport check-in notice. The constructor inflates the layout and
 * caches its views. populate stores the item as a DakaData.ChatNotice and fills the texts from its
 * sport record, wiring the inner layout's clicks only when a record exists. A click reports the
 * stored item with its Intent replaced by a timer-page action.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.ChatItem;
import com.sylalin.app.data.message.DakaData;
import com.sylalin.app.data.sport.SportRecord;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSportDakaView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        Populatable<ChatItem>, Selectable<ChatItem> {

    private LinearLayout mRlLayout;

    private TextView mTvRealName;

    private TextView mTvSportName;

    private TextView mTvSportTime;

    private TextView mTvSportCalore;

    private TextView mIvThreeDot;

    private SelectionListener<ChatItem> mListener;

    /**
     * Holds the last bound item, so onClick reports the item currently displayed.
     */
    private DakaData.ChatNotice mData;

    public ItemSportDakaView(Context context) {
        this(context, null);
    }

    public ItemSportDakaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.item_sport_daka_view, null);
        mTvRealName = (TextView) view.findViewById(R.id.tvRealName);
        mTvSportName = (TextView) view.findViewById(R.id.tvSportName);
        mTvSportTime = (TextView) view.findViewById(R.id.tvSportTime);
        mTvSportCalore = (TextView) view.findViewById(R.id.tvSportCalore);
        mIvThreeDot = (TextView) view.findViewById(R.id.tvSportMore);
        mRlLayout = (LinearLayout) view.findViewById(R.id.rl_layout);
        addView(view);

    }

    /**
     * Rows without a sport record have their texts cleared and no click wiring.
     */
    private void setData(DakaData.ChatNotice data) {
        // The user's real name is shown only when a record exists, since it sits inside this
        // branch.
        SportRecord model = data.getSportRecord();
        if (model != null) {
            mTvRealName.setText(data.getUser().getRealName());
            mTvSportName.setText(model.getName());
            mTvSportTime.setText("" + model.getSportTime());
            mTvSportCalore.setText("" + model.getCalorie());
            // A sport count of 2 or more makes the more indicator visible; a count of 1 changes
            // nothing here.
            if (model.getSportCount() > 1) {
                mIvThreeDot.setVisibility(View.VISIBLE);
            }
            mRlLayout.setOnClickListener(this);
        } else {
            mTvRealName.setText("");
            mTvSportName.setText("");
            mTvSportTime.setText("");
            mTvSportCalore.setText("");
            mRlLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is wired only after a record was bound, so mData is set whenever this runs
        // through the inner layout.
        if (mListener != null) {

            Intent intent = new Intent();
            intent.setAction("com.sylalin.app.intent.action.goto.tabcentertimer");
            // Overwrites the stored item's Intent, so the listener sees the timer action on the
            // original object.
            mData.setIntent(intent);
            mListener.onSelectionChanged(mData, true);

        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void populate(ChatItem content) {
        if (content != null) {
            // The cast requires a DakaData.ChatNotice. A null item changes nothing and keeps the
            // previous binding.
            mData = (DakaData.ChatNotice) content;
            setData((DakaData.ChatNotice) content);
        }
    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setSelectionListener(SelectionListener<ChatItem> listener) {
        // A null argument is ignored, so an existing listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.mListener = listener;
        }
    }

}
