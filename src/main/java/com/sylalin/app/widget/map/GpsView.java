/*
 * A row of five signal-point views from a layout, recoloured by changePointColor to show how many
 * are lit. The first count points turn red when count is below 2 and green otherwise; the rest
 * turn grey.
 */
package com.sylalin.app.widget.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import utan.renyuxian.R;

/**
 * gps 定位view
 * 
 */
public class GpsView extends LinearLayout {

	// view
	private TextView mSingalPoint1, mSingalPoint2, mSingalPoint3,
			mSingalPoint4, mSingalPoint5;

	// view
	private ArrayList<TextView> mViews = new ArrayList<TextView>();
	
	public GpsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GpsView(Context context) {
		this(context, null);
	}

	/**
	 * initView
	 */
	private void initView() {
		// Inflated with no parent and then added as the only child of this LinearLayout.
		View view = View.inflate(getContext(), R.layout.item_sport_map_view,
				null);

		mSingalPoint1 = (TextView) view.findViewById(R.id.singal1);
		mSingalPoint2 = (TextView) view.findViewById(R.id.singal2);
		mSingalPoint3 = (TextView) view.findViewById(R.id.singal3);
		mSingalPoint4 = (TextView) view.findViewById(R.id.singal4);
		mSingalPoint5 = (TextView) view.findViewById(R.id.singal5);

		mViews.add(mSingalPoint1);
		mViews.add(mSingalPoint2);
		mViews.add(mSingalPoint3);
		mViews.add(mSingalPoint4);
		mViews.add(mSingalPoint5);

		addView(view);
	}

	/**
	 * update point color
	 * 
	 * @param count
	 *            number of lit points; red when fewer than 2, green otherwise
	 */
	public void changePointColor(int count) {
		// Example: count=3 gives points 0-2 green and 3-4 grey. count=1 gives point 0 red. count
		// of 0 or less leaves all grey, and count above 5 lights all five.
		for (int i = 0; i < mViews.size(); i++) {

			// Each point's background must be a GradientDrawable, or the cast throws.
			GradientDrawable myGrad = (GradientDrawable) mViews.get(i)
					.getBackground();

			if (i < count) {
				if(count < 2){
					myGrad.setColor(Color.parseColor("#fb4d4d"));
				}else{
					myGrad.setColor(Color.parseColor("#AAE200"));
				}
			} else {
				myGrad.setColor(Color.parseColor("#dddddd"));
			}
		}
	}

}
