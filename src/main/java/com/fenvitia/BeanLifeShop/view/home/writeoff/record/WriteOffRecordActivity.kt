/*
 * Shows write-off records in three ViewPager pages, each a fragment from
 * WriteOffRecordPagerAdapter, with a TabSegment above them for switching pages. Callers start it
 * through startWriteOffRecordActivity, which puts a type string and an optional user id into the
 * intent. initView reads both back: the type picks the opening page, and the user id goes to the
 * pager adapter so every page receives it. The tabs are styled, filled from the adapter's titles
 * and bound to the pager before the opening tab is selected.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_write_off_record.*

class WriteOffRecordActivity : BaseActivity() {


    // Raw type extra. "1", "2" and "3" choose a start page, and any other value falls back to the
    // first page.
    private var type = ""
    private var checkPosition:Int = 0
    private var mUserId: String = ""


    private var mPagerAdapter: WriteOffRecordPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_off_record)
        initTopBar()
        initView()
    }

    private fun initTopBar(){
        tv_title.text = "核销记录"
        iv_back.clickListener { onBackPressed() }
    }

    private fun initView(){
        type = intent.getStringExtra(DATA_TYPE)
        // A missing user id becomes an empty string, which the adapter passes to each page
        // unchanged.
        mUserId = intent.getStringExtra(DATA_USER_ID) ?: ""

        when(type){
            "1"->checkPosition = 0
            "2"->checkPosition = 1
            "3"->checkPosition = 2
            else ->checkPosition = 0
        }



        mPagerAdapter =WriteOffRecordPagerAdapter(mUserId,supportFragmentManager)
        viewPager.adapter = mPagerAdapter

        viewPager.setCurrentItem(checkPosition, false)

        tabSegment.isIndicatorWidthAdjustContent = false
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this@WriteOffRecordActivity,R.color.colorMainButton))

        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this@WriteOffRecordActivity,25),QMUIDisplayHelper.dp2px(this,4))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this@WriteOffRecordActivity,R.color.colorTextSub))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this@WriteOffRecordActivity,R.color.colorText))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this,15))
        tabSegment.isScale = false



        tabSegment.mode = 1
        // Adds one tab per title; the range 0..2 matches the three titles the adapter holds.
        for (i in 0..2) {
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

        // Selects the tab for the page chosen above so the tabs and pager agree; for example, type
        // "3" gives position 2, the third title.
        tabSegment.selectTab(checkPosition,true)

    }

    companion object {

        private const val DATA_TYPE = "type"
        private const val DATA_USER_ID = "userId"

        fun startWriteOffRecordActivity(context: Context,
                                        writeOffType: String,
                                        userId:String? = ""){
            Intent(context,WriteOffRecordActivity::class.java)
                    .apply {
                        putExtra(DATA_TYPE,writeOffType)
                        // userId defaults to an empty string but may be null; initView turns null
                        // back into an empty string.
                        putExtra(DATA_USER_ID,userId)
                    }.let {
                        context.startActivity(it)
                    }
        }
    }


}
