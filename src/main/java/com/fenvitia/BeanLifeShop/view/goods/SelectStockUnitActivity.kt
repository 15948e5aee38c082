/*
 * Lists the store's stock units in a pull-to-refresh list and lets the user pick one for a goods
 * item. onCreate builds the presenter, and initView reads the unit id passed by
 * startSelectStockUnitActivity, then starts a refresh. The refresh listener asks the presenter for
 * the store's units, and onGetGoodsUnit marks the passed unit before handing the list to the
 * adapter. A tap that selects a unit posts it on the EventBus and closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectGoodsUnit
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectStockUnitAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectStockUnitContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.SelectStockUnitPresenter
import kotlinx.android.synthetic.main.activity_select_stock_unit.*

import org.greenrobot.eventbus.EventBus

class SelectStockUnitActivity : BaseActivity(), SelectStockUnitContract.View {

    companion object {
        private const val DATA_UNIT_ID = "unit_id"

        fun startSelectStockUnitActivity(context: Context, unitId: String) {
            val mIntent = Intent(context, SelectStockUnitActivity::class.java)
            mIntent.putExtra(DATA_UNIT_ID, unitId)
            context.startActivity(mIntent)
        }
    }

    private var mPresenter: SelectStockUnitContract.Presenter? = null
    private val mSelectStockUnitAdapter by lazy {
        SelectStockUnitAdapter()
    }
    /**
     * Id of the unit chosen earlier. A blank value means no row is marked when the list arrives.
     */
    private var mGoodsUnitId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_stock_unit)
        // The new presenter is not stored here. mPresenter is filled only through setPresenter,
        // and until then the refresh listener's safe call does nothing.
        SelectStockUnitPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {
        mGoodsUnitId = intent.getStringExtra(DATA_UNIT_ID)
        tv_title.text = "选择库存单位"
        iv_back.clickListener {
            onBackPressed()
        }
        initRecyclerView()
        // This runs after initRecyclerView, so the refresh listener is already attached and the
        // first load goes through it.
        refreshLayout.autoRefresh()
    }

    private fun initRecyclerView() {
        refreshLayout.setOnRefreshListener {
            mPresenter?.reqGetGoodsUnit(DataHelpUtil.getInstance().getStoreId())
        }
        recycler_view_stock_unit.layoutManager = LinearLayoutManager(this)
        recycler_view_stock_unit.adapter = mSelectStockUnitAdapter
        mSelectStockUnitAdapter.setOnItemClickListener { adapter, view, position ->
            val mStockUnitBean = adapter.getItem(position) as StockUnitBean
            val mData = mSelectStockUnitAdapter.data
            // Clearing every other row keeps at most one unit selected. With B selected, tapping C
            // clears B, selects C, posts C and closes. Tapping B again only flips B to false, so
            // nothing is posted and the screen stays open.
            for (mSuppler in mData) {
                if (mSuppler != mStockUnitBean) {
                    mSuppler.localSelect = false
                }
            }
            mStockUnitBean.localSelect = !mStockUnitBean.localSelect
            // Hands the same list back to the adapter so the changed check states are redrawn.
            mSelectStockUnitAdapter.setNewData(mData)
            if (mStockUnitBean.localSelect) {
                EventBus.getDefault().post(SelectGoodsUnit(mStockUnitBean))
                onBackPressed()
            }
        }
    }

    override fun onGetGoodsUnit(beans: ArrayList<StockUnitBean>) {
        // Every bean whose id equals the passed id is marked. With an empty list or a blank id,
        // the loop is skipped and the list is shown unmarked.
        if (beans.isNotEmpty() && mGoodsUnitId.isNotBlank()) {
            for (bean in beans) {
                if (bean.id == mGoodsUnitId) {
                    bean.localSelect = true
                }
            }
        }
        mSelectStockUnitAdapter.setNewData(beans)
    }

    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            refreshLayout.finishRefresh()
        }
    }

    override fun setPresenter(presenter: SelectStockUnitContract.Presenter?) {
        mPresenter = presenter
    }
}
