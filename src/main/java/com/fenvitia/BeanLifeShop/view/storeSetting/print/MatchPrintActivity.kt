/*
 * Shows the current store's printers in a pull-to-refresh list, with an add button and an unbind
 * action. A MatchPrintPresenter built in onCreate registers itself through setPresenter. Every
 * load, whether on create, on resume, on pull or after an unbind, asks it for the printers of
 * DataHelpUtil's store id. onGetPrintersSuccess replaces the adapter data, and showLoading(false)
 * ends the refresh after each request.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintersListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import kotlinx.android.synthetic.main.activity_match_print.*

class MatchPrintActivity : BaseActivity(), MatchPrintContract.View {
    private var mPresenter: MatchPrintContract.Presenter? = null
    private var mAdapter: PrintListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_print)
        // The presenter is not stored here; its init block hands itself over via setPresenter, so
        // mPresenter is set before initData runs.
        MatchPrintPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
        initData()

    }

    private fun initTopBar() {
        tv_title?.text = "设备管理"
        iv_back?.clickListener { onBackPressed() }
        bt_right?.text = "添加"
        bt_right.visibility = View.VISIBLE
        bt_right?.clickListener {
            startActivity(AddPrintActivity::class.java)
        }
    }

    private fun initData() {
        mPresenter?.getPrinters(DataHelpUtil.getInstance().storeId)
    }

    // onResume also runs after onCreate, so a first open loads the list twice; returning from
    // AddPrintActivity reloads it so a newly added printer appears.
    override fun onResume() {
        super.onResume()
        mPresenter?.getPrinters(DataHelpUtil.getInstance().storeId)
    }

    private fun initView() {
        refreshLayout.setOnRefreshListener {
            mPresenter?.getPrinters(DataHelpUtil.getInstance().storeId)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter = PrintListAdapter()
        mAdapter?.setEmptyView(R.layout.item_empty_view_print, recyclerView)
        // The adapter starts with no data and the empty view switched off, so only a blank list
        // shows until the first response arrives.
        mAdapter?.run {
            isUseEmpty(false)
            bindToRecyclerView(recyclerView)
            setNewData(null)
        }

    }

    // A null list changes nothing here; the presenter's earlier showLoading(false) call still ends
    // the refresh.
    override fun onGetPrintersSuccess(it: List<PrintersListBean>?) {
        if (it != null) {
            mAdapter?.run {
                setNewData(it)
                if (it.isEmpty()) {
                    // the empty view is only shown once a load has returned no printers
                    isUseEmpty(true)

                }
            }
            // Stops the pull-to-refresh spinner once the list has been replaced; showLoading
            // stops it after a failed load.
            refreshLayout.finishRefresh()
        }
    }

    override fun onAddPrintersSuccess(it: Any?) {
    }

    override fun onDelPrinterSuccess(it: Any?) {
        ToastUtils.showShort("解绑成功")
        mPresenter?.getPrinters(DataHelpUtil.getInstance().storeId)
    }

    override fun setPresenter(presenter: MatchPrintContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
        // The end of any request, success or failure, also ends the pull-to-refresh animation.
        if (!isShow) refreshLayout.finishRefresh()
    }

    // Unbinds printer sn from the current store; the list reloads only after onDelPrinterSuccess,
    // and a failure goes to ErrorUtils with no reload.
    fun delPrinter(sn: String) {
        mPresenter?.delPrinter(DataHelpUtil.getInstance().storeId, sn)
    }

}
