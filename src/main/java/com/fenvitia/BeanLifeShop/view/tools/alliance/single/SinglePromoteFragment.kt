/*
 * Shows the current store's promotion list page by page. The list is loaded through a presenter,
 * which calls back into this fragment. onViewCreated builds the presenter, which registers itself
 * through setPresenter, and then initView wires up the list, pull-to-refresh, load-more and the
 * click handlers. refreshData always asks for page 1. onGetPromotionList replaces the rows for
 * page 1, appends them for later pages, and moves page on to the next one to request. Toggling an
 * item's status sends a change request, and a successful change reloads the list from page 1. The
 * presenter's subscriptions are cleared in onDestroyView.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.PromotionListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.add.AddSinglePromoteActivity
import kotlinx.android.synthetic.main.fragment_single_promote.*

/***
 * description : 单品推广
 */
class SinglePromoteFragment : BaseLazyFragment(), SinglePromoteContract.View{
    private var mAdapter: SinglePromoteAdapter? = null
    // Next page number for load-more to request. It starts at 1 and is then set from each
    // non-empty reply.
    private var page=1

    private var mPresenter: SinglePromoteContract.Presenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_single_promote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter's init calls setPresenter, so mPresenter is already set before initView
        // wires the listeners.
        SinglePromotePresenter(DataSourceImp.getInstance(),this)
        initView()
    }


    // Both this and onResume call refreshData, so page 1 may be requested twice. A second page-1
    // reply simply replaces the rows.
    override fun onFirstUserVisible() {
        refreshData()
    }

    override fun onUserVisible() {

    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    // Does nothing while mPresenter is null. Otherwise it resets page to 1 and requests type "1".
    override fun refreshData() {
        mPresenter?.let {
            page = 1
            it.reqGetPromotionList(DataHelpUtil.getInstance().getStoreId(), "1",page)
        }
    }

    /**
     * 初始化View
     */
    private fun initView(){
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        mAdapter = SinglePromoteAdapter(R.layout.layout_single_promote_list)
        recyclerView.setAdapter(mAdapter)
        mAdapter!!.bindToRecyclerView(recyclerView)

        //item点击事件
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PromotionListBean.DataBean
            // Opens the detail page for the tapped item, using its id.
            AddSinglePromoteActivity.startAddSinglePromoteActivity(activity!!,AddSinglePromoteActivity.PAGE_TYPE_DETAIL,item.id)
        }

        //item中子view的点击事件
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tv_status->{
                    //切换推广状态
                    val item = adapter.getItem(position) as PromotionListBean.DataBean
                    // A status of 2 sends "3" and a status of 3 sends "2". Any other status sends
                    // nothing.
                    if (item.status == 2) {
                        //关闭
                        if (mPresenter!=null) {
                            mPresenter!!.reqChangePromotionStatus(DataHelpUtil.getInstance().getStoreId(),item.id,"3")
                        }
                    }else if (item.status == 3) {
                        //开启
                        if (mPresenter!=null) {
                            mPresenter!!.reqChangePromotionStatus(DataHelpUtil.getInstance().getStoreId(),item.id,"2")
                        }
                    }
                }
                else->{}
            }
        }

        //下拉刷新
        qm_refresh.setOnPullListener(object :
            QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {
            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onRefresh() {
                refreshData()
            }
        })
        //加载更多
        recyclerView.setOnRecyclerLoadMoreListener (object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                val mScroller = qm_refresh.mScroller
                // A load-more that fires while the pull-refresh scroller is still running is
                // ignored.
                if (mScroller.isFinished){
                    mPresenter?:return
                    // Requests the page set by the last reply. For example, after a page-1 reply,
                    // page is 2.
                    mPresenter!!.reqGetPromotionList(DataHelpUtil.getInstance().getStoreId(),"1",page)
                }

            }
        })

        //添加推广
        tv_add_single_promote.clickListener {
            // Add mode passes an empty id because there is no item yet.
            AddSinglePromoteActivity.startAddSinglePromoteActivity(activity!!,AddSinglePromoteActivity.PAGE_TYPE_ADD,"")
        }
    }

    override fun onGetPromotionList(bean: PromotionListBean) {
        // An empty page after the first leaves the list and page untouched and ends load-more;
        // only an empty first page shows the empty view.
        if (bean.data.isNullOrEmpty()){
            if (bean.current_page==1) {
                status_view.showEmptyView("暂无推广中单品", R.drawable.icon_error_g)
            }
            recyclerView.notifyMoreFinish(false)
            return
        }
        if (bean.current_page == 1) {
            mAdapter!!.setNewData(bean.data!!)
        } else {
            mAdapter!!.addData(bean.data!!)
        }
        //是否有下一页
        recyclerView.notifyMoreFinish(bean.last_page!=bean.current_page)
        // Set from the page received, so the next load-more asks for current_page + 1 even when
        // two page-1 replies arrive.
        page = bean.current_page + 1

        //底部占位
        if (bean.last_page<=bean.current_page){
            mAdapter?.let {
                //去除底部footerView
                it.removeAllFooterView()
                //添加
                it.addFooterView(LayoutInflater.from(activity!!).inflate(R.layout.recycler_bottom_safe_empty_layout,null))

            }
        }
    }

    override fun onChangePromotionStatus(status: String) {
        // The status argument is not used. The whole list reloads from page 1 to show the change.
        refreshData()
    }

    override fun showLoading(isShow: Boolean) {
        status_view.showLoading(isShow)
        // Hiding the loading view also ends any pull-refresh animation. Both presenter paths call
        // this with false.
        if (!isShow){
            qm_refresh.finishRefresh()
        }
    }

    override fun setPresenter(presenter: SinglePromoteContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        // Clears pending requests before the view is torn down, so their callbacks do not touch
        // released views.
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }
}
