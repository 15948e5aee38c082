/*
 * Adapts withdrawal records to a list led by a fixed header row that shows totals from
 * PaymentInfoBean. Position 0 is always the header and positions 1..n map to mDatas[position-1].
 * getItemCount, getItemViewType and getItemData all keep this one-row offset. The header's help
 * icon reports taps through OnButtonClickListener.
 */
package com.fenvitia.BeanLifeShop.view.my.goodsPayment

import android.content.Context
import android.view.View
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.PaymentInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PaymentListBean

/**
 *  Description:  货款总额 适配
 */
class GoodsPaymentAdapter(context: Context): RecyclerBaseAdapter<PaymentListBean.DataBean>(context) {

    /**
     * View-type ids returned by getItemViewType and mapped to layouts in createContentView.
     */
    private val LAYOUT_TOP = 1//头部
    private val LAYOUT_ITEM = 2//列表

    /**
     * Header data, null until setInfoData is called.
     */
    private var bean : PaymentInfoBean? = null

    //帮助
    private var mListener: OnButtonClickListener? = null
    fun setOnButtonClickListener(listener : OnButtonClickListener){
        mListener = listener
    }
    interface OnButtonClickListener{
        fun onButtonClick(position : Int)
    }

    /**
     * Only stores the bean; the caller must trigger a redraw.
     */
    fun setInfoData(bean: PaymentInfoBean){
        this.bean = bean
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Any exception during binding is printed and swallowed, leaving that row partly filled.
        try {
            if(position == 0){
                if(bean == null){
                    // Before info arrives, the header stays unfilled.
                    return
                }

                holder.setText(R.id.tv_total_price,bean!!.funds_info.payment_total)
                    .setText(R.id.tv_available_price,"含可用余额：¥"+bean!!.funds_info.available_payment)
                    .setText(R.id.tv_withdraw_price,bean!!.funds_info.withdraw_payment)
                    .setText(R.id.tv_unpay_price,bean!!.funds_info.arrears_payment)
                    .setVisible(R.id.tv_no_data,mDatas == null || mDatas.size == 0)

                    .clickListener(R.id.iv_help, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if(mListener != null){
                                mListener!!.onButtonClick(position)
                            }
                        }
                    })

            }else{
                // The header takes position 0, so position 1 shows mDatas[0].
                val bean = mDatas[position - 1]
                holder.setText(R.id.tv_title,bean.cash_title)
                    .setText(R.id.tv_total_price,"-"+bean.cash_amount)
                    .setText(R.id.tv_price_time,TimeUtils.getStrTime5(bean.created_at))

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int {
        return if (viewType == LAYOUT_ITEM)
            R.layout.item_adapter_goods_payment
        else
            R.layout.item_adapter_goods_payment_top
    }

    override fun getItemViewType(position: Int): Int {
        return if(position == 0)
            LAYOUT_TOP
        else
            LAYOUT_ITEM
    }

    /**
     * Always returns at least 1 for the header; for example, 3 records give 4 rows.
     */
    override fun getItemCount(): Int {
        return if(mDatas == null || mDatas.isEmpty()){
            1
        }else{
            mDatas.size + 1
        }
    }

    override fun getItemData(position: Int): PaymentListBean.DataBean? {
        // Returns null for the header and for positions past the end; with 3 records, position 3
        // gives mDatas[2] and position 4 gives null.
        return if(mDatas == null || position < 1 || position >= mDatas.size + 1){
            null
        }else{
            mDatas[position - 1]
        }
    }

}
