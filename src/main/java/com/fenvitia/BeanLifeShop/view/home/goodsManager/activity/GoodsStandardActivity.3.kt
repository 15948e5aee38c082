package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.StackLabel1
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnEditLabelEditorAction
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.StandardAdapter
import kotlinx.android.synthetic.main.activity_goods_standard.*

class GoodsStandardActivity : BaseActivity(), OnImgDeleteClickListener, View.OnClickListener {

    private var standardsBeanList: ArrayList<StandardsBean> = ArrayList()

    private var adapter1: StandardAdapter? = null
    private var adapter2: StandardAdapter? = null
    private var labels1: ArrayList<String>? = null
    private var labels2: ArrayList<String>? = null

    private var firstPos: Int = 0
    private var secondPos: Int = 1

    //初始化创建标签集合(选项标签)
    private var OptionsLabel1List: ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX> = ArrayList()
    private var OptionsLabel2List: ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX> = ArrayList()

    //初始化规则bean
    private var standardsBean1: StandardsBean = StandardsBean()
    private var standardsBean2: StandardsBean = StandardsBean()


    // Shows one or two standard rows from defaultNum (or the size of list when isSelect), binds
    // their labels and adapters, and wires the click, delete, done-key and expand handlers. Any
    // other count leaves both rows untouched but still installs the listeners.
    private fun bindInfo(isSelect: Boolean, defaultNum: Int, list: ArrayList<Int>) {
        var defaultNum = defaultNum
        //判断编辑的规格个数
        defaultNum = if (isSelect) list.size else defaultNum

        when (defaultNum) {
            // With isSelect the count comes from list.size, so list must hold at least that many
            // positions; with only one entry, secondPos keeps its prior value (initially 1).
            1 -> {
                firstPos = list[0]
            }
            2 -> {
                firstPos = list[0]
                secondPos = list[1]
            }
        }

        //初始化
        var standardType: AddStepTwoBean.StandardsBean?
        val selectStandard2: AddStepTwoBean.StandardsBean?
        when (defaultNum) {
            1 -> {
                if (isSelect) {
                    img_clear1.visibility = View.VISIBLE
                    tv_standard1.visibility = View.VISIBLE
                }

                rl_standard1.visibility = View.VISIBLE
                rl_standard2.visibility = View.VISIBLE

                rl_has_bind1.visibility = View.VISIBLE
                rl_has_bind2.visibility = View.GONE

                // With one standard the first add button is hidden and the second stays, so the
                // user can add another.
                tv_add_standard2.visibility = View.VISIBLE
                tv_add_standard1.visibility = View.GONE

                //设置规格
                standardType = fromIdtoStandards(isSelect, firstPos)
                // Slot 0 of standardsBeanList belongs to the first standard; the click handlers
                // later write through that index.
                addStandardBean(0, standardsBean1, standardType)

                //规格名称=======================
                tv_standard1.text = standardType?.name

                //初始化stackLabel
                if (labels1 == null) {
                    labels1 = ArrayList()
                }
                if (adapter1 == null) {
                    adapter1 = StandardAdapter()
                }
                // Looked up by id because the click and expand handlers rely on these views being
                // passed in directly.
                val rl_expand1 = findViewById<RelativeLayout>(R.id.rl_expand1)
                val img_clear_1 = findViewById<ImageView>(R.id.img_clear1)
                // labels1 is created just above, so the !! cannot fail here.
                bindStandards(standardType,stackLabelView1, ry_standard1, labels1!!, OptionsLabel1List, adapter1, rl_expand1, img_clear_1)

            }

            2 -> {
                if (isSelect) {
                    img_clear1.visibility = View.VISIBLE
                    tv_standard1.visibility = View.VISIBLE

                    img_clear2.visibility = View.VISIBLE
                    tv_standard2.visibility = View.VISIBLE
                }

                rl_standard1.visibility = View.VISIBLE
                rl_standard2.visibility = View.VISIBLE

                rl_has_bind1.visibility = View.VISIBLE
                rl_has_bind2.visibility = View.VISIBLE

                // Both add buttons are hidden because two is the most this screen binds.
                tv_add_standard2.visibility = View.GONE
                tv_add_standard1.visibility = View.GONE

                standardType = fromIdtoStandards(isSelect, firstPos)
                // Slot 0 is filled before slot 1 so the index lines up with the standard's
                // position on screen.
                addStandardBean(0, standardsBean1, standardType)
                selectStandard2 = fromIdtoStandards(isSelect, secondPos)
                addStandardBean(1, standardsBean2, selectStandard2)

                tv_standard1.text = standardType?.name
                tv_standard2.text = selectStandard2?.name
                //初始化stackLabel
                if (labels1 == null) {
                    labels1 = ArrayList()
                }
                if (adapter1 == null) {
                    adapter1 = StandardAdapter()
                }
                val rl_expand1 = findViewById<RelativeLayout>(R.id.rl_expand1)
                val img_clear_1 = findViewById<ImageView>(R.id.img_clear1)
                bindStandards(standardType,stackLabelView1, ry_standard1, labels1, OptionsLabel1List, adapter1, rl_expand1, img_clear_1)


                //初始化stackLabel
                if (labels2 == null) {
                    labels2 = ArrayList()
                }
                if (adapter2 == null) {
                    adapter2 = StandardAdapter()
                }
                val rl_expand2 = findViewById<RelativeLayout>(R.id.rl_expand2)
                val img_clear_2 = findViewById<ImageView>(R.id.img_clear2)
                bindStandards(selectStandard2,stackLabelView2, ry_standard2, labels2, OptionsLabel2List, adapter2, rl_expand2, img_clear_2)

            }

        }

        //item单击清除,多选item单选
        adapter1?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, pos ->

            val standardType = fromIdtoStandards(isSelect,firstPos)

            when(standardType?.use_style){
                2 -> {
                    // Multi-select (use_style 2): each tap flips the option, then adds it to or
                    // removes it from the first standard's options in step with the new state.
                    standardType.options?.get(pos)!!.isSelect = !standardType.options?.get(pos)?.isSelect!!
                    adapter1?.notifyDataSetChanged()
                    if (standardType.options?.get(pos)?.isSelect!!){
                        // For type 3 the parent option id and name come from the tapped option, so
                        // the last tapped option decides them.
                        if (standardsBeanList[0].type == 3) {
                            //类型是否是选项类型,若是==>保存选项标签id
                            standardsBeanList[0].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                            standardsBeanList[0].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                        }
                        standardsBeanList[0].options.add(createOption(standardType, standardType.options?.get(pos)!!))

                    }else{
                        if (standardsBeanList[0].type == 3) {
                            //类型是否是选项类型,若是==>保存选项标签id
                            standardsBeanList[0].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                            standardsBeanList[0].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                        }
                        // Removal depends on createOption building an object that equals the one
                        // added earlier; otherwise the option stays in the list while shown as
                        // unselected.
                        standardsBeanList[0].options.remove(createOption(standardType, standardType.options?.get(pos)!!))

                    }
                }

                // Single-select (use_style 1): exactly one option ends up selected and the first
                // standard's options hold only that one.
                1 -> {
                    //是否开启新增允许增加标签
                    if (standardType.use_type == 3 || standardType.is_addable == 1){
                        val stackLabelView1 = findViewById<StackLabel1>(R.id.stackLabelView1)
                        if (stackLabelView1 != null) {
                            // When custom labels are allowed and a typed label in stackLabelView1
                            // is already selected, the tap is ignored so the two selections never
                            // coexist.
                            if (stackLabelView1.selectIndexList.size > 0){
                                return@OnItemClickListener
                            }
                        }
                    }
                    //判断若有选中选项,则取消选中
                    if ( standardType.options?.get(pos)!!.isSelect){
                        // Tapping the option that is already selected does nothing; single-select
                        // cannot be cleared this way.
                        return@OnItemClickListener
                    }
                    for (i in  0 until  standardType.options?.size!!){
                        standardType.options?.get(i) !!.isSelect = false
                    }
                    standardType.options?.get(pos)!!.isSelect = true
                    adapter1?.notifyDataSetChanged()

                    // Cleared before adding so the saved standard never carries more than one
                    // option in single-select mode.
                    standardsBeanList[0].options.clear()
                    if (standardsBeanList[0].type == 3) {
                        //类型是否是选项类型,若是==>保存选项标签id
                        standardsBeanList[0].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                        standardsBeanList[0].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                    }
                    standardsBeanList[0].options.add(createOption(standardType, standardType.options?.get(pos)!!))


                    if (standardType.use_type == 3 || standardType.is_addable == 1){

                        // Drops any label selection in the stack view so only the list option
                        // counts as chosen.
                        stackLabelView1?.clearSelectindex()
                        stackLabelView1?.reloadViews()


                    }
                }
            }

            // Recalculated after every tap, including deselects, so the SKU combinations follow
            // the current selection.
            calculateSku()

        }

