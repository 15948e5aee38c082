package com.fenvitia.BeanLifeShop.base.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Small view animations.
 */
object AnimatorUtil {

    /**
     * A left-right shake (e.g. to point at an unchecked agreement box); call start() on it.
     */
    fun shake(view: View): Animator {
        val offset = 10f * view.resources.displayMetrics.density
        val animator = ObjectAnimator.ofFloat(view, "translationX",
                0f, -offset, offset, -offset, offset, -offset / 2, offset / 2, 0f)
        animator.duration = 500
        return animator
    }
}
