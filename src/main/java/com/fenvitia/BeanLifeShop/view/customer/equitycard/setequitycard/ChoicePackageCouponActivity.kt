/*
 * Lets the user pick coupons for a package from the store's paged coupon list and returns the
 * choice over the event bus. The caller passes the coupons already chosen in the intent. Each
 * loaded page is matched against them by id, so their checked state and stock carry over. Refresh
 * and load-more both go through refreshData, which calls the presenter; the presenter answers
 * through onGetCouponList or showError.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.CouponBean
import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_choice_package_coupon.*

class ChoicePackageCouponActivity : BaseActivity(), PackageCouponContract.View, View.OnClickListener {

    // Set only through setPresenter, during the presenter construction in onCreate; every request
    // dereferences it with !!, so requests must come after that.
    private var mPresenter: PackageCouponContract.Presenter? = null
    // Next page to request: reset to 1 on refresh and advanced only when the response reports a
    // later last_page.
    private var page = 1
    // Starts true, so the first response also finishes the refresh indicator and clears the
    // no-more-data flag.
    private var refresh = true
    private val mChoicePackageCouponAdapter by lazy { ChoicePackageCouponAdapter() }
    private var mSelectedCouponList: ArrayList<CouponItemBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choice_package_coupon)
        // The presenter registers itself through setPresenter
        PackageCouponPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "设置礼包"
        bt_right.visibility = View.VISIBLE
        bt_right.text = "确定"
        bt_right.clickListener(this)
        iv_back.clickListener(this)
    }


    private fun initView() {
        // 选中的优惠券列表
        mSelectedCouponList =
                intent.getParcelableArrayListExtra<CouponItemBean>(KEY_SELECT_COUPON_LIST)
        // Load-more requests the current page, which onGetCouponList has already advanced past the
        // last loaded one.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }
        })
        recyclerView.apply {
            adapter = mChoicePackageCouponAdapter
            layoutManager = LinearLayoutManager(this@ChoicePackageCouponActivity)
        }
        mChoicePackageCouponAdapter.run {
            setOnItemChildClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as CouponItemBean
                if (view.id == R.id.iv_checked) {
                    // Only the check icon toggles checkLocal; taps on other child views just
                    // rewrite and redraw the row unchanged.
                    data!!.checkLocal = !data!!.checkLocal
                }
                setData(position, data)
                notifyItemChanged(position)
            }
        }
        // Initial request for page 1 with a page size of 4, the same size used by later pages.
        mPresenter!!.reqGetCouponList(DataHelpUtil.getInstance().storeId, page, 4)
    }

    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 1
        }
        refresh = isRefresh
        mPresenter!!.reqGetCouponList(DataHelpUtil.getInstance().storeId, page, 4)
    }


    override fun onGetCouponList(it: CouponBean?) {
        if (it != null) {
            // 标记已选中的优惠券
            it.data.forEach { couponItem ->
                mSelectedCouponList.forEach { selectedCounpon ->
                    if (selectedCounpon.id == couponItem.id) {
                        couponItem.checkLocal = true
                        couponItem.localSetCouponStock = selectedCounpon.localSetCouponStock
                    }
                }
            }
            // Page 1 replaces the adapter data and other pages append, so a refresh drops rows
            // loaded earlier.
            if (it.current_page == 1) {
                mChoicePackageCouponAdapter.setNewData(it.data)
                if (it.data.isNullOrEmpty()) {
                    mChoicePackageCouponAdapter.isUseEmpty(true)
                }
            } else {
                mChoicePackageCouponAdapter.addData(it.data!!)
            }
            if (refresh) {
                refreshLayout.finishRefresh()
                refreshLayout.setNoMoreData(false)
            }
            // With last_page 3, the page 1 response moves page to 2, page 2 moves it to 3, and
            // page 3 ends loading with no more data.
            if (it.last_page > it.current_page) {
                refreshLayout.finishLoadMore(true)
                page++
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.bt_right -> {
                // Refused if any checked coupon has a stock of 0; with nothing checked, all() is
                // true and confirmation goes through.
                if (mChoicePackageCouponAdapter.data.filter { it.checkLocal }.all { it.localSetCouponStock != 0L }) {
                    val loadedIds = mChoicePackageCouponAdapter.data.map { it.id }
                    // Event 1023 carries the checked loaded coupons, then earlier selections whose
                    // id is not among the loaded rows, so selections on unloaded pages survive.
                    // Earlier selections that were loaded but unchecked are dropped.
                    EventBusUtils.post(EventMessage(1023, mChoicePackageCouponAdapter.data.filter { it.checkLocal } + mSelectedCouponList.filter { selected -> loadedIds.none { id -> id == selected.id } }))
                    finish()
                } else {
                    ToastUtils.showShort("优惠券数量不能为0")
                }
            }
            R.id.iv_back -> {
                onBackPressed()
            }
        }
    }


    companion object {
        const val KEY_SELECT_COUPON_LIST = "select_coupon_list"
        /**
         * Puts the current selection under KEY_SELECT_COUPON_LIST, which initView reads back.
         */
        fun startChoicePackageCouponActivity(context: Context, mCouponItemBeanList: ArrayList<CouponItemBean>) {
            val intent = Intent(context, ChoicePackageCouponActivity::class.java)
            intent.putParcelableArrayListExtra(KEY_SELECT_COUPON_LIST, mCouponItemBeanList)
            context.startActivity(intent)
        }
    }

    override fun setPresenter(presenter: PackageCouponContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showError(message: String) {
        // Both indicators are stopped, load-more as failed, and page is left unchanged, so the
        // same page is requested again.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore(false)
        ToastUtils.showShort(message)
    }


}
