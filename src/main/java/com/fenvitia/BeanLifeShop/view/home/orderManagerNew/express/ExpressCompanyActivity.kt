/*
 * Shows the express company list and reports the one the user taps. onCreate builds the presenter,
 * which hands itself back through setPresenter, then asks it for the list. Tapping a row moves the
 * check icon to it, sends the company name through the app event dispatcher and closes the screen.
 * Pull-to-refresh and the retry buttons on the status view reload with isRefresh true, so the
 * presenter does not show the full-screen loading view.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.express

import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.data.bean.ExpressCompanyBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_express_company_list.*

class ExpressCompanyActivity : BaseActivity(), ExpressCompanyContract.View {

    private var mPresenter: ExpressCompanyContract.Presenter? = null
    private var mAdapter: ExpressCompanyAdapter? = null
    private var mSelectView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)

        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_express_company_list)
        // Must run before refreshData: mPresenter is only set from the presenter's init block, and
        // until then refreshData's null-safe call does nothing.
        ExpressCompanyPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()

        refreshData()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun initTopBar() {
        tv_title.text = "物流公司"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ExpressCompanyAdapter(R.layout.layout_item_express_company_list)
        recyclerView.adapter = mAdapter
        mAdapter!!.bindToRecyclerView(recyclerView)
        // mSelectView is the row view checked last, so its icon is hidden before the tapped row's
        // icon is shown.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            mSelectView?.apply {
                findViewById<ImageView>(R.id.icon_check)?.apply {
                    visibility = View.INVISIBLE
                }
            }
            val bean = adapter.getItem(position) as ExpressCompanyBean
            view?.apply {
                findViewById<ImageView>(R.id.icon_check)?.apply {
                    visibility = View.VISIBLE
                }
            }
            mSelectView = view

            // Only the company name goes into the message, tagged UI_CHOOSE_EXPRESS_COMPANY for
            // whoever listens on the dispatcher.
            Message().apply {
                what = ConfigUtil.UI_CHOOSE_EXPRESS_COMPANY
                obj = bean.name
                FenviTiaApp.getAppSelf().eventDispatcher.sendMessage(this)
            }
            onBackPressed()
        }

        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onRefresh() {
                refreshData(true)
            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onMoveTarget(offset: Int) {
            }
        })
    }

    // With the default false the presenter shows the loading view first; true is used when another
    // indicator is already on screen.
    fun refreshData(isRefresh: Boolean = false) {
        mPresenter?.reqGetExpressCompanyList(isRefresh)
    }

    override fun onGetExpressCompanyList(it: List<ExpressCompanyBean>) {
        // An empty result shows the empty state and leaves the adapter's current data as it is.
        if (it.isEmpty()) {
            status_view.showEmptyView()
        } else {
            mAdapter?.setNewData(it)
        }
    }

    override fun setPresenter(presenter: ExpressCompanyContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showNetError() {
        status_view.showNoNetView {
            refreshData(true)
        }

    }

    override fun showError(msg: String) {
        status_view.showErrorView(msg) {
            refreshData(true)
        }
    }

    override fun showLoading(isShow: Boolean) {
        status_view.showLoading(isShow)
        // The presenter calls showLoading(false) on both success and failure, so this is also
        // where a pull-to-refresh animation ends.
        if (!isShow) {
            qm_refresh.finishRefresh()
        }
    }
}
