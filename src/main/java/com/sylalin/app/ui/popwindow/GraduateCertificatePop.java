/*
 * Shows a full-screen prompt over a translucent dark background. The close image dismisses it,
 * while the button only notifies the listener and leaves dismissal to the caller.
 */
package com.sylalin.app.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import utan.renyuxian.R;

public class GraduateCertificatePop extends PopupWindow implements
		View.OnClickListener {

	private Activity activity;
	private LayoutInflater inflater;

	private Button textBtn;
	private ImageView closeBtn;

	private OnGetCertificateListener onGetCertificateListener;

	public GraduateCertificatePop(Activity ctx) {
		super(ctx);
		activity = ctx;
		inflater = LayoutInflater.from(activity);
		initView();
	}

	public void setOnGetCertificateListener(
			OnGetCertificateListener onGetCertificateListener) {
		this.onGetCertificateListener = onGetCertificateListener;
	}

	public interface OnGetCertificateListener {
		void getCertificateListener();
	}

	private void initView() {
		View contentView = inflater.inflate(
				R.layout.popwindwo_graduate_certificate_view, null, false);
		textBtn = (Button) contentView.findViewById(R.id.imgBtn);
		closeBtn = (ImageView) contentView.findViewById(R.id.closeBtn);

		textBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the back key reaches the popup.
		setFocusable(true);
		setAnimationStyle(R.style.pop_animation_down);

		// Alpha 0xb0, that is 176 of 255, over black leaves the screen behind partly visible.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn:
			this.dismiss();
			break;
		// Without a listener this tap does nothing, and the popup stays open either way.
		case R.id.imgBtn:
			if (onGetCertificateListener != null) {
				onGetCertificateListener.getCertificateListener();
			}
			break;
		}

	}

}
