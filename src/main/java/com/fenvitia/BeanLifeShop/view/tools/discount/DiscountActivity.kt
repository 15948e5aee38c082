/*
 * Edits the store's setting stored under the "discount" key. onCreate builds the presenter, which
 * hands itself back through setPresenter, so that must run before initView calls mPresenter. The
 * screen loads the stored integer and shows it divided by ten. A text watcher keeps the entry to a
 * positive number with at most one decimal place and sets canNext and the button state. onNext
 * sends the entry times ten back through the presenter, whose callbacks fill the field, toggle the
 * loading view or show toasts.
 */
package com.fenvitia.BeanLifeShop.view.tools.discount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_discount.*

import java.math.BigDecimal

class DiscountActivity : BaseActivity(), DiscountContract.View {
    private var mPresenter: DiscountContract.Presenter? = null
    /**
     * True only while the entry parses to a number above zero; the button click checks it before
     * sending anything.
     */
    private var canNext = false
    /**
     * Settings key passed to both the read and the write request.
     */
    private var key = "discount"
    override fun setPresenter(presenter: DiscountContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount)
        // The presenter's constructor calls setPresenter on this view, which is what fills
        // mPresenter.
        DiscountPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    private fun initTopBar() {
        tv_title.text = "折扣设置"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // Loads the current value first; the reply arrives in onGetValue.
        mPresenter!!.reqGetValue(key, DataHelpUtil.getInstance().storeId)
        et_edit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Allow at most one digit after the decimal point
                if (s.toString().contains(".")) {
                    // Counts the characters after the point. With "8.56" that is 2, so the text is
                    // cut to "8.5". Each setText fires this watcher again, so the method returns
                    // and lets the new pass finish the checks.
                    if (s.length - 1 - s.toString().indexOf(".") > 1) {
                        val s = s.toString().subSequence(0, s.toString().indexOf(".") + 2)
                        et_edit.setText(s)
                        et_edit.setSelection(s.length)
                        return
                    }
                }
                // A lone "." becomes "0." with the cursor placed after it.
                if (s.trim().substring(0) == ".") {
                    val s = "0$s"
                    et_edit.setText(s)
                    et_edit.setSelection(2)
                    return
                }
                // Disallow leading zeros unless followed by a decimal point
                if (s.startsWith("0") && s.trim().length > 1) {
                    if (s.substring(1, 2) != ".") {
                        et_edit.setText(s.subSequence(0, 1))
                        et_edit.setSelection(1)
                        return
                    }
                }
                // Empty, zero or non-numeric entries such as "0", "0.0" or "-" disable the button.
                if (s.isEmpty() || (s.toString().toDoubleOrNull() ?: 0.0) <= 0) {
                    canNext = false
                    tv_button.isEnabled = false
                } else {
                    canNext = true
                    tv_button.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        tv_button.clickListener {
            if (canNext) {
                onNext()
            }
        }
        tv_text3.text = "1.结算时将按照基础折扣计算订单金额\n2.更改店铺折扣前，请务必先查看所有营销活动设置，以免影响正常活动进行。"
    }

    private fun onNext() {
        // Scales the entry to tenths as an integer, so 8.5 becomes 85. BigDecimal keeps the
        // multiply free of binary rounding error.
        val toDouble = et_edit.text.toString().toDouble()
        val times = BigDecimal.valueOf(toDouble).multiply(BigDecimal(10)).toInt()
        mPresenter!!.reqSetValue(key, DataHelpUtil.getInstance().storeId, times)
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        this.isShowLoading(view_loading, isShow)
    }

    override fun onGetValue(bean: DataBean) {
        if (bean.value.isNullOrEmpty()) {
            et_edit.setText("0")
        } else {
            // Reverses the scaling, so a stored "85" is shown as 8.5; an empty or null value shows
            // "0".
            val divide = BigDecimal(bean.value).divide(BigDecimal(10))
            et_edit.setText(divide.toString())
        }
    }

    override fun onSetValue() {
        ToastUtils.showShort("设置成功")
    }
}
