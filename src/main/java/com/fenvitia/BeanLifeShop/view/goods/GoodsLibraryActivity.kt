/*
 * Shows a paged, filterable list of goods for one of three page types (goods library, store-front
 * goods, online-shop goods), and lets the user open, edit, delete, shelve or unshelve items, or
 * bulk-select them in manager mode. initView wires the views and asks the presenter for the two
 * filter lists. onGetGoodsListSelect fills those lists, sets the filter ids and starts the first
 * load through refreshData. refreshData sends the current filters and page number to the
 * presenter, and the onGet...List callbacks fill either the main adapter or the search adapter,
 * depending on which panel is visible. The page counters, filter ids and the refresh flag are
 * shared between refreshData and those callbacks, and any successful change or EventBus refresh
 * message reloads from page one.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsDetail
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshGoodsList
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.GoodsManagerAttachPopup
import com.fenvitia.BeanLifeShop.base.view.pop.GoodsSelectShadowPopupView
import com.fenvitia.BeanLifeShop.data.bean.GoodsBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsLibraryListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsListSelectBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOfflineListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsOnlineListBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsSelect
import com.fenvitia.BeanLifeShop.data.bean.OfflineBean
import com.fenvitia.BeanLifeShop.data.bean.OnlineBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupBean
import com.fenvitia.BeanLifeShop.data.bean.ShelfStatusBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.GoodsLibraryListAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsLibraryContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.GoodsLibraryPresenter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.EmptyAnimator
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.XPopupCallback
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_goods_library.*
import kotlinx.coroutines.Job

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the View of GoodsLibraryContract and as the click listener for the back button, the
 * submit button and the two filter bars. mPageType decides which bean class each list item is cast
 * to: GoodsBean, OfflineBean or OnlineBean.
 */
class GoodsLibraryActivity : BaseActivity(), GoodsLibraryContract.View, View.OnClickListener {

    companion object {

        /**
         * Intent extra key that carries the page type; initView falls back to the library page
         * when it is absent.
         */
        private const val DATA_PAGE_TYPE = "page_type"

        /**
         * These values match the literal "1" and "2" that onNewIntent and editGoods pass as the
         * mode argument to the publish screens.
         */
        const val TYPE_ADD = "1"
        const val TYPE_EDIT = "2"

        /**
         * mPageType.toString() is sent to the presenter as the page type, so these numbers are
         * request values as well as local switches.
         */
        const val DATA_PAGE_TYPE_LIBRARY = 1//商品库
        const val DATA_PAGE_TYPE_STORE_FRONT = 2//门店商品
        const val DATA_PAGE_TYPE_ONLINE = 3//网店

        /**
         * Only entry point shown; the page type passed here selects titles, filters, item casts
         * and target screens for the whole activity.
         */
        fun startGoodsLibraryActivity(context: Context, pageType: Int) {
            val intent = Intent(context, GoodsLibraryActivity::class.java)
            intent.putExtra(DATA_PAGE_TYPE, pageType)
            context.startActivity(intent)
        }
    }

    internal var mPos = 0
    internal var mPresenter: GoodsLibraryContract.Presenter? = null
    internal var searchJob: Job? = null
    /**
     * Stays at the library page until initView reads the intent extra.
     */
    internal var mPageType = DATA_PAGE_TYPE_LIBRARY


    /**
     * Set only in onGetGoodsListSelect; onClick checks isInitialized so that tapping a filter bar
     * does nothing until the filter lists have arrived.
     */
    private lateinit var Select1List: List<GoodsSelect>
    private lateinit var Select2List: List<GoodsSelect>
    /**
     * The popup is kept so that a second tap on the same filter bar dismisses the open popup
     * instead of stacking another one.
     */
    private var goodsSelect1ShadowPopupView: GoodsSelectShadowPopupView? = null
    private var goodsSelect2ShadowPopupView: GoodsSelectShadowPopupView? = null

    /**
     * Both lazily built adapters receive this same list at construction; initView then calls
     * setNewData(null) on each before any result arrives.
     */
    private var mgoodsList: MutableList<MultiItemEntity> = arrayListOf()
    /**
     * Backs recyclerView; this is the only adapter that manager mode, select-all, bulk delete and
     * group changes read from.
     */
    private val goodsLibraryListAdapter: GoodsLibraryListAdapter by lazy { GoodsLibraryListAdapter(mgoodsList) }
    /**
     * Backs recycle_search_list; it has no manager-mode branch, so a tap on a search result always
     * opens the detail screen.
     */
    private val goodsSearchLibraryListAdapter: GoodsLibraryListAdapter by lazy { GoodsLibraryListAdapter(mgoodsList) }

    // 搜索内容
    internal var searchContent: String = ""
    //全部分类id
    private var selectedId: String = "-1"
    //全部分组id
    private var mGroup_id: String = "-1"
    //类型筛选条件
    private var mSell_source: String = "1"
    //上架状态
    private var mSell_status: String = "1"

    /**
     * Next page to request for the main list and for the search list. refreshData resets the
     * relevant counter to 1, and a callback increments it only when last_page > current_page. For
     * example, a reply with current_page 1 and last_page 3 sets the counter to 2.
     */
    private var page = 1
    private var searchPage = 1
    /**
     * Remembers whether the last refreshData call was a refresh. The list callbacks read this
     * field, not their isRefresh parameter, to decide whether to finish the pull-to-refresh
     * animation.
     */
    private var refresh = true

