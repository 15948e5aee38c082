/*
 * Shows a bottom sheet that lists equity card types and lets the user pick one. Tapping an enabled
 * row clears every other row's selection, marks the tapped row, redraws the list and, 100 ms
 * later, passes that item and its position to the confirm listener. Rows with status 0 cannot be
 * picked and only show their reason in a toast. The adapter exists only after onCreate, so
 * showData called before then does nothing.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.EqCardTypeBean
import com.fenvitia.BeanLifeShop.view.customer.equitycard.list.EqCardTypeAdapter
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.equity_type_bottom_popup.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class EquityTypeBottomPopup(context: Context) : BottomPopupView(context) {
    /**
     * Created in onCreate; it stays null until then, so every use goes through safe calls.
     */
    private var mEqCardTypeAdapter: EqCardTypeAdapter? = null

    /**
     * Set through setListener, which returns this so the call can be chained onto construction.
     */
    internal var mConfirmListener: OnConfirmListener? = null

    fun setListener(confirmListener: OnConfirmListener): EquityTypeBottomPopup {
        mConfirmListener = confirmListener
        return this
    }

    /**
     * The sheet is sized to 65% of the window height, so a 2000 px window gives 1300 px;
     * getPopupHeight returns the same value.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.equity_type_bottom_popup
    }

    override fun onCreate() {
        super.onCreate()

        tv_cancel.clickListener { dismiss() }

        mEqCardTypeAdapter = EqCardTypeAdapter(null)

        // Change animations are turned off below so that setNewData redraws the selection flags in
        // place without a crossfade.
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mEqCardTypeAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        mEqCardTypeAdapter?.run {
            // Taps that come too soon after the previous one are dropped by the fast-click guard.
            setOnItemClickListener { adapter, view, position ->
                if (DoubleUtils.isFastDoubleClick()) {
                    return@setOnItemClickListener
                }
                val item = adapter.getItem(position) as EqCardTypeBean
                val list = adapter.data as ArrayList<EqCardTypeBean>
                // Status 0 marks a type that cannot be chosen; the toast shows its reason and the
                // current selection is left unchanged.
                if (item.status == 0) {
                    ToastUtils.showShort(item.reason)
                    return@setOnItemClickListener
                }
                // Every row is cleared first so that at most one row is selected; the tapped row
                // is then toggled.
                list?.forEach {
                    it.localSelect = false
                }
                item.localSelect = !item.localSelect
                if (item.localSelect) {
                    // short delay so the selection refresh is visible before confirming
                    GlobalScope.launch {
                        delay(100)
                        // The listener gets the item and position after the delay; the popup does
                        // not dismiss itself here.
                        mConfirmListener?.onConfirm(item, position)
                    }
                }
                // The same list is passed back in so the adapter rebinds rows with the updated
                // localSelect flags.
                setNewData(list)
            }
        }
    }

    fun showData(list: ArrayList<EqCardTypeBean>?) {
        mEqCardTypeAdapter?.setNewData(list)
    }


    interface OnConfirmListener {
        fun onConfirm(item: EqCardTypeBean, position: Int)
    }

}
