/*
 * Lets the user enter one uniform stock amount and sends it to listeners as an InitStock event on
 * the default EventBus, then closes the screen. The money input filter is reused with zero decimal
 * places, so only whole numbers up to 999999 can be typed. The value travels only through the
 * event; no Intent result is set.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.text.InputFilter
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.InitStock
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import kotlinx.android.synthetic.main.activity_init_stock.*

import org.greenrobot.eventbus.EventBus

class InitStockActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init_stock)
        initView()
    }

    private fun initView() {
        tv_title.text = "设置库存"
        bt_right.text = "保存"
        bt_right.visibility = View.VISIBLE

        iv_back.clickListener {
            onBackPressed()
        }

        val moneyInputFilter = MoneyInputFilter().apply {
            // A decimal length of 0 allows whole numbers only.
            setDecimalLength(0)
            setMaxValue(999999)
        }
        val filters = arrayOf<InputFilter>(moneyInputFilter)
        et_stock.filters = filters

        bt_right.clickListener {
            val stockStr = et_stock.text.toString().trim()
            // Blank input is the only case this check turns away.
            if (stockStr.isBlank()) {
                ToastUtils.showShort("请输入统一库存")
                return@clickListener
            }

            // The trimmed text is posted as a string for subscribers to parse.
            EventBus.getDefault().post(InitStock(stockStr))

            onBackPressed()
        }


    }
}
