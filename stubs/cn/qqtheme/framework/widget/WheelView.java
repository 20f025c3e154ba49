// Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework.widget.WheelView): a vertical wheel of
// text items scrolled by touch; it snaps to the item at its centre and reports that index.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

public class WheelView extends View {

    /** Rows shown: the selected one in the middle and three on each side. */
    private static final int VISIBLE_ITEMS = 7;

    public interface OnItemSelectListener {
        void onSelected(int selectedIndex);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnItemSelectListener listener;

    private String[] items = new String[0];
    private int selectedIndex;
    private boolean cycle = true;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF0288CE;
    private float itemHeight;
    /** Scroll position in pixels: item i is centred when offset == i * itemHeight. */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        dividerPaint.setColor(0xFF83CDE6);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /** True keeps the wheel between the first and the last item; false lets it wrap around. */
    public void setCycleDisable(boolean cycleDisable) {
        cycle = !cycleDisable;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        itemHeight = textPaint.getTextSize() * 2.5f;
        offset = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        invalidate();
    }

    public void setItems(String[] items, int selectedIndex) {
        this.items = items == null ? new String[0] : items;
        scroller.forceFinished(true);
        this.selectedIndex = Math.max(0, Math.min(selectedIndex, this.items.length - 1));
        offset = this.selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item));
        }
        int w = (int) widest + getPaddingLeft() + getPaddingRight() + (int) itemHeight;
        int h = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.length;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        if (n == 0) {
            return;
        }
        int centre = Math.round(offset / itemHeight);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int position = centre + k;
            if (!cycle && (position < 0 || position >= n)) {
                continue;
            }
            float y = centerY + position * itemHeight - offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            textPaint.setColor(k == 0 ? textColorFocus : textColorNormal);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(items[Math.floorMod(position, n)], centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.length == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float fling = -velocityTracker.getYVelocity() * 0.25f;
                velocityTracker.recycle();
                velocityTracker = null;
                int target = Math.round(clamp(offset + fling) / itemHeight);
                scroller.startScroll(0, Math.round(offset), 0, Math.round(target * itemHeight - offset), 300);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    /** Snaps exactly onto the centred item and reports it when it changed. */
    private void settle() {
        int n = items.length;
        int position = Math.round(offset / itemHeight);
        int index = cycle ? Math.floorMod(position, n) : Math.max(0, Math.min(position, n - 1));
        offset = index * itemHeight;
        invalidate();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onSelected(index);
            }
        }
    }

    private float clamp(float value) {
        return cycle ? value : Math.max(0, Math.min(value, (items.length - 1) * itemHeight));
    }
}
