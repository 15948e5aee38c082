/*
 * Shows a store's refund orders with pull-to-refresh and paged load-more, and confirms a refund
 * through a dialog. page holds the next page to request. Each refresh resets it to 1, and each
 * non-empty reply advances it. Page 1 replaces the adapter data; later pages append to it. After a
 * successful refund the list reloads from page 1.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager.reject

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.OrderRefundListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.fragment_order_manager.*

class RejectFragment:BaseFragment(),RejectContract.View {
    private var mAdapter:RejectAdapter?=null
    private var mPresenter: RejectContract.Presenter?=null

    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_order_manager,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is handed this view; mPresenter is filled only when setPresenter is
        // called.
        RejectPresenter(DataSourceImp.getInstance(),this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the fragment resumes, and after a refund.
        refreshData()
    }

    private fun initView(){
        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener{
            override fun onRefresh() {
                refreshData()
            }

            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {

            }
        })
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        mAdapter = RejectAdapter(activity!!)
        recyclerView.setAdapter(mAdapter)
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener{
            override fun onLoadMore() {
                // Load-more is skipped while the pull-to-refresh animation is still running, so it
                // does not overlap a refresh.
                if(qm_refresh.mScroller.isFinished){
                    LogUtils.d("onLoadMore",page)
                    mPresenter!!.reqGetOrderRefundList(DataHelpUtil.getInstance().storeId,page)
                }
            }
        })
        mAdapter!!.setOnButtonClickListener(object : RejectAdapter.OnButtonClickListener{
            override fun onButtonClick(position: Int) {
                showTips(position)
            }
        })
    }

    private fun showTips(position:Int){
        TipsDialogUtil.getInstance()!!.onCreateDialog(activity!! , "确定退款吗？")
        TipsDialogUtil.getInstance()?.setMTipsListener(object : TipsDialogUtil.TipsListener{
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                // The list may have been reloaded while the dialog was open, so the position is
                // checked against the current data before its id is used.
                if(mAdapter!!.datas.isNullOrEmpty()) return
                if(mAdapter!!.datas.size>position){
                    mPresenter!!.reqRefund(DataHelpUtil.getInstance().storeId,(mAdapter!!.datas.get(position) as OrderRefundListBean.DataBean).id)
                }
            }
        })
    }

    override fun refreshData() {
        // Without a presenter the refresh is skipped.
        if(mPresenter==null)return
        page= 1
        mPresenter!!.reqGetOrderRefundList(DataHelpUtil.getInstance().storeId,page)

        LogUtils.d("refreshData",page)
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this,view_loading,isShow)
        // Hiding the loading view also ends any pull-to-refresh in progress.
        if(!isShow) qm_refresh.finishRefresh()
    }

    override fun onGetOrderRefundList(bean: OrderRefundListBean) {
        // An empty page does not advance page; it clears the list on a page 1 reply and ends
        // load-more.
        if(bean.list?.data.isNullOrEmpty()){
            if(page==1) mAdapter!!.setDatas(bean.list?.data ?: ArrayList())
            recyclerView.notifyMoreFinish(false)
            return
        }
        if(bean.list?.current_page==1){
            mAdapter!!.setDatas(bean.list?.data!!)
        }else{
            mAdapter!!.addDatas(bean.list?.data!!)
        }
        // More pages remain while current_page differs from last_page. For example, current 2 of
        // last 3 passes true, and page becomes 3 for the next load.
        recyclerView.notifyMoreFinish(bean.list?.last_page!=bean.list?.current_page)
        page++
    }

    override fun onRefundSuccess() {
        ToastUtils.showShort("操作成功")
        refreshData()
    }

    override fun setPresenter(presenter: RejectContract.Presenter?) {
        mPresenter = presenter
    }
}
