/*
 * Shows the store's spec items, flags those the calling screen already chose, and opens
 * AttrsListActivity for the item the user taps. startStandardListActivity passes a position and
 * the chosen specs as intent extras, and initView reads them back. The presenter is built with
 * this view, and mPresenter is only set through setPresenter. autoRefresh starts the refresh
 * listener, which asks the presenter for the store's specs. onGetStandards marks matching ids and
 * fills the adapter, and showLoading(false) stops the refresh animation.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.StandardsAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.StandardListContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.StandardListPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 规格列表
 *
 */
class StandardListActivity : BaseActivity(), StandardListContract.View {

    /**
     * While this is null, a refresh does nothing because of the safe call.
     */
    private var mPresenter: StandardListContract.Presenter? = null
    private val mStandardsAdapter by lazy { StandardsAdapter() }
    /**
     * Specs the caller already picked, matched by id in onGetStandards; null if the caller passed
     * null.
     */
    private var mPreList: ArrayList<StandardLocalBean>? = null
    /**
     * Forwarded unchanged to AttrsListActivity; it is -1 when the extra is missing.
     */
    private var mChangeStandardPos = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_standards_list)
        StandardListPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {
        mChangeStandardPos = intent.getIntExtra(DATA_CHANGE, -1)
        mPreList = intent.getParcelableArrayListExtra(DATA_PRE_ITEMS)

        findViewById<TextView>(R.id.tv_title).text = "选择规格项目"
        findViewById<TextView>(R.id.bt_right).text = "新增"
        findViewById<ImageView>(R.id.iv_back).clickListener {
            onBackPressed()
        }
        initRecyclerView()
        // The first load runs through the same refresh listener as a manual pull.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun initRecyclerView() {
        // The store id is read again on every refresh.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { mPresenter?.reqGetStandards(DataHelpUtil.getInstance().storeId) }
        findViewById<RecyclerView>(R.id.recycler_view_standards).run {
            layoutManager = LinearLayoutManager(this@StandardListActivity)
            adapter = mStandardsAdapter
        }
        mStandardsAdapter.run {
            this.addFooterView(LayoutInflater.from(this@StandardListActivity).inflate(R.layout.layout_bottom_empty_30, null))
            this.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val bean = adapter.getItem(position) as StandardItemBean
                    // A spec the caller already picked ignores taps, so it can't be picked twice.
                    if (bean.preSelect) return
                    // Only one item is selected: all flags are cleared, the tapped one is set, and
                    // setNewData redraws the list.
                    val datas = adapter.data as ArrayList<StandardItemBean>
                    for (data in datas) {
                        data.localSelect = false
                    }
                    bean.localSelect = true
                    mStandardsAdapter.setNewData(datas)
                    // short pause so the new selection is drawn before leaving the page
                    GlobalScope.launch {
                        delay(100)
                        // Only id, name, type, use_style and use_type are copied, and the last
                        // argument is a new empty list.
                        val temp = StandardLocalBean(
                                bean.id,
                                bean.name,
                                bean.type,
                                bean.use_style,
                                bean.use_type,
                                arrayListOf()
                        )
                        AttrsListActivity.startAttrsListActivity(this@StandardListActivity,
                                mChangeStandardPos, temp)
                    }
                }
            }
        }
    }

    /**
     * For example, with mPreList ids [3, 7] and fetched ids 3, 5, 7, items 3 and 7 get preSelect =
     * true and item 5 is unchanged. An empty result is still passed to setNewData, which clears
     * the list.
     */
    override fun onGetStandards(beans: ArrayList<StandardItemBean>) {
        if (beans.isNotEmpty()) {
            for (bean in beans) {
                if (!mPreList.isNullOrEmpty()) {
                    mPreList!!.forEach {
                        if (it.id == bean.id) {
                            bean.preSelect = true
                        }
                    }
                }
            }
        }
        mStandardsAdapter.setNewData(beans)
    }

    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    override fun setPresenter(presenter: StandardListContract.Presenter?) {
        mPresenter = presenter
    }

    companion object {

        private const val DATA_CHANGE = "standard_change"
        private const val DATA_PRE_ITEMS = "standard_items"

        /**
         * If preItems is null, mPreList is null, and no item is marked as already picked.
         */
        fun startStandardListActivity(context: Context, position: Int, preItems: ArrayList<StandardLocalBean>?) {
            val intent = Intent(context, StandardListActivity::class.java)
            intent.putExtra(DATA_CHANGE, position)
            intent.putExtra(DATA_PRE_ITEMS, preItems)
            context.startActivity(intent)
        }
    }
}
