/*
 * Shows the store's deposit screen: a summary header plus a paged list of records, reloaded on
 * every resume and on pull-to-refresh. mPresenter is set only through setPresenter, and
 * refreshData returns early until then. A refresh resets page to 1 and requests both the summary
 * and the first page. Each nonempty list response replaces or appends rows and advances page, and
 * load-more requests the current page. showLoading(false) also ends the pull-refresh animation.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.deposit

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.BailInfoBean
import com.fenvitia.BeanLifeShop.data.bean.BailListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.recharge.RechargeActivity
import com.qmuiteam.qmui.widget.QMUILoadingView

class DepositActivity : BaseActivity(),DepositContract.View {

    private var mPresenter:DepositContract.Presenter? = null
    private var mAdapter:DepositAdapter? = null
    /**
     * Next page number to request: reset to 1 by refreshData, and raised only after a nonempty
     * page arrives.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit)
        // The instance isn't kept here; mPresenter is filled only when setPresenter is called on
        // this activity.
        DepositPresenter(DataSourceImp.getInstance(),this)
        initTopBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Because loading happens in onResume, coming back from RechargeActivity or any other
        // screen refetches both the summary and page 1.
        refreshData()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "保证金"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private fun initView() {

        findViewById<TextView>(R.id.tv_withdraw).clickListener {
            ToastUtils.showShort("暂未开通")
        }

        findViewById<TextView>(R.id.tv_recharge).clickListener {
            startActivity(RechargeActivity::class.java)

        }

        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener{
            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onRefresh() {
                refreshData()
            }
        })


        findViewById<RefreshRecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this))
        mAdapter = DepositAdapter(this)
        mAdapter!!.setShowDataNull(false)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object :OnRecyclerLoadMoreListener{
            override fun onLoadMore() {
                val scroller = findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).mScroller
                // Load-more is sent only once the pull-refresh scroller has finished, so it
                // doesn't fire while a pull is still moving.
                if(scroller.isFinished){
                    LogUtils.d("onLoadMore",page)
                    mPresenter!!.reqGetBailList(DataHelpUtil.getInstance().storeId,page)
                }
            }
        })


        mAdapter!!.setOnButtonClickListener(object : DepositAdapter.OnButtonClickListener{
            override fun onButtonClick(position: Int) {

                // A second tap within DoubleUtils' window opens no second dialog.
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                showTips()
            }
        })

    }

    private fun showTips() {

        TipsDialogUtil.getInstance()!!.onCreateHelpDialog(this,1)
        // The listener is set on the shared TipsDialogUtil instance after the dialog is created.
        // Cancel dismisses it; confirm does nothing here.
        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener{
            override fun onConfirm() {

            }
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })

    }

    fun refreshData(){
        if (null == mPresenter) {
            return
        }
        // page is reset before the list request, so a refresh always asks for page 1, and that
        // response replaces the adapter data.
        page = 1
        mPresenter!!.reqGetBailInfo(DataHelpUtil.getInstance().storeId)
        mPresenter!!.reqGetBailList(DataHelpUtil.getInstance().storeId,page)
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this,findViewById<QMUILoadingView>(R.id.view_loading),isShow)
        // Loading stops on both success and failure, so the pull-refresh indicator is ended in
        // either case.
        if(!isShow) findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
    }

    override fun onGetBailInfo(bean: BailInfoBean) {
        mAdapter!!.setInfoData(bean)
        // The summary is drawn in the header row at position 0, so the whole list is notified
        // rather than a single row.
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
    }

    override fun onGetBailList(bean: BailListBean) {

        // An empty or null page returns early: page isn't advanced, notifyMoreFinish isn't called,
        // and the existing rows stay in place.
        if(bean.list.data == null || bean.list.data!!.isEmpty()){
            return
        }

        // current_page 1 replaces the rows and later pages append. With last_page 3, a page-2
        // response calls notifyMoreFinish(true) so more can load, while a page-3 response passes
        // false.
        if(bean.list.current_page == 1){
            mAdapter!!.setDatas(bean.list.data!!)
        }else{
            mAdapter!!.addDatas(bean.list.data!!)
        }
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyMoreFinish(bean.list.last_page != bean.list.current_page)
        // After a page-1 response page becomes 2, which is what the next load-more requests.
        page ++
    }

    override fun setPresenter(presenter: DepositContract.Presenter?) {
        mPresenter = presenter
    }

}
