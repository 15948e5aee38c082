// Stand-in for com.github.florent37.viewanimator.AnimationBuilder (florent37/ViewAnimator): collects
// the animations for some views; start() runs them together.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final View[] mViews;
    final List<Animator> mAnimators = new ArrayList<>();
    long mDuration = 3000;
    AnimationListener.Stop mStopListener;

    AnimationBuilder(View... views) {
        mViews = views;
    }

    /** Animates the views' layout height through these values (px). */
    public AnimationBuilder height(float... heights) {
        for (final View view : mViews) {
            ValueAnimator animator = ValueAnimator.ofFloat(heights);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // A view without layout params is skipped here; the library's height animation
                    // writes into getLayoutParams() with no such check.
                    if (lp != null) {
                        lp.height = (int) (float) (Float) animation.getAnimatedValue();
                        view.setLayoutParams(lp);
                    }
                }
            });
            mAnimators.add(animator);
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        mDuration = duration;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        mStopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        ViewAnimator viewAnimator = new ViewAnimator(this);
        viewAnimator.start();
        return viewAnimator;
    }
}
