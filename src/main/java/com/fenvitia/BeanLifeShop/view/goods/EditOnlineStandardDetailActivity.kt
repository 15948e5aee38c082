/*
 * Lets the user edit the price, stock and linked product of each online SKU row passed in through
 * the intent, filter the rows by the options of up to two standards, and set price or stock on
 * selected rows in batch mode. Data enters through the companion starter's extras in initView and
 * is shown by the adapter. It is then changed by row clicks, by the related-goods activity result
 * and by the InitStock and SalePrice events. On save it leaves through two EventBus posts. mList
 * always holds the full row set, while the adapter may show a filtered subset made of the same row
 * objects.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.InitStock
import com.fenvitia.BeanLifeShop.base.event.eventbus.SalePrice
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveOnlineStandardDetail
import com.fenvitia.BeanLifeShop.base.event.eventbus.SaveStandardList
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.StandardPartShadowPopup
import com.fenvitia.BeanLifeShop.data.bean.goods.LocalStandardAttrsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsSku
import com.fenvitia.BeanLifeShop.data.bean.goods.Sku
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.OnlineStandardDetailAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback

import kotlinx.android.synthetic.main.activity_edit_online_standard_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @功能描述 编辑线上规格明细
 */
class EditOnlineStandardDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Full SKU list from the intent; filterSelect always draws from it and save validates and
     * posts it when non-null, so rows hidden by a filter are still checked and sent.
     */
    private var mList: ArrayList<OnlineGoodsSku> ? = null
    //是否在编辑页面进来的
    private var is_edit = false
    //规格列表
    private var mStandardList : ArrayList<StandardLocalBean>? = null
    //正在关联商品的规格
    var mEditSku: OnlineGoodsSku? = null
    //在列表中的位置 用于刷新item
    var mEditSkuPosition = 0
    //选择关联商品的请求码
    var mSelectRelatedGoodsRequestCode = 100
    //选择批量编辑中的规格列表
    private var mSelectBatchEditList: ArrayList<OnlineGoodsSku>? = null

    /**
     * Lazy, so the adapter already exists when initView calls setNewData on it before
     * initRecyclerView attaches it to the list.
     */
    val mOnlineStandardDetailAdapter: OnlineStandardDetailAdapter by lazy {
        OnlineStandardDetailAdapter()
    }

    /**
     * These extra keys are shared by the starter below and by initView; changing one side alone
     * would make initView read nulls and false.
     */
    companion object {
        private const val DATA_STANDARD_LIST = "standard_list"
        private const val DATA_STANDARD_DETAIL = "standard_detail"
        private const val DATA_IS_EDIT = "is_edit"

        /**
         * is_edit defaults to true here, while initView falls back to false only when the extra is
         * absent.
         */
        fun startEditOnlineStandardDetailActivity(context: Context,standardList : ArrayList<StandardLocalBean>?,list: ArrayList<OnlineGoodsSku>?,is_edit : Boolean = true) {
            context.startActivity(
                Intent(context, EditOnlineStandardDetailActivity::class.java)
                    .putExtra(DATA_STANDARD_LIST, standardList)
                    .putExtra(DATA_STANDARD_DETAIL, list)
                    .putExtra(DATA_IS_EDIT, is_edit)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_online_standard_detail)
        // initView must run after setContentView because it reads the synthetic view properties of
        // this layout.
        initView()
    }

    /**
     * Reads the extras, fills the adapter, wires clicks and builds the option lists used by the
     * two filter dropdowns from the first one or two standards.
     */
    fun initView() {
        mList = intent.getParcelableArrayListExtra(DATA_STANDARD_DETAIL)
        mStandardList = intent.getParcelableArrayListExtra(DATA_STANDARD_LIST)
        is_edit = intent.getBooleanExtra(DATA_IS_EDIT,false)
        mOnlineStandardDetailAdapter.setNewData(mList)
        mOnlineStandardDetailAdapter.setIsEdit(is_edit)
        tv_confirm.setText("保 存")
        tv_title.text = "编辑规格明细"
        bt_right.text = "批量操作"

        bt_right.visibility = View.VISIBLE
        iv_back.clickListener(this)
        bt_right.clickListener(this)
        tv_confirm.clickListener(this)
        ll_standard_first.clickListener(this)
        ll_standard_second.clickListener(this)
        fl_ck_all.clickListener(this)
        tv_edit_stock.clickListener(this)
        tv_edit_price.clickListener(this)
        initRecyclerView()

        // No standards hides both filter headers; one shows only the first; two or more show the
        // first two, and any further standards get no filter.
        if (mStandardList.isNullOrEmpty()) {
            ll_standard_first.visibility = View.GONE
            ll_standard_second.visibility = View.GONE
        } else {
            if (mStandardList!!.size == 1) {
                //如果只有一个规格  
                ll_standard_first.visibility = View.VISIBLE
                ll_standard_second.visibility = View.GONE
                val mStandardFirst = mStandardList!![0]
                tv_standard_first.text = mStandardFirst.name
                //获取下拉的参数
                mOptionsFirst.clear()
                // Each option is copied into a bean tagged with column 0; a null option_name,
                // standard_id or standard_name throws here through the !! operator.
                mStandardFirst.options?.forEachIndexed { _, it ->
                    mOptionsFirst.add(LocalStandardAttrsItemBean(0, it.id, it.name,it.option_name!!,it.standard_id!!,it.standard_name!!,false,false))
                }
            } else {
                //显示两个规格
                ll_standard_first.visibility = View.VISIBLE
                ll_standard_second.visibility = View.VISIBLE
                val mStandardFirst = mStandardList!![0]
                tv_standard_first.text = mStandardFirst.name
                val mStandardSecond = mStandardList!![1]
                tv_standard_second.text = mStandardSecond.name
                //获取下拉的参数
                mOptionsFirst.clear()
                mStandardFirst.options?.forEachIndexed { _, it ->
                    mOptionsFirst.add(LocalStandardAttrsItemBean(0, it.id, it.name,it.option_name!!,it.standard_id!!,it.standard_name!!,false,false))
                }
                mOptionsSecond.clear()
                // Second-column options are tagged with column 1, matching the index that the
                // popup's onSelect switches on.
                mStandardSecond.options?.forEachIndexed { _, it ->
                    mOptionsSecond.add(LocalStandardAttrsItemBean(1, it.id, it.name,it.option_name!!,it.standard_id!!,it.standard_name!!,false,false))
                }
            }
        }


    }

    /**
     * Dispatches every click registered in initView; a click on a view with no branch below does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            //第一层
            R.id.ll_standard_first -> {
                showStandardFilterPopupFirst(ll_standard_first, mOptionsFirst)
            }
            //第二层
            R.id.ll_standard_second -> {
                showStandardFilterPopupSecond(ll_standard_second, mOptionsSecond)
            }
            //保存
            R.id.tv_confirm ->{
                //先更新一下数据  防止数据没更新上
                val list = mOnlineStandardDetailAdapter.data as ArrayList<OnlineGoodsSku>
                // Copies the text of each row view the adapter can still find back into its SKU;
                // blank text becomes "" and rows with no bound view keep their stored values.
                list.forEachIndexed { index, it ->
                    val et_stock = mOnlineStandardDetailAdapter.getViewByPosition(index, R.id.et_stock) as EditText?
                    val et_price = mOnlineStandardDetailAdapter.getViewByPosition(index, R.id.et_price) as EditText?
                    if (et_stock != null) {
                        it.stock = if (et_stock.text.toString().isBlank()) "" else et_stock.text.toString()
                    }
                    if (et_price != null) {
                        it.price = if (et_price.text.toString().isBlank()) "" else et_price.text.toString()
                    }
                }
                // Validation and saving use mList when it exists, so a filter on screen does not
                // drop rows from the saved result.
                val allList = mList ?: list
                var isPrice = true
                for (it in allList) {
                    // A price is rejected when blank or exactly "0", "0.", "0.0" or "0.00"; the
                    // check compares strings, so for example "5.00" passes. The first failing row
                    // stops the loop after one toast.
                    if ( it.price.isNullOrBlank() || it.price == "0.00" || it.price == "0.0" || it.price == "0" || it.price == "0." ) {
                        isPrice = false
                        ToastUtils.showShort("请填写零售价")
                        break
                    }
                    // Stock is required only when the screen was not opened in edit mode; in that
                    // case blank or "0" is rejected.
                    if (!is_edit && (it.stock.isNullOrBlank() || it.stock == "0" ) ) {
                        isPrice = false
                        ToastUtils.showShort("请填写库存")
                        break
                    }
                }

                //是否都已关联商品
                var isRelatedGoods = true
                for (it in allList) {
                    // A blank name means the row has no linked product yet, since the
                    // related-goods result is what fills the name.
                    if ( it.name.isNullOrBlank() ) {
                        isRelatedGoods = false
                        ToastUtils.showShort("请关联商品")
                        break
                    }
                }

                // Only when both checks pass are the standards and then the SKU list posted;
                // SelectOnlineStandardsActivity is finished and this screen closes.
                if ( isPrice && isRelatedGoods ) {
                    //传递数据给上一个页面
                    EventBus.getDefault().post(SaveStandardList(mStandardList))
                    EventBus.getDefault().post(SaveOnlineStandardDetail(allList))
                    ActivityUtils.finishActivity(SelectOnlineStandardsActivity::class.java)
                    onBackPressed()
                }

            }
            // Toggles batch mode; entering it hides the save bar and shows the price button, and
            // the stock button stays hidden in both states.
            R.id.bt_right ->{
                //批量操作 和完成 来回点
                if (ll_batch_option.visibility == View.GONE) {
                    bt_right.text = "完成"
                    mOnlineStandardDetailAdapter.setState(1)
                    ll_batch_option.visibility = View.VISIBLE
                    rl_confirm.visibility = View.GONE
                    tv_edit_price.visibility = View.VISIBLE
                    tv_edit_stock.visibility = View.GONE
                }else {
                    bt_right.text = "批量操作"
                    mOnlineStandardDetailAdapter.setState(0)
                    ll_batch_option.visibility = View.GONE
                    rl_confirm.visibility = View.VISIBLE
                    tv_edit_price.visibility = View.GONE
                    tv_edit_stock.visibility = View.GONE
                }
                // A full refresh is needed because every row's look depends on the adapter state
                // just set.
                mOnlineStandardDetailAdapter.notifyDataSetChanged()
            }
            R.id.iv_back ->{
                onBackPressed()
            }
            //初始化售价
            R.id.tv_edit_price ->{
                // Collects the rows marked localEdit from the data currently shown, so rows hidden
                // by a filter are never included; the SalePrice handler below later applies the
                // new price to this list.
                mSelectBatchEditList = arrayListOf()
                val data = mOnlineStandardDetailAdapter.data
                if (!data.isNullOrEmpty()) {
                    data.forEach {
                        if (it.localEdit) {
                            mSelectBatchEditList!!.add(it)
                        }
                    }
                }
                if (mSelectBatchEditList.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择")
                    return
                }else {
                    startActivity(InitPriceActivity::class.java)
                }
            }
            //初始化库存
            R.id.tv_edit_stock ->{
                // Same collection as for price; the InitStock handler reads this list, so it must
                // be filled before that event arrives.
                mSelectBatchEditList = arrayListOf()
                val data = mOnlineStandardDetailAdapter.data
                if (!data.isNullOrEmpty()) {
                    data.forEach {
                        if (it.localEdit) {
                            mSelectBatchEditList!!.add(it)
                        }
                    }
                }
                if (mSelectBatchEditList.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择")
                    return
                }else {
                    startActivity(InitStockActivity::class.java)
                }
            }
            //批量操作是否全选
            R.id.fl_ck_all ->{
                // Flips the select-all box and copies its new state to every shown row, then
                // reloads the adapter so the checkmarks redraw.
                ck_all.isChecked = !ck_all.isChecked
                val data = mOnlineStandardDetailAdapter.data
                if (!data.isNullOrEmpty()) {
                    data.forEach {
                        it.localEdit = ck_all.isChecked
                    }
                }
                mOnlineStandardDetailAdapter.setNewData(data)
            }
        }
    }

    /**
     * Attaches the adapter and handles the two clickable children of each row: linking a product
     * and toggling selection.
     */
    private fun initRecyclerView() {
        recycler_view_standard_detail.layoutManager = LinearLayoutManager(this)
        recycler_view_standard_detail.adapter = mOnlineStandardDetailAdapter
        (recycler_view_standard_detail.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        mOnlineStandardDetailAdapter.apply {
            bindToRecyclerView(recycler_view_standard_detail)
            setOnItemChildClickListener { adapter, view, position ->
                val sku = adapter.getItem(position) as OnlineGoodsSku
                val list = adapter.data as ArrayList<OnlineGoodsSku>
                when (view.id) {
                    R.id.ll_related_goods -> {
                        //关联商品
                        mEditSku = sku
                        // The row and its position are remembered so onActivityResult can update
                        // the same object and refresh that position.
                        mEditSkuPosition = position

                        if (mEditSku != null) {
                            val bundle = Bundle()
                            // The rows currently shown are passed as "pre_skus" to the picker.
                            bundle.putParcelableArrayList("pre_skus", list)
                            startActivityForResult(SelectRelatedGoodsActivity::class.java, mSelectRelatedGoodsRequestCode, bundle)

                        }

                    }
                    R.id.ic_select -> {
                        //选中 和全选功能
                        sku.localEdit = !sku.localEdit
                        mOnlineStandardDetailAdapter.setData(position, sku)
                        //判断是否都选中了
                        val data = adapter.data as ArrayList<Sku>
                        // Select-all is checked only when every shown row is selected. For
                        // example, with 3 rows of which 2 are selected, selecting the third makes
                        // all() true; deselecting any row always clears it.
                        if (sku.localEdit) {
                            ck_all.isChecked = data.all { it.localEdit }
                        }else {
                            ck_all.isChecked = false
                        }

                    }
                }
            }
        }
    }

    /**
     * Only an OK result for the related-goods request code updates the remembered row; other
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == mSelectRelatedGoodsRequestCode -> {
                data?.run {
                    //返回的商品id
                    val related_goods_id = getStringExtra("related_goods_id")
                    //返回的sku_id
                    val related_sku_id = getStringExtra("related_sku_id")
                    //商品的名称
                    val related_goods_name = getStringExtra("related_goods_name")
                    //拿到商品的价格
                    val related_goods_price = getStringExtra("related_goods_price")
                    //拿到商品的库存
                    val related_goods_stock = getStringExtra("related_goods_stock")

                    if (mEditSku != null) {
                        // A missing name extra becomes the text "null" through toString, which
                        // passes the blank-name check on save.
                        mEditSku!!.name = related_goods_name.toString()
                        //商品id
                        mEditSku!!.goods_id = Integer.parseInt(related_goods_id)
                        //sku_id
                        mEditSku!!.sku_id = Integer.parseInt(related_sku_id)

                        // The linked product's price and stock replace whatever was typed into
                        // this row.
                        mEditSku!!.price = related_goods_price
                        mEditSku!!.stock = related_goods_stock
                        //刷新item
                        mOnlineStandardDetailAdapter.setData(mEditSkuPosition, mEditSku)
                    }


                }
            }

        }
    }

    //第一个规格的弹窗
    private var popupViewFirst: StandardPartShadowPopup? = null
    //下拉的参数列表
    private var mOptions:  ArrayList<LocalStandardAttrsItemBean>? = null
    /**
     * Current dropdown choices for each column; filterSelect treats null as no filter for that
     * column.
     */
    private var mOptionsFirstSelect : LocalStandardAttrsItemBean? = null
    private var mOptionsSecondSelect : LocalStandardAttrsItemBean? = null
    private var mOptionsFirst = ArrayList<LocalStandardAttrsItemBean>()
    private var mOptionsSecond = ArrayList<LocalStandardAttrsItemBean>()
    /**
     * Tapping the header while its popup is showing only closes it; otherwise a new popup is built
     * each time. mOptions must be set first because setPopData reads it while building.
     */
    private fun showStandardFilterPopupFirst(view: View,options : ArrayList<LocalStandardAttrsItemBean>) {
        mOptions = options
        if (popupViewFirst != null) {
            if (popupViewFirst!!.isShow) {
                popupViewFirst!!.dismiss()
                return
            }
        }
        popupViewFirst = createPop(view,true)
        popupViewFirst!!.show()
    }

    //第二个规格的弹窗
    private var popupViewSecond: StandardPartShadowPopup? = null

    private fun showStandardFilterPopupSecond(view: View,options : ArrayList<LocalStandardAttrsItemBean>) {
        mOptions = options
        if (popupViewSecond != null) {
            if (popupViewSecond!!.isShow) {
                popupViewSecond!!.dismiss()
                return
            }
        }
        popupViewSecond = createPop(view,false)
        popupViewSecond!!.show()
    }

    /**
     * Builds a dropdown anchored under the header, capped at 300dp tall; isFirst picks which
     * header's arrow icon flips on show and dismiss.
     */
    private fun createPop(view: View,isFirst : Boolean) = XPopup.Builder(this)
        .atView(view)
        .autoOpenSoftInput(false)
        .dismissOnTouchOutside(true)
        .maxHeight(SizeUtils.dp2px(300f))
        .setPopupCallback(object : SimpleCallback() {
            override fun onShow() {
                super.onShow()
                if (isFirst) {
                    ic_filter_first.setImageResource(R.drawable.shop_ic_svg_dorp_up)
                }else {
                    ic_filter_second.setImageResource(R.drawable.shop_ic_svg_dorp_up)
                }
            }

            override fun onDismiss() {
                super.onDismiss()
                if (isFirst) {
                    ic_filter_first.setImageResource(R.drawable.shop_ic_svg_dorp_down)
                }else {
                    ic_filter_second.setImageResource(R.drawable.shop_ic_svg_dorp_down)
                }
            }

        })
        .asCustom(setPopData()) as StandardPartShadowPopup

    /**
     * The listener's index says which column changed. After the header text is updated, the rows
     * are refiltered using both columns' current choices.
     */
    private fun setPopData() = StandardPartShadowPopup(this).apply {
        showData(mOptions, object : StandardPartShadowPopup.OnSelectListener{
            override fun onSelect(position: Int, item: LocalStandardAttrsItemBean?, select: Boolean, index: Int) {
                var data = arrayListOf<OnlineGoodsSku>()
                when (index) {
                    0 -> {//第一列
                        mOptionsFirstSelect = item
                        // When the option is deselected, the header goes back to showing the
                        // standard's own name.
                        if (!select) {
                            //默认 全部
                            tv_standard_first.text = mStandardList!!.get(0).name
                        }else {
                            //选中
                            tv_standard_first.text = mOptionsFirstSelect!!.name
                        }
                        //筛选到需要的数据列表
                        data = filterSelect(mOptionsFirstSelect, mOptionsSecondSelect)
                    }
                    1 -> {//第二列
                        mOptionsSecondSelect = item
                        if (!select) {
                            //默认 全部
                            tv_standard_second.text = mStandardList!!.get(1).name
                        }else {
                            //选中
                            tv_standard_second.text = mOptionsSecondSelect!!.name
                        }
                        //筛选到需要的数据列表
                        data = filterSelect(mOptionsSecondSelect, mOptionsFirstSelect)
                    }
                }
                //刷新数据
                mOnlineStandardDetailAdapter.setNewData(data)
            }

        })
    }

    /**
     * 根据下拉框的数据筛选列表
     */
    private fun filterSelect(currentItem: LocalStandardAttrsItemBean?,otherSelect: LocalStandardAttrsItemBean?) : ArrayList<OnlineGoodsSku>{
        //1. 根据current 筛选出列表中包含这个 current 的列表
        var listData = arrayListOf<OnlineGoodsSku>()
        // With no current choice, listData is mList itself and not a copy. Otherwise a row is kept
        // when any of its standards matches the choice by id, and an id of "0" must also match by
        // name. For example, a standard with id "0" named "Red" fails a choice with id "0" named
        // "Blue", while a standard with id "5" matches a choice with id "5". return@each ensures
        // each row is added at most once.
        if ( currentItem == null ) {
            listData = mList!!
        }else {
            mList?.forEach each@{data ->
                data.standards?.forEach {
                    if ( it.option_id == "0" ) {//id 为 0 时还需比较名称
                        if ( it.option_id == currentItem.id && it.option_name == currentItem.name) {//判断id和名称
                            listData.add(data)
                            return@each
                        }
                    }else {
                        if ( it.option_id == currentItem.id) {//判断id
                            listData.add(data)
                            return@each
                        }
                    }
                }
            }

        }

        // The second pass narrows listData with the other column's choice, using the same
        // id-and-name rule.
        val result  = arrayListOf<OnlineGoodsSku>()
        //2. 在筛选到的列表中根据 otherSelect 筛选出 result
        if (otherSelect != null) {

            //有数据就按照规格过滤
            listData.forEach each@{data ->
                data.standards?.forEach {
                    if ( it.option_id == "0" ) {//id 为 0 时还需比较名称
                        if ( it.option_id == otherSelect.id && it.option_name == otherSelect.name) {//判断id和名称
                            result.add(data)
                            return@each
                        }
                    }else {
                        if ( it.option_id == otherSelect.id) {//判断id
                            result.add(data)
                            return@each
                        }
                    }
                }
            }
        }
        // With no selection in the other column, the rows from the first step are shown;
        // otherwise only the rows matching both selections.
        return if ( otherSelect == null ) listData else result
    }


    //初始化库存  监听  只是选中的
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: InitStock) {
        // Sets the posted stock on shown rows equal (==) to a row collected in
        // mSelectBatchEditList; the !! throws if no batch button was tapped first, but only when
        // rows are shown.
        val listData = mOnlineStandardDetailAdapter.data
        if (!listData.isNullOrEmpty()) {
            listData.forEach { sku ->
                mSelectBatchEditList!!.forEachIndexed { _, it ->
                    if (sku == it) {
                        sku.stock = message.data
                    }
                }
            }
        }
        mOnlineStandardDetailAdapter.setNewData(listData)
    }

    //初始化售价  监听  只是选中的
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: SalePrice) {
        // Unlike the stock handler, this one is guarded on the selection list itself, so an empty
        // or missing selection leaves every price unchanged.
        val listData = mOnlineStandardDetailAdapter.data
        if (!mSelectBatchEditList.isNullOrEmpty()) {
            listData.forEach { sku ->
                mSelectBatchEditList!!.forEachIndexed { _, it ->
                    if (sku == it) {
                        sku.price = message.data
                    }
                }
            }
        }
        mOnlineStandardDetailAdapter.setNewData(listData)
    }

    override fun isRegisterEventBus(): Boolean = true

}
