/*
 * Draws a line chart of weight values, with an optional target line, using the GraphView library.
 * initView styles the chart and draws a placeholder 60 to 62 axis with three "- -" labels.
 * populate casts the entry to GraphicData and calls setData when the data has a maximum Y or a
 * target. setData builds the series, and drawLines fits the Y bounds and label count to the range.
 * The X labels and the draw-numbers flag are then refreshed from the data.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.weight.GraphicData;
import com.sylalin.app.widget.Populatable;

import java.util.List;

import utan.renyuxian.R;

public class WeightGraphView extends RelativeLayout implements Populatable<Entry> {

	private GraphView mGraphView;
	private GraphViewSeries weightSeries;
	private GraphViewSeries targetWeightSeries;
	private GraphicData mData;
	public WeightGraphView(Context context) {
		this(context, null);
	}

	public WeightGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	}

	public void setToucherListener(View.OnTouchListener listener) {
		
	}

	public static int VERTICAL_LABELS_WIDTH = 80;

	public static int NUM_HORIZONTAL_LABELS = 7;
	private void initView() {
		mGraphView = new LineGraphView(getContext(), "");

		mGraphView.getGraphViewStyle().setGridColor(
				getResources().getColor(R.color.weight_curve_bg));
		mGraphView.getGraphViewStyle().setHorizontalLabelsColor(Color.GRAY);
		mGraphView.getGraphViewStyle().setVerticalLabelsColor(Color.GRAY);
		mGraphView.getGraphViewStyle().setVerticalLabelsWidth(
				VERTICAL_LABELS_WIDTH);
		mGraphView.getGraphViewStyle().setNumHorizontalLabels(
				NUM_HORIZONTAL_LABELS);
		mGraphView.setHorizontalLabels(getResources().getStringArray(
				R.array.weight_week_values));
		mGraphView.setVerticalLabels(new String[] { "- -", "- -", "- -" });

		drawLines(null);

		mGraphView.getGraphViewStyle().setTextSize(
				getResources().getDimension(R.dimen.text_size_middle));
		this.addView(mGraphView);
	}

	private void drawLines(GraphicData data) {
		// These defaults apply when data is null: ceil 62 minus floor 60 is 2, with step 1 and
		// remainder 0, giving three labels that match the placeholders.
		float wMax = 62;
		float wMin = 60;

		float targetW = 0;
		if (data != null) {
			wMax = data.getMaxYValue();
			wMin = data.getMinYValue();
			targetW = data.getTargetValue();

			mGraphView.setHorizontalLabels(data.getxLableValues());
		}
		// A nonzero target widens the range to include it, either by raising the max or by
		// lowering the min.
		if (targetW != 0) {
			if (wMax < targetW) {
				wMax = targetW;
			} else if (wMin > targetW) {
				wMin = targetW;
			}
		}
		// A flat range gets a span of one unit; populate relies on this when it sets both bounds
		// to the target.
		if (wMax == wMin) {
			wMin -= 1;
		}
		// Example: max 62.3 and min 58.6 give 63 minus 58 = 5, with step 2 and remainder 1. The
		// min becomes 58.6 - 2 + 1 = 57.6 and the label count (5 + 2 - 1) / 2 + 1 = 4, while the
		// upper bound stays at the raw max.
		int wResult = (int) (Math.ceil(wMax) - Math.floor(wMin));
		int wLevel = getLevel(wResult);
		int wMod = wResult % wLevel;
		int labels;
		if (wMod == 0) {
			labels = (wResult / wLevel) + 1;
		} else {
			wMin = (wMin - wLevel) + wMod;
			labels = (wResult + wLevel - wMod) / wLevel + 1;
		}

		mGraphView.setManualYAxisBounds(wMax, wMin);
		mGraphView.getGraphViewStyle().setNumVerticalLabels(labels);
		mGraphView.invalidate();
	}

	/**
	 * Chooses the label step for an integer span: 0 to 4 gives 1 and up to 80 gives 20, while
	 * anything larger or negative gives 40.
	 */
	public int getLevel(float result) {
		if (result <= 4 && result >= 0) {
			return 1;
		} else if (result <= 8 && result >= 5) {
			return 2;
		} else if (result <= 12 && result >= 9) {
			return 3;
		} else if (result <= 20 && result >= 13) {
			return 5;
		} else if (result <= 40 && result >= 21) {
			return 10;
		} else if (result <= 80 && result >= 41) {
			return 20;
		}
		return 40;
	}

	

	/**
	 * X is the list index and Y the value, so the points are evenly spaced whatever the labels
	 * say.
	 */
	private GraphView.GraphViewData[] getGraphViewDatas(List<Float> list) {
		GraphView.GraphViewData[] datas = new GraphView.GraphViewData[list.size()];
		for (int i = 0; i < datas.length; i++) {
			datas[i] = new GraphView.GraphViewData(i, list.get(i));
		}
		return datas;
	}
	

	public void setVerticalLabelsColor(int color) {
		// Transparent is treated as no colour given and falls back to gray.
		if (color == Color.TRANSPARENT) {
			mGraphView.getGraphViewStyle().setVerticalLabelsColor(Color.GRAY);
		} else {
			mGraphView.getGraphViewStyle().setVerticalLabelsColor(color);
		}
	}

	private void setData(GraphicData data) {
		setVerticalLabelsColor(data.getYLablecolor());

		weightSeries = new GraphViewSeries(
				null,
				new GraphViewSeries.GraphViewSeriesStyle(getContext().getResources().getColor(
						R.color.weight_curve_weight_line), 3),
				getGraphViewDatas(data.getyValues()));

		targetWeightSeries = null;
		// The target line is built only for type 0 with a nonzero target.
		if (data.getType() == 0
				&& data.getTargetValue() != 0) {
			targetWeightSeries = new GraphViewSeries(
					null,
					new GraphViewSeries.GraphViewSeriesStyle(getContext().getResources()
							.getColor(R.color.weight_curve_target_line), 3),
					getGraphViewDatas(data.getTargetValues()));
		}
		// Clears the fixed "- -" labels from initView before drawLines sets the bounds and the
		// label count.
		mGraphView.setVerticalLabels(null);
		mGraphView.setRightVerticalLabels(null);
		drawLines(data);

		// Old series are removed first so that repeated populates do not stack lines.
		mGraphView.removeAllSeries();
		mGraphView.addSeries(weightSeries);
		if (data.getType() == 0
				&& targetWeightSeries != null) {
			mGraphView.addSeries(targetWeightSeries);

		}
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (GraphicData) data;

			// With both max Y and target at 0, nothing is redrawn and the previous chart stays. A
			// target-only entry is changed in place to a flat range at the target.
			if (mData.getMaxYValue() != 0) {
				setData(mData);
			} else if (mData.getTargetValue() != 0) {
				mData.setMaxYValue(mData.getTargetValue());
				mData.setMinYValue(mData.getTargetValue());
				setData(mData);
			}
			
			if(mData.getxLableValues() != null && mData.getxLableValues().length > 0){
				if (mData.getIntent() != null) {
					// drawNum defaults to true when the extra is missing.
					mGraphView.setDrawNum(mData.getIntent()
							.getBooleanExtra(
									"renyuxian.intent.extra.data.graphic.drawnum", true));
				}
				mGraphView.setHorizontalLabels(mData.getxLableValues());
				mGraphView.invalidate();
			}
		}
	}
}
