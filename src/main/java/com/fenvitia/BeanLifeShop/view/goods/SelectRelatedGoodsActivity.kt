/*
 * Shows a paged, searchable list of library goods and lets the user pick exactly one goods with
 * one SKU, returned to the caller as RESULT_OK extras. Page requests go to the presenter, and
 * results come back through onGetLibraryGoodsList. A single-spec row is selected directly. A
 * multi-spec row first asks the presenter for its attributes; onGetGoodsAttributes then opens a
 * SKU popup whose confirm sets the selection. The choice lives in each row's localSelect flag plus
 * the mSelect* fields, which the confirm button reads.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.TextWatcher

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.RelatedGoodsSkuPopup
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean.SkuBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean.SkuBean.SkuDataBean
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsListBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsSku
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.SelectRelatedGoodsAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectRelatedGoodsContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.SelectRelatedGoodsPresenter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_select_related_goods.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectRelatedGoodsActivity : BaseActivity(),SelectRelatedGoodsContract.View {

    /**
     * Whether the latest request reloaded page one; onGetLibraryGoodsList then ends the refresh
     * animation and re-enables load-more.
     */
    private var refresh = true
    /**
     * Next page to request: reset to 1 on refresh and advanced only when the server reports more
     * pages.
     */
    private var page = 1
    private var mPresenter: SelectRelatedGoodsContract.Presenter? = null
    /**
     * SKUs already linked elsewhere, passed in as "pre_skus"; used to refuse a duplicate link and
     * handed to the SKU popup. Null when the extra is absent, which skips the check.
     */
    private var mPreSkus: java.util.ArrayList<OnlineGoodsSku>? = null
    private val mSelectRelatedGoodsAdapter by lazy{SelectRelatedGoodsAdapter()}
    private var showPop: BasePopupView? = null
    /**
     * Last chosen goods and SKU. These are not cleared when a row is toggled off, so confirm
     * checks localSelect before returning them.
     */
    private var mSelectGoodsId: String? = null
    private var mSelectSkuId: String? = null
    private var mSelectSkuPrice: String? = null
    private var mSelectSkuStock: String? = null
    private var mSelectGoodsName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_related_goods)
        // The instance is not kept here; mPresenter is set only through setPresenter, so every
        // request depends on that callback having run.
        SelectRelatedGoodsPresenter(DataSourceImp.getInstance(),this)
        initView()
    }

    fun initView(){
        tv_title.text = "选择商品库商品"
        tv_confirm.text = "保 存"
        iv_back.clickListener {
            onBackPressed()
        }
        mPreSkus = intent?.getParcelableArrayListExtra("pre_skus")
        tv_confirm.clickListener {
            // Only checks that some row is still selected; the returned extras come from the
            // mSelect* fields, not from selectData.
            val selectData = (mSelectRelatedGoodsAdapter.data as ArrayList<LibraryGoodsItemBean>).lastOrNull { it.localSelect }
            if(selectData == null){
                ToastUtils.showShort("请选择商品")
            }else{
                val selectIntent = Intent()
                selectIntent.putExtra("related_goods_id",mSelectGoodsId)
                selectIntent.putExtra("related_sku_id",mSelectSkuId)
                selectIntent.putExtra("related_goods_name",mSelectGoodsName)
                selectIntent.putExtra("related_goods_stock",mSelectSkuStock)
                selectIntent.putExtra("related_goods_price",mSelectSkuPrice)
                setResult(Activity.RESULT_OK,selectIntent)
                onBackPressed()
            }
        }
        initRecyclerView()
        // Fires onRefresh, which calls refreshData(true) to load the first page.
        refreshLayout.autoRefresh()
        et_search_goods?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Unchanged text starts no request, so re-setting the same text does not reload
                // the list.
                if(mSearchContent == s.toString()){
                    mSearchContent = s.toString()
                }else{
                    mSearchContent = s.toString()
                    searchJob?.cancel()
                    // Debounce: typing "a" then "b" within 500 ms cancels the job for "a", so only
                    // "ab" is queried, from page 1.
                    searchJob = GlobalScope.launch(Dispatchers.Main) {
                        delay(500)
                        refreshData(true)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

    }

    var searchJob : Job? = null

    var mSearchContent : String = ""

    /**
     * With the default false it loads the next page for load-more and keeps the current page
     * number.
     */
    fun refreshData(isRefresh : Boolean = false){
        if(isRefresh){
            page = 1
        }
        refresh = isRefresh
        // Requests 20 items per page, filtered by the current search text; an empty text is sent
        // as "".
        mPresenter?.reqGetLibraryGoodsList(DataHelpUtil.getInstance().storeId,page,if(mSearchContent.isEmpty()) "" else mSearchContent,20)
    }

    private fun initRecyclerView(){

        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)

            }
        })

        // Without change animations, the setNewData calls made on selection redraw rows without a
        // cross-fade.
        recycler_view.itemAnimator.apply {
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mSelectRelatedGoodsAdapter
        mSelectRelatedGoodsAdapter.setEmptyView(R.layout.item_empty_view_goods,recycler_view)
        // The empty view stays hidden until a first page comes back empty.
        mSelectRelatedGoodsAdapter.isUseEmpty(false)
        mSelectRelatedGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as LibraryGoodsItemBean
            val data = adapter.data as ArrayList<LibraryGoodsItemBean>
            if(bean.is_format == 1){ //单规格 直接允许选中
                selectSingleStandard(bean,data)
            }else{ //多规格展示规格
                // Drops a fast second tap so one row does not send two attribute requests or open
                // two popups.
                if (DoubleUtils.isFastDoubleClick())
                    return@setOnItemClickListener
                mPresenter?.reqGetGoodsAttributes(DataHelpUtil.getInstance().storeId, bean, position)
            }
        }
    }


    private fun selectSingleStandard(item: LibraryGoodsItemBean, data: ArrayList<LibraryGoodsItemBean>) {

        // Runs only when selecting, not deselecting. It compares goods_id and sku_id, turned into
        // strings, with this row's id and first SKU id; on a match it shows a toast and changes no
        // selection.
        if(!item.localSelect && !mPreSkus.isNullOrEmpty() ){
            //如果没有选中，且不为空的情况下 去遍历已关联的sku 如果相同商品的相同sku-id已被关联 则提示
            mPreSkus?.let {
               for(sku in it){
                   if(String.format("%s",sku.goods_id) == item.id && String.format("%s",sku.sku_id) == item.skus[0].id){
                       ToastUtils.showShort("该商品已关联，请重新选择")
                       return
                   }
               }
            }
        }

        // Keeps one selection: every other row is cleared before this one toggles.
        data.forEach {
            if(it != item){
                it.localSelect = false
            }
        }
        // A tap on the selected row deselects it, but the mSelect* fields below are still
        // overwritten with its values.
        item.localSelect = !item.localSelect
        mSelectGoodsId = item.id
        mSelectGoodsName = item.name
        mSelectSkuId = item.skus[0].id
        mSelectSkuPrice = item.skus[0].price
        mSelectSkuStock = item.skus[0].use_stock
        // Passes the same list back so the adapter redraws the changed flags.
        mSelectRelatedGoodsAdapter.setNewData(data)
    }

    override fun onGetGoodsAttributes(
        bean: SkuBean,
        goodBean: LibraryGoodsItemBean,
        position: Int
    ) {
        // Sets the shadow colour in XPopup's shared setting, before the popup is built.
        XPopup.setShadowBgColor(ContextCompat.getColor(this,R.color.color_4D000000))
        // While a popup is showing, further attribute results are ignored, so only one SKU popup
        // is open at a time.
        if (showPop == null || !showPop!!.isShow) {
            //此处是规格弹窗
            showPop = XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(RelatedGoodsSkuPopup(this)
                    .setPopupContent(bean, goodBean.name,goodBean.images,goodBean.shop_spu,mPreSkus)
                    .setListener(
                        listener = object : RelatedGoodsSkuPopup.OnConfirmListener{
                            // Unlike the single-spec path this always selects goodBean, never
                            // toggles it, and takes SKU id, price and stock from the SKU chosen in
                            // the popup.
                            override fun onConfirm(skuData: SkuDataBean, name: String) {
                                var selectStandardData = mSelectRelatedGoodsAdapter.data as ArrayList<LibraryGoodsItemBean>
                                selectStandardData.forEach {
                                    if(it != goodBean){
                                        it.localSelect = false
                                    }
                                }
                                mSelectGoodsId = goodBean.id
                                mSelectGoodsName = goodBean.name.toString()
                                mSelectSkuId = skuData.sku_id
                                mSelectSkuPrice = skuData.price
                                mSelectSkuStock = skuData.stock
                                goodBean.localSelect = true
                                mSelectRelatedGoodsAdapter.setNewData(selectStandardData)
                            }
                        }
                    ))

            showPop?.show()
        }
    }

    override fun onGetLibraryGoodsList(bean: LibraryGoodsListBean) {
        val adapter = mSelectRelatedGoodsAdapter
        // Page one replaces the list; later pages are appended.
        if (bean.current_page == 1) {
            adapter.setNewData(bean.data)
            if(bean.data.isNullOrEmpty()){
                // Turns the empty view on only for an empty first page; nothing here turns it off
                // again.
                adapter.isUseEmpty(true)
            }
        }
        else
            adapter.addData(bean.data!!)
        if (refresh) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // Example: last_page 3 and current_page 1 give finishLoadMore(true) and page 2; at
        // current_page 3 load-more is shut off.
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            page++
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    override fun showLoading(isShow: Boolean) {
        // Only a call with false ends the pull-to-refresh animation. The presenter calls this with
        // true before each request and with false after it, so it ends once the request is done.
        if (!isShow) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onDestroy() {
        // GlobalScope is not tied to this activity, so a pending search would otherwise still run
        // refreshData after destroy.
        searchJob?.cancel()
        super.onDestroy()
    }

    /**
     * The only place mPresenter is assigned.
     */
    override fun setPresenter(presenter: SelectRelatedGoodsContract.Presenter?) {
        mPresenter = presenter
    }
}
