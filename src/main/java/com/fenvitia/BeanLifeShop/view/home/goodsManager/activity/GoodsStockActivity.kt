/*
 * Shows a goods item's stock rows in a list and sends the edited values back to the server.
 * mPresenter is set only through setPresenter, so every `!!` call on it assumes that has happened
 * after the presenter is built in onCreate. Each resume requests stock data. The success callback
 * replaces or appends adapter rows depending on the page. Confirm turns the adapter rows into a
 * JSON list of ChangeStockBean, and a successful change closes the screen after a delay.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.ChangeStockBean
import com.fenvitia.BeanLifeShop.data.bean.GoodsStockNumberBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.GoodsStockAdapter
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.GoodsStockContract
import com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter.GoodsStockPresenter

import kotlinx.android.synthetic.main.activity_goods_stock.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
* 商品库存
* */

class GoodsStockActivity : BaseActivity(), GoodsStockContract.View {


    /**
     * Stays "-1" until initData reads the "goods_id" intent extra.
     */
    private var goods_id = "-1"

    private var mPresenter: GoodsStockContract.Presenter? = null

    private var page = 1
    private var mList: MutableList<GoodsStockNumberBean.DataBean>? = null
    private var mAdapter: GoodsStockAdapter? = null
    /**
     * Created in initData and refilled from the adapter rows on each confirm.
     */
    private var mStockList: ArrayList<ChangeStockBean>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_stock)
        GoodsStockPresenter(DataSourceImp.getInstance(), this)
        initView()
        initData()
    }

    private fun initView() {

        tv_title.text = "修改库存"

        bt_right.visibility = View.VISIBLE
        bt_right.text = "确认"
        iv_back.clickListener {
            onBackPressed()
        }

        bt_right.clickListener { _ ->
            // rebuild the list so repeated confirms don't send duplicate entries
            mStockList!!.clear()
            // Each row becomes one entry carrying its id and operate, with newStock sent as stock.
            for (bean in mAdapter!!.data) {
                val stock = ChangeStockBean()
                stock.id = bean.id
                stock.operate = bean.operate
                stock.stock = bean.newStock
                mStockList!!.add(stock)
            }
            // Sends the store id, the goods id and the serialized entry array in one request.
            mPresenter!!.reqGetGoodsChangeStock(DataHelpUtil.getInstance().storeId, goods_id, GsonUtils.toJson(mStockList))
        }

    }

    private fun initData() {
        mStockList = ArrayList()
        // Throws a NullPointerException if the activity was started without a "goods_id" extra.
        goods_id = intent.getStringExtra("goods_id")!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        // mList is still null at this point, so the adapter starts with no rows until the first
        // response.
        mAdapter = GoodsStockAdapter(mList)
        recyclerView.adapter = mAdapter
    }


    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads the data each time the screen returns to
        // the foreground.
        getData()
    }

    private fun getData() {
        mPresenter!!.reqGetGoodsStockNumber(DataHelpUtil.getInstance().storeId, goods_id,"10")
    }


    override fun showNetError() {
        status_view.showNoNetView {

        }
    }

    override fun showError(msg: String) {
        status_view.showErrorView(msg) {
            // The error view's retry action repeats the same request.
            getData()
        }
    }

    override fun showLoading(isShow: Boolean) {
        status_view.showLoading(isShow)
    }

    override fun showLoadingMsg(msg: String) {

    }

    override fun hideLoadingMsg() {

    }

    override fun setPresenter(presenter: GoodsStockContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onGetGoodsStockNumberSuccess(bean: GoodsStockNumberBean) {
        mList = bean.data

        // An empty result shows the empty view only for page 1; on a later page it returns without
        // updating the load-more state.
        if (mList == null || mList!!.isEmpty()) {
            if (bean.current_page == 1) {
                status_view.showEmptyView("暂无库存")
            }
            return
        }

        // Page 1 replaces the adapter contents, while later pages append to them.
        if (bean.current_page == 1) {
            mList = bean.data
            if (mAdapter != null) {
                mAdapter!!.setNewData(mList)
            }
        } else if (mAdapter != null) {
            mAdapter!!.addData(bean.data!!)
        }

        // Passes true while pages remain: current_page 1 of last_page 3 gives true, and 3 of 3
        // gives false.
        recyclerView.notifyMoreFinish(bean.last_page != bean.current_page)
        page++


    }

    override fun onGetGoodsChangeStockSuccess() {
        showSuccessDialog("修改成功")
        // Runs on the Default dispatcher, waiting 2500 ms so the success dialog stays visible
        // before finish is called.
        GlobalScope.launch(Dispatchers.Default) {
            delay(2500)
            finish()
        }
    }
}
