// Stand-in for com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView (QMUI Android): a
// TextView whose clickable spans take taps (showing their pressed colours) while taps elsewhere
// fall through to the view's parents.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

public class QMUISpanTouchFixTextView extends AppCompatTextView {

    private boolean mSpanTouch = false;
    private ClickableSpan mTouchedSpan;

    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns on span touch handling: taps on a ClickableSpan call its onClick. */
    public void setMovementMethodDefault() {
        // This stub sets no movement method, unlike QMUI, which installs its link-touch movement
        // method here; span taps are handled in onTouchEvent instead.
        mSpanTouch = true;
        setHighlightColor(Color.TRANSPARENT);
    }

    private ClickableSpan spanAt(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private void setTouched(ClickableSpan span) {
        if (mTouchedSpan instanceof QMUITouchableSpan) {
            ((QMUITouchableSpan) mTouchedSpan).setPressed(false);
        }
        mTouchedSpan = span;
        if (span instanceof QMUITouchableSpan) {
            ((QMUITouchableSpan) span).setPressed(true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSpanTouch) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ClickableSpan span = spanAt(event);
                if (span == null) {
                    return super.onTouchEvent(event);
                }
                setTouched(span);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mTouchedSpan != null) {
                    if (spanAt(event) != mTouchedSpan) {
                        setTouched(null);
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (mTouchedSpan != null) {
                    ClickableSpan span = mTouchedSpan;
                    setTouched(null);
                    if (spanAt(event) == span) {
                        span.onClick(this);
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                if (mTouchedSpan != null) {
                    setTouched(null);
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return mTouchedSpan != null || super.onTouchEvent(event);
        }
    }
}
