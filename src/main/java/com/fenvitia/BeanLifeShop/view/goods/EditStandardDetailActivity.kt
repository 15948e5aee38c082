/*
 * Lets the user review and edit the price and stock of each SKU row of a goods item, then hands
 * the result back over EventBus. The launcher passes the standard groups, the SKU list, a goods
 * type and an edit flag as intent extras. initView loads these into the adapter and builds option
 * lists for up to two groups, which feed two dropdown popups whose picks filter the shown rows
 * through filterSelect, starting from the full mList. Batch mode marks rows, opens a price or
 * stock page, and applies the value that comes back in an InitStock or SalePrice event to the
 * marked rows. Saving copies the on-screen input into the rows, validates the full list and posts
 * SaveStandardDetail, plus SaveStandardList when the goods type is 1.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.InitStock
import com.fenvitia.BeanLifeShop.base.event.eventbus.SalePrice
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveStandardDetail
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveStandardList
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.StandardPartShadowPopup
import com.fenvitia.BeanLifeShop.data.bean.goods.LocalStandardAttrsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.Sku
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.StandardDetailAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.android.synthetic.main.activity_edit_standard_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 编辑规格明细
 */
class EditStandardDetailActivity : BaseActivity() ,View.OnClickListener{
    /**
     * Full SKU list from the intent. Filtering starts from it, and saving validates and posts it
     * rather than the possibly filtered adapter data; filtered lists hold these same Sku objects,
     * so edits made while a filter is shown still reach this list.
     */
    private var mList: ArrayList<Sku>? = null
    /**
     * Kept so that a second tap on a header dismisses the popup that is already open instead of
     * building another one.
     */
    private var popupViewFirst: StandardPartShadowPopup? = null
    private var popupViewSecond: StandardPartShadowPopup? = null
    /**
     * Standard groups from the intent; only indices 0 and 1 are read, and their names restore the
     * header labels when a filter pick is cleared.
     */
    private var mStandardList: ArrayList<StandardLocalBean>? = null
    /**
     * Hand-off slot: each show method sets it just before createPop, because setPopData reads it
     * to fill the new popup.
     */
    private var mOptions: ArrayList<LocalStandardAttrsItemBean>? = null
    private val mStandardDetailAdapter: StandardDetailAdapter by lazy { StandardDetailAdapter() }
    /**
     * Falls back to 1 when the extra is missing; type 1 also posts the standard list on save, and
     * type 2 hides the batch stock button.
     */
    private var mGoodsType: Int = 1
    /**
     * Options of the first and second groups, rebuilt in initView and tagged with localIndex 0 and
     * 1.
     */
    private var mOptionsFirst = ArrayList<LocalStandardAttrsItemBean>()
    private var mOptionsSecond = ArrayList<LocalStandardAttrsItemBean>()
    /**
     * Current filter pick for each level; filterSelect treats null as no filter on that level.
     */
    private var mOptionsFirstSelect: LocalStandardAttrsItemBean? = null
    private var mOptionsSecondSelect: LocalStandardAttrsItemBean? = null
    /**
     * Rows that were marked when a batch page was opened; the InitStock and SalePrice handlers
     * write the returned value only into rows equal to these.
     */
    private var mSelectBatchEditList: ArrayList<Sku>? = null
    /**
     * When true, stock may stay blank on save and the batch stock button is kept hidden.
     */
    private var is_edit: Boolean = false

    companion object {
        private const val DATA_STANDARD_LIST = "standard_list"
        private const val DATA_STANDARD_DETAIL = "standard_detail"
        private const val DATA_GOODS_TYPE = "goods_type"
        private const val DATA_IS_EDIT = "is_edit"
        /**
         * Starts this page with its four extras; is_edit defaults to true here, while initView
         * reads false when the extra is missing.
         */
        fun startEditStandardDetailActivity(
            context: Context,
            standardList: ArrayList<StandardLocalBean>?,
            list: ArrayList<Sku>?,
            goodsType: Int,
            is_edit: Boolean = true
        ) {
            val intent = Intent(context, EditStandardDetailActivity::class.java)
            intent.putExtra(DATA_GOODS_TYPE, goodsType)
            //规格列表
            intent.putExtra(DATA_STANDARD_LIST, standardList)
            //规格明细列表
            intent.putExtra(DATA_STANDARD_DETAIL, list)
            //是否是编辑明细
            intent.putExtra(DATA_IS_EDIT, is_edit)
            context.startActivity(intent)
        }

    }

