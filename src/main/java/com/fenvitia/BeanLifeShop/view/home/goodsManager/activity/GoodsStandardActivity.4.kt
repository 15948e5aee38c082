package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.StackLabel1
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.StandardAdapter

class GoodsStandardActivity : BaseActivity(), View.OnClickListener, OnImgDeleteClickListener {

    private lateinit var viewSpecify: View
    private lateinit var viewGeneral: View
    private lateinit var adapter: StandardAdapter
    private lateinit var adapter1: StandardAdapter
    private lateinit var adapter2: StandardAdapter
    private var addStepTwoBean: AddStepTwoBean? = null
    private var standardsBeanList = ArrayList<StandardsBean>()
    private var selectId = ArrayList<Int>()
    private var p = 0
    private var skuType = ArrayList<AddStepTwoBean.CustomerSkuBean>()
    private var labelHint = "最多15个字"


    /* 处理规格参数   */
    private fun addStandardBean(i: Int, standardsBean: StandardsBean, x: AddStepTwoBean.StandardsBean?) {
        // x must not be null, and index i must already exist in standardsBeanList; this replaces
        // the entry and never appends one.
        standardsBean.id = x!!.id
        standardsBean.name = x.name
        standardsBean.use_type = x.use_type
        standardsBean.use_style = x.use_style
        standardsBean.type =x.type
        standardsBeanList[i] = standardsBean
    }

