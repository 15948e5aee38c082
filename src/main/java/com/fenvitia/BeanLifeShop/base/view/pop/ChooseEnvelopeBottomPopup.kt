/*
 * Bottom sheet for choosing a coupon or red envelope during settlement. On creation it adds a
 * CommonFragment to the sheet's fragment container, passing mType as FromType and the selected id,
 * and wires a "don't use" button and an exchange button. The host context must be a
 * GoodsSettlementActivity, and setSelectedId must be called before the popup is created.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.Coupon
import com.fenvitia.BeanLifeShop.view.checkout.settle.CommonFragment
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.lxj.xpopup.core.BottomPopupView

class ChooseEnvelopeBottomPopup(mContext: Context, private var mType: Int = 0): BottomPopupView(mContext) {
    private var mContext:Context? = mContext
    private lateinit var selectedId:String

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView(){
        val fragment = CommonFragment()
        val bundle = Bundle()
        bundle.putInt("FromType",mType)
        // selectedId is lateinit, so reading it here throws if setSelectedId has not run yet.
        bundle.putString("SelectedId",selectedId)
        fragment.arguments = bundle
        (mContext as GoodsSettlementActivity).supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .commit()
        findViewById<TextView>(R.id.tv_no_use_coupon).text = when(mType){
            0->"不使用优惠券"
            1->"不使用红包"
            else->"不使用优惠券"
        }
        // Clearing the choice reports an empty Coupon straight to the activity and then closes the
        // sheet; mType 0 sends code 1009, and any other value sends 1008.
        findViewById<TextView>(R.id.tv_no_use_coupon).clickListener {
            (mContext as GoodsSettlementActivity)
                .onSelectRedEnvelopeEvent(
                    EventMessage(
                        if (mType==0) 1009 else 1008,
                        Coupon(null,0)))
            dismiss()
        }
        findViewById<TextView>(R.id.tv_exchange_coupon).clickListener {
            ToastUtils.showShort("请输入正确的优惠码")
        }
    }




    override fun getImplLayoutId(): Int {
        return R.layout.choose_envelope_bottom_popup
    }
    override fun onShow() {
        super.onShow()
    }
    override fun onDismiss() {
        super.onDismiss()
    }
    /**
     * Caps the sheet at 73% of screen height, so a 2000 px screen gives 1460.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight() * .73).toInt()
    }

    fun setSelectedId(id:String) {
        this.selectedId = id
    }


}
