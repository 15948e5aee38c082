/*
 * Builds the cart bar in code: a frame holding a 48 dp round cart button with a badge over its
 * top-right corner, followed by a price text. showBadge and updateAmount only change text and
 * visibility. The stored click listener is called from one shared OnClickListener. onLayout
 * refreshes carLoc after each layout pass, so it holds the button's centre only once the view has
 * been laid out.
 */
package com.fenvitia.BeanLifeShop.base.view.container;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Cart bar of the checkout screen: a round cart button with a count badge and the cart amount.
 * carLoc holds the cart button's centre in window coordinates, for ViewUtils.addTvAnim.
 */
public class ShopCarView extends LinearLayout {

    public interface ShopCarClickListener {
        void onCarClick(View v);
    }

    /**
     * Public and rewritten in place, so any holder of this array sees each update. It is {0, 0}
     * until the first layout.
     */
    public int[] carLoc = new int[2];

    private final TextView mCarIcon;
    private final TextView mBadge;
    private final TextView mAmount;
    private ShopCarClickListener mClickListener;

    public ShopCarView(Context context) {
        this(context, null);
    }

    public ShopCarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        FrameLayout carFrame = new FrameLayout(context);
        int carSize = (int) (48 * density);
        mCarIcon = new TextView(context);
        mCarIcon.setGravity(Gravity.CENTER);
        mCarIcon.setText("购物车");
        mCarIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mCarIcon.setTextColor(Color.WHITE);
        GradientDrawable carBg = new GradientDrawable();
        carBg.setShape(GradientDrawable.OVAL);
        carBg.setColor(ContextCompat.getColor(context, R.color.colorMain));
        mCarIcon.setBackground(carBg);
        carFrame.addView(mCarIcon, new FrameLayout.LayoutParams(carSize, carSize, Gravity.CENTER));

        mBadge = new TextView(context);
        mBadge.setGravity(Gravity.CENTER);
        mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBadge.setTextColor(Color.WHITE);
        int badgeSize = (int) (18 * density);
        mBadge.setMinWidth(badgeSize);
        mBadge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        // Half the badge height, so a one-digit badge is a circle and a wider one is a pill.
        badgeBg.setCornerRadius(badgeSize / 2f);
        badgeBg.setColor(Color.parseColor("#FA502D"));
        mBadge.setBackground(badgeBg);
        mBadge.setVisibility(GONE);
        carFrame.addView(mBadge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, badgeSize, Gravity.TOP | Gravity.END));
        // The frame is 10 dp wider and 6 dp taller than the button, leaving room for the badge to
        // overhang its top-right edge.
        LayoutParams carLp = new LayoutParams(carSize + (int) (10 * density), carSize + (int) (6 * density));
        addView(carFrame, carLp);

        mAmount = new TextView(context);
        mAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mAmount.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        LayoutParams amountLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountLp.leftMargin = (int) (10 * density);
        addView(mAmount, amountLp);
        // Shows ¥0.00 until the first update.
        updateAmount(BigDecimal.ZERO);

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onCarClick(v);
                }
            }
        };
        // The same handler is on the button and on the whole bar, so a tap on either reaches
        // onCarClick, with v being the view tapped.
        mCarIcon.setOnClickListener(click);
        setOnClickListener(click);
    }

    public void setClickListener(ShopCarClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Shows the number of pieces in the cart; 0 or less hides the badge, above 99 shows "99+".
     */
    public void showBadge(long total) {
        // For example, 5 shows "5" and 100 shows "99+".
        if (total > 0) {
            mBadge.setVisibility(VISIBLE);
            mBadge.setText(total > 99 ? "99+" : String.valueOf(total));
        } else {
            mBadge.setVisibility(GONE);
        }
    }

    public void updateAmount(BigDecimal amount) {
        // Null is shown as 0.
        BigDecimal value = amount == null ? BigDecimal.ZERO : amount;
        // Rounds half-up to two decimals, and toPlainString avoids exponent notation. For example,
        // 12.345 shows ¥12.35 and 3 shows ¥3.00.
        mAmount.setText("¥" + value.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] loc = new int[2];
        mCarIcon.getLocationInWindow(loc);
        // The button's top-left corner in the window plus half its size gives its centre.
        carLoc[0] = loc[0] + mCarIcon.getWidth() / 2;
        carLoc[1] = loc[1] + mCarIcon.getHeight() / 2;
    }
}
