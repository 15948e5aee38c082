/*
 * Shows distribution-market goods as one swipeable page per category, with a matching tab strip.
 * onCreate sets up the layout and status bar, creates the presenter and asks it for the category
 * list. Only when onDistributeCategoryListSuccess delivers a non-null list does initView build the
 * pager adapter and one tab per category, then open the index passed in the "checkPosition" extra.
 * The loading and error callbacks are empty, so a failed request leaves the screen without pages
 * or tabs.
 */
package com.fenvitia.BeanLifeShop.view.distribution.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeCategoryBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.distribution.DistributeMarketContract
import com.fenvitia.BeanLifeShop.view.distribution.DistributeMarketPresenter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_distribute_market.*

class DistributeMarketActivity : BaseActivity(), DistributeMarketContract.View {

    // Assigned only in setPresenter; every request goes through it with ?. and is skipped while it
    // is null.
    private var mPresenter: DistributeMarketContract.Presenter? = null
    private var mPagerAdapter: DistributePagerAdapter? = null
    // Index of the page and tab to open first; initView reads it from the intent, and it stays 0
    // when there are no extras or no such key.
    private var checkPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_distribute_market)
        ImmersionBar.with(this).init()
        ImmersionBar.setTitleBar(this, ll_top)
        // The new presenter is not stored here, and mPresenter gets a value only through
        // setPresenter, so the request on the next line runs only if that callback has already
        // happened.
        DistributeMarketPresenter(DataSourceImp.getInstance(), this)
        mPresenter?.reqDistributeCategoryList()
        initTopBar()
    }

    /**
     * 初始化顶部
     */
    private fun initTopBar() {
        iv_back.clickListener {
            onBackPressed()
        }
    }

    // The pager adapter and the tab loop both use the same list, so tab i lines up with page i; an
    // empty list adds no tabs.
    private fun initView(it: MutableList<DistributeCategoryBean>) {
        val pas = intent.extras
        pas?.let {
            checkPosition = it.getInt("checkPosition", 0)
        }
        mPagerAdapter = DistributePagerAdapter(supportFragmentManager, it)
        viewPager.adapter = mPagerAdapter
        // Passing false jumps without a scroll animation, so checkPosition 2 opens the third
        // category directly.
        viewPager.setCurrentItem(checkPosition, false)

        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.white))
        // The indicator has a fixed size of 25dp by 4dp instead of following the tab text width.
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 25), QMUIDisplayHelper.dp2px(this, 4))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.color_80FFFFFF))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.white))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 15))
        tabSegment.setIsScale(false)
        tabSegment.mode = 0
        tabSegment.setItemSpaceInScrollMode(QMUIDisplayHelper.dp2px(this, 30))
        // Adds one tab per category, in list order, each with its content offset 30dp from the
        // left.
        for (item in it) {
            val tab = TabSegment.Tab(item.name)
            tab.setContentLeft(QMUIDisplayHelper.dp2px(this, 30))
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
        // Selecting the same index after setupWithViewPager keeps the tab strip on the page chosen
        // earlier.
        tabSegment.selectTab(checkPosition, true)
    }

    override fun setPresenter(presenter: DistributeMarketContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun onDistributeCategoryListSuccess(list: MutableList<DistributeCategoryBean>?) {
        // A null list is ignored, so no pager or tabs are built.
        list?.let {
            initView(it)
        }
    }

    override fun showNetError() {
    }

    override fun showError(msg: String) {
    }
}
