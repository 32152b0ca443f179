/*
 * Shows a saved voice clip with its length in seconds and plays it when tapped. The AudioPlayView
 * does the playback, and this view registers as its play-state listener. When a state report
 * matches this view's own item, it tells the player to show playing or stopped. Long presses send
 * the item to the selection listener with a long-click action.
 */
package com.sylalin.app.widget.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.CollectionData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.AudioUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.voice.AudioPlayView;

import database.Message;

import utan.renyuxian.R;

/**
 * 语音收藏的页面
 */
public class LayoutCollectionAudioView extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry>, View.OnClickListener, View.OnLongClickListener, AudioUtils.AudioPlayStateListener {

    private Context mContext;

    private SelectionListener<Entry> mListener;

    private CollectionData mData;

    private TextView mVoiceLength;

    private AudioPlayView mAudioPalyView;

    public LayoutCollectionAudioView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public LayoutCollectionAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View convertView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_collection_voice, null);
        mVoiceLength = (TextView) convertView.findViewById(R.id.tv_collection_voice_length);
        mAudioPalyView = (AudioPlayView) convertView.findViewById(R.id.tv_collection_voice);
        // Registered before any data is set, so a state report that arrives before populate finds
        // mData still null and fails at equals.
        mAudioPalyView.setPlayStateListener(this);
        addView(convertView);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            this.mData = (CollectionData) data;
            setData(mData);
            this.setOnClickListener(this);
            this.setOnLongClickListener(this);
        }
    }

    private void setData(CollectionData data) {
        mAudioPalyView.setData(mData);
        // The duration is shown with the unit 秒, so a duration of 12 reads "12秒".
        mVoiceLength.setText(data.getAudioDuration() + "秒");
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

    @Override
    public void onClick(View v) {
        // Playback starts only once a selection listener has been set, though this handler does
        // not call the listener.
        if (mListener != null) {
            mData.setAutoReadAudio(false);// 设置点击播放
            mAudioPalyView.playAudio(mData);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            mData.setIntent(new Intent("renyuxian.intent.action.favorite.item.longclick"));
            mListener.onSelectionChanged(mData, true);
        }
        // Always true, so the long press is consumed even with no listener.
        return true;
    }

    @Override
    public void playState(Message message, int state) {
        // Only reports for this view's own item are acted on; state 1 shows playing, state 2 shows
        // stopped, and any other value is ignored.
        if (mData.equals(message)) {
            switch (state) {
                case 1:
                    mAudioPalyView.startAudio(message);
                    break;
                case 2:
                    mAudioPalyView.stopAudio(message);
                    break;
            }
        }
    }
}
