/*
 * Subclasses reach their view only through getView and must null-check it on every use, as the
 * view may be collected between two calls.
 */
package com.ixnefen.app.sdk.presenters;

import com.ixnefen.app.sdk.view.BaseView;

import java.lang.ref.WeakReference;

/**
 * MVP presenter base. The view is held weakly so a request that answers after its screen is gone
 * finds no view ({@link #getView()} gives null) instead of keeping the screen alive.
 */
public abstract class AbsPresenters<V extends BaseView> {

    private final WeakReference<V> mView;

    public AbsPresenters(V view) {
        mView = new WeakReference<V>(view);
    }

    public V getView() {
        return mView.get();
    }

    /** Presenter-specific set-up with whatever the screen passes. */
    public abstract void initialized(Object... args);
}
