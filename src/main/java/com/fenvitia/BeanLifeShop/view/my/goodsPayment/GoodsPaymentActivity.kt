/*
 * Shows a store's payment totals and a paged list of withdrawal records, backed by a presenter
 * that answers through the View callbacks. mPresenter is assigned only in setPresenter, so every
 * request depends on the presenter having registered itself. onResume, pull-to-refresh and
 * load-more all go through refreshData or reqGetPaymentList. onGetPaymentInfo fills the header and
 * enables the withdraw button. onGetPaymentList replaces or appends rows and advances the shared
 * page counter.
 */
package com.fenvitia.BeanLifeShop.view.my.goodsPayment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener
import com.fenvitia.BeanLifeShop.data.bean.PaymentInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PaymentListBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali.detail.AliPayWithdrawDetailActivity
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.bank.WithdrawBankActivity
import com.fenvitia.BeanLifeShop.view.my.capital.withdraw.detail.BankWithdrawDetailActivity
import kotlinx.android.synthetic.main.activity_goods_payment.*

/**
 *  Description:   货款总额
 */
class GoodsPaymentActivity : BaseActivity(),GoodsPaymentContract.View{

    private var mPresenter: GoodsPaymentContract.Presenter? = null
    private var mAdapter: GoodsPaymentAdapter? = null

    // Next page to request. It is reset to 1 by refreshData and incremented after each non-empty
    // list result, so after page 1 loads a load-more asks for page 2.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_payment)
        // The presenter is built before initView so that its reference can arrive through
        // setPresenter.
        GoodsPaymentPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads totals and the first page every time the screen returns to the foreground, for
        // example after coming back from a withdraw or detail screen.
        refreshData()
    }

    private fun initTopBar(){
        tv_title.text = "货款总额"
        tv_confirm.text = "提 现"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        qm_refresh.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener{
            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {

            }

            override fun onRefresh() {
                refreshData()
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = GoodsPaymentAdapter(this)
        mAdapter!!.setShowDataNull(false)
        recyclerView.adapter = mAdapter
        recyclerView.setOnRecyclerLoadMoreListener(object : OnRecyclerLoadMoreListener{
            override fun onLoadMore() {
                // Load-more is ignored while the pull-refresh scroller is still moving, so a
                // refresh and a page request do not run at the same time.
                if(!qm_refresh.mScroller.isFinished){
                    return
                }
                LogUtils.d("onLoadMore",page)
                // Uses the page value already advanced by onGetPaymentList.
                mPresenter!!.reqGetPaymentList(DataHelpUtil.getInstance().getStoreId(),page)
            }

        })

        mAdapter!!.setOnButtonClickListener(object : GoodsPaymentAdapter.OnButtonClickListener{
            override fun onButtonClick(position: Int) {
                // Repeated taps in quick succession are dropped, so only one help dialog opens.
                if (DoubleUtils.isFastDoubleClick()){
                    return
                }
                showTips()
            }
        })

        mAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<PaymentListBean.DataBean>{
            override fun onItemClick(holder: RecyclerView.ViewHolder?, i: Int, view: View?, bean: PaymentListBean.DataBean?) {
                // The header row at position 0 maps to no record, so getItemData gives null and
                // the tap is ignored.
                if(bean == null){
                    return
                }

                if(DoubleUtils.isFastDoubleClick()){
                    return
                }

                val bundle = Bundle()
                bundle.putString("order_sn",bean.cash_sn)

                // A cash_card_id of "0" opens the Alipay detail and any other value opens the bank
                // detail; both receive cash_sn under the key "order_sn".
                if(bean.cash_card_id == "0"){
                    startActivity(AliPayWithdrawDetailActivity::class.java,bundle)
                }else{
                    startActivity(BankWithdrawDetailActivity::class.java,bundle)
                }
            }

        })

    }

    private fun showTips(){
        // Opens help dialog type 2 through the shared TipsDialogUtil instance; cancel closes it.
        TipsDialogUtil.getInstance()!!.onCreateHelpDialog(this, 2)
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }
        })
    }

    // Does nothing until a presenter is set. Otherwise it resets page to 1 and requests both the
    // header info and the first page.
    fun refreshData(){
        if(mPresenter == null){
            return
        }
        page = 1
        mPresenter!!.reqGetPaymentInfo(DataHelpUtil.getInstance().getStoreId())
        mPresenter!!.reqGetPaymentList(DataHelpUtil.getInstance().getStoreId(),page)
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")

    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
        // Hiding the loading view also ends the pull-refresh animation, so the spinner stops once
        // a request completes.
        if (!isShow) qm_refresh.finishRefresh()
    }

    override fun onGetPaymentInfo(bean: PaymentInfoBean) {

        // The withdraw button gets its listener only after info arrives, so a tap before the first
        // response does nothing. Each response rebinds it with the latest available_payment passed
        // as "money".
        tv_confirm.clickListener {
            val bundle = Bundle()
            bundle.putString("money",bean.funds_info.available_payment)
            startActivity(WithdrawBankActivity::class.java,bundle)
        }

        mAdapter!!.setInfoData(bean)
        // The header is adapter position 0, so new info needs a redraw to show.
        recyclerView.notifyDataSetChanged()
    }

    override fun onGetPaymentList(bean: PaymentListBean) {
        // A null or empty page returns early, so neither page nor the load-more state changes.
        if (bean.list.data.isNullOrEmpty()){
            return
        }
        // Page 1 replaces the list and later pages are appended.
        if(bean.list.current_page == 1){
            mAdapter!!.setDatas(bean.list.data!!)
        }else{
            mAdapter!!.addDatas(bean.list.data!!)
        }
        // More pages remain while last_page differs from current_page; for example, current 2 and
        // last 3 gives true.
        recyclerView.notifyMoreFinish(bean.list.last_page != bean.list.current_page)
        page++
    }

    override fun setPresenter(presenter: GoodsPaymentContract.Presenter?) {
        this.mPresenter = presenter
    }
}
