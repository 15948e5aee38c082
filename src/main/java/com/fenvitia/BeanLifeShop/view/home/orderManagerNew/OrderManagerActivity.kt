/*
 * Shows the order management screen, where a pager of order-list pages sits under a tab strip
 * whose labels carry live order counts. onCreate builds the presenter, which hands itself back
 * through setPresenter, and then sets up the tabs and requests the counts. Each count arrives
 * later through a presenter callback that rewrites the text of one tab. An event-bus message with
 * code 1000 requests all counts again, and onDestroy clears any requests still pending.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_order_manager_new.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderManagerActivity : BaseActivity(),OrderManagerContract.View {

    private var mPresenter: OrderManagerContract.Presenter? = null

    /**
     * Page index taken from the launching Intent's "checkPosition" extra, defaulting to 0. Nothing
     * checks its range, so it must fall within 0..4 to match the adapter's five pages.
     */
    private var checkPosition: Int = 0
    private var mPagerAdapter: OrderPagerAdapter? = null


    override fun setPresenter(presenter: OrderManagerContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        setIsWhiteStatusBar(false)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_manager_new)

        // The instance is not stored here. The presenter's init calls setPresenter, so this must
        // run before initView, or the reqData call at its end would find mPresenter null and
        // request nothing.
        OrderManagerPresenter(DataSourceImp.getInstance(), this)

        // 初始化顶部bar
        initTopBar()

        initView()

    }

    override fun onDestroy() {
        // Disposing the pending requests stops late network results from calling the callbacks
        // below after the screen is gone.
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    private fun initTopBar() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "订单管理"
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // 获取intent，拿取参数
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            checkPosition = bundle.getInt("checkPosition", 0)
        }
        mPagerAdapter = OrderPagerAdapter(supportFragmentManager)
        viewPager.adapter = mPagerAdapter
        // Passing false jumps straight to the requested page without a scroll animation.
        viewPager.setCurrentItem(checkPosition, false)

        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMain))
        // The indicator is 15dp wide and 4dp high.
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this@OrderManagerActivity, 15), QMUIDisplayHelper.dp2px(this@OrderManagerActivity, 4))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.color_000000))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.color_000000))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this@OrderManagerActivity, 13))
        tabSegment.setIsScale(false)
        tabSegment.setMode(0)
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this@OrderManagerActivity, 25))
        // One tab is added per adapter title in the same order, so tab i matches page i. The fixed
        // tab indices 0–4 used in the count callbacks rely on this order.
        for (i in 0 until mPagerAdapter!!.count) {
            val tab = TabSegment.Tab(mPagerAdapter!!.titles[i])
            tab.setContentLeft(QMUIDisplayHelper.dp2px(this@OrderManagerActivity, 25))
            tabSegment.addTab(tab)
        }
        tabSegment.setupWithViewPager(viewPager, false)
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {

            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }
        })
        tabSegment.selectTab(checkPosition, true)

        reqData()
    }

    /**
     * Returning true opts this screen into the event bus, so onMessageEvent receives posts.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread, so reqData and the tab updates it triggers can run directly.
     * Codes other than 1000 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage<String>) {
        when (event.code) {
            1000 -> {
                reqData()
            }
        }
    }

    /**
     * Fires five independent requests: common counts for statuses "10", "20" and "30", then the
     * refund and appointment counts. They run on the io scheduler, so the results can return in
     * any order, and each one updates only its own tab.
     */
    private fun reqData() {
        mPresenter?.reqGetCommonOrderCount("10", DataHelpUtil.getInstance().storeId)
        mPresenter?.reqGetCommonOrderCount("20", DataHelpUtil.getInstance().storeId)
        mPresenter?.reqGetCommonOrderCount("30", DataHelpUtil.getInstance().storeId)
        mPresenter?.reqGetRefundOrderCount(DataHelpUtil.getInstance().storeId)
        mPresenter?.reqGetAppointmentOrderCount(DataHelpUtil.getInstance().storeId)
    }

    /**
     * Chooses the tab from the echoed status: "10" → tab 0, "20" → tab 1, "30" → tab 2, and any
     * other status changes nothing. For example, a count of 3 for "20" sets tab 1 to "待发货(3)".
     */
    override fun onGetCommonOrderCount(it: Int, status: String) {
        when (status) {
            "10" -> {
                tabSegment.updateTabText(0, "待付款($it)")
            }
            "20" -> {
                tabSegment.updateTabText(1, "待发货($it)")
            }
            "30" -> {
                tabSegment.updateTabText(2, "已发货($it)")
            }
        }
    }

    override fun onGetRefundOrderCount(it: Int) {
        // The refund count always goes to tab 3.
        tabSegment.updateTabText(3, "待退换($it)")
    }

    override fun onGetAppointmentOrderCount(it: Int) {
        // The appointment count always goes to tab 4.
        tabSegment.updateTabText(4, "已预约($it)")
    }

}
