/*
 * Bottom sheet for choosing a wipe-zero option during goods settlement. It works only when its
 * context is a GoodsSettlementActivity, whose wipeInfoList it shows and whose select flags it
 * edits. On creation it can pre-mark options that match the activity's current wipe value. Tapping
 * an option, or the no-use row, clears the flags and marks the choice. It then hands the choice to
 * the activity's onSelectWipeZeroEvent as an EventMessage with code 1013 and closes.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeZeroSettingBean
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.storeSetting.wipeZero.WipeZeroSettingAdapter
import com.lxj.xpopup.core.BottomPopupView

class WipeZeroBottomPopup(private val mContext: Context) : BottomPopupView(mContext) {
    private var mAdapter: WipeZeroSettingAdapter? = null
    private var mWipeZeroList: ArrayList<WipeZeroSettingBean> = arrayListOf()
    /**
     * Assigned in initView by casting mContext, so any other context type throws
     * ClassCastException there.
     */
    private lateinit var goodsSettlementActivity: GoodsSettlementActivity

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.iv_exit).setOnClickListener{
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = WipeZeroSettingAdapter(R.layout.layout_item_wipe_zero_list)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter!!.bindToRecyclerView(findViewById(R.id.recyclerView))
        // The listener reads goodsSettlementActivity only when clicked, which is after initView
        // has assigned it below.
        mAdapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as WipeZeroSettingBean
                // Clears the flag on every option in the activity's list before marking the tapped
                // one.
                goodsSettlementActivity.wipeInfoList.forEachIndexed { index, wipeZeroSettingBean ->
                    wipeZeroSettingBean.select = false
                }
                item.select = true
                mAdapter!!.notifyDataSetChanged()
                goodsSettlementActivity.onSelectWipeZeroEvent(EventMessage(1013, item))
                dismiss()
            }

        goodsSettlementActivity = mContext as GoodsSettlementActivity

        // Preselection runs only when wipeConfig_type is non-empty, and it marks each option whose
        // type equals the current request's wipe value.
        if (goodsSettlementActivity.wipeConfig_type.isNotEmpty()) {
            goodsSettlementActivity.wipeInfoList.forEach {
                if (goodsSettlementActivity.reqGoodsPayBean?.wipe == it.type) {
                    it.select = true
                }
            }
        }

        mAdapter!!.setNewData(goodsSettlementActivity.wipeInfoList)

        //不使用抹零
        findViewById<TextView>(R.id.tv_no_use_wipe_zero).clickListener {
            goodsSettlementActivity.wipeInfoList.forEach {
                it.select = false
            }
            mAdapter!!.notifyDataSetChanged()
            // Reports that no option is used by sending a new bean built from empty strings, "0"
            // and false through the same 1013 event path as a real choice.
            goodsSettlementActivity.onSelectWipeZeroEvent(
                EventMessage(
                    1013,
                    WipeZeroSettingBean("", "", "0", false)
                )
            )
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }


    override fun onDismiss() {
        super.onDismiss()
    }


    /**
     * Caps the sheet at 73% of screen height; for example, a 2000 px screen gives 1460.
     */
    override fun getMaxHeight() = (ScreenUtils.getScreenHeight() * 0.73).toInt()

    override fun getImplLayoutId(): Int {
        return R.layout.wipe_zero_bottom_popup
    }
}
