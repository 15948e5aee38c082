/*
 * Shows orders in a pager with one page per order status, plus a title popup for choosing the
 * order type, a filter popup and a debounced search box. On start it reads an optional status id
 * from the intent extras and asks the presenter for the filter groups. onGetOrderFilters marks the
 * default selections, builds the pager and tabs from the "status" group, and stores every group in
 * mFilters. Both popups write their choices back into mFilters and then call resetFilter, which
 * reloads the visible page and calls setVisibledPage on the others; a RefreshOrderList event does
 * the same. Pages read the shared selections through getFilters, which first syncs the "status"
 * group to the current page.
 */
package com.fenvitia.BeanLifeShop.view.orders

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshOrderList
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.OrderFilterPartShadowPopup
import com.fenvitia.BeanLifeShop.base.view.pop.OrderTypePartShadowPopup
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.orders.FiltersBean
import com.fenvitia.BeanLifeShop.data.bean.orders.OrderFiltersItemBean
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.orders.adapter.NewOrderPagerAdapter
import com.fenvitia.BeanLifeShop.view.orders.contract.NewOrderManagerContract
import com.fenvitia.BeanLifeShop.view.orders.presenter.NewOrderManagerPresenter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_order_manager_new_new.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单管理页面
 */
class NewOrderManagerActivity : BaseActivity(), NewOrderManagerContract.View {

    /**
     * Assigned only in setPresenter and null until then.
     */
    private var mPresenter: NewOrderManagerContract.Presenter? = null

    /**
     * Filter groups keyed by strings such as "type" and "status". onGetOrderFilters replaces the
     * list, while both popups and getFilters change its beans in place, so every reader shares the
     * same objects.
     */
    private var mFilters: ArrayList<OrderFiltersItemBean>? = arrayListOf()

    /**
     * Entries of the "type" group, passed to the order type popup; it stays null until the filters
     * arrive.
     */
    private var mOrderTypeFilter: ArrayList<FiltersBean>? = null

    /**
     * Kept so that a second tap on the same button closes the open popup instead of opening
     * another.
     */
    private var mOrderFilterPopView: OrderFilterPartShadowPopup? = null
    private var mOrderTypePopView: OrderTypePartShadowPopup? = null

    /**
     * Null until setTabView runs, so search, cancel and resetFilter do nothing before the filters
     * arrive.
     */
    var mPagerAdapter: NewOrderPagerAdapter? = null

    /**
     * The latest search text, read again after the delay so that only the value current at that
     * moment is searched.
     */
    var mSearchContent: String = ""
    /**
     * The pending debounced search; each new non-blank input cancels it.
     */
    var mSearchJob: Job? = null


