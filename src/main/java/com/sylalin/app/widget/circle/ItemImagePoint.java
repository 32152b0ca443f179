/*
 * Draws one tag marker over a picture: a pulsing dot with up to three text labels joined to it by
 * lines, which opens a product page when tapped. populate hands the tag data to showWitch.
 * showWitch collects the non-empty fields in the order content, count, calorie, sizes each label's
 * line to its text, stores the label count in SHOW_TYPE and starts the reveal through
 * initAnimation and showView. showView and hideView change visibility in timed steps posted to a
 * Handler. isClick is set in startOrStopAnimation and cleared at the last step, so toggles that
 * arrive mid-sequence are ignored.
 */
package com.sylalin.app.widget.circle;

import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.circle.CircleData;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ItemImagePoint extends LinearLayout implements View.OnClickListener {

	
	private View circlePoint; // 点击时的内圈

	private View verticalLine1; // 竖直的线1
	private View verticalLine2; // 竖直的线2

	private View horizontalLine1; // 水平的线1
	private View horizontalLine2; // 水平的线2
	private View horizontalLine3; // 水平的线3

	private TextView text1;
	private TextView text2;
	private TextView text3;
	
	private RelativeLayout allLayout;

	/**
	 * Index 1 is used with one label and index 0 with two or three; each shows only when the tag
	 * has a product id.
	 */
	private ArrayList<ImageView> shopIcon;

	private View wave;
	private View wave1; // 点击时放出的波

	private CircleData.ImagePoints mData;

	/**
	 * Label text size in sp, used when measuring line widths.
	 */
	private int wordSize = 15;

	private Handler handler = new Handler();

	/**
	 * Set to 1, 2 or 3 by showWitch and reused by startOrStopAnimation; the starting value -1
	 * matches no case in detailOption.
	 */
	private int SHOW_TYPE = -1; // 当前显示的文字数量

	private static final int WAVE_DURATION = 1000; // wave1的波动的时间

	/**
	 * True while a show or hide sequence started by startOrStopAnimation is still pending; the
	 * final posted step of each sequence sets it back to false.
	 */
	private boolean isClick;

	public ItemImagePoint(Context context) {
		this(context, null);
	}

	public ItemImagePoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_image_point, null, false);
		initView(view);
	}

	private void initView(View view) {
		allLayout = (RelativeLayout) view.findViewById(R.id.all_layout);
		
		shopIcon = new ArrayList<ImageView>();
		shopIcon.add((ImageView) view.findViewById(R.id.image1));
		shopIcon.add((ImageView) view.findViewById(R.id.image2));
		shopIcon.add((ImageView) view.findViewById(R.id.image3));

		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(com.liangfeizc.R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);

		horizontalLine1 = view.findViewById(R.id.horizontal_line1);
		verticalLine1 = view.findViewById(R.id.vertical_line1);
		circlePoint = view.findViewById(R.id.circle_point);
		horizontalLine2 = view.findViewById(R.id.horizontal_line2);
		verticalLine2 = view.findViewById(R.id.vertical_line2);
		horizontalLine3 = view.findViewById(R.id.horizontal_line3);
		wave = view.findViewById(R.id.iv_wave);
		wave1 = view.findViewById(R.id.iv_wave1);
		
		// This listener is removed in hideView and restored in showView, so a tap opens the
		// product only while the labels are showing.
		allLayout.setOnClickListener(this);

		addView(view);
		// Built once and reused by every startWaveAnimation call.
		mAnimationSet = initAnimationSet();
	}

	private AnimationSet mAnimationSet; // wave动画

	public void startWaveAnimation() {
		wave1.setVisibility(View.VISIBLE);
		wave1.startAnimation(mAnimationSet);
	}

	public void stopWaveAnimation() {
		// INVISIBLE rather than GONE keeps the marker's layout size unchanged.
		wave1.setVisibility(View.INVISIBLE);
		wave1.clearAnimation();
	}

	/**
	 * Both parts run 1000 ms and repeat forever. The wave grows from nothing to five times its
	 * size about its centre while fading from opaque to transparent, so it reads as an expanding
	 * ring until cleared.
	 */
	private AnimationSet initAnimationSet() {
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(0.0f, 5f, 0.0f, 5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(WAVE_DURATION);
		sa.setRepeatCount(Animation.INFINITE);
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(WAVE_DURATION);
		aa.setRepeatCount(Animation.INFINITE);
		as.addAnimation(sa);
		as.addAnimation(aa);
		return as;
	}

	public void populate(CircleData.ImagePoints item) {
		if (item != null) {
			mData = item;
			showWitch(item);
		}
	}

	/**
	 * Labels follow field order, so which TextView shows what depends on which fields exist: a
	 * count of "2" alone becomes the single label "2 份" in text2.
	 */
	private void showWitch(CircleData.ImagePoints item) {
		int num = 0; // 当前的数量
		String content = item.getContent();
		String count = item.getCount();
		String calorie = item.getCalorie();
		List<String> list = new ArrayList<String>();

		if (!TextUtils.isEmpty(content)) {
			num++;
			list.add(content);
		}

		if (!TextUtils.isEmpty(count)) {
			num++;
			String countStr = count + " 份";
			list.add(countStr);
		}

		if (!TextUtils.isEmpty(calorie)) {
			num++;
			String calorieStr = calorie + " kcal/100g";
			list.add(calorieStr);
		}

		for (ImageView i : shopIcon) {
			i.setVisibility(View.GONE);
		}
		
		hideAllView(); // 获取前隐藏所有的View
		
		// A single label takes the middle slot text2, and two labels take the outer slots text1
		// and text3. The first label's line gets 100 px of extra width and later ones 50.
		switch (num) {
		case 0: // 没有内容的话，不用显示这个View
			allLayout.setVisibility(View.GONE);
			break;
		case 1: // 只含有1项
			measureWidth(text2, horizontalLine2, list.get(0), 100);
			SHOW_TYPE = 1;
			initAnimation(1, item);
			break;
		case 2: // 只含有2项
			measureWidth(text1, horizontalLine1, list.get(0), 100);
			measureWidth(text3, horizontalLine3, list.get(1), 50);

			SHOW_TYPE = 2;
			initAnimation(2, item);
			break;
		case 3: // 3项全包含
			measureWidth(text1, horizontalLine1, list.get(0), 100);
			measureWidth(text2, horizontalLine2, list.get(1), 50);
			measureWidth(text3, horizontalLine3, list.get(2), 50);

			SHOW_TYPE = 3;
			initAnimation(3, item);
			break;
		default:
			break;
		}
	}

	/*------------------------初始化动画--------------------*/
	private void initAnimation(int num, CircleData.ImagePoints item) {
		// Shop icons are shown only when the tag carries a non-empty product id; labels are
		// revealed right away on populate, without waiting for a tap.
		boolean hasShopId = false;
		if (!TextUtils.isEmpty(item.getProductId())) {
			hasShopId = true;
		}
		// 显示布局
		allLayout.setVisibility(View.VISIBLE);
		startWaveAnimation(); // 手动开启一次伸缩动画
		showView(SHOW_TYPE, hasShopId);
	}

	/*--------------------隐藏动画--------------------------*/
	private void hideView(final int num, final boolean isHasProductId) {
		allLayout.setOnClickListener(null); // 将全局的点击监听事件取消
		// Labels and lines vanish first, while shop icons become GONE. After 500 ms the vertical
		// lines vanish, then 200 ms later the dot and waves, the reverse of the order in showView.
		detailOption(num, isHasProductId, View.INVISIBLE, View.GONE);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				verticalLine1.setVisibility(View.INVISIBLE);
				verticalLine2.setVisibility(View.INVISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						circlePoint.setVisibility(View.INVISIBLE);
						wave.setVisibility(View.INVISIBLE);
						wave1.setVisibility(View.INVISIBLE);
						
						// Clearing only here makes startOrStopAnimation ignore taps for the full
						// 700 ms of the hide.
						isClick = false;
					}
				}, 200);
			}
		}, 500);
	}

	/*--------------------显示动画--------------------------*/
	private void showView(final int num, final boolean isHasProductId) {
		allLayout.setOnClickListener(this);
		// Dot and waves appear at once. With one label the label appears 500 ms later; with two or
		// three the vertical lines appear at 500 ms and the labels at 700 ms.
		circlePoint.setVisibility(View.VISIBLE);
		wave.setVisibility(View.VISIBLE);
		wave1.setVisibility(View.VISIBLE);
		
		if (num == 1) { // 只含有1项
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					detailOption(num, isHasProductId, View.VISIBLE, View.VISIBLE);
					
					isClick = false;
				}
			}, 500);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					verticalLine1.setVisibility(View.VISIBLE);
					verticalLine2.setVisibility(View.VISIBLE);

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							detailOption(num, isHasProductId, View.VISIBLE, View.VISIBLE);
							

							isClick = false;
						}
					}, 200);
				}
			}, 500);
		}
	}

	// 根据是否拥有PID和当前的Type显示和隐藏
	private void detailOption(int num, boolean isHasProductId, int hideOrShow, int hideOrShow2) {
		// hideOrShow applies to texts and lines and hideOrShow2 to the shop icon, which lets
		// hideView make the icon GONE while the rest becomes INVISIBLE. The icon is touched only
		// when isHasProductId is true.
		switch (num) {
		case 1:
			text2.setVisibility(hideOrShow);
			horizontalLine2.setVisibility(hideOrShow);
			if (isHasProductId) {
				shopIcon.get(1).setVisibility(hideOrShow2);
			}
			break;
		case 2:
			text1.setVisibility(hideOrShow);
			text3.setVisibility(hideOrShow);
			horizontalLine1.setVisibility(hideOrShow);
			horizontalLine3.setVisibility(hideOrShow);
			if (isHasProductId) {
				shopIcon.get(0).setVisibility(hideOrShow2);
			}
			break;
		case 3:
			text1.setVisibility(hideOrShow);
			text2.setVisibility(hideOrShow);
			text3.setVisibility(hideOrShow);
			horizontalLine1.setVisibility(hideOrShow);
			horizontalLine2.setVisibility(hideOrShow);
			horizontalLine3.setVisibility(hideOrShow);
			if (isHasProductId) {
				shopIcon.get(0).setVisibility(hideOrShow2);
			}
			break;
		default:
			break;
		}
	}

	// 隐藏所有的View
	private void hideAllView() {
		// Every part goes INVISIBLE rather than GONE, so the marker keeps its size while hidden;
		// showWitch handles the shop icons separately.
		allLayout.setVisibility(View.INVISIBLE);
		circlePoint.setVisibility(View.INVISIBLE);
		horizontalLine1.setVisibility(View.INVISIBLE);
		verticalLine1.setVisibility(View.INVISIBLE);
		verticalLine2.setVisibility(View.INVISIBLE);
		horizontalLine2.setVisibility(View.INVISIBLE);
		horizontalLine3.setVisibility(View.INVISIBLE);
		wave1.setVisibility(View.INVISIBLE);
		wave.setVisibility(View.INVISIBLE);
		text1.setVisibility(View.INVISIBLE);
		text2.setVisibility(View.INVISIBLE);
		text3.setVisibility(View.INVISIBLE);

	}

	/*----------------------------辅助部分、可重复利用--------------------------------*/

	private void measureWidth(TextView textView, View view, String str, int change) {
		// Sizes a connector line to its label: the TextView's own paint is set to 15sp in pixels,
		// the string's width is measured, and change extra pixels are added. At scaledDensity 3
		// the font is 45 px, so a 200 px string with change 100 gives a 300 px line.
		textView.setText(str);

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		textView.measure(w, h);

		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		float fontSize = wordSize * scaledDensity;

		TextPaint textPaint = textView.getPaint();
		textPaint.setTextSize(fontSize);
		float textPaintWidth = textPaint.measureText(str) + change;

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = (int) textPaintWidth;
		view.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.all_layout:
			// 可以正常跳转
			if(mData!=null && !TextUtils.isEmpty(mData.getProductId())) {
				// Only a non-empty product id leads anywhere; other taps do nothing.
				SylalinApplication.getInstance().gotoProductDetail(mData.getProductId());
			}
			
			break;
		}
	}

	/**
	 * Decides by whether the dot is visible: if it is, the wave stops and the parts hide;
	 * otherwise the wave restarts and the parts show. Calls made before populate, or while isClick
	 * is set, do nothing.
	 */
	public void startOrStopAnimation() {
		if(mData==null)
			return;
		
		if(!isClick){			
			isClick = true;
			
			boolean isHasProductId = false;
			if(!TextUtils.isEmpty(mData.getProductId())) {
				isHasProductId = true;
			}
			
			if (circlePoint.getVisibility() == View.VISIBLE) {
				stopWaveAnimation();
				hideView(SHOW_TYPE, isHasProductId);
			} else {
				startWaveAnimation();
				showView(SHOW_TYPE, isHasProductId);
			}
		}

		
		
	}
}
