/*
 * Lazy-loading fragment that pages through write-off records of one type. onViewCreated takes the
 * type from arguments, constructs MineWriteOffRecordPresenter with this view, and then calls
 * initView, which attaches MineWriteOffRecordAdapter and routes both SmartRefreshLayout gestures
 * to refreshData(Boolean). Each request sends the store id, an empty user id, the type and the
 * current page through mPresenter, and responses arrive in onGetVerificationLog. Requests are
 * skipped until setPresenter has supplied a presenter.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MineWriteOffRecordFragment : BaseLazyFragment(), MineWriteOffRecordContract.View {
    /**
     * Stays null until setPresenter runs; before then the ?. call in refreshData sends nothing.
     */
    private var mPresenter: MineWriteOffRecordContract.Presenter? = null
    private val mAdapter: MineWriteOffRecordAdapter by lazy {
        MineWriteOffRecordAdapter(R.layout.layout_write_off_record_list)
    }
    /**
     * This is the page number sent with each request. Pull-to-refresh resets it to 1, and
     * load-more advances it by one.
     */
    private var page = 1
    /**
     * Starts as "1" and is overwritten in onViewCreated with the value from arguments.
     */
    private var type = "1"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine_write_off_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //从 arguments 中获取核销类型
        type = arguments!!.getString("type")!!

        // The presenter is not stored here; mPresenter is set only through setPresenter.
        MineWriteOffRecordPresenter(DataSourceImp.getInstance(), this)

        initView()
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun setPresenter(presenter: MineWriteOffRecordContract.Presenter?) {
        mPresenter = presenter
    }

    override fun refreshData() {

    }

    override fun showLoading(isShow: Boolean) {

    }

    /**
     * When isRefresh is true the list goes back to page 1, and when false the next page is
     * asked for. The user id is always empty from this screen.
     */
    fun refreshData(isRefresh: Boolean = true) {
        // For example, a refresh sends page 1, two later load-mores send pages 2 and 3, and the
        // next refresh sends page 1 again.
        if(isRefresh) page = 1 else page++
        mPresenter?.reqGetVerificationLog(DataHelpUtil.getInstance().getStoreId(), "", type, page)
    }

    override fun onGetVerificationLog(bean: VerificationLogBean) {

    }

    private fun initView() {
        val mRecyclerView: RecyclerView? = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(activity!!)
        mRecyclerView?.adapter = mAdapter

        mAdapter.run {
            // Looks the RecyclerView up by id again, which returns the same view configured above,
            // and binds the adapter to it.
            bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))

            setOnItemClickListener { adapter, view, position ->
            }

            setEmptyView(R.layout.empty_write_off, requireView().findViewById<RecyclerView>(R.id.recyclerView))
            // The empty layout is registered, but it does not show until isUseEmpty(true) is
            // called.
            isUseEmpty(false)

        }

        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The argument is passed explicitly, so this call resolves to refreshData(Boolean)
                // rather than the no-argument refreshData override.
                refreshData(true)
            }
        })
    }
}
