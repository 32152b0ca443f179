/*
 * A hold-to-talk voice recorder. After initView binds it to a trigger view, pressing inside that
 * view starts an AudioRecorder 300 ms later. A worker thread then ticks every 200 ms, sampling the
 * amplitude, while a main-thread Handler redraws a full-screen dialog and ends the take once
 * MAX_TIME passes. Releasing inside the trigger reports the file path and length in milliseconds
 * through the SelectionListener; releasing outside deletes the file. Recording state, elapsed time
 * and amplitude are static, so every instance shares them, and both the worker and the Handler
 * read them; flag alternates between 1 (waiting for a press) and 2 (waiting for a release).
 */
package com.sylalin.app.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.app.audio.AudioRecorder;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.utils.AudioUtils;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.net.CacheManager;

import java.io.File;

import utan.renyuxian.R;

public class AudioRecordView extends RelativeLayout implements
		View.OnTouchListener, Selectable<Entry> {
	private static int MAX_TIME = 60;// 最长录制时间，单位秒，0为无时间限制
	private static int MIX_TIME = 1;// 最短录制时间，单位秒，0为无时间限制，建议设为1"

	private static int RECORD_NO = 0; // 不在录音
	private static int RECORD_ING = 1; // 正在录音
	private static int RECODE_END = 2; // 录音结束

	/**
	 * The worker thread keeps looping only while this equals RECORD_ING, and both stop paths move
	 * it to RECODE_END first.
	 */
	private static int RECODE_STATE = 0; // 录音的状态

	/**
	 * The worker adds 0.2 on each 200 ms tick, so this approximates elapsed seconds. It drives the
	 * countdown, the short-take checks and the reported length.
	 */
	private static float recodeTime = 0.0f; // 录音的时间

	private static double voiceValue = 0.0; // 麦克风获取的音量值

	private View mRecordView;
	private AudioRecorder mAudioRecorder;
	private String mVoicePath;
	private Dialog dialog;
	// 显示时间的控件
	private ImageView mSpeakImg;
	private ImageView mVoiceImg;
	private TextView mDialogTitle;

	private Toast mWarnToast;// 显示语音和录音时间过短的提醒

	private int startCountDown = 50;

	private int[] mCountDown = new int[10];
	private int[] mCountDownRes = new int[] { R.drawable.num_ten,
			R.drawable.num_nine, R.drawable.num_eight, R.drawable.num_seven,
			R.drawable.num_six, R.drawable.num_five, R.drawable.num_four,
			R.drawable.num_three, R.drawable.num_two, R.drawable.num_one };

	private boolean isInCountDown = false;

	private SelectionListener<Entry> mListener;

	public AudioRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AudioRecordView(Context context) {
		this(context, null);
	}

	/**
	 * Each slot takes a pre-incremented startCountDown, so starting from 50 the first call stores
	 * 51 to 60, paired by index with mCountDownRes from ten down to one. A later call carries on
	 * from where the last one stopped.
	 */
	private void initCountDown() {
		for (int i = 0; i < mCountDown.length; i++) {
			mCountDown[i] = ++startCountDown;
		}
	}

	/**
	 * This must be called before any touch or recording: it builds the dialog, the warning toast
	 * and the countdown, and makes this object the trigger view's touch listener.
	 */
	public void initView(View RecordView) {
		this.mRecordView = RecordView;
		initWarnToast();
		dialog = new Dialog(getContext(), R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_voice);
		mSpeakImg = (ImageView) dialog.findViewById(R.id.voice_speaking_img);
		mVoiceImg = (ImageView) dialog.findViewById(R.id.voice_img);
		mDialogTitle = (TextView) dialog.findViewById(R.id.voice_dialog_title);
		initCountDown();
		// Dismissing the dialog re-arms the press state and asks the Handler to finish.
		// stopVoiceRecord sets RECODE_END before it dismisses, so in that path the message does
		// nothing; a dismissal by other means while recording stops the take and sends it instead.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				flag = 1;
				recordHandler.sendEmptyMessage(0);
			}
		});
		mRecordView.setOnTouchListener(this);
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Stops any audio that is playing and reports a stop-play action before the dialog appears.
	 * mListener must already be set before recording starts.
	 */
	private void showVoiceDialog() {
		AudioUtils.getInstance().stopVoice(null);
		Intent intent = new Intent();
		intent.setAction("renyuxian.intent.action.stop.play.audio");
		Entry entry = new Entry();
		entry.setIntent(intent);
		mListener.onSelectionChanged(entry, true);
		dialog.show();
	}

	/**
	 * Ignored while already recording. If the recorder fails to start, a toast is shown and the
	 * path is cleared, and neither the worker thread nor the dialog is started.
	 */
	public void startVoiceRecord(String voicePath) {
		if (RECODE_STATE != RECORD_ING) {
			mAudioRecorder = new AudioRecorder(voicePath);
			RECODE_STATE = RECORD_ING;
			try {
				mAudioRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				SylalinToast
						.toastShow(getResources().getString(
								R.string.record_save_file_fail));
				mVoicePath = null;
				return;
			}
			recoreVoice();
			showVoiceDialog();
		}
	}

	/**
	 * Setting RECODE_END ends the worker loop. A take shorter than MIX_TIME but above zero shows
	 * the too-short toast, drops the path and resets to RECORD_NO; for example, a release at 0.6 s
	 * lands here. A time of exactly 0 means no tick has run yet, so the check is skipped.
	 */
	public void stopVoiceRecord() {
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_END;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				mAudioRecorder.stop();
				voiceValue = 0.0;
			} catch (Exception e) {
				e.printStackTrace();
				SylalinToast
						.toastShow(getResources().getString(
								R.string.record_save_file_fail));
				mVoicePath = null;
			}
			if (recodeTime != 0 && recodeTime < MIX_TIME) {
				mWarnToast.show();
				mVoicePath = null;
				RECODE_STATE = RECORD_NO;
			}
		}
	}

	/**
	 * After resetting the time, the worker sleeps 200 ms, adds 0.2 s, samples the amplitude and
	 * posts message 1 on each pass. Once the time is past MAX_TIME, it posts message 0 on every
	 * pass until the Handler moves the state away from RECORD_ING.
	 */
	private Runnable recordThread = new Runnable() {
		@Override
		public void run() {
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING) {
				if (recodeTime > MAX_TIME && MAX_TIME != 0) {
					recordHandler.sendEmptyMessage(0);
				} else {
					try {
						Thread.sleep(200);
						recodeTime += 0.2f;
						// The state is checked again after the sleep because it may have changed
						// meanwhile, so the recorder is not sampled once stopped.
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = mAudioRecorder.getAmplitude();
							recordHandler.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	private void recoreVoice() {
		new Thread(recordThread).start();
	}

	/**
	 * Message 0 finishes the take the same way stopVoiceRecord does, then sends it if it is long
	 * enough. Message 1 redraws the dialog from the latest amplitude and time.
	 */
	@SuppressLint("HandlerLeak")
	public Handler recordHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (RECODE_STATE == RECORD_ING) {
					RECODE_STATE = RECODE_END;
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					try {
						mAudioRecorder.stop();
						voiceValue = 0.0;
					} catch (Exception e) {
						e.printStackTrace();
						mVoicePath = null;
						SylalinToast.toastShow(getResources().getString(
								R.string.record_save_file_fail));
					}

					// This uses a fixed 1 second limit, not MIX_TIME. At 61.0 s the take is sent;
					// at 0.8 s the toast shows and the path is dropped.
					if (recodeTime < 1) {
						mWarnToast.show();
						isInCountDown = false;
						mVoicePath = null;
						RECODE_STATE = RECORD_NO;
					} else {
						sendVoiceMessage();
					}
				}
				break;
			case 1:
				setDialogImage();
				break;
			}
		}
	};
	private int flag = 1;

	/**
	 * Sends only when a listener is set and a path survived the stop and cancel checks. Either
	 * way, it clears the time and the path so the next take starts fresh.
	 */
	private void sendVoiceMessage() {
		isInCountDown = false;
		if (mListener != null && !TextUtils.isEmpty(mVoicePath)) {
			Intent intent = new Intent();
			intent.setAction("renyuxian.intent.action.record.voice.end");
			intent.putExtra(
					"renyuxian.intent.extra.record.voice.file.path",
					mVoicePath);
			// Converts seconds to milliseconds: a recodeTime of 2.5 gives 2500.
			long audioLength = (long) (recodeTime * 1000);
			intent.putExtra(
					"reyuxian.intent.extra.record.voice.audio.time",
					audioLength);
			Entry entry = new Entry();
			entry.setIntent(intent);
			mListener.onSelectionChanged(entry, true);
		}
		recodeTime = 0.0f;
		mVoicePath = null;
		return;
	}

	/**
	 * One of five amplitude images is picked unless the countdown has taken over. A value of
	 * exactly 800, 5000, 14000 or 24000 matches no branch and keeps the current image.
	 */
	private void setDialogImage() {
		if (!isInCountDown) {
			if (voiceValue < 800.0) {
				mVoiceImg.setImageResource(R.drawable.voice_amp1);
			} else if (voiceValue > 800.0 && voiceValue < 5000.0) {
				mVoiceImg.setImageResource(R.drawable.voice_amp2);
			} else if (voiceValue > 5000.0 && voiceValue < 14000.0) {
				mVoiceImg.setImageResource(R.drawable.voice_amp3);
			} else if (voiceValue > 14000.0 && voiceValue < 24000.0) {
				mVoiceImg.setImageResource(R.drawable.voice_amp4);
			} else if (voiceValue > 24000.0) {
				mVoiceImg.setImageResource(R.drawable.voice_amp5);
			}
		}
		// The time is truncated to whole seconds and matched against mCountDown. For example, 53.4
		// gives 53, which is index 2, so num_eight is shown and the amplitude image stays hidden
		// for the rest of the take.
		int tempTime = (int) recodeTime;
		for (int i = 0; i < mCountDown.length; i++) {
			if (mCountDown[i] == tempTime) {
				isInCountDown = true;
				mSpeakImg.setImageDrawable(getResources().getDrawable(
						mCountDownRes[i]));
				mVoiceImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a centred custom toast with an icon and the too-short text, reused each time a take
	 * is rejected.
	 */
	private void initWarnToast() {
		mWarnToast = new Toast(getContext());
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);
		ImageView imageView1 = new ImageView(getContext());
		imageView1.setImageResource(R.drawable.voice_to_short);
		TextView mTv = new TextView(getContext());
		mTv.setText(getResources().getString(
				R.string.record_voice_time_too_short));
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);
		linearLayout.addView(imageView1);
		linearLayout.addView(mTv);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);
		mWarnToast.setDuration(100);
		mWarnToast.setView(linearLayout);
		mWarnToast.setGravity(Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are handled only while the trigger view is visible, and recording is refused
		// when the external storage directory does not exist.
		if (mRecordView.getVisibility() == View.VISIBLE) {
			// 判断是否存在sd卡,不存在弹出提示
			boolean sdCardExist = Environment.getExternalStorageDirectory()
					.exists();
			if (!sdCardExist) {
				SylalinToast.toastShow("No SDcard");
				return false;
			}
			// A press inside the view arms recording. The 300 ms delay lets a quick tap cancel the
			// take, because the release clears isCanStartRecord before the delayed runnable checks
			// it.
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				if (isTouchOutSpeakView(event)) {
					isInCountDown = false;
					isCanStartRecord = true;
					mWarnToast.cancel();
					recordHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (isCanStartRecord) {
								mSpeakImg.setImageDrawable(getResources()
										.getDrawable(R.drawable.record_animate));
								// Each take gets a new .amr file in the cache folder, named by the
								// current time in milliseconds.
								mVoicePath = CacheManager
										.getCacheFolder(getContext())
										+ "/"
										+ System.currentTimeMillis() + ".amr";
								startVoiceRecord(mVoicePath);
							}
						}

					}, 300);
					flag = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {
				// Stopping and clearing isCanStartRecord make any still-pending delayed start do
				// nothing. A release outside the view deletes the recorded file and clears the
				// path, so the sendVoiceMessage that follows sends nothing.
				stopVoiceRecord();
				isCanStartRecord = false;
				if (isTouchOutSpeakView(event)) {
				} else {
					if (!TextUtils.isEmpty(mVoicePath)) {
						File file = new File(mVoicePath);
						if (file.exists()) {
							file.delete();
						}
					}
					mVoicePath = null;
				}
				flag = 1;
				sendVoiceMessage();
			}
			// This runs on every event, moves included. Inside the view it shows the amplitude
			// image and the normal prompt; outside it hides the image and shows the cancel prompt
			// on its highlight background.
			if (isTouchOutSpeakView(event)) {
				if (!isInCountDown) {
					mVoiceImg.setVisibility(View.VISIBLE);
				}
				mDialogTitle.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mDialogTitle.setText(getResources().getString(
						R.string.pull_up_cancel_send_voice));
			} else {
				mVoiceImg.setVisibility(View.GONE);
				mDialogTitle.setBackgroundColor(getResources().getColor(
						R.color.record_void_cancel_send_title_bg));
				mDialogTitle.setText(getResources().getString(
						R.string.pull_off_cancel_send_voice));
			}
		}
		return false;
	}

	private boolean isCanStartRecord = false;

	/**
	 * Returns true only when the point lies strictly inside the view, so points on its edges count
	 * as outside.
	 */
	private boolean isTouchOutSpeakView(MotionEvent event) {
		int[] location = new int[2];
		mRecordView.getLocationInWindow(location);
		int btn_rc_X = location[0];
		int max_rc_X = btn_rc_X + mRecordView.getWidth();
		float X = event.getX();
		float Y = event.getY();
		// Inside or outside is judged from the event's local coordinates against the view's
		// width and height.
		if (X > 0 && X < mRecordView.getWidth() && Y > 0
				&& Y < mRecordView.getHeight()) {
			return true;
		}
		return false;
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selected) {
		
	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		this.mListener = mListener;
	}
}
