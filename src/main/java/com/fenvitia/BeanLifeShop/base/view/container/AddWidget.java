/*
 * Binds a minus / count / plus control to either a goods item or a cart item, never both. Each
 * setData or updateData stores one bean and clears the other, and report picks the callback
 * overload from whichever bean is set. The buttons are styled in code over the inflated layout: an
 * outlined circle for minus and a filled circle for plus, both in the main colour. The control
 * keeps no count of its own; showCount only mirrors the number read from the bean when it is
 * bound.
 */
package com.fenvitia.BeanLifeShop.base.view.container;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean;
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean;

/**
 * Minus / count / plus control of a goods row or a cart row (layout view_add_widget). It shows the
 * item's count (shop_cart_num of a goods item, num of a cart item) and hides minus and count at 0.
 * Taps only report to OnAddClick; the count changes when the caller calls updateData (or setData)
 * with the new value.
 */
public class AddWidget extends LinearLayout {

    /**
     * A Java interface, so implementers may declare the parameters nullable or not.
     */
    public interface OnAddClick {
        /**
         * The goods overload passes this widget, so the caller can call updateData on it, and
         * isAdd tells plus from minus.
         */
        void onAddClick(AddWidget view, View tv, MemberGoodsItemBean goodsBean, int type, boolean isAdd);

        /**
         * The cart overload has no isAdd flag, so the only sign of which button was tapped is tv
         * itself.
         */
        void onAddClick(View tv, CartItemBean cartBean, int type);
    }

    private final TextView mSubView;
    private final TextView mCountView;
    private final TextView mAddView;
    private OnAddClick mOnAddClick;
    private MemberGoodsItemBean mGoodsBean;
    private CartItemBean mCartBean;
    /**
     * Passed back unchanged in each callback.
     */
    private int mType;

    public AddWidget(Context context) {
        this(context, null);
    }

    public AddWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates into this layout itself. The three ids below must resolve to TextViews in
        // view_add_widget.
        inflate(context, R.layout.view_add_widget, this);
        mSubView = findViewById(R.id.iv_sub);
        mCountView = findViewById(R.id.tv_count);
        mAddView = findViewById(R.id.addbutton);

        int main = ContextCompat.getColor(context, R.color.colorMain);
        GradientDrawable subBg = new GradientDrawable();
        subBg.setShape(GradientDrawable.OVAL);
        subBg.setColor(Color.WHITE);
        // The outline is about 1 dp wide, but never under 1 px.
        subBg.setStroke((int) Math.max(1, getResources().getDisplayMetrics().density), main);
        mSubView.setBackground(subBg);
        mSubView.setTextColor(main);
        GradientDrawable addBg = new GradientDrawable();
        addBg.setShape(GradientDrawable.OVAL);
        addBg.setColor(main);
        mAddView.setBackground(addBg);
        mAddView.setTextColor(Color.WHITE);

        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report(v, true);
            }
        });
        mSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report(v, false);
            }
        });
        // Until data is bound, only the plus button shows.
        showCount(0);
    }

    private void report(View v, boolean isAdd) {
        // Taps before setData are dropped, and so are taps when neither bean is set.
        if (mOnAddClick == null) {
            return;
        }
        if (mGoodsBean != null) {
            mOnAddClick.onAddClick(this, v, mGoodsBean, mType, isAdd);
        } else if (mCartBean != null) {
            mOnAddClick.onAddClick(v, mCartBean, mType);
        }
    }

    public void setData(OnAddClick onAddClick, MemberGoodsItemBean goodsBean, int type) {
        this.mOnAddClick = onAddClick;
        this.mGoodsBean = goodsBean;
        this.mCartBean = null;
        this.mType = type;
        // A null bean shows 0, which hides minus and count.
        showCount(goodsBean == null ? 0 : goodsBean.getShop_cart_num());
    }

    public void setData(OnAddClick onAddClick, CartItemBean cartBean, int type) {
        this.mOnAddClick = onAddClick;
        this.mCartBean = cartBean;
        this.mGoodsBean = null;
        this.mType = type;
        showCount(cartBean == null ? 0 : cartBean.getNum());
    }

    /**
     * Redraws the count after the goods item's shop_cart_num has changed.
     */
    public void updateData(MemberGoodsItemBean goodsBean, int type) {
        // Keeps the listener from the last setData call.
        this.mGoodsBean = goodsBean;
        this.mCartBean = null;
        this.mType = type;
        showCount(goodsBean == null ? 0 : goodsBean.getShop_cart_num());
    }

    private void showCount(long count) {
        // A zero or negative count hides minus and count, leaving only the plus button.
        int visibility = count > 0 ? VISIBLE : GONE;
        mSubView.setVisibility(visibility);
        mCountView.setVisibility(visibility);
        mCountView.setText(String.valueOf(count));
    }
}
