/*
 * Lets the user pick which options of one product specification to keep, then hands that choice
 * back through EventBus. The specification arrives as a StandardLocalBean extra, and initView
 * reads it before anything else, because its id drives every load and the confirm step. A pull or
 * auto refresh asks the presenter for that specification's options, and onGetStandardOptions ticks
 * the ones already in the bean. Tapping a row toggles its localSelect flag. Confirm writes the
 * ticked rows into the bean, posts SelectStandAttrs and closes this screen and
 * StandardListActivity; a RefreshStandardAttrs event reloads the list.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.RefreshStandardAttrs
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectStandAttrs
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardAttrsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectStandardAttrsAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.AttrsListContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.AttrsListPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AttrsListActivity : BaseActivity(), AttrsListContract.View {

    /**
     * Assigned only in setPresenter; calls use ?. so a request is skipped while it is null.
     */
    private var mPresenter: AttrsListContract.Presenter? = null
    private var mStandardLocalBean: StandardLocalBean? = null
    /**
     * Created on first use, which is inside initRecyclerView or a later callback.
     */
    private val mSelectStandardAttrsAdapter: SelectStandardAttrsAdapter by lazy {
        SelectStandardAttrsAdapter()
    }
    private var mStandardId: String = ""
    /**
     * Position passed back untouched in SelectStandAttrs; -1 when the extra is absent.
     */
    private var mChangeStandardPos: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attrs_list)
        AttrsListPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {
        // The extra is cast straight to StandardLocalBean, so the caller must always supply it
        // under DATA_PRE_ITEM.
        mStandardLocalBean = intent.getParcelableExtra<Parcelable>(DATA_PRE_ITEM) as StandardLocalBean
        mChangeStandardPos = intent.getIntExtra(DATA_CHANGE, -1)
        // Read once here and reused by the add button, every refresh request and confirm.
        mStandardId = mStandardLocalBean!!.id



        findViewById<TextView>(R.id.tv_title).text = "选择规格属性"
        findViewById<TextView>(R.id.bt_right).text = "新增"
        findViewById<TextView>(R.id.bt_right).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
        findViewById<TextView>(R.id.bt_right).clickListener {
            AddAttrsActivity.startAddAttrsActivity(this, mStandardId)
        }

        findViewById<MainButton>(R.id.tv_confirm).text = "下一步"
        findViewById<MainButton>(R.id.tv_confirm).clickListener {
            // Keeps only rows whose localSelect is true and stamps each with the current
            // specification id.
            val listAll = mSelectStandardAttrsAdapter.data
            val beans = ArrayList<StandardAttrsItemBean>()
            if (listAll.isNotEmpty()) {
                for (bean in listAll) {
                    if (bean.localSelect) {
                        bean.standard_id = mStandardId
                        beans.add(bean)
                    }
                }
            }
            if (beans.isEmpty()) {
                ToastUtils.showShort("请选择属性")
            } else {
                if (mStandardLocalBean != null) {
                    for (bean in beans) {
                        bean.standard_name = mStandardLocalBean!!.name
                    }
                    // The selection replaces the old options rather than merging, e.g. old options
                    // A,B with B,C now ticked gives B,C.
                    if (mStandardLocalBean?.options == null) {
                        mStandardLocalBean?.options = ArrayList<StandardAttrsItemBean>()
                    }
                    mStandardLocalBean?.options?.apply {
                        clear()
                        addAll(beans)
                    }

                    // The event carries the same mutated bean plus the original position, so the
                    // receiver can put it back in the same slot.
                    EventBus.getDefault().post(
                        SelectStandAttrs(
                            mStandardLocalBean,
                            mChangeStandardPos
                        )
                    )

                    // Closes every open StandardListActivity before this one, so the user lands on
                    // the screen below both.
                    ActivityUtils.finishActivity(StandardListActivity::class.java)
                    finish()
                }
            }
        }
        // The refresh listener must be set in initRecyclerView before autoRefresh, or the first
        // load would fire no request.
        initRecyclerView()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


    private fun initRecyclerView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The store id comes from DataHelpUtil; the result returns through
                // onGetStandardOptions and showLoading.
                mPresenter?.reqGetStandardOptions(
                    DataHelpUtil.getInstance().storeId,
                    mStandardId
                )
            }
        })


        findViewById<RecyclerView>(R.id.recycler_view_attrs).apply {
            layoutManager = LinearLayoutManager(this@AttrsListActivity)
            adapter = mSelectStandardAttrsAdapter
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        mSelectStandardAttrsAdapter.apply {
            setEmptyView(
                LayoutInflater.from(this@AttrsListActivity).inflate(
                    R.layout.layout_attrs_list_empty,
                    null
                )
            )
            // Keeps the empty view hidden before the first response, so it does not flash while
            // loading.
            isUseEmpty(false)
            addFooterView(LayoutInflater.from(this@AttrsListActivity).inflate(R.layout.layout_bottom_empty_70, null))
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    (adapter.getItem(i) as StandardAttrsItemBean).apply {
                        // Flips the flag on the list item itself; setData then rebinds only row i.
                        localSelect = !localSelect
                        mSelectStandardAttrsAdapter.setData(i, this)
                    }
                }
            })
        }
    }


    //设置规格属性数据

    override fun onGetStandardOptions(beans: ArrayList<StandardAttrsItemBean>) {
        // Marks a loaded option as selected when its id matches one already in the bean, e.g.
        // saved ids 3,5 against loaded 1 to 6 ticks rows 3 and 5.
        if (mStandardLocalBean != null) {
            val selectOptions = mStandardLocalBean!!.options
            beans.forEach { bean ->
                bean.name = bean.option_name!!
                selectOptions?.forEach {
                    if (it.id == bean.id) {
                        bean.localSelect = true
                    }
                }
            }
        }
        // Once switched on, the empty view stays enabled for later loads.
        if (beans.isEmpty()) {
            mSelectStandardAttrsAdapter.isUseEmpty(true)
        }

        // Replaces the whole list, so any taps made before a reload are lost unless they were
        // saved in the bean.
        mSelectStandardAttrsAdapter.setNewData(beans)
    }

    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    override fun setPresenter(presenter: AttrsListContract.Presenter?) {
        mPresenter = presenter
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread, so the refresh runs safely against the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: RefreshStandardAttrs) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    companion object {
        private const val DATA_CHANGE = "standard_change"
        private const val DATA_PRE_ITEM = "standard_item"

        /**
         * Both extras are read back in initView under the same keys.
         */
        fun startAttrsListActivity(
            context: Context,
            position: Int,
            preItem: StandardLocalBean?
        ) {
            val intent = Intent(context, AttrsListActivity::class.java)
            intent.putExtra(DATA_CHANGE, position)
            intent.putExtra(DATA_PRE_ITEM, preItem)
            context.startActivity(intent)
        }
    }
}
