/*
 * Lets the user pick a member from the store's paged member list and hands the chosen member back
 * to the calling screen as an activity result. The presenter is built with this view and passes
 * itself back through setPresenter, so mPresenter is null until that constructor call returns.
 * onResume, pull-to-refresh, load-more and the debounced search box all go through refreshData.
 * The presenter answers through onGetMemberList, which replaces or appends rows and moves page
 * forward. The fields page, refresh and searchContent are shared between the request side and the
 * response side.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.ClearEditText
import com.fenvitia.BeanLifeShop.data.bean.MemberListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.customers.CustomerListAdapter
import com.fenvitia.BeanLifeShop.view.customer.customers.CustomerListContract
import com.fenvitia.BeanLifeShop.view.customer.customers.CustomerListPresenter
import com.fenvitia.BeanLifeShop.view.customer.join.phone.JoinMembershipPhoneActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChoiceMemberActivity : BaseActivity(), CustomerListContract.View {
    private var mAdapter: CustomerListAdapter? = null
    private var mPresenter: CustomerListContract.Presenter? = null
    var searchJob: Job? = null
    /**
     * page is the next page to request: refreshData(true) resets it to 1, and onGetMemberList
     * increments it only when the server reports that more pages remain.
     */
    private var page = 1 //第几页
    /**
     * searchContent holds the last text seen in the search box; afterTextChanged compares new text
     * against it to skip changes that leave the text the same.
     */
    var searchContent: String? = ""
    /**
     * refreshData is the only place that assigns this flag; onGetMemberList reads it to decide
     * whether to end the pull-down animation and re-enable load-more.
     */
    private var refresh: Boolean = true //刷新
    private var mDatas = ArrayList<MemberListBean.DataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.fenvitia.BeanLifeShop.R.layout.activity_choice_menber)
        // 由 presenter 通过 setPresenter 回传自身
        CustomerListPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    /**
     * The list reloads from page 1 every time the screen returns to the foreground, so a member
     * added through the top-bar button shows up afterwards.
     */
    override fun onResume() {
        super.onResume()
        this.refreshData(true)
    }

    /**
     * With isRefresh false, the current page is requested unchanged; that page already points past
     * the last page received, so this call loads more rows. With true, page resets to 1 first.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            this.page = 1
            this.refresh = isRefresh
        }
        mPresenter?.reqGetMemberList(
            DataHelpUtil.getInstance().storeId,
            this.page,
            searchContent?.isNullOrEmpty()!!.let {
                if (it) ""
                else searchContent!!
            }
        )
    }

    private fun initTopBar() {
        findViewById<TextView>(com.fenvitia.BeanLifeShop.R.id.tv_title).let {
            it.text = "会员选择"
        }
        findViewById<ImageView>(com.fenvitia.BeanLifeShop.R.id.iv_back).let {
            it.clickListener {
                onBackPressed()
            }
        }
        // bt_right is shown and labelled, then opens JoinMembershipPhoneActivity to add a member;
        // no result is read back, and the reload in onResume picks up the change.
        findViewById<TextView>(com.fenvitia.BeanLifeShop.R.id.bt_right).let {
            it.visibility = View.VISIBLE
        }
        findViewById<TextView>(com.fenvitia.BeanLifeShop.R.id.bt_right).let {
            it.text = "添加"
        }
        findViewById<TextView>(com.fenvitia.BeanLifeShop.R.id.bt_right).let {
            it.clickListener {
                this.startActivity(JoinMembershipPhoneActivity::class.java)
            }
        }
    }

    private fun initView() {
        //实例化列表
        mAdapter = CustomerListAdapter(com.fenvitia.BeanLifeShop.R.layout.item_adapter_customers_list)
        findViewById<RecyclerView>(com.fenvitia.BeanLifeShop.R.id.recyclerView)?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mAdapter
        }
        // The empty view is attached but disabled at first, so "暂无会员" cannot appear before the
        // first response; onGetMemberList turns it on when page 1 comes back empty.
        with(mAdapter) {
            with(this) {
                this?.setEmptyView(
                    com.fenvitia.BeanLifeShop.R.layout.item_empty_view_customer,
                    findViewById<RecyclerView>(com.fenvitia.BeanLifeShop.R.id.recyclerView)
                )
            }
            with(this) {
                this?.emptyView?.findViewById<TextView>(com.fenvitia.BeanLifeShop.R.id.tv_empty)?.text =
                    "暂无会员"
                this?.isUseEmpty(false)
                this?.bindToRecyclerView(findViewById<RecyclerView>(com.fenvitia.BeanLifeShop.R.id.recyclerView))
                this?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: kotlin.Int
                    ) {
                        // Rows with is_invalid == 1 ignore taps. Any other row is returned as a
                        // Parcelable under the key "MemberBean" with RESULT_OK, and the activity
                        // then closes.
                        adapter.getItem(position).let {
                            it as MemberListBean.DataBean
                            if (it?.is_invalid == 1) {
                                return
                            }
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putParcelable("MemberBean", it)
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }

                })
            }
        }

        findViewById<SmartRefreshLayout>(com.fenvitia.BeanLifeShop.R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Load-more passes false, so the page left by the last response is fetched and its
                // rows are appended.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    //上拉加载更多(调用接口)
                    this@ChoiceMemberActivity.refreshData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    //刷新(调用接口)
                    this@ChoiceMemberActivity.refreshData(true)
                }
            })
        findViewById<ClearEditText>(com.fenvitia.BeanLifeShop.R.id.et_search_staff)?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Text equal to the previous value is only stored, with no reload. Otherwise
                    // any pending search is cancelled and a new one waits 500 ms. For example,
                    // typing "1" and then "13" within 500 ms cancels the first job, and only "13"
                    // triggers a page-1 reload.
                    if (searchContent?.equals(s?.toString())!!) {
                        searchContent = s?.toString()
                        return
                    }
                    searchContent = s?.toString()
                    searchJob?.cancel()
                    searchJob = GlobalScope.launch(Dispatchers.Main) {
                        //延迟后调用接口取数据
                        delay(500)
                        this@ChoiceMemberActivity.refreshData(true)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }
    }

    /**
     * A response with current_page 1 replaces all rows; any other page number appends its rows to
     * the ones already shown.
     */
    override fun onGetMemberList(it: MemberListBean, isSearch: Boolean) {
        mAdapter?.let { adapter ->
            if (it.current_page == 1) {
                adapter.setNewData(it.data)
                if (it.data.isNullOrEmpty()) {
                    adapter.isUseEmpty(true)
                }
            } else {
                adapter.addData(it.data!!)
            }
        }
        //更新刷新数据
        if (refresh) {
            findViewById<SmartRefreshLayout>(com.fenvitia.BeanLifeShop.R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(com.fenvitia.BeanLifeShop.R.id.refreshLayout).setNoMoreData(
                false
            )
        }
        //根据服务器返回的数据，判断是否还需要上拉加载更多
        if (it.last_page > it.current_page) {
            findViewById<SmartRefreshLayout>(com.fenvitia.BeanLifeShop.R.id.refreshLayout).finishLoadMore(
                true
            )
            page++
        } else {
            findViewById<SmartRefreshLayout>(com.fenvitia.BeanLifeShop.R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        }
    }

    override fun setPresenter(presenter: CustomerListContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun onDestroy() {
        searchJob?.cancel()
        super.onDestroy()
    }


}
