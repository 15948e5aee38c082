/*
 * Shows the store's integral configurations in a pull-to-refresh list and lets the user add one,
 * edit one, or pick one to hand back to another screen. onCreate builds the presenter, which hands
 * itself back through setPresenter. onResume and pull-to-refresh then call refreshData, which asks
 * the presenter for the current store's configs. The presenter answers on the main thread through
 * onGetIntegralConfigList, which stops the refresh animation and replaces the adapter's rows.
 */
package com.fenvitia.BeanLifeShop.view.checkout.integralSetting

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InteGralConfigBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.integralSetting.create.CreateIntegralActivity
import kotlinx.android.synthetic.main.customer_activity_select_discount.*

/**
 * @Description:    积分设置
 */
class IntegralSettingActivity : BaseActivity(), IntegralSettingContract.View {
    private var mPresenter: IntegralSettingContract.Presenter? = null
    private var mAdapter: IntegralSettingAdapter? = null
    private var page = 1//页码
    private var refresh = true//是否刷新

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_select_discount)
        // The presenter's init block calls setPresenter, so building it is enough to fill
        // mPresenter; without it, the safe call in refreshData would silently do nothing.
        IntegralSettingPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "积分设置"
        iv_back.clickListener { onBackPressed() }
        bt_right.visibility = View.VISIBLE
        bt_right.text = "新增"
        bt_right.clickListener {
            // Passes "0" with empty money and score, where an item click passes the chosen
            // config's id, money and score.
            CreateIntegralActivity.startCreateIntegralActivity(this@IntegralSettingActivity, "0", "", "")
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here reloads the list on first display and again after returning from the
        // create screen.
        refreshData(true)
    }

    /**
     * 刷新积分配置
     * @param isRefresh Boolean
     */
    fun refreshData(isRefresh: Boolean = false) {
        // Only a refresh resets page to 1 and sets refresh; with the default false both flags keep
        // their last values.
        if (isRefresh) {
            this.page = 1
            this.refresh = isRefresh
        }
        // The store id is read from the DataHelpUtil singleton each time, so a store change is
        // picked up on the next load.
        mPresenter?.reqGetIntegralConfig(DataHelpUtil.getInstance().storeId)
    }

    private fun initView() {
        mAdapter = IntegralSettingAdapter(R.layout.item_adapter_select_discount)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = mAdapter
        mAdapter?.let {
            it.setEmptyView(R.layout.item_empty_view_discount, recyclerView)
            // Keeps the empty placeholder hidden until a load actually returns an empty list, so
            // it does not flash before the first response.
            it.isUseEmpty(false)
            it.bindToRecyclerView(this.recyclerView)
            // Fires only for the child views the adapter registers with addOnClickListener, so the
            // ids below must match those in the adapter.
            it.setOnItemChildClickListener { adapter, view, i ->
                val bean = adapter.getItem(i) as InteGralConfigBean
                when (view.id) {
                    // Opens the editor with this config's values converted to strings, e.g. id 5,
                    // money 10, score 100 becomes "5", "10", "100".
                    R.id.tv_discount_ratio, R.id.icon_next -> CreateIntegralActivity.startCreateIntegralActivity(this@IntegralSettingActivity, bean.id.toString(), bean.money.toString(), bean.score.toString())
                    R.id.tv_discount_text -> {
                        // 1010: event code for the selected integral config
                        EventBusUtils.post(EventMessage(1010, bean))
                        // Closing right after posting returns the user to the screen that receives
                        // the selected config.
                        finish()
                    }
                }
            }
        }
        refreshLayout.setOnRefreshListener({
            refreshData(true)
        })
        // Load-more is off because one request returns the whole list.
        refreshLayout.setEnableLoadMore(false)
    }

    override fun setPresenter(presenter: IntegralSettingContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onGetIntegralConfigList(it: ArrayList<InteGralConfigBean>?) {
        // Stops the pull-to-refresh animation and clears any no-more-data state left on the
        // refresh layout.
        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // A null list leaves the current rows unchanged.
        it?.let {
            mAdapter?.let { adapter ->
                adapter.setNewData(it)
                // The placeholder is turned on only when a list comes back empty; the adapter
                // shows it only while its data is empty.
                if (it.isEmpty()) {
                    adapter.isUseEmpty(true)
                }
            }
        }
    }

    override fun showLoading(isShow: Boolean) {

    }

}
