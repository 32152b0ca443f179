/*
 * Shows one voice message as a bubble. The bubble's width grows with the audio duration, and its
 * icon faces right for the user's own messages and left for others. A tap routed to playAudio
 * toggles playback through the shared AudioUtils instance. If the message has no readable local
 * file, the audio is downloaded first, and a spinner replaces the icon meanwhile. AudioUtils
 * reports back through playState, which forwards every report to the listener set by
 * setPlayStateListener; for the message bound by setData, it also resets the icon on stop and
 * hands the message to the selection listener, so setData must run before any state report
 * arrives.
 */
package com.sylalin.app.widget.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.FileLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.AudioUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.SelectionListener;

import database.Message;

import java.io.File;

import utan.renyuxian.R;

public class AudioPlayView extends RelativeLayout implements AudioUtils.AudioPlayStateListener {
    public static final int STATE_PLAY_ING = 1;
    public static final int STATE_PLAY_STOP = 2;

    /**
     * Durations are divided by MAX_TIME * 1000 in setData, so a duration of 60000 gives the widest
     * bubble.
     */
    public static final int MAX_TIME = 60;
    /**
     * These are the fractions of the screen width for the widest and narrowest bubbles; they are
     * mutable statics, so a change affects every instance's next setData.
     */
    public static float MAX_SCALE = 0.58f;
    public static float MIN_SCALE = 0.21f;
    private ImageView mIvPlayView;

    private AnimationDrawable mAnimationDrawable;

    /**
     * This is the message bound by setData; playState only drives this view's icon and the
     * next-audio request for this message.
     */
    private Message mData;

    private SelectionListener<Entry> mListener;
    private ProgressBar mProgressBar;

    private AudioUtils.AudioPlayStateListener mPlayStateListener;

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioPlayView(Context context) {
        super(context);
        initView();
    }

    /**
     * Builds the two children once: the icon at index 0 and a 36 by 36 pixel spinner at index 1,
     * centred vertically and hidden until a download starts.
     */
    private void initView() {
        mIvPlayView = new ImageView(getContext());

        mProgressBar = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(36, 36);
        params.addRule(CENTER_VERTICAL);
        mProgressBar.setLayoutParams(params);
        mProgressBar.setVisibility(View.INVISIBLE);

        addView(mIvPlayView, 0);
        addView(mProgressBar, 1);
    }

    public void setData(Message message) {
        mData = message;

        // Width runs linearly from MIN_SCALE to MAX_SCALE of the screen width, by the share of
        // MAX_TIME * 1000 that the duration takes. On a 1000 pixel screen the minimum is 210 and
        // the maximum 580, so a duration of 30000 gives 185 + 210 = 395. The share is not capped,
        // so longer durations go past the maximum width.
        int MAX_LENGTH = (int) (MAX_SCALE * ScreenUtils.getScreenWidth());
        int MIN_LENGTH = (int) (MIN_SCALE * ScreenUtils.getScreenWidth());
        int width = MAX_LENGTH - MIN_LENGTH;
        float prencet = (float) message.getAudioDuration() / (MAX_TIME * 1000);
        width = (int) (width * prencet) + MIN_LENGTH;

        // Layout params must already exist, as they do once the view has been inflated into a
        // parent.
        getLayoutParams().width = width;

        if (message.getIsOwn()) {
            setGravity(Gravity.RIGHT);
            mIvPlayView.setImageDrawable(getResources().getDrawable(R.drawable.chatto_voice_right));
        } else {
            setGravity(Gravity.LEFT);
            mIvPlayView.setImageDrawable(getResources().getDrawable(R.drawable.chatto_voice_left));

        }
    }

    /**
     * Clears the message's play flag, halts the frame animation if it is running and puts back the
     * still icon for the message's side.
     */
    public void stopAudio(Message message) {
        message.setPlayAudio(false);
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }

        if (message.getIsOwn()) {
            mIvPlayView.setImageDrawable(getResources().getDrawable(R.drawable.chatto_voice_right));
        } else {
            mIvPlayView.setImageDrawable(getResources().getDrawable(R.drawable.chatto_voice_left));
        }

    }

    /**
     * Swaps in the animated icon for the message's side and starts it; the cast relies on these
     * drawables being animation lists, and the kept reference lets stopAudio halt it.
     */
    public void startAudio(Message message) {
        if (message.getIsOwn()) {
            mIvPlayView.setImageResource(R.drawable.right_voice_play_animation);
        } else {
            mIvPlayView.setImageResource(R.drawable.left_voice_play_animation);
        }

        mAnimationDrawable = (AnimationDrawable) mIvPlayView.getDrawable();
        mAnimationDrawable.start();
    }

    public void setPlayStateListener(AudioUtils.AudioPlayStateListener listener) {
        mPlayStateListener = listener;
    }

    /**
     * Toggles playback. A message already marked as playing is unmarked, loses its auto-read flag
     * and is stopped. Otherwise it is marked before any download, so the download callback knows
     * to play the file once it arrives.
     */
    public void playAudio(Message message) {
        if (message.isPlayAudio()) {
            message.setPlayAudio(false);
            message.setAutoReadAudio(false);
            stopAudio(message);
            AudioUtils.getInstance().stopVoice(this);
        } else {

            message.setPlayAudio(true);

            // An empty path and a path whose file no longer exists both lead to a fresh download.
            if (TextUtils.isEmpty(message.getLocalPath())) {
                loadAudioResource(message);
            } else {
                File file = new File(message.getLocalPath());
                if (file == null || !file.exists()) {
                    loadAudioResource(message);
                } else {
                    AudioUtils.getInstance().playVoice(message, this);
                }
            }
        }
    }

    /**
     * Downloads the audio named by the message content, with the spinner shown in place of the
     * icon until a callback swaps them back.
     */
    private void loadAudioResource(final Message message) {
        mProgressBar.setVisibility(View.VISIBLE);
        mIvPlayView.setVisibility(View.INVISIBLE);

        FileLoader.downLoadFile(message.getContent(), new FileLoader.DownLoadFileListener() {

            @Override
            public void onDownLoadFailed(String fileId, File savedFile) {
                message.setPlayAudio(false);

                mProgressBar.setVisibility(View.INVISIBLE);
                mIvPlayView.setVisibility(View.VISIBLE);
                stopAudio(message);
            }

            @Override
            public void onDownLoadCompleted(final String url, final File savedFile) {

                if (savedFile != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mIvPlayView.setVisibility(View.VISIBLE);

                    message.setLocalPath(savedFile.getAbsolutePath());
                    // Plays only if the message is still marked; if a tap stopped it during the
                    // download, the path is stored but nothing plays.
                    if (message.isPlayAudio()) {
                        AudioUtils.getInstance().playVoice(message, AudioPlayView.this);
                    }
                }

            }
        });

    }

    @Override
    public void playState(Message message, int state) {
        // Every report is forwarded, even for other messages; only a stop for the bound message
        // resets this view and triggers the next-audio request.
        mPlayStateListener.playState(message, state);
        if (mData.equals(message)) {
            switch (state) {
                case STATE_PLAY_STOP:
                    stopAudio(message);

                    if (mListener != null) {
                        // The message is passed to the selection listener tagged with an intent
                        // that holds the auto-play action string.
                        Intent intent = new Intent();
                        intent.setAction("renyuxian.intent.action.auto.play.next.audio");
                        message.setIntent(intent);
                        mListener.onSelectionChanged(message, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }
}
