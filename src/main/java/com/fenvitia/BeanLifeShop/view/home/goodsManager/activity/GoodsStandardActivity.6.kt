package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.StackLabel1
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.OptionsBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.StandardAdapter

class GoodsStandardActivity : BaseActivity(), OnImgDeleteClickListener, View.OnClickListener {

    private var adapter1: StandardAdapter? = null
    private var adapter2: StandardAdapter? = null
    private var addStepTwoBean: AddStepTwoBean? = null
    private var firstPos = 0

    /**
     * Holds the standard ids picked for the two panels, first-level at index 0 and second-level at
     * index 1. Its size, 0 to 2, decides which id clearStandards2 resets.
     */
    private var selectId = ArrayList<Int>() // 一级选择id = 0，二级选择id = 1


    private var oldSelectId = ArrayList<Int>()
    private var secondPos = 1
    private var standardsBeanList = ArrayList<StandardsBean>()
    private var OptionsList = ArrayList<OptionsBean>()
    private var OptionsLabel1List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    private var OptionsLabel2List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    private var standardsBean1 = StandardsBean()
    private var standardsBean2 = StandardsBean()
    private var labelHint = "最多15个字"
    /**
     * Insertion order is kept, so iterating the map gives the panels in the order they were first
     * cleared.
     */
    private var clearPosList = LinkedHashMap<Int, Int>()

    /**
     * Copies the ids element by element, so later edits to selectId leave oldSelectId unchanged.
     */
    private fun copySelectId() {
        oldSelectId.clear()
        selectId.forEach {
            oldSelectId.add(it)
        }
    }

    private fun clearStandards1() {
        val list = ArrayList<String>()
        findViewById<StackLabel1>(R.id.stackLabelView1).setLabels(list)
        // The hint is added after setLabels has already received the list, so whether it shows
        // depends on whether StackLabel1 keeps a reference to the list.
        list.add(labelHint)
        adapter1?.setNewData(ArrayList())
        findViewById<TextView>(R.id.tv_add_standard1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_clear1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_standard1).visibility = View.GONE
        // The slot is replaced rather than removed, so standardsBeanList keeps index 0 for the
        // first panel and index 1 for the second. clearStandards2 assumes the list holds at least
        // two entries.
        standardsBeanList[0] = StandardsBean()
        OptionsLabel1List = ArrayList()
        standardsBean1 = StandardsBean()

        findViewById<RelativeLayout>(R.id.rl_expand1).visibility = View.GONE

        addStepTwoBean?.standards?.let { standards ->
            for (standardsBean1 in standards) {
                // selectId[0] throws if no first standard has been selected, so this must only run
                // while selectId is non-empty.
                if (standardsBean1.id == selectId[0]) {
                    // Records which standard id was cleared for panel 0. The map key is the panel
                    // index, 0 or 1, and a later clear overwrites the earlier entry.
                    clearPosList[0] = standardsBean1.id
                    standardsBean1.select = false
                    standardsBean1.options.clear()
                    fromIdtoOldStandardsOption(true, standardsBean1.id).forEach {
                        val copy = it.copy()
                        // only the first entry of OptionsList is compared
                        val iterator = OptionsList.iterator()
                        if (iterator.hasNext()) {
                            val optionsBean = iterator.next()
                            if (optionsBean.equals(it)) {
                                OptionsList.remove(optionsBean)
                            }
                        }
                        // A copy of each option from fromIdtoOldStandardsOption is added, so later
                        // changes to the selected options do not write back into that source.
                        standardsBean1.options.add(copy)
                    }

                    // Only the first standard with a matching id is reset, and the loop stops
                    // there.
                    break
                }
            }
        }

        // The SKU is recalculated after the UI, the slot and addStepTwoBean have all been reset,
        // so it sees the cleared state.
        calculateSku()


    }

