/*
 * Collects one flat shipping fee from the user and hands it to other screens through the default
 * EventBus. initView sets up the title bar, limits what the fee field accepts, and makes the save
 * button post the entered text and then close the page. Nothing is saved here; only EventBus
 * subscribers get the value.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.ExpressFee
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import org.greenrobot.eventbus.EventBus

class SetExpressFeeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_express_fee)

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "设置运费价格"
        findViewById<TextView>(R.id.bt_right).text = "保存"
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }

        // The field accepts at most two decimal places and values up to 999999.99; assigning a new
        // array replaces any filters the layout set on this field.
        val inputFilter = MoneyInputFilter()
        inputFilter.setDecimalLength(2)
        inputFilter.setMaxValue(999999.99)
        val inputFilters = arrayOf<InputFilter>(inputFilter)
        findViewById<EditText>(R.id.et_express_fee).filters = inputFilters

        findViewById<TextView>(R.id.bt_right).clickListener {
            val value = findViewById<EditText>(R.id.et_express_fee).text.toString().trim()
            // Whitespace-only input counts as empty, so it shows the prompt and keeps the page
            // open. Any other text is posted as the trimmed string, not as a number, so receivers
            // have to parse it themselves.
            if (value.isBlank()) {
                ToastUtils.showShort("请输入统一运费")
                return@clickListener
            }
            // The fee is posted before the page closes, so the save button always posts first and
            // then goes back.
            EventBus.getDefault().post(ExpressFee(value))
            onBackPressed()
        }
    }
}
