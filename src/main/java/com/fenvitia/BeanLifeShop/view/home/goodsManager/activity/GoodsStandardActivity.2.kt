package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.OptionsBean
import com.fenvitia.BeanLifeShop.data.bean.SkuBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.SkuAdapter
import kotlinx.android.synthetic.main.activity_goods_standard.*

class GoodsStandardActivity : BaseActivity(), OnImgDeleteClickListener, View.OnClickListener {
    override fun getLayoutResId(): Int {
        return R.layout.activity_goods_standard
    }

    private var addStepTwoBean: AddStepTwoBean? = null
    private var skuAdapter: SkuAdapter? = null
    // Default indices into standardsList for the two standard slots.
    private var firstPos = 0
    private var secondPos = 1
    private var goodsInfoBean: GoodsInfoBean? = null
    private var standardsList: Array<StandardsBean>? = null
    private var skuBeanList = arrayListOf<SkuBean>()
    private var standardsBeanList = arrayListOf<StandardsBean>()
    private var OptionsList = arrayListOf<OptionsBean>()
    private var standardsBean1 = StandardsBean()
    private var standardsBean2 = StandardsBean()

    // 0 selects the default first and second standards; any other value restores the caller's
    // selectId.
    private var type = 0


    // oldSelectId keeps a second copy of the same selection as selectId.
    private var selectId = arrayListOf<Int>()
    private var oldSelectId = arrayListOf<Int>()

