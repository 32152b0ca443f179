/*
 * Stand-in for Android-PullToRefresh 2.1.x (com.handmark.pulltorefresh.library.PullToRefreshBase),
 * which no registry serves as a jar or AAR. Written from the app's calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds one scrollable view. Dragging it down at its top, or up at its bottom, further than
 * {@link #TRIGGER_DP} starts a refresh from that end when the mode allows it: a spinner shows at that
 * end and the listener is called until {@link #onRefreshComplete()}. Children declared inside it in
 * a layout go into the scrollable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called on a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called on a refresh, with one method per end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Distance to drag, after friction, that starts a refresh. */
    private static final int TRIGGER_DP = 60;
    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final LinearLayout mFooter;
    private final TextView mHeaderLabel;
    private final TextView mFooterLabel;
    private final int mTouchSlop;
    private final int mTriggerPx;

    private Mode mMode = Mode.PULL_FROM_START;
    /** The end the current drag or refresh is at. */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A refresh here starts once the pull, after friction, passes a fixed 60 dp; the library
        // instead starts one once the pull passes the size of its own loading layout.
        mTriggerPx = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
        mHeaderLabel = new TextView(context);
        mFooterLabel = new TextView(context);
        mHeader = newLoadingView(context, mHeaderLabel);
        mFooter = newLoadingView(context, mFooterLabel);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static LinearLayout newLoadingView(Context context, TextView label) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        layout.addView(label);
        layout.setVisibility(GONE);
        return layout;
    }

    /** Makes the view this one holds, from the layout's attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the held view shows its first row, so that pulling down refreshes. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the held view shows its last row, so that pulling up refreshes. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view takes no children");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Whether the current refresh (or drag) is at the top. */
    public final boolean isHeaderShown() {
        return mCurrentMode == Mode.PULL_FROM_START;
    }

    /** Whether the current refresh (or drag) is at the bottom. */
    public final boolean isFooterShown() {
        return mCurrentMode == Mode.PULL_FROM_END;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLabel.setText(label);
                mFooterLabel.setText(label);
            }
        };
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Ends the refresh: the spinner goes and the held view returns to its place. */
    public final void onRefreshComplete() {
        // This stub hides the spinner and puts the held view back at once, where the library
        // scrolls the loading layout away with an animation.
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        mRefreshableView.setTranslationY(0);
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshableView.setTranslationY(0);
        (mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter).setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (!mBeingDragged && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mBeingDragged = true;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mBeingDragged = true;
                    }
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    onInterceptTouchEvent(event);
                }
                if (mBeingDragged) {
                    mRefreshableView.setTranslationY(pullDistance(event));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(pullDistance(event)) >= mTriggerPx) {
                        startRefresh();
                    } else {
                        mRefreshableView.setTranslationY(0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** The drag since the touch went down, towards the end being pulled, after friction. */
    private float pullDistance(MotionEvent event) {
        float dy = (event.getY() - mInitialY) / FRICTION;
        return mCurrentMode == Mode.PULL_FROM_START ? Math.max(0, dy) : Math.min(0, dy);
    }
}
