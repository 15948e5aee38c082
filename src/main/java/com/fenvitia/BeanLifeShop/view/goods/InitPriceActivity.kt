/*
 * Lets the user enter one uniform price and sends it to listeners as a SalePrice event on the
 * default EventBus, then closes the screen. Only EventBus subscribers receive the value; no Intent
 * result is set. An input filter limits what can be typed, and the save button checks the text
 * before posting.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.text.InputFilter
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.SalePrice
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import kotlinx.android.synthetic.main.activity_init_price.*

import org.greenrobot.eventbus.EventBus

class InitPriceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init_price)
        initView()
    }

    private fun initView() {
        tv_title.text = "设置价格"
        bt_right.text = "保存"
        bt_right.visibility = View.VISIBLE

        iv_back.clickListener {
            onBackPressed()
        }

        // Limits typing to two decimal places and a largest value of 999999.99.
        val moneyInputFilter = MoneyInputFilter().apply {
            setDecimalLength(2)
            setMaxValue(999999.99)
        }
        val filters = arrayOf<InputFilter>(moneyInputFilter)
        et_price.filters = filters

        bt_right.clickListener {
            val priceStr = et_price.text.toString().trim()
            // Blank input shows a toast and keeps the screen open.
            if (priceStr.isBlank()) {
                ToastUtils.showShort("请输入统一的价格")
                return@clickListener
            }
            if (priceStr < "0.01") {
                ToastUtils.showShort("价格不能小于0.01")
                return@clickListener
            }

            // The trimmed text is posted as a string, not as a parsed number.
            EventBus.getDefault().post(SalePrice(priceStr))

            onBackPressed()
        }

    }
}
