/*
 * Draws five-pointed stars as paths: each star is painted grey in full, then painted again in
 * amber inside a clip rectangle cut from its left edge, as wide as the share of the score that
 * reaches it. setScore stores the clamped value and asks for a redraw, and measuring asks for 14dp
 * stars.
 */
package com.fenvitia.BeanLifeShop.view.distribution

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * A store's rating as a row of five stars (sv_score on the distribution store and goods screens):
 * setScore(0..5) fills that many stars, a fraction filling part of a star.
 */
class StarScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val starCount = 5
    private var score = 0f
    private val starPath = Path()
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD") }
    private val fullPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB400") }

    fun setScore(score: Float) {
        // Out-of-range scores are clamped, so -1 draws five grey stars and 7 draws five full ones.
        this.score = score.coerceIn(0f, starCount.toFloat())
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With density 2 one star is 28px, so the wanted width is 140px plus padding; resolveSize
        // may cut that down to what the parent allows.
        val size = (14 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            resolveSize(size * starCount + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(size + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Stars stay square: a 100x30 content area gives min(20, 30) = 20px stars.
        val size = minOf(
            (width - paddingLeft - paddingRight) / starCount.toFloat(),
            (height - paddingTop - paddingBottom).toFloat()
        )
        if (size <= 0f) return
        for (i in 0 until starCount) {
            val left = paddingLeft + i * size
            makeStar(left, paddingTop.toFloat(), size)
            canvas.drawPath(starPath, emptyPaint)
            // Each star gets score - i clamped to 0..1: with score 3.5, stars 0 to 2 get 1, star 3
            // gets 0.5 (left half amber) and star 4 gets 0.
            val fill = (score - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                // save and restore keep this clip from narrowing the stars drawn after it.
                canvas.save()
                canvas.clipRect(left, paddingTop.toFloat(), left + size * fill, paddingTop + size)
                canvas.drawPath(starPath, fullPaint)
                canvas.restore()
            }
        }
    }

    /**
     * Rebuilds the one shared starPath, so it has to run right before each star is drawn.
     */
    private fun makeStar(left: Float, top: Float, size: Float) {
        starPath.reset()
        val cx = left + size / 2
        val cy = top + size / 2
        val outer = size / 2
        val inner = outer * 0.4f
        // Ten points alternate outer and inner radius every 36 degrees, starting straight up at
        // -90, so the inner corners sit at 40% of the outer radius.
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            val angle = Math.toRadians(-90.0 + k * 36.0)
            val x = cx + (r * Math.cos(angle)).toFloat()
            val y = cy + (r * Math.sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }
}
