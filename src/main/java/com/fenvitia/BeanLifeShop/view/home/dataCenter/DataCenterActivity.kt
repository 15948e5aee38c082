/*
 * Drives a screen that shows store statistics for one time range, picked from four tabs or from a
 * date picker. A tab click sets `type`, and `onTabSelected` restyles the tabs, works out start and
 * end timestamps, and asks the presenter for data. The presenter reports back through
 * `onDataCenter`, `showLoading` and `showError`. Every tab change rebuilds the picker so its range
 * and columns match the tab. A picked date goes through `reqData`, which recomputes the range for
 * the current tab and reuses the `realTime` and `condition` flags set by the last tab change.
 */
package com.fenvitia.BeanLifeShop.view.home.dataCenter

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.data.bean.DataCenterBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.widget.QMUILoadingView

import java.util.Calendar
import java.util.Date

class DataCenterActivity : BaseActivity(), DataCenterContract.View {

    /**
     * Only assigned in `setPresenter`, yet dereferenced with `!!` in `onTabSelected` and
     * `reqData`.
     */
    private var mPresenter: DataCenterContract.Presenter? = null

    /**
     * Rebuilt by `initTimePicker` on every tab change, so it always reflects the current `type`.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Selected tab, 1 to 4, matching `tv_time1`..`tv_time4`; starts at 1, so the first load styles
     * and queries the first tab.
     */
    private var type: Int = 1

