/*
 * Offers share, edit and cancel icons on a translucent full-screen dialog. Each icon reports its
 * own action key to the listener. The close text and the background dismiss it.
 */
package com.sylalin.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import utan.renyuxian.R;

/***
 * 广场对话框：分享 
 */

public class SquareShareDialog extends Dialog implements View.OnClickListener {

	private View viewBg;
	private ImageView edit;
	private ImageView cancel;
	private ImageView share;
	private DialogInterfaceListener listener;
	public static final String SHARE_SQUARE_SQUARESHAREDIALOG = "share_square_squareShareDialog";
	public static final String EDIT_SQUARE_SQUARESHAREDIALOG = "edit_square_squareShareDialog";
	public static final String CANCEL_SQUARE_SQUARESHAREDIALOG = "cancel_square_squareShareDialog";
	private TextView closeText;

	public SquareShareDialog(Context context) {
		this(context, 0);
	}

	/**
	 * The theme argument is ignored, as in the one-argument constructor's call.
	 */
	public SquareShareDialog(Context context, int theme) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.dialog_square_share);
		// Touching outside the window cancels the dialog. The full-screen bg view also dismisses
		// it when clicked.
		setCanceledOnTouchOutside(true);
		viewBg = findViewById(R.id.bg);
		viewBg.setOnClickListener(this);
		edit = (ImageView) findViewById(R.id.edit);
		cancel = (ImageView) findViewById(R.id.cancel);
		share = (ImageView) findViewById(R.id.share);
		closeText = (TextView) findViewById(R.id.close);

		edit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		share.setOnClickListener(this);
		closeText.setOnClickListener(this);
	}

	/**
	 * The share, edit and cancel icons never dismiss the dialog themselves. The listener has to
	 * close it if needed, and with no listener set they do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			if (listener != null) {
				listener.onDialogInterfaceListener(null,
						SHARE_SQUARE_SQUARESHAREDIALOG);
			}
			break;
		case R.id.edit:
			if (listener != null) {
				listener.onDialogInterfaceListener(null,
						EDIT_SQUARE_SQUARESHAREDIALOG);
			}
			break;
		case R.id.cancel:
			if (listener != null) {
				listener.onDialogInterfaceListener(null,
						CANCEL_SQUARE_SQUARESHAREDIALOG);
			}
			break;
		// Close and background fall through to the same dismiss.
		case R.id.close:
		case R.id.bg:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public void setListener(DialogInterfaceListener listener) {
		this.listener = listener;
	}
}
