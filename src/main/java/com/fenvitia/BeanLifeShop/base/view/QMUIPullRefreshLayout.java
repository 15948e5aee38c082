/*
 * Pull-to-refresh layout whose state is two offsets measured from the top padding:
 * mTargetCurrentOffset for the content and mRefreshCurrentOffset for the label. The label offset
 * is always derived from the content offset by the RefreshOffsetCalculator. onInterceptTouchEvent
 * claims the gesture once a downward move passes the touch slop while the content is at its top,
 * and onTouchEvent then maps finger travel to an offset. Every change, whether from a drag or from
 * the Scroller via computeScroll(), goes through moveTargetTo(), which shifts both views and
 * updates label text and visibility. mIsRefreshing blocks touch handling from startRefresh() until
 * finishRefresh().
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Pull-to-refresh container for one content view (the first child from the layout). Pulling the
 * content down while it is at its top moves it down and brings a small refresh label in from
 * above; releasing past the refresh offset keeps it there and calls OnPullListener.onRefresh()
 * until finishRefresh() is called. mScroller runs the settle animations, so callers can test
 * mScroller.isFinished() to see whether the layout is at rest.
 */
public class QMUIPullRefreshLayout extends ViewGroup {

    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }

    /**
     * Maps the content's offset to the refresh view's offset.
     */
    public interface RefreshOffsetCalculator {
        int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight,
                                   int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset);
    }

    /**
     * Content moves half as far as the finger, e.g. 300 px of travel past the slop shifts it 150
     * px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int SETTLE_DURATION = 300;

    public Scroller mScroller;

    private final TextView mRefreshView;
    private View mTargetView;
    private OnPullListener mListener;
    private RefreshOffsetCalculator mRefreshOffsetCalculator = new QMUIDefaultRefreshOffsetCalculator();

    private final int mTouchSlop;
    /**
     * Content offset at which releasing starts a refresh and where the content rests while
     * refreshing; dragging is bounded at twice this value.
     */
    private final int mTargetRefreshOffset;
    /**
     * How far the content is pushed below the top padding; zero at rest. onLayout reads it, so a
     * relayout keeps the pulled position.
     */
    private int mTargetCurrentOffset = 0;
    /**
     * Label offsets from the top padding, all set in onMeasure: fully hidden above the top, its
     * resting spot during refresh, and where it is now.
     */
    private int mRefreshInitOffset;
    private int mRefreshEndOffset;
    private int mRefreshCurrentOffset;

    private boolean mIsRefreshing = false;
    private boolean mIsDragging = false;
    private float mInitialDownY;
    /**
     * Offset at the moment the drag took over, so dragging adds finger travel to it instead of
     * restarting from zero.
     */
    private int mDragStartOffset;

    public QMUIPullRefreshLayout(Context context) {
        this(context, null);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTargetRefreshOffset = dp2px(70);
        mScroller = new Scroller(context);

        mRefreshView = new TextView(context);
        mRefreshView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mRefreshView.setTextColor(Color.GRAY);
        mRefreshView.setGravity(Gravity.CENTER);
        mRefreshView.setVisibility(INVISIBLE);
        addView(mRefreshView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 70 dp at density 2.75 is 192.5, giving 193.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.mListener = listener;
    }

    public void setRefreshOffsetCalculator(RefreshOffsetCalculator calculator) {
        this.mRefreshOffsetCalculator = calculator;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * Ends the refresh: the content slides back to its start and the label hides.
     */
    public void finishRefresh() {
        mIsRefreshing = false;
        // The flag is cleared first so the label text updates again while the content slides back.
        settleTo(0);
    }

    private void ensureTarget() {
        if (mTargetView == null) {
            // The label is added in the constructor, so the first other child, normally the one
            // from the layout, becomes the content. The choice is cached once found.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshView) {
                    mTargetView = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetView != null) {
            // The content is forced to exactly the inner size, whatever its own layout params say.
            mTargetView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        measureChild(mRefreshView, widthMeasureSpec, heightMeasureSpec);
        int refreshHeight = mRefreshView.getMeasuredHeight();
        mRefreshInitOffset = -refreshHeight;
        // The init offset hides the label just above the top. The end offset centres it in the
        // refresh gap, e.g. a 210 px gap and a 50 px label give (210 - 50) / 2 = 80.
        mRefreshEndOffset = (mTargetRefreshOffset - refreshHeight) / 2;
        mRefreshCurrentOffset = calculateRefreshOffset();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int width = getMeasuredWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mTargetView != null) {
            mTargetView.layout(left, top + mTargetCurrentOffset,
                    left + mTargetView.getMeasuredWidth(), top + mTargetCurrentOffset + mTargetView.getMeasuredHeight());
        }
        int refreshWidth = mRefreshView.getMeasuredWidth();
        int refreshLeft = (width - refreshWidth) / 2;
        mRefreshView.layout(refreshLeft, top + mRefreshCurrentOffset,
                refreshLeft + refreshWidth, top + mRefreshCurrentOffset + mRefreshView.getMeasuredHeight());
    }

    private int calculateRefreshOffset() {
        return mRefreshOffsetCalculator.calculateRefreshOffset(mRefreshInitOffset, mRefreshEndOffset,
                mRefreshView.getMeasuredHeight(), mTargetCurrentOffset, 0, mTargetRefreshOffset);
    }

    private boolean canChildScrollUp() {
        // True while the content can still scroll toward its start, meaning it is not at its top
        // and should receive the downward move itself.
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mTargetView == null || mIsRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = false;
                mInitialDownY = ev.getY();
                mDragStartOffset = mTargetCurrentOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialDownY;
                // Only a downward pull past the slop on content at its top starts a drag; upward
                // moves and moves on scrolled content stay with the child.
                if (!mIsDragging && dy > mTouchSlop && !canChildScrollUp()) {
                    mIsDragging = true;
                    // Moving the start point by the slop makes the drag begin at zero travel
                    // instead of jumping by the slop distance.
                    mInitialDownY += mTouchSlop;
                    // A drag grabbed during a settle animation stops the animation and continues
                    // from where the content is.
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    mDragStartOffset = mTargetCurrentOffset;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mIsRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mDragStartOffset = mTargetCurrentOffset;
                // Claiming the down is needed to receive the following moves when no child took
                // it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitialDownY;
                if (!mIsDragging && dy > mTouchSlop) {
                    mIsDragging = true;
                    mInitialDownY += mTouchSlop;
                    dy -= mTouchSlop;
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    mDragStartOffset = mTargetCurrentOffset;
                }
                if (mIsDragging) {
                    int offset = mDragStartOffset + (int) (dy * DRAG_RATE);
                    // Clamps to 0 through twice the refresh offset: with 210 px, a computed 500
                    // becomes 420 and any upward overshoot becomes 0.
                    moveTargetTo(Math.max(0, Math.min(offset, mTargetRefreshOffset * 2)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    // Only a real release at or past the refresh offset starts a refresh, e.g. 250
                    // against 210. A cancel or a shorter pull springs back to 0.
                    if (mTargetCurrentOffset >= mTargetRefreshOffset && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        settleTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        // Set before settling so moveTargetTo() leaves the refreshing text in place and touches
        // are ignored. The listener is called right away, while the content is still sliding to
        // the refresh offset.
        mIsRefreshing = true;
        settleTo(mTargetRefreshOffset);
        mRefreshView.setText("正在刷新...");
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void settleTo(int offset) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // With nothing to animate, moveTargetTo() still runs so the label's offset, text and
        // visibility match the current state.
        if (offset == mTargetCurrentOffset) {
            moveTargetTo(offset);
            return;
        }
        // The Scroller's y carries the content offset, which computeScroll() reads frame by frame.
        mScroller.startScroll(0, mTargetCurrentOffset, 0, offset - mTargetCurrentOffset, SETTLE_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            moveTargetTo(mScroller.getCurrY());
            // Asks for another frame, which calls computeScroll() again until the Scroller has
            // finished.
            postInvalidate();
        }
    }

    private void moveTargetTo(int offset) {
        ensureTarget();
        int targetDiff = offset - mTargetCurrentOffset;
        if (targetDiff != 0 && mTargetView != null) {
            // offsetTopAndBottom moves the laid-out view by the difference, avoiding a full layout
            // pass per frame.
            mTargetView.offsetTopAndBottom(targetDiff);
            mTargetCurrentOffset = offset;
            if (mListener != null) {
                mListener.onMoveTarget(mTargetCurrentOffset);
            }
        }
        // The label follows the content through the calculator even when the content did not move,
        // e.g. after a measure changed the label height.
        int refreshOffset = calculateRefreshOffset();
        int refreshDiff = refreshOffset - mRefreshCurrentOffset;
        if (refreshDiff != 0) {
            mRefreshView.offsetTopAndBottom(refreshDiff);
            mRefreshCurrentOffset = refreshOffset;
            if (mListener != null) {
                mListener.onMoveRefreshView(mRefreshCurrentOffset);
            }
        }
        if (!mIsRefreshing) {
            mRefreshView.setText(mTargetCurrentOffset >= mTargetRefreshOffset ? "释放立即刷新" : "下拉刷新");
        }
        // The label shows only while the content is pulled below its rest position.
        mRefreshView.setVisibility(mTargetCurrentOffset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // While the content is at its top the pull gesture must still reach this layout, so a
        // child's request is honoured only when the child can scroll up itself.
        if (disallow && !canChildScrollUp()) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }
}
