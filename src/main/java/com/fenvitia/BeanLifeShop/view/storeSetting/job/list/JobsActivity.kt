/*
 * Shows a store's job list and lets the user either manage it (add, delete) or pick one job for a
 * staff member, depending on the mode passed in the launching intent. onCreate builds a
 * JobsPresenter, whose constructor hands itself back through setPresenter, so mPresenter is set
 * before any request is made. onResume and pull-to-refresh ask the presenter for the list, and its
 * callbacks onGetStoreJobList and onDelJobSuccess update the adapter on the main thread. In select
 * mode, tapping a row posts the chosen job on the event bus and closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.job.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreJobBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.storeSetting.job.EditJobActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class JobsActivity : BaseActivity(), JobsContract.View {

    private var mAdapter: JobsAdapter? = null
    private var mPresenter: JobsContract.Presenter? = null
    /**
     * Set to true by refreshData(true); while it is set, onGetStoreJobList ends the
     * pull-to-refresh animation after each load.
     */
    private var refresh = true

    /**
     * Mode read from the intent in initView, either TYPE_JOB_MANAGER or TYPE_JOB_SELECT; it picks
     * the row layout, is sent with the list request and decides whether a row tap selects a job.
     */
    private var is_select = TYPE_JOB_MANAGER
    /**
     * Id of the job the staff member currently holds; used only to pre-check that job's row in
     * select mode.
     */
    private var staff_job_id = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_manager)

        // The presenter registers itself through setPresenter in its init block, so the result of
        // this call isn't kept here.
        JobsPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        findViewById<TextView>(R.id.tv_title).text = "职务管理"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.bt_right).apply {
            visibility = View.VISIBLE
            text = "新增"
            clickListener {
                startActivity(EditJobActivity::class.java)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a job added in EditJobActivity appears when the user comes
        // back.
        refreshData(true)
    }

    /**
     * Passing false leaves the refresh flag as it was; the store id comes from DataHelpUtil.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (isRefresh) {
            this.refresh = isRefresh
        }
        mPresenter?.reqGetStoreJobList(DataHelpUtil.getInstance().storeId,is_select)
    }

    private fun initView() {
        is_select = intent.getIntExtra(DATA_IS_SELECT, TYPE_JOB_MANAGER)
        staff_job_id = intent.getStringExtra(DATA_STAFF_JOB_ID)

        // Both modes share one adapter class but use different row layouts.
        mAdapter = if (is_select == TYPE_JOB_MANAGER) {
            JobsAdapter(R.layout.item_adapter_job_manager)
        } else {
            JobsAdapter(R.layout.item_adapter_job_manager_select)
        }

        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@JobsActivity)
            adapter = mAdapter
        }

        mAdapter?.let {
            it.setEmptyView(R.layout.item_empty_view, findViewById(R.id.recyclerView))
            it.emptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无职务"
            // Keeps the empty view hidden until a load or a delete actually leaves no rows.
            it.isUseEmpty(false)
            it.bindToRecyclerView(findViewById(R.id.recyclerView))
            it.setOnItemChildClickListener { adapter, view, i ->
                val bean: StoreJobBean = adapter.getItem(i) as StoreJobBean

                when (view.id) {
                    R.id.layout_delete -> {
                        // JobsAdapter already hides the delete button on boss rows; this check
                        // also blocks deletion here.
                        if (bean.is_boss == 1){
                            ToastUtils.showShort("老板职务不可删除")
                            return@setOnItemChildClickListener
                        }
                        // The row index travels through the presenter so onDelJobSuccess can
                        // remove the same row.
                        mPresenter?.reqStoreDelJob(DataHelpUtil.getInstance().storeId, bean.id, i)
                    }
                    R.id.item_select_layout -> {
                        // In manager mode this tap does nothing.
                        if (is_select == TYPE_JOB_SELECT) {
                            bean.isSelect = !bean.isSelect
                            // The chosen bean is posted as event 1007 for any listening screen,
                            // then this screen closes.
                            EventBusUtils.post(EventMessage(1007,bean))
                            finish()
                        }
                    }
                    else ->{}
                }
            }
        }

        // 下拉刷新职务列表
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

            // Load more does nothing; the whole list comes from a single request.
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
        })
    }

    override fun onDelJobSuccess(position: Int) {
        mAdapter?.apply {
            // Removing the last row turns the empty view on.
            remove(position)
            if (this.data.isNullOrEmpty()) this.isUseEmpty(true)
        }
    }

    /**
     * Only the row whose id equals staff_job_id is checked, and only in select mode. For example,
     * with staff_job_id "5" and rows "3" and "5", only "5" is checked; in manager mode every row
     * is unchecked.
     */
    override fun onGetStoreJobList(it: ArrayList<StoreJobBean>) {
        if (!it.isNullOrEmpty()){
            //如果是选择职务
            it.forEach { bean ->
                bean.isSelect = bean.id == staff_job_id && is_select == TYPE_JOB_SELECT
            }
        }

        mAdapter?.apply {
            setNewData(it)
            if (it.isNullOrEmpty()) this.isUseEmpty(true)
        }
        if (refresh) findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun setPresenter(presenter: JobsContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }

    /**
     * Does nothing, so the presenter's loading calls have no visible effect.
     */
    override fun showLoading(isShow: Boolean) {
    }


    companion object {

        private const val DATA_STAFF_JOB_ID = "staff_job_id"
        private const val DATA_IS_SELECT = "is_select"

        const val TYPE_JOB_MANAGER = 1
        const val TYPE_JOB_SELECT = 2

        /**
         * Launches this screen with the mode and current job id that initView reads back from the
         * extras.
         */
        fun startJobsActivity(
            context: Context,
            is_select: Int,
            staff_job_id: String
        ) {
            context.startActivity(Intent(context, JobsActivity::class.java)
                .also {
                    it.putExtra(DATA_IS_SELECT, is_select)
                    it.putExtra(DATA_STAFF_JOB_ID, staff_job_id)
                })
        }
    }
}
