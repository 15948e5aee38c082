/*
 * Shows the tools tab, where tapping an item opens the coupon, QR code or distribution market
 * screens. On view creation it builds a ToolsPresenter, which hands itself back through
 * setPresenter, and results return through onMyData and onIsAllowExchangeCoupon on the main
 * thread. When init is true, onMyData only caches the store data. Otherwise it stops at a dialog
 * when verify_status is 0 or 1, and if not, uses type to choose between opening the merchant
 * alliance screen and asking the presenter whether coupon exchange is allowed.
 */
package com.fenvitia.BeanLifeShop.view.tools

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.distribution.activity.DistributeMarketActivity
import com.fenvitia.BeanLifeShop.view.my.applyVerify.verify.ApplyVerifyActivity1
import com.fenvitia.BeanLifeShop.view.tools.alliance.MerchantAllianceActivity
import com.fenvitia.BeanLifeShop.view.tools.coupon.CouponActivity
import com.fenvitia.BeanLifeShop.view.tools.exchange.ExchangeCouponsActivity
import com.fenvitia.BeanLifeShop.view.tools.exchange.allow.AllowExchangeActivity
import com.fenvitia.BeanLifeShop.view.tools.qrcode.QRCodeActivity
import com.qmuiteam.qmui.widget.QMUILoadingView

class ToolsFragment: BaseFragment(), ToolsContract.View {
    private var isRequesting: Boolean = false
    /**
     * Set only when onMyData arrives with init true; the non-init path acts on its argument
     * directly instead of storing it.
     */
    private var myBean: MyDataBean? = null
    /**
     * Picks what onMyData does for a store past the verification checks: 1 opens the merchant
     * alliance screen and 2 requests the exchange check. Any other value, including the initial 0,
     * does nothing.
     */
    private var type = 0
    private var mPresenter: ToolsContract.Presenter? = null

    override fun refreshData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tools_new,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter's constructor calls setPresenter, so mPresenter is already set when this
        // returns, and the created object does not need to be kept here.
        ToolsPresenter(DataSourceImp.getInstance(),this)
        initTopbar()
        initView()
    }

    private fun initTopbar(){
        view!!.findViewById<TextView>(R.id.tv_title).text = "工具"
        view!!.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
    }

    private fun initView(){
        val cl_item3: ConstraintLayout = view!!.findViewById(R.id.cl_item3)
        cl_item3.setOnClickListener(cl_item3.clickListener {
            startActivity(CouponActivity::class.java)
        })

        val cl_item5: ConstraintLayout = view!!.findViewById(R.id.cl_item5)
        cl_item5.setOnClickListener(cl_item5.clickListener {
            startActivity(QRCodeActivity::class.java)
        })

        val cl_item7: ConstraintLayout = view!!.findViewById(R.id.cl_item7)
        cl_item7.setOnClickListener(cl_item7.clickListener {
            startActivity(DistributeMarketActivity::class.java)
        })

    }

    override fun onIsAllowExchangeCoupon(it: Int) {
        isRequesting = false
        // Maps the server answer to a screen: 0 opens the allow-exchange screen and 1 the exchange
        // coupons screen. Any other value ends the flow with no navigation.
        when(it){
            0 -> AllowExchangeActivity.startAllowExchangeActivity(activity!!)
            1 -> ExchangeCouponsActivity.startExchangeCouponsActivity(activity!!)
        }
    }

    override fun showError() {
        isRequesting = false
    }

    override fun showLoading(isShow: Boolean) {
        // The loading view is looked up on every call, so this must run only while the fragment
        // has a view; otherwise view!! throws.
        isShowLoading(this,view!!.findViewById<QMUILoadingView>(R.id.view_loading),isShow)
    }

    override fun showEmpty() {

    }

    override fun onMyData(bean: MyDataBean, init: Boolean) {
        if(init){
            myBean = bean
        }else{
            // A null store_info makes verify_status null, which matches neither 0 nor 1. Such data
            // therefore falls through to the type branch, the same as a verified store.
            if(bean.store_info?.verify_status == 0) {
                isRequesting = false
                showUnVerifyTips()
            }else if (bean.store_info?.verify_status == 1){
                isRequesting = false
                showVerifyingTips()
            }else{
                when(type){
                    1 -> {
                        isRequesting = false
                        startActivity(MerchantAllianceActivity::class.java)
                    }
                    2 -> {
                        isRequesting = false
                        mPresenter?.reqIsAllowExchangeCoupon(DataHelpUtil.getInstance().getStoreId())
                    }
                }
            }
        }
    }
    private fun showVerifyingTips(){
        // TipsDialogUtil returns a shared instance, so the listener is set right after the dialog
        // is created. Here confirm only dismisses and cancel does nothing.
        TipsDialogUtil.getInstance()!!.onCreateDialog(activity!!, "", "您的店铺正在认证审核中",1,"确定","")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object:
            TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onCancel() {

            }
        })
    }

    private fun showUnVerifyTips(){
        // Confirm opens the verification application before dismissing the dialog; cancel only
        // dismisses it.
        TipsDialogUtil.getInstance()!!.onCreateDialog(activity!!, "", "您的店铺还没有认证","立即认证","取 消")
        TipsDialogUtil.getInstance()!!.setMTipsListener(object :
            TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                startActivity(ApplyVerifyActivity1::class.java)
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    override fun setPresenter(presenter: ToolsContract.Presenter?) {
        this.mPresenter = presenter
    }

}
