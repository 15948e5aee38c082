package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.view.dialog.ChooseStandardDialog
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.StackLabel1
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.OptionsBean
import com.fenvitia.BeanLifeShop.data.bean.SkuBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.SkuAdapter

class GoodsStandardActivity : BaseActivity(), OnImgDeleteClickListener, View.OnClickListener {
    private var addStepTwoBean: AddStepTwoBean? = null
    private var skuAdapter: SkuAdapter? = null
    private var type: Int = 0
    private val skuBeanList = ArrayList<SkuBean>()
    val standardsBeanList = ArrayList<StandardsBean>()
    val OptionsList = ArrayList<OptionsBean>()
    private val OptionsLabel1List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    private val OptionsLabel2List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()

    /**
     * 创建规格选项，并根据type把选项加入或移出对应的label列表
     */
    fun createOption(pos: Int, type: Int, s: String?, pBeanx: AddStepTwoBean.StandardsBean? = null): OptionsBean {
        // Two objects are built from the same input: an OptionsBean returned to the caller and an
        // OptionsBeanX that may go into a label list.
        val bean = OptionsBean()
        val x = AddStepTwoBean.StandardsBean.OptionsBeanX()
        if (pBeanx == null) {
            bean.id = 0
            // A null s becomes the text "null" through toString, and that text is then used as the
            // name and option_name.
            bean.name = s.toString()
        } else {
            bean.id = pBeanx.id
            bean.name = pBeanx.name
        }
        bean.option_id = 0
        bean.option_name = s.toString()
        if (pBeanx == null) {
            x.id = 0
            x.name = s.toString()
        } else {
            x.id = pBeanx.id
            x.name = pBeanx.name
        }
        x.option_id = 0
        x.option_name = s.toString()
        x.isSelect = true
        // A pos other than 1 or 2 changes neither label list but still registers the option below.
        when (pos) {
            1 -> {
                // Type 0 removes the matching label entry, type 1 adds one only if no entry with
                // that option_name exists, so labels never hold duplicate names.
                if (type == 0) {
                    if (isExist(pos, s)) OptionsLabel1List.remove(getOptions(pos, s))
                } else if (type == 1 && !isExist(pos, s)) {
                    OptionsLabel1List.add(x)
                }
            }
            2 -> {
                if (type == 0) {
                    if (isExist(pos, s)) OptionsLabel2List.remove(getOptions(pos, s))
                } else if (type == 1 && !isExist(pos, s)) {
                    OptionsLabel2List.add(x)
                }
            }
        }
        // OptionsList is deduplicated by option_name: an existing entry is returned as is, and the
        // new bean's id and name are discarded.
        for (i in OptionsList) {
            if (i.option_name == bean.option_name) return i
        }
        OptionsList.add(bean)
        return bean
    }

    /**
     * 通过规格ID来查找规格
     */
    private fun fromIdtoStandards(isSelect: Boolean, id: Int): AddStepTwoBean.StandardsBean =
            addStepTwoBean?.standards!!.firstOrNull { id == it.id }
                    ?: addStepTwoBean?.standards?.get(id)!!

    /**
     * 通过规格ID来查找初始规格的选项
     */
    private fun fromIdtoOldStandardsOption(isSelect: Boolean, id: Int): ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX> {
        val standards = AddGoodsActivity.initAddStepTwoBean?.standards!!
        for (bean in standards) {
            if (id == bean.id) return bean.options
        }
        // Same fallback as above: the id is reused as an index into the initial standards.
        return AddGoodsActivity.initAddStepTwoBean?.standards?.get(id)!!.options
    }

    /**
     * 创建集合
     */
    fun createStandards(aBean: StandardsBean?, bBean: StandardsBean?, aOptionBean: OptionsBean?, bOptionBean: OptionsBean?): ArrayList<SkuBean.StandardsBean> {
        val standards = ArrayList<SkuBean.StandardsBean>()
        // The first standard is added only when both it and its option are present; the two type
        // branches currently copy identical fields.
        if (aBean != null && aOptionBean != null) {
            val standards1 = SkuBean.StandardsBean()
            if (aBean.type != 1) {
                standards1.id = aBean.id
                standards1.name = aBean.name
                standards1.option_desc = aOptionBean.option_desc
                standards1.option_id = aOptionBean.option_id
                standards1.option_name = aOptionBean.option_name
                standards1.parent_option_id = aOptionBean.parent_option_id
                standards1.parent_option_name = aOptionBean.parent_option_name
            } else {
                standards1.id = aBean.id
                standards1.name = aBean.name
                standards1.option_desc = aOptionBean.option_desc
                standards1.option_id = aOptionBean.option_id
                standards1.option_name = aOptionBean.option_name
                standards1.parent_option_id = aOptionBean.parent_option_id
                standards1.parent_option_name = aOptionBean.parent_option_name
            }
            standards.add(standards1)
        }
        if (bBean != null) {
            val standards1 = SkuBean.StandardsBean()
            if (bBean.type != 1) {
                standards1.id = bBean.id
                standards1.name = bBean.name
                // Unlike the first standard, a present second standard with a null option throws
                // here instead of being skipped.
                standards1.option_desc = bOptionBean?.option_desc ?: throw NullPointerException()
                standards1.option_id = bOptionBean.option_id
                standards1.option_name = bOptionBean.option_name
                standards1.parent_option_id = bOptionBean.parent_option_id
                standards1.parent_option_name = bOptionBean.parent_option_name
            } else {
                standards1.id = bBean.id
                standards1.name = bBean.name
                standards1.option_desc = bOptionBean?.option_desc ?: throw NullPointerException()
                standards1.option_id = bOptionBean.option_id
                standards1.option_name = bOptionBean.option_name
                standards1.parent_option_id = bOptionBean.parent_option_id
                standards1.parent_option_name = bOptionBean.parent_option_name
            }
            standards.add(standards1)
        }
        return standards
    }

