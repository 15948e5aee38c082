/*
 * Binds each Sku to an editable spec row and writes edits straight back into that Sku. convert
 * joins the option names into one label and fills the sku code, price and stock fields. It then
 * sets which fields take focus from goodsType and isEdit, fits input filters, and adds text
 * watchers that copy each change into the Sku at the row's current position. setState, goodType
 * and setIsEdit only store flags that convert reads, so a change reaches just the rows bound after
 * it.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.data.bean.goods.Sku

class StandardDetailAdapter :
    BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.layout_item_standards_detail) {


    /**
     * Only the value 1 matters in convert, where setGone for ic_select receives state == 1.
     */
    private var state = 0//0.默认 1.编辑
    /**
     * convert acts only on 1 and 2; with any other value it sets no focusability, so a recycled
     * row keeps what its last bind set.
     */
    private var goodsType = 1//商品类型
    /**
     * When true, a blank stock shows as 0 and, for goodsType 1, the stock field is locked.
     */
    private var isEdit = false

    fun setState(state: Int) {
        this.state = state
    }

    var goodType: Int // EditStandardDetailActivity sets goodType; setGoodType(Int) for Java
        get() = goodsType
        set(value) {
            goodsType = value
        }

    fun setIsEdit(is_edit: Boolean) {
        isEdit = is_edit
    }

    override fun convert(helper: BaseViewHolder, item: Sku) {
        val it = item
        val builder = StringBuilder()
        it.standards?.let { standards ->
            if (standards.isNotEmpty()) {
                // Options join with a full-width semicolon after all but the last, so names Red
                // and L give Red；L. A null bean or name adds the text null, and a null or empty
                // list leaves the label empty.
                standards.forEachIndexed { index, skuStandardBean ->
                    if (index == standards.size - 1) {
                        builder.append((skuStandardBean?.option_name))
                    } else {
                        builder.append((skuStandardBean?.option_name) + "；")
                    }
                }
            }
        }

        helper.setText(R.id.tv_name_standard_attr, builder.toString())

        helper.setText(R.id.tv_shop_sku, it.shop_sku)

        // A null or blank price or stock shows as an empty field.
        helper.setText(R.id.et_input_price, if (it.price.isNullOrBlank()) "" else it.price)
        helper.setText(R.id.et_input_num, if (it.stock.isNullOrBlank()) "" else it.stock)
        helper.setGone(R.id.ic_select, state == 1)
        // Only the shown stock becomes 0 here; nothing in this step writes it into the Sku.
        if (isEdit) {
            if (it.stock.isNullOrBlank()) {
                helper.setText(R.id.et_input_num, if (it.stock.isNullOrBlank()) "0" else it.stock)
            }
        }
        // Type 2 locks both stock and sku code, whatever isEdit is.
        if (goodsType == 2) {
            helper.getView<EditText>(R.id.et_input_num).isFocusable = false
            helper.getView<EditText>(R.id.et_input_num).isFocusableInTouchMode = false
            helper.getView<EditText>(R.id.tv_shop_sku).isFocusable = false
            helper.getView<EditText>(R.id.tv_shop_sku).isFocusableInTouchMode = false
        }
        // Each branch sets both flags because rows are recycled and would otherwise keep the last
        // bound row's focusability; for type 1 the sku code is always editable.
        if (goodsType == 1) {

            if (isEdit) {
                helper.getView<EditText>(R.id.et_input_num).isFocusable = false
                helper.getView<EditText>(R.id.et_input_num).isFocusableInTouchMode = false

            } else {

                helper.getView<EditText>(R.id.et_input_num).isFocusable = true
                helper.getView<EditText>(R.id.et_input_num).isFocusableInTouchMode = true


            }


            helper.getView<EditText>(R.id.tv_shop_sku).isFocusable = true
            helper.getView<EditText>(R.id.tv_shop_sku).isFocusableInTouchMode = true

        }
        // Assigning the filters array replaces any earlier filters on the view, so rebinding does
        // not stack them. Price gets a filter set to 2 decimals and a maximum of 999999.99, and
        // stock gets one set to 0 decimals and 999999.
        val filterMoney = MoneyInputFilter()
        filterMoney.setDecimalLength(2)
        filterMoney.setMaxValue(999999.99)
        val moneyEtts = arrayOf<InputFilter>(filterMoney)
        helper.getView<EditText>(R.id.et_input_price).filters = moneyEtts
        val filterInt = MoneyInputFilter()
        filterInt.setDecimalLength(0)
        filterInt.setMaxValue(999999.0)
        val intetts = arrayOf<InputFilter>(filterInt)
        helper.getView<EditText>(R.id.et_input_num).filters = intetts

        // The checkbox picture reflects localEdit at bind time, so a change to localEdit shows
        // only after the row is bound again.
        helper.setImageResource(
            R.id.ic_select,
            if (item.localEdit) R.drawable.public_icon_ck_selected else R.drawable.public_icon_ck_unselected
        )
        helper.addOnClickListener(R.id.ic_select)
        helper.getView<EditText>(R.id.tv_shop_sku).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                //当EditText数据发生改变的时候修改实体数据源
                val skuBean = getItem(helper.adapterPosition)
                skuBean?.shop_sku = s.toString()
            }

        })
        helper.getView<EditText>(R.id.et_input_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                //当EditText数据发生改变的时候修改实体数据源
                val skuBean = getItem(helper.adapterPosition)
                skuBean?.stock = s.toString()
            }

        })
        helper.getView<EditText>(R.id.et_input_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                //当EditText数据发生改变的时候修改实体数据源
                val skuBean = getItem(helper.adapterPosition)
                skuBean?.price = s.toString()
            }

        })


    }
}
