/*
 * Collects an Alipay account and account-holder name for a balance withdrawal, then passes them to
 * the presenter. The amount and payment password come from the launching intent's extras. onCreate
 * builds the presenter, which registers itself through setPresenter, so mPresenter is set before
 * initView and onResume use it. Every resume re-requests the notice texts, which fill up to four
 * tip views. A successful withdrawal opens the detail screen with the returned order number and
 * closes this one.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali.detail.AliPayWithdrawDetailActivity

import kotlinx.android.synthetic.main.activity_alipay_withdraw.*

import java.util.ArrayList

class AliPayWithdrawActivity : BaseActivity(), AliPayWithdrawContract.View {

    /**
     * Stays null until the presenter's init block calls setPresenter; calls made through ?. do
     * nothing while it is unset.
     */
    private var mPresenter: AliPayWithdrawContract.Presenter? = null

    private var money = ""
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alipay_withdraw)

        // The instance is not kept here; its init block hands itself back through setPresenter,
        // which stores it in mPresenter.
        AliPayWithdrawPresenter(DataSourceImp.getInstance(),this)

        initTopBar()
        initView()

    }

    override fun onResume() {
        super.onResume()


        // Runs on every resume, including returning from another screen, so the tips are refreshed
        // each time with loading shown around the request.
        mPresenter?.reqGetWithDrawNotice("2")
    }


    private fun initTopBar() {

        with(tv_title) {
            text = "输入提现账号"
        }

        with(iv_back) {
            setOnClickListener(clickListener(iv_back, {

                onBackPressed()

            }))
        }

    }

    private fun initView(){

        val bundle = intent.extras
        bundle?.let {
            // Missing keys fall back to empty strings, and an intent with no extras leaves both
            // fields empty; the amount is forwarded as given, without validation here.
            money = it.getString("money", "")
            password = it.getString("password", "")
        }

        with(tv_price){
            text = "$money"+"元"
        }

        with(tv_submit){
            setOnClickListener(clickListener(tv_submit,{

                onNext()

            }))
        }

    }

    private fun onNext(){

        // Only the first failing check shows a toast and the request is skipped; whitespace-only
        // input counts as non-empty and passes.
        if (et_account.text.isNullOrEmpty()){
            ToastUtils.showShort("请输入支付宝账号")
            return
        }

        if (et_name.text.isNullOrEmpty()){
            ToastUtils.showShort("请输入支付宝实名")
            return
        }

        // The store id comes from the DataHelpUtil singleton; the arguments follow the contract's
        // parameter order.
        mPresenter?.reqBalanceWithdraw(DataHelpUtil.getInstance().storeId,money, password, et_account.text.toString(),et_name.text.toString())

    }


    /**
     * Network error
     */
    override fun showError() {

        ToastUtils.showShort("网络故障，请检查网络")

    }


    /**
     * showLoading
     */
    override fun showLoading(isShow: Boolean) {

        isShowLoading(this, view_loading, isShow)

    }


    /**
     * 提现申请
     */
    override fun onBalanceWithdraw(bean: DataBean) {

        val bundle = Bundle()
        bundle.putString("order_sn", bean.order_sn)
        startActivity(AliPayWithdrawDetailActivity::class.java, bundle)


        // Finishing after starting the detail screen means pressing back there does not return to
        // this form.
        finish()

    }


    /**
     * 获取提现提示
     */
    override fun onGetWithDrawNotice(list: ArrayList<String>) {

        // An empty list leaves all four tips unchanged; with two entries, tips1 and tips2 are
        // filled and tips3 and tips4 are cleared; entries beyond the fourth are ignored.
        if (list.isNotEmpty()){

            with(tv_tips1){
                text = list[0]
            }

            if (list.size>1){

                with(tv_tips2){
                    text = list[1]
                }

            }else{
                with(tv_tips2){
                    text = ""
                }
            }

            if (list.size>2){

                with(tv_tips3){
                    text = list[2]
                }

            }else{
                with(tv_tips3){
                    text = ""

                }
            }

            if (list.size> 3){

                with(tv_tips4){
                    text = list[3]
                }

            }else{
                with(tv_tips4){
                    text = ""
                }
            }

        }

    }



    override fun setPresenter(presenter: AliPayWithdrawContract.Presenter?) {

        mPresenter = presenter

    }

}
