/*
 * Builds a bottom sheet that shows a verified promotion code's goods, price and stock. It lets the
 * user pick one value per sale attribute and reports the chosen SKU id and quantity through
 * OnConfirmListener. setPopupContent must be called before the popup is initialized, because
 * initPopupContent reads the bean once to fill the views and to build one FlowLayout row of tag
 * TextViews per attribute. For code_type 3 the rows only display values, and the quantity comes
 * from the bean's num. Otherwise, tapping a tag writes into mCheckSku, and updateSku recolors the
 * tags and resolves skuId by matching the joined selection against sku_data names.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.view.FlowLayout
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.write_off_bottom_popup.view.*

class WriteOffPopup(context: Context) : BottomPopupView(context) {
    internal var confirmListener: OnConfirmListener? = null
    // Read only when the content is initialized, so a bean set after the popup is built is not
    // shown; while it is null, the confirm button does nothing.
    private var mVerifyPromotionCodeBean: VerifyPromotionCodeBean? = null

    // Stays null until every attribute has a value and the joined values equal some sku_data name;
    // updateSku is the only place that sets it to a real id.
    private var skuId: String? = null

    // Holds one entry per attribute row, in row order, and an empty string means nothing is picked
    // in that row; updateSku relies on entry i matching child i of ll_sku_list.
    private var mCheckSku = java.util.ArrayList<String>()

    // Used both to split sku_data names into attribute values and to join the current picks, so
    // "Red" and "L" join to "Red-L".
    private var separator: String = "-"

    override fun getImplLayoutId(): Int {
        return R.layout.write_off_bottom_popup
    }

    interface OnConfirmListener {
        fun onConfirm(skuId: String, number: String)
    }

    fun setListener(confirmListener: OnConfirmListener): WriteOffPopup {
        this.confirmListener = confirmListener
        return this
    }

    // Both limits use 65% of the window height, so on a 2000 px window the sheet is 1300 px tall
    // whatever the content.
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    fun setPopupContent(bean: VerifyPromotionCodeBean): WriteOffPopup {
        mVerifyPromotionCodeBean = bean
        return this
    }

    // Called once when the popup is created; it fills the goods fields, wires the confirm and
    // close buttons, then builds the attribute rows for one of two branches.
    override fun initPopupContent() {
        super.initPopupContent()
        mVerifyPromotionCodeBean?.let { mVerifyPromotionCodeBean ->
            tv_price.text = mVerifyPromotionCodeBean.promotion_price
            tv_stock.text = "剩余 " + mVerifyPromotionCodeBean.balance_stock + " 件"

            tv_goods_name.text = mVerifyPromotionCodeBean.goods?.name

            GlideLoadUtils.loadImg(context, image_goods, mVerifyPromotionCodeBean.goods?.images)

            // Only code_type 3 shows the bean's num as the quantity; every other type shows x1.
            tv_amount.text = if (mVerifyPromotionCodeBean.code_type != 3) "x1" else "x${mVerifyPromotionCodeBean.num}"
        }

        tv_confirm.clickListener {
            mVerifyPromotionCodeBean?.let {
                val skuId = this.skuId
                // A missing SKU blocks confirmation only when code_type is not 3, and in that case
                // only a toast is shown.
                if (it.code_type != 3 && (skuId == null || skuId.isEmpty())) {
                    ToastUtils.showShort("请选择商品规格")
                } else {
                    // For code_type 3 a null skuId is sent as "0" and the quantity is num;
                    // otherwise skuId is known to be non-empty here and the quantity is always
                    // "1".
                    confirmListener?.onConfirm(this.skuId ?: "0",if(mVerifyPromotionCodeBean!=null && mVerifyPromotionCodeBean!!.code_type==3) mVerifyPromotionCodeBean?.num.toString() else "1")
                }
            }
        }

        // In this branch the rows come from the bean's own sale_attribute, while the guard checks
        // sku; the tags get no click handlers and are all drawn in the selected style, so
        // mCheckSku stays empty.
        if (mVerifyPromotionCodeBean != null && mVerifyPromotionCodeBean?.code_type == 3) {
            tv_select_attrs.visibility = View.GONE
            tv_stock.visibility= View.GONE
            if (mVerifyPromotionCodeBean?.sku!=null) {
                var sb = StringBuilder()
                sb.append("选择")
                mVerifyPromotionCodeBean?.sale_attribute?.forEach {
                    sb.append("${it.type};")
                }
                tv_select_attrs.text = sb.toString()

                mCheckSku.clear()
                skuId = null
                ll_sku_list?.removeAllViews()
                for (index in 0 until (mVerifyPromotionCodeBean?.sale_attribute!!.size)) {
                    val item = mVerifyPromotionCodeBean?.sale_attribute!![index]
                    val view = LinearLayout.inflate(context, R.layout.content_sku_list, null)
                    val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                    val rlTag = view.findViewById<FlowLayout>(R.id.flow_sku)

                    rlTag.horizontalSpacing = SizeUtils.dp2px(10f)
                    rlTag.verticalSpacing = SizeUtils.dp2px(15f)

                    tvTitle.text = item.type
                    for (tag in item.value!!) {
                        val tvSku = View.inflate(context, R.layout.content_sku, null)
                        (tvSku as TextView).text = tag
                        tvSku.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlue))
                        tvSku.setBackgroundResource(R.drawable.shape_bg_3dp_alpha_blue)
                        rlTag.addView(tvSku)
                    }

                    ll_sku_list?.addView(view)
                }
            }

        } else {
            // For the other code types, the rows and stock data come from sku.sale_attribute and
            // sku.sku_data.
            tv_select_attrs.visibility = View.VISIBLE
            tv_stock.visibility= View.VISIBLE
            if (mVerifyPromotionCodeBean?.sku!=null) {
                var sb = StringBuilder()
                sb.append("选择")
                mVerifyPromotionCodeBean?.sku?.sale_attribute?.forEach {
                    sb.append("${it.type};")
                }
                tv_select_attrs.text = sb.toString()

                mCheckSku.clear()
                val listSkuName = java.util.ArrayList<String>()
                // Collects every value of each sku_data entry whose stock is greater than "0";
                // with one in-stock "Red-L" over two attributes, this gives ["Red","L"].
                mVerifyPromotionCodeBean?.sku?.sku_data!!.forEach { item ->
                    if (item.stock.compareTo("0") > 0) {
                        val skuNames = item.name.split(separator)
                        for (name in skuNames) {
                            listSkuName.add(name)
                        }
                    }
                }

                // Selection state is reset before rebuilding, so a repeated initialization does
                // not keep old picks or old rows.
                skuId = null
                ll_sku_list?.removeAllViews()
                for (index in 0 until (mVerifyPromotionCodeBean?.sku?.sale_attribute!!.size)) {
                    val item = mVerifyPromotionCodeBean?.sku?.sale_attribute!![index]
                    val view = LinearLayout.inflate(context, R.layout.content_sku_list, null)
                    val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                    val rlTag = view.findViewById<FlowLayout>(R.id.flow_sku)

                    rlTag.horizontalSpacing = SizeUtils.dp2px(10f)
                    rlTag.verticalSpacing = SizeUtils.dp2px(15f)

                    tvTitle.text = item.type
                    for (tag in item.value!!) {
                        val tvSku: View = View.inflate(context, R.layout.content_sku, null)
                        (tvSku as TextView).text = tag

                        // A tap on the picked tag clears its row, and a tap on another tag
                        // replaces the pick; mCheckSku[index] is filled further down, before any
                        // tap can happen.
                        tvSku.clickListener {
                            if (mCheckSku[index] == tvSku.text.toString()) {
                                mCheckSku[index] = ""
                            } else {
                                mCheckSku[index] = tvSku.text.toString()
                            }
                            updateSku()
                        }

                        // At the start, a tag is enabled if any in-stock sku_data entry contains
                        // it as a whole value, whatever other rows hold.
                        var isDisable = true
                        mVerifyPromotionCodeBean?.sku?.sku_data!!.forEach {
                            // 单个
                            if (it.name.split(separator).contains(tag) && it.stock.compareTo("0") > 0) {
                                isDisable = false
                            }
                        }

                        // Only code_type 1 makes disabled tags unclickable and greys them out;
                        // other types leave every tag tappable.
                        if (mVerifyPromotionCodeBean?.code_type == 1) {
                            tvSku.isClickable = !isDisable
                            if (isDisable) {
                                tvSku.setTextColor(ContextCompat.getColor(context, R.color.colorTextHint))
                                tvSku.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_3dp)
                            }
                        }

                        rlTag.addView(tvSku)
                    }

                    ll_sku_list?.addView(view)
                }

                // A preselection happens when the count of in-stock values equals the attribute
                // count, as in the ["Red","L"] case for two attributes; then updateSku at once
                // marks the tags and looks up the SKU.
                if (listSkuName.size == mVerifyPromotionCodeBean?.sku?.sale_attribute!!.size) {
                    for (index in 0 until (mVerifyPromotionCodeBean?.sku?.sale_attribute!!.size)) {
                        LogUtils.d("mCheckSku.add", listSkuName[index].toString())
                        mCheckSku.add(listSkuName[index])
                    }
                    updateSku()
                } else {
                    // Otherwise every row starts empty, which leaves skuId null until the user
                    // picks a value in each row.
                    for (index in 0 until (mVerifyPromotionCodeBean?.sku?.sale_attribute!!.size)) {
                        mCheckSku.add("")
                    }
                }
            }
        }

        icon_close.clickListener {
            dismiss()
        }
    }

    // Repaints every row from mCheckSku and then tries to resolve skuId. It is called after each
    // tap and after a preselection.
    fun updateSku() {
        // Turns false when some row has no pick, which skips the SKU lookup.
        var flag = true
        val sb = StringBuffer()
        // Joins the picks with the separator, so ["Red",""] gives "Red-"; such a string matches no
        // full SKU name.
        for (index in 0 until mCheckSku.size) {
            val name = mCheckSku[index]
            if (index == mCheckSku.size - 1) {
                sb.append(name)
            } else {
                sb.append(name + separator)
            }
            LogUtils.d("item", name)
            // item view
            val rlTag = ll_sku_list.getChildAt(index).findViewById<FlowLayout>(R.id.flow_sku)
            for (j in 0 until rlTag.childCount) {
                val tvSku = rlTag.getChildAt(j) as TextView
                // The picked tag in a row is drawn in the selected style, and every other tag is
                // checked for availability.
                if (name.isNotEmpty() && tvSku.text == name) {
                    tvSku.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlue))
                    tvSku.setBackgroundResource(R.drawable.shape_bg_3dp_alpha_blue)
                } else {
                    if (name.isEmpty()) {
                        flag = false
                    }
                    var isDisable = true
                    mVerifyPromotionCodeBean?.sku?.sku_data!!.forEach {
                        var check = true
                        // A tag stays available only if some in-stock sku_data entry also contains
                        // the picks of all other non-empty rows; the row's own pick is ignored, so
                        // the user can still switch within the row.
                        for (i in mCheckSku.indices) {
                            val t = mCheckSku[i]
                            if (t.isNotEmpty() && i != index && !it.name.split(separator).contains(t)) {
                                check = false
                            }
                        }
                        // This compares whole values, so a tag that appears inside a longer value
                        // (for example "L" inside "XL") does not count as matching.
                        check = check && it.name.split(separator).contains(tvSku.text.toString())

                        if (check && it.stock.compareTo("0") > 0) {
                            isDisable = false
                        }
                    }

                    // As in the first build, only code_type 1 changes whether a tag is clickable
                    // and its colors.
                    if (mVerifyPromotionCodeBean?.code_type == 1) {
                        tvSku.isClickable = !isDisable
                        if (isDisable) {
                            tvSku.setTextColor(ContextCompat.getColor(context, R.color.colorTextHint))
                            tvSku.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_3dp)
                        } else {
                            tvSku.setTextColor(ContextCompat.getColor(context, R.color.colorText))
                            tvSku.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_3dp)
                        }
                    }

                    tvSku.setBackgroundResource(R.drawable.shape_bg_2dp)
                }
            }
        }

        // With all rows picked, "Red-L" is compared with each sku_data name; a match sets skuId,
        // shows that name, and loads its default_image when the image is present.
        if (flag) {
            skuId = null
            mVerifyPromotionCodeBean?.sku?.sku_data!!.forEach {
                // skuId is cleared above, so if no sku_data name equals the joined string it
                // stays null and the prompt below is shown.
                if (sb.toString() == it.name) {
                    skuId = it.sku_id
                    tv_select_attrs.text = "已选" + it.name
                    if (it.default_image!=null && it.default_image!!.isNotEmpty()) {
                        GlideLoadUtils.loadImg(context, image_goods, it.default_image)
                    }
                }
            }
        }
        // When a row is empty or nothing matched, the label goes back to the prompt listing every
        // attribute type, and skuId is cleared so that confirmation stays blocked.
        if (!flag || skuId == null) {
            var sb = StringBuilder()
            sb.append("选择")
            mVerifyPromotionCodeBean?.sku?.sale_attribute?.forEach {
                sb.append("${it.type};")
            }
            tv_select_attrs.text = sb.toString()
            skuId = null
        }
    }
}
