/*
 * Shows a bottom sheet, 65% of the window tall, that lets a user browse the SKUs of one goods item
 * and confirm distributing it. A caller chains setData and setListener before showing it;
 * initPopupContent then wires the buttons and calls initData. initData picks one of three layouts:
 * no attribute, one attribute shown as rows, or two attributes, where the first is a single-choice
 * tag cloud and the second is rows. Choosing a tag runs updateSecondSku, which rewrites every row
 * and the header totals for that choice, and clearing the tag re-runs initData. SKU names are
 * matched as "first,second" strings throughout.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrsValueBean
import com.fenvitia.BeanLifeShop.data.bean.goods.DistributionGoodSkuBean
import com.fenvitia.BeanLifeShop.data.bean.goods.DistributionSaleAttrsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.DistributionSkuDataBean
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.layout_distribution_sku_popup.view.*

class DistributionSkuPopup(context: Context) : BottomPopupView(context) {

    private var confirmListener: OnConfirmListener? = null
    private var mDistributionGoodSkuBean: DistributionGoodSkuBean? = null
    private var mDistributionSaleAttrsBean: DistributionSaleAttrsBean? = null
    // 0 means not yet distributed; any other value disables the confirm button in
    // initPopupContent.
    private var mIsDistributed = 0//是否已经铺货

    // Header image and stock text used by setTopGoodsInfo when at least one attribute exists; the
    // stock string is shown as given, not computed.
    private var mDefaultImage = ""
    private var mTotalStock = ""

    private var saleAttributes: ArrayList<DistributionSaleAttrsBean>? = arrayListOf()//获取商品规格
    private var mSkuDatas: ArrayList<DistributionSkuDataBean>? = arrayListOf()//获取全部商品sku型号信息

    // Values of the first attribute, one bean per tag. The adapter below was constructed with this
    // list object, so the code only clears and refills it and never reassigns it.
    var mFlowList: ArrayList<AttrsValueBean?>? = arrayListOf() //第一个参数
    // Tags currently chosen in the first attribute; updateSecondSku matches SKUs against these,
    // and an empty list after a deselection triggers a reset.
    var mFlowSelectedList: ArrayList<AttrsValueBean?>? = arrayListOf() //第一个参数的规格

    // Returns this so it can be chained with setData.
    fun setListener(confirmListener: OnConfirmListener): DistributionSkuPopup {
        this.confirmListener = confirmListener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_distribution_sku_popup
    }

    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    // Only stores the values; they are read when initPopupContent runs, so they must be set before
    // the popup is shown.
    fun setData(distributionGoodSkuBean: DistributionGoodSkuBean?, defaultImage: String, totalStock: String, isDistributed: Int): DistributionSkuPopup {
        mDistributionGoodSkuBean = distributionGoodSkuBean
        mDefaultImage = defaultImage
        mTotalStock = totalStock
        mIsDistributed = isDistributed
        return this
    }

    override fun initPopupContent() {
        super.initPopupContent()

        iv_close.clickListener(iv_close) {
            dismiss()
        }
        tv_confirm.clickListener(tv_confirm) {
            confirmListener?.onConfirm()
            dismiss()
        }

        // Any non-zero flag shows the distributed label and turns off clicking on the confirm
        // button.
        if (mIsDistributed == 0) {
            tv_confirm.text = "一键铺货"
            tv_confirm.isClickable = true
        } else {
            tv_confirm.text = "已铺货"
            tv_confirm.isClickable = false
        }

        initData()
    }

    fun initData() {
        // Both lists are emptied first because initData runs again after a deselection, and
        // setFirstSpec appends instead of replacing.
        mFlowList?.clear()
        mFlowSelectedList?.clear()
        mDistributionGoodSkuBean?.apply {
            saleAttributes = mDistributionGoodSkuBean!!.sale_attribute//获取全部商品规格
            mSkuDatas = mDistributionGoodSkuBean!!.sku_data//获取全部商品sku型号信息
            //规格处理
            if (saleAttributes.isNullOrEmpty()) {
                ll_spec_one.visibility = View.GONE//隐藏规格一
                ll_spec_two.visibility = View.GONE//隐藏规格二

                // With no attributes, the header comes from the first SKU itself, using its own
                // image, stock and single price, not the values passed to setData; sku_data is
                // expected to hold at least one entry.
                mSkuDatas!![0]?.apply {
                    GlideLoadUtils.loadImg(context, img_goods, default_image)
                    tv_stock.text = "总库存 $stock"
                    tv_min_price.text = price.toString()
                    tv_line.visibility = View.GONE
                    tv_max_price.visibility = View.GONE
                }
                return
            }

            setTopGoodsInfo(mDistributionGoodSkuBean!!)

            // One attribute: its values become rows with isSingle true, so each row shows the SKU
            // whose name equals that value.
            if (saleAttributes!!.size == 1) {//规格一
                ll_spec_one.visibility = View.GONE//隐藏原有样式
                ll_spec_two.visibility = View.VISIBLE

                setSecondSpec(saleAttributes!![0], true)//设置第二个规格
            } else if (saleAttributes!!.size == 2) {//规格二
                ll_spec_one.visibility = View.VISIBLE
                ll_spec_two.visibility = View.VISIBLE

                setFirstSpec(saleAttributes!![0])//设置第一个规格

                setSecondSpec(saleAttributes!![1], false)
            } else {//没有规格
                ll_spec_one.visibility = View.GONE//隐藏规格一
                ll_spec_two.visibility = View.GONE//隐藏规格二
            }
        }
    }

    private fun setTopGoodsInfo(distributionGoodSkuBean: DistributionGoodSkuBean) {
        val priceInterval = distributionGoodSkuBean.price_interval
        GlideLoadUtils.loadImg(context, img_goods, mDefaultImage)
        tv_stock.text = "总库存 $mTotalStock"
        // Equal bounds show one price and hide the dash and the upper bound; otherwise both ends
        // of the range are shown.
        if (priceInterval?.min_price == priceInterval?.max_price) {
            tv_min_price.text = priceInterval?.min_price.toString()
            tv_line.visibility = View.GONE
            tv_max_price.visibility = View.GONE
        } else {
            tv_line.visibility = View.VISIBLE
            tv_max_price.visibility = View.VISIBLE
            tv_min_price.text = priceInterval?.min_price.toString()
            tv_max_price.text = priceInterval?.max_price.toString()
        }
    }

    private fun setFirstSpec(firstSaleAttrsBean: DistributionSaleAttrsBean) {
        tv_name_spec_one.text = firstSaleAttrsBean.type //规格一名字
        if (!firstSaleAttrsBean.value.isNullOrEmpty()) {//规格一的值
            for (str in firstSaleAttrsBean.value!!) {
                val attrsValueBean = AttrsValueBean(value = str, isSelect = false)
                mFlowList?.add(attrsValueBean)
            }
        }
        // Limiting the selection to one tag means updateSecondSku normally matches against a
        // single first value.
        flowLayout_spec_one.setMaxSelectCount(1) //最多选中一个
        flowLayout_spec_one.adapter = adapter
        adapter.notifyDataChanged()
    }

    private fun setSecondSpec(distributionGoodSkuBean: DistributionSaleAttrsBean, isSingle: Boolean) {//设置第二个规格的type
        mDistributionSaleAttrsBean = distributionGoodSkuBean
        tv_name_spec_two.text = distributionGoodSkuBean.type //规格二名字

        // Rows are removed first, so calling this again after a reset does not duplicate them.
        ll_content_spec_two.removeAllViews() //设置第二个规格的value
        if (!distributionGoodSkuBean.value.isNullOrEmpty()) {
            for (str in distributionGoodSkuBean.value!!) {
                val specItemView: View =
                    LayoutInflater.from(context).inflate(R.layout.layout_content_spec_two, null)
                val sku_name: TextView = specItemView.findViewById(R.id.tv_sku_name)
                val sku_price: TextView = specItemView.findViewById(R.id.tv_sku_price)
                val sku_stock: TextView = specItemView.findViewById(R.id.tv_sku_stock)
                sku_name.text = str
                ll_content_spec_two.addView(specItemView) //添加视图
                if (isSingle) {
                    if (!mSkuDatas.isNullOrEmpty()) {
                        for (skuDataBean in mSkuDatas!!) {
                            // The name must equal the value exactly; if several SKUs match, the
                            // last one wins.
                            if (skuDataBean?.name == str) { //查询定价与sku
                                sku_stock.text = skuDataBean?.stock.toString()
                                sku_price.text = skuDataBean?.price.toString()
                            }
                        }
                    }
                } else {
                    // Each row is labelled with its own value, so calMinStock and calMinPrice read
                    // that text to build the "first,row" names.
                    sku_stock.text = calMinStock(sku_name).toString()//最小库存
                    sku_price.text = calMinPrice(sku_name)//最小价格
                }
            }
        }
    }

    /**
     * 最小库存
     */
    private fun calMinStock(specValueView: TextView): Long {
        // Seed value: the first SKU whose name ends with "," plus the row value, or 0 if none
        // does.
        val tempSkuDatas = arrayListOf<DistributionSkuDataBean>()
        for (skuDataBean in mSkuDatas!!) {
            if (skuDataBean?.name?.endsWith("," + specValueView.text.toString()) == true) {
                tempSkuDatas.add(skuDataBean)
            }
        }
        var currentStock: Long = if (tempSkuDatas.isNotEmpty()) {
            tempSkuDatas[0].stock
        } else 0

        // Lowers the seed to the smallest stock among SKUs named exactly "tag,row" for each
        // first-attribute tag. Example: tags Red and Blue, row S, SKUs Red,S stock 5 and Blue,S
        // stock 3; the seed is 5 and the result is 3.
        if (!mSkuDatas.isNullOrEmpty()) {
            for (skuDataBean in mSkuDatas!!) {
                for (attrsValueBean in mFlowList.orEmpty()) {
                    if ("${attrsValueBean?.value},${specValueView.text}" == skuDataBean?.name) { //查询定价与sku
                        val aFloat = skuDataBean?.stock ?: 0
                        if (currentStock >= aFloat) {
                            currentStock = aFloat
                        }
                    }
                }
            }
        }

        return currentStock
    }

    /**
     * 最小价格
     */
    private fun calMinPrice(specValueView: TextView): String {
        val tempSkuDatas = arrayListOf<DistributionSkuDataBean>()
        for (skuDataBean in mSkuDatas!!) {
            if (skuDataBean?.name?.endsWith("," + specValueView.text.toString()) == true) {
                tempSkuDatas.add(skuDataBean)
            }
        }
        // Same seed rule as calMinStock, with "0" when no name ends with the row value.
        var currentPrice = if (tempSkuDatas.isNotEmpty()) {
            tempSkuDatas[0].price
        } else "0"

        if (!mSkuDatas.isNullOrEmpty()) {
            for (skuDataBean in mSkuDatas!!) {
                for (attrsValueBean in mFlowList.orEmpty()) {
                    if ("${attrsValueBean?.value},${specValueView.text}" == skuDataBean?.name) { //查询定价与sku
                        // A result of zero or more means the current price is not lower, so the
                        // candidate also replaces it on a tie.
                        if (comparePrice(currentPrice, skuDataBean?.price ?: "0") >= 0) {
                            currentPrice = skuDataBean?.price ?: "0"
                        }
                    }
                }
            }
        }

        return currentPrice
    }

    /**
     * 按数值比较价格，无法解析时按字符串比较
     */
    private fun comparePrice(first: String, second: String): Int {
        // Example: "10" and "9.5" compare numerically as 10 > 9.5, while plain string order would
        // put "10" first. If either does not parse, such as an empty price, the code falls back to
        // String.compareTo, where "" sorts before any text.
        val firstValue = first.toBigDecimalOrNull()
        val secondValue = second.toBigDecimalOrNull()
        return if (firstValue != null && secondValue != null) firstValue.compareTo(secondValue) else first.compareTo(second)
    }

    // Built once at construction on mFlowList. Each tag is a TextView whose selected state mirrors
    // the bean's isSelect flag.
    private val adapter: TagAdapter<AttrsValueBean> = object : TagAdapter<AttrsValueBean>(mFlowList) {
        override fun getView(parent: FlowLayout?, position: Int, bean: AttrsValueBean?): View {
            val mLabelTv =
                LayoutInflater.from(context).inflate(R.layout.distribution_content_sku, flowLayout_spec_one, false) as TextView
            mLabelTv.text = bean?.value
            mLabelTv.isSelected = bean?.isSelect!!
            return mLabelTv
        }

        override fun onSelected(position: Int, view: View?) {
            super.onSelected(position, view)
            // Stores the chosen bean, then recomputes every row and the header for it.
            mFlowSelectedList?.apply { add(mFlowList?.get(position)!!) }
            updateSecondSku()
        }

        override fun unSelected(position: Int, view: View?) {
            super.unSelected(position, view)
            mFlowSelectedList?.apply { remove(mFlowList?.get(position)!!) }
            // The empty check runs 100 ms later, so a tag selected right after this deselection is
            // already in the list by then and the reset is skipped.
            flowLayout_spec_one.postDelayed({
                if (mFlowSelectedList!!.isEmpty()) {
                    initData()
                }
            }, 100)
        }
    }

    fun updateSecondSku() {
        val count = ll_content_spec_two.childCount
        if (count > 0) { //存在才允许做
            // This local shadows the field of the same name; the field passed to setData is left
            // unchanged.
            var mTotalStock: Long = 0//总库存
            val mMinPrice = arrayListOf<String>()//各规格价格
            val mMinStock = arrayListOf<Long>()//各规格库存

            for (i in 0 until count) {
                var priceTemp = ""
                var currentPrice = "0.0"
                var currentStock: Long = 0
                val childAt: View = ll_content_spec_two.getChildAt(i)
                val sku_name: TextView = childAt.findViewById(R.id.tv_sku_name)
                val sku_stock: TextView = childAt.findViewById(R.id.tv_sku_stock)
                val sku_price: TextView = childAt.findViewById(R.id.tv_sku_price)
                //处理第二级别的联动信息
                //获取第二个规格的原来的初始库存、价格
                if (!mSkuDatas.isNullOrEmpty()) {
                    // For each row, the SKU named "selectedTag,row" supplies the stock, price and
                    // header image. If nothing matches, the row shows stock 0 and an empty price.
                    for (skuDataBean in mSkuDatas!!) {
                        for (attrsValueBean in mFlowSelectedList.orEmpty()) {
                            if ("${attrsValueBean?.value},${sku_name.text}" == skuDataBean?.name) { //查询定价与sku
                                currentStock = skuDataBean?.stock ?: 0
                                priceTemp = skuDataBean?.price ?: "0"
                                GlideLoadUtils.loadImg(context, img_goods, skuDataBean?.default_image)//更新对应图片
                            }
                        }
                    }

                    currentPrice = priceTemp
                    sku_stock.text = currentStock.toString()
                    sku_price.text = currentPrice
                    mMinPrice.add(currentPrice)
                    mMinStock.add(currentStock)
                }
            }

            //应用
            if (mMinStock.isNotEmpty()) {
                // Sum of the row stocks. Example: rows with 3 and 4 give a header total of 7.
                mTotalStock = mMinStock.sum()
            }

            // Seeds both bounds with the first row's price. Empty prices are skipped by the min
            // loop and rank below any text in the max loop. Example: "12", "", "9.5" give a min of
            // 9.5 and a max of 12.
            var currentMinPrice = mMinPrice[0]
            var currentMaxPrice = mMinPrice[0]

            mMinPrice.forEach { item ->
                if (item.isNotEmpty() && (currentMinPrice.isEmpty() || comparePrice(item, currentMinPrice) < 0)) currentMinPrice = item
            }
            mMinPrice.forEach { item ->
                if (comparePrice(item, currentMaxPrice) > 0) currentMaxPrice = item
            }

            tv_stock.text = "总库存 $mTotalStock"
            // The bounds are compared as strings here, so "9.5" and "9.50" count as different and
            // show a range.
            if (currentMinPrice == currentMaxPrice) {
                tv_min_price.text = currentMinPrice
                tv_line.visibility = View.GONE
                tv_max_price.visibility = View.GONE
            } else {
                tv_line.visibility = View.VISIBLE
                tv_max_price.visibility = View.VISIBLE
                tv_min_price.text = currentMinPrice
                tv_max_price.text = currentMaxPrice
            }
        }
    }

    // Called when confirm is tapped, just before the popup dismisses.
    interface OnConfirmListener {
        fun onConfirm()
    }

}
