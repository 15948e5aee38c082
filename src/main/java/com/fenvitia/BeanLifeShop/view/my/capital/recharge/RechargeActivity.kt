/*
 * Lets the user enter an amount to recharge the store's deposit, keeps the entry in a plain money
 * format, and sends it through the presenter. Creating RechargePresenter in onCreate hands this
 * activity its presenter through setPresenter, so that must happen before any click reaches
 * onNext. The amount is kept in price when submitted. When the order comes back, that amount and
 * the order number open PayCenterActivity, and this screen closes.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.recharge

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.BailInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.pay.PayCenterActivity
import kotlinx.android.synthetic.main.activity_recharge.*

class RechargeActivity : BaseActivity(), RechargeContract.View {
    private var mPresenter : RechargeContract.Presenter?=null
    // Mirrors the enabled state of tv_recharge and is true only while the input parses to a number
    // above zero.
    private var canNext=false
    private var price=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        RechargePresenter(DataSourceImp.getInstance(),this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text="充值到店铺保证金"
        iv_back.clickListener { onBackPressed() }
    }

    private fun initView() {
        //设置输入框
        et_money.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each rewrite calls setText, which fires this listener again, so every corrective
            // branch returns and lets the next call check the new text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")&& s.length - 1 - s.toString().indexOf(".") > 2){
                    val text= s.toString().subSequence(0, s.toString().indexOf(".") + 3)
                    et_money.setText(text)
                    et_money.setSelection(text.length)
                    return
                }

                //判断输入是否只有一个点（忽略首尾空白）
                if (s.toString().trim().substring(0)=="."){
                    // A lone "." becomes "0." with the cursor after the dot at position 2.
                    val text="0$s"
                    et_money.setText(text)
                    et_money.setSelection(2)
                    return
                }

                //判断是否以0开头
                if (s.toString().startsWith("0")&&s.toString().trim().length>1){
                    // A leading zero may only be followed by a dot, so "05" is cut back to "0".
                    if (s.toString().substring(1,2)!="."){
                        et_money.setText(s.subSequence(0,1))
                        et_money.setSelection(1)
                        return
                    }
                }

                // An empty field, "0" or "0.00" disables the button.
                if (s.isNotEmpty()&&s.toString().toDouble()>0){
                    tv_recharge.isEnabled=true
                    canNext=true
                }else{
                    tv_recharge.isEnabled=false
                    canNext=false
                }
            }
        })

        // The button ignores clicks unless the amount is valid.
        tv_recharge.clickListener { if(canNext)onNext() }
    }

    private fun onNext() {
        // The price is saved here because onBailRecharge needs it for the payment screen.
        price=et_money.text.toString()
        mPresenter!!.reqApplyBailRecharge(DataHelpUtil.getInstance().getStoreId(),price)
    }

    override fun showLoading(isShow: Boolean) {

    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onBailRecharge(bean: BailInfoBean) {
        val bundle=Bundle()
        bundle.putString("type","2")
        bundle.putString("order_sn",bean.bail_info.order_sn)
        bundle.putString("price",price)
        startActivity(PayCenterActivity::class.java,bundle)
        finish()
    }

    override fun setPresenter(presenter: RechargeContract.Presenter?) {
        this.mPresenter=presenter
    }
}
