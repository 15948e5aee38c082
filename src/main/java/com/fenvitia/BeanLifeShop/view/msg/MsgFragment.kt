/*
 * Hosts a three-tab message screen: a TabSegment chooses which of three lazily created child
 * fragments is shown in R.id.home_frame_layout, hiding the previous one instead of replacing it.
 * onViewCreated first creates a MsgPresenter, which registers itself through setPresenter, and
 * then builds the tabs. The tab listener has to be attached before the initial selectTab so that
 * the first child gets added. selectTab works before or after the view exists because tabPos
 * carries the request into initView. Children are removed in onDestroy, and pending presenter
 * requests are cleared in onDestroyView.
 */
package com.fenvitia.BeanLifeShop.view.msg

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.msg.order.OrderMsgFragment
import com.fenvitia.BeanLifeShop.view.msg.shop.ShopMsgFragment
import com.fenvitia.BeanLifeShop.view.msg.system.SystemMsgFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUILoadingView

class MsgFragment: BaseFragment(),MsgContract.View{
    /**
     * Each child is created on its first selection and then kept, so returning to a tab shows the
     * same instance with its state.
     */
    private var orderMsgFragment: OrderMsgFragment? = null
    private var shopMsgFragment: ShopMsgFragment? = null
    private var systemMsgFragment: SystemMsgFragment? = null
    /**
     * The child shown now: null until the first switchFragment, then always one of the three
     * fields above.
     */
    private var currFragment: BaseFragment? = null
    private var mPresenter: MsgContract.Presenter? = null

    /**
     * Index order must match the when branches in onTabSelected: 0 order, 1 shop, 2 system.
     */
    val titles = arrayOf("订单通知", "店铺通知","系统通知")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_msg, container, false)
    }

    /**
     * Does nothing if called before onViewCreated, since mPresenter stays null until
     * MsgPresenter's init calls setPresenter.
     */
    override fun refreshData() {
        mPresenter?.reqUserDetail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The constructor result is not stored here; the presenter reaches this fragment through
        // setPresenter while it is being constructed.
        MsgPresenter(DataSourceImp.getInstance(), this)
        initTopbar()
        initView()
    }

    private fun initTopbar() {
        view!!.findViewById<TextView>(R.id.tv_title).text = "消息"
        view!!.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE

    }

    private fun initView(){
        view!!.findViewById<TabSegment>(R.id.tabSegment).setIndicatorWidthAdjustContent(false)
        view!!.findViewById<TabSegment>(R.id.tabSegment).setHasIndicator(true)
        view!!.findViewById<TabSegment>(R.id.tabSegment)
            .setIndicatorColor(resources.getColor(R.color.colorMainButton))
        view!!.findViewById<TabSegment>(R.id.tabSegment).setIndicatorWidthAndHeight(
            QMUIDisplayHelper.dp2px(context,15),QMUIDisplayHelper.dp2px(context,2))
        view!!.findViewById<TabSegment>(R.id.tabSegment)
            .setDefaultNormalColor(resources.getColor(R.color.color_333333))
        view!!.findViewById<TabSegment>(R.id.tabSegment)
            .setDefaultSelectedColor(resources.getColor(R.color.colorMainButton))
        view!!.findViewById<TabSegment>(R.id.tabSegment).setMode(TabSegment.MODE_FIXED)
        // The range 0..2 covers all three titles, so adding a title also needs a wider range and a
        // new when branch.
        for (i in 0..2) {
            view!!.findViewById<TabSegment>(R.id.tabSegment).addTab(
                TabSegment.Tab(
                    titles[i] as CharSequence?
                ).apply {
                    setTextSize(QMUIDisplayHelper.dp2px(context,15))
                }
            )
        }
        view!!.findViewById<TabSegment>(R.id.tabSegment).addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {

            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabSelected(index: Int) {
                // Any index other than 1 or 2, including 0, falls through to the order fragment.
                when (index) {
                    1 -> {
                        if (shopMsgFragment == null) {
                            shopMsgFragment = ShopMsgFragment()
                        }
                        switchFragment(shopMsgFragment!!)
                    }
                    2 -> {
                        if (systemMsgFragment == null) {
                            systemMsgFragment = SystemMsgFragment()
                        }
                        switchFragment(systemMsgFragment!!)
                    }
                    else -> {
                        if (orderMsgFragment == null) {
                            orderMsgFragment = OrderMsgFragment()
                        }
                        switchFragment(orderMsgFragment!!)
                    }
                }
            }

            override fun onTabReselected(index: Int) {

            }
        })
        // Selecting the tab (0 unless selectTab asked for another) with the listener already
        // attached fires onTabSelected, which adds that child fragment.
        view!!.findViewById<TabSegment>(R.id.tabSegment)
            .selectTab(tabPos,true)
    }
    private fun initData(){

    }

    // Asked before the view exists (the first opening from a push), the tab is selected when initView runs.
    private var tabPos = 0

    /**
     * If the view exists, the tab is selected at once and onTabSelected fires; in either case
     * tabPos keeps the position for a later initView.
     */
    fun selectTab(pos:Int){
        tabPos = pos
        if (view?.findViewById<TabSegment>(R.id.tabSegment) != null){
            view!!.findViewById<TabSegment>(R.id.tabSegment).selectTab(pos, true)
        }
    }
    /**
     * Example: tab 0 adds the order fragment, with nothing to hide; tab 1 hides it and adds shop;
     * going back to tab 0 finds order already added, so shop is hidden and order shown. The else
     * branch relies on currFragment being non-null, which holds because any target that is already
     * added was added here and recorded.
     */
    private fun switchFragment(targetFragment: BaseFragment) {
        val transaction = childFragmentManager.beginTransaction()
        if (!targetFragment!!.isAdded) { // 第一次使用switchFragment()时currentFragment为null，所以要判断一下
            if (currFragment != null) {
                transaction
                    .hide(currFragment!!)
            }
            transaction
                .add(R.id.home_frame_layout, targetFragment!!)
                .commit()
        } else {
            transaction
                .hide(currFragment!!)
                .show(targetFragment!!)
                .commit()
        }
        currFragment = targetFragment
    }

    /**
     * One transaction removes every child created so far. commitAllowingStateLoss is used because
     * onDestroy can run after the state was saved, where commit would throw IllegalStateException.
     */
    private fun destroyFragment(){
        val transaction = childFragmentManager.beginTransaction()
        if (currFragment != null) {
            transaction.remove(currFragment!!)
        }
        if (orderMsgFragment != null) {
            transaction.remove(orderMsgFragment!!)
        }
        if (shopMsgFragment != null) {
            transaction.remove(shopMsgFragment!!)
        }
        if (systemMsgFragment != null) {
            transaction.remove(systemMsgFragment!!)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyFragment()
    }
    override fun showError() {
        view!!.findViewById<ConstraintLayout>(R.id.error_view).visibility = View.VISIBLE
    }

    override fun showEmpty() {
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(view!!.findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    override fun onUserSuccess() {
        // initData has no body, so a successful load changes nothing on screen.
        initData()
    }
    override fun setPresenter(presenter: MsgContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroyView() {
        // Clearing here, before the view goes away, stops pending callbacks from reaching
        // showLoading or showError, which both dereference view with !!.
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }
}