    override fun isRegisterEventBus(): Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_library)
        // 创建Presenter
        GoodsLibraryPresenter(DataSourceImp.getInstance(), this)
        // mPresenter is assigned only in setPresenter, so the presenter created on the line above
        // must call setPresenter during construction. Otherwise every mPresenter?. call in
        // initView, including the filter-list request, is skipped.
        initView()

    }

    /**
     * Reads the page type, labels the screen, wires every click, text and refresh listener, sets
     * up both adapters, and requests the filter lists that trigger the first load.
     */
    private fun initView() {

        val intent = intent
        if (intent != null) {
            // An intent without the extra shows the library page.
            mPageType = intent.getIntExtra(DATA_PAGE_TYPE, DATA_PAGE_TYPE_LIBRARY)
        }
        // Unknown page types get blank title and submit labels.
        tv_title.text = when (mPageType) {
            DATA_PAGE_TYPE_LIBRARY -> "商品库"
            DATA_PAGE_TYPE_STORE_FRONT -> "门店商品"
            DATA_PAGE_TYPE_ONLINE -> "网店商品"
            else -> ""
        }
        tv_submit.text = when (mPageType) {
            DATA_PAGE_TYPE_LIBRARY -> "新增商品"
            DATA_PAGE_TYPE_STORE_FRONT -> "发布门店商品"
            DATA_PAGE_TYPE_ONLINE -> "发布网店商品"
            else -> ""
        }

        // Opens the goods-manager popup just below the icon, shifted 10dp right and 10dp up, with
        // no shadow and no animation; the popup is given the current page type.
        iv_right1.clickListener {
            XPopup.Builder(this).atView(iv_right1)
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Bottom)
                    .customAnimator(EmptyAnimator())
                    .offsetX(QMUIDisplayHelper.dp2px(this, 10))
                    .offsetY(-QMUIDisplayHelper.dp2px(this, 10))
                    .asCustom(GoodsManagerAttachPopup(this, mPageType))
                    .show()
        }
        // bt_right is visible only in manager mode (see setIsManager), so tapping it switches
        // manager mode off.
        bt_right.clickListener {
            setIsManager()
        }
        // Passes the current group, sell-source and sell-status filters to the separate search
        // screen; overridePendingTransition(0, 0) removes the transition animation.
        iv_right2.clickListener {
            SearchGoodsActivity.startSearchGoodsActivity(this, mPageType, mGroup_id, mSell_source, mSell_status)
            overridePendingTransition(0, 0)
        }
        // Closes the in-page search panel and returns to the filtered main list.
        bt_cancel.clickListener {
            clearSearchView()
        }
        // Bulk delete builds a comma-separated list of ids for every main-list item whose isDelete
        // flag is set by the manager checkboxes or select-all. For example, flagged ids 5 and 9
        // give "5,9,". Unknown page types are treated as library items.
        tv_delete.clickListener {
            val goodsId = StringBuilder()
            goodsLibraryListAdapter.let {
                it.data.forEach {
                    when (mPageType) {
                        DATA_PAGE_TYPE_LIBRARY -> {
                            it as GoodsBean
                            if (it.isDelete) {
                                goodsId.append("${it.id},")
                            }
                        }
                        DATA_PAGE_TYPE_STORE_FRONT -> {
                            it as OfflineBean
                            if (it.isDelete) {
                                goodsId.append("${it.id},")
                            }
                        }
                        DATA_PAGE_TYPE_ONLINE -> {
                            it as OnlineBean
                            if (it.isDelete) {
                                goodsId.append("${it.id},")
                            }
                        }
                        else -> {
                            it as GoodsBean
                            if (it.isDelete) {
                                goodsId.append("${it.id},")
                            }
                        }
                    }
                }
            }
            // The string is used only to test whether anything was selected.
            val goods_id = goodsId.toString()
            if (goods_id.isEmpty()) {
                ToastUtils.showShort("请选择商品")
                return@clickListener
            }
            // Drops the trailing comma, so "5,9," becomes "5,9"; the same presenter call also
            // serves the single delete in deleteGoods.
            mPresenter?.deleteGoods(mPageType.toString(), goodsId.substring(0, goodsId.length - 1))
        }
        ll_search_list.clickListener {

        }
        // Collects the flagged ids only to check that something is selected. The group change
        // itself is requested in onMessageEvent, which gathers the flagged ids again when an event
        // with code 1018 arrives.
        tv_edit_group.clickListener {
            val goodsId = StringBuilder()
            goodsLibraryListAdapter.let {
                it.data.forEach {
                    when (mPageType) {
                        DATA_PAGE_TYPE_LIBRARY -> {
                            it as GoodsBean
                            if (it.isDelete) {
                                goodsId.append("${it.id},")
                            }
                        }
                        DATA_PAGE_TYPE_STORE_FRONT -> {
                            it as OfflineBean
                            if (it.isDelete) {
                                goodsId.append("${it.id},")
                            }
                        }
                        DATA_PAGE_TYPE_ONLINE -> {
                            it as OnlineBean
                            if (it.isDelete) {
                                goodsId.append("${it.id},")
                            }
                        }
                        else -> {
                            it as GoodsBean
                            if (it.isDelete) {
                                goodsId.append("${it.id},")
                            }
                        }
                    }
                }
            }

            val goods_id = goodsId.toString()
            if (goods_id.isEmpty()) {
                ToastUtils.showShort("请选择商品")
                return@clickListener
            }
            // This button is hidden on the online page (see the visibility switch further down).
            GoodsGroupManagerActivity.startGoodsGroupManagerActivity(this, 1, -1, mPageType)
        }
        // Select-all sets or clears isDelete on every main-list item, then redraws the list. Code
        // elsewhere that sets ck_all.isChecked = false also clears every flag through this
        // listener, but only when the box was checked, because the listener fires only on a
        // change.
        ck_all.setOnCheckedChangeListener { _, check ->
            //全选
            if (check) {
                goodsLibraryListAdapter.let {
                    it!!.data.forEach {
                        when (mPageType) {
                            DATA_PAGE_TYPE_LIBRARY -> {
                                it as GoodsBean
                                it.isDelete = true
                            }
                            DATA_PAGE_TYPE_STORE_FRONT -> {
                                it as OfflineBean
                                it.isDelete = true
                            }
                            DATA_PAGE_TYPE_ONLINE -> {
                                it as OnlineBean
                                it.isDelete = true
                            }
                            else -> {
                                it as GoodsBean
                                it.isDelete = true
                            }
                        }
                    }
                    it.notifyDataSetChanged()
                }
            }//取消全选
            else {
                goodsLibraryListAdapter.let {
                    it!!.data.forEach {
                        when (mPageType) {
                            DATA_PAGE_TYPE_LIBRARY -> {
                                it as GoodsBean
                                it.isDelete = false
                            }
                            DATA_PAGE_TYPE_STORE_FRONT -> {
                                it as OfflineBean
                                it.isDelete = false
                            }
                            DATA_PAGE_TYPE_ONLINE -> {
                                it as OnlineBean
                                it.isDelete = false
                            }
                            else -> {
                                it as GoodsBean
                                it.isDelete = false
                            }
                        }
                    }
                    it.notifyDataSetChanged()
                }
            }
        }

        // Searches as the user types.
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // 输入变化后按新的关键字搜索
                searchContent = s?.toString() ?: ""
                // When ll_search_list is hidden, refreshData clears searchContent and reloads the
                // main list, so typed text only acts as a keyword while the search panel is
                // visible. There, an empty box makes refreshData return without a request.
                refreshData(true)
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = goodsLibraryListAdapter

        recycle_search_list.layoutManager = LinearLayoutManager(this)
        recycle_search_list.adapter = goodsSearchLibraryListAdapter

        // Pull-down reloads from page one; load-more asks for the page stored in page or
        // searchPage by the last callback.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }
        })

        // No list request is made here; the first load starts only after this reply reaches
        // onGetGoodsListSelect and sets the filter ids.
        mPresenter?.reqGetGoodsListSelect(mPageType.toString())

        // isUseEmpty(false) keeps the empty layout hidden until a callback gets an empty page 1
        // and switches it on.
        goodsLibraryListAdapter.let {
            it.setEmptyView(R.layout.item_empty_view_goods, recyclerView)
            it.isUseEmpty(false)
            it.setNewData(null)
            // In manager mode a tap is handed to GoodsLibraryItemClickListener; otherwise it opens
            // the detail screen for the item's bean type. Unknown page types do nothing.
            it.setOnItemClickListener adapterItemClick@{ adapter, view, position ->
                if (it.IsManager()) {
                    GoodsLibraryItemClickListener(it, this).onItemClick(adapter, view, position)
                    return@adapterItemClick
                }
                when (mPageType) {
                    DATA_PAGE_TYPE_LIBRARY -> {
                        GoodsSourceActivity.startGoodsSourceActivity(this, it.data[position] as GoodsBean)
                        return@adapterItemClick
                    }
                    DATA_PAGE_TYPE_STORE_FRONT -> {
                        GoodsOfflineGoodsSourceActivity.startGoodsSourceActivity(this, it.data[position] as OfflineBean)
                        return@adapterItemClick
                    }
                    DATA_PAGE_TYPE_ONLINE -> {
                        OnlineGoodsSourceActivity.startGoodsSourceActivity(this, it.data[position] as OnlineBean, 1)
                        return@adapterItemClick
                    }
                }
            }
            // The delete icon, shelf button and edit button of a row pass that row's item to
            // deleteGoods, shelfGoods and editGoods, each of which casts it by mPageType.
            it.setOnItemChildClickListener adapterItemChildClick@{ _, view, position ->
                when (view.id) {
                    R.id.iv_delete -> {
                        deleteGoods(it.data[position])
                    }
                    R.id.tv_shelf -> {
                        shelfGoods(it.data[position])
                    }
                    R.id.tv_edit -> {
                        editGoods(it.data[position])
                    }
                }

            }
        }

        // Same setup and child-click routing as the main adapter, but without the manager-mode
        // branch.
        goodsSearchLibraryListAdapter.let {
            it.setEmptyView(R.layout.item_empty_view_goods, recyclerView)
            it.isUseEmpty(false)
            it.setNewData(null)
            it.setOnItemClickListener searchAdapterItemClick@{ _, _, position ->

                when (mPageType) {
                    DATA_PAGE_TYPE_LIBRARY -> {
                        GoodsSourceActivity.startGoodsSourceActivity(this, it.data[position] as GoodsBean)
                        return@searchAdapterItemClick
                    }
                    DATA_PAGE_TYPE_STORE_FRONT -> {
                        GoodsOfflineGoodsSourceActivity.startGoodsSourceActivity(this, it.data[position] as OfflineBean)
                        return@searchAdapterItemClick
                    }
                    DATA_PAGE_TYPE_ONLINE -> {
                        OnlineGoodsSourceActivity.startGoodsSourceActivity(this, it.data[position] as OnlineBean, 1)
                        return@searchAdapterItemClick
                    }
                }
            }
            it.setOnItemChildClickListener searchAdapterItemChildClick@{ _, view, position ->
                when (view.id) {
                    R.id.iv_delete -> {
                        deleteGoods(it.data[position])
                    }
                    R.id.tv_shelf -> {
                        shelfGoods(it.data[position])
                    }
                    R.id.tv_edit -> {
                        editGoods(it.data[position])
                    }
                }
            }
        }

        if (mPageType == DATA_PAGE_TYPE_ONLINE) {
            tv_edit_group.visibility = View.GONE
        } else {
            tv_edit_group.visibility = View.VISIBLE
        }
        // The remaining clicks go to onClick.
        iv_back.clickListener(this)
        tv_submit.clickListener(this)
        ll_select_type1.clickListener(this)
        ll_select_type2.clickListener(this)
    }


    /**
     * When this instance receives a new intent, a fromType of 1, 2 or 3 opens the next screen for
     * the goods id in the intent. Any other value, including the default 0, opens nothing. The
     * list is reloaded from page one in every case.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val fromType = intent.getIntExtra("fromType", 0)
            val goodsId = intent.getStringExtra(CreateGoodsSuccessActivity.DATA_GOODS_ID)
            when (fromType) { /*1、发布门店商品  2 发布网店商品  3 再新增商品*/
                1 -> PublishStoreFrontActivity.startPublishStoreFrontActivity(this, goodsId, "1", DATA_PAGE_TYPE_STORE_FRONT, false)
                2 -> PublishNewOnlineActivity.startPublishOnlineActivity(this, goodsId, "1", DATA_PAGE_TYPE_ONLINE, false, null)
                // Opens an empty editor (id "" and mode 0), the same call the library page's
                // submit button makes.
                3 -> EditGoodsInfoActivity.startEditGoodsInfoActivity(this, "", 0)
            }
        }
        refreshData(true)
    }

    /**
     * 删除商品
     */
    internal fun deleteGoods(item: Any?) {
        // A null item is ignored, with no dialog shown.
        if (item == null) return
        // The tips dialog is a shared instance, so its listener is replaced here; only the item
        // from the latest call is acted on when the user confirms.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "", "确定要删除商品？", "确 定", "取 消")
        TipsDialogUtil.getInstance()!!.mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                // Sends a single id, cast by page type, with no trailing comma; unknown page types
                // are cast as GoodsBean.
                mPresenter?.deleteGoods(
                        mPageType.toString(), when (mPageType) {
                    DATA_PAGE_TYPE_LIBRARY -> {
                        (item as GoodsBean).id
                    }
                    DATA_PAGE_TYPE_STORE_FRONT -> {
                        (item as OfflineBean).id
                    }
                    DATA_PAGE_TYPE_ONLINE -> {
                        (item as OnlineBean).id
                    }
                    else -> {
                        (item as GoodsBean).id
                    }
                }
                )
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        }

    }

    /**
     * 商品上下架
     */
    internal fun shelfGoods(item: Any?) {
        // Only store-front and online items have a shelf action; on the library page this method
        // does nothing. A shelf_status of 1 is treated as on the shelf, so the prompt offers to
        // take the item off; any other value offers to put it on.
        when (mPageType) {

            DATA_PAGE_TYPE_STORE_FRONT -> {
                item as OfflineBean
                TipsDialogUtil.getInstance()!!.onCreateDialog(this, "", "确定要${if (item.shelf_status != 1) "上架" else "下架"}商品？", "确 定", "取 消")
                TipsDialogUtil.getInstance()!!.mTipsListener = object : TipsDialogUtil.TipsListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm() {
                        // The whole bean goes to the presenter; onChangeGoodsShelfStatus later
                        // reports the new status.
                        mPresenter?.changeGoodsShelfStatus(item)
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }
                }
            }
            DATA_PAGE_TYPE_ONLINE -> {
                item as OnlineBean
                TipsDialogUtil.getInstance()!!.onCreateDialog(this, "", "确定要${if (item.shelf_status != 1) "上架" else "下架"}商品？", "确 定", "取 消")
                TipsDialogUtil.getInstance()!!.mTipsListener = object : TipsDialogUtil.TipsListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm() {
                        mPresenter?.changeOnlineGoodsShelfStatus(item)
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }
                }
            }
        }

    }

    /**
     * 编辑商品
     */
    internal fun editGoods(item: Any?) {
        // Library items open the info editor in mode 1, store-front items open the store-front
        // publisher in mode "2", and online items open the online publisher in mode "2". The
        // online case has one exception, handled below.
        when (mPageType) {
            DATA_PAGE_TYPE_LIBRARY -> {
                EditGoodsInfoActivity.startEditGoodsInfoActivity(this, (item as GoodsBean).id, 1)
            }
            DATA_PAGE_TYPE_STORE_FRONT -> {
                PublishStoreFrontActivity.startPublishStoreFrontActivity(this, (item as OfflineBean).id, "2", DATA_PAGE_TYPE_STORE_FRONT, false)
            }
            DATA_PAGE_TYPE_ONLINE -> {
                item as OnlineBean
                // Online goods with a positive distribute_goods_id and a positive
                // distribute_status are not opened. Status 1 and status 2 each show a toast, and
                // any other positive status does nothing. For example, distribute_goods_id 7 with
                // status 2 only shows the "supplier deleted" toast.
                if ((item).distribute_goods_id > 0 && (item).distribute_status > 0) {
                    when ((item).distribute_status) {
                        1 -> {
                            ToastUtils.showShort("供应商已修改商品信息，请至PC端重新上架")
                        }
                        2 -> {
                            ToastUtils.showShort("供应商已删除该商品")
                        }
                    }
                } else {
                    PublishNewOnlineActivity.startPublishOnlineActivity(this, item.id, "2", DATA_PAGE_TYPE_ONLINE, false, null)
                }
            }
        }
    }


    /**
     * Hides the search panel and clears its keyword, results and header. It restores the bottom
     * bar for the current mode and shows the filter bar again. Outside manager mode, unchecking
     * ck_all also clears all selection flags through its listener.
     */
    private fun clearSearchView() {
        ll_search_list?.visibility = View.GONE
        ll_search_parent?.visibility = View.GONE
        searchContent = ""
        goodsSearchLibraryListAdapter.setNewData(null)
        goodsSearchLibraryListAdapter.removeAllHeaderView()
        if (goodsLibraryListAdapter.IsManager()) {
            ll_group_option?.visibility = View.VISIBLE
            fr_add_goods.visibility = View.GONE
        } else {
            ll_group_option?.visibility = View.GONE
            ck_all?.isChecked = false
            fr_add_goods?.visibility = View.VISIBLE
        }
        ll_select?.visibility = View.VISIBLE
        SoftKeyboardUtil.hideSoftKeyboard(this, et_search)
    }

    /**
     * The reverse of clearSearchView: shows the search panel, hides the filter bar and both bottom
     * bars, and opens the keyboard on et_search.
     */
    private fun setSearchView() {
        ll_search_list?.visibility = View.VISIBLE
        ll_search_parent?.visibility = View.VISIBLE
        ll_group_option?.visibility = View.GONE
        fr_add_goods?.visibility = View.GONE
        ll_select?.visibility = View.GONE
        SoftKeyboardUtil.showSoftKeyboard(et_search, 1, this)
    }


    /**
     * Whether ll_search_list is visible selects the search mode or the main mode. With isRefresh
     * true, the relevant page counter is reset to 1, and main mode also clears the keyword. With
     * the default false, the stored next page is requested. For example, search mode with "tea"
     * and a refresh requests page "1" with "tea"; main-mode load-more after a page-1 reply with
     * last_page 3 requests page "2" with "".
     */
    fun refreshData(isRefresh: Boolean = false) {
        refresh = isRefresh
        if (refresh) {
            if (ll_search_list?.visibility == View.VISIBLE) {
                searchPage = 1
            } else {
                searchContent = ""
                page = 1
            }
        }
        if (ll_search_list?.visibility == View.VISIBLE) {
            if (searchContent == "") return
            // Argument order is page type, sell source, group id, sell status, page, keyword.
            mPresenter?.reqGetNewGoodsList(mPageType.toString(), mSell_source, mGroup_id, mSell_status, searchPage.toString(), if (searchContent.isEmpty()) "" else searchContent)
        } else {
            // Main-mode requests never carry a keyword.
            searchContent = ""
            mPresenter?.reqGetNewGoodsList(mPageType.toString(), mSell_source, mGroup_id, mSell_status, page.toString(), if (searchContent.isEmpty()) "" else searchContent)

        }
    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            // The add button's target depends on the page: an empty goods editor, the goods picker
            // for the store front, or an empty online publisher.
            R.id.tv_submit -> {
                when (mPageType) {
                    DATA_PAGE_TYPE_LIBRARY -> {
                        EditGoodsInfoActivity.startEditGoodsInfoActivity(this, "", 0)
                    }
                    DATA_PAGE_TYPE_STORE_FRONT -> {
                        SelectGoodsActivity.startSelectGoodsActivity(this, 2, "0")
                    }
                    DATA_PAGE_TYPE_ONLINE -> {
                        PublishNewOnlineActivity.startPublishOnlineActivity(this, "", "1", DATA_PAGE_TYPE_ONLINE, false, null)
                    }
                }
            }
            // Filter bar 1 toggles a popup of Select1List, anchored at ll_select and capped at
            // 275dp. The arrow icon and label colour switch while the popup is open.
            R.id.ll_select_type1 -> {
                if (!::Select1List.isInitialized) return
                if (goodsSelect1ShadowPopupView != null && goodsSelect1ShadowPopupView!!.isShow) {
                    goodsSelect1ShadowPopupView?.dismiss()
                } else {
                    goodsSelect1ShadowPopupView = XPopup.Builder(this)
                            .atView(ll_select)
                            .autoOpenSoftInput(false)
                            .dismissOnTouchOutside(true)
                            .maxHeight(QMUIDisplayHelper.dp2px(this, 275))
                            .setPopupCallback(object : XPopupCallback {
                                override fun beforeShow() {

                                }

                                override fun onCreated() {

                                }

                                override fun onShow() {
                                    ic_filter_1.setImageResource(R.drawable.shop_ic_svg_dorp_up)
                                    tv_select_type1.setTextColor(ContextCompat.getColor(this@GoodsLibraryActivity, R.color.colorTextBlue))
                                }

                                override fun onDismiss() {
                                    ic_filter_1.setImageResource(R.drawable.shop_ic_svg_dorp_down)
                                    tv_select_type1.setTextColor(ContextCompat.getColor(this@GoodsLibraryActivity, R.color.color_787878))
                                }

                                override fun onBackPressed(): Boolean {
                                    return false
                                }

                            }).asCustom(GoodsSelectShadowPopupView(this, Select1List) { id, name ->
                                tv_select_type1.text = name
                                // List 1 holds group ids on the library page and sell statuses on
                                // the store-front and online pages, matching the mapping in
                                // onGetGoodsListSelect.
                                when (mPageType) {
                                    DATA_PAGE_TYPE_LIBRARY -> {
                                        mGroup_id = id
                                    }
                                    DATA_PAGE_TYPE_STORE_FRONT -> {
                                        mSell_status = id
                                    }
                                    DATA_PAGE_TYPE_ONLINE -> {
                                        mSell_status = id
                                    }
                                }
                                // Unchecking select-all clears every selection flag before the
                                // filtered list is reloaded from page one.
                                ck_all.isChecked = false
                                refreshData(true)
                                goodsSelect1ShadowPopupView?.dismiss()
                            }) as GoodsSelectShadowPopupView
                    goodsSelect1ShadowPopupView?.show()
                }
            }
            // Mirrors filter bar 1 for Select2List.
            R.id.ll_select_type2 -> {
                if (!::Select2List.isInitialized) return
                if (goodsSelect2ShadowPopupView != null && goodsSelect2ShadowPopupView!!.isShow) {
                    goodsSelect2ShadowPopupView?.dismiss()
                } else {
                    goodsSelect2ShadowPopupView = XPopup.Builder(this)
                            .atView(ll_select)
                            .autoOpenSoftInput(false)
                            .maxHeight(QMUIDisplayHelper.dp2px(this, 275))
                            .dismissOnTouchOutside(true)
                            .setPopupCallback(object : XPopupCallback {
                                override fun beforeShow() {

                                }

                                override fun onCreated() {

                                }

                                override fun onShow() {

                                    ic_filter_2.setImageResource(R.drawable.shop_ic_svg_dorp_up)
                                    tv_select_type2.setTextColor(ContextCompat.getColor(this@GoodsLibraryActivity, R.color.colorTextBlue))
                                }

                                override fun onDismiss() {

                                    ic_filter_2.setImageResource(R.drawable.shop_ic_svg_dorp_down)
                                    tv_select_type2.setTextColor(ContextCompat.getColor(this@GoodsLibraryActivity, R.color.color_787878))
                                }

                                override fun onBackPressed(): Boolean {
                                    return false
                                }

                            }).asCustom(GoodsSelectShadowPopupView(this, Select2List) { id, name ->
                                tv_select_type2.text = name
                                // List 2 holds sell sources on the library page and group ids on
                                // the other two pages.
                                when (mPageType) {
                                    DATA_PAGE_TYPE_LIBRARY -> {
                                        mSell_source = id
                                    }
                                    DATA_PAGE_TYPE_STORE_FRONT -> {
                                        mGroup_id = id
                                    }
                                    DATA_PAGE_TYPE_ONLINE -> {
                                        mGroup_id = id
                                    }
                                }
                                ck_all.isChecked = false
                                refreshData(true)
                                goodsSelect2ShadowPopupView?.dismiss()
                            }) as GoodsSelectShadowPopupView
                    goodsSelect2ShadowPopupView?.show()
                }
            }
        }
    }


    /**
     * Toggles the adapter's mode, then reads the new state. Manager mode shows the group options
     * bar and the done button, and hides the add button and both top icons. Leaving manager mode
     * reverses this and unchecks select-all, which clears the selection flags.
     */
    fun setIsManager() {
        goodsLibraryListAdapter.setIsManager()
        if (goodsLibraryListAdapter.IsManager()) {
            ll_group_option?.visibility = View.VISIBLE
            fr_add_goods.visibility = View.GONE
            bt_right?.visibility = View.VISIBLE
            iv_right1?.visibility = View.GONE
            iv_right2?.visibility = View.GONE
        } else {
            ll_group_option?.visibility = View.GONE
            ck_all.isChecked = false
            fr_add_goods?.visibility = View.VISIBLE
            bt_right?.visibility = View.GONE
            iv_right1?.visibility = View.VISIBLE
            iv_right2?.visibility = View.VISIBLE
        }

    }

    /**
     * This checks ll_search_parent while refreshData checks ll_search_list; clearSearchView and
     * setSearchView always toggle the two together. A null result changes no data. Page 1 replaces
     * the list and adds a divider header, and it turns on the empty view when the page has no
     * data. Later pages are appended.
     */
    override fun onGetNewGoodsList(resultBean: GoodsLibraryListBean?, isRefresh: Boolean) {

        if (ll_search_parent?.visibility == View.VISIBLE) {
            if (refresh)
                refreshLayout?.let {
                    it.finishRefresh()
                    it.setNoMoreData(false)
                }
            resultBean?.let {
                goodsSearchLibraryListAdapter.let { adapter ->
                    if (it.current_page == 1) {
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.top_divider_list, null))
                        // The reply's data is cast to the adapter's item type.
                        adapter.setNewData(it.data as MutableList<MultiItemEntity>?)
                        if (it.data == null || it.data!!.isEmpty()) {
                            adapter.isUseEmpty(true)
                        }
                    } else {
                        adapter.addData(it.data as MutableList<MultiItemEntity>)
                    }
                    // For example, current_page 2 and last_page 3 completes load-more and moves
                    // searchPage to 3. When current_page reaches last_page, load-more is marked as
                    // having no more data.
                    if (it.last_page > it.current_page) {
                        refreshLayout?.finishLoadMore(true)
                        ++searchPage
                    } else {
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        } else {
            if (refresh)
                refreshLayout?.let {
                    it.finishRefresh()
                    it.setNoMoreData(false)
                }
            resultBean?.let {
                goodsLibraryListAdapter.let { adapter ->
                    if (it.current_page == 1) {
                        adapter.removeAllHeaderView()
                        // Footers are removed on page 1 because reaching the last page adds a
                        // bottom spacer footer, which a fresh first page must not keep.
                        adapter.removeAllFooterView()
                        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.top_divider_list, null))
                        adapter.setNewData(it.data as MutableList<MultiItemEntity>?)
                        if (it.data == null || it.data!!.isEmpty()) {
                            adapter.isUseEmpty(true)
                        }
                    } else {
                        adapter.addData(it.data as MutableList<MultiItemEntity>)
                    }
                    // Only the main list gets the bottom spacer footer on its last page; the
                    // search list only stops load-more.
                    if (it.last_page > it.current_page) {
                        refreshLayout?.finishLoadMore(true)
                        ++page
                    } else {
                        adapter.removeAllFooterView()
                        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.recycler_bottom_f8_safe_empty_layout, null))
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }
    }

    /**
     * Same search-or-main handling, paging and footer rules as onGetNewGoodsList, for the
     * store-front list reply.
     */
    override fun onGetOfflineList(offLineListBean: GoodsOfflineListBean?, isRefresh: Boolean) {
        if (ll_search_parent?.visibility == View.VISIBLE) {
            if (refresh)
                refreshLayout?.let {
                    it.finishRefresh()
                    it.setNoMoreData(false)
                }
            offLineListBean?.let {
                goodsSearchLibraryListAdapter.let { adapter ->
                    if (it.current_page == 1) {
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.top_divider_list, null))
                        adapter.setNewData(it.data as MutableList<MultiItemEntity>?)
                        if (it.data == null || it.data!!.isEmpty()) {
                            adapter.isUseEmpty(true)
                        }
                    } else {
                        adapter.addData(it.data as MutableList<MultiItemEntity>)
                    }
                    if (it.last_page > it.current_page) {
                        refreshLayout?.finishLoadMore(true)
                        ++searchPage
                    } else {
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        } else {
            if (refresh)
                refreshLayout?.let {
                    it.finishRefresh()
                    it.setNoMoreData(false)
                }
            offLineListBean?.let {
                goodsLibraryListAdapter.let { adapter ->
                    if (it.current_page == 1) {
                        adapter.removeAllHeaderView()
                        adapter.removeAllFooterView()
                        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.top_divider_list, null))
                        adapter.setNewData(it.data as MutableList<MultiItemEntity>?)
                        if (it.data == null || it.data!!.isEmpty()) {
                            adapter.isUseEmpty(true)
                        }
                    } else {
                        adapter.addData(it.data as MutableList<MultiItemEntity>)
                    }
                    if (it.last_page > it.current_page) {
                        refreshLayout?.finishLoadMore(true)
                        ++page
                    } else {
                        adapter.removeAllFooterView()
                        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.recycler_bottom_f8_safe_empty_layout, null))
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }
    }

    /**
     * Same search-or-main handling, paging and footer rules as onGetNewGoodsList, for the online
     * list reply.
     */
    override fun onGetOnlineList(onlineListBean: GoodsOnlineListBean?, isRefresh: Boolean) {
        if (ll_search_parent?.visibility == View.VISIBLE) {
            if (refresh)
                refreshLayout?.let {
                    it.finishRefresh()
                    it.setNoMoreData(false)
                }
            onlineListBean?.let {
                goodsSearchLibraryListAdapter.let { adapter ->
                    if (it.current_page == 1) {
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.top_divider_list, null))
                        adapter.setNewData(it.data as MutableList<MultiItemEntity>?)
                        if (it.data == null || it.data!!.isEmpty()) {
                            adapter.isUseEmpty(true)
                        }
                    } else {
                        adapter.addData(it.data as MutableList<MultiItemEntity>)
                    }
                    if (it.last_page > it.current_page) {
                        refreshLayout?.finishLoadMore(true)
                        ++searchPage
                    } else {
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        } else {
            if (refresh)
                refreshLayout?.let {
                    it.finishRefresh()
                    it.setNoMoreData(false)
                }
            onlineListBean?.let {
                goodsLibraryListAdapter.let { adapter ->
                    if (it.current_page == 1) {
                        adapter.removeAllHeaderView()
                        adapter.removeAllFooterView()
                        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.top_divider_list, null))
                        adapter.setNewData(it.data as MutableList<MultiItemEntity>?)
                        if (it.data == null || it.data!!.isEmpty()) {
                            adapter.isUseEmpty(true)
                        }
                    } else {
                        adapter.addData(it.data as MutableList<MultiItemEntity>)
                    }
                    if (it.last_page > it.current_page) {
                        refreshLayout?.finishLoadMore(true)
                        ++page
                    } else {
                        adapter.removeAllFooterView()
                        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.recycler_bottom_f8_safe_empty_layout, null))
                        refreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }
    }

    /**
     * Expects at least two filter groups, each with at least one option, because index 0 of each
     * is read directly. The first option of each group is marked selected and its name shown. Its
     * id becomes the starting filter, mapped by page type as in the popups, and then the first
     * load runs. A null list leaves the page without any list request.
     */
    override fun onGetGoodsListSelect(list: ArrayList<GoodsListSelectBean>?) {
        list?.let {
            Select1List = it[0].data
            Select2List = it[1].data
            // 默认选中第一项
            Select1List.firstOrNull()?.isSelect = true
            Select2List.firstOrNull()?.isSelect = true
            tv_select_type1.text = it[0].data[0].name
            tv_select_type2.text = it[1].data[0].name
            when (mPageType) {
                DATA_PAGE_TYPE_LIBRARY -> {
                    mGroup_id = it[0].data[0].id.toString()
                    mSell_source = it[1].data[0].id.toString()
                }
                DATA_PAGE_TYPE_STORE_FRONT -> {
                    mSell_status = it[0].data[0].id.toString()
                    mGroup_id = it[1].data[0].id.toString()
                }
                DATA_PAGE_TYPE_ONLINE -> {
                    mSell_status = it[0].data[0].id.toString()
                    mGroup_id = it[1].data[0].id.toString()
                }
            }
            refreshData(true)
        }
    }

    /**
     * A reported shelf_status of 1 means the item is now on the shelf; either way the list reloads
     * from page one.
     */
    override fun onChangeGoodsShelfStatus(statusBean: ShelfStatusBean) {
        ToastUtils.showShort(if (statusBean.shelf_status == 1) "商品上架成功" else "商品下架成功")
        refreshData(true)
    }

    /**
     * 删除回调
     */
    override fun onGetDeleteGoods() {
        // Reloads page one so that deleted items disappear.
        ToastUtils.showShort("删除商品成功")
        refreshData(true)
    }

    /**
     * 商品编辑分组
     */
    override fun onGetGoodsChangeGroup() {
        // Reloads page one so that the new groups show.
        ToastUtils.showShort("修改商品分组成功")
        refreshData(true)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can read the adapter
     * and call the presenter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<SelectGroupBean>) {
        // Only code 1018 is handled, and other codes are ignored. The flagged ids are gathered as
        // in the bulk actions, and event.data.id is the target group. Unknown page types append no
        // ids.
        when (event.code) {
            1018 -> {
                val goodsId = StringBuilder()
                goodsLibraryListAdapter.let {
                    it.data.forEach {
                        when (mPageType) {
                            DATA_PAGE_TYPE_LIBRARY -> {
                                it as GoodsBean
                                if (it.isDelete) {
                                    goodsId.append("${it.id},")
                                }
                            }
                            DATA_PAGE_TYPE_STORE_FRONT -> {
                                it as OfflineBean
                                if (it.isDelete) {
                                    goodsId.append("${it.id},")
                                }
                            }
                            DATA_PAGE_TYPE_ONLINE -> {
                                it as OnlineBean
                                if (it.isDelete) {
                                    goodsId.append("${it.id},")
                                }
                            }
                        }
                    }
                }
                // Returns without a request when nothing is flagged.
                if (goodsId.isEmpty()) return
                mPresenter?.reqGoodschangeGroup(goodsId.substring(0, goodsId.length - 1), event.data.id, mPageType.toString())
            }

        }
    }

    // 刷新商品列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshGoodsList) {
        // Any posted RefreshGoodsList reloads the visible list from page one.
        refreshData(true)
    }
    // 刷新商品列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshGoodsDetail) {
        // Any posted RefreshGoodsDetail reloads the visible list from page one.
        refreshData(true)
    }

    /**
     * This is the only place mPresenter is set.
     */
    override fun setPresenter(presenter: GoodsLibraryContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(show: Boolean) {

    }

}
