/*
 * Bottom sheet that lists coupon types in a RecyclerView and reports the tapped type to an
 * OnConfirmListener. The adapter is created in onCreate, so showData fills the list only once the
 * popup has been created, and setListener returns the popup for chaining. Selection state lives on
 * each CouponTypeBean's localSelect flag, and the adapter is refreshed with the same list after
 * every tap.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.CouponTypeBean
import com.fenvitia.BeanLifeShop.view.tools.coupon.CouponTypeAdapter
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.coupon_type_bottom_popup.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CouponTypeBottomPopup(context: Context) : BottomPopupView(context) {

    internal var mConfirmListener: OnConfirmListener? = null

    fun setListener(confirmListener: OnConfirmListener): CouponTypeBottomPopup {
        mConfirmListener = confirmListener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.coupon_type_bottom_popup
    }

    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    /**
     * Max and actual height are both 65% of the window, so the sheet has a fixed height, e.g. 1300
     * px on a 2000 px window.
     */
    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        tv_cancel.clickListener {
            dismiss()
        }
        mCouponTypeAdapter = CouponTypeAdapter(null)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mCouponTypeAdapter
            //取消默认动画
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Rapid repeat taps are ignored. Otherwise every flag is cleared before the tapped one is
        // flipped, so at most one item stays selected.
        mCouponTypeAdapter?.setOnItemClickListener { adapter, _, position ->
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            val item = adapter.getItem(position) as CouponTypeBean
            val data = adapter.data as ArrayList<CouponTypeBean>
            data.forEach { it.localSelect = false }
            item.localSelect = !item.localSelect
            if (item.localSelect) {
                // The listener runs after a 100 ms delay from a GlobalScope coroutine, whose
                // default dispatcher is a background thread, so UI work inside onConfirm has to
                // switch threads.
                GlobalScope.launch {
                    delay(100)
                    mConfirmListener?.onConfirm(item)
                }
            }
            mCouponTypeAdapter?.setNewData(data)
        }
    }

    private var mCouponTypeAdapter: CouponTypeAdapter? = null

    interface OnConfirmListener {
        fun onConfirm(item: CouponTypeBean)
    }

    fun showData(list: ArrayList<CouponTypeBean>?) {
        mCouponTypeAdapter?.setNewData(list)
    }


}
