/*
 * Shows a share preview card with the current user's avatar, name, the current time, a weight tip
 * and a share image. On commit it screenshots the card into the cache folder and hands share
 * parameters to the selection listener. populate casts the entry to ShareAndOperateData, and
 * setData loads the user from PsPushUserData, starts the avatar and image downloads, takes the
 * stored ShareParams, and only then attaches the click listeners. A click is ignored while no
 * ShareParams are stored, and it needs a listener already set.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.ImageLoader.DownLoadBitmapListener;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.image.ScreenShotUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.share.ItemShareAndOperate.ShareAndOperateData;
import com.sylalin.net.CacheManager;

import database.User;

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

public class DialogSharePreviewView extends LinearLayout implements
		Populatable<Entry>, Selectable<Entry> {

	private SelectionListener<Entry> mListener;
	private ShareAndOperateData mData;
	private LinearLayout mPreViewShareLayout;
	private RelativeLayout mPriViewLayout;
	private CircularImage mUserAvatar;
	private TextView mUserName;
	private TextView mCommitTime;
	private TextView mMimiTips;
	private XButton mCommit;
	private ImageView mSlenderFigure;
	private String mPicPath;

	private ShareParams mShareParams;

	public DialogSharePreviewView(Context context) {
		this(context, null);
	}

	public DialogSharePreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	private void initView() {

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_preview_share, null);
		// An empty listener makes the group view clickable, so taps on it are consumed there
		// instead of reaching the views underneath.
		view.findViewById(R.id.rl_dialog_group).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		mPreViewShareLayout = (LinearLayout) view
				.findViewById(R.id.ll_share_layout);
		mSlenderFigure = (ImageView) view.findViewById(R.id.iv_slender_figure);
		mPriViewLayout = (RelativeLayout) view.findViewById(R.id.rl_share);
		mUserAvatar = (CircularImage) view
				.findViewById(R.id.ci_cover_user_photo);
		mUserName = (TextView) view.findViewById(R.id.tv_username);
		mCommitTime = (TextView) view.findViewById(R.id.tv_commit_datatime);
		mMimiTips = (TextView) view.findViewById(R.id.tv_mimi_tips);
		// The commit button's listener is attached in setData, not here, so clicks before populate
		// do nothing.
		mCommit = (XButton) view.findViewById(R.id.xbtn_preview_commit);

		addView(view);
	}

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mShareParams == null) {
				return;
			}
			// A missing data intent is replaced by a new one, so the action and share type always
			// have a target. An existing intent is changed in place.
			Intent intent = mData.getIntent();
			if (intent == null) {
				intent = new Intent();
			}
			String mAction = "";
			switch (v.getId()) {
			case R.id.xbtn_preview_commit:
				// The path is the cache folder plus the current milliseconds and .jpg, so 12345
				// gives <cache folder>12345.jpg.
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

			// A tap on the preview area matches no case, so it sends an empty action without
			// taking a new screenshot.
			intent.setAction(mAction);
			// The share type from the data is written on every click, overriding any value already
			// on the intent.
			intent.putExtra("renyuxian.intent.extra.share.type",
					mData.getShareType());
			mShareParams.setIntent(intent);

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
			mData = (ShareAndOperateData) data;
			setData(mData);
		}
	}

	private void setData(ShareAndOperateData shareData) {
		User data = PsPushUserData.getUser();

		// Sex 0 shows the female placeholder and any other value the male one. The placeholder
		// stays if the avatar URL is empty or the download fails.
		if (data.getSex() == 0) {
			mUserAvatar.setImageDrawable(getResources().getDrawable(
					R.drawable.default_female));
		} else {
			mUserAvatar.setImageDrawable(getResources().getDrawable(
					R.drawable.default_male));
		}

		if (!TextUtils.isEmpty(data.getAvatar())) {
			ImageLoader.downLoadBitmap(data.getAvatar(),
					new DownLoadBitmapListener() {

						@Override
						public void onDownLoadFailed(String url, Bitmap bitmap) {
						}

						@Override
						public void onDownLoadCompleted(String url,
								Bitmap bitmap) {
							// The downloaded bitmap replaces the placeholder whenever the
							// completion callback arrives; the failure callback leaves it
							// unchanged.
							mUserAvatar.setImageDrawable(new BitmapDrawable(
									bitmap));
						}
					});
		}

		// The params are shared through PsPushUserData. Their intent is replaced below, so it
		// carries only the share type until a click adds the action.
		mShareParams = PsPushUserData.getShareParams();

		Intent intent = new Intent();
		intent.putExtra("renyuxian.intent.extra.share.type",
				shareData.getShareType());

		if (mShareParams != null) {
			mShareParams.setIntent(intent);

			if (!TextUtils.isEmpty(mShareParams.getPic())) {
				ImageLoader.downLoadBitmap(mShareParams.getPic(),
						new DownLoadBitmapListener() {

							@Override
							public void onDownLoadFailed(String url,
									Bitmap bitmap) {
							}

							@Override
							public void onDownLoadCompleted(String url,
									Bitmap bitmap) {
								mSlenderFigure.setImageDrawable(new BitmapDrawable(
										bitmap));
							}
						});
			}

			if (!TextUtils.isEmpty(mShareParams.getBgColor())) {
				// Color.parseColor accepts forms such as #RRGGBB and throws
				// IllegalArgumentException for text it cannot parse.
				mPreViewShareLayout.setBackgroundColor(Color
						.parseColor(mShareParams.getBgColor()));
			}
		}

		mUserName.setText(data.getRealName());
		mCommitTime.setText(formatTime(System.currentTimeMillis()));

		// The tip shows 0 only when the data has no intent; with an intent, the weight extra is
		// used as returned.
		String weight = "0";
		if (shareData.getIntent() != null) {
			weight = shareData
					.getIntent()
					.getStringExtra(
							"renyuxian.intent.extra.share.user.weight");
		}
		mMimiTips.setText(String.format(
				getResources().getString(R.string.tv_mimi_tips), weight));

		// Listeners are attached only here, so the card becomes clickable once it has been
		// populated.
		mCommit.setOnClickListener(mClickListener);
		mPriViewLayout.setOnClickListener(mClickListener);
	}

	private String formatTime(long millisTimes) {

		// A new formatter is built per call. The pattern gives month-day hour:minute on a 24-hour
		// clock in the default time zone, each field zero-padded to two digits.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String date = sdf.format(new Date(millisTimes));

		return date;
	}
}
