/*
 * Shows a weight graph under a report title and, on commit, saves a screenshot of the preview area
 * as a JPEG in the cache folder, then passes share parameters to the selection listener. populate
 * casts the entry to GraphicData, fills the title and graph, and builds fresh ShareParams. The
 * click listener then puts the picture path and the data's own intent into those params. populate
 * must run before any click, because the click path reads mData and mShareParams without checking
 * them.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.data.weight.GraphicData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.utils.image.ScreenShotUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.weight.WeightGraphView;
import com.sylalin.net.CacheManager;

import utan.renyuxian.R;

public class DialogShareGraphicView extends LinearLayout implements
		Populatable<Entry>, Selectable<Entry> {

	private SelectionListener<Entry> mListener;
	private LinearLayout mPreViewShareLayout;
	private GraphicData mData;
	private WeightGraphView mGraphView;
	private TextView mTimeView;
	private TextView mMimiTips;
	private XButton mCommit;
	private String mPicPath;

	private ShareParams mShareParams;

	public DialogShareGraphicView(Context context) {
		this(context, null);
	}

	public DialogShareGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	private void initView() {

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_graphic_share, null);

		mPreViewShareLayout = (LinearLayout) view
				.findViewById(R.id.ll_share_layout);
		mGraphView = (WeightGraphView) view.findViewById(R.id.share_graphic);
		mTimeView = (TextView) view.findViewById(R.id.tv_weight_graphic_time);
		mMimiTips = (TextView) view.findViewById(R.id.tv_mimi_tips);
		mCommit = (XButton) view.findViewById(R.id.xbtn_preview_commit);
		// The commit button and the share area use one listener, but only the commit button sets
		// an action and a picture. A tap on the area forwards the params with an empty action and
		// no new screenshot.
		mCommit.setOnClickListener(mClickListener);
		view.findViewById(R.id.rl_share).setOnClickListener(mClickListener);
		addView(view);
	}

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The data's intent is changed in place, so the action and extras set below stay on
			// mData's intent after the click.
			Intent intent = mData.getIntent();
			String mAction = "";
			switch (v.getId()) {
			case R.id.xbtn_preview_commit:
				// The name is the cache folder path plus the current time in milliseconds, so
				// 12345 gives <cache folder>12345.jpg and each commit writes a new file.
				mPicPath = CacheManager.getCacheFolder()
						+ System.currentTimeMillis() + ".jpg";
				ScreenShotUtils.shootView(mPreViewShareLayout, mPicPath,
						640);

				if (!TextUtils.isEmpty(mPicPath)) {
					mShareParams.setPic(mPicPath);
					mAction = "renyuxian.intent.action.priview.share.submit";
				} else {
					SylalinToast.toastShow(getResources().getString(
							R.string.save_jietu_fail));
					return;
				}

				break;
			}

			if (intent != null) {
				intent.setAction(mAction);
			}
			// This reads the share type from the same intent object and writes it back only when
			// it is non-empty.
			if (mData.getIntent() != null) {
				String shareType = mData
						.getIntent()
						.getStringExtra(
								"renyuxian.intent.extra.share.type");
				if (!TextUtils.isEmpty(shareType)) {
					intent.putExtra(
							"renyuxian.intent.extra.share.type",
							shareType);
				}
			}

			mShareParams.setIntent(intent);

			// The params are passed as the selected entry, so setSelectionListener must have been
			// called first.
			mListener.onSelectionChanged(mShareParams, true);
		}
	};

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

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (GraphicData) data;
			setData(mData);
		}
	}

	private void setData(GraphicData shareData) {
		StringBuffer sb = new StringBuffer();

		if (shareData.getIntent() != null) {
			int type = shareData
					.getIntent()
					.getIntExtra(
							"renyuxian.intent.extra.data.graphic_type", 0);
			// Type 0 starts a weekly-report title and type 1 a monthly one, each ending in an open
			// parenthesis. The extra defaults to 0, so a missing type gives the weekly title.
			if (type == 0) {
				sb.append("人鱼线周报(");
			} else if (type == 1) {
				sb.append("人鱼线月报(");
			}
			String time = shareData.getIntent().getStringExtra(
					"renyuxian.intent.extra.data.share_graphic_time");
			// With time T the text ends in "T)", so type 1 gives the monthly prefix followed by
			// "T)". Other types get no prefix, and a missing time leaves the parenthesis open.
			if (!TextUtils.isEmpty(time)) {
				sb.append(time + ")");
			}

			// The title is set only when an intent exists; otherwise the previous text stays.
			mTimeView.setText(sb.toString());
		}
		mGraphView.populate(shareData);

		// Each populate replaces the params, dropping any picture path saved by an earlier commit.
		mShareParams = new ShareParams();
		mShareParams.setTitle("");
		mShareParams.setContent("");
		mShareParams.setUrl("http://app.example");

	}
}
