/*
 * Shows one page-by-page list of goods, filtered by a numeric type taken from the fragment
 * arguments, with a GoodsContract presenter doing the requests. Becoming visible, pulling to
 * refresh and scrolling to the end all go through refreshDatas. The presenter's list callback,
 * onGetGoodsListSuccess, either replaces or appends adapter data and moves the page counter
 * forward. Row buttons open confirm dialogs or other screens, or ask the presenter to change shelf
 * status or delete a good. Each success of those calls reloads from page one. mPresenter is set
 * only in setPresenter and is force-unwrapped by every request, so it must be assigned before the
 * first load.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.ChangeShelfStatusBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.GoodsAdapter
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.GoodsContract
import com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter.GoodsPresenter
import kotlinx.android.synthetic.main.fragment_goods.*

class GoodsFragment : BaseLazyFragment(), GoodsContract.View, BaseQuickAdapter.OnItemChildClickListener {

    // List filter sent to the adapter and, as a string, to the presenter; values 1 to 4 each have
    // their own empty-list message, and 4 also makes whole rows open the editor.
    private var type: Int = 0
    // Page size, sent to the presenter as the string "10".
    private var pageLimit = 10
    // One-based number of the next page to request; it is reset to 1 on refresh and advanced after
    // each non-empty response.
    private var page = 1
    // Still null when the adapter is built in initView, so the adapter starts with no rows.
    private var mList: MutableList<GoodsListBean.DataBean>? = null
    private var mAdapter: GoodsAdapter? = null

    private var mPresenter: GoodsContract.Presenter? = null
    // Holds the status returned by the last shelf change.
    private var newStatus = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment has no arguments; a missing "type" key gives 0, which matches no
        // empty-view case.
        type = arguments!!.getInt("type")
        // The constructed presenter is not kept here; mPresenter is filled only through
        // setPresenter.
        GoodsPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    // Leaves page at its current value, which is 1 on first show.
    override fun onFirstUserVisible() {
        refreshDatas()
    }

    // Later returns to the fragment always reload from page one.
    override fun onUserVisible() {
        refreshDatas(true)
    }

    private fun initView() {
        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onRefresh() {
                page = 1
                refreshDatas(true)
            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onMoveTarget(offset: Int) {
            }
        })

        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        mAdapter = GoodsAdapter(mList, type)
        recyclerView.setAdapter(mAdapter)
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                val mScroller = qm_refresh.mScroller
                // Loads the next page only after the pull-to-refresh scroller has stopped, so
                // paging does not overlap a refresh in motion.
                if (mScroller.isFinished) {
                    refreshDatas(false)
                }
            }
        })
        mAdapter?.setOnItemChildClickListener(this)

        // Only rows in the type-4 list respond to a whole-row tap, opening AddGoodsActivity with
        // type 1, not_async 1 and the goods id.
        if (type == 4){
            mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    var item = adapter?.getItem(position) as GoodsListBean.DataBean
                    var bean = item
                    var bundle = Bundle()
                    bundle.putInt("type",1)
                    bundle.putInt("not_async",1)
                    bundle.putString("goods_id",bean.id.toString())
                    startActivity(AddGoodsActivity::class.java, bundle)
                }
            })
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The cast throws if the adapter is null or the item is not a GoodsListBean.DataBean.
        var item = adapter?.getItem(position) as GoodsListBean.DataBean
        val dataBean = item
        when (view?.id) {
            // Taking a good off the shelf asks for confirmation first, while tv_Shelf below sends
            // the same request straight away; both pass the list type, and the resulting status is
            // read from the response.
            R.id.tv_obtained -> {
                TipsDialogUtil.getInstance()!!.onCreateDialog(
                    activity!!,
                    "",
                    "下架商品将不可购买，确定下架？", "确定", "取 消"
                )
                // The dialog helper is a shared instance, so each click replaces its listener with
                // one that captures this row's dataBean.
                TipsDialogUtil.getInstance()!!.setMTipsListener(object :
                    TipsDialogUtil.TipsListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()

                    }

                    override fun onConfirm() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()

                        mPresenter!!.reqGetGoodsChangeShelfStatus(
                            DataHelpUtil.getInstance()!!.storeId,
                            dataBean.id.toString(),
                            type
                        )
                    }
                })
            }
            R.id.tv_Shelf -> {
                mPresenter!!.reqGetGoodsChangeShelfStatus(
                    DataHelpUtil.getInstance()!!.storeId,
                    dataBean.id.toString(),
                    type
                )
            }
            R.id.tv_stock -> {
                var bundle = Bundle()
                bundle.putString("goods_id",dataBean.id.toString())
                startActivity(GoodsStockActivity::class.java,bundle)
            }
            // These two buttons only show a toast.
            R.id.tv_coupon -> {
                ToastUtils.showShort("优惠券")
            }
            R.id.tv_invite_gold -> {
                ToastUtils.showShort("推广金")
            }
            // Deletion is sent only after the user confirms the dialog.
            R.id.tv_delete -> {
                TipsDialogUtil.getInstance()!!.onCreateDialog(
                    activity!!,
                    "",
                    "确认删除商品？", "确定", "取 消"
                )
                TipsDialogUtil.getInstance()!!.setMTipsListener(object :
                    TipsDialogUtil.TipsListener {
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                        mPresenter!!.reqGetGoodsDelete(DataHelpUtil.getInstance()!!.storeId,dataBean.id.toString())
                    }
                })
            }
        }
    }

    override fun refreshData() {

    }

    // Without isRefresh, the request uses the page already advanced by the last response. Example:
    // after page 1 loads, page is 2, so a scroll-to-end asks for page 2.
    fun refreshDatas(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
        }
        mPresenter!!.reqGetGoodsList(
            isRefresh,
            DataHelpUtil.getInstance()!!.storeId,
            "$type",
            "$pageLimit",
            page
        )
    }

    // Retrying from the no-network view reloads from page one.
    override fun showNetError() {
        status_view.showNoNetView(object : View.OnClickListener{
            override fun onClick(v: View?) {
                refreshDatas(true)
            }
        })
    }

    override fun showError(msg: String) {
        status_view.showErrorView(msg , object : View.OnClickListener{
            override fun onClick(v: View?) {
                refreshDatas(true)
            }
        })
    }

    override fun showLoading(isShow: Boolean) {
        status_view.showLoading(isShow)
        // When loading ends, the pull-to-refresh indicator is also closed.
        if (!isShow) {
            qm_refresh.finishRefresh()
        }

    }

    // The cast assumes the host activity is GoodsManagerActivity and throws otherwise.
    override fun showLoadingMsg(msg: String) {
        (activity as GoodsManagerActivity).showLoadingDialog(msg)
    }

    override fun hideLoadingMsg() {
        (activity as GoodsManagerActivity).hideLoadingDialog()
    }

    override fun onGetGoodsListSuccess(bean: GoodsListBean?) {
        bean!!.also {
            mList = bean.data
            // An empty first page shows the type's empty view. An empty later page leaves the rows
            // and page unchanged and does not call notifyMoreFinish.
            if (mList.isNullOrEmpty()) {
                if (bean.current_page == 1) {
                    when (type) {
                        1 -> {
                            status_view.showEmptyView("暂无出售中商品", R.drawable.icon_goods_empty)
                        }
                        2 -> {
                            status_view.showEmptyView("暂无已下架商品", R.drawable.icon_goods_empty)
                        }
                        3 -> {
                            status_view.showEmptyView("暂无已售罄商品", R.drawable.icon_goods_empty)
                        }
                        4 -> {
                            status_view.showEmptyView("暂无编辑中商品", R.drawable.icon_goods_empty)
                        }
                    }
                }
            } else {
                if (bean.current_page == 1) {
                    mList = bean.data
                    mAdapter?.setNewData(mList)
                } else {
                    mAdapter?.addData(bean.data!!)
                }
                // More pages remain while last_page differs from current_page. Example: current 3
                // of last 3 gives false and stops load-more.
                recyclerView.notifyMoreFinish(bean.last_page!! != bean.current_page!!)
                // Example: a response with current_page 2 moves page from 2 to 3 for the next
                // scroll load.
                page++
            }
        }
    }

    override fun onGetGoodsChangeStockSuccess() {
    }

    override fun onGetGoodsChangeShelfStatusSuccess(it: ChangeShelfStatusBean?) {
        // A new_status of 1 toasts that the good was listed and 2 that it was taken down; other
        // values show no toast but still reload.
        newStatus = it!!.new_status!!
        when (newStatus) {
            1 -> {
                ToastUtils.showShort("上架成功")
            }
            2 -> {
                ToastUtils.showShort("下架成功，请下拉刷新")
            }
        }
        // Reloads from page one so the changed good leaves this filtered list.
        refreshDatas(true)

    }

    override fun onGetGoodsDeleteSuccess() {
        ToastUtils.showShort("删除商品成功")
        refreshDatas(true)
    }

    // This is the only place mPresenter is assigned.
    override fun setPresenter(presenter: GoodsContract.Presenter?) {
        mPresenter = presenter
    }
}