    /**
     * 动态计算Sku组合
     */
    fun calculateSku() {
        // The size check is always true, so the list is cleared on every call; each recalculation
        // rebuilds the combinations from scratch.
        if (skuBeanList.size >= 0) skuBeanList.clear()
        findViewById<TextView>(R.id.tv_batch_setting).visibility = View.GONE
        when (standardsBeanList.size) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
                // Only exactly two standards produce SKUs; zero, one or three or more leave the
                // list empty, which shows the price-and-stock hint instead of batch setting.
                if (standardsBeanList[0].options.size >= standardsBeanList[1].options.size) {
                    /**
                     * 第一种情况 A的组合数大于或等于B的组合数
                     */
                    standardsBeanList[0].options.forEach { a ->
                        if (standardsBeanList[1].options.size != 0) {
                            standardsBeanList[1].options.forEach { b ->
                                val skuBean = SkuBean()
                                skuBean.id = 0
                                skuBean.standards = createStandards(standardsBeanList[0], standardsBeanList[1], a, b)
                                skuBeanList.add(skuBean)
                            }
                        } else {
                            val skuBean = SkuBean()
                            skuBean.id = 0
                            skuBean.standards = createStandards(standardsBeanList[0], null, a, null)
                            skuBeanList.add(skuBean)
                        }
                    }
                } else {
                    /**
                     * 第二种情况 B的组合数大于A的组合数
                     */
                    standardsBeanList[1].options.forEach { b ->
                        if (standardsBeanList[0].options.size != 0) {
                            // The inner loop runs over the first standard so every SKU still lists
                            // standard 0 before standard 1, matching the other branch; with 2 and
                            // 3 options both branches yield 6 SKUs in the same pair content.
                            standardsBeanList[0].options.forEach { a ->
                                val skuBean = SkuBean()
                                skuBean.id = 0
                                skuBean.standards = createStandards(standardsBeanList[0], standardsBeanList[1], a, b)
                                skuBeanList.add(skuBean)
                            }
                        } else {
                            val skuBean = SkuBean()
                            skuBean.id = 0
                            skuBean.standards = createStandards(null, standardsBeanList[1], null, b)
                            skuBeanList.add(skuBean)
                        }
                    }
                }
            }
            else -> {
            }
        }
        // A new adapter is attached on every recalculation rather than refreshing the existing
        // one.
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ry_price_stock).layoutManager = linearLayoutManager
        skuAdapter = SkuAdapter()
        findViewById<RecyclerView>(R.id.ry_price_stock).adapter = skuAdapter
        skuAdapter?.setNewData(skuBeanList)
        findViewById<TextView>(R.id.tv_batch_setting).setOnClickListener(this)
        if (skuBeanList.size > 0) {
            findViewById<TextView>(R.id.tv_batch_setting).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sel_price_stock).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_batch_setting).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sel_price_stock).visibility = View.VISIBLE
        }
    }

    /**
     * 判断option_name在label中是否存在
     * @return false(不存在) true(存在)
     */
    private fun isExist(index: Int, option_name: String?): Boolean {
        return when (index) {
            1 -> {
                OptionsLabel1List.any {
                    option_name == it.option_name
                }
            }
            2 -> {
                OptionsLabel2List.any {
                    option_name == it.option_name
                }
            }
            else -> false
        }
    }

    /**
     * 获取label中option_name对应的选项，不存在时返回新的空选项
     */
    private fun getOptions(index: Int, option_name: String?): AddStepTwoBean.StandardsBean.OptionsBeanX {
        return when (index) {
            1 -> {
                // Returning a fresh empty option instead of null keeps callers simple; removing it
                // from the list then has no effect.
                OptionsLabel1List.firstOrNull { option_name == it.option_name }
                        ?: AddStepTwoBean.StandardsBean.OptionsBeanX()
            }
            2 -> {
                OptionsLabel2List.firstOrNull { option_name == it.option_name }
                        ?: AddStepTwoBean.StandardsBean.OptionsBeanX()
            }
            else -> AddStepTwoBean.StandardsBean.OptionsBeanX()
        }
    }

    override fun onDestroy() {
        // The label views and the shared dialog instance are cleared before the activity is torn
        // down, so stale options do not carry over to the next screen.
        findViewById<StackLabel1>(R.id.stackLabelView1).destory()
        findViewById<StackLabel1>(R.id.stackLabelView2).destory()
        ChooseStandardDialog.getInstance().clearData()
        super.onDestroy()
    }
    override fun onBackPressed() {
        finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the initial touch is checked, so the keyboard is hidden once per gesture.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // isShouldHideInput returns true only for a non-null focused EditText, which makes
                // this non-null assertion hold.
                imm?.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 判定当前是否需要隐藏
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            // Window coordinates are compared with event.x and event.y, which are relative to this
            // activity's root view; the strict comparisons mean a touch on the exact border counts
            // as outside.
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }
}
