/*
 * Lists the store's suppliers in a pull-to-refresh list and lets the user pick one for a goods
 * item. onCreate builds the presenter, and initView reads the supplier id passed by
 * startSelectSupplierActivity, then starts a refresh. The refresh listener asks the presenter for
 * the store's suppliers, and onGetGoodsSupplier marks the passed supplier before handing the list
 * to the adapter. A tap that selects a supplier posts it on the EventBus and closes the screen.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.SelectGoodsSupplier
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectSupplierAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectSupplierContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.SelectSupplierPresenter
import kotlinx.android.synthetic.main.activity_select_supplier.*

import org.greenrobot.eventbus.EventBus

class SelectSupplierActivity : BaseActivity(), SelectSupplierContract.View {

    companion object {
        private const val DATA_SUPPLIER_ID = "supplier_id"

        fun startSelectSupplierActivity(context: Context, supplierId: String) {
            val mIntent = Intent(context, SelectSupplierActivity::class.java)
            mIntent.putExtra(DATA_SUPPLIER_ID, supplierId)
            context.startActivity(mIntent)
        }
    }

    private var mPresenter: SelectSupplierContract.Presenter? = null
    private val mSelectSupplierAdapter by lazy {
        SelectSupplierAdapter()
    }
    /**
     * Id of the supplier chosen earlier. A blank value means no row is marked when the list
     * arrives.
     */
    private var mGoodsSupplierId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_supplier)
        // The new presenter is not stored here. mPresenter is filled only through setPresenter,
        // and until then the refresh listener's safe call does nothing.
        SelectSupplierPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {
        mGoodsSupplierId = intent.getStringExtra(DATA_SUPPLIER_ID)
        tv_title.text = "选择供应商"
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
            mPresenter?.reqGetGoodsSupplier(DataHelpUtil.getInstance().getStoreId())
        }
        recycler_view_supplier.layoutManager = LinearLayoutManager(this)
        recycler_view_supplier.adapter = mSelectSupplierAdapter
        mSelectSupplierAdapter.setOnItemClickListener { adapter, view, position ->
            val mSuppler = adapter.getItem(position) as SupplierBean
            val mData = mSelectSupplierAdapter.data
            // Clearing every other row keeps at most one supplier selected. With B selected,
            // tapping C clears B, selects C, posts C and closes. Tapping B again only flips B to
            // false, so nothing is posted and the screen stays open.
            for (mItem in mData) {
                if (mItem != mSuppler) {
                    mItem.localSelect = false
                }
            }
            mSuppler.localSelect = !mSuppler.localSelect
            // Hands the same list back to the adapter so the changed check states are redrawn.
            mSelectSupplierAdapter.setNewData(mData)
            if (mSuppler.localSelect) {
                EventBus.getDefault().post(SelectGoodsSupplier(mSuppler))
                onBackPressed()
            }
        }
    }

    override fun onGetGoodsSupplier(beans: ArrayList<SupplierBean>) {
        // Every bean whose id equals the passed id is marked. With an empty list or a blank id,
        // the loop is skipped and the list is shown unmarked.
        if (beans.isNotEmpty() && mGoodsSupplierId.isNotBlank()) {
            for (bean in beans) {
                if (bean.id == mGoodsSupplierId) {
                    bean.localSelect = true
                }
            }
        }
        mSelectSupplierAdapter.setNewData(beans)
    }

    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            refreshLayout.finishRefresh()
        }
    }

    override fun setPresenter(presenter: SelectSupplierContract.Presenter?) {
        mPresenter = presenter
    }
}
