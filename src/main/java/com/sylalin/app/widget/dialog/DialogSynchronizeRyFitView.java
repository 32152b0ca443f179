/*
 * Shows a screen-sized sync progress dialog. populate starts the progress bar and a background
 * thread that posts a tick every 500 ms, animating a dotted status line until isLoadOver is set.
 * Callers report the outcome through setLoadResult, and the bar reports reaching 100 through
 * onProgress. Both post message codes to a Handler that updates the views: 1 ticks, 2 completes, 3
 * fails. The button then sends a sync-over action to the listener.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.progressbar.LoadingProgressBar;

import utan.renyuxian.R;

public class DialogSynchronizeRyFitView extends LinearLayout implements Populatable<Entry>, Selectable<Entry>,
        LoadingProgressBar.ProgressListener {

    private LoadingProgressBar mProgressBar;
    private SelectionListener<Entry> mListener;
    private TextView mTvState;
    private Button mBtnEnjoy;
    /**
     * Read by the worker thread and set from both setLoadResult and onProgress. Once true, it
     * stops MyThread's loop and lets code 2 show the finished state.
     */
    private boolean isLoadOver;

    /**
     * Built without a Looper argument, this Handler runs messages on the thread that constructed
     * the view. The view updates below therefore happen there and not on MyThread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    showLoadingTip();
                    mBtnEnjoy.setVisibility(View.INVISIBLE);
                }
                    break;
                case 2: {
                    // A 2 that arrives before isLoadOver is true only pushes the bar's end value.
                    // The finished text and button appear on a later 2, such as the one onProgress
                    // posts at 100.
                    if (isLoadOver) {
                        mTvState.setText(getResources().getString(R.string.synchronize_over));
                        mBtnEnjoy.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setEndValue(100);
                }
                    break;
                case 3: {
                    mProgressBar.setFailProgress();
                    mBtnEnjoy.setVisibility(View.VISIBLE);
                    mTvState.setText(getResources().getString(R.string.synchronize_fail));
                }
                    break;
                default:
                    break;
            }
        }
    };

    public DialogSynchronizeRyFitView(Context context) {
        this(context, null);
    }

    private DialogSynchronizeRyFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading_ryfit, null);

        mProgressBar = (LoadingProgressBar) view.findViewById(R.id.rb_loading_progress);
        mProgressBar.setProgressListener(this);
        mTvState = (TextView) view.findViewById(R.id.tv_loading_state);
        mBtnEnjoy = (Button) view.findViewById(R.id.btn_enjoy);

        mBtnEnjoy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    Intent intent = new Intent();
                    Entry entry = new Entry();
                    intent.setAction("android.intent.action.synchronize.over.ryfit");
                    entry.setIntent(intent);
                    mListener.onSelectionChanged(entry, true);
                }
            }
        });

        // Sizes the inflated content to the full screen width and height.
        view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        addView(view);
    }

    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setXSelected(boolean selected) {
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    public void setLoadResult(int result) {
        // Code 3 also sets isLoadOver, so the ticking thread stops after a failure. Codes other
        // than 1, 2 and 3 reach the handler's default case and change nothing.
        if (result == 3) {
            isLoadOver = true;
        }
        Message mag = new Message();
        mag.what = result;
        myHandler.sendMessage(mag);
    }

    @Override
    public void populate(Entry data) {
        // Each call starts its own MyThread, which keeps posting until isLoadOver is true.
        mProgressBar.startProgress();
        new MyThread().start();
    }

    /**
     * 返回值是source按separator拆分后的分隔次数
     */
    private int countStr(String source, String separator) {
        // split takes a regular expression, so callers escape '.' as "\\.". Trailing empty pieces
        // are dropped, so dots at the very end are not counted unless something follows them.
        String[] strs = source.split(separator);
        return strs.length - 1;
    }

    /**
     * 显示变化的提示语
     */
    private void showLoadingTip() {
        // Appending 'a' keeps trailing dots countable. For example, "tip..." plus "a" splits into
        // four pieces for a count of 3, while "tip..." alone gives one piece. Any dots inside the
        // tip string itself are counted as well.
        String chansh = mTvState.getText().toString() + "a";
        String showState = getResources().getString(R.string.synchronize_ryfit_tip);
        // The dot count cycles 0→1→2→3→0, and space padding keeps the suffix three characters
        // wide. A count above 3 leaves the text unchanged.
        switch (countStr(chansh, "\\.")) {
            case 0:
                mTvState.setText(showState + ".  ");
                break;
            case 1:
                mTvState.setText(showState + ".. ");
                break;
            case 2:
                mTvState.setText(showState + "...");
                break;
            case 3:
                mTvState.setText(showState + "   ");
                break;

            default:
                break;
        }
    }

    class MyThread extends Thread {

        @Override
        public void run() {
            // Polls isLoadOver every 500 ms and posts code 1 on each pass. An interruption is
            // printed, and the loop goes on.
            while (!isLoadOver) {
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    myHandler.sendMessage(msg);
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onProgress(int progress) {
        // Only a progress value of exactly 100 ends the load. It sets isLoadOver, which stops the
        // tick thread, and posts code 2 so the finished text and button appear.
        if (progress == 100) {
            isLoadOver = true;
            Message msg = new Message();
            msg.what = 2;
            myHandler.sendMessage(msg);
        }
    }
}
