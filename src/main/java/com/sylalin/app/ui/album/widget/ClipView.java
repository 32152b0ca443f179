/*
 * Draws a semi-transparent dark mask over the whole view, leaves one clear crop window, and
 * outlines that window. onDraw picks the window shape from the string stored by setSourceType, and
 * each shape has its own draw method. The shape methods size the window from the view's current
 * width, and the full-height rectangle also uses the height, so the window scales with layout. All
 * of them share one Paint and change its colour and stroke width in place. The stroke style and
 * anti-aliasing set by the circle path stay on that Paint for any later draw.
 */
package com.sylalin.app.ui.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import utan.renyuxian.R;

public class ClipView extends View {
	/**
	 * Shared by every draw call. Each shape method sets the colour and stroke width it needs
	 * first, but only the circle path sets a style.
	 */
	private Paint mPaint = new Paint();
	/**
	 * Defaults to the circular mask. setSourceType only stores the new value, so it takes effect
	 * on the next onDraw.
	 */
	private String sourceType = "avatar";

	/**
	 * One fifth of the current width, e.g. 100 for a 500-wide view. Only the circle mask uses it.
	 */
	private int getBorderDistance() {
		return getWidth() / 5;
	}

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setSourceType(String type) {
		sourceType = type;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Compares exact strings. Any value outside these six draws no mask and no frame.
		if (sourceType.equals("avatar")) {
			drawCircle(canvas);
		} else if (sourceType.equals("rec")) {
			drawRec(canvas);
		} else if (sourceType.equals("square")) {
			drawSquare(canvas);
		} else if (sourceType.equals("wide")) {
			drawRecWide(canvas);
		} else if (sourceType.equals("long")) {
			drawRecLongWide(canvas);
		} else if (sourceType.equals("bg")) {
			drawRecBg(canvas);
		}
		super.onDraw(canvas);
	}

	/**
	 * Opens a window inset by width/30 on the left and right, 0.8·width tall, centred vertically.
	 * For a 600-wide view: border 20, heightBorder 60, toplength 480, so x runs 20..580 over a
	 * 480-tall band. The mask is four rectangles: full-width top and bottom bands plus left and
	 * right strips beside the window.
	 */
	private void drawRecBg(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		int border = width / 30;
		int heightBorder = getWidth() / 10;
		int toplength = width - heightBorder * 2;
		int leftlength = width - border * 2;

		mPaint.setColor(0xAA000000);
		canvas.drawRect(0, 0, width, (height - toplength) / 2, mPaint);
		canvas.drawRect(0, (height + toplength) / 2, width, height, mPaint);
		canvas.drawRect(0, (height - toplength) / 2, border,
				(height + toplength) / 2, mPaint);
		// leftlength + border equals width - border, the window's right edge, so this strip covers
		// only the area right of the window.
		canvas.drawRect(leftlength + border, (height - toplength) / 2, width,
				(height + toplength) / 2, mPaint);

		// The white 2px lines trace the same edges the mask rectangles stop at, so the frame sits
		// exactly on the window border.
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawLine(border, (height - toplength) / 2, width - border,
				(height - toplength) / 2, mPaint);
		canvas.drawLine(border, (height + toplength) / 2, width - border,
				(height + toplength) / 2, mPaint);
		canvas.drawLine(border, (height - toplength) / 2, border,
				(height + toplength) / 2, mPaint);
		canvas.drawLine(width - border, (height - toplength) / 2, width
				- border, (height + toplength) / 2, mPaint);

	}

	/**
	 * Builds the same geometry as drawRecBg, with a window 0.8·width tall and inset width/30
	 * horizontally.
	 */
	private void drawRecLongWide(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		int border = width / 30;
		int heightBorder = getWidth() / 10;
		int toplength = width - heightBorder * 2;
		int leftlength = width - border * 2;

		mPaint.setColor(0xAA000000);
		canvas.drawRect(0, 0, width, (height - toplength) / 2, mPaint);
		canvas.drawRect(0, (height + toplength) / 2, width, height, mPaint);
		canvas.drawRect(0, (height - toplength) / 2, border,
				(height + toplength) / 2, mPaint);
		canvas.drawRect(leftlength + border, (height - toplength) / 2, width,
				(height + toplength) / 2, mPaint);

		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawLine(border, (height - toplength) / 2, width - border,
				(height - toplength) / 2, mPaint);
		canvas.drawLine(border, (height + toplength) / 2, width - border,
				(height + toplength) / 2, mPaint);
		canvas.drawLine(border, (height - toplength) / 2, border,
				(height + toplength) / 2, mPaint);
		canvas.drawLine(width - border, (height - toplength) / 2, width
				- border, (height + toplength) / 2, mPaint);
	}

