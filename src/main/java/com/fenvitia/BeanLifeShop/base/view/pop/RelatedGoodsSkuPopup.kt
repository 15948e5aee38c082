/*
 * A bottom sheet that lets the user pick one value per sale attribute of a goods item, shown as
 * rows of tappable chips, and reports the matching SKU entry. setPopupContent must run before the
 * popup is shown, because initPopupContent reads the stored bean, name, images and barcode to
 * build one row per attribute. Each chip tap writes its value into mCheckSku at that row's index
 * and calls updateSku. updateSku restyles the chips, joins the selections with the separator and,
 * once every row has a value, looks for the SKU whose name equals the joined string. A found SKU
 * that is not in preSkus goes to the confirm listener, and the popup then closes.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.FlowLayout
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsSku
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
@Description: 关联商品选择规格
 */
class RelatedGoodsSkuPopup(context: Context) : BottomPopupView(context) {

    private var mSkuBean: VerifyPromotionCodeBean.SkuBean? = null
    private var name: String? = null
    private var shop_spu: String? = null
    private var images: ArrayList<String>? = null
    private var preSkus: java.util.ArrayList<OnlineGoodsSku>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.related_goods_sku_bottom_popup
    }

    override fun getMaxHeight(): Int {
        // The maximum height and the fixed height are both 65% of the window height; a 2000 px
        // window gives 1300 px.
        return (XPopupUtils.getWindowHeight(context)*.65f).toInt()
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context)*.65f).toInt()
    }

    /**
     * Holds one entry per attribute row, in row order, where an empty string means nothing is
     * picked in that row. initPopupContent fills it with one entry per row before any chip can be
     * tapped.
     */
    private var mCheckSku: ArrayList<String> = ArrayList()

    private var skuData: VerifyPromotionCodeBean.SkuBean.SkuDataBean? = null

    /**
     * 组合规格的分割符
     */
    private var separator = "-"

    internal var confirmListener: OnConfirmListener? = null

    /**
     * Receives the matched SKU entry and the goods name given to setPopupContent.
     */
    interface OnConfirmListener {
        fun onConfirm(skuData: VerifyPromotionCodeBean.SkuBean.SkuDataBean, name: String)
    }

    fun setListener(listener: OnConfirmListener): RelatedGoodsSkuPopup {
        this.confirmListener = listener
        return this
    }

    /**
     * Stores the data that initPopupContent renders and returns this for chaining; preSkus lists
     * SKUs that are already linked, and updateSku refuses to confirm those.
     */
    fun setPopupContent(
        bean: VerifyPromotionCodeBean.SkuBean,
        name: String,
        images: ArrayList<String>,
        shop_spu: String,
        preSkus: java.util.ArrayList<OnlineGoodsSku>?
    ): RelatedGoodsSkuPopup {
        this.mSkuBean = bean
        this.name = name
        this.images = images
        this.shop_spu = shop_spu
        this.preSkus = preSkus
        return this
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val tv_goods_name = findViewById<TextView>(R.id.tv_goods_name)
        tv_goods_name.text = name
        val tv_shop_spu = findViewById<TextView>(R.id.tv_shop_spu)
        tv_shop_spu.text = "商品条码：$shop_spu"
        val image_goods = findViewById<QMUIRadiusImageView>(R.id.image_goods)
        // When there are no images, an empty string is passed to the image loader.
        GlideLoadUtils.loadImg(context,image_goods,if (images.isNullOrEmpty()) "" else images!![0])

        //sku
        mCheckSku.clear()
        val temp: ArrayList<String> = ArrayList()
        skuData = null

        val ll_sku_list = findViewById<LinearLayout>(R.id.ll_sku_list)
        ll_sku_list?.removeAllViews()
        // mSkuBean and sale_attribute are asserted non-null, so showing the popup without calling
        // setPopupContent throws.
        for (i in 0 until (mSkuBean?.sale_attribute!!.size)) {
            val attributesBean: VerifyPromotionCodeBean.SkuBean.SaleAttributeBean =
                mSkuBean?.sale_attribute!![i]
            var inflate =
                LinearLayout.inflate(context, R.layout.content_sku_list, null)
            val tv_type = inflate.findViewById<TextView>(R.id.tv_type)
            val flowLayout = inflate.findViewById<FlowLayout>(R.id.flow_sku)
            flowLayout.horizontalSpacing = SizeUtils.dp2px(10f)
            flowLayout.verticalSpacing = SizeUtils.dp2px(15f)

            tv_type.text = attributesBean.type

            attributesBean.value!!.map { value ->
                (View.inflate(context, R.layout.content_sku, null) as TextView).apply {
                    text = value
                    clickListener {
                        //切换该属性的选中值
                        if (mCheckSku[i] == text.toString()) {
                            // Tapping the value that is already selected clears the row, and
                            // tapping another value replaces it, so each row holds at most one
                            // value.
                            mCheckSku[i] = ""
                        } else {
                            mCheckSku[i] = text.toString()
                        }
                        updateSku()
                    }

                }.also { textView ->
                    //判断库存
                    mSkuBean?.sku_data!!.forEach skuData@{ skuDataBean ->
                        if (skuDataBean.name.contains(value)) {
                            if (skuDataBean.stock > "0") {

                            }
                        }
                    }
                    flowLayout.addView(textView)
                }
            }
            ll_sku_list?.addView(inflate)
        }
        // When temp holds one value per row, those values become the initial selection and are
        // applied at once; otherwise every row starts blank.
        if (temp.size == mSkuBean?.sale_attribute!!.size) {
            for (i in 0 until mSkuBean?.sale_attribute!!.size) {
                LogUtils.d("mCheckSku.add",temp[i])
                mCheckSku.add(temp[i])
            }
            updateSku()
        } else {
            for (i in 0 until mSkuBean?.sale_attribute!!.size) {
                mCheckSku.add("")
            }
        }
        findViewById<ImageView>(R.id.icon_close).clickListener {
            dismiss()
        }
    }

    /**
     * 更新sku
     */
    private fun updateSku() {
        val sb = StringBuffer()
        var isSkuAllSelected = true
        // A spare chip is inflated only to read the layout's default text colors, which restore
        // the look of unselected chips.
        val defaultTextColors = (View.inflate(context, R.layout.content_sku, null) as TextView).textColors
        // Builds the joined key while it restyles each row. Selections ["Red","L"] give "Red-L",
        // while a blank second row gives "Red-".
        for ((index, item) in mCheckSku.withIndex()) {
            if (index == mCheckSku.size - 1) {
                sb.append(item)
            } else {
                sb.append(item).append(separator)
            }
            LogUtils.d("item",item)
            val ll_sku_list = findViewById<LinearLayout?>(R.id.ll_sku_list)!!
            // Rows are matched to mCheckSku by child index, so ll_sku_list must contain exactly
            // the attribute rows in the same order.
            val childAt = ll_sku_list.getChildAt(index)
            val flow_sku = childAt.findViewById<View>(R.id.flow_sku) as FlowLayout
            val childCount = flow_sku.childCount
            for (i in 0 until childCount) {
                val tv = flow_sku.getChildAt(i) as TextView
                if (item.isNotEmpty() && tv.text == item) {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlue))
                    tv.setBackgroundResource(R.drawable.shape_bg_3dp_alpha_blue)
                } else {
                    if (item.isEmpty()) {
                        // Only a blank row marks the selection as incomplete; in a blank row every
                        // chip takes this branch.
                        isSkuAllSelected = false
                    }
                    mSkuBean?.sku_data!!.map skuData@{ skuDataBean ->
                        var isContains = true

                        //判断该item与其他行已选属性的组合是否存在
                        for (itemtemp in 0 until mCheckSku.size) {
                            //只有已选中的属性才会进入判断(未选中的为空字符串，跳过)
                            if (mCheckSku[itemtemp].isNotEmpty()) {
                                //如果当前这条线上的item不是选中的item则进入判断
                                if (itemtemp != index) {
                                    // The test is a substring match on the SKU name, so the value
                                    // "L" also matches a name that contains "XL".
                                    if (!skuDataBean.name.contains(mCheckSku[itemtemp])) {
                                        isContains = false
                                    }
                                }
                            }
                        }
                        if (!skuDataBean.name.contains(tv.text)) {
                            isContains = false
                        }
                        //包含了sku
                        if (isContains) {
                            if (skuDataBean.stock > "0") {

                            }

                        }

                    }
                    //恢复默认背景
                    tv.setTextColor(defaultTextColors)
                    // Every chip that is not the selected value of its row returns to the default
                    // text color and background.
                    tv.setBackgroundResource(R.drawable.shape_bg_2dp)
                }
            }

        }
        if (isSkuAllSelected) {
            skuData = null
            // The names are compared exactly with the joined key. return@map ends only the current
            // lambda call, so later entries are still compared, and the last entry with an equal
            // name wins.
            mSkuBean?.sku_data!!.map { skuDataBean ->
                if (sb.toString() == skuDataBean.name) {
                    skuData = skuDataBean

                    if (!skuDataBean.default_image.isNullOrEmpty()){
                        GlideLoadUtils.loadImg(context, findViewById<QMUIRadiusImageView>(R.id.image_goods), skuDataBean.default_image)
                    }

                    return@map
                }
            }
            // When no SKU name equals the joined key, a toast asks the user to choose a
            // specification and the popup stays open.
            if (skuData == null) {
                ToastUtils.showShort("请选择商品规格")
                return
            }

            //已关联的sku不能重复选择
            if (preSkus!=null){
                if (preSkus!!.isNotEmpty()){
                    preSkus!!.forEach { skuBean->
                        var sku_id = skuBean.sku_id.toString()
                        // The linked SKU's sku_id is converted to a string before the comparison;
                        // a match shows a toast and keeps the popup open without calling the
                        // listener.
                        if (sku_id==skuData!!.sku_id){
                            ToastUtils.showShort("该商品已关联，请重新选择")
                            return
                        }
                    }
                }
            }

            //sku 全部选中
            confirmListener?.onConfirm(skuData!!, name!!)
            dismiss()
        } else {
            // An incomplete selection clears any earlier match, so skuData is set only while every
            // row has a value.
            skuData = null
        }

    }
}