    private fun clearStandards2() {
        val list = ArrayList<String>()
        findViewById<StackLabel1>(R.id.stackLabelView2).setLabels(list)
        list.add(labelHint)
        adapter2?.setNewData(ArrayList())
        findViewById<TextView>(R.id.tv_add_standard2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_clear2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_standard2).visibility = View.GONE
        standardsBeanList[1] = StandardsBean()
        OptionsLabel2List = ArrayList()
        standardsBean2 = StandardsBean()
        findViewById<RelativeLayout>(R.id.rl_expand2).visibility = View.GONE

        addStepTwoBean?.standards?.let { standards ->
            for (standardsBean1 in standards) {
                // With one selection the second panel's standard is selectId[0]; with two it is
                // selectId[1]. Any other size yields -1, which is expected to match no standard
                // id, so nothing is reset.
                val id = when (selectId.size) {
                    1 -> {
                        selectId.getOrNull(0)
                    }
                    2 -> {
                        selectId.getOrNull(1)
                    }
                    else -> -1
                }
                if (standardsBean1.id == id) {
                    clearPosList[1] = standardsBean1.id
                    standardsBean1.select = false
                    standardsBean1.options.clear()
                    fromIdtoOldStandardsOption(true, standardsBean1.id).forEach {
                        val copy = it.copy()
                        // only the first entry of OptionsList is compared
                        val iterator = OptionsList.iterator()
                        if (iterator.hasNext()) {
                            val optionsBean = iterator.next()
                            if (optionsBean.equals(it)) {
                                OptionsList.remove(optionsBean)
                            }
                        }
                        standardsBean1.options.add(copy)
                    }

                    break
                }
            }
        }
        calculateSku()

    }

