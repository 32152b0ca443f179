/*
 * Animates this ProgressBar from a background thread: startProgress raises a shared counter by one
 * every 30 ms and posts each value to a Handler, which applies it with setProgress and passes it
 * to the optional listener. setOverProgress can move the counter to any value, and only the value
 * 100 posts a success message and ends the loop. setFailProgress ends the loop without posting
 * anything. The loop reads the cap from setEndValue on every pass.
 */
package com.sylalin.app.widget.progressbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingProgressBar extends ProgressBar {
	public static final int LOAD_ING = 1;

	public static final int LOAD_SUCCESS = 2;

	public static final int LOAD_FAIL = 3;

	private ProgressListener mProgressListener;

	private int barLength = 0;

	private int endValue = 99;

	private boolean isFaile = false;

	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs the view, and
	 * setProgress runs there rather than on the counting thread; all three message kinds apply
	 * arg1 the same way.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = msg.arg1;
			switch (msg.what) {
			case LOAD_ING:
				LoadingProgressBar.this.setProgress(progress);
				break;

			case LOAD_SUCCESS:
				LoadingProgressBar.this.setProgress(progress);
				break;

			case LOAD_FAIL:
				LoadingProgressBar.this.setProgress(progress);
				break;
			default:
				break;
			}

			if (mProgressListener != null) {
				mProgressListener.onProgress(progress);
			}
		}

	};

	public interface ProgressListener {
		void onProgress(int progress);
	}

	public LoadingProgressBar(Context context) {
		super(context);
	}

	public LoadingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The counting thread carries on from whatever value is stored here, so 60 just moves the bar
	 * and the next tick shows 61.
	 */
	public void setOverProgress(int progress) {
		barLength = progress;
		if (progress == 100) {
			Message msg = new Message();
			msg.what = LOAD_SUCCESS;
			msg.arg1 = progress;
			myHandler.sendMessage(msg);
		}
	}

	public void setFailProgress() {
		isFaile = true;
	}

	public void setProgressListener(ProgressListener l) {
		mProgressListener = l;
	}

	public void setEndValue(int value) {
		endValue = value;
	}

	public void startProgress() {
		new Thread() {
			public void run() {
				try {
					// With the default cap of 99 the counter climbs to 99 and then keeps reposting
					// 99 every 30 ms, because 99 <= 99 still holds; it stops only at 100, above
					// the cap, or after a failure.
					while (barLength <= endValue && barLength != 100 && !isFaile) {
						Message msg = new Message();
						if (barLength >= endValue) {
							barLength = endValue;
						} else {
							barLength++;
						}
						msg.what = LOAD_ING;
						msg.arg1 = barLength;
						myHandler.sendMessage(msg);
						Thread.sleep(30);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
