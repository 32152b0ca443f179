/*
 * Stand-in for Android-PullToRefresh 2.1.x (com.handmark.pulltorefresh.library.ILoadingLayout),
 * which no registry serves as a jar or AAR.
 */
package com.handmark.pulltorefresh.library;

/** The header and footer shown while a list refreshes. */
public interface ILoadingLayout {

    /** Text shown under the spinner, such as the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);
}
