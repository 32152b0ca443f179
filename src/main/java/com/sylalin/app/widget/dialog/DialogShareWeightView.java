/*
 * Builds a weight-sharing card. On populate it loads the current, previous and oldest weight
 * records and fills in the user's avatar, name, date and weight-change figures, then attaches the
 * click listener. The progress bar, title and a randomly picked phrase depend on whether the user
 * is above or below the target weight and whether weight went down or up. Pressing submit swaps
 * the buttons for the QR block and saves the content layout as a JPEG. It then hands the shared
 * ShareParams, with an action set, to the selection listener; the close controls send only a close
 * action.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.file.FileManagerUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.image.ScreenShotUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.User;
import database.Weight;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import utan.renyuxian.R;

public class DialogShareWeightView extends LinearLayout implements Populatable<Entry>, Selectable<Entry> {

	private RelativeLayout mShareContentLayout;
	private Button btnshareweight;
	private LinearLayout llerweimaside;
	private LinearLayout llerweima;
	private ImageView iverweima;
	private RelativeLayout rlseekbar;
	private SeekBar skweight;
	private TextView tvreduceweight;
	private TextView tvstartreduceweight;
	private TextView tvsharecontent;
	private RelativeLayout rlreduceweightvalue;
	private TextView tvshareweightvalue;
	private RelativeLayout rlsharetop;
	private TextView tvdate;
	private TextView tvuserrealname;
	private Button btnclose;
	/**
	 * Reading shown as the current weight. setData receives it as its argument.
	 */
	private Weight mData;
	/**
	 * Reading compared with mData for the latest change. It is the same record as mData when only
	 * one record exists, which gives a change of zero.
	 */
	private Weight mLastData;
	private RelativeLayout mCloaseLayout;
	private ShareParams mShareParams;
	private String mPicPath;
	private ImageView ivzhongdian;
	/**
	 * Starting reading for the cumulative loss and for progress toward the target.
	 */
	private Weight mOldestData;
	private TextView tvReduceTitle;
	private TextView mLeijiReduceView;
	private SimpleDraweeView mUserAvatarView;

	private SelectionListener<Entry> mListener;

	private Handler handler = new Handler();

	public DialogShareWeightView(Context context) {
		this(context, null);
	}

	public DialogShareWeightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_weight,
				null);
		mShareContentLayout = (RelativeLayout) view.findViewById(R.id.rl_share_content);
		btnshareweight = (Button) view.findViewById(R.id.btn_submit);
		llerweimaside = (LinearLayout) view.findViewById(R.id.ll_erweima_side);
		llerweima = (LinearLayout) view.findViewById(R.id.ll_erweima);
		iverweima = (ImageView) view.findViewById(R.id.iv_erweima);
		rlseekbar = (RelativeLayout) view.findViewById(R.id.rl_seekbar);
		ivzhongdian = (ImageView) view.findViewById(R.id.iv_zhongdian);
		skweight = (SeekBar) view.findViewById(R.id.sk_weight);
		tvreduceweight = (TextView) view.findViewById(R.id.tv_reduce_weight);
		tvstartreduceweight = (TextView) view.findViewById(R.id.tv_start_reduce_weight);
		tvsharecontent = (TextView) view.findViewById(R.id.tv_share_content);
		rlreduceweightvalue = (RelativeLayout) view.findViewById(R.id.rl_reduce_weight_value);
		tvshareweightvalue = (TextView) view.findViewById(R.id.tv_share_weight_value);
		rlsharetop = (RelativeLayout) view.findViewById(R.id.rl_share_top);
		tvdate = (TextView) view.findViewById(R.id.tv_date);
		tvuserrealname = (TextView) view.findViewById(R.id.tv_user_realname);
		btnclose = (Button) view.findViewById(R.id.btn_close_dialog);
		mUserAvatarView = (SimpleDraweeView) view.findViewById(R.id.iv_user_avatar);
		tvReduceTitle = (TextView) view.findViewById(R.id.tv_reduce_title);
		mLeijiReduceView = (TextView) view.findViewById(R.id.tv_leiji_reduce);
		mCloaseLayout = (RelativeLayout) view.findViewById(R.id.rl_close_dialog);
		llerweimaside.getBackground().setAlpha(50);

		this.addView(view);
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

	@Override
	public void populate(Entry data) {
		if (data == null) {
			// Asks for up to two records, newest first by id. If none are found, mData and
			// mLastData keep whatever they held before, possibly null, and setData then treats the
			// missing reading as weight 0.
			List<Weight> listweight = WeightFunctionRepository.getNewWeightByWeightIdDesc(2);
			switch (listweight.size()) {
				case 1:
					mData = listweight.get(0);
					mLastData = listweight.get(0);
					break;
				case 2:
					mData = listweight.get(0);
					mLastData = listweight.get(1);
					break;
				default:
					break;
			}
			mOldestData = WeightFunctionRepository.getNewWeightByWeightIdAsc();
		} else {
			// A supplied entry must be a Weight, or this cast throws ClassCastException. Its
			// previous reading comes from the query without an argument.
			mData = (Weight) data;
			mLastData = WeightFunctionRepository.getNewWeightByWeightIdDesc();
			mOldestData = WeightFunctionRepository.getNewWeightByWeightIdAsc();
		}

		setData(mData);

		// Listeners are attached only here, after setData has set mShareParams, so no click
		// reaches onClick before that field is filled. A click on the view itself falls to the
		// default case and sends nothing.
		btnclose.setOnClickListener(mClickListener);
		mCloaseLayout.setOnClickListener(mClickListener);
		btnshareweight.setOnClickListener(mClickListener);
		setOnClickListener(mClickListener);
	}

	private void setData(Weight weight) {
		final User user = PsPushUserData.getUser();
		mShareParams = PsPushUserData.getShareParams();

		if (TextUtils.isEmpty(user.getAvatar())) {
			mUserAvatarView.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
					.getUserDefaultAvatarRes(user.getSex())));
		} else {
			// A remote avatar is loaded through Fresco. If loading fails, the default avatar for
			// the user's sex replaces it, as in the empty-avatar case.
			ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

				@Override
				public void onFinalImageSet(String id,
						ImageInfo imageInfo,
						Animatable animatable) {
				}

				@Override
				public void onFailure(String id, Throwable throwable) {
					mUserAvatarView
							.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
									.getUserDefaultAvatarRes(user.getSex())));
				}
			};

			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setControllerListener(controllerListener)
					.setUri(Uri.parse(user.getAvatar()))
					.build();
			mUserAvatarView.setController(draweeController);
		}

		if (TextUtils.isEmpty(user.getTarget_weight())) {
			ivzhongdian.setVisibility(View.GONE);
		} else {
			ivzhongdian.setVisibility(View.VISIBLE);
		}
		tvuserrealname.setText(user.getRealName());
		String formateTime = DateUtils.formatTime2MMddHHmm(System.currentTimeMillis() / 1000);
		tvdate.setText(" " + formateTime);
		// US symbols force '.' as the decimal separator, so the strings formatted below parse back
		// with Float.valueOf in any locale; a comma-decimal locale would otherwise make that parse
		// throw.
		DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		// 本次称的体重值
		float thisWeight = weight == null ? 0 : weight.getWeight();
		// 上次称的体重值
		float lastWeight = mLastData == null ? 0 : mLastData.getWeight();
		// 目标体重
		float toWeight = Float.valueOf(TextUtils.isEmpty(user.getTarget_weight()) ? "0.0"
				: user.getTarget_weight());
		// 最早一次称的体重值
		float oldestWeight = mOldestData == null ? 0 : mOldestData.getWeight();
		// 这次减重
		float reduceWeight = Float.valueOf(df.format((lastWeight - thisWeight) * 2));
		// 距离目标减重
		float reduce2Target = Float.valueOf(df.format((thisWeight - toWeight) * 2));
		// 累计减重
		float totalReduce = Float.valueOf(df.format((oldestWeight - thisWeight) * 2));
		// Each difference above is doubled into 斤, the unit in the labels, and rounded to one
		// decimal. For example, last 60.0 and this 59.3 give 0.7*2, which formats to "1.4" and
		// parses to 1.4. When both this and the oldest reading are zero, there is no data to
		// chart, and only a phrase is shown.
		if (thisWeight == 0 && oldestWeight == 0) {
			tvreduceweight.setVisibility(View.GONE);
			tvReduceTitle.setText("甩肉");
			String[] strs = getResources().getStringArray(R.array.share_reduce_weights);
			int index = new Random().nextInt(strs.length);
			// Here thisWeight is 0, so the phrase carries twice the last reading, or 0 when there
			// is no last record.
			tvsharecontent.setText(strs[index].replace("%s", String.valueOf(Math.abs(reduceWeight))));

			mLeijiReduceView.setVisibility(View.INVISIBLE);
			// INVISIBLE hides the cumulative text and the target icon but keeps their space in the
			// layout.
			ivzhongdian.setVisibility(View.INVISIBLE);
		} else {
			tvreduceweight.setVisibility(View.VISIBLE);
			ivzhongdian.setVisibility(View.VISIBLE);
			// 减重进度的百分比=累计减重/(初始体重-目标体重)
			if (reduce2Target > 0) {
				// Progress is cumulative loss over the full span to the target. For example,
				// oldest 70, target 60 and current 65 give 10/20*100 = 50. The int cast truncates,
				// so 33.3 becomes 33.
				float ab = (totalReduce / ((oldestWeight - toWeight) * 2)) * 100;
				skweight.setProgress((int) ab);
				tvreduceweight.setText("甩完"
						+ DataUtils.parseFormat((oldestWeight - toWeight) * 2, 1) + "斤");
			} else {
				// At or below target the bar is full and the label shows the overshoot. For
				// example, current 58 with target 60 gives reduce2Target -4 and an overshoot of 4
				// 斤.
				skweight.setProgress(100);
				tvreduceweight.setText("超额减重"
						+ DataUtils.parseFormat(Math.abs(reduce2Target), 1) + "斤");
			}
			String[] strs;
			// A zero change counts as a loss and keeps the bar and the reduce phrases. A gain
			// hides the bar and switches to the gain phrases and the other button text.
			if (reduceWeight >= 0) {
				tvReduceTitle.setText("甩肉");
				rlseekbar.setVisibility(View.VISIBLE);
				strs = getResources().getStringArray(R.array.share_reduce_weights);
				btnshareweight.setText("赶紧去炫耀");
			} else {
				tvReduceTitle.setText("胖了");
				rlseekbar.setVisibility(View.GONE);
				strs = getResources().getStringArray(R.array.share_add_weights);
				btnshareweight.setText("宝宝求安慰");
			}
			int index = new Random().nextInt(strs.length);
			// The phrase uses the absolute change, so gains and losses both put a positive number
			// in place of %s.
			tvsharecontent.setText(strs[index].replace("%s", String.valueOf(Math.abs(reduceWeight))));

			// A net gain since the oldest reading leaves the cumulative text hidden.
			if (totalReduce < 0) {
				mLeijiReduceView.setVisibility(View.INVISIBLE);
			} else {
				mLeijiReduceView.setText(String.format(getResources().getString(
						R.string.leiji_reduce), df.format(Math.abs(totalReduce))));
			}
			tvshareweightvalue.setText(String.valueOf(Math.abs(reduceWeight)));

		}
		// The bar only displays progress. Disabling it stops the user from dragging it.
		skweight.setEnabled(false);
	}

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The app's own Intent model, which is carried inside ShareParams.
			Intent intent = new Intent();
			String strAction = "";
			switch (v.getId()) {
				case R.id.btn_close_dialog:
				case R.id.rl_close_dialog:
					strAction = "com.sylalin.app.intent.action.dialog.close";
					break;
				case R.id.btn_submit:
					// These visibility changes run before shootView, so the saved image reflects
					// them. Nothing here restores them afterwards.
					btnshareweight.setVisibility(View.GONE);
					llerweima.setVisibility(View.VISIBLE);
					btnclose.setVisibility(View.GONE);
					strAction = "renyuxian.intent.action.priview.share.submit";
					// A millisecond timestamp names each capture. The image is drawn at the screen
					// width taken from Setting.
					mPicPath = FileManagerUtils.getSDAccessPath() + System.currentTimeMillis() + ".jpg";
					ScreenShotUtils.shootView(mShareContentLayout, mPicPath, Setting.getInstance()
							.getScreenWidth());
					if (!TextUtils.isEmpty(mPicPath)) {
						mShareParams.setPic(mPicPath);
					} else {
						SylalinToast.toastShow(getResources().getString(
								R.string.save_jietu_fail));
						return;
					}
					break;
				default:
					break;
			}
			// A callback needs both a registered listener and a non-empty action. The same
			// ShareParams instance is reused, with its intent replaced on each click.
			if (mListener != null && !TextUtils.isEmpty(strAction)) {
				intent.setAction(strAction);
				mShareParams.setIntent(intent);
				mListener.onSelectionChanged(mShareParams, true);
			}
		}
	};
}
