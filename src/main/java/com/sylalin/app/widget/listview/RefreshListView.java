/*
 * List view that watches touches for a downward pull that starts with the list at its top. On
 * release it calls the refresh listener once, and blocks more calls until onRefreshComplete. It
 * listens to its own scrolling and passes on each scroll, with the result of isScrollToTop, to the
 * listener when that also implements IOnScrollListener.
 */
package com.sylalin.app.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The chat's message list. Pulling down while the oldest shown message is at the top asks the
 * listener once for older messages (IOnRefreshListener.OnRefresh), and not again until
 * onRefreshComplete; the chat shows its own loading bar meanwhile. The list has no header row, so
 * its positions are the adapter's. A listener that also implements IOnScrollListener hears each
 * scroll, with whether the list is at its top.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** Asked for the next page of older rows. */
    public interface IOnRefreshListener {
        void OnRefresh();
    }

    /** Told of every scroll of the list. */
    public interface IOnScrollListener {
        void OnScroll(boolean isTop);
    }

    /**
     * The pull needed to ask for older rows: 60 dp, in pixels.
     */
    private final int mPullDistance;
    private IOnRefreshListener mRefreshListener;
    private IOnScrollListener mScrollListener;
    /**
     * Set when OnRefresh is called and cleared only by onRefreshComplete; while set, no further
     * pull triggers a refresh.
     */
    private boolean mRefreshing;
    /**
     * Y at which the current pull started, or -1 when no pull is being tracked.
     */
    private float mDownY = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        // The list is its own scroll listener; setting another one later would replace it and stop
        // the scroll reports.
        setOnScrollListener(this);
    }

    /**
     * The listener is also used for scroll reports when it implements IOnScrollListener.
     */
    public void setOnRefreshListener(IOnRefreshListener listener) {
        mRefreshListener = listener;
        mScrollListener = listener instanceof IOnScrollListener ? (IOnScrollListener) listener
                : null;
    }

    /** Whether the first row is shown with its top edge in view. */
    public boolean isScrollToTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = getChildAt(0);
        // An empty list has no child and counts as being at the top. Otherwise the first row must
        // not start above the top padding.
        return first == null || first.getTop() >= getPaddingTop();
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull only starts from a down made while the list is already at its top.
                mDownY = isScrollToTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began lower down starts counting from the first move at which the
                // list reaches the top, so scrolling up and going on pulling works too.
                if (mDownY < 0 && isScrollToTop()) {
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At density 2 the pull needed is 120 px: a down at y 100 and a release at 230 is
                // 130 px and asks for a refresh. A cancelled gesture is judged the same way.
                if (!mRefreshing && mDownY >= 0 && ev.getY() - mDownY >= mPullDistance
                        && mRefreshListener != null) {
                    mRefreshing = true;
                    mRefreshListener.OnRefresh();
                }
                // Reset after every release or cancel, so the next gesture starts untracked.
                mDownY = -1;
                break;
            default:
                break;
        }
        // The list still scrolls normally; the pull is only observed.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mScrollListener != null) {
            // Reports on every scroll callback, including those during flings, not only on state
            // changes.
            mScrollListener.OnScroll(isScrollToTop());
        }
    }
}