    private fun initData() {
        addStepTwoBean = intent.getSerializableExtra("StepTwo") as AddStepTwoBean?
        goodsInfoBean = intent.getSerializableExtra("goodsInfo") as GoodsInfoBean?
        type = intent.getIntExtra("type", 0)

        //规格信息
        standardsList = Gson().fromJson(goodsInfoBean?.standards, Array<StandardsBean>::class.java)

        val skuBeans = Gson().fromJson(goodsInfoBean?.skus, Array<SkuBean>::class.java)
        // The batch setting entry and the SKU list are only shown when the goods already have
        // SKUs.
        if (skuBeans != null && skuBeans.size > 0) {
            tv_batch_setting.visibility = View.GONE
            //设置布局管理器
            ry_price_stock.layoutManager = LinearLayoutManager(this)
            //设置Adapter
            skuAdapter = SkuAdapter()
            ry_price_stock.adapter = skuAdapter
            skuAdapter?.setNewData(skuBeans.toList())
            skuBeanList = skuBeans.toCollection(ArrayList())
            tv_batch_setting.setOnClickListener(this)
            // Always true here because the outer check already requires a non-empty array, so the
            // else branch never runs.
            if (skuBeans.isNotEmpty()) {
                tv_batch_setting.visibility = View.VISIBLE
                tv_sel_price_stock.visibility = View.GONE
            } else {
                tv_batch_setting.visibility = View.GONE
                tv_sel_price_stock.visibility = View.VISIBLE
            }
        }

        // Two placeholder slots are added first so later code can assign indices 0 and 1 without
        // checking the size.
        standardsBeanList.add(standardsBean1)
        standardsBeanList.add(standardsBean2)

        // The !! on standardsList relies on a non-empty standards string always parsing to a
        // non-null array.
        if (!goodsInfoBean?.standards.isNullOrEmpty()) {
            standardsList!!.forEach {
                OptionsList.addAll(it.options)
            }
        }
        if (addStepTwoBean != null && addStepTwoBean?.has_bind_standard == 1) {
            if (!goodsInfoBean?.standards.isNullOrEmpty()) {
                standardsBean1 = standardsList!![firstPos]
                // Assumes at least two parsed standards; with exactly one, index secondPos (1)
                // throws.
                standardsBean2 = standardsList!![secondPos]
                standardsBeanList[0] = standardsBean1
                standardsBeanList[1] = standardsBean2
            }
            // Collects the ids of every bound standard so bindInfo can mark them as selected.
            addStepTwoBean?.standards!!.forEach {
                selectId.add(it.id)
            }

            // The second argument is the number of bound standards, e.g. 2 when two are bound.
            bindInfo(false, addStepTwoBean?.standards?.size!!, selectId)
        } else if (addStepTwoBean != null && addStepTwoBean?.has_bind_standard == 0 && goodsInfoBean?.standards != null && goodsInfoBean?.standards?.isNotEmpty()!!) {

            if (!goodsInfoBean?.standards.isNullOrEmpty()) {
                if (standardsList!!.size > 1) {
                    if (type == 0) {
                        standardsBean1 = standardsList!![firstPos]
                        standardsBean2 = standardsList!![secondPos]
                        standardsBeanList[0] = standardsBean1
                        standardsBeanList[1] = standardsBean2
                    } else {
                        // Only selections of exactly one or two ids are mapped to bean slots; any
                        // other size leaves the slots as set before this branch.
                        if (addStepTwoBean?.selectId?.size == 1) {
                            selectId.clear()
                            selectId.add(addStepTwoBean?.selectId!![0])
                            oldSelectId.clear()
                            oldSelectId.add(addStepTwoBean?.selectId!![0])

                            standardsBean1 = fromIdtoStandardBean(addStepTwoBean?.selectId!![0])
                            standardsBeanList[0] = standardsBean1
                        } else if (addStepTwoBean?.selectId?.size == 2) {
                            selectId.clear()
                            selectId.add(addStepTwoBean?.selectId!![0])
                            selectId.add(addStepTwoBean?.selectId!![1])
                            oldSelectId.clear()
                            oldSelectId.add(addStepTwoBean?.selectId!![0])
                            oldSelectId.add(addStepTwoBean?.selectId!![1])
                            standardsBean1 = fromIdtoStandardBean(addStepTwoBean?.selectId!![0])
                            standardsBean2 = fromIdtoStandardBean(addStepTwoBean?.selectId!![1])
                            standardsBeanList[0] = standardsBean1
                            standardsBeanList[1] = standardsBean2
                        }
                    }
                } else {
                    // With a single standard only slot 0 is filled; slot 1 keeps its placeholder.
                    if (type == 0)
                        standardsBean1 = standardsList!![firstPos]
                    else {
                        selectId.clear()
                        // Reads index 0 of the incoming selection, so type non-zero requires a
                        // non-empty selectId or this throws.
                        selectId.add(addStepTwoBean?.selectId!![0])
                        oldSelectId.clear()
                        oldSelectId.add(addStepTwoBean?.selectId!![0])
                        standardsBean1 = fromIdtoStandardBean(addStepTwoBean?.selectId!![0])
                    }
                    standardsBeanList[0] = standardsBean1
                }
            }
            // Overwrites whatever the branches above put into selectId and oldSelectId with the
            // full incoming selection, so only the bean slots set above survive from that block.
            selectId.clear()
            selectId.addAll(addStepTwoBean?.selectId!!)
            oldSelectId.clear()
            oldSelectId.addAll(addStepTwoBean?.selectId!!)
            //默认规格
            bindInfo(true, 0, selectId)
        } else {
            // Nothing to preselect: only the first standard row with its add button is shown.
            rl_standard1.visibility = View.VISIBLE
            rl_standard2.visibility = View.GONE
            rl_has_bind1.visibility = View.GONE
            tv_add_standard1.visibility = View.VISIBLE
        }

        // Bound standards cannot be cleared, so the clear icons are hidden for them.
        if (addStepTwoBean != null && addStepTwoBean?.has_bind_standard == 1) {
            img_clear1.visibility = View.GONE
            img_clear2.visibility = View.GONE
        } else {
            img_clear1.visibility = View.VISIBLE
            img_clear2.visibility = View.VISIBLE
        }
        tv_add_standard1.setOnClickListener(this)
        tv_add_standard2.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        img_clear1.setOnClickListener(this)
        img_clear2.setOnClickListener(this)
    }

    // Returns the parsed standard whose id matches, checking in list order.
    private fun fromIdtoStandardBean(id: Int): StandardsBean {
        standardsList!!.forEach { standardsBean ->
            if (id == standardsBean.id)
                return standardsBean
        }

        // Fallback when no standard has this id: the id is reused as an array index, so an id at
        // or beyond standardsList's size throws IndexOutOfBoundsException.
        return standardsList!![id]
    }

}