    private   fun bindStandards(bean: AddStepTwoBean.StandardsBean?, stackLabelView: StackLabel1, ry_standard: RecyclerView, labels: ArrayList<String>?,
                                list: ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>?, adapter: StandardAdapter?, rl_expand: RelativeLayout?, imgClear: ImageView?)
    {

        // use_type picks the layout: 1 is text labels only, 2 is size, with fixed options in the
        // grid and added labels in the stack, and 3 is custom, where both show all options.
        if (bean == null) return
        when (bean.use_type) {
            //文本
            1 -> {
                stackLabelView.visibility = View.VISIBLE
                ry_standard.visibility = View.GONE
                stackLabelView.setEditLabelVisible(View.VISIBLE)
                //标签规格最大可选数
                if (bean.use_style == 1) {
                    stackLabelView.maxSelectNum = 1
                } else if (bean.use_style == 2) {
                    stackLabelView.maxSelectNum = 0
                }


                if (bean.options.size > 0) {

                    val list1 = ArrayList<String>()
                    for (x in bean.options) {
                        if (x.isSelect) {
                            list1.add(x.option_name)
                            list?.add(x)

                        }
                    }
                    // list2 is a copy, so only the displayed labels end with the hint. list1 stays
                    // hint-free for setSelectMode.
                    val list2 =arrayListOf<String>().apply {
                        list1.forEach {
                            add(it)
                        }
                    }

                    list2.add(labelHint)
                    stackLabelView.setLabels(list2)
                    stackLabelView.setSelectMode(true, list1)
                    labels?.clear()
                    labels?.addAll(list2)

                }
                // With no saved labels, the hint alone is shown as the entry slot.
                if (labels?.size == 0) {
                    labels?.add(0, labelHint)
                    stackLabelView.setLabels(labels)
                }
            }

            //尺码
            2 -> {
                if (bean.is_addable() == 0)
                    stackLabelView.visibility = View.GONE
                else {
                    stackLabelView.visibility = View.VISIBLE
                    stackLabelView.setEditLabelVisible(View.VISIBLE)
                    if (bean.use_style == 1) {
                        stackLabelView.maxSelectNum = 1
                    } else if (bean.use_style == 2) {
                        stackLabelView.maxSelectNum = 0
                    }


                    if (bean.options.size > 0) {
                        val list1 = ArrayList<String>()
                        for (x in bean.options) {
                            // Only user-added sizes (option_id 0) go to the label view; preset
                            // sizes with a non-zero option_id go to the grid below.
                            if (x.isSelect && x.option_id==0) {
                                list1.add(x.option_name)
                                list?.add(x)

                            }
                        }
                        val list2 = arrayListOf<String>().apply {
                            list1.forEach {
                                add(it)
                            }
                        }
                        list2.add(labelHint)
                        stackLabelView.setLabels(list2)
                        stackLabelView.setSelectMode(true, list1)
                        labels?.clear()
                        labels?.addAll(list2)

                    }
                    if (labels?.size == 0) {
                        labels?.add(0, labelHint)
                        stackLabelView.setLabels(labels)
                    }

                }
                ry_standard.visibility = View.VISIBLE
                ry_standard.layoutManager = GridLayoutManager(this, 4)
                ry_standard.adapter = adapter
                val list1= ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
                for(x in bean.options){
                    if (x.option_id!=0)
                    list1.add(x)
                }

                // The grid shows at most 8 preset options, two rows of 4. Beyond that the expand
                // control is shown. Data is only set when the adapter is still empty, so a later
                // bind does not overwrite an expanded or edited list.
                if (list1.size <= 8) {
                    rl_expand?.visibility = View.GONE
                    if(adapter?.data?.size==0){
                        adapter?.setNewData(list1)

                    }

                } else {
                    rl_expand?.visibility = View.VISIBLE
                    if(adapter?.data?.size==0){
                        adapter?.setNewData(list1.subList(0,8))

                    }

                }

            }
            //自定义
            3 -> {
                stackLabelView.visibility = View.VISIBLE
                ry_standard.visibility = View.VISIBLE
                stackLabelView.setEditLabelVisible(View.VISIBLE)

                if (bean.options.size > 0) {
                    var list1 = ArrayList<String>()
                    for (x in bean.options) {
                        if (x.isSelect) {
                            list1.add(x.option_name)
                            list?.add(x)

                        }
                    }
                    // Unlike cases 1 and 2, the hint is appended to list1 itself, so the
                    // select-mode list passed to the view also contains the hint.
                    list1.add(labelHint)
                    stackLabelView.setLabels(list1)
                    stackLabelView.setSelectMode(true, list1)
                    labels?.clear()
                    labels?.addAll(list1)
                }
                if (labels?.size == 0) {
                    labels?.add(0, labelHint)
                    stackLabelView.setLabels(labels)
                }

                ry_standard.layoutManager = GridLayoutManager(this, 4)
                ry_standard.adapter = adapter
                if (bean.options.size <= 8) {
                    rl_expand?.visibility = View.GONE
                } else {
                    rl_expand?.visibility = View.VISIBLE
                }

                if (bean.options.size <= 8) {
                    rl_expand?.visibility = View.GONE
                    if(adapter?.data?.size==0){
                        adapter?.setNewData(bean.options)

                    }

                } else {
                    rl_expand?.visibility = View.VISIBLE

                    if(adapter?.data?.size==0){
                        adapter?.setNewData(bean.options.subList(0,8))

                    }

                }
                if (bean.use_style == 1) {
                    stackLabelView.maxSelectNum = 1
                } else if (bean.use_style == 2) {
                    stackLabelView.maxSelectNum = 0
                }
            }
        }


    }



    fun createOption(k: Int, type: Int, selectName: String?, standardsBean: AddStepTwoBean.StandardsBean? = null): OptionsBean? {
        var  p=this.p

        // k is 1-based; standardsBeanList[k - 1] is the standard the option belongs to, and a
        // missing entry gives an empty list, so no primary option is found.
        val options = standardsBeanList.getOrNull(k - 1)?.options ?: arrayListOf()
        val primary = if(type == 0){
            options.firstOrNull {
                it.option_name == selectName && it.primary_option != null
            }?.primary_option
        }else null
        // A primary option only changes the price when type is 0 and an option with the same name
        // has one; otherwise the activity's p is used. If findPrice is reached, p takes its
        // result.
        p= if(primary == null){
            this.p
        }else{
            primary.option_id?.let { findPrice(it) }
        }

        // k is the nesting depth: 1 gives a bare option, 2 wraps it in an option named after
        // standardsBean, and 3 adds an outer level named after standardsBeanList[0]. For k = 3
        // with selectName "红" the result is standardsBeanList[0].name → standardsBean.name → "红".
        // k of 2 or 3 needs a non-null standardsBean, and every level needs a non-null selectName.
        return when (k) {
            1 -> {
                run{
                    OptionsBean(0, selectName!!,p, type, true, arrayListOf())
                }
            }

            2 -> {
                run{
                    val array =arrayListOf<OptionsBean> ()
                    array.add(OptionsBean(0, selectName!!,p, type, true, arrayListOf()))
                    OptionsBean(0, standardsBean!!.name,p, type, true, array)
                }
            }

            3 -> {
                run{
                    val array =arrayListOf<OptionsBean> ()
                    array.add(OptionsBean(0, selectName!!,p, type, true, arrayListOf()))
                    val array1 =arrayListOf<OptionsBean> ()
                    array1.add(OptionsBean(0, standardsBean!!.name,p, type, true, array))
                    OptionsBean(0, standardsBeanList[0].name,p, type, true, array1)
                }
            }
            else -> {
                null
            }
        }
    }