        // Same rules as adapter1, but for secondPos and standardsBeanList[1]; it is only set when
        // the second row was bound.
        adapter2?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, pos ->
            val standardType = fromIdtoStandards(isSelect,secondPos)

            when(standardType?.use_style){
                2 -> {
                    standardType.options?.get(pos)!!.isSelect = !standardType.options?.get(pos)?.isSelect!!
                    adapter2?.notifyDataSetChanged()
                    if (standardType.options?.get(pos)?.isSelect!!){
                        // Index 1 exists only if addStandardBean(1, ...) has run, that is, in the
                        // two-standard case.
                        if (standardsBeanList[1].type == 3) {
                            //类型是否是选项类型,若是==>保存选项标签id
                            standardsBeanList[1].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                            standardsBeanList[1].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                        }
                        standardsBeanList[1].options.add(createOption(standardType, standardType.options?.get(pos)!!))

                    }else{
                        if (standardsBeanList[1].type == 3) {
                            //类型是否是选项类型,若是==>保存选项标签id
                            standardsBeanList[1].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                            standardsBeanList[1].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                        }
                        standardsBeanList[1].options.remove(createOption(standardType, standardType.options?.get(pos)!!))

                    }
                }

                1 -> {
                    //是否开启新增允许增加标签
                    if (standardType.use_type == 3 || standardType.is_addable == 1){
                        val stackLabelView2 = findViewById<StackLabel1>(R.id.stackLabelView2)
                        if (stackLabelView2 != null) {
                            // Same guard as the first row: a selected custom label in
                            // stackLabelView2 blocks list selection.
                            if (stackLabelView2.selectIndexList.size > 0){
                                return@OnItemClickListener
                            }
                        }
                    }
                    //判断若有选中选项,则取消选中
                    if ( standardType.options?.get(pos)!!.isSelect){
                        return@OnItemClickListener
                    }
                    for (i in  0 until  standardType.options?.size!!){
                        standardType.options?.get(i) !!.isSelect = false
                    }
                    standardType.options?.get(pos)!!.isSelect = true
                    adapter2?.notifyDataSetChanged()

                    // Keeps a single option in the second standard while in single-select mode.
                    standardsBeanList[1].options.clear()
                    if (standardsBeanList[1].type == 3) {
                        //类型是否是选项类型,若是==>保存选项标签id
                        standardsBeanList[1].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                        standardsBeanList[1].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                    }
                    standardsBeanList[1].options.add(createOption(standardType, standardType.options?.get(pos)!!))


                    if (standardType.use_type == 3 || standardType.is_addable == 1){

                        stackLabelView2?.clearSelectindex()
                        stackLabelView2?.reloadViews()


                    }
                }
            }

            // Recomputed on every tap so the SKUs reflect both standards.
            calculateSku()

        }

        //labelView删除点击事件
        stackLabelView1?.setOnImgDeteleClickListener(this)
        stackLabelView2?.setOnImgDeteleClickListener(this)

        //标签输入框完成键
        stackLabelView1.setOnEditLabelEditorAction(OnEditLabelEditorAction{ textView, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                // Set before the keyboard is hidden so pressing Done does not refresh the label
                // selection.
                stackLabelView1?.notRefreshSelect = true
                stackLabelView1?.keyboardIsPopup(false,stackLabelView1)
            }
            // Returns true for every editor action, so the default IME handling never runs,
            // including for actions other than Done.
            true
        })

        stackLabelView2.setOnEditLabelEditorAction(OnEditLabelEditorAction{ textView, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                stackLabelView2?.notRefreshSelect = true
                stackLabelView2?.keyboardIsPopup(false,stackLabelView2)
            }
            true
        })

        //展开按钮点击事件
        rl_expand1?.setOnClickListener(this)
        rl_expand2?.setOnClickListener(this)

    }
}
