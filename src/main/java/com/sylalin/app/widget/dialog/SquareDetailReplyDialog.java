/*
 * Shows a reply/report choice sheet on a translucent full-screen dialog. Taps on the reply and
 * report rows call the listener with a string action key and then close the dialog. Taps on the
 * background and the cancel row close it without a callback.
 */
package com.sylalin.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import utan.renyuxian.R;

/***
 * 广场对话框：回复评论；举报评论
 */
public class SquareDetailReplyDialog extends Dialog implements
		android.view.View.OnClickListener {

	private View bg;
	private TextView reply;
	private TextView report;
	private TextView cancel;

	public static final String REPLY_SQUARE_SQUAREDETAILREPLYDIALOG = "reply_square_squareDetailReplyDialog";
	public static final String CANCEL_SQUARE_SQUAREDETAILREPLYDIALOG = "cancel_square_squareDetailReplyDialog";
	private DialogInterfaceListener listener;

	public SquareDetailReplyDialog(Context context) {
		this(context, 0);
	}

	/**
	 * The theme argument is ignored; the translucent no-title theme is always used.
	 */
	public SquareDetailReplyDialog(Context context, int theme) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_square_detail_reply);
		bg = findViewById(R.id.bg);
		reply = (TextView) findViewById(R.id.reply);
		report = (TextView) findViewById(R.id.report);
		cancel = (TextView) findViewById(R.id.cancel);
		bg.setOnClickListener(this);
		reply.setOnClickListener(this);
		report.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	public void setListener(DialogInterfaceListener listener) {
		this.listener = listener;
	}

	/**
	 * With no listener set, the reply and report rows do nothing and the dialog stays open. The
	 * report row passes the CANCEL_ key to the listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg:
			this.dismiss();
			break;
		case R.id.reply:
			if (this.listener != null) {
				this.listener.onDialogInterfaceListener(null,
						REPLY_SQUARE_SQUAREDETAILREPLYDIALOG);
				this.dismiss();
			}
			break;
		case R.id.report:
			if (this.listener != null) {
				this.listener.onDialogInterfaceListener(null,
						CANCEL_SQUARE_SQUAREDETAILREPLYDIALOG);
				this.dismiss();
			}
			break;
		case R.id.cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
