/*
 * Floating draggable view helper. The Builder gathers the activity, view, size, start position and
 * edge-snapping choice, and build() passes them to the private constructor. The constructor places
 * the view in the activity's content frame right away and installs itself as the view's touch
 * listener. From then on onTouch() drives everything: the down remembers the finger's raw position
 * and the view's position, and moves past the slop become a drag clamped to the parent. The
 * release either clicks the view or, when snapping is on, animates it to the nearer side.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floats a view over an activity's content at a given spot. The user can drag it around; with
 * needNearEdge it slides to the nearer side edge when let go. A touch that does not move past the
 * touch slop counts as a click on the view.
 */
public class SonnyJackDragView implements View.OnTouchListener {

    private final Builder mBuilder;
    private final int mTouchSlop;
    /**
     * Raw screen coordinates of the down, used because the view itself moves under the finger
     * during a drag.
     */
    private float mDownRawX, mDownRawY;
    /**
     * View position at the down; each move places the view at this position plus the finger's
     * total travel.
     */
    private float mStartX, mStartY;
    private boolean mDragging;

    private SonnyJackDragView(Builder builder) {
        this.mBuilder = builder;
        this.mTouchSlop = ViewConfiguration.get(builder.activity).getScaledTouchSlop();
        addToActivity();
    }

    public View getDragView() {
        return mBuilder.view;
    }

    private void addToActivity() {
        View view = mBuilder.view;
        FrameLayout content = mBuilder.activity.findViewById(android.R.id.content);
        // A view that already has a parent must be detached first, since addView refuses a child
        // still attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The same size is used for width and height, WRAP_CONTENT by default.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mBuilder.size, mBuilder.size);
        content.addView(view, lp);
        view.setX(mBuilder.defaultLeft);
        view.setY(mBuilder.defaultTop);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup parent = (ViewGroup) v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartX = v.getX();
                mStartY = v.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging && parent != null) {
                    // Clamped so the whole view stays inside the parent: with a parent 1080 wide
                    // and a view 150 wide, x stays in 0 to 930.
                    float x = Math.max(0, Math.min(mStartX + dx, parent.getWidth() - v.getWidth()));
                    float y = Math.max(0, Math.min(mStartY + dy, parent.getHeight() - v.getHeight()));
                    v.setX(x);
                    v.setY(y);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A touch that never passed the slop becomes a click, so the view's click
                    // listener still works.
                    v.performClick();
                } else if (mBuilder.needNearEdge && parent != null) {
                    moveNearEdge(v, parent);
                }
                mDragging = false;
                return true;
            // A cancelled gesture neither clicks nor snaps; the view stays where it was dragged.
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return false;
    }

    private void moveNearEdge(final View v, ViewGroup parent) {
        float center = v.getX() + v.getWidth() / 2f;
        // Compares the view's centre with the parent's middle: with the sizes above, x = 500 gives
        // a centre of 575, past 540, so the view slides to 930.
        float target = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - v.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(v.getX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setX((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public static class Builder {
        private Activity activity;
        private View view;
        private int size = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Start position in pixels within the content frame; 0 when not set, as is snapping when
         * needNearEdge is left off.
         */
        private int defaultLeft;
        private int defaultTop;
        private boolean needNearEdge;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setDefaultLeft(int defaultLeft) {
            this.defaultLeft = defaultLeft;
            return this;
        }

        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        /**
         * Adds the view to the activity's content; activity and view must be set.
         */
        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