    /**
     * This returns the first option whose name matches in standards[k - 1], or null when nothing
     * matches or k is outside 1..3. It requires addStepTwoBean to be set with at least k
     * standards.
     */
    private fun getOptions(k: Int, selectName: String?): AddStepTwoBean.StandardsBean.OptionsBeanX? {

        return when (k) {
            1 -> {
                addStepTwoBean!!.standards[0].options.filter {
                    it.option_name == selectName
                }.getOrNull(0)

            }

            2 -> {
                addStepTwoBean!!.standards[1].options.filter {
                    it.option_name == selectName
                }.getOrNull(0)

            }
            3 -> {

                addStepTwoBean!!.standards[2].options.filter {
                    it.option_name == selectName
                }.getOrNull(0)

            }
            else -> {
                null
            }
        }
    }

    /**
     * 标签删除
     */
    override fun onImageViewDeleteClick(p0: Int, p1: View?, p2: View?, p3: String?) {

        when (p1!!.id) {
            R.id.stackLabelView1 -> {

                if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(p3)) {
                    findViewById<StackLabel1>(R.id.stackLabelView1).removeWithSelect(p3)
                    // createOption builds an OptionsBean with id 0, this.p or a primary-option
                    // price, type 0 and select flag true, so the removal only finds an element
                    // whose equality matches all of those fields; with type 0 it also looks up a
                    // primary option in standardsBeanList[0]'s options by name.
                    standardsBeanList[0].options.remove(createOption(1, 0, p3))
                    run lit@{
                        addStepTwoBean?.standards?.forEach {
                            // selectId[0] must already hold the id of the first chosen standard;
                            // an empty selectId throws here when a selected label in
                            // stackLabelView1 is deleted.
                            if (it.id == selectId[0])
                                // The lookup goes through fromIdtoStandards rather than using it
                                // directly, so the option is removed from whatever list that call
                                // returns for this id.
                                fromIdtoStandards(true,it.id).options.forEach { t ->
                                    if (t.option_name == p3) {
                                        fromIdtoStandards(true,it.id).options.remove(t)
                                        // Returning to lit stops the whole forEach over standards
                                        // after the first option whose name matches, so at most
                                        // one option is removed per delete.
                                        return@lit
                                    }
                                }

                        }
                    }

                } else {
                    // An unselected label is only removed from the view; standardsBeanList and
                    // addStepTwoBean are left unchanged.
                    findViewById<StackLabel1>(R.id.stackLabelView1).removeWithSelect(p3)
                }
            }

            R.id.stackLabelView2 -> {
                if (findViewById<StackLabel1>(R.id.stackLabelView2).labelIsSelect(p3)) {
                    findViewById<StackLabel1>(R.id.stackLabelView2).removeWithSelect(p3)
                    standardsBeanList[1].options.remove(createOption(2, 0, p3))
                    run lit@{
                        addStepTwoBean?.standards?.forEach {
                            if (it.id == selectId[1])
                                fromIdtoStandards(true,it.id).options.forEach { t ->
                                    if (t.option_name == p3) {
                                        fromIdtoStandards(true,it.id).options.remove(t)
                                        return@lit
                                    }
                                }


                        }
                    }

                } else {
                    findViewById<StackLabel1>(R.id.stackLabelView2).removeWithSelect(p3)
                }
            }

        }

        // The SKU list is recalculated after every delete, whether or not the label was selected.
        calculateSku()

    }


}
