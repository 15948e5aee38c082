/*
 * Shows coupon pages in a view pager with a tab strip above it. onCreate sets the layout, then the
 * top bar, then initView. initView reads the starting page from the intent, attaches the adapter,
 * styles the strip, adds one tab per adapter title, links the strip to the pager and then selects
 * the starting tab.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.view.home.businessLeague.adapter.CouponPagerAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_coupon_manager.*

class CouponManagerActivity: BaseActivity() {

    // Starting page index from the "checkPosition" extra; it stays 0 when there are no extras or
    // the key is absent.
    private var checkPosition: Int = 0
    // Assigned in initView before the non-null assertion that reads its titles, so that order must
    // be kept.
    private var mPagerAdapter: CouponPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initTopBar and initView then look up its views by
        // id.
        setContentView(R.layout.activity_coupon_manager)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "推广中的券"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        intent.extras?.apply {
            checkPosition = getInt("checkPosition", 0)
        }

        mPagerAdapter = CouponPagerAdapter(supportFragmentManager)
        viewPager.adapter = mPagerAdapter
        // Passing false jumps straight to the starting page without a scroll animation.
        viewPager.setCurrentItem(checkPosition, false)

        tabSegment.run {
            //均分完成后自适应内容
            setIndicatorWidthAdjustContent(false)
            //设置是否带一个漂亮的圆滑的底部指示器
            setHasIndicator(true)
            //设置下方指示器的颜色
            setIndicatorColor(ContextCompat.getColor(this@CouponManagerActivity, R.color.colorMainButton))
            //设置指示器的宽度和高度
            setIndicatorWidthAndHeight(
                QMUIDisplayHelper.dp2px(this@CouponManagerActivity, 25),
                QMUIDisplayHelper.dp2px(this@CouponManagerActivity, 4)
            )
            //设置默认状态下文字的颜色
            setDefaultNormalColor(ContextCompat.getColor(this@CouponManagerActivity, R.color.color_787878))
            //设置选中状态下文字的颜色
            setDefaultSelectedColor(ContextCompat.getColor(this@CouponManagerActivity, R.color.color_333333))
            //设置字体的大小
            setTabTextSize(QMUIDisplayHelper.dp2px(this@CouponManagerActivity, 15))
            //设置是否支持缩放功能
            setIsScale(false)
            //设置显示模式
            mode = 1
            //设置滚动时候字体的间隔
            setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this@CouponManagerActivity, 25))
        }

        // One tab is added per title, in title order, so tab i is meant to match page i.
        val titles = mPagerAdapter!!.titles
        for (i in titles.indices) {
            val tab = TabSegment.Tab(titles[i])
            tab.contentLeft = QMUIDisplayHelper.dp2px(this@CouponManagerActivity, 25)
            tabSegment.addTab(
                tab
            )
        }
        // Tabs are added before the strip is linked to the pager.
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
        // Selects the same index on the strip so the highlighted tab matches the page chosen at
        // setup.
        tabSegment.selectTab(checkPosition, true)

    }

}
