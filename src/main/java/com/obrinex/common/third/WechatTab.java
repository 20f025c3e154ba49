/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout and
 * keeps the selection in step both ways: a tap calls setCurrentItem, and the page-change listener
 * calls select. select recolours every tab, scrolls the chosen one toward the centre and
 * invalidates, and onDraw paints the indicator under the tab at the stored index. Taps only work
 * after setViewPager, since pager is set there; the colour setters apply at once whenever they are
 * called.
 */
package com.obrinex.common.third;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling tab strip over a ViewPager: one tab per page title, a tap selects the page, and the
 * selected tab gets the selected text colour and an indicator line under it.
 */
public class WechatTab extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int textColor = 0xFF666666;
    private int selectedTextColor = Color.BLACK;
    private int selected;
    private ViewPager pager;

    public WechatTab(Context context) {
        this(context, null);
    }

    public WechatTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Keeps onDraw running for this view, which is where the indicator line is painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        // The indicator starts in the same colour as the selected text; the two setters change
        // them separately afterwards.
        indicatorPaint.setColor(selectedTextColor);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Clearing first lets a second call rebuild the tabs for the pager's current adapter
        // instead of appending to the old ones.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter there are no tabs; the select call below still runs, but getChildAt
        // returns null, so scrolling and the indicator are skipped.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Weight 1 shares any spare width among tabs when fillViewport stretches the
            // container; when the titles are wider than the strip, the container keeps its wrapped
            // width and scrolls.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        select(viewPager.getCurrentItem());
    }

    public void setIndicatorColorResource(int colorResId) {
        indicatorPaint.setColor(ContextCompat.getColor(getContext(), colorResId));
        invalidate();
    }

    public void setSelectedTextColorResource(int colorResId) {
        selectedTextColor = ContextCompat.getColor(getContext(), colorResId);
        // Reapplies the colours to the existing tabs at the current index.
        select(selected);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selectedTextColor : textColor);
        }
        final View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll runs after layout, when tab positions and widths are known.
            // Example: a tab at left 300 and width 100 in a 400-wide strip scrolls to 300 - (400 -
            // 100) / 2 = 150, putting the tab at 150 to 250 of the visible 0 to 400.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            int bottom = getHeight() - getPaddingBottom();
            // The canvas is already shifted by the scroll offset, so content coordinates keep the
            // line under its tab while the strip scrolls; the container's own left offset is added
            // on top.
            int left = tabsContainer.getLeft() + tab.getLeft();
            canvas.drawRect(left, bottom - indicatorHeight, left + tab.getWidth(), bottom, indicatorPaint);
        }
    }

    /**
     * Truncates toward zero: at density 2.75, 2 dp gives 5.5 and becomes 5 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
