/*
 * Lists coupon types as tappable labels, highlights the one at checkPosition and reports taps to
 * an optional listener.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.add

import android.content.Context
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.CouponTypeBean

class AddCouponAdapter(mContext: Context) : RecyclerBaseAdapter<CouponTypeBean>(mContext) {

    private var mListener: OnButtonClickListener? = null
    /**
     * Index of the highlighted item, 0 by default. Nothing here changes it on click, so the
     * highlight moves only when it is set from outside and the row is bound again.
     */
    var checkPosition = 0

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_coupon_type
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // A null data list binds nothing. Any exception while binding is printed and swallowed,
        // which can leave that row partly bound.
        try {
            if (mDatas == null) return
            holder.setText(R.id.tv_coupon, mDatas[position].name)
                    .setBackgroundResource(R.id.tv_coupon, if (position == checkPosition) R.drawable.shape_main_color else R.drawable.shape_black_line)
                    .itemView.clickListener {
                        mListener?.onButtonClick(position)
                    }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        mListener = listener
    }

    interface OnButtonClickListener {
        fun onButtonClick(position: Int)
    }
}
