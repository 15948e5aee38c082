/*
 * Shows the equity card record screen: a title bar with a back button, and a two-page ViewPager
 * from EquityCardRecordPagerAdapter that is driven by a TabSegment. onCreate inflates the layout
 * and then runs initTopBar. initTopBar reads the starting page from the launching intent, attaches
 * the adapter, styles the tab strip, adds one tab per adapter title and links the strip to the
 * pager. The adapter must be set before the tabs are built, because the tab labels are read from
 * its titles array.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.customer_activity_equity_card_record.*

class EquityCardRecordListActivity : BaseActivity() {
    // Index of the page to open first. It is 0 unless the intent extras carry an int under
    // "checkPosition"; for example, 1 opens the second page, labelled with the card return title.
    private var checkPosition: Int = 0
    private var mPagerAdapter: EquityCardRecordPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_activity_equity_card_record)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "权益卡记录"
        iv_back.clickListener {
            onBackPressed()
        }
        val bundle = intent.extras
        if (bundle != null) {
            checkPosition = bundle.getInt("checkPosition", 0)

        }
        mPagerAdapter = EquityCardRecordPagerAdapter(supportFragmentManager)

        viewPager.adapter = mPagerAdapter
        viewPager.setCurrentItem(checkPosition, false)
        tabSegment.setIndicatorWidthAdjustContent(true)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMainButton))
        tabSegment.setIndicatorWidthAndHeight(
            QMUIDisplayHelper.dp2px(this, 15),
            QMUIDisplayHelper.dp2px(this, 4)
        )
        tabSegment.setDefaultNormalColor(
            ContextCompat.getColor(this, R.color.color_787878)
        )
        tabSegment.setDefaultSelectedColor(
            ContextCompat.getColor(this, R.color.color_333333)
        )

        tabSegment.setTabTextSize(
            QMUIDisplayHelper.dp2px(
                this,
                15
            )
        )

        tabSegment.setIsScale(false)
        tabSegment.setMode(1)
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 25))

        // The range is fixed at two tabs, matching the two entries in the adapter's titles, so a
        // third title would get no tab unless this range grows.
        for (i in 0..1) {
            val tab = TabSegment.Tab(mPagerAdapter!!.titles[i])
            tab.setContentLeft(QMUIDisplayHelper.dp2px(this, 25))
            tabSegment.addTab(tab)

        }
        tabSegment.setupWithViewPager(viewPager, false)
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {
            }

            override fun onTabSelected(index: Int) {
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })


        tabSegment.selectTab(checkPosition, true)
    }

    private fun initView() {


    }
}
