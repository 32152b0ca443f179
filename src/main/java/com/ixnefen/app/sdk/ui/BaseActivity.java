/*
 * Runs a fixed onCreate order: the layout first, then ButterKnife binding, which needs the views
 * to exist, then initView, which can use the bound fields.
 */
package com.ixnefen.app.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * SDK screen base: sets the layout the subclass names, binds its ButterKnife fields and then lets
 * it set up its views, so subclasses only supply those two steps.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields so they don't outlive the screen.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /** The layout of the screen. */
    public abstract int getContentViewId();

    /** Called once the layout is set and bound. */
    public abstract void initView(Bundle savedInstanceState);
}
