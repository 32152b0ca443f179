/*
 * Defines the calls a tab host makes on its pages. Subclasses must handle focus, blur and refresh,
 * while results, show and hide do nothing by default. The only link back to the host is the
 * listener it sets.
 */
package com.sylalin.app.ui;

import com.sylalin.app.ui.tab.TabHostLoft;

/**
 * A page of the main screen's tabs (or of a screen's inner tabs). The host shows one page at a
 * time and tells each page when it gains or loses the focus; a page asks the host to switch tabs
 * through {@link #onChangePagerListener}.
 */
public abstract class LoftFragment extends BaseFragment {

    /**
     * Null until the host sets it, so a page must check it before asking for a tab change.
     */
    protected TabHostLoft.OnChangePagerListener onChangePagerListener;

    public void setOnChangePagerListener(TabHostLoft.OnChangePagerListener listener) {
        onChangePagerListener = listener;
    }

    /** The page became the one shown. */
    public abstract void onFocus();

    /** Another page is shown instead of this one. */
    public abstract void onBlur();

    /** Reload the page; the host may pass what to reload (for example "up" or "down"). */
    public abstract void onRefresh(Object object);

    /** A result handed to the page by its host; pages that take none ignore it. */
    public void onResult(Object object) {
    }

    /** The host made the page visible without a tab change; nothing to do by default. */
    public void onShow() {
    }

    /** The host hid the page without a tab change; nothing to do by default. */
    public void onHide() {
    }
}
