/*
 * Binds each bill entry into a list row: a title made of the business type name and order number,
 * a signed and colored amount, the formatted creation time, and an icon that Glide loads based on
 * the entry's type. The item list and context come from RecyclerBaseAdapter, and the activity
 * fills it through setDatas and addDatas.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.detail

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.BillListBean

class CapitalDetailAdapter(context: Context): RecyclerBaseAdapter<BillListBean.DataBean>(context) {
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        try {
            // Any exception while binding one row is caught and printed, so a bad entry leaves
            // that row partly filled instead of breaking the list.
            val bean = mDatas[position]
            // is_plus 0 gives the amount a leading plus and the highlight color; any other value
            // gives a minus and the normal text color, so amount 12.00 with is_plus 1 shows
            // -12.00.
            holder.setText(R.id.tv_title, bean.biz_type_name+"-订单编号"+bean.order_sn)
                    .setText(R.id.tv_money, if (bean.is_plus == 0) ("+"+bean.amount) else ("-"+bean.amount))
                    .setText(R.id.tv_date, TimeUtils.getStrTime6(bean.created_at))
                    .setTextColor(R.id.tv_money, if (bean.is_plus == 0) ContextCompat.getColor(mContext, R.color.color_FA502D) else ContextCompat.getColor(mContext, R.color.colorText))
            // The icon address is built from the entry's type; the loading background image is
            // shown while loading and on error, and the result is center-cropped into the row's
            // image view.
            Glide.with(mContext)
                    .load("https://images.shop.example/app/bill/bill_${bean.type}.png")
                    .apply(
                            RequestOptions()
                                    .error(R.drawable.image_loading_background)
                                    .placeholder(R.drawable.image_loading_background)
                                    .centerCrop()
                                    .fallback(R.drawable.image_loading_background)
                    )
                    .into(holder.findViewById(R.id.img_type) as ImageView)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every row uses this one layout, whatever the viewType.
     */
    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_capital_detail
    }

    private var mListener: OnButtonClickListener? = null

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        mListener = listener
    }

    interface OnButtonClickListener {
        fun onButtonClick(position: Int)
    }
}
