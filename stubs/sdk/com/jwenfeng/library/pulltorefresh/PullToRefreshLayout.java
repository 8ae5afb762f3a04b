// Stand-in for jwenfeng pulltorefresh (com.jwenfeng.library.pulltorefresh, not served): called members only.
// A drag down while its list is at the top asks the listener to refresh; a drag up at the bottom, to load more.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Turns vertical drags over the first child into listener calls. The drag is taken only when the
 * child cannot scroll further that way. Releasing over 60 pixels below the press calls refresh,
 * and over 60 pixels above calls loadMore. Each call repeats only after finishRefresh or
 * finishLoadMore clears its flag.
 */
public class PullToRefreshLayout extends FrameLayout {
    private static final float DRAG_DISTANCE = 60f;
    private BaseRefreshListener refreshListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshing = true;
                    refreshListener.refresh();
                }
            }
        });
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    private void startRefresh() {
        if (refreshListener != null && !refreshing) {
            refreshing = true;
            refreshListener.refresh();
        }
    }

    private void startLoadMore() {
        if (refreshListener != null && !loadingMore) {
            loadingMore = true;
            refreshListener.loadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            return child != null && ((dy > DRAG_DISTANCE && !child.canScrollVertically(-1))
                    || (dy < -DRAG_DISTANCE && !child.canScrollVertically(1)));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy > DRAG_DISTANCE) {
                startRefresh();
            } else if (dy < -DRAG_DISTANCE) {
                startLoadMore();
            }
        }
        return true;
    }
}
