/*
 * Sets up a two-page screen whose pages and tab bar are kept in step. onCreate first configures
 * the status bar and then calls super.onCreate. It then creates the presenter, which hands itself
 * back through setPresenter. After that it fills the title bar and builds the pager and tabs. An
 * optional "checkPosition" intent extra chooses which page and which tab start selected. Both the
 * pager and the tab bar read that same index, so the shown page and the highlighted tab agree when
 * the screen opens.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance

import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_merchant_alliance.*

class MerchantAllianceActivity : BaseActivity(), MerchantAllianceContract.View {
    private var mPresenter: MerchantAllianceContract.Presenter? = null
    private var mPagerAdapter: MerchantAlliancePagerAdapter? = null
    // Index of the page and tab shown first; it stays 0 unless initView reads a "checkPosition"
    // extra.
    private var checkPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_merchant_alliance)
        // The presenter's constructor calls setPresenter on this activity, so mPresenter is
        // assigned even though the returned object is not kept here.
        MerchantAlliancePresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "商家联盟"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // If the extra is absent, the default of 0 selects the first page.
            checkPosition = bundle.getInt("checkPosition", 0)
        }
        mPagerAdapter = MerchantAlliancePagerAdapter(supportFragmentManager)
        viewPager.adapter = mPagerAdapter
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(checkPosition, false)
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMainButton))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 25),
                QMUIDisplayHelper.dp2px(this, 4))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.colorTextSub))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.colorText))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 15))
        tabSegment.setIsScale(false)
        tabSegment.mode = 1
        // Tab i takes the adapter title at the same index, so each tab lines up with the page the
        // adapter returns for that position.
        for (i in 0 until 2) {
            val tab = TabSegment.Tab(mPagerAdapter!!.titles[i])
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
        // Highlights the tab for checkPosition so it matches the page selected on the pager above.
        tabSegment.selectTab(checkPosition, true)
        reqData()
    }

    // Called from the presenter's init block while the presenter is being constructed.
    override fun setPresenter(presenter: MerchantAllianceContract.Presenter?) {
        mPresenter = presenter
    }

    private fun reqData() {

    }
}
