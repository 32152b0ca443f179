/*
 * Dialog that shows one given view over the whole screen. onCreate makes the window full-screen
 * before setting the view as content. onStart replays an optional entrance animation each time the
 * dialog is shown. The data and listener setters pass straight through to the view if it
 * implements the matching interface.
 */
package com.sylalin.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

/**
 * Full-screen translucent dialog around one of the app's dialog views (share menu, exit, centre
 * menu...). Data and the selection listener go straight to the view, which reports the choice;
 * the listener decides when to dismiss.
 */
public class CustomDialog extends Dialog {

    private final View mView;
    private int mShowAnim;

    public CustomDialog(Context context, View view) {
        // The translucent, untitled theme lets what is behind the dialog show through around the
        // view.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mView = view;
    }

    /**
     * A dialog whose view plays {@code showAnim} each time it appears (0 for none), for the
     * chat's message and class menus; they close without an animation ({@code hideAnim} 0).
     */
    public CustomDialog(Context context, View view, int showAnim, int hideAnim) {
        this(context, view);
        mShowAnim = showAnim;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, not only the first, so the animation plays each time the
        // dialog appears.
        if (mShowAnim != 0) {
            mView.startAnimation(AnimationUtils.loadAnimation(getContext(), mShowAnim));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is stretched to match the parent in both directions, so the view's own layout
        // decides where its content sits.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setContentView(mView);
    }

    @SuppressWarnings("unchecked")
    public void setSelectionListener(SelectionListener<Entry> listener) {
        // A view that is not Selectable ignores the listener without an error.
        if (mView instanceof Selectable) {
            ((Selectable<Entry>) mView).setSelectionListener(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void populate(Entry data) {
        // The cast is unchecked, so the caller must pass an Entry of the kind the view's populate
        // expects.
        if (mView instanceof Populatable) {
            ((Populatable<Entry>) mView).populate(data);
        }
    }
}
