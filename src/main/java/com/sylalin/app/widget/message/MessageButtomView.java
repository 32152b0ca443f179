/*
 * A RelativeLayout with no behaviour of its own; the one- and two-argument constructors pass null
 * attributes and a zero default style down to the three-argument one.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MessageButtomView extends RelativeLayout {

	public MessageButtomView(Context context) {
		this(context, null);
	}

	public MessageButtomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MessageButtomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
