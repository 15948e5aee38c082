package com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.GoodsStockNumberBean

/**
 * One row per SKU on the change-stock screen: its name and attributes, its current stock, a
 * switch between adding (increase) and taking away (decrease) stock, and the amount. The screen
 * sends every row's id, operate and newStock on confirm.
 */
class GoodsStockAdapter(data: MutableList<GoodsStockNumberBean.DataBean>?) :
    BaseQuickAdapter<GoodsStockNumberBean.DataBean, BaseViewHolder>(R.layout.item_adapter_goods_stock, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsStockNumberBean.DataBean) {
        helper.setText(R.id.tv_name, item.name ?: "")
        helper.setText(R.id.tv_attribute, item.attribute?.joinToString("；") ?: "")
        helper.setText(R.id.tv_stock, "当前库存：${item.stock}")

        val tvOperate = helper.getView<TextView>(R.id.tv_operate)
        tvOperate.text = if (item.operate == "decrease") "减少" else "增加"
        tvOperate.setOnClickListener {
            item.operate = if (item.operate == "decrease") "increase" else "decrease"
            tvOperate.text = if (item.operate == "decrease") "减少" else "增加"
        }

        val etStock = helper.getView<EditText>(R.id.et_stock)
        // A recycled row still carries the previous row's watcher in its tag: remove it first.
        (etStock.tag as? TextWatcher)?.let { etStock.removeTextChangedListener(it) }
        etStock.setText(if (item.newStock == 0) "" else item.newStock.toString())
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                item.newStock = s.toString().toIntOrNull() ?: 0
            }
        }
        etStock.addTextChangedListener(watcher)
        etStock.tag = watcher
    }
}
