/*
 * Shows one member's balance history as a paged list with pull-to-refresh and load-more. The
 * caller passes member details as Intent extras. initView reads them, fills the header, wires the
 * refresh layout and adapter, then requests page 1. refreshData sends the current page to the
 * presenter, and onBillList either replaces or appends rows and advances page, while showNetError
 * only stops the refresh indicators. The page field is the state these callbacks share.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberBillListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_member_bill_list.*

class MemberBillListActivity : BaseActivity(), MemberBillListContract.View {

    private var mAdapter: MemberBillListAdapter? = null

    private var mPresenter: MemberBillListContract.Presenter? = null

    var name = ""
    var show_mobile = ""
    var available_money = ""
    var avatar = ""
    var member_id = ""

    var per_page = "10"
    var page = 1
    var refresh = true

    // The extra keys are set once in the companion's init and are read-only outside it; the
    // starter and initView must use the same keys.
    companion object {
        lateinit var NAME: String
            private set
        lateinit var SHOW_MOBILE: String
            private set
        lateinit var AVAILABLE_MONEY: String
            private set
        lateinit var AVATAR: String
            private set
        lateinit var MEMBER_ID: String
            private set

        init {
            AVAILABLE_MONEY = "available_money"
            AVATAR = "avatar"
            MEMBER_ID = "member_id"
            NAME = "name"
            SHOW_MOBILE = "show_mobile"
        }

        fun startMemberBillListActivity(context: Context, name: String, show_mobile: String, available_money: String, avatar: String?, member_id: String) {
            val intent = Intent(context, MemberBillListActivity::class.java)
            intent.putExtra(NAME, name)
            intent.putExtra(SHOW_MOBILE, show_mobile)
            intent.putExtra(AVAILABLE_MONEY, available_money)
            // avatar may be null; initView then reads it as "".
            intent.putExtra(AVATAR, avatar)
            intent.putExtra(MEMBER_ID, member_id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_bill_list)

        // The instance isn't kept here; mPresenter is filled only through setPresenter, and
        // refreshData does nothing while it is null.
        MemberBillListPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "余额对账明细"
        iv_back.clickListener { onBackPressed() }
    }

    private fun initView() {
        name = intent.getStringExtra(NAME)
        show_mobile = intent.getStringExtra(SHOW_MOBILE)
        available_money = intent.getStringExtra(AVAILABLE_MONEY)
        avatar = intent.getStringExtra(AVATAR) ?: ""
        member_id = intent.getStringExtra(MEMBER_ID)

        // An avatar that already starts with ConfigUtil.imgUrl is loaded as is; otherwise the
        // prefix is added, so "a.png" becomes imgUrl + "a.png". icon_no_head is shown as the
        // placeholder.
        Glide.with(this)
            .load(
                if (avatar.startsWith(ConfigUtil.imgUrl)) avatar else ConfigUtil.imgUrl + avatar
            )
            .apply(RequestOptions().placeholder(R.drawable.icon_no_head).circleCrop())
            .into(img_head)

        tv_name.text = name
        tv_phone.text = show_mobile

        tv_available_money.text = "¥${available_money}"

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }
        })

        mAdapter = MemberBillListAdapter()
        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@MemberBillListActivity)
            adapter = mAdapter
        }
        // The empty view is attached but disabled, so it does not appear before the first
        // response; onBillList turns it on only when page 1 comes back empty.
        mAdapter?.run {
            setEmptyView(R.layout.item_empty_view, recyclerView)
            this.isUseEmpty(false)

        }

        refreshData(true)
    }

    // A refresh resets page to 1; a load-more reuses the page already advanced by the last
    // successful response.
    public fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
            refresh = isRefresh
        }
        mPresenter?.reqBillList(DataHelpUtil.getInstance().getStoreId(),member_id,per_page,page)
    }

    override fun onBillList(it: MemberBillListBean?) {
        if (refresh) {
            refreshLayout.finishRefresh()
            // Clearing the no-more-data state lets load-more work again after a refresh.
            refreshLayout.setNoMoreData(false);
        }
        it?.let {
            mAdapter?.run {
                // Page 1 replaces the list; any later page is appended.
                if (it.current_page == 1) {
                    setNewData(it.data)

                    if (it.data?.isEmpty()!!) {
                        isUseEmpty(true)
                    }
                } else {
                    addData(it.data!!)
                }
            }

            // Example: current_page 1 with last_page 3 advances page to 2 for the next load-more;
            // at current_page 3 the footer switches to no more data.
            if (it.last_page > it.current_page){
                refreshLayout.finishLoadMore(true)
                page += 1
            }
            else
                refreshLayout.finishLoadMoreWithNoMoreData()

        }
    }

    override fun setPresenter(presenter: MemberBillListContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun showError(msg: String) {
    }

    // Both indicators stop with failure; page is unchanged, so the next attempt asks for the same
    // page again.
    override fun showNetError() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore(false)
    }
}
