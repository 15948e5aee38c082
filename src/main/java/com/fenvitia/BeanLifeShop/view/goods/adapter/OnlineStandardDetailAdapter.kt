/*
 * Shows one row per SKU: its option names, the linked goods name, and price, stock and weight
 * fields. Each bind fills the fields from the SKU, sets up the select icon from state and
 * localEdit, and assigns input filters. It also adds TextWatchers that copy typed text back into
 * the SKU at the holder's current position, so the list data holds the edits. setState and
 * setIsEdit only store values and do not notify. They take effect on rows bound after the call, or
 * after the host refreshes the list.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsSku

class OnlineStandardDetailAdapter :
    BaseQuickAdapter<OnlineGoodsSku, BaseViewHolder>(R.layout.layout_item_online_standards_detail) {

    /**
     * When true, a blank stock is displayed as 0 instead of empty.
     */
    private var is_edit: Boolean = false

    /**
     * Only the value 1 shows the select icon; any other value hides it.
     */
    private var state: Int = 0

    fun setState(state: Int) {
        this.state = state
    }

    fun setIsEdit(is_edit: Boolean) {
        this.is_edit = is_edit
    }

    override fun convert(helper: BaseViewHolder, item: OnlineGoodsSku) {
        // Taps on the linked-goods area go to the host's item-child click listener.
        helper.addOnClickListener(R.id.ll_related_goods)
        val standards = item.standards

        var tags = StringBuilder()
        // 显示该条目该规格
        if (!standards.isNullOrEmpty()) {

            // Option names are joined with a full-width semicolon, with none after the last, e.g.
            // Red and L give "Red；L". Null or empty standards leave an empty label.
            standards.forEachIndexed { index, data ->
                if (index == standards.size - 1) {
                    tags.append(data.option_name)
                } else {
                    tags.append("${data.option_name}；")
                }
            }
        }
        helper.setText(R.id.tv_name_standard_attr, tags.toString())

        helper.setText(R.id.tv_related_goods, item.name)
        //如果关联商品为空，则不显示库存，价格等
        helper.setGone(R.id.ll_info,helper.getView<TextView>(R.id.tv_related_goods).text.isNullOrBlank().not())
        helper.setText(R.id.tv_price, if (item.price.isNullOrBlank()) "" else "${item.price}")
        helper.setText(R.id.tv_stock, if (item.stock.isNullOrBlank()) "" else "${item.stock}")
        // A weight of "-1" or "-1.00" is shown as empty, like a blank one. Any other text, e.g.
        // "-1.0", is shown as it is.
        helper.setText(
            R.id.tv_weight,
            if (item.weight.isNullOrBlank() || item.weight == "-1" || item.weight == "-1.00") "" else "${item.weight}"
        )

        helper.setGone(R.id.ic_select, state == 1)
        if (is_edit) {
            if (item.stock.isNullOrBlank()) {
                helper.setText(R.id.tv_stock, if (item.stock.isNullOrBlank()) "0" else "${item.stock}")
            }
        }

        // The icon image follows localEdit. Taps on it go to the item-child click listener, so the
        // host decides what a tap does.
        helper.setImageResource(
            R.id.ic_select,
            if (item.localEdit) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected
        )
        helper.addOnClickListener(R.id.ic_select)

        //设置为不可输入状态
        helper.getView<EditText>(R.id.tv_stock).isFocusable = false
        // Stock cannot take focus, so it cannot be typed into, yet it still gets a filter and a
        // watcher below.
        helper.getView<EditText>(R.id.tv_stock).isFocusableInTouchMode = false



        //设置售价最多输入位数和小数点后面位数
        val priceFilter = MoneyInputFilter()
        priceFilter.setDecimalLength(2)
        priceFilter.setMaxValue(999999.99)
        // Assigning filters replaces any filter set on a recycled view, so each bind leaves
        // exactly one filter on each field.
        helper.getView<EditText>(R.id.tv_price).filters =
            arrayOf<InputFilter>(priceFilter)

        //设置库存最多输入位数和小数点后面位数
        val priceFilter1 = MoneyInputFilter()
        priceFilter1.setDecimalLength(0)
        priceFilter1.setMaxValue(999999)
        helper.getView<EditText>(R.id.tv_stock).filters = arrayOf<InputFilter>(priceFilter1)

        //设置重量输入
        val priceFilter2 = MoneyInputFilter()
        priceFilter2.setDecimalLength(2)
        priceFilter2.setMaxValue(999999.99)
        helper.getView<EditText>(R.id.tv_weight).filters =
            arrayOf<InputFilter>(priceFilter2)

        //对输入框进行监听
        helper.getView<EditText>(R.id.tv_stock)
            .addTextChangedListener(object : TextWatcher {
                // Each watcher looks up the SKU by adapterPosition when the text changes, not when
                // the row is bound, so a recycled view writes into the row it now shows. getItem
                // gives null for a position outside the data, such as -1, and then nothing is
                // written.
                override fun afterTextChanged(s: Editable?) {
                    getItem(helper.adapterPosition)?.apply {
                        // This stores the raw text, so clearing the field leaves an empty string,
                        // not null, in stock.
                        stock = s.toString()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

            })

        //对输入框进行监听
        helper.getView<EditText>(R.id.tv_price)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    getItem(helper.adapterPosition)?.apply {
                        // Price is stored as the raw text, e.g. "12.5", with no parsing here.
                        price = s.toString()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

            })
        //对输入框进行监听
        helper.getView<EditText>(R.id.tv_weight)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    getItem(helper.adapterPosition)?.apply {
                        // Weight is stored as typed, so an empty field saves "" rather than the
                        // "-1" that the bind above displays as empty.
                        weight = s.toString()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

            })
    }
}
