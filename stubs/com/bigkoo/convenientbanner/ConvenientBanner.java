// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.ConvenientBanner): shows one page at a
// time, pages built by the holders; a horizontal swipe or the timer turns the page, a tap reports it.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * Stacks every page as a child at once and turns pages by showing one and hiding the rest. A swipe
 * or the timer therefore jumps straight to the next page, with none of the sliding animation of
 * the ViewPager that ConvenientBanner uses, and a swipe is judged only when the finger lifts.
 */
public class ConvenientBanner extends FrameLayout {

    private final int touchSlop;
    private OnItemClickListener onItemClickListener;
    private int current;
    private long turningTime;
    private boolean turning;
    private float downX;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                showPage(current + 1);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces the pages: one holder from the creator per item of data. */
    @SuppressWarnings("unchecked")
    public ConvenientBanner setPages(CBViewHolderCreator creator, List<?> data) {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            Holder<Object> holder = (Holder<Object>) creator.createHolder();
            View page = holder.createView(getContext());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            holder.UpdateUI(getContext(), i, data.get(i));
        }
        showPage(0);
        return this;
    }

    /** Turns to the next page every autoTurningTime ms, wrapping after the last. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        removeCallbacks(turnTask);
        turningTime = autoTurningTime;
        turning = true;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    private void showPage(int index) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        current = Math.floorMod(index, count);
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    showPage(dx < 0 ? current + 1 : current - 1);
                    if (turning) {
                        startTurning(turningTime);
                    }
                } else if (onItemClickListener != null && getChildCount() > 0) {
                    onItemClickListener.onItemClick(current);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            startTurning(turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }
}
