/*
 * Adapts the Android CountDownTimer so callers supply tick and finish behaviour through a listener
 * instead of subclassing; each callback is forwarded only when a listener is set, and the listener
 * can be replaced after construction.
 */
package com.sylalin.app.map.sport.map.location.servers;

import android.os.CountDownTimer;

public class MapCountDownTimer extends CountDownTimer {

	public interface OnTickListener {
		public void onTick(long millisUntilFinished);

		public void onFinish();
	}

	private OnTickListener mOnTickListener;

	public MapCountDownTimer(long millisInFuture, long countDownInterval, OnTickListener listener) {
		super(millisInFuture, countDownInterval);
		this.mOnTickListener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mOnTickListener != null) {
			mOnTickListener.onTick(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		if (mOnTickListener != null) {
			mOnTickListener.onFinish();
		}
	}

	public void setmOnTickListener(OnTickListener onTickListener) {
		this.mOnTickListener = onTickListener;
	}

}
