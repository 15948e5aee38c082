/*
 * Shows the write-off record screen: a title bar with a back button and a ViewPager of three
 * record pages paired with a TabSegment. Callers start it through the companion helper, which puts
 * a type string in the intent. onCreate sets the status bar style before super, sets the layout,
 * then builds the top bar and the pager. Pages and titles come from
 * MineWriteOffRecordPagerAdapter. The tab strip is styled, given one tab per title and linked to
 * the pager.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_write_off_record.*

class MineWriteOffRecordActivity : BaseActivity() {

	companion object {
		private const val DATA_TYPE = "type"
		/**
		 * writeOffType defaults to "0"; it is stored under DATA_TYPE and read back into type in
		 * initView.
		 */
		fun startMineWriteOffRecordActivity(context: Context, writeOffType: String = "0") {
			val intent = Intent(context, MineWriteOffRecordActivity::class.java)
			intent.putExtra(DATA_TYPE, writeOffType)
			context.startActivity(intent)
		}
	}

	private var mPagerAdapter: MineWriteOffRecordPagerAdapter? = null
	private var type: String = ""
	private var checkPosition = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		setIsWhiteStatusBar(false)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_write_off_record)
		initTopBar()
		initView()
	}

	private fun initTopBar() {
		this.findViewById<TextView>(R.id.tv_title).text = "核销记录"
		iv_back.clickListener { onBackPressed() }
	}

	private fun initView() {
		type = intent.getStringExtra(DATA_TYPE)

		mPagerAdapter = MineWriteOffRecordPagerAdapter(supportFragmentManager)

		viewPager.adapter = mPagerAdapter
		// checkPosition stays 0 in this class, so the first page opens without animation; the same
		// index is selected in the tab strip at the end.
		viewPager.setCurrentItem(checkPosition, false)
		tabSegment.setIndicatorWidthAdjustContent(false) //指示器宽度自适应
		tabSegment.setHasIndicator(true) //是否开启
		tabSegment.setIndicatorColor(
			ContextCompat.getColor(
				this,
				R.color.colorMainButton
			)
		) //指示器颜色
		tabSegment.setIndicatorWidthAndHeight(
			QMUIDisplayHelper.dp2px(this, 25),
			QMUIDisplayHelper.dp2px(this, 4)
		) //指示器 宽 高
		tabSegment.defaultNormalColor =
			ContextCompat.getColor(this, R.color.colorTextSub) //字体默认颜色
		tabSegment.defaultSelectedColor =
			ContextCompat.getColor(this, R.color.colorText) //字体选中颜色
		tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 15)) //字体大小
		tabSegment.setIsScale(false) //字体缩放
		tabSegment.setMode(1) //模式
		// The range 0..2 indexes the adapter's titles directly; if the adapter's page count
		// changes, this range must change with it.
		for (i in 0..2) {
			val tab = TabSegment.Tab(mPagerAdapter!!.titles[i])
			tabSegment.addTab(tab)
		}
		// The tabs were added by hand above; this links them to the pager so swipes and tab taps
		// stay in step.
		tabSegment.setupWithViewPager(viewPager, false)

		// Every callback is empty; switching pages relies on the link set up with the pager.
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

		// Selecting the same index the pager was set to keeps the strip and the visible page
		// matched on first display.
		tabSegment.selectTab(checkPosition, true)
	}
}
