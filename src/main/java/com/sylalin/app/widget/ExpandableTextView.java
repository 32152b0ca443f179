package com.sylalin.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The latest system message in the chat list: shown folded to two lines, and in full once the
 * user has opened it (setDone).
 */
public class ExpandableTextView extends TextView {
    private static final int FOLDED_LINES = 2;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fold();
    }

    /**
     * New text is shown folded again.
     */
    public void setText(String text) {
        fold();
        super.setText(text);
    }

    /** Shows the whole text. */
    public void setDone() {
        setEllipsize(null);
        setMaxLines(Integer.MAX_VALUE);
    }

    private void fold() {
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
