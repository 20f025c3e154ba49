// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout): wraps one
// scrolling child; a pull down when the child is at its top calls onRefresh, a pull up when it is at
// its bottom calls onLoadMore. The child follows the finger and springs back on release.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final int touchSlop;
    /** How far (px) the child must be pulled for the pull to count. */
    private final float trigger;
    private RefreshListenerAdapter listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downX;
    private float downY;
    /** +1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Ends a refresh; the next pull down can start another. */
    public void finishRefreshing() {
        refreshing = false;
    }

    /** Ends a load-more; the next pull up can start another. */
    public void finishLoadmore() {
        loadingMore = false;
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectPull(ev);
    }

    /** Starts a pull on a vertical drag that the child can't scroll any further. */
    private boolean detectPull(MotionEvent ev) {
        View target = target();
        if (target == null || listener == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                if (dy > 0 && !refreshing && !target.canScrollVertically(-1)) {
                    pull = 1;
                } else if (dy < 0 && !loadingMore && !target.canScrollVertically(1)) {
                    pull = -1;
                }
            }
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached when the child did not take the touch, or after a pull was intercepted.
        if (!detectPull(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return event.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
        View target = target();
        if (target == null || listener == null) {
            return false;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The child follows half the finger's travel, only in the pulling direction.
                target.setTranslationY(pull > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.animate().translationY(0).setDuration(200).start();
                boolean pulledFar = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= trigger;
                int direction = pull;
                pull = 0;
                if (pulledFar && direction > 0) {
                    refreshing = true;
                    listener.onRefresh(this);
                } else if (pulledFar && direction < 0) {
                    loadingMore = true;
                    listener.onLoadMore(this);
                }
                return true;
            default:
                return true;
        }
    }
}
