/*
 * Shows a paged list of write-off records in one RecyclerView, either for the whole store or, when
 * a userId argument is given, for one user, and in either the plain or the equity form chosen by
 * the type argument. onViewCreated reads the arguments, creates the presenter and builds the list.
 * Each pull-to-refresh or load-more goes through refreshData to the presenter, whose reply arrives
 * in onGetVerificationLog or onGetEquityVerificationLog. Those callbacks replace or append the
 * adapter's data and advance mPage, so mPage and mIsRefresh are state shared between a request and
 * its reply.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record.pages

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.data.bean.EquityVerificationLogBean
import com.fenvitia.BeanLifeShop.data.bean.EquityVerificationLogItemBean
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.writeoff.record.WriteOffRecordDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_write_off_record.*

class WriteOffRecordFragment : BaseLazyFragment(), WriteOffRecordContract.View {
    // Assigned only through setPresenter; while it is null, the safe calls in refreshData and
    // onDestroyView do nothing.
    private var mPresenter: WriteOffRecordContract.Presenter? = null

    // Four adapters are created, but initView ends by making just one of them the list's adapter,
    // picked from mUserId and type.
    private val mAdapter by lazy { WriteOffRecordAdapter() }
    private val mUserAdapter by lazy { UserWriteOffRecordAdapter() }
    private val mEquityAdapter by lazy { EquityWriteOffRecordAdapter() }
    private val mUserEquityAdapter by lazy { UserEquityWriteOffRecordAdapter() }

    /**
     * 核销类型：1、2 为普通核销记录，其他为权益核销记录
     */
    private var type = "1"
    // True while the last request came from a refresh; the reply uses it to decide whether to end
    // the refresh animation and clear the no-more-data state.
    private var mIsRefresh = true
    // Next page to ask for; it is reset to 1 on refresh and raised only after a reply that says
    // more pages exist.
    private var mPage = 1
    // Blank means store-wide records; any other value selects the per-user adapters.
    private var mUserId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_write_off_record, container, false)
    }

    override fun refreshData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was created without a Bundle.
        type = arguments!!.getString("type")
        mUserId = arguments!!.getString("userId")

        // The new presenter is not kept here; mPresenter is filled only when setPresenter is
        // called.
        WriteOffRecordPresenter(
            DataSourceImp.getInstance(),
            this
        )

        initView()
    }

    override fun onFirstUserVisible() {
        refreshData()
    }

    override fun onUserVisible() {
    }

    // Example: after page 2 arrived with last_page 4, mPage is 3, so refreshData(false) asks for
    // page 3, while refreshData(true) sets mPage back to 1 and asks for page 1 again.
    fun refreshData(isRefresh: Boolean = true) {
        mIsRefresh = isRefresh
        if (mIsRefresh) {
            mPage = 1
        }
        mPresenter?.reqGetVerificationLog(
            DataHelpUtil.getInstance().getStoreId(),
            mUserId,
            type,
            mPage
        )
    }

    private fun initView() {
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(
            LayoutInflater.from(
                requireActivity()
            ).inflate(R.layout.item_empty_view_writeoff_record, null)
        )
        // The empty view stays off until a first page comes back empty, so no empty placeholder is
        // shown before any data has loaded.
        mAdapter.isUseEmpty(false)

        mUserAdapter.bindToRecyclerView(recyclerView)
        mUserAdapter.setEmptyView(
            LayoutInflater.from(
                requireActivity()
            ).inflate(R.layout.item_empty_view_writeoff_record, null)
        )
        mUserAdapter.isUseEmpty(false)

        mEquityAdapter.bindToRecyclerView(recyclerView)
        mEquityAdapter.setEmptyView(
            LayoutInflater.from(
                requireActivity()
            ).inflate(R.layout.item_empty_view_writeoff_record, null)
        )
        mEquityAdapter.isUseEmpty(false)
        // Only the equity adapters open the detail screen; a tap on layout_item passes that row's
        // EquityVerificationLogItemBean to it.
        mEquityAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.layout_item -> {
                    val bean = adapter.getItem(position) as EquityVerificationLogItemBean
                    WriteOffRecordDetailActivity.startWriteOffRecordDetailActivity(
                        requireActivity(),
                        bean
                    )
                }
            }
        }

        mUserEquityAdapter.bindToRecyclerView(recyclerView)
        mUserEquityAdapter.setEmptyView(
            LayoutInflater.from(
                requireActivity()
            ).inflate(R.layout.item_empty_view_writeoff_record, null)
        )
        mUserEquityAdapter.isUseEmpty(false)
        mUserEquityAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.layout_item -> {
                    val bean = adapter.getItem(position) as EquityVerificationLogItemBean
                    WriteOffRecordDetailActivity.startWriteOffRecordDetailActivity(
                        requireActivity(),
                        bean
                    )
                }
            }
        }

        recyclerView?.run {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(requireActivity())
            // Blank mUserId with type 1 or 2 gives mAdapter, and blank mUserId with any other type
            // gives mEquityAdapter; a set user id gives mUserAdapter or mUserEquityAdapter by the
            // same type test.
            adapter = if (mUserId.isBlank()) {
                if (type == "1" || type == "2") {
                    mAdapter
                } else {
                    mEquityAdapter
                }
            } else {
                if (type == "1" || type == "2") {
                    mUserAdapter
                } else {
                    mUserEquityAdapter
                }
            }
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }
        })
        // Loads the first page as soon as the list is built.
        refreshData(true)
    }


    // Chooses between the two plain adapters by mUserId alone. Page 1 replaces the list and turns
    // on the empty view if it is null or empty; later pages are appended and must not be null.
    override fun onGetVerificationLog(bean: VerificationLogBean) {
        if (mUserId.isBlank()) {
            if (bean.current_page == 1) {
                mAdapter.setNewData(bean.data)
                if (bean.data.isNullOrEmpty()) {
                    mAdapter.isUseEmpty(true)
                }
            } else {
                mAdapter.addData(bean.data!!)
            }
        } else {
            if (bean.current_page == 1) {
                mUserAdapter.setNewData(bean.data)
                if (bean.data.isNullOrEmpty()) {
                    mUserAdapter.isUseEmpty(true)
                }
            } else {
                mUserAdapter.addData(bean.data!!)
            }
        }

        // After a refresh the no-more-data flag is cleared, so a list that had reached its end can
        // load more again.
        if (mIsRefresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)//更新上拉加载状态
        }
        // Example: current_page 2 of last_page 3 finishes load-more and moves mPage to 3;
        // current_page 3 of 3 marks the end and stops further load-more calls.
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            mPage++
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()//将不会再次触发加载更多事件
        }
    }

    // Same flow as onGetVerificationLog, using the two equity adapters instead of the plain ones.
    override fun onGetEquityVerificationLog(bean: EquityVerificationLogBean) {
        if (mUserId.isBlank()) {
            if (bean.current_page == 1) {
                mEquityAdapter.setNewData(bean.data)
                if (bean.data.isNullOrEmpty()) {
                    mEquityAdapter.isUseEmpty(true)
                }
            } else {
                mEquityAdapter.addData(bean.data!!)
            }
        } else {
            if (bean.current_page == 1) {
                mUserEquityAdapter.setNewData(bean.data)
                if (bean.data.isNullOrEmpty()) {
                    mUserEquityAdapter.isUseEmpty(true)
                }
            } else {
                mUserEquityAdapter.addData(bean.data!!)
            }
        }

        if (mIsRefresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)//更新上拉加载状态
        }
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            mPage++
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()//将不会再次触发加载更多事件
        }
    }

    override fun showLoading(isShow: Boolean) {
        if (!isShow) {
            // Only hiding the loader ends the refresh and load-more animations, so a failed
            // request still stops them.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore(true)
        }
    }

    override fun setPresenter(presenter: WriteOffRecordContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        // Ends the presenter's subscriptions before the view is torn down, since the reply
        // callbacks use refreshLayout without a null check.
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }

}