    override fun onLabelClick(pv: View, s: String?) {
        when (pv.id) {
            R.id.stackLabelView1 -> {
                // firstPos is passed to fromIdtoStandards as an id, not as a list index. It starts
                // at 0 and secondPos at 1.
                val standards1 = fromIdtoStandards(true, firstPos)
                // A null standards1 matches no branch, so the click only triggers calculateSku.
                when (standards1?.use_type) {
                    1 -> {
                        when (standards1?.use_style) {
                            1 -> {
                                if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(s)) {
                                    // The removed bean is the one createOption returns from
                                    // OptionsList for the same option_id. The clear that follows
                                    // empties the list anyway, so at most one option ever stays
                                    // selected in single-style mode.
                                    standardsBeanList[0].options.remove(createOption(1, 0, s, standards1))
                                    standardsBeanList[0].options.clear()
                                } else {
                                    //radio
                                    standardsBeanList[0].options.clear()
                                    standardsBeanList[0].options.add(createOption(1, 1, s, standards1))

                                }

                            }
                            2 -> {
                                //多选
                                if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(s)) {
                                    standardsBeanList[0].options.remove(createOption(1, 0, s, standards1))
                                } else {
                                    standardsBeanList[0].options.add(createOption(1, 1, s, standards1))
                                }
                            }
                        }
                    }
                    2 -> {
                        // For use_type 2, a click changes the selection only when is_addable is 1;
                        // otherwise the selection is left as it is.
                        if (standards1 != null && standards1.is_addable == 1) {
                            when (standards1.use_style) {
                                1 -> {
                                    // In single-style mode, every option of the standard is
                                    // deselected and the adapter is refreshed before the clicked
                                    // label is applied. This keeps adapter choices and the chosen
                                    // label mutually exclusive.
                                    standards1.options.forEach {
                                        it.select = false
                                    }
                                    adapter1?.notifyDataSetChanged()
                                    if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(s)) {
                                        standardsBeanList[0].options.remove(createOption(1, 0, s, standards1))
                                        standardsBeanList[0].options.clear()
                                    } else {
                                        //radio
                                        standardsBeanList[0].options.clear()
                                        standardsBeanList[0].options.add(createOption(1, 1, s, standards1))

                                    }

                                }
                                2 -> {
                                    //多选
                                    if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(s)) {
                                        standardsBeanList[0].options.remove(createOption(1, 0, s, standards1))
                                    } else {
                                        standardsBeanList[0].options.add(createOption(1, 1, s, standards1))
                                    }
                                }
                            }
                        }
                    }
                    3 -> {

                        when (standards1?.use_style) {
                            1 -> {
                                standards1.options.forEach {
                                    it.select = false
                                }
                                adapter1?.notifyDataSetChanged()
                                if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(s)) {
                                    standardsBeanList[0].options.remove(createOption(1, 0, s, standards1))
                                    standardsBeanList[0].options.clear()
                                } else {
                                    //radio
                                    standardsBeanList[0].options.clear()
                                    standardsBeanList[0].options.add(createOption(1, 1, s, standards1))

                                }

                            }
                            2 -> {
                                //多选
                                if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(s)) {
                                    standardsBeanList[0].options.remove(createOption(1, 0, s, standards1))
                                } else {
                                    standardsBeanList[0].options.add(createOption(1, 1, s, standards1))
                                }
                            }
                        }
                    }
                }
            }
            R.id.stackLabelView2 -> {
                val standards1 = fromIdtoStandards(true, secondPos)
                when (standards1?.use_type) {
                    1 -> {
                        when (standards1?.use_style) {
                            1 -> {
                                if (findViewById<StackLabel1>(R.id.stackLabelView2).labelIsSelect(s)) {
                                    standardsBeanList[1].options.remove(createOption(2, 0, s, standards1))
                                    standardsBeanList[1].options.clear()
                                } else {
                                    //radio
                                    standardsBeanList[1].options.clear()
                                    standardsBeanList[1].options.add(createOption(2, 1, s, standards1))

                                }

                            }
                            2 -> {
                                //多选
                                if (findViewById<StackLabel1>(R.id.stackLabelView2).labelIsSelect(s)) {
                                    standardsBeanList[1].options.remove(createOption(2, 0, s, standards1))
                                } else {
                                    standardsBeanList[1].options.add(createOption(2, 1, s, standards1))
                                }
                            }
                        }
                    }
                    2 -> {
                        if (standards1 != null && standards1.is_addable == 1) {
                            when (standards1.use_style) {
                                1 -> {
                                    standards1.options.forEach {
                                        it.select = false
                                    }
                                    adapter2?.notifyDataSetChanged()
                                    if (findViewById<StackLabel1>(R.id.stackLabelView2).labelIsSelect(s)) {
                                        standardsBeanList[1].options.remove(createOption(2, 0, s, standards1))
                                        standardsBeanList[1].options.clear()
                                    } else {
                                        //radio

                                        standardsBeanList[1].options.clear()
                                        standardsBeanList[1].options.add(createOption(2, 1, s, standards1))

                                    }

                                }
                                2 -> {
                                    //多选
                                    if (findViewById<StackLabel1>(R.id.stackLabelView2).labelIsSelect(s)) {
                                        standardsBeanList[1].options.remove(createOption(2, 0, s, standards1))
                                    } else {
                                        standardsBeanList[1].options.add(createOption(2, 1, s, standards1))
                                    }
                                }
                            }
                        }
                    }
                    3 -> {

                        when (standards1?.use_style) {
                            1 -> {
                                standards1.options.forEach {
                                    it.select = false
                                }
                                adapter2?.notifyDataSetChanged()
                                if (findViewById<StackLabel1>(R.id.stackLabelView2).labelIsSelect(s)) {
                                    standardsBeanList[1].options.remove(createOption(2, 0, s, standards1))
                                    standardsBeanList[1].options.clear()
                                } else {
                                    //radio
                                    standardsBeanList[1].options.clear()
                                    standardsBeanList[1].options.add(createOption(2, 1, s, standards1))

                                }

                            }
                            2 -> {
                                //多选
                                if (findViewById<StackLabel1>(R.id.stackLabelView2).labelIsSelect(s)) {
                                    standardsBeanList[1].options.remove(createOption(2, 0, s, standards1))
                                } else {
                                    standardsBeanList[1].options.add(createOption(2, 1, s, standards1))
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs once after every label click on either panel, including clicks that changed
        // nothing.
        calculateSku()
    }

    fun createOption(
        pBeanx: AddStepTwoBean.StandardsBean, beanX: AddStepTwoBean.StandardsBean.OptionsBeanX
    ): OptionsBean {
        // Builds an OptionsBean from a standard and one of its options. The `!!` on name and
        // option_name throws if either is null. option_desc, parent_option_name and image go
        // through toString(), so a null becomes the text "null" instead of an empty value.
        val optionsBean1 = OptionsBean()
        optionsBean1.id = pBeanx.id
        optionsBean1.name = pBeanx.name!!
        optionsBean1.option_id = beanX.option_id
        optionsBean1.option_name = beanX.option_name!!
        optionsBean1.option_desc = beanX.option_desc.toString()
        optionsBean1.parent_option_id = beanX.parent_option_id
        optionsBean1.parent_option_name = beanX.parent_option_name.toString()
        optionsBean1.image = beanX.image.toString()
        // Both type branches perform the same option_id lookup, so type does not change the
        // result.
        if (pBeanx.type == 1) {

            // Both branches return the OptionsList entry whose option_id matches, so one option_id
            // maps to a single shared OptionsBean. That is what lets options.remove find the entry
            // added earlier.
            OptionsList.forEach { bean ->
                if (bean.option_id == optionsBean1.option_id) {
                    return bean
                }
            }

        } else {

            OptionsList.forEach { optionsBean ->
                if (optionsBean.option_id == optionsBean1.option_id) {
                    return optionsBean
                }
            }

        }

        // A new bean is appended only when no entry with this option_id exists. OptionsList
        // therefore grows by at most one bean per distinct option_id.
        OptionsList.add(optionsBean1)
        return optionsBean1
    }



}
