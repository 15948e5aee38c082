/*
 * Shows the store's goods types in a three-column grid and returns the one the user taps to the
 * calling activity. onCreate builds a GoodsTypeListPresenter, which passes itself back through
 * setPresenter, and then starts an automatic refresh. That refresh asks the presenter for the list
 * for the current store id. The presenter answers through onGetGoodsTypeList and showLoading.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.GoodsTypeItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.GoodsTypeAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsTypeListContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.GoodsTypeListPresenter
import kotlinx.android.synthetic.main.activity_goods_type_list.*

class GoodsTypeListActivity : BaseActivity(), GoodsTypeListContract.View {

    // Stays null until the presenter's constructor calls setPresenter, which happens in onCreate
    // before initView starts any request.
    private var mPresenter: GoodsTypeListContract.Presenter? = null

    private val mGoodsTypeAdapter by lazy {
        GoodsTypeAdapter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_type_list)
        // The presenter hands itself back through setPresenter
        GoodsTypeListPresenter(
            DataSourceImp.getInstance(), this)
        initView()
    }

    fun initView() {

        tv_title.text = "商品类型"


        iv_back.clickListener {
            onBackPressed()
        }
        initRecyclerView()
        // The refresh listener set in initRecyclerView sends the request, so initRecyclerView must
        // run before this automatic refresh.
        refreshLayout.autoRefresh()

    }

    private fun initRecyclerView() {
        refreshLayout.setOnRefreshListener {
            mPresenter?.reqGetGoodsTypeList(DataHelpUtil.getInstance().storeId)
        }
        with(recycler_view) {
            this.layoutManager = GridLayoutManager(this@GoodsTypeListActivity, 3)
            adapter = mGoodsTypeAdapter
            // Keeps the adapter's empty view hidden until a response arrives, so no empty state
            // flashes while loading.
            mGoodsTypeAdapter.isUseEmpty(false)
            // The tapped bean goes back under the "goods_type" extra with RESULT_OK, and the
            // screen closes.
            mGoodsTypeAdapter.setOnItemClickListener { adapter, _, i ->
                val goodsTypeBean = adapter.getItem(i) as GoodsTypeItemBean
                val intent = Intent()
                intent.putExtra("goods_type", goodsTypeBean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    override fun onGetGoodsTypeList(beans: ArrayList<GoodsTypeItemBean>) {
        // The empty view is switched on only when a response holds no items.
        if (beans.isEmpty()) {
            mGoodsTypeAdapter.isUseEmpty(true)
        }
        mGoodsTypeAdapter.setNewData(beans)
        recycler_view.visibility = View.VISIBLE
    }

    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            refreshLayout.finishRefresh()
        }
    }

    override fun setPresenter(presenter: GoodsTypeListContract.Presenter?) {
        mPresenter = presenter
    }
}