	/**
	 * Differs from the 0.8·width variants only in heightBorder = width/5, so the window is
	 * 0.6·width tall. A 600-wide view gets a 560×360 window centred vertically.
	 */
	private void drawRecWide(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		int border = width / 30;
		int heightBorder = getWidth() / 5;
		int toplength = width - heightBorder * 2;
		int leftlength = width - border * 2;

		mPaint.setColor(0xAA000000);
		canvas.drawRect(0, 0, width, (height - toplength) / 2, mPaint);
		canvas.drawRect(0, (height + toplength) / 2, width, height, mPaint);
		canvas.drawRect(0, (height - toplength) / 2, border,
				(height + toplength) / 2, mPaint);
		canvas.drawRect(leftlength + border, (height - toplength) / 2, width,
				(height + toplength) / 2, mPaint);

		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawLine(border, (height - toplength) / 2, width - border,
				(height - toplength) / 2, mPaint);
		canvas.drawLine(border, (height + toplength) / 2, width - border,
				(height + toplength) / 2, mPaint);
		canvas.drawLine(border, (height - toplength) / 2, border,
				(height + toplength) / 2, mPaint);
		canvas.drawLine(width - border, (height - toplength) / 2, width
				- border, (height + toplength) / 2, mPaint);
	};

	/**
	 * The window is inset by width/30 on all four sides, so here its height follows the view's
	 * height. A 600×900 view has border 20, giving a window of x 20..580 and y 20..880.
	 */
	private void drawRec(Canvas canvas) {

		int width = getWidth();
		int height = getHeight();

		int border = width / 30;
		int toplength = height - border * 2;
		int leftlength = width - border * 2;

		mPaint.setColor(0xAA000000);
		canvas.drawRect(0, 0, width, (height - toplength) / 2, mPaint);
		canvas.drawRect(0, (height + toplength) / 2, width, height, mPaint);
		canvas.drawRect(0, (height - toplength) / 2, border,
				(height + toplength) / 2, mPaint);
		canvas.drawRect(leftlength + border, (height - toplength) / 2, width,
				(height + toplength) / 2, mPaint);

		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawLine(border, (height - toplength) / 2, width - border,
				(height - toplength) / 2, mPaint);
		canvas.drawLine(border, (height + toplength) / 2, width - border,
				(height + toplength) / 2, mPaint);
		canvas.drawLine(border, (height - toplength) / 2, border,
				(height + toplength) / 2, mPaint);
		canvas.drawLine(width - border, (height - toplength) / 2, width
				- border, (height + toplength) / 2, mPaint);
	}

	/**
	 * Both window sides are width - 2·(width/30), giving a centred square. A 600-wide view gets a
	 * 560×560 square at x 20..580.
	 */
	private void drawSquare(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		int border = width / 30;
		int borderlength = width - border * 2;

		mPaint.setColor(0xAA000000);
		canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
		canvas.drawRect(0, (height + borderlength) / 2, width, height, mPaint);
		canvas.drawRect(0, (height - borderlength) / 2, border,
				(height + borderlength) / 2, mPaint);
		canvas.drawRect(borderlength + border, (height - borderlength) / 2,
				width, (height + borderlength) / 2, mPaint);

		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawLine(border, (height - borderlength) / 2,
				width - border, (height - borderlength) / 2, mPaint);
		canvas.drawLine(border, (height + borderlength) / 2,
				width - border, (height + borderlength) / 2, mPaint);
		canvas.drawLine(border, (height - borderlength) / 2, border,
				(height + borderlength) / 2, mPaint);
		canvas.drawLine(width - border, (height - borderlength) / 2, width
				- border, (height + borderlength) / 2, mPaint);
	}

	/**
	 * Masks with one very thick ring rather than filled shapes. The stroke width and the radius
	 * are both width - 2·(width/5) = 0.6·width, and the stroke is centred on the radius. This
	 * covers distances 0.3·width to 0.9·width from the centre and leaves a clear disc of radius
	 * 0.3·width. For width 500: stroke 300, radius 300, ring 150..450, clear disc 150.
	 */
	private void drawCircle(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		mPaint.setColor(0xAA000000);
		// 设置画笔样式为空心
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.STROKE);
		// 设置空心的笔触宽度为大圆到小圆的距离
		mPaint.setStrokeWidth(width - getBorderDistance() * 2);
		// 绘制一个中空的圆
		canvas.drawCircle(width / 2, height / 2, width - getBorderDistance()
				* 2, mPaint);
		// 绘制边框
		mPaint.setStyle(Style.STROKE);
		// The accent border uses radius (0.6·width)/2 + 2 with a 4px stroke, so it spans from the
		// clear disc's edge outward. For width 500: radius 152, drawn from 150 to 154.
		mPaint.setColor(getResources().getColor(R.color.utan_renyuxian_main));
		mPaint.setStrokeWidth((float) 4.0);
		canvas.drawCircle(width / 2, height / 2, (width - getBorderDistance()
				* 2)
				/ 2 + 2, mPaint);

	}

}
