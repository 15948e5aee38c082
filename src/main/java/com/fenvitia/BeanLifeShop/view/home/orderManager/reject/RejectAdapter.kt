/*
 * Binds refund service orders to list rows and reports clicks on a row's handle button to a
 * listener that the fragment sets. A status of "10" shows the handle button in place of the status
 * label. Every other status shows a label.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager.reject

import android.content.Context
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.OrderRefundListBean

class RejectAdapter(context: Context):RecyclerBaseAdapter<OrderRefundListBean.DataBean>(context) {

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // With no data bound, rows are left as inflated.
        if(mDatas == null) return
        try {
            val bean = mDatas[position]
            holder
                .setText(R.id.tv_order_no,"服务单号："+bean.service_sn)
                .setText(R.id.tv_price,"退款金额："+bean.refund_money+"元")
                .setText(R.id.tv_status,
                    when(bean.status){
                        "20"->"已拒绝"
                        "30"->"已同意"
                        "40"->"已撤销"
                        "50"->"已关闭"
                        else->"处理中"
                    })
                .setVisible(R.id.tv_status,bean.status!="10")
                .setVisible(R.id.tv_handle,bean.status=="10")
                .clickListener(R.id.tv_handle,
                    View.OnClickListener {
                        // The position is captured when the row is bound, so the listener gets the
                        // adapter index of that row.
                        if(mListener!=null) mListener?.onButtonClick(position)
                    }
                )

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int = R.layout.item_adapter_order_manager

    private var mListener:OnButtonClickListener?=null

    interface OnButtonClickListener{
        fun onButtonClick(position: Int)
    }

    fun setOnButtonClickListener(mListener:OnButtonClickListener){
        this.mListener = mListener
    }

}
