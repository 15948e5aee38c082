/*
 * Lets the user enter a uniform freight price and sends it to listeners as a UniformFreightPrice
 * event on the default EventBus, then closes the screen. Typing is limited to two decimal places
 * and a largest value of 999999.99. The value reaches other screens only through the posted event.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.text.InputFilter
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.UniformFreightPrice
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import kotlinx.android.synthetic.main.activity_init_uniform_freight.*

import org.greenrobot.eventbus.EventBus

class InitUniformFreightActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init_uniform_freight)
        initView()
    }

    private fun initView() {
        tv_title.text = "设置运费价格"
        bt_right.text = "保存"
        bt_right.visibility = View.VISIBLE

        iv_back.clickListener {
            onBackPressed()
        }

        val moneyInputFilter = MoneyInputFilter().apply {
            setDecimalLength(2)
            setMaxValue(999999.99)
        }
        val filters = arrayOf<InputFilter>(moneyInputFilter)
        et_freight.filters = filters

        bt_right.clickListener {
            val freightStr = et_freight.text.toString().trim()
            // Blank input shows a toast and keeps the screen open.
            if (freightStr.isBlank()) {
                ToastUtils.showShort("请输入国内统一运费价格")
                return@clickListener
            }

            // The trimmed text is posted unparsed, so subscribers must convert it themselves.
            EventBus.getDefault().post(UniformFreightPrice(freightStr))

            onBackPressed()
        }

    }
}
