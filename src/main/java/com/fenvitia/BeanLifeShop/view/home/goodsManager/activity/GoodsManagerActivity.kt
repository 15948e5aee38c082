/*
 * Shows the goods-management screen: a titled top bar with a back button, and a pager whose pages
 * are reached through a styled tab strip. The start page comes from the launching intent's
 * "checkPosition" extra. The adapter supplies the tab titles, the tabs are linked to the pager,
 * and the same index is selected in both.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.GoodsManagerPagerAdapter
import com.fenvitia.BeanLifeShop.view.home.orderManagerNew.OrderManagerContract
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_goods_manager.*

class GoodsManagerActivity : BaseActivity() {


    // Index of the page to open first; it stays 0 unless the intent supplies "checkPosition".
    private var checkPosition = 0
    private var pagerAdapter: GoodsManagerPagerAdapter? = null
    private var presenter: OrderManagerContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_manager)
        initTopBar()
        initView()

    }
    private fun initTopBar() {
        tv_title.text = "商品管理"
        iv_back.clickListener { onBackPressed() }
    }

    private fun initView() {
        // If there are no extras, or the key is absent, the result is 0; for example, a value of 2
        // opens the third page.
        checkPosition = intent.extras?.getInt("checkPosition") ?: 0
        pagerAdapter = GoodsManagerPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(checkPosition, false)
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMain))
        // The indicator width does not follow the text, so every tab gets a fixed 15dp by 4dp bar.
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 15), QMUIDisplayHelper.dp2px(this, 4))
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 13))
        tabSegment.setIsScale(false)
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 25))
        tabSegment.setMode(1)
        // The range 0..3 is inclusive, so this adds four tabs, and getTitles() must return at
        // least four entries or the indexing throws.
        for (i in 0..3) {
            var tab = TabSegment.Tab(pagerAdapter!!.getTitles()[i])
            tab.contentLeft = QMUIDisplayHelper.dp2px(this, 25)
            tabSegment.addTab(tab)
        }
        tabSegment.setupWithViewPager(viewPager, false)
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {

            }

            override fun onTabSelected(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {

            }
        })
        // Selects the same index given to the pager, so the highlighted tab matches the page shown
        // on open.
        tabSegment.selectTab(checkPosition, true)
    }


}
