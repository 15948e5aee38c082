/*
 * Lets the user pick up to two product standards, choose or type options for each, and turns the
 * chosen options into price/stock SKU rows that are returned to the caller. initData reads an
 * AddStepTwoBean and a GoodsInfoBean from the intent, restores saved standards and SKUs, and
 * passes control to bindInfo, which fills each slot's label row (StackLabel) and option grid
 * (StandardAdapter). Every grid click, label tap or label delete edits the options of the matching
 * slot bean in standardsBeanList through createOption. createOption keeps one shared OptionsBean
 * per option in OptionsList, so add and remove meet the same object, and then calculateSku
 * rebuilds the cross product of both slots. Batch setting writes one price, plat_member_price and
 * stock into every SKU. Submit checks every SKU, stores the minimum prices and the JSON of the
 * SKUs and slot beans in the GoodsInfoBean, and finishes with RESULT_OK.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.dialog.ChooseStandardDialog
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.StackLabel
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnImgDeleteClickListener
import com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces.OnLabelClickListener
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.OptionsBean
import com.fenvitia.BeanLifeShop.data.bean.SkuBean
import com.fenvitia.BeanLifeShop.data.bean.StandardsBean
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.SkuAdapter
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.StandardAdapter
import kotlinx.android.synthetic.main.activity_goods_standard1.*

class GoodsStandardActivity1 : BaseActivity(), OnImgDeleteClickListener, View.OnClickListener,
    OnLabelClickListener {

    // Arrives as the "goodsInfo" extra. Its standards and skus fields are JSON strings that
    // initData parses and that tv_submit overwrites before the bean is returned.
    private var goodsInfoBean: GoodsInfoBean? = null
    // Arrives as the "StepTwo" extra. Its standards are the ones the slots and the choose-standard
    // dialog work on, looked up through fromIdtoStandards, and the bean goes back to the caller on
    // submit.
    private var addStepTwoBean: AddStepTwoBean? = null
    // Read from the "type" extra, default 0. In the has_bind_standard 0 branch of initData, 0
    // picks saved standards by position and any other value picks them by addStepTwoBean.selectId.
    private var type = 0
    // Saved StandardsBean array parsed from goodsInfoBean.standards; it is null when that JSON is
    // null.
    private var standardsList: Array<StandardsBean>? = null
    private var skuAdapter: SkuAdapter? = null

    private var adapter1: StandardAdapter? = null
    private var adapter2: StandardAdapter? = null

    // Standard ids for the slots, in slot order. It is filled from the bound standards or from the
    // dialog, passed to bindInfo, and copied into addStepTwoBean.selectId on submit when not
    // empty.
    private var selectId = ArrayList<Int>()

    // These start as positions 0 and 1 into standardsList for initData. Once bindInfo runs they
    // hold standard ids, which fromIdtoStandards matches by id before treating them as indexes.
    // With only one standard selected, secondPos keeps whatever value it had.
    private var firstPos = 0
    private var secondPos = 1

    // Label texts currently given to each StackLabel, selected names first and labelHint last.
    // Each list is created on the first bind and reused after.
    private var labels1: ArrayList<String>? = null
    private var labels2: ArrayList<String>? = null

    // Smallest price and plat_member_price among the SKUs, found on submit and kept as the typed
    // strings.
    private var min_price: String = ""
    private var min_plat_member_price: String = ""

    // SKU rows shown in ry_price_stock. The list is seeded from the saved skus JSON, rebuilt from
    // scratch by calculateSku, edited by batch setting and serialized on submit.
    private var skuBeanList = ArrayList<SkuBean>()
    // Slot beans, index 0 for the first row and index 1 for the second. Their options lists hold
    // the current selections that calculateSku combines, and the beans are serialized into
    // goodsInfoBean.standards on submit.
    private var standardsBeanList = ArrayList<StandardsBean>()

    // Pool of OptionsBean objects shared by every createOption call. It is seeded with the saved
    // options, so a restored selection and a later click resolve to the same object.
    private var OptionsList = ArrayList<OptionsBean>()
    // Per-row OptionsBeanX entries for the label rows: typed labels added by createOption (with
    // isSelect true) plus selected options restored by bindStandards. On submit each non-empty
    // list replaces the options of its AddStepTwoBean standard.
    private var OptionsLabel1List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
    private var OptionsLabel2List = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()

    // Slot beans also reachable through standardsBeanList. initData may swap in saved beans, and
    // addStandardBean then copies the chosen standard's identity into them.
    private var standardsBean1: StandardsBean = StandardsBean()
    private var standardsBean2: StandardsBean = StandardsBean()

    private var labelHint: String = "最多15个字"

    // setIsWhiteStatusBar is called before super.onCreate. setContentView runs before initView and
    // initData because both touch the inflated views.
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_standard1)
        initView()
        initData()
    }

    // The back arrow goes through onBackPressed, which finishes without a result.
    private fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "发布商品"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.clickListener {
            onBackPressed()
        }

        // The status bar uses a dark font on white and the keyboard pans the window. Each keyboard
        // show or hide is passed to both label rows together with setNotRefreshSelect(true).
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorWhite, 0.2f)
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .setOnKeyboardListener { isPopup, keyboardHeight ->
                stackLabelView1?.setNotRefreshSelect(true)
                stackLabelView1?.keyboardIsPopup(isPopup)
                stackLabelView2?.setNotRefreshSelect(true)
                stackLabelView2?.keyboardIsPopup(isPopup)
            }
            .init()
    }

    // Restores the screen from the intent in one of three cases. The first is standards bound to
    // the goods (has_bind_standard 1). The second is saved but unbound standards
    // (has_bind_standard 0 with saved JSON). The third is nothing saved, which shows only the
    // first slot's add button. Listeners for the add buttons and submit are set last, in every
    // case.
    private fun initData() {
        // The nullable casts give null for a missing extra but throw ClassCastException for an
        // extra of another type.
        addStepTwoBean = intent.getSerializableExtra("StepTwo") as AddStepTwoBean?
        goodsInfoBean = intent.getSerializableExtra("goodsInfo") as GoodsInfoBean?
        type = intent.getIntExtra("type", 0)

        val gson = Gson()
        // Gson returns null for a null JSON string, so standardsList stays null when goodsInfoBean
        // or its standards field is null. The later standardsList!! uses come after a check that
        // standards is not empty.
        standardsList = gson.fromJson(goodsInfoBean?.standards, Array<StandardsBean>::class.java)

        // Saved SKUs are shown as they are, before any standard is bound. calculateSku replaces
        // them on the first selection change.
        val array = gson.fromJson(goodsInfoBean?.skus, Array<SkuBean>::class.java)
        if (array != null && array.isNotEmpty()) {
            tv_batch_setting.visibility = View.GONE
            val layoutManager = LinearLayoutManager(this)
            ry_price_stock.layoutManager = layoutManager
            skuAdapter = SkuAdapter()
            ry_price_stock.adapter = skuAdapter
            // The adapter gets a List of the same SkuBean objects that skuBeanList holds, so
            // batch-setting edits made through skuBeanList appear after notifyDataSetChanged.
            skuAdapter?.setNewData(array.toList())
            skuBeanList = array.toCollection(ArrayList())
            tv_batch_setting.setOnClickListener(this)
            // With saved SKUs the batch-setting button is shown and the select-price hint hidden.
            if (array.isNotEmpty()) {
                tv_batch_setting.visibility = View.VISIBLE
                tv_sel_price_stock.visibility = View.GONE
            } else {
                tv_batch_setting.visibility = View.GONE
                tv_sel_price_stock.visibility = View.VISIBLE
            }
        }

        // Both slots are added first, so standardsBeanList has size 2 before any branch writes to
        // index 0 or 1.
        standardsBeanList.add(standardsBean1)
        standardsBeanList.add(standardsBean2)

        // Every saved option goes into the pool; options!! throws if a saved standard has a null
        // options list.
        if (goodsInfoBean?.standards != null && goodsInfoBean?.standards!!.isNotEmpty()) {
            for (standardsBean in standardsList!!) {
                OptionsList.addAll(standardsBean.options!!)
            }
        }
        // Bound standards: the slots take the saved beans at positions 0 and 1 (the second only if
        // present), selectId collects the AddStepTwoBean standard ids, and bindInfo sizes the
        // slots by the standard count.
        if (addStepTwoBean != null && addStepTwoBean!!.has_bind_standard == 1) {
            if (goodsInfoBean?.standards != null && goodsInfoBean?.standards!!.isNotEmpty()) {
                standardsBean1 = standardsList!![firstPos]
                // Index 1 is read only when at least two standards were saved.
                if (standardsList!!.size > secondPos) {
                    standardsBean2 = standardsList!![secondPos]
                }
                standardsBeanList[0] = standardsBean1
                standardsBeanList[1] = standardsBean2
            }
            // addStepTwoBean.standards must be non-null here. The id of every standard is
            // collected, not only the first two.
            for (standards in addStepTwoBean!!.standards!!) {
                selectId.add(standards.id)
            }
            // isSelect false makes bindInfo use defaultNum, here the standard count. A count other
            // than 1 or 2 binds no slot.
            bindInfo(isSelect = false, defaultNum = addStepTwoBean?.standards?.size!!, selectList = selectId)
        } else if (addStepTwoBean != null && addStepTwoBean!!.has_bind_standard == 0 && goodsInfoBean?.standards != null
            && goodsInfoBean?.standards!!.isNotEmpty()
        ) {
            if (goodsInfoBean?.standards != null && goodsInfoBean?.standards!!.isNotEmpty()) {
                // A single saved standard fills only slot 0; slot 1 keeps its empty bean.
                if (standardsList!!.size <= 1) {
                    standardsBean1 = if (type == 0) {
                        standardsList!![firstPos]
                    } else {
                        // For a type other than 0, the first entry of addStepTwoBean.selectId
                        // picks the standard; the !! throws when selectId is null.
                        fromIdtoStandardBean(addStepTwoBean?.selectId!![0])
                    }
                    standardsBeanList[0] = standardsBean1
                } else {
                    if (type == 0) {
                        standardsBean1 = standardsList!![firstPos]
                        standardsBean2 = standardsList!![secondPos]
                        standardsBeanList[0] = standardsBean1
                        standardsBeanList[1] = standardsBean2
                    } else {
                        // One saved id fills slot 0 only. Otherwise the first two ids fill both
                        // slots, and any further ids are not used here.
                        if (addStepTwoBean?.selectId != null && addStepTwoBean?.selectId!!.size == 1) {
                            standardsBean1 = fromIdtoStandardBean(addStepTwoBean?.selectId!![0])
                            standardsBeanList[0] = standardsBean1
                        } else {
                            standardsBean1 = fromIdtoStandardBean(addStepTwoBean?.selectId!![0])
                            standardsBean2 = fromIdtoStandardBean(addStepTwoBean?.selectId!![1])
                            standardsBeanList[0] = standardsBean1
                            standardsBeanList[1] = standardsBean2
                        }
                    }
                }
            }
            // addStepTwoBean.selectId must be non-null on this path, for type 0 as well, or the !!
            // throws.
            bindInfo(isSelect = true, defaultNum = 0, selectList = addStepTwoBean?.selectId!!)
        } else {
            // Nothing to restore: the first slot shows only its add button and the second slot is
            // hidden.
            rl_standard1.visibility = View.VISIBLE
            rl_standard2.visibility = View.GONE
            rl_has_bind1.visibility = View.GONE
            tv_add_standard1.visibility = View.VISIBLE
        }

        tv_add_standard1.setOnClickListener(this)
        tv_add_standard2.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    // Looks the standard up by id, falling back to using the id as an index
    private fun fromIdtoStandardBean(id: Int): StandardsBean {
        // An id match wins over the index fallback. For example, id 1 returns the standard whose
        // id is 1 even when a different standard sits at index 1.
        for (standardsBean in standardsList!!) {
            if (id == standardsBean.id) {
                return standardsBean
            }
        }
        // The fallback throws ArrayIndexOutOfBoundsException when the id is also outside the
        // array, e.g. id 7 with three saved standards. standardsList!! throws when nothing was
        // saved.
        return standardsList!![id]
    }

    // Points firstPos and secondPos at the chosen standards and shows the slot rows for one or two
    // standards. For each chosen AddStepTwoBean standard it copies the identity into the slot bean
    // and fills the label row and grid through bindStandards. It then attaches the grid, label and
    // expand listeners; these look the standard up again through firstPos/secondPos at click time,
    // so a later rebind from the dialog takes effect without new adapters. Example: selectList
    // [12, 7] with isSelect true gives firstPos 12 and secondPos 7.
    private fun bindInfo(isSelect: Boolean = false, defaultNum: Int, selectList: ArrayList<Int>) {
        // A selection from the dialog decides the number of standards by itself
        val size = if (isSelect) selectList.size else defaultNum
        // Size 0 and sizes above 2 leave both positions unchanged; size 1 leaves secondPos as it
        // was.
        when (size) {
            0 -> {
            }
            1 -> {
                if (isSelect) {
                    firstPos = selectList[0]
                } else {
                    firstPos = selectList[0]
                }
            }
            2 -> {
                if (isSelect) {
                    firstPos = selectList[0]
                    secondPos = selectList[1]
                } else {
                    firstPos = selectList[0]
                    secondPos = selectList[1]
                }
            }
        }

        when (size) {
            0 -> {
            }
            // One standard: slot 0 is bound and slot 1 shows only its add button, through which
            // the user can open the dialog again.
            1 -> {
                rl_standard1.visibility = View.VISIBLE
                rl_has_bind1.visibility = View.VISIBLE

                rl_standard2.visibility = View.VISIBLE
                tv_add_standard2.visibility = View.VISIBLE
                rl_has_bind2.visibility = View.GONE
                tv_add_standard1.visibility = View.GONE

                val standardsBean = fromIdtoStandards(isSelect, firstPos)
                addStandardBean(0, standardsBean1, standardsBean)
                tv_standard1.text = standardsBean?.name

                // The label list and adapter are created once and reused by later binds.
                // bindStandards loads an adapter's data only while it is empty, so a reused
                // adapter keeps the rows it already has.
                if (labels1 == null) {
                    labels1 = ArrayList()
                }
                if (adapter1 == null) {
                    adapter1 = StandardAdapter()
                }
                bindStandards(standardsBean, stackLabelView1, ry_standard1, labels1!!, OptionsLabel1List, adapter1,rl_expand1)
            }
            // Two standards: both slots are bound and both add buttons are hidden.
            2 -> {
                rl_standard1.visibility = View.VISIBLE
                rl_standard2.visibility = View.VISIBLE
                rl_has_bind1.visibility = View.VISIBLE
                rl_has_bind2.visibility = View.VISIBLE
                tv_add_standard1.visibility = View.GONE
                tv_add_standard2.visibility = View.GONE

                val standardsBean3 = fromIdtoStandards(isSelect, firstPos)
                addStandardBean(0, standardsBean1, standardsBean3)
                val standardsBean4 = fromIdtoStandards(isSelect, secondPos)
                addStandardBean(1, standardsBean2, standardsBean4)

                tv_standard1.text = standardsBean3?.name
                tv_standard2.text = standardsBean4?.name

                if (labels1 == null) {
                    labels1 = ArrayList()
                }
                if (adapter1 == null) {
                    adapter1 = StandardAdapter()
                }
                bindStandards(standardsBean3, stackLabelView1, ry_standard1, labels1!!, OptionsLabel1List, adapter1, rl_expand1)

                if (labels2 == null) {
                    labels2 = ArrayList()
                }
                if (adapter2 == null) {
                    adapter2 = StandardAdapter()
                }
                bindStandards(standardsBean4, stackLabelView2, ry_standard2, labels2!!, OptionsLabel2List, adapter2, rl_expand2)
            }
        }
        // Handles grid clicks in slot 0. itemPos1 is a position in the adapter's shown list, which
        // may be cut to 8 rows or, for a use_type 2 standard, hold only preset options, so indexOf
        // maps it back to the standard's full options list. Example: options [typed label, p1, p2]
        // in a use_type 2 standard show as [p1, p2], so clicking row 0 gives position1 1.
        adapter1?.setOnItemClickListener { adapter, view, itemPos1 ->
            val standardsBean1 = fromIdtoStandards(isSelect, firstPos)
            val position1 = standardsBean1?.options?.indexOf(adapter1!!.data[itemPos1]) ?: itemPos1
            when (standardsBean1?.use_style) {
                // use_style 1 is single choice. Tapping the already selected option does nothing;
                // any other tap moves the only selection to it and replaces the slot's options
                // with that one option.
                1 -> {
                    if (standardsBean1.options!![position1].isSelect) {
                        return@setOnItemClickListener
                    }
                    for (i in 0 until standardsBean1.options!!.size) {
                        standardsBean1.options!![i].isSelect = false
                    }
                    standardsBean1.options!![position1].isSelect = true
                    adapter1?.notifyDataSetChanged()
                    standardsBeanList[0].options!!.clear()
                    // For a standard of type 3, the slot bean also takes the option's
                    // parent_option_id and parent_option_name.
                    if (standardsBeanList[0].type == 3) {
                        standardsBeanList[0].parent_option_id = standardsBean1.options!![position1].parent_option_id
                        standardsBeanList[0].parent_option_name = standardsBean1.options!![position1].parent_option_name
                    }
                    standardsBeanList[0].options!!.add(createOption(standardsBean1, standardsBean1.options!![position1]))
                    // When the standard also has a label row (use_type 3 or is_addable 1), its
                    // label selection is cleared, so a grid pick and a typed label do not stay
                    // selected together.
                    if (standardsBean1.use_type == 3 || standardsBean1.is_addable == 1) {
                        stackLabelView1?.clearSelectindex()
                        stackLabelView1?.reloadViews()
                    }
                }
                2 -> {
                    // use_style 2 is multi choice: the tap flips isSelect, and the option is added
                    // to or removed from the slot's options to match.
                    standardsBean1.options!![position1].isSelect = !standardsBean1.options!![position1].isSelect
                    adapter1?.notifyDataSetChanged()
                    if (standardsBean1.options!![position1].isSelect) {
                        if (standardsBeanList[0].type == 3) {
                            standardsBeanList[0].parent_option_id = standardsBean1.options!![position1].parent_option_id
                            standardsBeanList[0].parent_option_name = standardsBean1.options!![position1].parent_option_name
                        }
                        standardsBeanList[0].options!!.add(createOption(standardsBean1, standardsBean1.options!![position1]))
                    } else {
                        if (standardsBeanList[0].type == 3) {
                            standardsBeanList[0].parent_option_id = standardsBean1.options!![position1].parent_option_id
                            standardsBeanList[0].parent_option_name = standardsBean1.options!![position1].parent_option_name
                        }
                        // The remove finds its target because createOption hands back the pooled
                        // OptionsBean that was added earlier.
                        standardsBeanList[0].options!!.remove(createOption(standardsBean1, standardsBean1.options!![position1]))
                    }
                }
            }
            // calculateSku rebuilds every SKU from the new selection, so prices and stock typed
            // into the old rows are not carried over.
            calculateSku()
        }
        // Handles grid clicks in slot 1 the same way, against secondPos and standardsBeanList[1].
        adapter2?.setOnItemClickListener { adapter, view, itemPos2 ->
            val standardsBean2 = fromIdtoStandards(isSelect, secondPos)
            val position2 = standardsBean2?.options?.indexOf(adapter2!!.data[itemPos2]) ?: itemPos2
            when (standardsBean2?.use_style) {
                1 -> {
                    if (standardsBean2.options!![position2].isSelect) {
                        return@setOnItemClickListener
                    }
                    for (i in 0 until standardsBean2.options!!.size) {
                        standardsBean2.options!![i].isSelect = false
                    }
                    standardsBean2.options!![position2].isSelect = true
                    adapter2?.notifyDataSetChanged()
                    standardsBeanList[1].options!!.clear()
                    if (standardsBeanList[1].type == 3) {
                        standardsBeanList[1].parent_option_id = standardsBean2.options!![position2].parent_option_id
                        standardsBeanList[1].parent_option_name = standardsBean2.options!![position2].parent_option_name
                    }
                    standardsBeanList[1].options!!.add(createOption(standardsBean2, standardsBean2.options!![position2]))
                    if (standardsBean2.use_type == 3 || standardsBean2.is_addable == 1) {
                        stackLabelView2?.clearSelectindex()
                        stackLabelView2?.reloadViews()
                    }
                }

                2 -> {
                    standardsBean2.options!![position2].isSelect = !standardsBean2.options!![position2].isSelect
                    adapter2?.notifyDataSetChanged()
                    if (standardsBean2.options!![position2].isSelect) {
                        if (standardsBeanList[1].type == 3) {
                            standardsBeanList[1].parent_option_id = standardsBean2.options!![position2].parent_option_id
                            standardsBeanList[1].parent_option_name = standardsBean2.options!![position2].parent_option_name
                        }
                        standardsBeanList[1].options!!.add(createOption(standardsBean2, standardsBean2.options!![position2]))
                    } else {
                        if (standardsBeanList[1].type == 3) {
                            standardsBeanList[1].parent_option_id = standardsBean2.options!![position2].parent_option_id
                            standardsBeanList[1].parent_option_name = standardsBean2.options!![position2].parent_option_name
                        }
                        standardsBeanList[1].options!!.remove(createOption(standardsBean2, standardsBean2.options!![position2]))
                    }
                }
            }
            calculateSku()
        }
        // This activity handles label taps and delete icons for both rows and tells them apart by
        // the parent view id.
        stackLabelView1?.setOnLabelClickListener(this)
        stackLabelView1?.setOnImgDeteleClickListener(this)

        stackLabelView2?.setOnLabelClickListener(this)
        stackLabelView2?.setOnImgDeteleClickListener(this)

        // The expand rows switch each grid between 8 items and the full list in onClick.
        rl_expand1?.setOnClickListener(this)
        rl_expand2?.setOnClickListener(this)
    }

    // Only the identity and type fields are copied. The slot bean's options list is left as it
    // was while the id stays the same, so any selections already in it are kept.
    private fun addStandardBean(pos: Int, standardsBeanX: StandardsBean, standardsBeanY: AddStepTwoBean.StandardsBean?) {
        // standardsBeanY!! throws when the lookup returned null. Example: a slot bound to id 12
        // and now given id 7 loses its options here, before any new selection is added.
        if (standardsBeanX.id != standardsBeanY!!.id) standardsBeanX.options?.clear()
        standardsBeanX.id = standardsBeanY!!.id
        standardsBeanX.name = standardsBeanY!!.name
        standardsBeanX.use_type = standardsBeanY!!.use_type
        standardsBeanX.use_style = standardsBeanY!!.use_style
        standardsBeanX.type = standardsBeanY!!.type
        // Writing the bean back keeps standardsBeanList[pos] and the slot field the same object.
        standardsBeanList[pos] = standardsBeanX
    }

    // Fills one slot from its AddStepTwoBean standard according to use_type. Type 3 shows the
    // label row and the grid, type 1 only the label row, and type 2 the grid of preset options
    // plus a label row when is_addable is 1. Options already selected become selected labels and
    // are recorded in list, the slot's label-entry list. The grid is capped at 8 rows, with
    // rl_expand shown beyond that. Any other use_type, or a null standard, changes nothing.
    private fun bindStandards(
        standardsBean: AddStepTwoBean.StandardsBean?,
        stackLabelView: StackLabel?,
        ry_standard: RecyclerView,
        labels: ArrayList<String>,
        list: ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>,
        adapter: StandardAdapter?,
        rl_expand: RelativeLayout?
    ) {
        when (standardsBean?.use_type) {
            3 -> {
                stackLabelView!!.visibility = View.VISIBLE
                ry_standard.visibility = View.VISIBLE
                // Every selected option becomes a selected label, preset or typed, and is added
                // once to list; the contains check keeps rebinds from adding duplicates.
                if ((standardsBean!!.options?.size ?: 0) > 0) {
                    val yListOne = ArrayList<String>()
                    for (bean in standardsBean!!.options!!) {
                        if (bean.isSelect) {
                            yListOne.add(bean.option_name!!)
                            if (!list.contains(bean)) list.add(bean)
                        }
                    }
                    val yList1 = ArrayList<String>()
                    // labelHint always goes last in the label row, where it acts as the input slot
                    // for a new label. As in the other branches, only the selected names are
                    // passed to setSelectMode.
                    yList1.addAll(yListOne)
                    yList1.add(labelHint)
                    stackLabelView.setLabels(yList1)
                    stackLabelView.setSelectMode(true, yListOne)
                    labels.clear()
                    labels.addAll(yList1)
                }
                // Reached only when the standard has no options and labels is still empty;
                // otherwise labels already ends with labelHint.
                if (labels.size == 0) {
                    labels.add(0, labelHint)
                    stackLabelView.setLabels(labels)
                }
                // Four columns. The grid of a use_type 3 standard lists all of its options, typed
                // ones included.
                ry_standard.layoutManager = GridLayoutManager(this, 4)
                ry_standard.adapter = adapter
                if (standardsBean!!.options?.size!! <= 8) {
                    rl_expand?.visibility = View.GONE
                } else {
                    rl_expand?.visibility = View.VISIBLE
                }
                // Eight rows is the collapsed size: with 11 options the grid starts with the first
                // 8 and rl_expand is shown. options?.size!! throws when options is null, and the
                // data is loaded only while the adapter is empty.
                if (standardsBean!!.options?.size!! <= 8) {
                    rl_expand?.visibility = View.GONE
                    if(adapter?.data!=null&&adapter?.data!!.size==0) adapter.setNewData(standardsBean.options)
                } else {
                    rl_expand?.visibility = View.VISIBLE
                    if(adapter?.data!=null&&adapter?.data!!.size==0)adapter.setNewData(standardsBean.options?.subList(0, 8))
                }
                // Single choice limits the label row to one selected label.
                if (standardsBean!!.use_style == 1) {
                    stackLabelView.setMaxSelectNum(1)
                }
            }
            // use_type 1 has no grid, so every option lives in the label row.
            1 -> {
                stackLabelView!!.visibility = View.VISIBLE
                ry_standard.visibility = View.GONE
                if (standardsBean!!.use_style == 1) {
                    stackLabelView!!.setMaxSelectNum(1)
                }
                if ((standardsBean!!.options?.size ?: 0) > 0) {
                    val yListOne = ArrayList<String>()
                    for (bean in standardsBean!!.options!!) {
                        if (bean.isSelect) {
                            yListOne.add(bean.option_name!!)
                            if (!list.contains(bean)) list.add(bean)
                        }
                    }
                    val yList1 = ArrayList<String>()
                    for (s in yListOne) {
                        yList1.add(s)
                    }
                    yList1.add(labelHint)
                    stackLabelView.setLabels(yList1)
                    stackLabelView.setSelectMode(true, yListOne)
                    labels.clear()
                    labels.addAll(yList1)
                }
                if (labels.size == 0) {
                    labels.add(0, labelHint)
                    stackLabelView.setLabels(labels)
                }
            }
            2 -> {
                // is_addable 0 hides the label row, leaving only the grid's options to pick from.
                if (standardsBean!!.is_addable == 0) {
                    stackLabelView!!.visibility = View.GONE
                } else {
                    stackLabelView!!.visibility = View.VISIBLE
                    if (standardsBean!!.use_style == 1) {
                        stackLabelView!!.setMaxSelectNum(1)
                    }
                    if ((standardsBean!!.options?.size ?: 0) > 0) {
                        val yListOne = ArrayList<String>()
                        for (bean in standardsBean!!.options!!) {
                            // Only selected options with option_id 0 go into the label row;
                            // option_id 0 is the id createOption gives typed labels. Options with
                            // other ids stay in the grid.
                            if (bean.isSelect && bean.option_id == 0) {
                                yListOne.add(bean.option_name!!)
                                if (!list.contains(bean)) list.add(bean)
                            }
                        }
                        val yList1 = ArrayList<String>()
                        for (s in yListOne) {
                            yList1.add(s)
                        }
                        yList1.add(labelHint)
                        stackLabelView!!.setLabels(yList1)
                        stackLabelView!!.setSelectMode(true, yListOne)
                        labels.clear()
                        labels.addAll(yList1)
                    }
                    if (labels.size == 0) {
                        labels.add(0, labelHint)
                        stackLabelView!!.setLabels(labels)
                    }
                }
                ry_standard.visibility = View.VISIBLE
                ry_standard.layoutManager = GridLayoutManager(this, 4)
                ry_standard.adapter = adapter
                // The grid of a use_type 2 standard holds only options with a non-zero option_id,
                // so the expand check counts those. Example: 10 such options plus 3 typed labels
                // show 8 rows and the expand control.
                val standardList = ArrayList<AddStepTwoBean.StandardsBean.OptionsBeanX>()
                for (bean in standardsBean!!.options!!) {
                    if (bean.option_id != 0) {
                        standardList.add(bean)
                    }
                }
                if (standardList.size <= 8) {
                    rl_expand?.visibility = View.GONE
                    if(adapter?.data!=null&&adapter?.data!!.size==0) adapter.setNewData(standardList)
                } else {
                    rl_expand?.visibility = View.VISIBLE
                    if(adapter?.data!=null&&adapter?.data!!.size==0)adapter.setNewData(standardList.subList(0, 8))
                }
            }
        }
    }

    // Handles a label's delete icon. A selected label is removed from the view, from the slot's
    // options and from the slot's label-entry list; an unselected one only leaves the view. The
    // SKUs are rebuilt in both cases, and pv!! throws when no parent view is passed.
    override fun onImageViewDeleteClick(index: Int, pv: View?, v: View?, s: String?) {
        when (pv!!.id) {
            R.id.stackLabelView1 -> {
                if (stackLabelView1!!.labelIsSelect(s)) {
                    stackLabelView1!!.removeWithSelect(s)
                    // createOption with type 0 also removes the text from OptionsLabel1List.
                    standardsBeanList[0].options!!.remove(createOption(1, 0, s))
                } else {
                    stackLabelView1!!.removeWithSelect(s)
                }
            }
            R.id.stackLabelView2 -> {
                if (stackLabelView2!!.labelIsSelect(s)) {
                    stackLabelView2!!.removeWithSelect(s)
                    standardsBeanList[1].options!!.remove(createOption(2, 0, s))
                } else {
                    stackLabelView2!!.removeWithSelect(s)
                }
            }
            else -> {
            }
        }
        calculateSku()
    }

    // Dispatches the expand rows, both add-standard buttons, batch setting and submit by view id;
    // v!! throws on a null view.
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Switches by the number of rows now shown. More than 8 shown collapses to the first 8
            // with a down arrow; otherwise the whole list is shown with an up arrow. Example: 11
            // options go 8, 11, 8 on successive taps.
            R.id.rl_expand1 -> {
                val standardsBean1 = fromIdtoStandards(true, firstPos)
                // A size standard's grid holds only its preset options (option_id not 0), as the
                // slot was filled; its added labels stay in the label row.
                val options1 = standardsBean1?.options?.filter { standardsBean1?.use_type != 2 || it.option_id != 0 }
                // The !! throws if slot 0 was never bound, since adapter1 is created only in
                // bindInfo.
                val size = adapter1?.data?.size!!
                if (size > 8) {
                    adapter1?.setNewData(options1?.subList(0, 8))
                    img_expand1.setImageResource(R.drawable.img_arrow_down)
                }else{
                    adapter1?.setNewData(options1)
                    img_expand1.setImageResource(R.drawable.img_arrow_up)
                }
            }
            R.id.rl_expand2 -> {
                val standardsBean2 = fromIdtoStandards(true, secondPos)
                // Same switch for slot 1. The filter keeps all options unless the standard is
                // use_type 2, where only non-zero option_id entries remain, matching what
                // bindStandards loaded.
                val options2 = standardsBean2?.options?.filter { standardsBean2?.use_type != 2 || it.option_id != 0 }
                val count1 = adapter2?.data?.size!!
                if (count1 > 8) {
                    adapter2?.setNewData(options2?.subList(0, 8))
                    img_expand2.setImageResource(R.drawable.img_arrow_down)
                }else{
                    adapter2?.setNewData(options2)
                    img_expand2.setImageResource(R.drawable.img_arrow_up)
                }
            }
            R.id.tv_add_standard1 -> { //选择规格
                // Both add buttons open the same shared dialog with every AddStepTwoBean standard.
                // The ids it returns replace selectId and rebind the slots: one id binds slot 0
                // and two ids bind both.
                ChooseStandardDialog.getInstance().setList(addStepTwoBean?.standards)
                ChooseStandardDialog.getInstance().showChooseStandardDialog(this as AppCompatActivity, object : ChooseStandardDialog.OnItemSelectListener {

                    override fun onItemSelect(list: MutableList<String>?) {
                        selectId.clear()
                        for (v in list!!) {
                            // Each returned string must be a number, or toInt throws
                            // NumberFormatException; list!! throws on null.
                            selectId.add(v.toInt())
                        }
                        bindInfo(isSelect = true, defaultNum = 0, selectList = selectId)
                    }
                })
            }
            R.id.tv_add_standard2 -> {
                ChooseStandardDialog.getInstance().setList(addStepTwoBean?.standards)
                ChooseStandardDialog.getInstance().showChooseStandardDialog(this as AppCompatActivity, object : ChooseStandardDialog.OnItemSelectListener {

                    override fun onItemSelect(list: MutableList<String>?) {
                        selectId.clear()
                        for (v in list!!) {
                            selectId.add(v.toInt())
                        }
                        bindInfo(isSelect = true, defaultNum = 0, selectList = selectId)
                    }
                })
            }
            R.id.tv_batch_setting -> {
                // Shows the batch dialog and checks its three fields in order: price present and
                // numeric, plat_member_price present and numeric, stock present, then
                // plat_member_price strictly below price. A failed check keeps the dialog open.
                // Price 10 with plat_member_price 10 is refused, while 9.5 passes; stock gets no
                // format check.
                TipsDialogUtil.getInstance()!!
                    .onBeachSettingDialog(this, "批量设置价格/库存", 2, "确定", "取 消", 0, 0)
                TipsDialogUtil.getInstance()!!.setMBeachSetListener(object : TipsDialogUtil.BeachSetListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm(price: String, plat_member_price: String, stock: String) {
                        if (price.isEmpty()) {
                            ToastUtils.showShort("请输入销售价")
                            return
                        } else if (!StrUtils.isFloatNum(price)) {
                            ToastUtils.showShort("销售价格式错误")
                            return
                        }
                        if (plat_member_price.isEmpty()) {
                            ToastUtils.showShort("请输入豆子会员价")
                            return
                        } else if (!StrUtils.isFloatNum(plat_member_price)) {
                            ToastUtils.showShort("豆子会员价格式错误")
                            return
                        }
                        if (stock.isEmpty()) {
                            ToastUtils.showShort("请输入库存")
                            return
                        }
                        if (price.toFloat() <= plat_member_price.toFloat()) {
                            ToastUtils.showShort("豆子会员价需小于销售价")
                            return
                        }
                        if (skuBeanList.size >= 0) {
                            // The values go into every SKU row object. The adapter shows the same
                            // objects, so one notify updates the list.
                            for (sku in skuBeanList) {
                                sku.price = price
                                sku.plat_member_price = plat_member_price
                                sku.stock = stock
                            }
                        }
                        skuAdapter?.notifyDataSetChanged()
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }
                })
            }
            R.id.tv_submit -> {
                if (standardsBeanList.size < 2) {
                    ToastUtils.showShort("请选择商品规格")
                    return
                }
                // No selection means no SKUs, which stops the submit here.
                if (skuBeanList.size < 1) {
                    ToastUtils.showShort("请填写价格/库存")
                    return
                }
                // Both minimums restart empty, so a second submit attempt does not keep values
                // from a failed one.
                min_price = ""
                min_plat_member_price = ""
                // Each SKU passes the batch-setting checks in the same order, and the first
                // failure shows a toast and stops the submit with nothing written. Minimums
                // compare as floats but keep the original strings: prices 12, 9.90 and 15 give
                // min_price 9.90, and on a tie the earlier SKU stays.
                for (sku in skuBeanList) {
                    if (sku.price.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入销售价")
                        return
                    } else if (!StrUtils.isFloatNum(sku.price)) {
                        ToastUtils.showShort("销售价格式错误")
                        return
                    }
                    if (sku.plat_member_price.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入豆子会员价")
                        return
                    } else if (!StrUtils.isFloatNum(sku.plat_member_price)) {
                        ToastUtils.showShort("豆子会员价格式错误")
                        return
                    }
                    if (sku.stock.isNullOrEmpty()) {
                        ToastUtils.showShort("请输入库存")
                        return
                    }
                    if (sku.price!!.toFloat() <= sku.plat_member_price!!.toFloat()) {
                        ToastUtils.showShort("豆子会员价需小于销售价")
                        return
                    }
                    if (min_plat_member_price.isEmpty()) {
                        min_plat_member_price = sku.plat_member_price!!
                    } else {
                        if (min_plat_member_price.toFloat() > (sku.plat_member_price!!.toFloat())) {
                            min_plat_member_price = sku.plat_member_price!!
                        }
                    }
                    if (min_price.isEmpty()) {
                        min_price = sku.price!!
                    } else {
                        if (min_price.toFloat() > (sku.price!!.toFloat())) {
                            min_price = sku.price!!
                        }
                    }
                }

                // goodsInfoBean.standards receives the slot beans in standardsBeanList. The
                // AddStepTwoBean standards edited below are different objects.
                goodsInfoBean!!.skus = GsonUtils.toJson(skuBeanList)
                goodsInfoBean!!.standards = GsonUtils.toJson(standardsBeanList)
                goodsInfoBean!!.min_plat_member_price=min_plat_member_price
                goodsInfoBean!!.min_price=min_price

                // An empty selectId leaves the selectId already on addStepTwoBean untouched, which
                // initData reads back for types other than 0.
                if (selectId.size != 0) {
                    addStepTwoBean!!.selectId = selectId
                }

                // Each standard with label entries gets its options replaced by those OptionsBeanX
                // entries. The typed ones carry isSelect true, so bindStandards shows them as
                // selected labels when this StepTwo comes back.
                val standard1 = fromIdtoStandards(true, firstPos)
                val standard2 = fromIdtoStandards(true, secondPos)
                if (OptionsLabel1List.size > 0) {
                    standard1?.options?.clear()
                    standard1?.options?.addAll(OptionsLabel1List)
                }
                if (OptionsLabel2List.size > 0) {
                    standard2?.options?.clear()
                    standard2?.options?.addAll(OptionsLabel2List)
                }
                // Both beans go back under the keys they arrived with, so the caller can read them
                // the same way it sent them.
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("goodsInfo", goodsInfoBean)
                bundle.putSerializable("StepTwo", addStepTwoBean)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    // Looks the standard up by id, falling back to using the id as an index
    private fun fromIdtoStandards(isSelect: Boolean, id: Int): AddStepTwoBean.StandardsBean? {
        // addStepTwoBean and its standards must be non-null, or the !! throws.
        for (standardsBean in addStepTwoBean?.standards!!) {
            if (id == standardsBean.id) {
                return standardsBean
            }
        }
        // The index fallback throws IndexOutOfBoundsException when the id is neither a standard id
        // nor a valid index, e.g. id 7 with two standards.
        return addStepTwoBean?.standards?.get(id)!!
    }

    // Handles taps on labels in either row. The slot's standard is looked up again through
    // firstPos or secondPos. Its use_type and use_style decide how the label's option, made by
    // createOption with option_id 0, enters or leaves the slot's options, and calculateSku then
    // rebuilds the SKUs. In createOption, pos 1 and 2 choose the label-entry list of the first and
    // second row.
    override fun onLabelClick(index: Int, pv: View, v: View?, s: String?) {
        when (pv.id) {
            R.id.stackLabelView1 -> {
                val standardsBean = fromIdtoStandards(true, firstPos)
                when (standardsBean?.use_type) {
                    1 -> {
                        when (standardsBean.use_style) {
                            // Single choice: a label that labelIsSelect reports as selected is
                            // dropped from the label-entry list through type 0 and the slot is
                            // emptied. Any other label becomes the slot's only option.
                            1 -> {
                                if (stackLabelView1!!.labelIsSelect(s)) {
                                    standardsBeanList[0].options!!.remove(createOption(1, 0, s, standardsBean))
                                    standardsBeanList[0].options!!.clear()
                                } else {
                                    standardsBeanList[0].options!!.clear()
                                    standardsBeanList[0].options!!.add(createOption(1, 1, s, standardsBean))
                                }
                            }
                            // Multi choice: the label's option is removed or added according to
                            // labelIsSelect, and the label-entry list follows through
                            // createOption's type 0 or 1.
                            2 -> {
                                if (stackLabelView1!!.labelIsSelect(s)) {
                                    standardsBeanList[0].options!!.remove(createOption(1, 0, s, standardsBean))
                                } else {
                                    standardsBeanList[0].options!!.add(createOption(1, 1, s, standardsBean))
                                }
                            }
                        }
                    }
                    3 -> {
                        when (standardsBean.use_style) {
                            1 -> {
                                // In single choice the grid options are deselected first, so a
                                // label and a grid pick are not selected together.
                                for (i in 0 until standardsBean.options!!.size) {
                                    standardsBean.options!![i].isSelect = false
                                }
                                adapter1?.notifyDataSetChanged()
                                if (stackLabelView1!!.labelIsSelect(s)) {
                                    standardsBeanList[0].options!!.remove(createOption(1, 0, s, standardsBean))
                                    standardsBeanList[0].options!!.clear()
                                } else {
                                    standardsBeanList[0].options!!.clear()
                                    standardsBeanList[0].options!!.add(createOption(1, 1, s, standardsBean))
                                }
                            }
                            2 -> {
                                if (stackLabelView1!!.labelIsSelect(s)) {
                                    standardsBeanList[0].options!!.remove(createOption(1, 0, s, standardsBean))
                                } else {
                                    standardsBeanList[0].options!!.add(createOption(1, 1, s, standardsBean))
                                }
                            }
                        }
                    }
                    2 -> {
                        // Only addable use_type 2 standards have a label row, so label taps are
                        // handled only then.
                        if (standardsBean.is_addable == 1) {
                            when (standardsBean.use_style) {
                                1 -> {
                                    for (i in 0 until standardsBean.options!!.size) {
                                        standardsBean.options!![i].isSelect = false
                                    }
                                    adapter1?.notifyDataSetChanged()
                                    if (stackLabelView1!!.labelIsSelect(s)) {
                                        standardsBeanList[0].options!!.remove(createOption(1, 0, s, standardsBean))
                                        standardsBeanList[0].options!!.clear()
                                    } else {
                                        standardsBeanList[0].options!!.clear()
                                        standardsBeanList[0].options!!.add(createOption(1, 1, s, standardsBean))
                                    }
                                }
                                2 -> {
                                    if (stackLabelView1!!.labelIsSelect(s)) {
                                        standardsBeanList[0].options!!.remove(createOption(1, 0, s, standardsBean))
                                    } else {
                                        standardsBeanList[0].options!!.add(createOption(1, 1, s, standardsBean))
                                    }
                                }
                            }
                        }

                    }
                }
            }
            R.id.stackLabelView2 -> {
                // Applies the same rules to the second row, against secondPos,
                // standardsBeanList[1] and label-entry list 2.
                val standardsBean = fromIdtoStandards(true, secondPos)
                when (standardsBean?.use_type) {
                    1 -> {
                        when (standardsBean.use_style) {
                            1 -> {
                                if (stackLabelView2!!.labelIsSelect(s)) {
                                    standardsBeanList[1].options!!.remove(createOption(2, 0, s, standardsBean))
                                    standardsBeanList[1].options!!.clear()
                                } else {
                                    standardsBeanList[1].options!!.clear()
                                    standardsBeanList[1].options!!.add(createOption(2, 1, s, standardsBean))
                                }
                            }
                            2 -> {
                                if (stackLabelView2!!.labelIsSelect(s)) {
                                    standardsBeanList[1].options!!.remove(createOption(2, 0, s, standardsBean))
                                } else {
                                    standardsBeanList[1].options!!.add(createOption(2, 1, s, standardsBean))
                                }
                            }
                        }
                    }
                    3 -> {
                        when (standardsBean.use_style) {
                            1 -> {
                                for (i in 0 until standardsBean.options!!.size) {
                                    standardsBean.options!![i].isSelect = false
                                }
                                adapter2?.notifyDataSetChanged()
                                if (stackLabelView2!!.labelIsSelect(s)) {
                                    standardsBeanList[1].options!!.remove(createOption(2, 0, s, standardsBean))
                                    standardsBeanList[1].options!!.clear()
                                } else {
                                    standardsBeanList[1].options!!.clear()
                                    standardsBeanList[1].options!!.add(createOption(2, 1, s, standardsBean))
                                }
                            }
                            2 -> {
                                if (stackLabelView2!!.labelIsSelect(s)) {
                                    standardsBeanList[1].options!!.remove(createOption(2, 0, s, standardsBean))
                                } else {
                                    standardsBeanList[1].options!!.add(createOption(2, 1, s, standardsBean))
                                }
                            }
                        }
                    }
                    2 -> {
                        if (standardsBean.is_addable == 1) {
                            when (standardsBean.use_style) {
                                1 -> {
                                    for (i in 0 until standardsBean.options!!.size) {
                                        standardsBean.options!![i].isSelect = false
                                    }
                                    adapter2?.notifyDataSetChanged()
                                    if (stackLabelView2!!.labelIsSelect(s)) {
                                        standardsBeanList[1].options!!.remove(createOption(2, 0, s, standardsBean))
                                        standardsBeanList[1].options!!.clear()
                                    } else {
                                        standardsBeanList[1].options!!.clear()
                                        standardsBeanList[1].options!!.add(createOption(2, 1, s, standardsBean))
                                    }
                                }
                                2 -> {
                                    if (stackLabelView2!!.labelIsSelect(s)) {
                                        standardsBeanList[1].options!!.remove(createOption(2, 0, s, standardsBean))
                                    } else {
                                        standardsBeanList[1].options!!.add(createOption(2, 1, s, standardsBean))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
        // Every label tap ends with a full SKU rebuild.
        calculateSku()
    }

    // Returns the shared OptionsBean from OptionsList when one with the same option_id and
    // option_name already exists, so user-added options (option_id 0) stay apart by name. Because
    // of that, later remove() calls on standardsBeanList get back the same object that add()
    // stored. A new option is registered in OptionsList before it is returned. Both type branches
    // behave the same.
    fun createOption(pBeanx: AddStepTwoBean.StandardsBean, beanX: AddStepTwoBean.StandardsBean.OptionsBeanX): OptionsBean {
        val optionsBean = OptionsBean()
        optionsBean.id = pBeanx.id
        optionsBean.name = pBeanx.name!!
        optionsBean.option_id = beanX.option_id
        optionsBean.option_name = beanX.option_name!!
        // toString on a null field gives the text "null", so option_desc, parent_option_name and
        // image are never null in the result.
        optionsBean.option_desc = beanX.option_desc.toString()
        optionsBean.parent_option_id = beanX.parent_option_id
        optionsBean.parent_option_name = beanX.parent_option_name.toString()
        optionsBean.image = beanX.image.toString()
        if (pBeanx.type != 1) {
            for (i in OptionsList) {
                if (i.option_id == optionsBean.option_id && i.option_name == optionsBean.option_name) {
                    return i
                }
            }
        } else {
            for (i in OptionsList) {
                if (i.option_id == optionsBean.option_id && i.option_name == optionsBean.option_name) {
                    return i
                }
            }
        }
        OptionsList.add(optionsBean)
        return optionsBean
    }

    // Builds the option for a typed label: an OptionsBean and an OptionsBeanX, both with option_id
    // 0 and option_name s. Both are named after pBeanx or, without it, after s with id 0. type 0
    // removes the label from row pos's list and type 1 adds it once; other pos or type values
    // leave the lists alone. The returned object comes from OptionsList, matched on option_name
    // only, so any pooled option with that name is returned whatever its option_id.
    fun createOption(pos: Int, type: Int, s: String?, pBeanx: AddStepTwoBean.StandardsBean? = null): OptionsBean {
        val optionsBean = OptionsBean()
        val beanx = AddStepTwoBean.StandardsBean.OptionsBeanX()
        if (pBeanx == null) {
            optionsBean.id = 0
            optionsBean.name = s.toString()
        }else {
            optionsBean.id = pBeanx.id
            optionsBean.name = pBeanx.name!!
        }
        optionsBean.option_id = 0
        optionsBean.option_name = s.toString()
        if (pBeanx == null) {
            beanx.id = 0
            beanx.name = s.toString()
        }else {
            beanx.id = pBeanx.id
            beanx.name = pBeanx.name!!
        }
        beanx.option_id = 0
        beanx.option_name = s.toString()
        // isSelect true lets bindStandards restore the label as selected once it is stored in the
        // AddStepTwoBean on submit.
        beanx.isSelect = true
        when (pos) {
            1 -> {
                if (type == 0) {
                    if (isExist(pos, s)) {
                        OptionsLabel1List.remove(getOptions(pos, s))
                    }
                } else if (type == 1) {
                    if (!isExist(pos, s)) {
                        OptionsLabel1List.add(beanx)
                    }
                }
            }
            2 -> {
                if (type == 0) {
                    if (isExist(pos, s)) {
                        OptionsLabel2List.remove(getOptions(pos, s))
                    }
                } else if (type == 1) {
                    if (!isExist(pos, s)) {
                        OptionsLabel2List.add(beanx)
                    }
                }
            }
        }
        // Matching on the name alone lets the delete path, which passes no pBeanx and so builds id
        // 0, still remove the object that was added with the standard's id.
        for (i in OptionsList) {
            if (i.option_name == optionsBean.option_name) {
                return i
            }
        }
        OptionsList.add(optionsBean)
        return optionsBean
    }

    // Checks by option_name whether row pos's label-entry list already holds s; pos other than 1
    // or 2 gives false.
    private fun isExist(pos: Int, s: String?): Boolean {
        when (pos) {
            1 -> {
                for (i in OptionsLabel1List) {
                    if (i.option_name == s) {
                        return true
                    }
                }
            }
            2 -> {
                for (i in OptionsLabel2List) {
                    if (i.option_name == s) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // Returns the label entry named s. Both callers call it only after isExist returned true for
    // the same pos and s, so a matching entry is found.
    private fun getOptions(pos: Int, s: String?): AddStepTwoBean.StandardsBean.OptionsBeanX {
        var beanX = AddStepTwoBean.StandardsBean.OptionsBeanX()
        when (pos) {
            1 -> {
                for (i in OptionsLabel1List) {
                    if (i.option_name == s) {
                        return i
                    }
                }
            }
            2 -> {
                for (i in OptionsLabel2List) {
                    if (i.option_name == s) {
                        return i
                    }
                }
            }
        }
        return beanX
    }


    // Turns one option from each slot into the SKU's standards entries, slot 0 first. Every SKU
    // therefore lists its options in slot order, whichever loop in calculateSku ran outside. Both
    // type branches copy the same fields.
    fun createStandards(pi: StandardsBean?, pj: StandardsBean?, i: OptionsBean?, j: OptionsBean?): ArrayList<SkuBean.StandardsBean> {
        val skus = ArrayList<SkuBean.StandardsBean>()
        // A standard without an option (the empty slot of a single standard) adds no entry.
        if (pi != null && i != null) {
            val standardsBeanX = SkuBean.StandardsBean()
            if (pi.type != 1) {
                standardsBeanX.id = pi.id
                standardsBeanX.name = pi.name
                standardsBeanX.option_desc = i.option_desc
                standardsBeanX.option_id = i.option_id
                standardsBeanX.option_name = i.option_name
                standardsBeanX.parent_option_id = i.parent_option_id
                standardsBeanX.parent_option_name = i.parent_option_name
            } else {
                standardsBeanX.id = pi.id
                standardsBeanX.name = pi.name
                standardsBeanX.option_desc = i.option_desc
                standardsBeanX.option_id = i.option_id
                standardsBeanX.option_name = i.option_name
                standardsBeanX.parent_option_id = i.parent_option_id
                standardsBeanX.parent_option_name = i.parent_option_name
            }
            skus.add(standardsBeanX)
        }
        if (pj != null && j != null) {
            val standardsBeanY = SkuBean.StandardsBean()
            if (pj.type != 1) {
                standardsBeanY.id = pj.id
                standardsBeanY.name = pj.name
                standardsBeanY.option_desc = j.option_desc
                standardsBeanY.option_id = j.option_id
                standardsBeanY.option_name = j.option_name
                standardsBeanY.parent_option_id = j.parent_option_id
                standardsBeanY.parent_option_name = j.parent_option_name
            } else {
                standardsBeanY.id = pj.id
                standardsBeanY.name = pj.name
                standardsBeanY.option_desc = j.option_desc
                standardsBeanY.option_id = j.option_id
                standardsBeanY.option_name = j.option_name
                standardsBeanY.parent_option_id = j.parent_option_id
                standardsBeanY.parent_option_name = j.parent_option_name
            }
            skus.add(standardsBeanY)
        }
        return skus
    }

    // Rebuilds skuBeanList as the cross product of the two slots' selected options and binds it to
    // a fresh SkuAdapter. Example: slot 0 holds a1 and a2 and slot 1 holds b1, b2 and b3. Slot 1
    // is larger, so the outer loop walks b1 to b3, giving six SKUs ordered a1-b1, a2-b1, a1-b2 and
    // so on, each listing the slot 0 option first. Every SKU is a new SkuBean with id 0.
    fun calculateSku() {
        if (skuBeanList.size >= 0) {
            skuBeanList.clear()
        }
        // Batch setting stays hidden unless the rebuilt list is non-empty.
        tv_batch_setting.visibility = View.GONE
        // standardsBeanList gets two entries in initData and is only ever overwritten by index
        // afterwards, so this is 2 in practice. If neither standard has selected options, no SKU
        // is built and the price/stock hint is shown instead of batch setting.
        val size = standardsBeanList.size
        when (size) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
                // The larger list drives the outer loop, and ties take this branch.
                // createStandards still orders each SKU's entries by slot.
                if (standardsBeanList[0].options!!.size >= standardsBeanList[1].options!!.size) {
                    for (aBean in standardsBeanList[0].options!!) {
                        for (bBean in standardsBeanList[1].options!!) {
                            val sku = SkuBean();
                            sku.id = 0
                            sku.standards = createStandards(standardsBeanList[0], standardsBeanList[1], aBean, bBean)
                            skuBeanList.add(sku)
                        }
                        // A single standard (the second has no options) gives one SKU per option.
                        if (standardsBeanList[1].options!!.isEmpty()) {
                            val sku = SkuBean();
                            sku.id = 0
                            sku.standards = createStandards(standardsBeanList[0], null, aBean, null)
                            skuBeanList.add(sku)
                        }
                    }
                } else {
                    for (aBean in standardsBeanList[1].options!!) {
                        for (bBean in standardsBeanList[0].options!!) {
                            val sku = SkuBean();
                            sku.id = 0
                            sku.standards = createStandards(standardsBeanList[0], standardsBeanList[1], bBean, aBean)
                            skuBeanList.add(sku)
                        }
                        // Reached when slot 0 is empty but slot 1 is not: one SKU per slot 1
                        // option, with no slot 0 entry.
                        if (standardsBeanList[0].options!!.isEmpty()) {
                            val sku = SkuBean();
                            sku.id = 0
                            sku.standards = createStandards(null, standardsBeanList[1], null, aBean)
                            skuBeanList.add(sku)
                        }
                    }
                }
                // A new adapter is bound to skuBeanList itself, so batch setting and submit work
                // on the objects the list shows.
                val layoutManager = LinearLayoutManager(this)
                ry_price_stock.layoutManager = layoutManager
                skuAdapter = SkuAdapter()
                ry_price_stock.adapter = skuAdapter
                skuAdapter?.setNewData(skuBeanList)
                tv_batch_setting.setOnClickListener(this)
                // Zero SKUs (no selections at all) swaps the batch button for the select-price
                // hint.
                if (skuBeanList?.size ?: 0 > 0) {
                    tv_batch_setting.visibility = View.VISIBLE
                    tv_sel_price_stock.visibility = View.GONE
                } else {
                    tv_batch_setting.visibility = View.GONE
                    tv_sel_price_stock.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        // Both label views are released and the shared dialog's data is cleared before
        // super.onDestroy.
        stackLabelView1.destory()
        stackLabelView2.destory()
        ChooseStandardDialog.getInstance().clearData()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Finishing without setResult gives the caller RESULT_CANCELED, so nothing edited here is
        // returned.
        finish()
    }
}
