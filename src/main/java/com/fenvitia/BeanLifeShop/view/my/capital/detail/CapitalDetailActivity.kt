/*
 * Shows a store's bill history for one month: an income and spending summary plus a paged list of
 * entries, filtered by month and by balance types. Every request goes through the presenter using
 * the shared start_time, end_time and type fields. refreshData restarts from page 1, while
 * load-more reuses the running page counter. The presenter answers through the View callbacks:
 * onGetBillInfo fills the header, onGetBillList replaces or appends rows, and onGetBalanceType
 * caches the filter choices. The month picker and the filter dialog only change those fields and
 * then call refreshData.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.detail

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.dialog.CapitalFilterDialog
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.BalanceTypeBean
import com.fenvitia.BeanLifeShop.data.bean.BillInfoBean
import com.fenvitia.BeanLifeShop.data.bean.BillListBean
import com.fenvitia.BeanLifeShop.data.bean.UserBalanceTypeListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.widget.QMUILoadingView

import java.util.Calendar
import java.util.Date

class CapitalDetailActivity: BaseActivity(), CapitalDetailContract.View{

    /**
     * Assigned only in setPresenter; the presenter built in onCreate is not kept here, so the safe
     * calls skip any request made before that assignment.
     */
    private var mPresenter: CapitalDetailContract.Presenter? = null
    private var pvTime: TimePickerView?= null  //时间选择器
    /**
     * Time range sent with every request; both stay empty until initTimePicker seeds them, which
     * onCreate runs before onResume triggers the first refresh.
     */
    private var start_time = ""
    private var end_time = ""
    /**
     * Label written into the month button whenever a summary arrives; it starts as the
     * current-month text and is replaced by reqData after a month is picked.
     */
    private var month = "本月"
    /**
     * Next page to request: refreshData sets it to 1 and each onGetBillList sets it to
     * current_page + 1, so after page 1 arrives a load-more asks for page 2.
     */
    private var page = 1
    private var mBalanceTypeBean: BalanceTypeBean? = null
    private var mAdapter: CapitalDetailAdapter? = null
    /**
     * Comma-joined codes of the selected balance types, or empty when none are chosen.
     */
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capital_detail)
        CapitalDetailPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
        initTimePicker()
        // Prefetches the filter types with show false so they are cached silently; a later tap on
        // the filter button can then open the dialog without waiting.
        mPresenter?.reqGetStoreBalanceType(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and on every return to the screen, so the data is reloaded with the
        // current month and filter each time.
        refreshData()
    }

    private fun initTopBar(){
        findViewById<TextView>(R.id.tv_title).text = "账单明细"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
    }

    private fun initView(){
        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener{
            override fun onMoveTarget(offset: Int) {}

            override fun onMoveRefreshView(offset: Int) {}

            override fun onRefresh() {
                refreshData()
            }
        })
        findViewById<TextView>(R.id.tv_month).clickListener { pvTime!!.show() }
        findViewById<TextView>(R.id.tv_filter).clickListener {
            // If the types aren't cached yet, the request is made with show true so that
            // onGetBalanceType opens the dialog once they arrive.
            if (mBalanceTypeBean == null) mPresenter?.reqGetStoreBalanceType(true)
            else showFilterDialog()
        }
        findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = CapitalDetailAdapter(this)
        mAdapter!!.setEmptyView(R.layout.item_capital_detail_empty_view)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // Load-more is requested only when the pull-refresh scroller has settled, so it
                // doesn't start while a pull-to-refresh is still animating.
                val overScroller = findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).mScroller
                if (overScroller.isFinished) {
                    LogUtils.d("onLoadMore", page)
                    mPresenter!!.reqGetBillList(DataHelpUtil.getInstance().storeId, start_time, end_time, page, type)
                }
            }
        })
    }

    private fun showFilterDialog(){
        CapitalFilterDialog.getInstance().showCapitalFilterDialog(this, mBalanceTypeBean, object : CapitalFilterDialog.OnItemSelectListener{
            override fun onItemSelect(list: MutableList<UserBalanceTypeListBean>?) {
                val builder = StringBuilder()
                // Stores the returned list back into the cached bean so the local_select marks
                // appear again the next time the dialog opens.
                mBalanceTypeBean?.list = list
                list!!.forEach {
                    if (it.local_select) {
                        LogUtils.d("it=" + it.type)
                        builder.append(it.type).append(",")
                    }
                }
                // Drops the trailing comma: selecting types 2 and 5 builds "2,5," and yields
                // "2,5"; with no selection type becomes empty.
                if (builder.isNotEmpty()) type = builder.toString().substring(0, builder.length - 1)
                else type = ""
                refreshData()
                LogUtils.d("type=$type")
            }
        })
    }

    /**
     * show is true only when the user tapped the filter before the types were cached.
     */
    override fun onGetBalanceType(bean: BalanceTypeBean, show: Boolean) {
        mBalanceTypeBean = bean
        if (show) showFilterDialog()
    }

    fun refreshData(){
        mPresenter?.let {
            // The summary and page 1 of the list are requested with the same range and type, so
            // the header and the rows describe the same data.
            page = 1
            it.reqGetBillInfo(DataHelpUtil.getInstance().storeId, start_time, end_time, type)
            it.reqGetBillList(DataHelpUtil.getInstance().storeId, start_time, end_time, page, type)
        }
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean){
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)
        // Whenever loading ends the pull-to-refresh header is closed as well, so a pull started by
        // onRefresh does not stay open.
        if (!isShow) findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
    }

    override fun onGetBillInfo(bean: BillInfoBean) {
        findViewById<TextView>(R.id.tv_month).text = month
        findViewById<TextView>(R.id.tv_in).text = "收入：¥"+bean.info.income_money
        findViewById<TextView>(R.id.tv_out).text = "支出：¥"+bean.info.expend_money
    }

    override fun onGetBillList(bean: BillListBean) {
        // A response for page 1 replaces the rows; any later page is appended.
        if (bean.list.current_page == 1) mAdapter!!.setDatas(bean.list.data!!)
        else mAdapter!!.addDatas(bean.list.data!!)
        // Tells the list whether more pages exist: current_page 1 of last_page 3 passes true, and
        // the final page passes false.
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyMoreFinish(bean.list.last_page != bean.list.current_page)
        // Set from each page that arrives, so the next load-more asks for the page after the one
        // just shown.
        page = bean.list.current_page + 1
    }

    override fun setPresenter(presenter: CapitalDetailContract.Presenter?) {
        mPresenter = presenter
    }

    private fun initTimePicker() {
        // Seeds the range from TimeUtils so the first refresh has a start and an end before any
        // month is picked.
        start_time = TimeUtils.getTimesMonthMorning()
        end_time = TimeUtils.getTimesNow()
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        // Only a confirmed, non-null date triggers reqData; the wheels show year and month only,
        // bounded by startDate and the current time.
        pvTime = TimePickerBuilder(this, OnTimeSelectListener{ date: Date?, _ :View? ->
            date?.let { reqData(it) }
        }).setTimeSelectChangeListener{ LogUtils.d("pvTime", "onTimeSelectChanged") }
                .addOnCancelClickListener { }
                .isDialog(false)
                .setItemVisibleCount(7)
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(17)//滚轮文字大小
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(15)//标题文字大小
                .setLineSpacingMultiplier(3F)//行间距
                .setTitleText("选择日期")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(ContextCompat.getColor(this, R.color.color_333333))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorMainButton))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.colorMainButton))//取消按钮文字颜色
                .setTitleBgColor(ContextCompat.getColor(this, R.color.colorBackground))//标题背景颜色
                .setBgColor(ContextCompat.getColor(this, R.color.colorWhite))//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside)) //弹窗外部颜色
                .build()
        // This block runs only when the picker has a dialog; it stretches the container to full
        // width at the bottom and sets the window's slide animation, bottom gravity and light dim.
        pvTime!!.dialog?.apply {
            pvTime!!.dialogContainerLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
                leftMargin = 0
                rightMargin = 0
            }
            window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                setDimAmount(0.1f)//设置灰度透明度
            }
        }
        // The container's first child is forced to 60 percent of the screen height, for example
        // 1200 px on a 2000 px screen; this runs whether or not the dialog block did.
        val layout = pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout
        val params = layout.layoutParams as FrameLayout.LayoutParams
        params.height = (ScreenUtils.getScreenHeight() * 0.6).toInt()
        layout.layoutParams = params
    }

    /**
     * Turns a picked date into that month's full range, derives the header label from the new
     * start_time, then reloads from page 1.
     */
    private fun reqData(date: Date) {
        start_time = TimeUtils.getTimesMonthMorning(date)
        end_time = TimeUtils.getTimesMonthNight(date)
        month = TimeUtils.getStrTime3(start_time).toString()
        LogUtils.d(start_time + end_time + month)
        refreshData()
    }
}
