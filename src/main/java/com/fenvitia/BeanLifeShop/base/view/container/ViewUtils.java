package com.fenvitia.BeanLifeShop.base.view.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Helpers of the checkout goods list: dp conversion and the "fly into the cart" dot.
 */
public class ViewUtils {

    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Drops a small dot from the tapped view into the cart along a curve, inside rootview.
     * carLoc is the cart's centre in window coordinates (ShopCarView.carLoc). Nothing happens when
     * the tapped view is null.
     */
    public static void addTvAnim(View view, int[] carLoc, Activity activity, final ViewGroup rootview) {
        if (view == null || carLoc == null || rootview == null) {
            return;
        }
        int size = dip2px(activity, 16);
        int[] rootLoc = new int[2];
        rootview.getLocationInWindow(rootLoc);
        int[] startLoc = new int[2];
        view.getLocationInWindow(startLoc);

        final float startX = startLoc[0] + view.getWidth() / 2f - rootLoc[0] - size / 2f;
        final float startY = startLoc[1] + view.getHeight() / 2f - rootLoc[1] - size / 2f;
        final float endX = carLoc[0] - rootLoc[0] - size / 2f;
        final float endY = carLoc[1] - rootLoc[1] - size / 2f;

        final TextView dot = new TextView(activity);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#FA502D"));
        dot.setBackground(bg);
        rootview.addView(dot, new ViewGroup.LayoutParams(size, size));
        dot.setX(startX);
        dot.setY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // x moves evenly, y follows a parabola so the dot arcs into the cart.
                dot.setX(startX + (endX - startX) * f);
                dot.setY(startY + (endY - startY) * f * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootview.removeView(dot);
            }
        });
        animator.start();
    }
}