    /**
     * Registers this page with EventBus so the InitStock and SalePrice handlers below receive the
     * batch results.
     */
    override fun isRegisterEventBus() = true


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_standard_detail)
        // initView touches the synthetic views, so it has to run after setContentView.
        initView()
    }

    /**
     * Reads the extras, wires the clicks and prepares the filter headers: none when there are no
     * groups, one for a single group, and two for two or more groups, where any groups past the
     * second are ignored.
     */
    fun initView() {
        mList = intent.getParcelableArrayListExtra(DATA_STANDARD_DETAIL)
        mStandardList = intent.getParcelableArrayListExtra(DATA_STANDARD_LIST)
        mGoodsType = intent.getIntExtra(DATA_GOODS_TYPE, 1)
        is_edit = intent.getBooleanExtra(DATA_IS_EDIT, false)
        mStandardDetailAdapter.goodType = mGoodsType
        // The adapter starts with the full list, with the goods type and edit flag passed in
        // alongside it.
        mStandardDetailAdapter.setNewData(mList)
        mStandardDetailAdapter.setIsEdit(is_edit)
        tv_confirm.text = "保 存"
        tv_title.text = "编辑规格明细"
        bt_right.text = "批量操作"
        bt_right.visibility = View.VISIBLE
        iv_back.clickListener(this, "")
        bt_right.clickListener(this, "")
        tv_confirm.clickListener(this, "")
        ll_standard_first.clickListener(this, "")
        ll_standard_second.clickListener(this, "")
        fl_ck_all.clickListener(this, "")
        tv_edit_stock.clickListener(this, "")
        tv_edit_price.clickListener(this, "")

        initRecyclerView()
        // With no groups both headers are hidden, so rows can't be filtered and mOptionsFirst and
        // mOptionsSecond stay empty.
        if (mStandardList.isNullOrEmpty()) {
            ll_standard_first.visibility = View.GONE
            ll_standard_second.visibility = View.GONE
        } else {
            if (mStandardList!!.size == 1) {
                ll_standard_first.visibility = View.VISIBLE
                ll_standard_second.visibility = View.GONE
                val bean = mStandardList!![0]
                tv_standard_first.text = bean.name
                mOptionsFirst.clear()
                val options = bean.options
                if (options != null) {
                    for (attr in options) {
                        val id = attr.id
                        val name = attr.name
                        // option_name, standard_id and standard_name are asserted non-null, so an
                        // option missing any of them throws here.
                        val option_name = attr.option_name!!
                        val standard_id = attr.standard_id!!
                        val standard_name = attr.standard_name!!
                        // Each option becomes a fresh local item that is neither selected nor
                        // marked, with localIndex 0 for the first group.
                        var data = LocalStandardAttrsItemBean(
                            localIndex = 0,
                            id = id, name = name,
                            option_name = option_name,
                            standard_id = standard_id,
                            standard_name = standard_name,
                            localSelect = false,
                            localEdit = false
                        )
                        mOptionsFirst.add(data)
                    }
                }


            } else {
                ll_standard_first.visibility = View.VISIBLE
                ll_standard_second.visibility = View.VISIBLE
                // Two or more groups: the first two fill the two headers and their option lists.
                val bean = mStandardList!![0]
                tv_standard_first.text = bean.name
                val bean1 = mStandardList!![1]
                tv_standard_second.text = bean1.name
                mOptionsFirst.clear()
                val options = bean.options
                if (options != null) {
                    for (attr in options) {
                        val id = attr.id
                        val name = attr.name
                        val option_name = attr.option_name!!
                        val standard_id = attr.standard_id!!
                        val standard_name = attr.standard_name!!
                        var data = LocalStandardAttrsItemBean(
                            localIndex = 0,
                            id = id, name = name,
                            option_name = option_name,
                            standard_id = standard_id,
                            standard_name = standard_name,
                            localSelect = false,
                            localEdit = false
                        )
                        mOptionsFirst.add(data)
                    }
                }

                mOptionsSecond.clear()
                val nestedOptions = bean1.options
                if (nestedOptions != null) {
                    for (attr in nestedOptions) {
                        val id = attr.id
                        val name = attr.name
                        val option_name = attr.option_name!!
                        val standard_id = attr.standard_id!!
                        val standard_name = attr.standard_name!!
                        // localIndex 1 tags these items as second-level options.
                        var data = LocalStandardAttrsItemBean(
                            localIndex = 1,
                            id = id, name = name,
                            option_name = option_name,
                            standard_id = standard_id,
                            standard_name = standard_name,
                            localSelect = false,
                            localEdit = false
                        )
                        mOptionsSecond.add(data)
                    }
                }


            }
        }

    }

    /**
     * Handles taps on every view wired in initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_confirm -> {
                // Save runs in order: copy input fields into the rows, validate, post the events,
                // then close.
                val data = mStandardDetailAdapter.data as ArrayList<Sku>
                //把列表输入框中的售价、库存写回数据
                data.forEachIndexed { index, bean ->
                    //售价输入框
                    val priceView = mStandardDetailAdapter.getViewByPosition(index, 2131232287)
                    //库存输入框
                    val stockView = mStandardDetailAdapter.getViewByPosition(index, 2131232434)
                    if (stockView != null) {
                        val text = (stockView as EditText).text.toString()
                        // Input made only of spaces is stored as an empty string, so the checks
                        // below count it as missing.
                        bean.stock = if (text.isBlank()) "" else text
                    }
                    if (priceView != null) {
                        val text = (priceView as EditText).text.toString()
                        bean.price = if (text.isBlank()) "" else text
                    }
                }
                var state = true
                // Validation runs over mList when present, so rows hidden by a filter are checked
                // too; the loop breaks at the first bad row, giving a single toast.
                val fullData = mList ?: data

                for (bean in fullData) {
                    //售价检查
                    if (bean.price.isNullOrBlank() || bean.price == "0.00" || bean.price == "0.0" || bean.price == "0" || bean.price == "0.") {
                        state = false
                        ToastUtils.showShort("请填写零售价")
                        break
                    } else if (!is_edit) {//库存检查不是编辑明细时
                        if (bean.stock.isNullOrBlank()) {
                            state = false
                            ToastUtils.showShort("请填写库存")
                            break
                        }
                    }
                }

                if (state) {
                    // Type 1 also posts the standard groups; every type posts the detail list.
                    if (mGoodsType==1){
                        EventBus.getDefault().post(SaveStandardList(mStandardList))
                        EventBus.getDefault().post(SaveStandardDetail(fullData))
                    }else{
                        EventBus.getDefault().post(SaveStandardDetail(fullData))

                    }

                    // Finishes the standards selection page under this one and then this page, so
                    // the user returns past both.
                    ActivityUtils.finishActivity(SelectStandardsActivity::class.java) //移除编辑规格明细页面前面页面
                    onBackPressed()


                }


            }
            // Each header opens a filter popup over its own group's options.
            R.id.ll_standard_first -> {
                showStandardFilterPopupFirst(ll_standard_first, mOptionsFirst)
            }
            R.id.ll_standard_second -> {
                showStandardFilterPopupSecond(ll_standard_second, mOptionsSecond)

            }
            R.id.fl_ck_all -> {
                // The frame flips the checkbox, and every row currently shown takes the new state;
                // rows hidden by a filter keep their marks.
                ck_all.isChecked = !ck_all.isChecked
                val data = mStandardDetailAdapter.data
                if (!data.isNullOrEmpty()) {
                    for (bean in data) {
                        bean.localEdit = ck_all.isChecked
                    }
                }
                mStandardDetailAdapter.setNewData(data)

            }
            // Collects the marked rows among those shown; with none, a toast appears and no page
            // opens. The stock value comes back through onMessage(InitStock).
            R.id.tv_edit_stock -> {
                val data = mStandardDetailAdapter.data
                mSelectBatchEditList = arrayListOf()

                if (!data.isNullOrEmpty()) {
                    for (bean in data) {
                        if (bean.localEdit) {
                            mSelectBatchEditList!!.add(bean)
                        }


                    }
                }
                if (mSelectBatchEditList.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择")
                    return
                }
                startActivity(InitStockActivity::class.java)

            }
            // Same collection as for stock; the price comes back through onMessage(SalePrice).
            R.id.tv_edit_price -> {
                val data = mStandardDetailAdapter.data
                mSelectBatchEditList = arrayListOf()
                if (!data.isNullOrEmpty()) {
                    for (bean in data) {
                        if (bean.localEdit) {
                            mSelectBatchEditList!!.add(bean)
                        }


                    }
                }
                if (mSelectBatchEditList.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择")
                    return
                }
                startActivity(InitPriceActivity::class.java)

            }


            // Switches batch mode on the batch bar's visibility. Entering sets adapter state 1,
            // hides the save bar and shows the batch buttons, while the stock button stays hidden
            // for goods type 2 or in edit mode. Leaving restores state 0 and the save bar.
            R.id.bt_right -> {
                if (ll_batch_option.visibility == View.GONE) {
                    bt_right.text = "完成"
                    mStandardDetailAdapter.setState(1)
                    ll_batch_option.visibility = View.VISIBLE
                    fl_save.visibility = View.GONE
                    tv_edit_price.visibility = View.VISIBLE
                    if (mGoodsType==2){
                        tv_edit_stock.visibility=View.GONE
                    }else{
                        tv_edit_stock.visibility=View.VISIBLE

                    }

                    if (is_edit) {
                        tv_edit_stock.visibility = View.GONE
                    }
                } else {
                    bt_right.text = "批量编辑"
                    mStandardDetailAdapter.setState(0)
                    ll_batch_option.visibility = View.GONE
                    fl_save.visibility = View.VISIBLE
                    tv_edit_price.visibility = View.GONE
                    tv_edit_stock.visibility = View.GONE

                }
                // A full refresh so every row redraws for the new state.
                mStandardDetailAdapter.notifyDataSetChanged()


            }

        }

    }

    /**
     * 规格明细
     */
    private fun initRecyclerView() {
        val recyclerView = recycler_view_standard_detail
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mStandardDetailAdapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mStandardDetailAdapter.apply {
            addFooterView(LayoutInflater.from(this@EditStandardDetailActivity).inflate(R.layout.layout_bottom_empty_70, null))//添加空布局
            this.bindToRecyclerView(recyclerView)
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val bean = adapter.getItem(position)
                    bean as Sku
                    when (view.id) {
                        // Toggles the row's mark and then updates select-all: it is checked only
                        // when every shown row is marked, so three rows with two marked leave it
                        // unchecked, and unmarking any row clears it.
                        R.id.ic_select -> {
                            bean.localEdit = !bean.localEdit
                            mStandardDetailAdapter.setData(position,bean)
                            val data = adapter.data as ArrayList<*>
                            if (bean.localEdit) {
                                var b = true
                                data.forEach {
                                    it as Sku
                                    if (!it.localEdit) {
                                        b = false
                                        // return@forEach only skips to the next item; b is already
                                        // false, so the rest of the loop changes nothing.
                                        return@forEach
                                    }

                                }
                                ck_all.isChecked = b

                            } else {
                                ck_all.isChecked = false

                            }
                        }


                    }


                }

            })

        }

    }


    /**
     * 规格筛选
     */

    private fun showStandardFilterPopupFirst(
        view: View,
        options: ArrayList<LocalStandardAttrsItemBean>
    ) {
        // The options are stored first because createPop builds the popup's content from mOptions
        // through setPopData.
        mOptions = options
        // A tap while the popup is showing closes it; otherwise a new popup is built and shown.
        if (popupViewFirst != null && popupViewFirst!!.isShow) {
            popupViewFirst!!.dismiss()
        } else {

            popupViewFirst = createPop(view,true)
            popupViewFirst!!.show()
        }
    }

    /**
     * Builds a popup anchored at the header, at most 300dp tall and closed by a tap outside; its
     * callback turns the matching header's arrow up while shown and down after dismiss.
     */
    private fun createPop(view: View,isFirst:Boolean): StandardPartShadowPopup {
        return XPopup.Builder(this).atView(view)
            .autoOpenSoftInput(false)
            .dismissOnTouchOutside(true)
            .maxHeight(SizeUtils.dp2px(300F))
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow() {
                    super.onShow()
                    if (isFirst){
                        ic_filter_first.setImageResource(R.drawable.shop_ic_svg_dorp_up)
                    }else{
                        ic_filter_second.setImageResource(R.drawable.shop_ic_svg_dorp_up)
                    }
                }

                override fun onDismiss() {
                    super.onDismiss()
                    if (isFirst){
                        ic_filter_first.setImageResource(R.drawable.shop_ic_svg_dorp_down)
                    }else{
                        ic_filter_second.setImageResource(R.drawable.shop_ic_svg_dorp_down)
                    }
                }
            }).asCustom(setPopData()) as StandardPartShadowPopup
    }

    /**
     * Same toggle as the first header, for the second group.
     */
    private fun showStandardFilterPopupSecond(
        view: View,
        options: ArrayList<LocalStandardAttrsItemBean>
    ) {
        mOptions = options
        if (popupViewSecond != null && popupViewSecond!!.isShow) {
            popupViewSecond!!.dismiss()
        } else {

            popupViewSecond = createPop(view,false)
            popupViewSecond!!.show()
        }
    }

    /**
     * Creates the popup content filled with mOptions. Its select callback records the pick for the
     * level that changed, shows the option name or restores the group name when deselected, and
     * then reloads the adapter with the rows that match both levels.
     */
    private fun setPopData(): StandardPartShadowPopup {
        val part = StandardPartShadowPopup(this)
        part.showData(mOptions, object : StandardPartShadowPopup.OnSelectListener {
            override fun onSelect(
                position: Int,
                item: LocalStandardAttrsItemBean?,
                select: Boolean,
                index: Int//0 一级，1二级
            ) {
                //筛选列表
                var list = arrayListOf<Sku>()

                if (index == 0) {//一级选中
                    mOptionsFirstSelect = item
                    if (!select) {
                        tv_standard_first.text = mStandardList!![0].name
                    } else {
                        tv_standard_first.text = mOptionsFirstSelect!!.name
                    }

                    // The level that just changed filters first and the other level narrows the
                    // result; both must match, so the order only changes the work done, not which
                    // rows remain.
                    list = filterSelect(mOptionsFirstSelect, mOptionsSecondSelect)

                }

                if (index == 1) {//二级选中
                    mOptionsSecondSelect = item
                    if (!select) {
                        tv_standard_second.text = mStandardList!![1].name
                    } else {
                        tv_standard_second.text = mOptionsSecondSelect!!.name
                    }

                    list = filterSelect(mOptionsSecondSelect, mOptionsFirstSelect)


                }
                // Replaces the shown rows; select-all and batch marking then act only on this
                // filtered set.
                mStandardDetailAdapter.setNewData(list)

            }

        })
        return part
    }

    /**
     * 筛选
     *@currentItem 当前操作的选项
     * @otherSelect 另一个选择的筛选选项
     */
    private fun filterSelect(
        currentItem: LocalStandardAttrsItemBean?,
        otherSelect: LocalStandardAttrsItemBean?
    ): ArrayList<Sku> {
        //加入其他筛选条件
        //一级筛选
        //筛选列表
        var listFirst = arrayListOf<Sku>()
        // With no current pick the first pass is mList itself; otherwise a row is kept when any
        // one of its standards matches the pick, and the inner loop stops at that first match.
        if (currentItem == null) {//当前没有选中的
            listFirst = mList!!
        } else {
            if (mList != null) {
                for (bean in mList!!) {
                    val standards = bean.standards
                    if (!standards.isNullOrEmpty()) {
                        for (standard in standards) {
                            // When option_id is "0", the option name must also equal the item's
                            // name: a standard with option_id "0" and option_name "Red" matches
                            // only an item with id "0" and name "Red". Any other id matches on id
                            // alone.
                            if(standard.option_id=="0"){//选项id为0时还需比较选项名
                                if (standard.option_id == currentItem.id &&standard.option_name==currentItem.name){
                                    listFirst.add(bean)
                                    break
                                }

                            }else{
                                if (standard.option_id == currentItem.id) {
                                    listFirst.add(bean)
                                    break
                                }
                            }


                        }
                    }
                }
            }
        }


        //二级筛选
        //筛选列表
        var listSecond = arrayListOf<Sku>()
        // The second pass keeps only rows from the first result that also match the other level's
        // pick, using the same id and name rule.
        if (otherSelect != null) {
            for (bean in listFirst) {
                val standards = bean.standards
                if (!standards.isNullOrEmpty()) {
                    for (standard in standards) {
                        if(standard.option_id=="0"){//选项id为0时还需比较选项名
                            if (standard.option_id == otherSelect.id &&standard.option_name==otherSelect.name){
                                listSecond.add(bean)
                                break
                            }

                        }else{
                            if (standard.option_id == otherSelect.id) {
                                listSecond.add(bean)
                                break
                            }
                        }
                    }
                }

            }
        }

        // With no second selection the first-level result is returned; otherwise only the rows
        // matching both selections.
        if (otherSelect == null) {
            return listFirst

        } else {
            return listSecond

        }


    }


    /**
     * Writes the batch stock value into every shown row equal to a marked one, then reloads the
     * same list so the rows redraw. The stock button must have filled mSelectBatchEditList before
     * this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: InitStock) {
        val data = mStandardDetailAdapter.data
        if (!data.isNullOrEmpty()) {
            for (bean in data) {
                for (bean_bat in mSelectBatchEditList!!) {
                    if (bean == bean_bat) {
                        bean.stock = message.data
                    }
                }
            }
        }
        mStandardDetailAdapter.setNewData(data)


    }

    /**
     * Writes the batch price into shown rows equal to marked ones; with no marked rows the list is
     * only reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SalePrice) {
        val data = mStandardDetailAdapter.data
        if (!mSelectBatchEditList.isNullOrEmpty()) {
            for (bean in data) {
                for (bean_bat in mSelectBatchEditList!!) {
                    if (bean == bean_bat) {
                        bean.price = message.data
                    }
                }
            }
        }
        mStandardDetailAdapter.setNewData(data)


    }


}