    /**
     * Sent to the presenter as a flag: "1" only while tab 1 is selected, otherwise "0".
     */
    private var realTime = "0"
    /**
     * Mirrors `type` as a string; `reqData` sends it unchanged, so a picked date keeps the current
     * tab's condition.
     */
    private var condition = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_center)

        // Created before `initView` because `initView` calls `onTabSelected`, which uses
        // `mPresenter` with `!!`.
        DataCenterPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "数据中心"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
    }

    private var mAdapter: DataCenterAdapter? = null

    /**
     * Runs the first load and wires the range label and the four tabs.
     */
    private fun initView() {

        onTabSelected()

        findViewById<TextView>(R.id.tv_time).clickListener {
            // Tab 1 never opens the picker, which keeps `reqData` from running with empty bounds
            // for type 1.
            if (type != 1) {
                // `pvTime` is non-null here because `onTabSelected`, called above, always ends by
                // building it.
                pvTime!!.show()
            }
        }

        findViewById<TextView>(R.id.tv_time1).clickListener {
            changeTabSelected(1)
        }
        findViewById<TextView>(R.id.tv_time2).clickListener {
            changeTabSelected(2)
        }
        findViewById<TextView>(R.id.tv_time3).clickListener {
            changeTabSelected(3)
        }
        findViewById<TextView>(R.id.tv_time4).clickListener {
            changeTabSelected(4)
        }

    }

    /**
     * Ignores a click on the tab already shown, so no duplicate request or picker rebuild happens.
     */
    fun changeTabSelected(check: Int) {
        if (type == check) return
        type = check
        onTabSelected()
    }

    /**
     * Reset first, so only the tab 1 branch leaves `realTime` as "1".
     */
    fun onTabSelected() {

        realTime = "0"

        var start: String
        var ent: String
        // Each branch highlights its own tab and greys the others, then sets the request bounds
        // and label text.
        when (type) {
            2 -> {
                // Tabs 2 to 4 show an arrow on the label to hint that it opens the picker; tab 1
                // clears it.
                findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_gray_arrow_d, 0)
                findViewById<TextView>(R.id.tv_time1).setBackgroundResource(R.drawable.shape_tab_left_gray_line)
                findViewById<TextView>(R.id.tv_time2).setBackgroundResource(R.drawable.shape_tab_center_main_color)
                findViewById<TextView>(R.id.tv_time3).setBackgroundResource(R.drawable.shape_tab_center_gray_line)
                findViewById<TextView>(R.id.tv_time4).setBackgroundResource(R.drawable.shape_tab_right_gray_line)

                findViewById<TextView>(R.id.tv_time1).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time2).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                findViewById<TextView>(R.id.tv_time3).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time4).setTextColor(ContextCompat.getColor(this, R.color.colorText))

                // Bounds are epoch-second strings, as the `toLong() * 1000` conversions elsewhere
                // show.
                start = TimeUtils.getTimesYesterdayMorning()
                ent = TimeUtils.getTimesYesterdayNight()
                findViewById<TextView>(R.id.tv_time).text = "${TimeUtils.getStrTime(ent)}"

                condition = "2"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_gray_arrow_d, 0)
                findViewById<TextView>(R.id.tv_time1).setBackgroundResource(R.drawable.shape_tab_left_gray_line)
                findViewById<TextView>(R.id.tv_time2).setBackgroundResource(R.drawable.shape_tab_center_gray_line)
                findViewById<TextView>(R.id.tv_time3).setBackgroundResource(R.drawable.shape_tab_center_main_color)
                findViewById<TextView>(R.id.tv_time4).setBackgroundResource(R.drawable.shape_tab_right_gray_line)

                findViewById<TextView>(R.id.tv_time1).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time2).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time3).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                findViewById<TextView>(R.id.tv_time4).setTextColor(ContextCompat.getColor(this, R.color.colorText))

                start = TimeUtils.getTimesLastWeekMorning()
                ent = TimeUtils.getTimesLastWeekNight()
                findViewById<TextView>(R.id.tv_time).text = "${TimeUtils.getStrTime(start)}至${TimeUtils.getStrTime(ent)}"
                condition = "3"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_gray_arrow_d, 0)
                findViewById<TextView>(R.id.tv_time1).setBackgroundResource(R.drawable.shape_tab_left_gray_line)
                findViewById<TextView>(R.id.tv_time2).setBackgroundResource(R.drawable.shape_tab_center_gray_line)
                findViewById<TextView>(R.id.tv_time3).setBackgroundResource(R.drawable.shape_tab_center_gray_line)
                findViewById<TextView>(R.id.tv_time4).setBackgroundResource(R.drawable.shape_tab_right_main_color)

                findViewById<TextView>(R.id.tv_time1).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time2).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time3).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time4).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))

                ent = TimeUtils.getTimesLastMonthNight()
                // The start is derived from the end. For example, `ent` "1700000000" becomes
                // `Date(1700000000000)`; the first day of that month, as a `Date`, is turned back
                // into seconds by `.time / 1000`.
                start = TimeUtils.getFirstDayOfMonth(Date(ent.toLong() * 1000)).time.div(1000).toString()
                findViewById<TextView>(R.id.tv_time).text = TimeUtils.getStrTime3(ent).toString()

                condition = "4"
            }
            else -> {
                findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                findViewById<TextView>(R.id.tv_time1).setBackgroundResource(R.drawable.shape_tab_left_main_color)
                findViewById<TextView>(R.id.tv_time2).setBackgroundResource(R.drawable.shape_tab_center_gray_line)
                findViewById<TextView>(R.id.tv_time3).setBackgroundResource(R.drawable.shape_tab_center_gray_line)
                findViewById<TextView>(R.id.tv_time4).setBackgroundResource(R.drawable.shape_tab_right_gray_line)

                findViewById<TextView>(R.id.tv_time1).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                findViewById<TextView>(R.id.tv_time2).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time3).setTextColor(ContextCompat.getColor(this, R.color.colorText))
                findViewById<TextView>(R.id.tv_time4).setTextColor(ContextCompat.getColor(this, R.color.colorText))

                // Tab 1 covers from the start of today up to the current moment, so the label
                // shows an update time rather than a range.
                start = TimeUtils.getTimesMorning()
                ent = TimeUtils.getTimesNow()
                findViewById<TextView>(R.id.tv_time).text = "更新于${TimeUtils.getStrTime2(ent)}"

                realTime = "1"
                condition = "1"
            }
        }

        // The `"1"` argument is fixed here and in `reqData`.
        mPresenter!!.reqDataCenter(DataHelpUtil.getInstance().getStoreId(), start, ent, "1",
                realTime, condition)

        // Rebuilt after the branch so the picker uses the `type` just chosen.
        initTimePicker()
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)
    }

    /**
     * Each response replaces the layout manager and adapter with new ones, so old data is dropped
     * rather than merged; the empty view covers an empty list.
     */
    override fun onDataCenter(list: List<DataCenterBean>) {
        // Two-column grid.
        findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this@DataCenterActivity, 2)
        mAdapter = DataCenterAdapter(this@DataCenterActivity)
        mAdapter!!.setDatas(list)
        mAdapter!!.setEmptyView(R.layout.item_empty_view)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
    }

    override fun setPresenter(presenter: DataCenterContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * The picker ends at the last day the current tab allows and starts at 1900, so dates after
     * that end cannot be picked.
     */
    private fun initTimePicker() {
        val endDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Kotlin's indexed set calls `Calendar.set(1900, 0, 1)`, which is year, month and day, so
        // this means 1 January 1900.
        startDate[1900, 0] = 1
        // For type 1 `endDate` stays at now; the picker is never shown for that tab anyway.
        when (type) {
            2 -> {//昨天起算
                endDate.time = Date(TimeUtils.getTimesYesterdayNight().toLong() * 1000)
            }
            3 -> {//上周起算
                endDate.time = Date(TimeUtils.getTimesLastWeekNight().toLong() * 1000)
            }
            4 -> {//上月起算
                endDate.time = Date(TimeUtils.getTimesLastMonthNight().toLong() * 1000)
            }
        }

        pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            // A null date is ignored, so no request is sent.
            override fun onTimeSelect(date: Date?, v: View?) {
                date?.let {
                    reqData(it)
                }
            }
        })
                .setTimeSelectChangeListener {
                    LogUtils.d("pvTime", "onTimeSelectChanged")
                }
                .addOnCancelClickListener(View.OnClickListener {
                })
                .setType(if (type!= 4)
                    booleanArrayOf(true, true, true, false, false, false)
                else
                    booleanArrayOf(true, true, false, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setLineSpacingMultiplier(3f)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .isDialog(false)
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside))//弹窗外颜色
                .setItemVisibleCount(7)//设置加载时可见条目
                .build()

        // The dialog is only present in dialog mode; `isDialog(false)` is set above, so this block
        // may be skipped.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)//背景变暗程度
            }
        }

        // Assumes the container's first child is a `LinearLayout` in a `FrameLayout`; otherwise
        // the casts throw.
        val layoutParams = (pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout)
                .layoutParams as FrameLayout.LayoutParams
        // Sixty percent of screen height; on a 2000 px screen that is 1200 px.
        layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        (pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout).layoutParams = layoutParams
    }


    /**
     * Turns a picked date into the day, week or month that contains it, then re-queries with the
     * current flags.
     */
    private fun reqData(date: Date) {
        //选中可用时间日期
        var start = ""
        var ent = ""
        // Type 1 has no branch, so `start` and `ent` would stay empty; the guard in `initView`
        // keeps the picker closed on that tab.
        when (type) {
            2 -> {//昨天起算
                start = TimeUtils.getTimesMorning(date)
                ent = TimeUtils.getTimesNight(date)
                findViewById<TextView>(R.id.tv_time).text = "${TimeUtils.getStrTime(ent)}"
            }
            3 -> {//上周起算
                start = TimeUtils.getTimesWeekMorning(date)
                ent = TimeUtils.getTimesWeekNight(date)
                // Joined with "-" here, while `onTabSelected` uses another joiner for the same
                // tab, so the label's format changes after a pick.
                findViewById<TextView>(R.id.tv_time).text = "${TimeUtils.getStrTime(start)}-${TimeUtils.getStrTime(ent)}"
            }
            4 -> {//上月起算
                start = TimeUtils.getTimesMonthMorning(date)
                ent = TimeUtils.getTimesMonthNight(date)
                findViewById<TextView>(R.id.tv_time).text = TimeUtils.getStrTime3(ent).toString()
            }
        }

        mPresenter!!.reqDataCenter(DataHelpUtil.getInstance().getStoreId(), start, ent, "1",
                realTime, condition)
    }
}
