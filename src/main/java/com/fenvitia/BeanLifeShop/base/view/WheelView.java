/*
 * Turns a ScrollView into a snapping picker. setItems fills an inner vertical LinearLayout with
 * one TextView per item, plus offset blank rows at each end. The first row measured fixes
 * itemHeight, which onMeasure uses to size the view to displayItemCount rows. Each scroll change
 * recolours the row nearest the middle. After a finger lift, scrollerTask polls the scroll
 * position every 50 ms until it stops changing, then settle rounds to the nearest row, scrolls
 * there and tells the listener. setOffset must come before setItems, since setItems reads offset
 * for the padding and the row count.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows offset * 2 + 1 rows with the middle one selected, and pads the
 * list with offset blank rows at each end, so the reported selected index counts those blank rows:
 * with offset 1 the first real item is index 1. Scrolling snaps to a row and reports it through
 * OnWheelViewListener.onSelected(index, item).
 */
public class WheelView extends ScrollView {

    /**
     * Subclass and override onSelected to hear about the settled row.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /**
     * Polling interval, in ms, that scrollerTask uses to decide that scrolling has stopped.
     */
    private static final int NEW_CHECK_DELAY = 50;

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Number of blank rows at each end, which is also the number of rows shown above and below the
     * selected one.
     */
    private int offset = 1;
    private int displayItemCount = 3;
    /**
     * Index in the padded items list, not in the caller's list.
     */
    private int selectedIndex = 1;
    /**
     * Stays 0 until the first createView call measures a row. While it is 0, onMeasure,
     * refreshItemView, settle and dispatchDraw skip their work.
     */
    private int itemHeight = 0;
    /**
     * Scroll position at the last check, which scrollerTask compares against.
     */
    private int initialY;
    private OnWheelViewListener onWheelViewListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // Two equal readings 50 ms apart mean the scroll, fling included, has stopped.
            if (initialY - newY == 0) {
                settle();
            } else {
                initialY = getScrollY();
                // Still moving, so it records the new position and checks again later.
                postDelayed(this, NEW_CHECK_DELAY);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /**
     * A null list leaves only the 2 * offset blank rows.
     */
    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        // For example, offset 2 shows 5 rows.
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // Resets to the first real item and scrolls to the top, where that item sits in the middle
        // row.
        selectedIndex = offset;
        scrollTo(0, 0);
        refreshItemView(0);
        requestLayout();
    }

    public int getSeletedIndex() {
        // Converts to an index in the caller's list: with offset 1, padded index 1 gives 0.
        return selectedIndex - offset;
    }

    public String getSeletedItem() {
        // An out-of-range index gives an empty string instead of an exception.
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : "";
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row created is measured, and every later row is taken to be that height.
        // All rows share the same single-line text size and padding.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // Forces the height to exactly displayItemCount rows, e.g. 3 rows of 50 px give 150
            // px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // The row at the top of the view is y / itemHeight, and the middle row is offset rows
        // below it; past half a row it rounds up. For example, with itemHeight 50, offset 1 and y
        // 130, this gives 2 + 1 = 3, and the remainder 30 > 25 makes it 4.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            // Dark text for the middle row, grey for the rest.
            itemView.setTextColor(position == i ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    private void settle() {
        if (itemHeight == 0) {
            return;
        }
        final int y = getScrollY();
        int remainder = y % itemHeight;
        int divided = y / itemHeight;
        final int target;
        // Rounds to the nearest whole row, with exactly half rounding down. With itemHeight 50, y
        // 75 gives target 50 and y 76 gives 100.
        if (remainder > itemHeight / 2) {
            target = (divided + 1) * itemHeight;
        } else {
            target = divided * itemHeight;
        }
        // This is an index in the padded list, and it is the index the listener receives.
        selectedIndex = target / itemHeight + offset;
        if (target != y) {
            // Scrolling to the target fires onScrollChanged, which recolours the rows.
            smoothScrollTo(0, target);
        }
        // The listener is called at once, before the smooth scroll has finished.
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    public void fling(int velocityY) {
        // Divides the fling speed by three, so the wheel travels a shorter distance.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts stop detection on finger lift or cancel. Removing any pending task first keeps a
        // single polling chain running.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            initialY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, NEW_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas is in scrolled content coordinates, so getScrollY is added to keep the lines
        // offset rows below the visible top.
        if (itemHeight > 0) {
            // Lines above and below the selected row, drawn in the visible window.
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }
}