    /**
     * Taken from the "order_status_id" extra, default 0, and used to choose the starting tab.
     */
    private var orderStatusId: Int = 0
    /**
     * Index of the status entry whose id matches orderStatusId; it stays 0 when none matches, so
     * the pager then opens on the first tab.
     */
    private var checkPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_manager_new_new)

        //创建 Presenter
        NewOrderManagerPresenter(MemberDataSourceImp.getInstance(), this)

        // Runs after setContentView because it uses the synthetic views of that layout, and after
        // the presenter is created so that reqData can reach it.
        initTopBar()
    }

    private fun initTopBar() {
        // Extras are optional; without them orderStatusId stays 0.
        val extras = intent.extras
        extras?.let {
            orderStatusId = extras.getInt("order_status_id", 0)
        }

        // The filter results come back through onGetOrderFilters.
        reqData()


        //返回
        iv_back.clickListener {
            onBackPressed()
        }

        ll_title.clickListener {
            showOrderTypePop()
        }

        //筛选弹窗
        iv_right_filter.clickListener {
            showOrderFilterPop()
        }

        //查询
        iv_right_search.clickListener {
            // Swaps the title bar for the search row and opens the keyboard on et_search.
            rl_title.visibility = View.GONE
            ll_search_parent.visibility = View.VISIBLE
            SoftKeyboardUtil.showSoftKeyboard(et_search, this@NewOrderManagerActivity)
            // Only the page currently shown gets isSearch set; the other pages keep their own
            // flag.
            if (mPagerAdapter != null) {
                val fragment =
                    mPagerAdapter?.getItem(viewPager.currentItem) as OrderListFragment
                fragment.isSearch = true
            }
        }

        //查询--取消
        bt_cancel.clickListener {
            ll_search_parent.visibility = View.GONE
            rl_title.visibility = View.VISIBLE
            // Clearing the text fires afterTextChanged with blank content, which starts no search,
            // and a search already pending then finds mSearchContent blank and skips.
            et_search.setText("")
            SoftKeyboardUtil.hideSoftKeyboard(this@NewOrderManagerActivity, et_search)
            if (mPagerAdapter != null) {
                val fragment =
                    mPagerAdapter?.getItem(viewPager.currentItem) as OrderListFragment
                fragment.isSearch = false
            }
        }


        //搜索的输入监听
        et_search?.run {
            this.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Debounce: if "a", "ab" and "abc" are typed within 500 ms, the first two jobs
                    // are cancelled, so a single search for "abc" runs on the page that is current
                    // when it fires.
                    mSearchContent = s.toString()
                    //搜索内容为空当前不执行
                    if (!mSearchContent.isBlank()) {
                        //先取消上一次的搜索任务
                        mSearchJob?.let {
                            it.cancel()
                        }
                        // Runs on the main dispatcher because it touches the pager and a fragment.
                        mSearchJob = GlobalScope.launch(Dispatchers.Main) {
                            delay(500)
                            mPagerAdapter?.let {
                                // Checked again because the text may have been cleared during the
                                // delay.
                                if (!mSearchContent.isBlank()) {
                                    val fragment =
                                        mPagerAdapter?.getItem(viewPager.currentItem) as OrderListFragment
                                    fragment.search(mSearchContent)
                                }
                            }
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) =
                    Unit
            })
        }
    }

    /**
     * 是否显示tabSegment
     * @param show true 显示tabSegment，false 隐藏。
     */
    fun setTabSegment(show: Boolean) {
        tabSegment.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 显示筛选pop
     */
    private fun showOrderFilterPop() {
        // Tapping while the popup is shown closes it; otherwise a new popup is built on every tap,
        // so it always reflects the current mFilters.
        if (mOrderFilterPopView != null && mOrderFilterPopView!!.isShow) {
            mOrderFilterPopView!!.dismiss()
            return
        }

        mOrderFilterPopView = createFilterPop(title_bar_order)
        mOrderFilterPopView!!.show()
    }

    /**
     * 创建筛选pop
     */
    private fun createFilterPop(v: View): OrderFilterPartShadowPopup {
        // Height is capped at 514 dp, and the filter icon turns blue while the popup is shown.
        val builder = XPopup.Builder(this)
            .atView(v)
            .autoOpenSoftInput(false)
            .dismissOnTouchOutside(true)
            .maxHeight(SizeUtils.dp2px(514f))
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow() {
                    super.onShow()
                    iv_right_filter.setImageResource(R.drawable.ic_filter_blue)
                }

                override fun onDismiss() {
                    super.onDismiss()
                    iv_right_filter.setImageResource(R.drawable.ic_filter)
                }
            })
            .asCustom(setFilterPopData())
        // The cast expects asCustom to return the popup built by setFilterPopData.
        return builder as OrderFilterPartShadowPopup
    }


    /**
     * 设置筛选弹窗的数据
     */
    private fun setFilterPopData(): OrderFilterPartShadowPopup {
        val orderFilterPopView = OrderFilterPartShadowPopup(this@NewOrderManagerActivity)
        // The popup is given the live mFilters list itself.
        orderFilterPopView.showData(mFilters, object : OrderFilterPartShadowPopup.OnSelectListener {
            override fun onSelect(filters: ArrayList<OrderFiltersItemBean>?) {
                //把选中的数据添加到原数据source中
                mFilters?.forEach { item ->
                    filters?.forEach { sourceItem ->
                        if (item.key == sourceItem.key) {
                            item.data = sourceItem.data
                        }
                    }
                }
                resetFilter()
            }
        })
        return orderFilterPopView
    }

    /**
     * 重置数据
     */
    private fun resetFilter() {
        mPagerAdapter?.run {
            // childCount is the number of child views the pager holds; each index is mapped to the
            // adapter item at that index.
            val childCount = viewPager.childCount
            for (index in 0 until childCount) {
                val item = getItem(index) as OrderListFragment
                LogUtils.dTag(
                    "index",
                    "index = $index  currentItem= ${viewPager.currentItem}"
                )
                // Only the visible page reloads at once; the others only get setVisibledPage.
                if (index == viewPager.currentItem) {
                    item.refresh()
                } else {
                    item.setVisibledPage()
                }
            }

        }
    }

    /**
     *  订单类型筛选
     */
    private fun showOrderTypePop() {
        // Works as the same toggle as the filter popup.
        if (mOrderTypePopView != null && mOrderTypePopView!!.isShow) {
            mOrderTypePopView!!.dismiss()
            return
        }
        mOrderTypePopView = createPop(title_bar_order)
        mOrderTypePopView!!.show()
    }

    /**
     * 订单类型筛选pop
     */
    private fun createPop(v: View): OrderTypePartShadowPopup {
        // Height is capped at 300 dp, and the title arrow points up while the popup is shown.
        val builder = XPopup.Builder(this)
            .atView(v)
            .autoOpenSoftInput(false)
            .dismissOnTouchOutside(true)
            .maxHeight(SizeUtils.dp2px(300f))
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow() {
                    super.onShow()
                    ic_arrow.setImageResource(R.drawable.img_arrow_up_1)
                }

                override fun onDismiss() {
                    super.onDismiss()
                    ic_arrow.setImageResource(R.drawable.img_arrow_down_1)
                }
            })
            .asCustom(setPopData())
        return builder as OrderTypePartShadowPopup
    }

    /**
     * 设置弹窗的数据
     */
    private fun setPopData(): OrderTypePartShadowPopup {
        val orderTypePopView = OrderTypePartShadowPopup(this@NewOrderManagerActivity)
        orderTypePopView.showData(
            mOrderTypeFilter,
            object : OrderTypePartShadowPopup.OnSelectListener {
                override fun onSelect(position: Int, item: FiltersBean?, select: Boolean) {
                    tv_title.text = "${item?.name}订单"
                    // Only the "type" entry whose id equals the picked item's id stays selected;
                    // for example, picking id 2 among ids 1, 2 and 3 leaves just 2 selected.
                    mFilters?.forEach { filtersItemBean ->
                        if (filtersItemBean.key == "type") {
                            filtersItemBean.data?.forEach {
                                it.select = it.id == item?.id
                            }
                        }
                    }
                    resetFilter()
                }
            })
        return orderTypePopView
    }

    /**
     * ---------------------请求-------------
     */
    private fun reqData() {
        // Does nothing while mPresenter is null.
        mPresenter?.reqGetOrderFilters()
    }

    /**
     * Default per group: "type" selects its first entry and shows it in the title, "status"
     * selects the entry matching orderStatusId and builds the tabs, and any other key selects its
     * first entry. For example, status ids 0, 1 and 2 with orderStatusId 2 give checkPosition 2.
     */
    override fun onGetOrderFilters(beans: ArrayList<OrderFiltersItemBean>) {
        // Popups built after this see these beans.
        mFilters = beans
        beans.forEach {
            // Set on every pass, so the title bar and divider appear once any group exists.
            title_bar_order.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            if (it.key == "type") {
                mOrderTypeFilter = it.data
                it.data.forEachIndexed { index, filtersBean ->
                    if (index == 0) {
                        filtersBean.select = true
                        tv_title.text = "${filtersBean.name}订单"
                        ic_arrow.visibility = View.VISIBLE
                    }
                }
            } else if (it.key == "status") {
                if (it.data.isNotEmpty()) {
                    it.data.forEachIndexed { index, filtersItemBean ->
                        if (filtersItemBean.id == orderStatusId) {
                            checkPosition = index
                            filtersItemBean.select = true
                        }
                    }
                }
                // Gets the same bean objects, so selections marked on groups later in this loop
                // are still seen through them.
                setTabView(it.data, beans)
            } else {
                it.data.forEachIndexed { index, filtersItemBean ->
                    if (index == 0) {
                        filtersItemBean.select = true
                    }
                }
            }

        }
    }

    //设置tab的内容
    private fun setTabView(
        tabs: ArrayList<FiltersBean>,
        filters: ArrayList<OrderFiltersItemBean>
    ) {
        mPagerAdapter = NewOrderPagerAdapter(supportFragmentManager, tabs, filters)
        viewPager.adapter = mPagerAdapter
        // Jumps without animation to the preselected status page before the tabs are bound.
        viewPager.setCurrentItem(checkPosition, false)
        // Keeps every status page alive instead of only the neighbours of the current one.
        viewPager.offscreenPageLimit = tabs.size
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMainButton))
        tabSegment.setIndicatorWidthAndHeight(
            QMUIDisplayHelper.dp2px(this, 25),
            QMUIDisplayHelper.dp2px(this, 4)
        )
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.colorTextSub))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.colorText))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 15))
        tabSegment.setIsScale(false)
        tabSegment.mode = TabSegment.MODE_SCROLLABLE
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 25))
        // One tab per status entry, in the list's order, which is also the pager's page order.
        for (it in tabs) {
            val tab = TabSegment.Tab(it.name).apply {
                this.contentLeft = QMUIDisplayHelper.dp2px(this@NewOrderManagerActivity, 25)
            }
            tabSegment.addTab(tab)
        }

        tabSegment.setupWithViewPager(viewPager, false)

        // All callbacks are empty, so selecting a tab does no extra work here.
        tabSegment.addOnTabSelectedListener(object :
            TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {

            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {
            }
        })
    }

    /**
     * The only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: NewOrderManagerContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {

    }

    // BaseActivity declares this as a function (an open member can't also be a property of that name).
    public override fun isRegisterEventBus(): Boolean = true

    /**
     * Each RefreshOrderList posted on EventBus runs resetFilter on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshOrderList) {
        resetFilter()
    }

    /**
     * Sets the "status" flags so that only the entry at the current pager index is selected; on
     * page 1 of three statuses, for example, they become false, true, false. This relies on the
     * tabs following the order of the status entries, as setTabView builds them. The shared list
     * is returned, not a copy.
     */
    fun getFilters(): ArrayList<OrderFiltersItemBean>? {
        //设置当前的选择项
        mFilters?.forEach {
            if (it.key == "status") {
                it.data.forEachIndexed { index, filtersItemBean ->
                    filtersItemBean.select = (index == viewPager.currentItem)
                }
            }
        }
        return mFilters
    }
}
