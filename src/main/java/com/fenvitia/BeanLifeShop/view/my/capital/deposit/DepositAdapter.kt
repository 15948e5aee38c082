/*
 * Adapts deposit records to a list with one extra leading row: position 0 uses the summary header
 * layout, and positions 1..n show mDatas[position-1] with the record layout. The summary
 * BailInfoBean comes in separately through setInfoData and is read when the header binds. The
 * header's help icon forwards taps to the registered OnButtonClickListener. Item count, view type,
 * item lookup and layout choice all apply this same one-row offset.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.deposit

import android.content.Context
import android.view.View
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.BailInfoBean
import com.fenvitia.BeanLifeShop.data.bean.BailListBean

class DepositAdapter(context: Context) : RecyclerBaseAdapter<BailListBean.DataBean>(context){

    private var bean:BailInfoBean? = null
    /**
     * View-type ids returned by getItemViewType and mapped to layouts in createContentView.
     */
    private val LAYOUT_TOP = 1
    private val LAYOUT_ITEM = 2

    // Position 0 is the deposit summary header; list rows start at position 1.
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Any exception while binding is caught and printed, and that row's stale text is cleared.
        try {
            if (position == 0) {
                // The header stays unbound until setInfoData has supplied a summary. The no-data
                // label shows only while mDatas is null or empty, and the help click passes
                // position 0 to the listener.
                if (this.bean != null) {
                    holder.setText(2131232287, bean!!.bail_info.bail_payment)
                            .setText(R.id.tv_max, "保证金阈值：¥${bean!!.bail_info.bail_threshold}")
                            .setVisible(R.id.tv_no_data, if (mDatas == null || mDatas.size == 0) true else false)
                            .clickListener(R.id.iv_help, View.OnClickListener {
                                if (mListener != null) {
                                    mListener!!.onButtonClick(position)
                                }
                            })
                }
            } else {

                // Shifts by one for the header, so position 1 reads mDatas[0]. The amount gets a +
                // prefix when is_plus() returns 0 and a - prefix otherwise.
                val dataBean = mDatas[position - 1]

                holder.setText(R.id.tv_pay_name, dataBean.cash_title)
                        .setText(2131232287, if(dataBean.is_plus() == 0) "+${dataBean.cash_amount}" else "-${dataBean.cash_amount}")
                        .setText(R.id.tv_pay_time, TimeUtils.getStrTime5(dataBean.created_at))
            }
        }catch (e:Exception){
            e.printStackTrace()
            if (position == 0) {
                holder.setText(2131232287, "").setText(R.id.tv_max, "")
            } else {
                // Name and amount are set before the time is parsed, so only the time can be stale.
                holder.setText(R.id.tv_pay_time, "")
            }
        }
    }

    override fun getItemViewType(position: Int):Int{
        if(position == 0){
            return LAYOUT_TOP
        }else{
            return LAYOUT_ITEM
        }
    }

    override fun getItemCount(): Int {
        // Three records give 4 rows; with none there is still 1 row, so the header always shows.
        if(mDatas != null && !mDatas.isEmpty()){
            return mDatas.size + 1
        }else{
            return 1
        }
    }

    override fun getItemData(position: Int): BailListBean.DataBean? {

        // Returns null for the header and for any out-of-range position; with 2 records, position
        // 3 returns null.
        if(mDatas != null && position >= 1 && position < mDatas.size + 1){
            return mDatas[position-1]
        }

        return null
    }

    override fun createContentView(viewType: Int): Int {
        if(viewType == LAYOUT_ITEM){
            return R.layout.item_adapter_goods_payment
        }else{
            return R.layout.item_adapter_deposit_top
        }
    }

    private var mListener:OnButtonClickListener? = null

    interface OnButtonClickListener{
        fun onButtonClick(position: Int)
    }

    fun setOnButtonClickListener(listener:OnButtonClickListener){
        mListener = listener
    }

    fun setInfoData(bean:BailInfoBean){
        this.bean = bean
    }
}
