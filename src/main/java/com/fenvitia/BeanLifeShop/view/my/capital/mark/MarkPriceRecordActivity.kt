/*
 * Shows one store's marked-fund records for a chosen month: an income and expense summary above a
 * paged list of entries. onCreate builds the presenter, which hands itself back through
 * setPresenter, then wires the top bar, pull-to-refresh, the filter dialog, the list and the month
 * picker. The fields start_time, end_time, type and page are the shared query state. The picker
 * and the filter change them and call refreshData, which resets page and sends both requests.
 * Results return through the View callbacks, and each list result moves page forward for the next
 * load-more.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.mark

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
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.RefreshRecyclerView
import com.fenvitia.BeanLifeShop.base.view.dialog.MarkCashierFilterDialog
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.BillInfoBean
import com.fenvitia.BeanLifeShop.data.bean.MarkCashierListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.qmuiteam.qmui.widget.QMUILoadingView

import java.util.Calendar
import java.util.Date

class MarkPriceRecordActivity : BaseActivity(), MarkPriceRecordContract.View {

    private var mAdapter: MarkPriceRecordAdapter? = null
    private var mPresenter: MarkPriceRecordContract.Presenter? = null
    private var pvTime: TimePickerView? = null
    /**
     * Query range strings. initTimePicker sets them to the start of the current month and the
     * present moment, and reqData replaces them with the range of a picked month.
     */
    private var start_time = ""
    private var end_time = ""
    /**
     * Label written into tv_month whenever a summary arrives. It starts as the current-month text,
     * and reqData replaces it with text built from start_time.
     */
    private var month = "本月"

    /**
     * Next page to request. refreshData sets it to 1 and every accepted list result sets it to
     * current_page + 1, so once page 1 arrives the next load-more asks for page 2.
     */
    private var page = 1

    /**
     * Comma-joined filter selections sent with every list request; an empty string sends no
     * selection.
     */
    var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mark_price_record)
        // The presenter registers itself through setPresenter
        MarkPriceRecordPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
        initTimePicker()
    }

    override fun onResume() {
        super.onResume()
        // This runs after onCreate, so the first query already uses the range that initTimePicker
        // set. It also reloads page 1 every time the screen comes back to the foreground.
        refreshData()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "标记资金"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
    }

    private fun initView() {
        findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)
                .setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
                    override fun onMoveTarget(offset: Int) {

                    }

                    override fun onMoveRefreshView(offset: Int) {

                    }

                    override fun onRefresh() {
                        refreshData()
                    }
                })
        findViewById<TextView>(R.id.tv_month).clickListener {
            pvTime!!.show()
        }
        findViewById<TextView>(R.id.tv_filter).clickListener {
            MarkCashierFilterDialog.getInstance().showMarkCashierFilterDialog(this, object : MarkCashierFilterDialog.OnItemSelectListener {
                override fun onItemSelect(list: MutableList<String>?) {
                    val stringBuilder = StringBuilder()
                    list!!.forEach {
                        LogUtils.d("it=" + it)
                        stringBuilder.append(it).append(",")
                    }
                    // Drops the trailing comma, so selections "1" and "3" build "1,3," and become
                    // "1,3". An empty list leaves type empty.
                    type = if (stringBuilder.isNotEmpty()) stringBuilder.toString().substring(0, stringBuilder.length - 1) else ""
                    refreshData()
                    LogUtils.d("type=" + type)

                }
            })
        }
        findViewById<RefreshRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter = MarkPriceRecordAdapter(this)
        mAdapter!!.setEmptyView(R.layout.item_capital_detail_empty_view)
        findViewById<RefreshRecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<RefreshRecyclerView>(R.id.recyclerView).setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener {
            override fun onLoadMore() {
                // A page request is sent only while the pull-refresh scroller is finished, so a
                // refresh gesture still in motion does not also trigger load-more.
                if (findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).mScroller.isFinished) {
                    LogUtils.d("onLoadMore", page)
                    mPresenter!!.reqGetMarkCashierDetailsList(DataHelpUtil.getInstance().storeId, start_time, end_time, page, type)
                }

            }
        })

    }

    /**
     * 刷新
     */
    fun refreshData() {
        // Returns early until setPresenter has run.
        mPresenter ?: return
        page = 1
        // The summary and page 1 of the list go out together with the same range. Only the list
        // request carries the type filter.
        mPresenter!!.reqGetMonthMarkCashier(DataHelpUtil.getInstance().storeId, start_time, end_time)
        mPresenter!!.reqGetMarkCashierDetailsList(DataHelpUtil.getInstance().storeId, start_time, end_time, page, type)
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, findViewById<QMUILoadingView>(R.id.view_loading), isShow)
        // Hiding the loader also closes the pull-to-refresh header, so every finished request ends
        // a pending refresh.
        if (!isShow) findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
    }

    override fun onGetMonthMarkCashier(bean: BillInfoBean?) {
        bean ?: return
        findViewById<TextView>(R.id.tv_month).text = month
        findViewById<TextView>(R.id.tv_in).text = "收入：¥" + bean.info.income_money
        findViewById<TextView>(R.id.tv_out).text = "支出：¥" + bean.info.expend_money
    }

    override fun onGetMarkCashierDetailsList(bean: MarkCashierListBean?) {
        bean ?: return
        // A later page other than the one expected next belongs to an earlier query and is
        // ignored; page 1 always replaces the list.
        if (bean.list.current_page != 1 && bean.list.current_page != page) return
        // Page 1 replaces the adapter's data, and any later page is appended to it.
        if (bean.list.current_page == 1) mAdapter!!.setDatas(bean.list.data!!) else mAdapter!!.addDatas(bean.list.data!!)
        // More loading stays enabled while current_page differs from last_page. For example,
        // current 2 of last 2 passes false and stops further loading.
        findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyMoreFinish(bean.list.last_page != bean.list.current_page)
        // page is set from the current_page value in the response.
        page = bean.list.current_page + 1
    }

    override fun setPresenter(presenter: MarkPriceRecordContract.Presenter?) {
        mPresenter = presenter
    }

    private fun initTimePicker() {
        start_time = TimeUtils.getTimesMonthMorning()
        end_time = TimeUtils.getTimesNow()
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the earliest selectable date is January 1, 1900.
        // setRangDate caps the latest date at today.
        startDate.set(1900, 0, 1)
        //时间选择器
        pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                date?.let {
                    reqData(it)
                }
            }
        }).setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
            override fun onTimeSelectChanged(date: Date) {
                LogUtils.d("pvTime", "onTimeSelectChanged")
            }
        })
                .addOnCancelClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                    }
                })
                .isDialog(false)
                .setItemVisibleCount(7)
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(17)
                .setSubCalSize(15)
                .setTitleSize(15)
                .setLineSpacingMultiplier(3.0f)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(ContextCompat.getColor(this, R.color.color_333333))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorMainButton))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorMainButton))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.colorBackground))
                .setBgColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setOutSideColor(ContextCompat.getColor(this, R.color.color_dialog_outside))
                .build()
        // This block runs only when the picker returns a dialog. In that case its container is
        // stretched full width and anchored to the bottom of the screen.
        val dialog = pvTime!!.dialog
        if (null != dialog) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = dialog.window
            if (null != dialogWindow) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)
            }
        }
        // The picker's first child layout is given 60% of the screen height, so a 1920 px screen
        // gives 1152 px.
        val ll = pvTime!!.dialogContainerLayout.getChildAt(0) as LinearLayout
        val paramsLl = ll.layoutParams as FrameLayout.LayoutParams
        paramsLl.height = (ScreenUtils.getScreenHeight() * 0.60).toInt()
        ll.layoutParams = paramsLl
    }

    private fun reqData(date: Date) {
        // The range is rebuilt from the chosen date with TimeUtils' month helpers. The label is
        // then derived from the new start_time, and refreshData reloads page 1 of both requests.
        start_time = TimeUtils.getTimesMonthMorning(date)
        end_time = TimeUtils.getTimesMonthNight(date)
        month = TimeUtils.getStrTime3(start_time).toString()
        LogUtils.d("" + start_time + end_time + month)
        refreshData()
    }
}
