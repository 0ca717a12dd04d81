// Stand-in for the Android-PullToRefresh library (not served by any registry here): a view that refreshes when pulled at its ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view T between a header and a footer line. Dragging down while T is at its
 * top, or up while it is at its bottom, further than a threshold and letting go starts a refresh:
 * the listener is called and the view stays refreshing until onRefreshComplete(). An
 * OnRefreshListener is called for pulls down only; an OnRefreshListener2 gets both ends.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int pullThreshold;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private int pullDirection = PULL_NONE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        headerView = createEdgeView(context);
        footerView = createEdgeView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createEdgeView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }

    /** Creates the view that is pulled (the list). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its first row at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when T shows its last row at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    protected final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh the listener was called for. */
    public final void onRefreshComplete() {
        refreshing = false;
        pullDirection = PULL_NONE;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private boolean canPullUp() {
        return onRefreshListener2 != null;
    }

    // Notes where a drag starts, and once it passes the touch slop whether it is a pull.
    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == PULL_NONE) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && isReadyForPullStart()) {
                        pullDirection = PULL_DOWN;
                    } else if (dy < -touchSlop && canPullUp() && isReadyForPullEnd()) {
                        pullDirection = PULL_UP;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        trackDrag(ev);
        return pullDirection != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        trackDrag(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Nothing below took the touch (e.g. an empty list): follow the drag here.
            return true;
        }
        if (pullDirection == PULL_NONE) {
            return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
        float distance = pullDirection == PULL_DOWN ? ev.getY() - downY : downY - ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                TextView edge = pullDirection == PULL_DOWN ? headerView : footerView;
                edge.setVisibility(VISIBLE);
                edge.setText(distance >= pullThreshold ? "松开刷新" : (pullDirection == PULL_DOWN ? "下拉刷新" : "上拉加载"));
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= pullThreshold) {
                    startRefresh(pullDirection);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(int direction) {
        refreshing = true;
        pullDirection = direction;
        TextView edge = direction == PULL_DOWN ? headerView : footerView;
        edge.setVisibility(VISIBLE);
        edge.setText(direction == PULL_DOWN ? "正在刷新..." : "正在加载...");
        if (direction == PULL_DOWN) {
            if (onRefreshListener2 != null) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }
}
