/*
 * Lazy-loading fragment that lists write-off records in a RecyclerView inside a
 * SmartRefreshLayout. onViewCreated reads the record type from arguments, constructs a
 * MineWriteOffRecordPresenter with this view, and then calls initView to attach the adapter, empty
 * view and refresh listeners. refreshData(Boolean) asks mPresenter for verification logs using the
 * store id, an empty user id, the type and page, and results return through onGetVerificationLog.
 * No request is sent until setPresenter has stored a presenter.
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

class MineWriteOffRecord1Fragment : BaseLazyFragment(), MineWriteOffRecordContract.View {
    /**
     * Stays null until setPresenter runs; the safe call in refreshData skips the request while it
     * is null.
     */
    private var mPresenter: MineWriteOffRecordContract.Presenter? = null
    private val mAdapter: MineWriteOffRecord1Adapter by lazy { MineWriteOffRecord1Adapter() }
    private var page = 1
    /**
     * Defaults to "1" but is always replaced in onViewCreated by the "type" argument.
     */
    private var type = "1"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine_write_off_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //从 arguments 中获取核销类型
        type = arguments!!.getString("type")!!

        // The instance is not kept here; mPresenter is filled only when setPresenter is called
        // with it.
        MineWriteOffRecordPresenter(DataSourceImp.getInstance(), this)

        // Runs after super.onViewCreated, because initView relies on requireView returning the
        // inflated layout.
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

    fun refreshData(isRefresh: Boolean = true) {
        if(isRefresh) page = 1
        // The store id comes from the DataHelpUtil singleton, and the user id is sent as an empty
        // string.
        mPresenter?.reqGetVerificationLog(DataHelpUtil.getInstance().getStoreId(), "", type, page)
    }

    override fun onGetVerificationLog(bean: VerificationLogBean) {

    }

    private fun initView() {
        val mRecyclerView: RecyclerView? = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(activity!!)
        mRecyclerView?.adapter = mAdapter

        mAdapter.run {
            // Binds the adapter to the same RecyclerView found again by id, so the adapter and the
            // list refer to one view.
            bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))

            setOnItemClickListener { adapter, view, position ->
            }

            setEmptyView(R.layout.empty_write_off, requireView().findViewById<RecyclerView>(R.id.recyclerView))
            // The empty layout is registered above but stays hidden until isUseEmpty(true) is
            // called.
            isUseEmpty(false)

        }

        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
    }
}
