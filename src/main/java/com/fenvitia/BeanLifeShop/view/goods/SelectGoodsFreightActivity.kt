/*
 * Shows the store's freight templates and lets the user pick one, returning it to the caller. On
 * start it reads the current uniform freight amount and template id from the intent, then starts a
 * pull-to-refresh that asks the presenter for the store's templates. The list comes back in
 * onGetGoodsFreight, which puts a uniform-freight row with id "0" first and pre-checks the row
 * whose id matches the incoming one. Tapping a row's select area leaves at most one row checked,
 * and confirm sends the checked bean back as the "goods_freight" extra with RESULT_OK. A
 * UniformFreightPrice event rewrites the first row's text and price in place.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.UniformFreightPrice
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.FreightItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectFreightAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectGoodsFreightContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.SelectGoodsFreightPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_select_goods_freight.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择运费模板
 */
class SelectGoodsFreightActivity : BaseActivity(), SelectGoodsFreightContract.View {

    /**
     * Assigned only in setPresenter; while it is null, refreshData sends no request.
     */
    private var mPresenter: SelectGoodsFreightContract.Presenter? = null

    private val mSelectFreightAdapter: SelectFreightAdapter by lazy { SelectFreightAdapter() }

    // 是否刷新 false为加载更多
    private var refresh: Boolean = true
    private var mUniformFreight: String? = "0"
    private var mFreightId: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_goods_freight)
        SelectGoodsFreightPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {
        mUniformFreight = intent.getStringExtra("UniformFreight")
        mFreightId = intent.getStringExtra("FreightId")
        tv_title.text = "运费设置"
        iv_back.clickListener { onBackPressed() }

        tv_confirm.clickListener {
            // The row-select handler keeps at most one row checked, so this loop finds that one;
            // if several were checked, the last one wins.
            var mFreightBean: FreightItemBean?= null
            val datas = mSelectFreightAdapter.data
            if (datas.isNotEmpty()) {
                (datas as ArrayList<*>).forEach {
                    val bean = it as FreightItemBean
                    if (bean.checkLocal) mFreightBean = bean
                }
            }
            // Nothing checked, for example after the selected row was tapped again, shows a toast
            // and keeps the screen open.
            if (mFreightBean == null) {
                ToastUtils.showShort("请选择运费模板")
            } else {
                val intent = Intent()
                intent.putExtra("goods_freight", mFreightBean)
                setResult(Activity.RESULT_OK, intent)
                onBackPressed()
            }

        }

        initRecyclerView()
        // autoRefresh fires onRefresh, which calls refreshData(true) and so loads the first list.
        refreshLayout.autoRefresh()
    }

    /**
     *  刷新数据
     */
    fun refreshData(refresh: Boolean = false) {
        this.refresh = refresh
        mPresenter?.reqGetGoodsFreightList(DataHelpUtil.getInstance().getStoreId())
    }

    private fun initRecyclerView() {
        // With load-more off, only pull-to-refresh reaches refreshData.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(refresh = true)
            }

        })

        recycler_view.apply {
            (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(this@SelectGoodsFreightActivity)
            adapter = mSelectFreightAdapter
            mSelectFreightAdapter.apply {
                setEmptyView(R.layout.item_empty_view_freight, recycler_view)
                // The empty view stays disabled until onGetGoodsFreight finds an empty list.
                isUseEmpty(false)
                setOnItemChildClickListener { adapter, view, i ->
                    val item = adapter.getItem(i) as FreightItemBean
                    val data = (adapter.data as ArrayList<*>)
                    @Suppress("UNCHECKED_CAST")
                    when (view.id) {
                        R.id.tv_modify -> {
                            startActivity(InitUniformFreightActivity::class.java)
                        }
                        R.id.ll_select -> {
                            if (data.isNotEmpty()) {
                                (data as ArrayList<FreightItemBean>).forEach {
                                    // Clears every other row first, so after the toggle below at
                                    // most one row is checked.
                                    if (it != item) it.checkLocal = false
                                }
                                // Toggles the tapped row: with A checked, tapping B gives only B;
                                // tapping B again leaves nothing checked.
                                item.checkLocal = !item.checkLocal
                            }
                            // Passes the same list back, so every row redraws with its new check
                            // state.
                            mSelectFreightAdapter.setNewData(data as ArrayList<FreightItemBean>)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onGetGoodsFreight(beans: ArrayList<FreightItemBean>) {// 获取运费模板
        val freights = ArrayList<FreightItemBean>()
        // With an amount of "8" this row reads 统一运费8元, with price "8" and id "0"; an incoming
        // FreightId of "0" therefore pre-checks it.
        freights.add(FreightItemBean("0", "统一运费${mUniformFreight}元", mUniformFreight!!, false))
        freights.addAll(beans)
        freights.forEach {
            if (mFreightId == it.id) it.checkLocal = true
        }
        // The list always holds at least the prepended row, so the empty view stays off and the
        // footer is replaced on every load.
        if (freights.isEmpty()) {
            mSelectFreightAdapter.isUseEmpty(true)
        } else {
            mSelectFreightAdapter.removeAllFooterView()
            mSelectFreightAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.layout_footer_freight_list, null))
        }
        mSelectFreightAdapter.setNewData(freights)
    }

    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            refreshLayout.finishRefresh()
        }
    }

    override fun setPresenter(presenter: SelectGoodsFreightContract.Presenter?) {
        mPresenter = presenter
    }
    // 刷新运费
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: UniformFreightPrice) {
        mUniformFreight = message.data
        // Position 0 is the uniform-freight row that onGetGoodsFreight puts first, so only its
        // name and price change, and setData redraws that single position.
        val itemView = mSelectFreightAdapter.getItem(0) as FreightItemBean
        itemView.apply {
            name = "统一运费${mUniformFreight}元"
            price = mUniformFreight
            mSelectFreightAdapter.setData(0, this)
        }
    }
    override fun isRegisterEventBus() = true
}
