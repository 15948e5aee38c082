/*
 * Lists coupons for one goods id and coupon type, page by page, lets the user mark one, and posts
 * it as an event. The companion launcher puts type, goods id, distance and price into the intent,
 * and initTopBar reads them back. Building the presenter in onCreate makes it call setPresenter,
 * so mPresenter is set before onResume's refreshData runs. Each request goes through the
 * presenter, and its result comes back in onGetPromotionCouponList, which replaces or appends the
 * list and moves page forward.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.PromoteCouponListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.addcoupon.AddPromoteCouponActivity
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.goods.PromoteCouponsAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_promote_coupons.*

class PromoteCouponsActivity : BaseActivity(),
    PromoteCouponsContract.View {
    private var mAdapter: PromoteCouponsAdapter? = null
    private var mPresenter: PromoteCouponsContract.Presenter? = null
    // Filled only by the confirm handler from the checked adapter item, then stamped with
    // coupon_type and posted.
    private var mSelectPromoteCoupon: PromoteCouponListBean.DataBean? = null
    // Set true by pull-to-refresh and false by load-more; onGetPromotionCouponList reads it to
    // decide whether to end the refresh indicator.
    private var refresh = false
    private var coupon_type = COUPON_TYPE_SINGLE
    private var coupon_goods_id = ""
    private var coupon_distance = ""
    private var min_price = ""
    // Next page to request: refreshData resets it to 1, and a response that has more pages sets it
    // to current_page + 1.
    private var page = 1

    companion object {
        private const val COUPON_TYPE = "coupon_type"
        // 1单品，2 商家
        const val COUPON_TYPE_SINGLE = 1
        const val COUPON_TYPE_SHOP = 2
        /**
         * Extra keys used both by the launcher and by initTopBar, so the two sides always agree.
         */
        private const val COUPON_GOODS_ID = "coupon_goods_id"
        private const val COUPON_DISTANCE = "coupon_distance"
        private const val COUPON_GOODS_PRICE = "coupon_price"

        /**
         * Each argument goes into the intent as an extra; initTopBar later reads the three strings
         * with getStringExtra into non-null fields.
         */
        fun startPromoteCouponsActivity(
            context: Context,
            type: Int,
            goods_id: String,
            distance: String,
            min_price: String
        ): Unit {
            var intent = Intent(context, PromoteCouponsActivity::class.java)
            intent.putExtra(
                COUPON_TYPE,
                type
            )
            intent.putExtra(
                COUPON_GOODS_ID,
                goods_id
            )
            intent.putExtra(
                COUPON_DISTANCE,
                distance
            )
            intent.putExtra(
                COUPON_GOODS_PRICE,
                min_price
            )
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promote_coupons)
        // The presenter's init block calls setPresenter(this) on this activity, so no reference is
        // kept here; this must run before onResume calls refreshData.
        PromoteCouponsPresenter(
            DataSourceImp.getInstance(),
            this
        )
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        val tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.text = "优惠券列表"
        val iv_back: ImageView = findViewById(R.id.iv_back)
        iv_back.clickListener {
            onBackPressed()
        }
        // The extras are read here, before the add button can be clicked and before onResume's
        // first request uses coupon_goods_id and coupon_type.
        intent.let {
            coupon_type = it.getIntExtra(
                COUPON_TYPE,
                COUPON_TYPE_SINGLE
            )
            coupon_goods_id =
                it.getStringExtra(COUPON_GOODS_ID)
            coupon_distance =
                it.getStringExtra(COUPON_DISTANCE)
            min_price = it.getStringExtra(COUPON_GOODS_PRICE)
        }
        val bt_right: TextView = findViewById(R.id.bt_right)
        bt_right.visibility = View.VISIBLE
        bt_right.text = "添加"
        // Passes the current extras on unchanged; when this screen resumes afterwards, onResume
        // reloads page 1.
        bt_right.clickListener {
            AddPromoteCouponActivity.startAddPromoteCouponActivity(
                this@PromoteCouponsActivity,
                coupon_type,
                coupon_goods_id,
                coupon_distance,
                min_price
            )
        }
    }

    // Reloads from page 1 every time the screen comes to the foreground, including the first time.
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    // Does nothing until setPresenter has run; otherwise it restarts at page 1 and sends the type
    // as a string, for example 2 becomes "2".
    fun refreshData(): Unit {
        if (this.mPresenter == null) {
            return
        }
        page = 1
        this.mPresenter!!.reqGetPromotionCouponList(
            DataHelpUtil.getInstance().getStoreId(),
            coupon_goods_id,
            coupon_type.toString(), page
        )
    }

    private fun initView() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refresh = false
                // Asks for the page stored by the last response; for example, after current_page 2
                // of 5 it requests page 3.
                mPresenter!!.reqGetPromotionCouponList(
                    DataHelpUtil.getInstance()
                        .getStoreId(), coupon_goods_id, coupon_type.toString(), page
                )
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh = true
                refreshData()
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter =
            PromoteCouponsAdapter(R.layout.item_adapter_promote_coupon)
        recyclerView.setAdapter(mAdapter)
        mAdapter!!.bindToRecyclerView(recyclerView)
        // 提交按钮
        val confirm_btn: MainButton? =
            findViewById(R.id.tv_confirm)
        if (confirm_btn != null) {
            confirm_btn.clickListener {
                // Scans every item and keeps the last checked one; the item click handler lets at
                // most one stay checked.
                for (data in mAdapter!!.getData()) {
                    if (data.isCheckedLocal) {
                        mSelectPromoteCoupon = data
                    }
                }
                if (mSelectPromoteCoupon == null) {
                    ToastUtils.showShort("请选择优惠券")
                } else {
                    // Stamps this screen's coupon_type onto the bean, posts it with event code
                    // 1002, then closes the screen.
                    mSelectPromoteCoupon!!.coupon_type = coupon_type
                    EventBusUtils.post(
                        EventMessage(
                            1002,
                            mSelectPromoteCoupon
                        )
                    )
                    finish()
                }
            }
        }
        if (mAdapter != null) {
            mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View?,
                    i: Int
                ) {
                    // Toggles the clicked item and unchecks all others. For example, with A
                    // checked and B not, clicking B gives A false and B true, while clicking A
                    // again leaves nothing checked.
                    var data = adapter.getItem(i) as PromoteCouponListBean.DataBean
                    // The adapter's own list is toggled in place and handed back to it
                    @Suppress("UNCHECKED_CAST")
                    var list = adapter.getData() as ArrayList<PromoteCouponListBean.DataBean>
                    for (bean in list) {
                        if (data == bean) {
                            data.isCheckedLocal = !data.isCheckedLocal
                        } else {
                            bean.isCheckedLocal = false
                        }
                    }

                    // Hands the same toggled list back so the adapter redraws the check states.
                    mAdapter?.setNewData(list)
                }
            })
        }
    }

    override fun showLoading(isShow: Boolean) {
        status_view.showLoading(isShow)
    }

    override fun onGetPromotionCouponList(bean: PromoteCouponListBean) {
        if (bean.data.isNullOrEmpty()) {
            // Only an empty first page hides the bottom bar and shows the empty view; an empty
            // later page keeps the items already shown.
            if (bean.current_page == 1) {
                fl_bottom.visibility = View.GONE
                status_view.showEmptyView(
                    "暂无优惠券",
                    R.drawable.icon_no_coupon
                )
            }
            // Ends any refresh or load-more indicator from this request before returning.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore(true)
            return
        }
        fl_bottom.visibility = View.VISIBLE
        // A first page replaces the list, and any later page is appended to it.
        if (bean.current_page == 1) {
            mAdapter!!.setNewData(bean.data!!)
            refreshLayout.setNoMoreData(false)
        } else {
            mAdapter!!.addData(bean.data!!)
        }
        // Any first page clears the no-more-data flag; a pull-to-refresh also ends its indicator.
        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // For example, with current_page 2 and last_page 5, load-more stays on and page becomes 3;
        // on page 5 the footer shows that there is no more data.
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            page = bean.current_page + 1
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

    }

    override fun setPresenter(presenter: PromoteCouponsContract.Presenter?) {
        this.mPresenter = presenter
    }
}
