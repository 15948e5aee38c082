/*
 * Binds each marked-fund entry to an item_adapter_capital_detail row, filling in its title, signed
 * amount, formatted time, amount color and payment icon. The activity supplies the entries through
 * setDatas and addDatas.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.mark

import android.content.Context
import android.support.v4.content.ContextCompat

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.MarkCashierListBean

class MarkPriceRecordAdapter : RecyclerBaseAdapter<MarkCashierListBean.DataBean> {

    constructor(mContext: Context) : super(mContext)

    private var mListener: OnButtonClickListener? = null

    interface OnButtonClickListener {
        fun onButtonClick(position: Int)
    }

    fun setOnButtonClickListener(mListener: OnButtonClickListener) {
        this.mListener = mListener
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Any exception during binding is printed and swallowed, so the row keeps whatever was set
        // before the failure.
        try {
            val bean = mDatas[position]
            // When is_plus() is 0, the amount gets "+" and color_FA502D; any other value gives "-"
            // and colorText. pay_type values 1 to 4 each pick their own icon, and any other value
            // shows icon_else.
            holder.setText(R.id.tv_title, bean.transaction_name.toString())
                    .setText(R.id.tv_money, if (bean.is_plus() == 0) "+" + bean.amount else "-" + bean.amount)
                    .setText(R.id.tv_time, TimeUtils.getStrTime1(bean.created_at, "MM月dd日 HH:mm"))
                    .setTextColor(R.id.tv_money, if (bean.is_plus() == 0) ContextCompat.getColor(mContext, R.color.color_FA502D) else ContextCompat.getColor(mContext, R.color.colorText))
                    .setImageResource(R.id.img_type, if (bean.pay_type == 1) R.drawable.ic_ali_pay1 else if (bean.pay_type == 2) R.drawable.ic_wx_pay1 else if (bean.pay_type == 3) R.drawable.ic_pos1 else if (bean.pay_type == 4) R.drawable.ic_balance1 else R.drawable.icon_else)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_capital_detail
    }
}
