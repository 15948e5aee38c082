/*
 * Hosts three pages of equity cards under a tab bar and keeps each tab title showing its card
 * count. onCreate builds the presenter, which hands itself back through setPresenter. It then sets
 * up the title bar, pager and tabs and asks for counts, which the presenter returns through
 * onShowInterestCardCount. An EventBus message with code 1021 asks for the counts again. The page
 * opened first comes from the checkPosition extra.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestCountBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.customer_activity_equity_card.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
* 权益卡列表
* */
class EquityCardListActivity : BaseActivity(), EquityCardListContract.View {

  private var mPresenter: EquityCardListContract.Presenter? = null
  private var mPagerAdapter: EquityCardPagerAdapter? = null
  private var checkPosition = 0 // 当前选项卡position


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.customer_activity_equity_card)

    // presenter 在构造时通过 setPresenter 绑定自身
    EquityCardListPresenter(DataSourceImp.getInstance(), this)
    initTopBar()
    initView()
    mPresenter?.reqShowInterestCardCount()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: EventMessage<String>) {
    when (event.code) {
    // 更新权益卡数量
      1021 -> {
        mPresenter?.reqShowInterestCardCount()
      }
    }
  }

  override fun onShowInterestCardCount(it: InterestCountBean) {
    // Tabs 0, 1 and 2 must already exist, which initTopBar ensures by adding three; counts of 5, 2
    // and 0 give titles such as 使用中(5), 已禁用(2) and 已过期(0).
    tabSegment.getTab(0).text = "使用中(${it.using_count})"
    tabSegment.getTab(1).text = "已禁用(${it.invalid_count})"
    tabSegment.getTab(2).text = "已过期(${it.expired_count})"
    tabSegment.notifyDataChanged()
  }

  private fun initTopBar() {
    tv_title.text = "发权益卡"
    iv_back.clickListener  {
      onBackPressed()
    }

    bt_right.visibility = View.VISIBLE
    bt_right.text = "领取记录"
    bt_right.clickListener {
      startActivity(EquityCardRecordListActivity::class.java)
    }

    val intent = intent
    val bundle = intent.extras
    if (bundle != null) {
      // A missing bundle or extra leaves the first page selected.
      checkPosition = bundle.getInt("checkPosition", 0)
    }

    mPagerAdapter = EquityCardPagerAdapter(supportFragmentManager)
    viewPager.setAdapter(mPagerAdapter)
    // A limit of 3 keeps all three pages alive, so switching tabs does not destroy their
    // fragments' views.
    viewPager.setOffscreenPageLimit(3)
    viewPager.setCurrentItem(checkPosition, false)

    /*设置滑动条 左右留白*/
    tabSegment.setIndicatorWidthAdjustContent(true)
    tabSegment.setHasIndicator(true)
    tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMainButton))
    tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 4))
    tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.color_787878))
    tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.color_333333))
    tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 15))
    tabSegment.setIsScale(false)
    tabSegment.setMode(1)
    tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 25))

    // Tabs are added by hand from the adapter's first three titles, so the adapter must supply at
    // least three.
    for (i in 0 until 3) {
      val tab = TabSegment.Tab(mPagerAdapter!!.titles[i])
      tab.contentLeft = QMUIDisplayHelper.dp2px(this, 25)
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
    // Selecting after setup makes the tab bar match the page chosen from the extra.
    tabSegment.selectTab(checkPosition, true)

  }

  override fun setPresenter(presenter: EquityCardListContract.Presenter?) {
    mPresenter = presenter
  }


  private fun initView() {

  }

  // 注册EventBus
  override fun isRegisterEventBus(): Boolean = true

}
