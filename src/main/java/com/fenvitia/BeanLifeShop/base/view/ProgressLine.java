/*
 * Draws a single line along the view's bottom edge. It uses a highlight paint when the view is
 * selected and a default paint otherwise. While an animation runs, it instead draws a highlight
 * line that grows outward from the centre. startAnimator drives that growth through an
 * ObjectAnimator on the BORDER_PROGRESS property, whose setter stores a half-length and requests a
 * redraw that onDraw reads back. startShakeAnimation separately jiggles the whole view sideways.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.fenvitia.BeanLifeShop.R;

public class ProgressLine extends View {
    private Paint mPaint;
    private Paint mDefaultPaint;
    private int mBtnPadding = 0;
    private int mBtnWidth = 0;
    private String mBorderStyle = "";
    private int mStyleColor = -1;
    private ObjectAnimator mAnimator;
    /**
     * Set by startAnimator and cleared by stopAnimator or by drawBorder once the line reaches full
     * width; while true it takes priority over the selected state when drawing.
     */
    private boolean isAnimatorRunning = false;//动画执行标记
    /**
     * Half-length in pixels of the growing line, from 0 up to half the view width; written only
     * through setBorderProgress.
     */
    private int mAnimatorProgress = 0;//折点动画当前进度
    private static final int ANIMATOR_TIME = 200;//默认动画时长

    private static final int DEFAULT_STYLE_COLOR = 0xff0000ff;
    private static final int DEFAULT_ROUND_RADIUS = 20;
    private static final int DEFAULT_FOCUSED_STROKE_WIDTH = 8;
    private static final int DEFAULT_UNFOCUSED_STROKE_WIDTH = 4;

    public ProgressLine(Context context) {
        this(context, null);
    }

    public ProgressLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.STROKE);
        mDefaultPaint.setStyle(Paint.Style.STROKE);
        // -1 marks that no custom color is set, in which case both paints take their colors from
        // resources.
        if (mStyleColor != -1) {
            mPaint.setColor(mStyleColor);
        } else {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_4A8EFA));
            mDefaultPaint.setColor(ContextCompat.getColor(getContext(), R.color.Color_EEEEEE));
        }
        // Both lines are 8 pixels wide and drawn at y equal to the height, so the stroke is
        // centred on the bottom edge and only its upper half falls inside the view.
        mPaint.setStrokeWidth(8);
        mDefaultPaint.setStrokeWidth(8);
        drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        setBackground(null); //清空背景
        if (isAnimatorRunning) {
            int center = w / 2;
            // The line spans from center minus progress to center plus progress; e.g. width 300
            // gives center 150, and progress 60 draws from x 90 to x 210.
            canvas.drawLine(center - mAnimatorProgress, h, center + mAnimatorProgress, h, mPaint);
            // The animator's last value is width / 2 with the same integer division, so when it
            // arrives the flag drops and later draws fall back to the selected or default line.
            if (mAnimatorProgress == center) isAnimatorRunning = false;
        } else if (isSelected()) {
            //线段
            canvas.drawLine(0, h, w, h, mPaint);
        } else {
            canvas.drawLine(0, h, w, h, mDefaultPaint);
        }
    }

    public void startAnimator() {
        isAnimatorRunning = true;
        // The end value comes from the current width, so calling this before layout (width 0)
        // animates nothing; each animated value passes through BORDER_PROGRESS to
        // setBorderProgress.
        mAnimator = ObjectAnimator.ofInt(this, BORDER_PROGRESS, 0, getWidth() / 2);
        mAnimator.setDuration(ANIMATOR_TIME);
        mAnimator.start();
    }

    public void stopAnimator() {
        isAnimatorRunning = false;
        // The redraw replaces any partial animated line with the full selected or default line.
        postInvalidate();
    }

    protected void setBorderProgress(int progress) {
        this.mAnimatorProgress = progress;
        // postInvalidate schedules the redraw from any thread, so each animator update repaints
        // the line.
        postInvalidate();
    }

    protected int getBorderProgress() {
        return mAnimatorProgress;
    }

    /**
     * Wraps the progress accessors so ObjectAnimator can read and write the half-length through
     * them.
     */
    private static final Property<ProgressLine, Integer> BORDER_PROGRESS = new Property<ProgressLine, Integer>(Integer.class, "borderProgress") {
        @Override
        public Integer get(ProgressLine object) {
            return object.getBorderProgress();
        }

        @Override
        public void set(ProgressLine object, Integer value) {
            object.setBorderProgress(value);
        }
    };

    public void startShakeAnimation() {
        // The shake animation is built once and kept on the view, so repeated calls replay the
        // same instance.
        if (getAnimation() == null) {
            setAnimation(shakeAnimation(4));
        }
        startAnimation(getAnimation());
    }

    /**
     * @param counts 抖动次数
     **/
    private Animation shakeAnimation(int counts) {
        // CycleInterpolator turns the 10-pixel shift into swings between 10 pixels left and right,
        // with counts full cycles in 500 ms; 4 gives four shakes.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    private Bitmap createBitmap(Context context, int resID, int id) {
        // A non-zero resID takes precedence; otherwise the fallback id is decoded.
        if (resID != 0) {
            return BitmapFactory.decodeResource(context.getResources(), resID);
        }
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

}
