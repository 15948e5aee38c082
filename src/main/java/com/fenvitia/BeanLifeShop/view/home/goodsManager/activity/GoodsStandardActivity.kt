/*
 * Lets the user pick up to two product standards, choose or type options for each, and builds the
 * price and stock SKU rows from every pairing of the chosen options before handing the edited
 * goods data back to the caller. The step-two bean and the goods info bean come in as intent
 * extras, initData restores earlier choices, and bindInfo fills the two standard panels and wires
 * their grids, label views and buttons. Every later change goes through standardsBeanList, a list
 * with exactly two slots (index 0 for panel one, index 1 for panel two), and then through
 * calculateSku, which rebuilds skuBeanList and its adapter. OptionsList pools OptionsBean objects
 * so the same option always resolves to one instance, while OptionsLabel1List and
 * OptionsLabel2List keep the labels the user typed. selectId and oldSelectId hold the chosen
 * standard ids, and tv_submit validates everything, serialises it into goodsInfoBean and finishes
 * with RESULT_OK.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.dialog.ChooseStandardDialog
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.StackLabel1
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnEditLabelEditorAction
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnLabelClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.OptionsBean
import com.fenvitia.BeanLifeShop.data.bean.SkuBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.SkuAdapter
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.StandardAdapter
import kotlinx.android.synthetic.main.activity_goods_standard.*

class GoodsStandardActivity :
    BaseActivity(),
    OnImgDeleteClickListener,
    OnLabelClickListener,
    View.OnClickListener {
    // 当前商品信息实体对象
    private var goodsInfoBean: GoodsInfoBean? = null
    // 当前商品第二步数据实体类
    private var addStepTwoBean: AddStepTwoBean? = null

    /**
     * 第一个签标adapter
     */
    private var adapter1: StandardAdapter? = null
    /**
     * 第二个签标表格adapter
     */
    private var adapter2: StandardAdapter? = null
    // 第一、第二个签标的标签文字
    private var labels1: ArrayList<String>? = null
    // Both lists are created on the first bindInfo call and then reused, because bindStandards
    // clears and refills the list it is given rather than replacing it.
    private var labels2: ArrayList<String>? = null
    /**
     * 规格表格adapter
     */
    private var skuAdapter: SkuAdapter? = null
    // 选中的规格id
    private var selectId = ArrayList<Int>()
    // 上一次选中的规格id
    private var oldSelectId = ArrayList<Int>()
    // 第一个规格的选中位置
    private var firstPos = 0
    // 第二个规格的选中位置
    private var secondPos = 1
    // 最低价
    private var min_price = ""
    // 最低会员价
    private var min_plat_member_price = ""
    // sku数据源
    private var skuBeanList = ArrayList<SkuBean>()
    // 规格列表
    private var standardsBeanList = ArrayList<StandardsBean>()
    // 总选项列表
    private var OptionsList = ArrayList<OptionsBean>()
    // 选项1列表
    private var OptionsLabel1List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    // 选项2列表
    private var OptionsLabel2List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    // 规格1
    private var standardsBean1 = StandardsBean()
    // 规格2
    private var standardsBean2 = StandardsBean()

    // 提示
    private var labelHint = "最多15个字"

    // 被删除规格的位置标记map（用户删除）
    private var clearPosList = LinkedHashMap<Int, Int>()

    // Taken from the "type" intent extra, defaulting to 0. In initData, 0 restores standards by
    // their position in the saved JSON, and any other value restores them from the ids in
    // addStepTwoBean.selectId.
    private var type = 0
    // Parsed from the goodsInfoBean.standards JSON and stays null when that string is null.
    // fromIdtoStandardBean searches it by id.
    private var standardsList: Array<StandardsBean>? = null



    // The layout has to be set before initView and initData, because both look up views by id or
    // through synthetic view properties.
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_standard)
        initView()
        initData()
    }

    // Sets the title and back button and configures the status bar. The keyboard listener tells
    // both label views when the soft keyboard opens or closes.
    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "发布商品"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        // With SOFT_INPUT_ADJUST_PAN the window pans when the keyboard opens instead of resizing,
        // so the two label views keep their layout while a label is being typed.
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite, 0.2F).statusBarDarkFont(true)
            .keyboardEnable(true).keyboardMode(
                WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_PAN
            )
            .setOnKeyboardListener { isPopup, keyboardHeight ->
                findViewById<StackLabel1>(R.id.stackLabelView1)?.setNotRefreshSelect(true)
                // notRefreshSelect is set before keyboardIsPopup on each view. The IME Done
                // handlers in bindInfo use the same two calls in the same order, so both ways of
                // closing the keyboard leave the label views in the same state.
                findViewById<StackLabel1>(R.id.stackLabelView1)?.keyboardIsPopup(isPopup, findViewById(R.id.stackLabelView1))
                findViewById<StackLabel1>(R.id.stackLabelView2)?.setNotRefreshSelect(true)
                findViewById<StackLabel1>(R.id.stackLabelView2)?.keyboardIsPopup(isPopup,findViewById(R.id.stackLabelView2))
            }.init()
    }


    // Reads the intent extras, restores the SKU grid and the two panels from the saved JSON, and
    // then registers the click listeners. Three cases are handled: bound standards
    // (has_bind_standard 1), unbound standards with saved data (has_bind_standard 0 and a
    // non-empty standards string), and a fresh start that shows only the first add button.
    private fun initData() {
        // These keys match the ones tv_submit writes back into the result bundle, so the caller
        // can pass the returned beans straight into the next launch.
        addStepTwoBean = intent.getSerializableExtra("StepTwo") as AddStepTwoBean?
        goodsInfoBean = intent.getSerializableExtra("goodsInfo") as GoodsInfoBean?
        type = intent.getIntExtra("type", 0)

        //规格信息
        standardsList = Gson().fromJson(goodsInfoBean?.standards, Array<StandardsBean>::class.java)

        // Gson returns null for a null JSON string, so goods without saved SKUs skip this block
        // and keep an empty grid until calculateSku first runs.
        val skuBeans = Gson().fromJson(goodsInfoBean?.skus, Array<SkuBean>::class.java)
        if (skuBeans != null && skuBeans.size > 0) {
            tv_batch_setting.visibility = View.GONE
            //设置布局管理器
            ry_price_stock.layoutManager = LinearLayoutManager(this)
            //设置Adapter
            skuAdapter = SkuAdapter()
            ry_price_stock.adapter = skuAdapter
            skuAdapter?.setNewData(skuBeans.toList())
            // The adapter list and skuBeanList are separate lists that hold the same SkuBean
            // objects. A batch setting that edits skuBeanList items therefore changes the rows on
            // screen, and notifyDataSetChanged shows the change.
            skuBeanList = skuBeans.toCollection(ArrayList())
            tv_batch_setting.setOnClickListener(this)
            if (skuBeans.isNotEmpty()) {
                tv_batch_setting.visibility = View.VISIBLE
                tv_sel_price_stock.visibility = View.GONE
            } else {
                tv_batch_setting.visibility = View.GONE
                tv_sel_price_stock.visibility = View.VISIBLE
            }
        }

        // Two placeholder slots are added first so that index 0 and index 1 always exist. Later
        // code only overwrites these slots, so standardsBeanList keeps exactly two entries.
        standardsBeanList.add(standardsBean1)
        standardsBeanList.add(standardsBean2)

        // Every saved option enters the pool here. createOption then returns these same instances
        // when the user reselects an option, which lets a later options.remove find and drop them.
        if (!goodsInfoBean?.standards.isNullOrEmpty()) {
            standardsList!!.forEach {
                OptionsList.addAll(it.options)
            }
        }
        // Bound standards: the first two saved standards fill the slots, and every step-two
        // standard id goes into selectId. With isSelect false, bindInfo takes the count from the
        // number of step-two standards. For example, ids 5 and 9 make selectId [5, 9], and
        // bindInfo then sets firstPos 5 and secondPos 9.
        if (addStepTwoBean != null && addStepTwoBean?.has_bind_standard == 1) {
            if (!goodsInfoBean?.standards.isNullOrEmpty()) {
                // firstPos is still 0 at this point, so slot 0 takes the first saved standard.
                standardsBean1 = standardsList!![firstPos]
                // Index secondPos is read only when enough standards were parsed.
                if (standardsList!!.size > secondPos) {
                    standardsBean2 = standardsList!![secondPos]
                }
                // The slots now hold the parsed beans and their saved options. addStandardBean
                // later overwrites only the header fields of these beans, so the saved options
                // still count when calculateSku next runs.
                standardsBeanList[0] = standardsBean1
                standardsBeanList[1] = standardsBean2
            }
            // The !! throws a NullPointerException if the step-two bean carries no standards list.
            addStepTwoBean?.standards!!.forEach {
                selectId.add(it.id)
            }

            bindInfo(false, addStepTwoBean?.standards?.size!!, selectId)
        } else if (addStepTwoBean != null && addStepTwoBean?.has_bind_standard == 0 && goodsInfoBean?.standards != null && goodsInfoBean?.standards?.isNotEmpty()!!) {

            if (!goodsInfoBean?.standards.isNullOrEmpty()) {
                // With two or more saved standards, type 0 takes the first two by position. Any
                // other type maps the one or two ids in the step-two selectId back to saved beans
                // through fromIdtoStandardBean.
                if (standardsList!!.size > 1) {
                    if (type == 0) {
                        standardsBean1 = standardsList!![firstPos]
                        standardsBean2 = standardsList!![secondPos]
                        standardsBeanList[0] = standardsBean1
                        standardsBeanList[1] = standardsBean2
                    } else {
                        // When the step-two selectId holds neither one nor two ids, neither branch
                        // runs and both slots keep their placeholders.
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
                    // Exactly one saved standard exists, so only slot 0 is filled and slot 1 keeps
                    // its empty placeholder.
                    if (type == 0)
                        standardsBean1 = standardsList!![firstPos]
                    else {
                        selectId.clear()
                        selectId.add(addStepTwoBean?.selectId!![0])
                        oldSelectId.clear()
                        oldSelectId.add(addStepTwoBean?.selectId!![0])
                        standardsBean1 = fromIdtoStandardBean(addStepTwoBean?.selectId!![0])
                    }
                    standardsBeanList[0] = standardsBean1
                }
            }
            // Whichever branch ran, selectId and oldSelectId both end up equal to the step-two
            // selectId. bindInfo(true, …) takes the panel count from that list, for example one
            // panel for [4] and two panels for [4, 9].
            selectId.clear()
            selectId.addAll(addStepTwoBean?.selectId!!)
            oldSelectId.clear()
            oldSelectId.addAll(addStepTwoBean?.selectId!!)
            //默认规格
            bindInfo(true, 0, selectId)
        } else {
            // No saved standards: only the first panel is shown, and it shows just its add button.
            rl_standard1.visibility = View.VISIBLE
            rl_standard2.visibility = View.GONE
            rl_has_bind1.visibility = View.GONE
            tv_add_standard1.visibility = View.VISIBLE
        }

        // Bound standards cannot be cleared. This runs after bindInfo, so it also hides the clear
        // icons that bindInfo(true, …) made visible.
        if (addStepTwoBean != null && addStepTwoBean?.has_bind_standard == 1) {
            img_clear1.visibility = View.GONE
            img_clear2.visibility = View.GONE
        } else {
            img_clear1.visibility = View.VISIBLE
            img_clear2.visibility = View.VISIBLE
        }
        // All five views share onClick, which tells them apart by view id.
        tv_add_standard1.setOnClickListener(this)
        tv_add_standard2.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        img_clear1.setOnClickListener(this)
        img_clear2.setOnClickListener(this)
    }

    // Looks up a saved standard by id. If no saved standard has that id, the value is used as an
    // index into standardsList instead. For example, with saved ids [12, 30], id 30 returns the
    // second bean and id 1 also returns the second bean by index. An id that matches nothing and
    // is out of range throws IndexOutOfBoundsException.
    private fun fromIdtoStandardBean(id: Int): StandardsBean {
        standardsList!!.forEach { standardsBean ->
            if (id == standardsBean.id)
                return standardsBean
        }

        // This is reached only when no saved standard has a matching id.
        return standardsList!![id]
    }


    // Binds one or two standard panels from the ids in list. It then installs the grid tap
    // handlers, the label listeners, the IME handlers and the expand buttons. The tap handlers
    // capture isSelect and read firstPos and secondPos when they fire, so they always follow the
    // latest binding. It is called from initData and after every dialog choice, and the listener
    // setters replace any earlier handlers. A count other than 1 or 2 binds no panel, but the
    // listeners are still installed.
    private fun bindInfo(isSelect: Boolean, defaultNum: Int, list: ArrayList<Int>) {
        var defaultNum = defaultNum
        //判断编辑的规格个数
        defaultNum = if (isSelect) list.size else defaultNum

        // The "positions" are ids from the list. For example, list [7, 3] sets firstPos 7 and
        // secondPos 3. List [7] changes only firstPos and leaves secondPos at its previous value.
        when (defaultNum) {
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
            // One standard: panel one shows its data, and panel two shows only its add button,
            // because rl_has_bind2 is hidden and tv_add_standard2 is visible.
            1 -> {
                if (isSelect) {
                    img_clear1.visibility = View.VISIBLE
                    tv_standard1.visibility = View.VISIBLE
                }

                rl_standard1.visibility = View.VISIBLE
                rl_standard2.visibility = View.VISIBLE

                rl_has_bind1.visibility = View.VISIBLE
                rl_has_bind2.visibility = View.GONE

                tv_add_standard2.visibility = View.VISIBLE
                tv_add_standard1.visibility = View.GONE

                //设置规格
                standardType = fromIdtoStandards(isSelect, firstPos)
                // addStandardBean copies the id, name and type fields into standardsBean1 but
                // keeps that bean's options list, then stores the bean in slot 0.
                addStandardBean(0, standardsBean1, standardType)

                //规格名称=======================
                tv_standard1.text = standardType?.name

                //初始化stackLabel
                if (labels1 == null) {
                    labels1 = ArrayList()
                }
                // adapter1 is created once. bindStandards loads data into it only when it is
                // empty, so a rebind keeps the current grid contents unless clearStandards1 or
                // img_clear1 emptied it first.
                if (adapter1 == null) {
                    adapter1 = StandardAdapter()
                }
                val rl_expand1 = findViewById<RelativeLayout>(R.id.rl_expand1)
                val img_clear_1 = findViewById<ImageView>(R.id.img_clear1)
                bindStandards(standardType,stackLabelView1, ry_standard1, labels1!!, OptionsLabel1List, adapter1, rl_expand1, img_clear_1)

            }

            // Two standards: both panels show data, and both add buttons are hidden.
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

                tv_add_standard2.visibility = View.GONE
                tv_add_standard1.visibility = View.GONE

                // Slot 0 follows firstPos and slot 1 follows secondPos, so slot order always
                // matches panel order.
                standardType = fromIdtoStandards(isSelect, firstPos)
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
        adapter1?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, itemPos ->

            val standardType = fromIdtoStandards(isSelect,firstPos)
            // The grid may show a filtered list, so the tapped item is mapped back to its index
            // in the standard's options.
            val pos = standardType?.options?.indexOf(adapter1!!.data[itemPos]) ?: itemPos

            // use_style 2 toggles options as a multiple choice. use_style 1 keeps exactly one grid
            // option selected.
            when(standardType?.use_style){
                2 -> {
                    // The tapped option's isSelect flag is flipped on the step-two option itself,
                    // and the grid reads the same objects, so notifyDataSetChanged shows the new
                    // state.
                    standardType.options?.get(pos)!!.isSelect = !standardType.options?.get(pos)?.isSelect!!
                    adapter1?.notifyDataSetChanged()
                    if (standardType.options?.get(pos)?.isSelect!!){
                        // Only slots of type 3 copy the parent option id and name from the tapped
                        // option, and they do so on both select and deselect.
                        if (standardsBeanList[0].type == 3) {
                            //类型是否是选项类型,若是==>保存选项标签id
                            standardsBeanList[0].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                            standardsBeanList[0].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                        }
                        // createOption returns the pooled OptionsBean that matches on option_id
                        // and option_name, so the remove in the else branch drops the very object
                        // added here.
                        standardsBeanList[0].options.add(createOption(standardType, standardType.options?.get(pos)!!))

                    }else{
                        if (standardsBeanList[0].type == 3) {
                            //类型是否是选项类型,若是==>保存选项标签id
                            standardsBeanList[0].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                            standardsBeanList[0].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                        }
                        standardsBeanList[0].options.remove(createOption(standardType, standardType.options?.get(pos)!!))

                    }
                }

                1 -> {
                    //是否开启新增允许增加标签
                    if (standardType.use_type == 3 || standardType.is_addable == 1){
                        // When the standard accepts added labels and a typed label is already
                        // selected in the label view, grid taps are ignored, so the single choice
                        // cannot come from both places at once.
                        val stackLabelView1 = findViewById<StackLabel1>(R.id.stackLabelView1)
                        if (stackLabelView1 != null) {
                            if (stackLabelView1.selectIndexList.size > 0){
                                return@OnItemClickListener
                            }
                        }
                    }
                    //判断若有选中选项,则取消选中
                    if ( standardType.options?.get(pos)!!.isSelect){
                        // Tapping the option that is already selected does nothing, so in
                        // single-choice mode an option cannot be deselected from the grid.
                        return@OnItemClickListener
                    }
                    // Every option is deselected first, so after the tap exactly one option
                    // carries isSelect.
                    for (i in  0 until  standardType.options?.size!!){
                        standardType.options?.get(i) !!.isSelect = false
                    }
                    standardType.options?.get(pos)!!.isSelect = true
                    adapter1?.notifyDataSetChanged()

                    // The slot is emptied before the new option is added, so a single-choice slot
                    // always holds one option after a tap.
                    standardsBeanList[0].options.clear()
                    if (standardsBeanList[0].type == 3) {
                        //类型是否是选项类型,若是==>保存选项标签id
                        standardsBeanList[0].parent_option_id= standardType.options?.get(pos)!!.parent_option_id
                        standardsBeanList[0].parent_option_name= standardType.options?.get(pos)!!.parent_option_name
                    }
                    standardsBeanList[0].options.add(createOption(standardType, standardType.options?.get(pos)!!))


                    // Any typed label selection is cleared and the label view redrawn, so the grid
                    // choice is the only one left.
                    if (standardType.use_type == 3 || standardType.is_addable == 1){

                        stackLabelView1?.clearSelectindex()
                        stackLabelView1?.reloadViews()


                    }
                }
            }

            // calculateSku rebuilds the SKU list with new SkuBean objects, so price and stock
            // typed before this tap are not kept on the new rows.
            calculateSku()

        }

        // Mirrors the panel-one handler, using slot 1, secondPos and adapter2.
        adapter2?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, itemPos ->
            val standardType = fromIdtoStandards(isSelect,secondPos)
            val pos = standardType?.options?.indexOf(adapter2!!.data[itemPos]) ?: itemPos

            when(standardType?.use_style){
                2 -> {
                    standardType.options?.get(pos)!!.isSelect = !standardType.options?.get(pos)?.isSelect!!
                    adapter2?.notifyDataSetChanged()
                    if (standardType.options?.get(pos)?.isSelect!!){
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

            calculateSku()

        }

        //labelView删除点击事件
        stackLabelView1?.setOnImgDeteleClickListener(this)
        // Deletions and label taps from both label views come to this activity.
        // onImageViewDeleteClick and onLabelClick tell the panels apart by the view id they
        // receive.
        stackLabelView2?.setOnImgDeteleClickListener(this)
        stackLabelView1?.setOnLabelClickListener(this)
        stackLabelView2?.setOnLabelClickListener(this)

        //标签输入框完成键
        stackLabelView1.setOnEditLabelEditorAction(OnEditLabelEditorAction{ textView, id, keyEvent ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                // Done on the label keyboard closes the editor the same way the keyboard listener
                // does. The lambda returns true for every action id, so every editor action is
                // reported as handled.
                stackLabelView1?.notRefreshSelect = true
                stackLabelView1?.keyboardIsPopup(false,stackLabelView1)
            }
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
        // The expand buttons are handled in onClick, which switches the grid between its first
        // eight options and the full list.
        rl_expand2?.setOnClickListener(this)

    }

    /* 处理规格参数   */
    private fun addStandardBean(i: Int, standardsBean: StandardsBean, x: AddStepTwoBean.StandardsBean?) {
        // Only the header fields are copied. The options already in standardsBean stay, so options
        // chosen before a rebind survive it. A null x throws at the !!.
        standardsBean.id = x!!.id
        standardsBean.name = x.name
        standardsBean.use_type = x.use_type
        standardsBean.use_style = x.use_style
        standardsBean.type =x.type
        // The same object is stored back, so standardsBean1 or standardsBean2 and its slot stay
        // one instance.
        standardsBeanList[i] = standardsBean
    }

    // Fills one panel according to use_type. Type 1 (text) uses only the label view, type 2 (size)
    // uses the grid plus a label view when addable, and type 3 (custom) uses both. Selected
    // options become selected labels and are also appended to list, the panel's typed-label list,
    // so submit can merge them back. The hint label is always shown last. The grid shows at most
    // eight options until it is expanded.
    private   fun bindStandards(bean: AddStepTwoBean.StandardsBean?, stackLabelView: StackLabel1, ry_standard: RecyclerView, labels: ArrayList<String>?,
                                list: ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>?, adapter: StandardAdapter?, rl_expand: RelativeLayout?, imgClear: ImageView?)
    {

        // Without a standard the panel views are left as they are.
        if (bean == null) return
        // The case labels follow the existing comments: 1 text, 2 size, 3 custom.
        when (bean.use_type) {
            //文本
            1 -> {
                stackLabelView.visibility = View.VISIBLE
                ry_standard.visibility = View.GONE
                stackLabelView.setEditLabelVisible(View.VISIBLE)
                //标签规格最大可选数
                if (bean.use_style == 1) {
                    // use_style 1 limits the label view to one selection, and use_style 2 passes
                    // 0. Any other style leaves maxSelectNum unchanged.
                    stackLabelView.maxSelectNum = 1
                } else if (bean.use_style == 2) {
                    stackLabelView.maxSelectNum = 0
                }


                if (bean.options.size > 0) {

                    // list1 collects the selected names for select mode, and each selected option
                    // is also appended to the panel's typed-label list.
                    val list1 = ArrayList<String>()
                    for (x in bean.options) {
                        if (x.isSelect) {
                            list1.add(x.option_name)
                            list?.add(x)

                        }
                    }
                    val list2 =arrayListOf<String>().apply {
                        list1.forEach {
                            add(it)
                        }
                    }

                    // Example: selected options Red and Blue make the displayed labels [Red, Blue,
                    // hint], while select mode receives only [Red, Blue].
                    list2.add(labelHint)
                    stackLabelView.setLabels(list2)
                    stackLabelView.setSelectMode(true, list1)
                    labels?.clear()
                    labels?.addAll(list2)

                }
                // The view gets a list holding only the hint just when labels is still empty, for
                // example on a first bind with no options.
                if (labels?.size == 0) {
                    labels?.add(0, labelHint)
                    stackLabelView.setLabels(labels)
                }
            }

            //尺码
            2 -> {
                // Size standards show the label view only when the standard is addable, so fixed
                // sizes can be picked from the grid only.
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
                            // Only selected options with option_id 0 become labels. In this size
                            // case those are the typed entries, and preset sizes stay in the grid.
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
                // The grid is four columns wide.
                ry_standard.visibility = View.VISIBLE
                ry_standard.layoutManager = GridLayoutManager(this, 4)
                ry_standard.adapter = adapter
                // The grid holds only preset options, meaning those with option_id other than 0.
                val list1= ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
                for(x in bean.options){
                    if (x.option_id!=0)
                    list1.add(x)
                }

                // Up to eight presets are shown in full. More show the first eight plus the expand
                // button. For example, 11 presets show 8 until expand is tapped. New data is
                // loaded only into an empty adapter, so a rebind keeps an expanded grid as it is.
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
                // Custom standards show both views, and the grid shows every option, typed ones
                // included.
                stackLabelView.visibility = View.VISIBLE
                ry_standard.visibility = View.VISIBLE
                stackLabelView.setEditLabelVisible(View.VISIBLE)

                // Same label building as the text case, including adding the selected options to
                // the typed-label list.
                if (bean.options.size > 0) {
                    var list1 = ArrayList<String>()
                    for (x in bean.options) {
                        if (x.isSelect) {
                            list1.add(x.option_name)
                            list?.add(x)

                        }
                    }
                    // As in cases 1 and 2, only the displayed copy ends with the hint, so the
                    // select-mode list passed to the view holds only the selected names.
                    val list2 = ArrayList(list1)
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

                ry_standard.layoutManager = GridLayoutManager(this, 4)
                ry_standard.adapter = adapter
                if (bean.options.size <= 8) {
                    rl_expand?.visibility = View.GONE
                } else {
                    rl_expand?.visibility = View.VISIBLE
                }

                // The grid items here are the step-two option objects themselves, or an eight-item
                // subList view over them, so flipping isSelect in the tap handler changes what the
                // grid draws.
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

    /**
     * 标签删除
     */
    override fun onImageViewDeleteClick(p0: Int, p1: View?, p2: View?, p3: String?) {

        // p1 is the label view that raised the delete, and p3 is the label text. A selected label
        // also leaves the slot and the matching step-two standard. An unselected label leaves only
        // the view.
        when (p1!!.id) {
            R.id.stackLabelView1 -> {

                // The selection state is checked before removeWithSelect removes the label.
                if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(p3)) {
                    findViewById<StackLabel1>(R.id.stackLabelView1).removeWithSelect(p3)
                    // With type 0 createOption drops the label from OptionsLabel1List and hands
                    // back the OptionsList entry of the same option_name, so the removal finds the
                    // option that was added when the label was selected.
                    standardsBeanList[0].options.remove(createOption(1, 0, p3))
                    // The labelled run lets the first name match leave both nested loops, so only
                    // one option with that name is removed from the standard.
                    run lit@{
                        addStepTwoBean?.standards?.forEach {
                            // Panel one is tied to selectId[0] and panel two to selectId[1]. An
                            // empty or too-short selectId throws IndexOutOfBoundsException here.
                            if (it.id == selectId[0])
                                fromIdtoStandards(true,it.id).options.forEach { t ->
                                    if (t.option_name == p3) {
                                        fromIdtoStandards(true,it.id).options.remove(t)
                                        return@lit
                                    }
                                }

                        }
                    }

                } else {
                    // An unselected label never entered the slot, so only the view changes.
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

        // Runs after any deletion, so the SKU rows match the slots again.
        calculateSku()

    }



    // Dispatches every click by view id: the two add buttons open the standard dialog, the expand
    // toggles switch the grid size, the clear icons reset a panel, and batch setting and submit
    // act on the SKU list.
    override fun onClick(v: View?) {
        when (v!!.id) {
            // 选择规格1
            R.id.tv_add_standard1 ->{
                // Marks the currently chosen standards as selected in the step-two list before
                // that list is passed to the dialog.
                for (i in selectId) {
                    for (standardsBean in addStepTwoBean?.standards!!) {
                        if (standardsBean.id == i){
                            standardsBean.select = true
                        }
                    }
                }
                // The dialog is a shared instance, and onDestroy clears its data.
                ChooseStandardDialog.getInstance().setList(addStepTwoBean?.standards)
                ChooseStandardDialog.getInstance().showChooseStandardDialog(this,object :ChooseStandardDialog.OnItemSelectListener{
                    override fun onItemSelect(list: MutableList<String>?) {
                        // Each returned string is parsed as an Int id, so a non-numeric entry
                        // throws NumberFormatException.
                        selectId.clear()
                        // 记录新选中的规格id
                        for (string in list!!) {
                            selectId.add(string.toInt())
                        }

                        // The count of visible add buttons is 1 exactly when one panel is empty
                        // and the other is still bound.
                        var selectedTagLabels:Int = 0
                        if (findViewById<TextView>(R.id.tv_add_standard1).visibility==View.VISIBLE){
                            selectedTagLabels++
                        }
                        if (findViewById<TextView>(R.id.tv_add_standard2).visibility==View.VISIBLE){
                            selectedTagLabels++
                        }

                        // When panel one was emptied while panel two still holds oldSelectId[1],
                        // the sort keeps that id second. For example, with old ids [4, 9] and a
                        // choice of [9, 12], 12 is larger than 9, so the descending sort gives
                        // [12, 9]. A choice of [9, 2] sorts ascending to [2, 9]. selectNum takes
                        // the last id that differs from oldSelectId[1].
                        if(oldSelectId.size==2&&selectedTagLabels==1){
                            // 选第二个
                            var isBigger = false
                            var selectNum = -1
                            for (num in selectId) {
                                if(oldSelectId[1] == num){
                                    continue
                                }
                                selectNum = num
                            }
                            // The comparison is against the id panel two keeps, and it picks the
                            // sort direction that puts that id last.
                            if (selectNum>oldSelectId[1]){
                                isBigger = true
                            }

                            if (isBigger){
                                if (selectId.size>1){
                                    selectId.sortByDescending { it }
                                }
                            }else{
                                if (selectId.size>1){
                                    selectId.sortBy { it }
                                }
                            }
                        }else{
                            // In every other case two ids are sorted descending, so a choice of
                            // [3, 8] becomes [8, 3].
                            if (selectId.size>1){
                                selectId.sortByDescending { it }
                            }
                        }
                        // A panel is cleared only when the id in its position changed. For
                        // example, old [8, 3] and new [8, 5] clear only panel two. clearStandards1
                        // and clearStandards2 look up the standard through the current selectId,
                        // which already holds the new choice.
                        when (selectId.size) {
                            2 -> {
                                when (oldSelectId.size) {
                                    2 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[1]!=oldSelectId[1]){
                                            clearStandards2()
                                        }
                                    }
                                    1 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[1]!=oldSelectId[0]){
                                            clearStandards2()
                                        }
                                    }
                                }
                            }
                            1 -> {
                                when (oldSelectId.size) {
                                    2 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[0]!=oldSelectId[1]){
                                            clearStandards2()
                                        }
                                    }
                                    1 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                    }
                                }
                            }
                        }

                        // Rebinding comes before copySelectId because the comparisons above need
                        // the previous ids in oldSelectId.
                        bindInfo(true, 0,selectId)
                        copySelectId()
                    }
                })
            }
            // 选择规格2
            R.id.tv_add_standard2 ->{
                for (i in selectId) {
                    for (standardsBean in addStepTwoBean?.standards!!) {
                        if (standardsBean.id == i){
                            standardsBean.select = true
                        }
                    }
                }
                ChooseStandardDialog.getInstance().setList(addStepTwoBean?.standards)
                ChooseStandardDialog.getInstance().showChooseStandardDialog(this,object :ChooseStandardDialog.OnItemSelectListener{
                    override fun onItemSelect(list: MutableList<String>?) {
                        selectId.clear()
                        // 记录新选中的规格id
                        for (string in list!!) {
                            selectId.add(string.toInt())
                        }

                        var selectedTagLabels:Int = 0
                        if (findViewById<TextView>(R.id.tv_add_standard1).visibility==View.VISIBLE){
                            selectedTagLabels++
                        }
                        if (findViewById<TextView>(R.id.tv_add_standard2).visibility==View.VISIBLE){
                            selectedTagLabels++
                        }

                        // Mirrors the panel-one dialog, but keeps panel one's oldSelectId[0]
                        // first. For example, with old [9], a choice of [9, 12] sorts ascending to
                        // [9, 12], and [9, 2] sorts descending to [9, 2].
                        if(oldSelectId.size!=0&&selectedTagLabels==1){
                            // 选第二个
                            var isBigger = false
                            var selectNum = -1
                            for (num in selectId) {
                                if(oldSelectId[0] == num){
                                    continue
                                }
                                selectNum = num
                            }
                            // The larger of the two decides the direction, so the id panel one
                            // keeps ends up at index 0 either way.
                            if (selectNum>oldSelectId[0]){
                                isBigger = true
                            }

                            if (isBigger){
                                if (selectId.size>1){
                                    selectId.sortBy { it }
                                }
                            }else{
                                if (selectId.size>1){
                                    selectId.sortByDescending { it }
                                }
                            }
                        }else{
                            if (selectId.size>1){
                                selectId.sortByDescending { it }
                            }
                        }
                        when (selectId.size) {
                            2 -> {
                                when (oldSelectId.size) {
                                    2 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[1]!=oldSelectId[1]){
                                            clearStandards2()
                                        }
                                    }
                                    1 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[1]!=oldSelectId[0]){
                                            clearStandards2()
                                        }
                                    }
                                }
                            }
                            1 -> {
                                when (oldSelectId.size) {
                                    2 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                        if (selectId[0]!=oldSelectId[1]){
                                            clearStandards2()
                                        }
                                    }
                                    1 -> {
                                        if (selectId[0]!=oldSelectId[0]){
                                            clearStandards1()
                                        }
                                    }
                                }
                            }
                        }

                        bindInfo(true, 0,selectId)
                        copySelectId()
                    }
                })
            }
            // 拉展 规格一的选项
            R.id.rl_expand1 -> {
                // Looks the standard up again by firstPos, so the expanded list always reflects
                // the current step-two options.
                val bean = fromIdtoStandards(true, firstPos)
                // A size standard's grid holds only its preset options (option_id not 0), as
                // bindStandards fills it; its added labels stay in the label view.
                val options = bean?.options?.filter { bean?.use_type != 2 || it.option_id != 0 }
                // The current grid size chooses the action. More than eight items collapses the
                // grid to the first eight and shows the down arrow, and otherwise the full list is
                // shown with the up arrow. For example, 11 options switch between 8 and 11.
                if (adapter1?.data?.size!! >8){
                    adapter1?.setNewData(options?.subList(0,8))
                    findViewById<ImageView>(R.id.img_expand1).setImageResource(R.drawable.img_arrow_down)
                }else{
                    adapter1?.setNewData(options)
                    findViewById<ImageView>(R.id.img_expand1).setImageResource(R.drawable.img_arrow_up)
                }
            }
            // 拉展 规格二的选项
            R.id.rl_expand2 -> {
                val bean = fromIdtoStandards(true, secondPos)
                val options = bean?.options?.filter { bean?.use_type != 2 || it.option_id != 0 }
                if (adapter2?.data?.size!! >8){
                    adapter2?.setNewData(options?.subList(0,8))
                    findViewById<ImageView>(R.id.img_expand2).setImageResource(R.drawable.img_arrow_down)
                }else{
                    adapter2?.setNewData(options)
                    findViewById<ImageView>(R.id.img_expand2).setImageResource(R.drawable.img_arrow_up)
                }
            }
            // 清空规格1
            R.id.img_clear1 -> {
                // Empties panel one and resets slot 0, then resets the step-two standard whose id
                // is selectId[0]. That standard's select flag is cleared, its id is removed from
                // selectId, and its options are rebuilt from the initial step-two data.
                val mutableListOf1 = mutableListOf<String>()
                findViewById<StackLabel1>(R.id.stackLabelView1).setLabels(mutableListOf1)

                mutableListOf1!!.add(labelHint)
                adapter1?.setNewData(ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>())
                findViewById<TextView>(R.id.tv_add_standard1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_clear1).visibility = View.GONE
                findViewById<TextView>(R.id.tv_standard1).visibility = View.GONE
                // Slot 0 gets a new empty bean, so calculateSku builds rows from slot 1 alone.
                standardsBeanList[0] = StandardsBean()
                OptionsLabel1List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
                standardsBean1 = StandardsBean()
                findViewById<RelativeLayout>(R.id.rl_expand1).visibility = View.GONE
                // 找到修改前id和顺序
                val standards = addStepTwoBean?.standards
                // clearPosList records the cleared id under key 0, meaning panel one.
                if (standards != null) {
                    for (specificationsBean in standards) {
                        // Unlike clearStandards1, this path also removes the id from selectId, so
                        // after clearing panel one of [8, 3], selectId is [3].
                        if (specificationsBean.id == selectId[0]){
                            clearPosList[0] = specificationsBean.id
                            specificationsBean.select = false
                            selectId.remove(specificationsBean.id)
                            specificationsBean.options.clear()
                            // The options are rebuilt from AddGoodsActivity.initAddStepTwoBean,
                            // with each entry passed through copy().
                            for (i in fromIdtoOldStandardsOption(true, specificationsBean.id)) {
                                val copyI = i.copy()
                                // 移除OptionsList总集合
                                val iterator = OptionsList.iterator()
                                if (iterator.hasNext()) {
                                    val option = iterator.next()
                                    if (option.equals(i)){
                                        OptionsList.remove(option)
                                    }
                                }
                                specificationsBean.options.add(copyI)
                            }
                            break
                        }
                    }
                }

                calculateSku()
            }
            // 清空规格2
            R.id.img_clear2 -> {
                // Empties panel two in the same way. The standard is taken from selectId[1] when
                // two ids are chosen and from selectId[0] when one is. For example, after panel
                // one was cleared from [8, 3], selectId is [3], so id 3 is reset.
                val mutableListOf2 = mutableListOf<String>()
                findViewById<StackLabel1>(R.id.stackLabelView2).setLabels(mutableListOf2)

                mutableListOf2!!.add(labelHint)
                adapter2?.setNewData(ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>())
                findViewById<TextView>(R.id.tv_add_standard2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_clear2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_standard2).visibility = View.GONE
                standardsBeanList[1] = StandardsBean()
                OptionsLabel2List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
                standardsBean2 = StandardsBean()
                findViewById<RelativeLayout>(R.id.rl_expand2).visibility = View.GONE
                // 找到修改前id和顺序
                val standards = addStepTwoBean?.standards
                if (standards != null) {
                    for (specificationsBean in standards) {
                        // With zero ids, or more than two, selectedId is -1, so no step-two
                        // standard is reset.
                        val selectedId = when (selectId.size) {
                            1 -> selectId[0]
                            2 -> selectId[1]
                            else -> -1
                        }
                        if (specificationsBean.id == selectedId){
                            clearPosList[1] = specificationsBean.id
                            specificationsBean.select = false
                            selectId.remove(specificationsBean.id)
                            specificationsBean.options.clear()
                            for (i in fromIdtoOldStandardsOption(true, specificationsBean.id)) {
                                val copyI = i.copy()
                                // 移除OptionsList总集合
                                val iterator = OptionsList.iterator()
                                if (iterator.hasNext()) {
                                    val option = iterator.next()
                                    if (option.equals(i)){
                                        OptionsList.remove(option)
                                    }
                                }
                                specificationsBean.options.add(copyI)
                            }
                            break
                        }
                    }
                }
                calculateSku()
            }
            // 批量设置sku规格
            R.id.tv_batch_setting -> {
                // Opens the shared tips dialog in its batch price and stock form. The listener is
                // set after the dialog is shown.
                TipsDialogUtil.getInstance()!!.onBeachSettingDialog(this,"批量设置价格/库存",2,"确定","取 消",0,0)
                TipsDialogUtil.getInstance()!!.mBeachSetListener = object : TipsDialogUtil.BeachSetListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm(price: String, plat_member_price: String, stock: String) {
                        // Checks run in order: price present, price numeric, member price present,
                        // member price numeric, stock present, member price not above price. The
                        // first failure shows a toast and leaves the dialog open.
                        if (price.isEmpty()) {
                            ToastUtils.showShort("请输入销售价")
                            return
                        }

                        if (!StrUtils.isFloatNum(price)){
                            ToastUtils.showShort("销售价格式错误")
                            return
                        }

                        if (plat_member_price.isEmpty()) {
                            ToastUtils.showShort("请输入豆子会员价")
                            return
                        }

                        if (!StrUtils.isFloatNum(plat_member_price)){
                            ToastUtils.showShort("豆子会员价格式错误")
                            return
                        }

                        if (stock.isEmpty()) {
                            ToastUtils.showShort("请输入库存")
                            return
                        }

                        // Equal values pass because the comparison is strict. For example, price
                        // 10 with member price 12 is rejected, while 10 with 10 is accepted.
                        if (price.toFloat() < plat_member_price.toFloat()) {
                            ToastUtils.showShort("豆子会员价需小于销售价")
                            return
                        }

                        // 存入sku
                        if (skuBeanList.size >= 0) {
                            // Every SKU receives the same three strings. Stock is checked only for
                            // being non-empty here.
                            skuBeanList.forEach {
                                it.price = price
                                it.plat_member_price = plat_member_price
                                it.stock = stock
                            }
                        }
                        // The adapter shows the same SkuBean objects, so refreshing it shows the
                        // new values.
                        skuAdapter?.notifyDataSetChanged()
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }
                }
            }
            // 确定选择商品规格
            R.id.tv_submit -> {
                // Keeps only slots that hold a chosen standard (non-zero id and non-empty name)
                // and copies each one, so the JSON built below does not share objects with the
                // slots.
                val standardsList = ArrayList<StandardsBean>()
                for (standardsBean in standardsBeanList) {
                    if (standardsBean.id != 0 && standardsBean.name != ""){
                        val copy = standardsBean.copy()
                        standardsList.add(copy)
                    }
                }
                // At least one standard must be chosen, every chosen standard needs at least one
                // option, and at least one SKU row must exist.
                if (standardsList.size<1){
                    ToastUtils.showShort("请选择商品规格")
                    return
                }
                for (standardBean in standardsList) {
                    if (standardBean.options.size == 0){
                        ToastUtils.showShort("请选择商品规格选项")
                        return
                    }
                }
                if (skuBeanList.size<1){
                    ToastUtils.showShort("请填写价格/库存")
                    return
                }
                // The minimums are reset on each submit, so a failed earlier attempt leaves no
                // values behind.
                min_price = ""
                min_plat_member_price = ""
                for (t in skuBeanList) {
                    if (t.price.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入销售价")
                        return
                    }
                    if (!StrUtils.isFloatNum(t.price)){
                        ToastUtils.showShort("销售价格式错误")
                        return
                    }

                    if (t.plat_member_price.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入豆子会员价")
                        return
                    }
                    if (!StrUtils.isFloatNum(t.plat_member_price)){
                        ToastUtils.showShort("豆子会员价格式错误")
                        return
                    }

                    if (t.stock.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入库存")
                        return
                    }
                    // Each row goes through the same checks as the batch dialog, and the first
                    // failing row stops the submit.
                    if (t.price!!.toFloat() < t.plat_member_price!!.toFloat()) {
                        ToastUtils.showShort("豆子会员价需小于销售价")
                        return
                    }

                    // 获取最小会员价
                    if (min_plat_member_price.length==0){
                        // The first row sets each minimum, and later rows replace it only when
                        // they compare lower as floats. For example, prices "12.5", "9" and "10"
                        // give min_price "9", and the stored string is kept exactly as entered.
                        min_plat_member_price = t.plat_member_price!!
                    }else{
                        if (min_plat_member_price.toFloat() > t.plat_member_price!!.toFloat()){
                            min_plat_member_price = t.plat_member_price!!
                        }
                    }
                    // 获取最小销售价
                    if (min_price.length==0){
                        min_price = t.price!!
                    }else{
                        if (min_price.toFloat() > t.price!!.toFloat()){
                            min_price = t.price!!
                        }
                    }
                }
                // The skus and standards are written back as JSON strings, the same form initData
                // parses.
                goodsInfoBean!!.skus = GsonUtils.toJson(skuBeanList)
                goodsInfoBean!!.standards = GsonUtils.toJson(standardsList)
                goodsInfoBean!!.min_plat_member_price = min_plat_member_price
                goodsInfoBean!!.min_price = min_price
                // An empty selectId leaves the step-two selectId unchanged.
                if (selectId.size != 0){
                    addStepTwoBean!!.selectId = selectId
                }
                // These are the step-two standards of the two panels. The typed labels are merged
                // into their options, and duplicates are dropped by the equality OptionsBeanX
                // defines, keeping the first occurrence.
                var bean1 = fromIdtoStandards(true, firstPos)
                var bean2 = fromIdtoStandards(true, secondPos)
                if (OptionsLabel1List.size >0){
                    bean1?.options?.addAll(OptionsLabel1List)
                    // 创建一个新列表，用于存储唯一的元素
                    val seen = HashSet<AddStepTwoBean.StandardsBean.OptionsBeanX>(bean1!!.options.size)
                    val unique = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>(bean1!!.options.size)
                    // 遍历原列表中的每个元素
                    for (item in bean1!!.options) {
                        // 如果元素不在集合中，添加到unique中
                        if (seen.add(item)) {
                            unique.add(item)
                        }
                    }
                    // 清空原列表，添加唯一的元素
                    bean1!!.options.clear()
                    bean1!!.options.addAll(unique)
                }
                if (OptionsLabel2List.size>0){
                    bean2?.options?.addAll(OptionsLabel2List)
                    // 创建一个新列表，用于存储唯一的元素
                    val seen = HashSet<AddStepTwoBean.StandardsBean.OptionsBeanX>(bean2!!.options.size)
                    val unique = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>(bean2!!.options.size)
                    // 遍历原列表中的每个元素
                    for (item in bean2!!.options) {
                        // 如果元素不在集合中，添加到unique中
                        if (seen.add(item)) {
                            unique.add(item)
                        }
                    }
                    // 清空原列表，添加唯一的元素
                    bean2!!.options.clear()
                    bean2!!.options.addAll(unique)
                }

                // 将数据传回上一个页面
                val intent = Intent()
                val bundle = Bundle()
                // Same keys as initData reads, so the caller gets back both beans with the edits
                // applied.
                bundle.putSerializable("goodsInfo", goodsInfoBean)
                bundle.putSerializable("StepTwo", addStepTwoBean)
                intent.putExtras(bundle)
                // RESULT_OK is set only on this path, and onBackPressed finishes without setting a
                // result.
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    // Makes oldSelectId equal to selectId. The dialog handlers call it after bindInfo so the next
    // choice is compared with the current one.
    private fun copySelectId() {
        oldSelectId.clear()
        selectId.forEach {
            oldSelectId.add(it)
        }
    }

    // Resets panel one as img_clear1 does, but leaves selectId unchanged, because the dialog
    // handler has already filled it with the new choice. The standard is found by selectId[0].
    private fun clearStandards1() {
        val list = ArrayList<String>()
        findViewById<StackLabel1>(R.id.stackLabelView1).setLabels(list)
        list.add(labelHint)
        adapter1?.setNewData(ArrayList())
        findViewById<TextView>(R.id.tv_add_standard1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_clear1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_standard1).visibility = View.GONE
        standardsBeanList[0] = StandardsBean()
        OptionsLabel1List = ArrayList()
        standardsBean1 = StandardsBean()

        findViewById<RelativeLayout>(R.id.rl_expand1).visibility = View.GONE

        // A matching step-two standard gets its select flag cleared, and its options are rebuilt
        // from the initial step-two data through copy().
        addStepTwoBean?.standards?.let { standards ->
            for (standardsBean1 in standards) {
                if (standardsBean1.id == selectId[0]) {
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
                        standardsBean1.options.add(copy)
                    }

                    break
                }
            }
        }

        calculateSku()


    }

    // Resets panel two as img_clear2 does, again leaving selectId to the dialog handler.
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
                // getOrNull gives null rather than throwing when selectId is shorter than
                // expected, and then no id matches.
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

    // Handles taps on labels in either label view. pv is the label view and s is the label text.
    // Selected labels leave the slot, and unselected ones join it through createOption, which also
    // keeps the typed-label list in step.
    override fun onLabelClick(index: Int, pv: View, v: View?, s: String?) {
        when (pv.id) {
            R.id.stackLabelView1 -> {
                val standards1 = fromIdtoStandards(true, firstPos)
                // Text standards always accept label taps, size standards only when is_addable is
                // 1, and custom standards always.
                when (standards1?.use_type) {
                    1 -> {
                        when (standards1?.use_style) {
                            1 -> {
                                // In single choice, tapping the selected label empties the slot,
                                // while tapping another label replaces the slot's contents with
                                // that label alone. The remove call also drops the label from
                                // OptionsLabel1List.
                                if (findViewById<StackLabel1>(R.id.stackLabelView1).labelIsSelect(s)) {
                                    standardsBeanList[0].options.remove(createOption(1, 0, s, standards1))
                                    standardsBeanList[0].options.clear()
                                } else {
                                    //radio
                                    standardsBeanList[0].options.clear()
                                    standardsBeanList[0].options.add(createOption(1, 1, s, standards1))

                                }

                            }
                            // In multiple choice each tap adds or removes just that label's
                            // option.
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
                    // Size standards that are not addable have no label view, so their taps change
                    // nothing.
                    2 -> {
                        if (standards1 != null && standards1.is_addable == 1) {
                            when (standards1.use_style) {
                                1 -> {
                                    // A single-choice label tap clears the select flag on every
                                    // grid option, so the grid and the label view do not both show
                                    // a choice.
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
                    // Custom standards follow the same single and multiple choice rules as addable
                    // size standards.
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
            // Mirrors panel one using secondPos, slot 1 and OptionsLabel2List.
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

        // Runs after every label tap, including taps that change nothing.
        calculateSku()
    }

    // Maps a step-two option of standard pBeanx to an OptionsBean. It returns the pooled bean that
    // matches on option_id and option_name, or adds a new bean to OptionsList when none matches.
    fun createOption(
        pBeanx: AddStepTwoBean.StandardsBean, beanX: AddStepTwoBean.StandardsBean.OptionsBeanX
    ): OptionsBean {
        // The standard's id and name go on the bean with the option fields. option_name and name
        // use !!, so a null there throws.
        val optionsBean1 = OptionsBean()
        optionsBean1.id = pBeanx.id
        optionsBean1.name = pBeanx.name!!
        optionsBean1.option_id = beanX.option_id
        optionsBean1.option_name = beanX.option_name!!
        // A null option_desc, parent_option_name or image becomes the string "null" through
        // toString().
        optionsBean1.option_desc = beanX.option_desc.toString()
        optionsBean1.parent_option_id = beanX.parent_option_id
        optionsBean1.parent_option_name = beanX.parent_option_name.toString()
        optionsBean1.image = beanX.image.toString()
        // Both branches do the same lookup, so the type of the standard does not change the
        // result.
        if (pBeanx.type == 1) {

            // Both branches return the OptionsList entry whose option_id and option_name match, so
            // one option maps to a single shared OptionsBean, and user-added options (option_id 0)
            // stay apart by name. That is what lets options.remove find the entry added earlier.
            OptionsList.forEach { bean ->
                if (bean.option_id == optionsBean1.option_id && bean.option_name == optionsBean1.option_name) {
                    return bean
                }
            }

        } else {

            OptionsList.forEach { optionsBean ->
                if (optionsBean.option_id == optionsBean1.option_id && optionsBean.option_name == optionsBean1.option_name) {
                    return optionsBean
                }
            }

        }

        // A new bean is appended only when no entry with this option_id and option_name exists.
        // OptionsList therefore grows by at most one bean per distinct option.
        OptionsList.add(optionsBean1)
        return optionsBean1
    }




    /**
     * 创建规格选项，并根据type把选项加入或移出对应的label列表
     */
    fun createOption(pos: Int, type: Int, s: String?, pBeanx: AddStepTwoBean.StandardsBean? = null): OptionsBean {
        // Builds an OptionsBean and an OptionsBeanX for a typed label, both with option_id 0 and
        // option_name s. pos chooses the label list (1 or 2), and type 0 removes the label while
        // type 1 adds it when it is missing. Any other pos leaves both lists unchanged. For
        // example, typing "XL" twice in panel one adds it to OptionsLabel1List once.
        val bean = OptionsBean()
        val x = AddStepTwoBean.StandardsBean.OptionsBeanX()
        // Without a standard, as on the delete path, the id is 0 and the name is the label text.
        if (pBeanx == null) {
            bean.id = 0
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
        // Whether the list is changed depends on isExist, which matches by option_name only.
        when (pos) {
            1 -> {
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
        // Unlike the other overload, the pooled bean is matched by option_name alone, so a preset
        // option with the same name is returned in place of a new bean.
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
        // Reads the initial step-two data held on AddGoodsActivity. It throws if that data or its
        // standards list is null.
        val standards = AddGoodsActivity.initAddStepTwoBean?.standards!!
        for (bean in standards) {
            if (id == bean.id) return bean.options
        }
        // As in fromIdtoStandardBean, an id that matches nothing is used as an index.
        return AddGoodsActivity.initAddStepTwoBean?.standards?.get(id)!!.options
    }

    /**
     * 创建集合
     */
    fun createStandards(aBean: StandardsBean?, bBean: StandardsBean?, aOptionBean: OptionsBean?, bOptionBean: OptionsBean?): ArrayList<SkuBean.StandardsBean> {
        // Builds the standard entries of one SKU. Panel one's entry comes first and panel two's
        // second, and a side is left out when its bean is null.
        val standards = ArrayList<SkuBean.StandardsBean>()
        // Panel one's entry needs both the bean and the option to be non-null.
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
        // Panel two's entry depends only on the bean, so a null bOptionBean with a non-null bBean
        // throws the NullPointerException below.
        if (bBean != null) {
            val standards1 = SkuBean.StandardsBean()
            if (bBean.type != 1) {
                standards1.id = bBean.id
                standards1.name = bBean.name
                // Both type branches copy the same fields.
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
        // The list holds one entry when only one side was given and two when both were.
        return standards
    }

    /**
     * 动态计算Sku组合
     */
    fun calculateSku() {
        // Clears the rows and rebuilds one SkuBean with id 0 for every pairing of slot 0 and slot
        // 1 options, then installs a new adapter.
        if (skuBeanList.size >= 0) skuBeanList.clear()
        findViewById<TextView>(R.id.tv_batch_setting).visibility = View.GONE
        // standardsBeanList always holds two slots, so only the 2 case builds rows.
        when (standardsBeanList.size) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
                // The slot with more options drives the outer loop, which sets the row order. For
                // example, [S, M, L] with [Red, Blue] gives S-Red, S-Blue, M-Red and so on, six
                // rows. With four colours against three sizes the rows are grouped by colour
                // instead, twelve rows.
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
                            // When slot 1 is empty, each slot 0 option gets a row with a single
                            // standard entry. When both slots are empty, no rows are built.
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
        // A new layout manager and adapter are set on every call, and the adapter is given
        // skuBeanList itself.
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ry_price_stock).layoutManager = linearLayoutManager
        skuAdapter = SkuAdapter()
        findViewById<RecyclerView>(R.id.ry_price_stock).adapter = skuAdapter
        skuAdapter?.setNewData(skuBeanList)
        findViewById<TextView>(R.id.tv_batch_setting).setOnClickListener(this)
        // Batch setting appears only when rows exist. Otherwise the prompt tv_sel_price_stock is
        // shown.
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
        // Matches the name against the typed-label list of panel 1 or 2. Any other index gives
        // false.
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
        // Returns the typed-label option with that name. When there is none, it returns a new
        // empty OptionsBeanX instead of null.
        return when (index) {
            1 -> {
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

    // Both label views get their destory call, and the shared dialog's data is cleared before the
    // activity goes away.
    override fun onDestroy() {
        findViewById<StackLabel1>(R.id.stackLabelView1).destory()
        findViewById<StackLabel1>(R.id.stackLabelView2).destory()
        ChooseStandardDialog.getInstance().clearData()
        super.onDestroy()
    }
    // Finishes without setResult, so the caller receives RESULT_CANCELED and none of the edits.
    override fun onBackPressed() {
        finish()
    }

    // On each touch down outside the focused EditText the soft keyboard is hidden, and the event
    // is still dispatched as usual.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm?.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 判定当前是否需要隐藏
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Only a focused EditText can ask for the keyboard to be hidden, so any other focus
        // returns false.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The bounds come from the view's window location and size, and the edges count as
            // outside. For example, an EditText at left 100 with width 200 counts x 150 as inside
            // and x 300 as outside.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }
}
