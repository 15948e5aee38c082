package com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.SkuBean

/**
 * One row per SKU on the goods-standard screen: the option names of its standards, and its sale
 * price, member price and stock in editable fields whose edits are written back into the SkuBean
 * (the screen validates and sends those values on confirm).
 */
class SkuAdapter : BaseQuickAdapter<SkuBean, BaseViewHolder>(R.layout.item_adapter_sku) {

    override fun convert(helper: BaseViewHolder, item: SkuBean) {
        // e.g. standards 红 and L give "红；L"
        helper.setText(R.id.tv_sku_name, item.standards?.joinToString("；") { it.option_name } ?: "")
        bindField(helper.getView(R.id.et_price), item.price) { item.price = it }
        bindField(helper.getView(R.id.et_member_price), item.plat_member_price) { item.plat_member_price = it }
        bindField(helper.getView(R.id.et_stock), item.stock) { item.stock = it }
    }

    /**
     * Shows value in the field and writes edits back through save. The field's previous watcher
     * (kept in its tag) is removed first, since recycled rows would otherwise write into the bean
     * of the row they showed before.
     */
    private fun bindField(editText: EditText, value: String?, save: (String) -> Unit) {
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        editText.setText(value ?: "")
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                save(s.toString())
            }
        }
        editText.addTextChangedListener(watcher)
        editText.tag = watcher
    }
}
