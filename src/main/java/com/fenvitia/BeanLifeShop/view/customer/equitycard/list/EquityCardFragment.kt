/*
 * Shows one status of equity cards (type from the arguments) as a paged list and lets the user
 * start creating a new card. onViewCreated builds the presenter and then initView, which wires
 * refresh and load-more to refreshData and sends the first request. onGetInterestCardList replaces
 * or appends rows and advances page, using the refresh flag set by refreshData. Tapping the
 * new-card button asks the presenter for card types, and onGetEquityCardType opens a bottom popup
 * whose choice opens a setup screen.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseFragment
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.base.view.pop.EquityTypeBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.EqCardTypeBean
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardBean
import com.fenvitia.BeanLifeShop.data.bean.equity.InterestCardListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.BasicSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.united.UnitedBasicSetActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.EquityCardDetailActivity
import com.fenvitia.BeanLifeShop.view.customer.equitycard.detail.QRCodeEquityCardActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EquityCardFragment : BaseFragment(), EquityCardFragmentContract.View {

    /**
     * Assigned only in setPresenter, so the presenter built in onViewCreated has to hand itself
     * back through it; until then the safe calls in refreshData send nothing.
     */
    private var mPresenter : EquityCardFragmentContract.Presenter?= null
    private var mAdapter : EquityCardListAdapter?= null
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only in onGetInterestCardList
     * when more pages remain, so a null response leaves it unchanged.
     */
    private var page = 1
    /*
    * type
    * 1.可用
    * 2.已禁用
    * 3.已过期
    * */
    private var type = 1
    /**
     * Whether the request in flight is a refresh, which tells onGetInterestCardList to end the
     * refresh header and reset the no-more-data state.
     */
    private var refresh = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_equity_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EquityCardFragmentPresenter(
            DataSourceImp.getInstance(),
            this
        )
        // initView reads views through view!!, so it can only run once the view exists.
        initView()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Code 1021 calls autoRefresh, which fires onRefresh and reloads from page 1; it is delivered
     * on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event : EventMessage<String>){
        if (event.code==1021){
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        }
    }

    /**
     * A call with no argument resolves to the no-parameter override below, not to this default, so
     * the refresh at 120 and the first load at 196 both pass true. Only onLoadMore passes false,
     * which keeps page.
     */
    fun refreshData(isRefresh : Boolean = false){
        if (isRefresh){
            page = 1
        }
        refresh = isRefresh
        mPresenter?.reqInterestCardList(page, type)
    }

    override fun refreshData() {
        refreshData(true)
    }

    private fun initView(){
        arguments?.let {
            type = it.getInt("type", 1)
            // Only type 1 shows the bottom new-card button; any other value leaves its visibility
            // as the layout set it.
            when(type){
                1 ->  view!!.findViewById<LinearLayout>(R.id.ll_bottom_btn).visibility = View.VISIBLE
                2,3 ->  view!!.findViewById<LinearLayout>(R.id.ll_bottom_btn).visibility = View.GONE
            }
        }
        view!!.findViewById<MainButton>(R.id.tv_confirm).text = "新建权益卡"
        view!!.findViewById<MainButton>(R.id.tv_confirm).clickListener {
            //to new equity card page
            showEquityCardType()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }
        })
        val animator = view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .itemAnimator as SimpleItemAnimator
        // With change animations off, changed rows are redrawn in place without a cross-fade.
        animator.supportsChangeAnimations = false

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity())
        mAdapter = EquityCardListAdapter(type)
        mAdapter?.let {
            it.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
            it.emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_no_equity_card_view,null)
            // The else branch covers a type outside 1..3 and reuses the in-use wording.
            it.emptyView.findViewById<TextView>(R.id.tv_empty).text = when(type){
                1->{
                    "没有使用中的权益卡"
                }
                2->{
                    "没有已禁用的权益卡"
                }
                3->{
                    "没有已过期的权益卡"
                }
                else->{
                    "没有使用中的权益卡"
                }
            }

            it.emptyView.findViewById<TextView>(R.id.tv_add_equity_card).apply {
                // The empty view's add link only appears and responds for type 1. Other types hide
                // it and attach no listener.
                when(type){
                    1->{
                        visibility = View.VISIBLE
                        clickListener {
                            //to new equity card page
                            showEquityCardType()
                        }
                    }
                    2,3->{
                        visibility = View.GONE
                    }
                }
            }

            // The empty view stays off until a first page comes back empty, so it does not show
            // while the first load is pending.
            it.isUseEmpty(false)
            it.setOnItemClickListener { adapter, view, position ->
                adapter.getItem(position).apply {
                    val interestCardListBean = this as InterestCardListBean
                    // United cards open the QR screen with mode 2 when store_id equals
                    // be_invited_store_id, otherwise with mode 1, whatever the type.
                    if (interestCardListBean.is_united_card ==1){
                        if (interestCardListBean.united_card_invited_log.store_id==interestCardListBean.united_card_invited_log.be_invited_store_id)
                            QRCodeEquityCardActivity.startQRCodeEquityCardActivity(
                                requireActivity(), interestCardListBean.id.toString(),2,true)
                        else
                            QRCodeEquityCardActivity.startQRCodeEquityCardActivity(
                                requireActivity(), interestCardListBean.id.toString(),1,true)
                    }else{
                        // Non-united cards of type 1 open the detail screen when collection_type
                        // is 3 and the QR screen otherwise. Types 2 and 3 always open the detail
                        // screen.
                        if (type==1){
                            if (interestCardListBean.collection_type==3)
                                EquityCardDetailActivity.startEquityCardDetailActivity(
                                    requireActivity(), interestCardListBean.id.toString(),type)
                            else
                                QRCodeEquityCardActivity.startQRCodeEquityCardActivity(
                                    requireActivity(), interestCardListBean.id.toString(),type)
                        }else
                            EquityCardDetailActivity.startEquityCardDetailActivity(
                                requireActivity(), interestCardListBean.id.toString(),type)
                    }
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mAdapter
        }

        refreshData()
    }

    /**
     * A new popup is built on each onGetEquityCardType, and the confirm listener reads this field
     * to post and dismiss.
     */
    internal var showPop: EquityTypeBottomPopup? = null
    //选择权益卡类型
    private fun showEquityCardType(){
        // Only sends the request; the popup opens when the presenter calls onGetEquityCardType.
        mPresenter!!.reqGetEqCardType()
    }

    override fun onGetEquityCardType(list: ArrayList<EqCardTypeBean>) {
        showPop = EquityTypeBottomPopup(requireActivity()).setListener(object :
            EquityTypeBottomPopup.OnConfirmListener
        {
            override fun onConfirm(item: EqCardTypeBean, position: Int) {
                showPop?.post {
                    // Rows map by index. For example, the second row (position 1) opens
                    // BasicSetActivity with "2", the third opens united setup, and any later row
                    // only dismisses.
                    when(position + 1) {
                        1,2 ->{
                            //jump to basic set page
                            BasicSetActivity.startBasicSetActivity(requireActivity(),"",
                                (position + 1).toString(),true)
                        }
                        3 ->{
                            //jump to united basic set page
                            UnitedBasicSetActivity.startUnitedBasicSetActivity(requireActivity(),"",true)
                        }
                    }
                    showPop?.dismiss()
                }
            }
        })
        // This sets XPopup's shadow colour, which is a global setting, before each show.
        XPopup.setShadowBgColor(Color.parseColor("#4D000000"))
        XPopup.Builder(requireActivity())
            .moveUpToKeyboard(false)
            .setPopupCallback(object : SimpleCallback(){
                override fun beforeShow() {
                    super.beforeShow()
                    // The list is handed over in beforeShow, so rows are in place as the popup
                    // appears.
                    showPop!!.showData(list)
                }
            })
            .asCustom(showPop)
            .show()
    }

    override fun showLoading(isShow: Boolean) {

    }

    override fun showError(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onGetInterestCardList(it: InterestCardBean?) {
        if (it!=null){
            mAdapter?.let {adapter->
                if (it.current_page == 1){
                    adapter.setNewData(it.data)
                    if (it.data.isNullOrEmpty()){
                        adapter.isUseEmpty(true)
                        view!!.findViewById<LinearLayout>(R.id.ll_bottom_btn).visibility = View.GONE
                    }else
                        view!!.findViewById<LinearLayout>(R.id.ll_bottom_btn).visibility = if (type == 1) View.VISIBLE else View.GONE
                }else{
                    adapter.addData(it.data!!)
                }
            }
            if (refresh){
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                // Clears an earlier no-more-data footer so load-more works again after a refresh.
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            }
            // If last_page is 3 and current_page is 1, load-more ends normally and page becomes 2.
            // When current_page reaches 3, the footer shows no more data.
            if (it.last_page > it.current_page){
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                page++
            }else{
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun setPresenter(presenter: EquityCardFragmentContract.Presenter?) {
        mPresenter = presenter
    }


}
