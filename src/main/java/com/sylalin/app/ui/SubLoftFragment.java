/*
 * A base for tabs nested in a host page. Subclasses load data for the value given to onBind, and
 * the host learns of a finished refresh through the callback it set.
 */
package com.sylalin.app.ui;

/**
 * An inner tab of a user or coach page: the host binds it to the user shown with
 * {@link #onBind}, and it reports the end of a pull-to-refresh through {@link RequestCallBack}.
 */
public abstract class SubLoftFragment extends LoftFragment {

    /**
     * Set by the host and may stay null, so every use checks it first.
     */
    protected RequestCallBack requestCallBack;

    /** Binds the page to its data (the user id of the page shown). */
    public abstract void onBind(Object data);

    public void setRequestCallBack(RequestCallBack callBack) {
        requestCallBack = callBack;
    }

    @Override
    public void onFocus() {
    }

    @Override
    public void onBlur() {
    }

    @Override
    public void onRefresh(Object object) {
        // With no callback set, a refresh ends silently.
        if (requestCallBack != null) {
            requestCallBack.callBack();
        }
    }

    /** Lets the host end its refresh gesture once the page finished a request. */
    public interface RequestCallBack {
        void callBack();
    }
}
