/*
 * Shows and edits a store's rebate setting through RebatePresenter. On create it loads the current
 * value for the key "rebate" and the stored store id into the edit field. A text watcher enables
 * the submit button only for a positive number, and submitting sends the field's text as an Int.
 */
package com.fenvitia.BeanLifeShop.view.tools.rebate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.widget.QMUILoadingView

class RebateActivity : BaseActivity(), RebateContract.View {

    private var mPresenter: RebateContract.Presenter? = null
    private var key = "rebate"
    private var canNext = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebate)

        // The presenter's constructor calls setPresenter on this activity, so mPresenter is
        // already set when initView dereferences it with !!.
        RebatePresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "返利设置"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        mPresenter!!.reqGetValue(key, DataHelpUtil.getInstance().getStoreId())

        findViewById<EditText>(R.id.et_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text, a value that is not a whole number, or one at or below zero disables
                // both canNext and the button: "0", "0.5" and "-" disable them, while "5" enables
                // them, since the value is sent as an integer. The loaded value passes
                // through here too, because setText fires this watcher.
                if (s.isEmpty() || (s.toString().toIntOrNull() ?: 0) <= 0) {
                    canNext = false
                    findViewById<MainButton>(R.id.tv_button).isEnabled = false
                } else {
                    canNext = true
                    findViewById<MainButton>(R.id.tv_button).isEnabled = true
                }
            }
        })

        findViewById<MainButton>(R.id.tv_button).clickListener {
            // canNext is checked here on top of the button's isEnabled state.
            if (canNext) onNext()
        }

        findViewById<TextView>(R.id.tv_text3).text = "1.订单交易成功后，将按照订单金额计算基础返利并计入消费者豆子账户。\n2.更改店铺折扣前，请务必先查看所有营销活动设置，以免影响正常活动进行。"
    }

    private fun onNext() {
        mPresenter!!.reqSetValue(key, DataHelpUtil.getInstance().getStoreId(), findViewById<EditText>(R.id.et_edit).text.toString().toInt())
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    override fun onGetValue(bean: DataBean) {
        // A null or empty value is shown as "0", which through the text watcher leaves the button
        // disabled.
        if (bean.value.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_edit).setText("0")
        } else {
            findViewById<EditText>(R.id.et_edit).setText(bean.value)
        }
    }

    override fun onSetValue() {
        // Only a toast confirms success, and the field keeps the submitted text.
        ToastUtils.showShort("设置成功")
    }

    override fun setPresenter(presenter: RebateContract.Presenter?) {
        mPresenter = presenter
    }
}
