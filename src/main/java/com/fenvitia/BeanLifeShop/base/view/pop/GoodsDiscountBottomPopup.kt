/*
 * Bottom sheet that lets the user pick one discount from a four-column grid and returns it to the
 * hosting GoodsSettlementActivity. initView runs from onCreate. It binds the list to the adapter,
 * preselects the entry that matches the activity's mDiscount, and wires up the buttons. setData
 * later swaps in a new list and preselects it the same way. The choice lives in each bean's
 * isSelected flag, which the click handler sets and the submit handler reads back.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.SelectDiscountListBean
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class GoodsDiscountBottomPopup(//上下文
        private var mContext: Context, private var mSelectDiscountListBeanList: ArrayList<SelectDiscountListBean>) : BottomPopupView(mContext) {
    private lateinit var goodsSettlementActivity: GoodsSettlementActivity
    var mDiscountCenterpop: GoodsDiscountCenterPopup? = null
    var num: String = ""
    var store_name: String = ""
    var pos: Int = -1
    private lateinit var mAdapter: GoodsDiscountAdapter
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // The popup only works when its context is a GoodsSettlementActivity; any other context
        // makes this cast throw. The preselection and submit code read this field again later.
        goodsSettlementActivity = mContext as GoodsSettlementActivity
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_add).clickListener{
            // A new center popup is built on each tap and stored in the field, so the latest
            // instance stays reachable after the click returns.
            mDiscountCenterpop = GoodsDiscountCenterPopup(mContext)

            XPopup.Builder(mContext)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(object : SimpleCallback() {
                        override fun onDismiss() {
                            super.onDismiss()

                        }
                    })
                    .asCustom(mDiscountCenterpop)
                    .show()
        }

        mAdapter = GoodsDiscountAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.run {
            layoutManager = GridLayoutManager(context, 4)
            adapter = mAdapter
        }
        mAdapter.run {
            // The comparison is on text, so mDiscount must equal the string form of discount
            // exactly for an item to start out selected.
            mSelectDiscountListBeanList.forEach {
                if (goodsSettlementActivity.mDiscount == it.discount.toString()) {
                    it.isSelected = true
                }
            }
            setNewData(mSelectDiscountListBeanList)
            // Single choice: every flag is cleared before the tapped bean is marked, then the
            // whole grid is redrawn so the old highlight disappears.
            setOnItemClickListener { adapter, view, i ->
                var bean = adapter.getItem(i) as SelectDiscountListBean
                mSelectDiscountListBeanList.forEach {
                    it.isSelected = false
                }
                bean.isSelected = true
                mAdapter.notifyDataSetChanged()
            }
        }
        // Submit reads the chosen value back from the flags. With none set it shows a toast and
        // keeps the sheet open; otherwise it reports the value to the activity and closes.
        findViewById<TextView>(R.id.tv_submit).clickListener{
            var discount = ""
            mSelectDiscountListBeanList.forEach {
                if (it.isSelected) {
                    discount = it.discount.toString()
                }
            }
            if (discount.isEmpty()) {
                ToastUtils.showShort("请选择折扣")
                return@clickListener
            }
            goodsSettlementActivity.onSelectDiscountEvent(discount)
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.goods_discount_bottom_popup
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Replaces the list that the click and submit handlers scan, and preselects matches as
     * initView does. It reads goodsSettlementActivity and mAdapter, so onCreate must have run
     * first. Flags already set on the new beans are kept.
     */
    fun setData(it: ArrayList<SelectDiscountListBean>) {
        mSelectDiscountListBeanList = it
        it.forEach {
            if (goodsSettlementActivity.mDiscount == it.discount.toString()) {
                it.isSelected = true
            }
        }
        mAdapter.setNewData(it)
    }
}
