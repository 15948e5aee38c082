/*
 * Shows a bottom sheet where the user picks one value per sale attribute, matches the picks to a
 * SKU and chooses a quantity before confirming. showData must be called first. It stores the bean,
 * wires the quantity and confirm buttons, builds one row of option views per attribute inside
 * ll_sku_list, and fills mCheckSku with one entry per row. Each option click sets or clears its
 * row's entry and calls updateSku, which restyles every option and joins the entries with
 * separator. When the joined text equals a SKU name, updateSku loads that SKU's id, stock, price
 * and image. The buttons share skuId, skuStock and purchaseAmount, and confirm passes skuId and
 * the amount to confirmListener.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.FlowLayout
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodAttrsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberSaleAttrsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberSkuDataBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.SpuDataBean
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.member_good_attrs_bottom_popup.view.*

class MemberGoodAttrsPopup(context: Context) : BottomPopupView(context) {

    // Set by showData; setPriceInit, setStockInit and updateSku read it, so none of them may run
    // before showData.
    private lateinit var mMemberGoodAttrsBean: MemberGoodAttrsBean
    // One entry per attribute row, in display order; row i of ll_sku_list and mCheckSku[i] refer
    // to the same entry.
    private lateinit var mSaleAttributes: ArrayList<MemberSaleAttrsBean>
    // Each SKU's name holds its attribute values joined by separator, in the same order as
    // mSaleAttributes.
    private lateinit var mSkuDatas: ArrayList<MemberSkuDataBean>

    // Null until the current picks match a SKU name; the add, subtract and confirm buttons only
    // show a prompt while it is null or empty.
    private var skuId: String? = null
    // Stock of the matched SKU, or 0 when nothing matches; it caps the add button.
    private var skuStock: Long = 0

    // Holds the picked value for each attribute row, with "" meaning the row has no pick yet; it
    // is cleared and refilled by showData.
    private var mCheckSku = ArrayList<String>()
    private var separator = "-"
    // Quantity shown in tv_amount; the subtract button keeps it at 1 or more.
    private var purchaseAmount: Long = 1

    internal var confirmListener: OnConfirmListener? = null
    // Returns the popup itself so the call can be chained.
    fun setListener(confirmListener: OnConfirmListener): MemberGoodAttrsPopup {
        this.confirmListener = confirmListener
        return this
    }

    // The sheet can be at most 73% of the window height; getPopupHeight returns the same value.
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.73f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.member_good_attrs_bottom_popup
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.73f).toInt()
    }

    fun showData(memberGoodAttrsBean: MemberGoodAttrsBean) {
        this.mMemberGoodAttrsBean = memberGoodAttrsBean
        mSaleAttributes = mMemberGoodAttrsBean.sale_attribute
        mSkuDatas = mMemberGoodAttrsBean.sku_data
        // If either list is empty, nothing is wired or built, and the layout keeps its defaults.
        if (mSaleAttributes.isNotEmpty() && mSkuDatas.isNotEmpty()) {
            //设置加按钮点击事件
            tv_add.setOnClickListener {
                if (skuId.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择商品规格")
                } else {
                    // For example, with stock 3, two taps raise the amount from 1 to 3, and the
                    // second tap disables add.
                    purchaseAmount++
                    tv_amount.text = purchaseAmount.toString()
                    // Add is disabled once the amount reaches or passes the stock.
                    if (purchaseAmount >= skuStock) {
                        tv_add.isEnabled = false
                    }
                    if (purchaseAmount > 1) {
                        tv_sub.isEnabled = true
                    }
                }
            }
            //设置减按钮点击事件
            tv_sub.setOnClickListener {
                if (skuId.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择商品规格")
                } else {
                    // Starting at 2, one tap gives 1, which disables subtract, and add comes back
                    // whenever 1 is below the stock.
                    purchaseAmount--
                    tv_amount.text = purchaseAmount.toString()
                    if (purchaseAmount == 1L) {
                        tv_sub.isEnabled = false
                    }
                    // Add is re-enabled only while the amount is below the stock.
                    if (purchaseAmount < skuStock) {
                        tv_add.isEnabled = true
                    }
                }
            }
            // Resets the selection before the price and stock labels are filled, so setStockInit
            // sees amount 1 and disables subtract.
            skuId = null
            purchaseAmount = 1
            tv_amount.text = "1"
            setPriceInit()
            setStockInit()

            val spuData: SpuDataBean? = mMemberGoodAttrsBean.spu_data
            GlideLoadUtils.loadImg(context, image_goods, spuData?.default_image)

            // Builds the unselected heading, e.g. types Color and Size give "选择Color;Size;";
            // updateSku builds the same text again when it resets.
            val nameBuffer = StringBuilder()
            nameBuffer.append("选择")
            for (saleAttr in mSaleAttributes) {
                nameBuffer.append(saleAttr.type + ";")
            }
            tv_select_attrs.text = nameBuffer.toString()

            clickListener(tv_confirm) {
                if (skuId.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择商品规格")
                } else {
                    // The branch above has already ruled out a null or empty skuId here.
                    confirmListener?.onConfirm(skuId!!, purchaseAmount)
                }
            }

            // init skuList data
            mCheckSku.clear()
            // Collects every name part of each in-stock SKU; its size decides the default pick
            // below.
            val allSkuName = ArrayList<String>()
            for (skuData in mSkuDatas) {
                if (skuData.stock > 0) {
                    val skuNames = skuData.name.split(separator)
                    for (item in skuNames) {
                        allSkuName.add(item)
                    }
                }
            }
            val contentLayout = ll_sku_list
            // Old rows are removed so that child index i keeps matching attribute i, which
            // updateSku relies on.
            contentLayout?.removeAllViews()
            for (i in mSaleAttributes.indices) {
                val saleAttr = mSaleAttributes[i]
                val itemSaleContentView = LinearLayout.inflate(context, R.layout.content_sku_list, null)
                val tvType = itemSaleContentView.findViewById<TextView>(R.id.tv_type)
                val flSku = itemSaleContentView.findViewById<FlowLayout>(R.id.flow_sku)
                flSku.setHorizontalSpacing(40)
                flSku.setVerticalSpacing(20)
                tvType.text = saleAttr.type
                val skuList = saleAttr.value!!
                for (sku in skuList) {
                    val skuView = View.inflate(context, R.layout.content_sku, null) as TextView
                    skuView.text = sku
                    // The row index is captured for the click lambda; clicks only happen after
                    // mCheckSku has been filled below.
                    val item = i
                    clickListener(skuView){
                        // Tapping the value already picked in this row clears the row; any other
                        // value replaces the pick.
                        if (mCheckSku[item] == skuView.text.toString()) {
                            mCheckSku[item] = ""
                        } else {
                            mCheckSku[item] = skuView.text.toString()
                        }
                        updateSku()
                    }
                    // Greys out a value when no SKU with stock above 0 has it among the parts of
                    // its name.
                    var disableSku = true
                    for (skuData in mSkuDatas) {
                        // Matching compares whole values of the name, so "L" does not hit "XL".
                        if (skuData.name.split(separator).contains(sku) && skuData.stock > 0) {
                            disableSku = false
                        }
                    }
                    skuView.isClickable = !disableSku
                    if (disableSku) {
                        skuView.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBB))
                    }
                    flSku.addView(skuView)
                }
                val contentLayout = ll_sku_list
                contentLayout?.addView(itemSaleContentView)
            }
            // default selected if only one spec
            if (allSkuName.size == mSaleAttributes.size) {
                for (i in 0 until mSaleAttributes.size) {
                    LogUtils.d("mCheckSku.add", allSkuName[i])
                    mCheckSku.add(allSkuName[i])
                }
                updateSku()
            } else {
                // Otherwise every row starts with no pick.
                for (i in 0 until mSaleAttributes.size) {
                    mCheckSku.add("")
                }
            }
            clickListener(icon_close){
                dismiss()
            }

        }
    }

    // Before a SKU is matched, the total spu stock is shown, or 0 when spu_data is absent.
    private fun setStockInit() {
        val spuData: SpuDataBean? = mMemberGoodAttrsBean.spu_data
        tv_stock.text = if (spuData != null) "剩余 ${spuData.stock} 件" else "剩余 0 件"

        // 加减按钮状态设置
        tv_sub.isEnabled = purchaseAmount > 1
    }

    // Shows one price when min and max are equal and "min-max" otherwise, e.g. 10 and 25 give
    // "10-25". A single SKU shows its own price.
    private fun setPriceInit() {
        val priceRange = if (mMemberGoodAttrsBean.price_interval?.min_price == mMemberGoodAttrsBean.price_interval?.max_price) {
            mMemberGoodAttrsBean.price_interval?.min_price
        } else {
            "${mMemberGoodAttrsBean.price_interval?.min_price}-${mMemberGoodAttrsBean.price_interval?.max_price}"
        }
        if (mSkuDatas.size == 1) {
            // 单个sku直接展示该sku的价格
            tv_price.text = mSkuDatas[0].price.toString()
        } else {
            tv_price.text = priceRange.toString()
        }
    }

    // reset ends true only if no row is empty. buffer joins the picks in row order, with "" for
    // empty rows, so it can only equal a SKU name once every row is filled.
    private fun updateSku() {
        val buffer = StringBuffer()
        var reset = true
        for (i in 0 until mCheckSku.size) {
            val skuItem: String = mCheckSku[i]
            if (i == mCheckSku.size - 1) {
                buffer.append(skuItem)
            } else {
                buffer.append(skuItem + separator)
            }
            LogUtils.d("item", skuItem)
            val checkSkuLayout = ll_sku_list

            val contentLayout = checkSkuLayout.getChildAt(i)
            val skuLayout = contentLayout.findViewById<FlowLayout>(R.id.flow_sku)
            for (j in 0 until skuLayout.childCount) {
                val child = skuLayout.getChildAt(j)
                val skuView = child as TextView
                // The picked value in a row is highlighted; every other value is judged below.
                if (skuItem.isNotEmpty() && skuView.text == skuItem) {
                    skuView.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.colorTextBlue
                        )
                    )
                    skuView.setBackgroundResource(R.drawable.shape_sku_stroke_red_1dp)
                } else {
                    // 有未选择的规格
                    if (skuItem.isEmpty()) {
                        reset = false
                    }
                    // 判断是否可点
                    var disableSku = true
                    // Example: rows Color and Size, with Red picked and Size empty. Size value "L"
                    // stays enabled through "Red-L" with stock 3, while "Blue-L" is skipped
                    // because it lacks Red.
                    for (skuData in mSkuDatas) {
                        var canClick = true
                        // An option stays reachable only through SKUs whose names contain every
                        // value chosen in the other rows as a whole value. Its own row is skipped,
                        // so switching within a row is never blocked by the current choice there.
                        for (k in mCheckSku.indices) {
                            val checkedItem = mCheckSku[k]
                            if (checkedItem.isNotEmpty() && k != i && !skuData.name
                                .split(separator).contains(checkedItem)) {
                                canClick = false
                            }
                        }
                        if (!(canClick && skuData.name.split(separator).contains(skuView.text.toString()))) {
                            continue
                        }
                        // 表示可以点击
                        if (skuData.stock > 0) {
                            disableSku = false
                        }
                    }
                    // Values with no reachable in-stock SKU are greyed and made unclickable; the
                    // rest are reset to the normal colour.
                    skuView.isClickable = !disableSku
                    if (disableSku) {
                        skuView.setTextColor(
                            ContextCompat.getColor(
                                context, R.color.color_BBBBBB
                            )
                        )
                    } else {
                        skuView.setTextColor(
                            ContextCompat.getColor(
                                context, R.color.color_333333
                            )
                        )
                    }
                    skuView.setBackgroundResource(R.drawable.shape_bg_2dp)
                }
            }
        }
        // 根据选择的规格更新界面
        if (reset) {
            // 规格都选择了
            skuId = null
            skuStock = 0
            for (bean in mSkuDatas) {
                // A SKU matches only when its name equals the chosen values joined by separator in
                // attribute order, e.g. "Red" and "L" give "Red-L". If no name matches, skuId stays
                // null and the view is reset below.
                if (buffer.toString() == bean.name) {
                    // The matched SKU replaces the heading, stock, price and, if it has one, the
                    // image.
                    skuId = bean.sku_id
                    skuStock = bean.stock
                    // 已选规格更新
                    tv_select_attrs.text = "已选${bean.name}"
                    tv_stock.text = "剩余 ${bean.stock} 件"
                    tv_price.text = bean.price.toString()
                    if (!bean.default_image.isNullOrEmpty()) {
                        // 图片更新
                        GlideLoadUtils.loadImg(context, image_goods, bean.default_image)
                    }

                    // 加减按钮状态设置
                    tv_sub.isEnabled = purchaseAmount > 1
                    // The amount is kept as it is, so add turns off when the amount already
                    // reaches the new stock, e.g. amount 2 and stock 2.
                    tv_add.isEnabled = purchaseAmount < skuStock
                }
            }
        }
        // With any row empty or no name matching, the popup goes back to the unselected heading,
        // the price range and the spu stock.
        if (!reset || skuId == null) {
            // 将规格重置为初始
            val nameBuffer = StringBuilder()
            nameBuffer.append("选择")
            for (saleAttr in mSaleAttributes) {
                nameBuffer.append(saleAttr.type + ";")
            }
            tv_select_attrs.text = nameBuffer.toString()
            skuId = null
            skuStock = 0
            setPriceInit()
            setStockInit()
        }
    }

    // Receives the matched sku_id and the chosen quantity when confirm is tapped with a SKU
    // matched.
    interface OnConfirmListener {
        fun onConfirm(skuId: String, num: Long)
    }
}
