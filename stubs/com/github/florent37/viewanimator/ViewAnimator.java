// Stand-in for com.github.florent37.viewanimator.ViewAnimator (florent37/ViewAnimator):
// animate(view) starts a builder; the built animations play together and the stop listener runs
// when they end.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {

    private final AnimationBuilder mBuilder;
    private AnimatorSet mAnimatorSet;

    ViewAnimator(AnimationBuilder builder) {
        mBuilder = builder;
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    public ViewAnimator start() {
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mBuilder.mAnimators);
        mAnimatorSet.setDuration(mBuilder.mDuration);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mBuilder.mStopListener != null) {
                    mBuilder.mStopListener.onStop();
                }
            }
        });
        mAnimatorSet.start();
        return this;
    }
}
