/*
 * Shows one paged list of coupon goods, either online or offline depending on the "type" argument,
 * and lets the user tick goods to add them to a selection. The presenter registers itself here
 * through setPresenter while onViewCreated runs. On first visibility the selection for the current
 * type is read from the activity intent and page 1 is requested. Each response marks goods whose
 * id is already selected, then replaces or appends adapter data and updates the refresh footer.
 * Each tap flips a row, edits the matching selection list and passes the whole list to
 * CouponGoodsActivity.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.goods

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.data.bean.CouponGoodsBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.coupon.CouponGoodsAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_coupons_goods.*

import java.util.ArrayList

class CouponGoodsFragment : BaseLazyFragment(), CouponGoodsFragmentContract.View {

    private var mAdapter: CouponGoodsAdapter? = null
    private var mPresenter: CouponGoodsFragmentContract.Presenter? = null
    /**
     * Next page to request for each list: reset to 1 on a pull refresh and advanced only after a
     * response that reports more pages.
     */
    private var pageOnline = 1
    private var pageOffline = 1
    /**
     * 1 selects the online list and any other value the offline list; initView reads it from the
     * arguments.
     */
    private var type = 1
    /**
     * Records whether the last request was a pull refresh, so the response knows to close the
     * refresh header and re-enable load more.
     */
    private var refreshOnline = true
    private var refreshOffline = true
    /**
     * Selected goods per type, replaced from the intent on first visibility and edited by taps;
     * responses match against these ids to pre-check rows.
     */
    private var mOnlineGoods: ArrayList<CouponGoodsBean.DataBean> = ArrayList()
    private var mOfflineGoods: ArrayList<CouponGoodsBean.DataBean> = ArrayList()

    override fun setPresenter(presenter: CouponGoodsFragmentContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupons_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter's init calls setPresenter, so mPresenter is assigned before any
        // refreshData call dereferences it.
        CouponGoodsFragmentPresenter(DataSourceImp.getInstance(), this)
        initView()
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
        if(type == 1) {
            // The launching intent must carry this extra, because the !! throws when the lookup
            // returns null.
            mOnlineGoods = activity!!.intent?.getParcelableArrayListExtra("online_goods")!!
        } else {
            mOfflineGoods = activity!!.intent?.getParcelableArrayListExtra("offline_goods")!!
        }
        // Passing true resets the page counter, so the first response replaces rather than
        // appends.
        refreshData(true)
    }

    override fun refreshData() {
    }

    /**
     * With the default false this is a load-more: after a page 1 response with last_page 3,
     * pageOnline is 2, so the next call asks for page 2.
     */
    fun refreshData(isRefresh: Boolean = false) {
        if (type == 1) {
            if (isRefresh) {
                pageOnline = 1
            }
            refreshOnline = isRefresh
            mPresenter!!.reqGetCouponOnlineGoodsList(DataHelpUtil.getInstance().getStoreId(), pageOnline)
        } else {
            if (isRefresh) {
                pageOffline = 1
            }
            refreshOffline = isRefresh
            mPresenter!!.reqGetCouponOfflineGoodsList(DataHelpUtil.getInstance().getStoreId(), pageOffline)
        }
    }

    private fun initView() {
        if (arguments != null) {
            // Falls back to 1, the online list, when the key is absent.
            type = arguments!!.getInt("type", 1)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }
        })
        // Turning off change animations stops a row from cross-fading each time setData rebinds it
        // after a tap.
        val itemAnimator = recyclerView.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        mAdapter = CouponGoodsAdapter(R.layout.item_adapter_coupon_goods)
        mAdapter?.let { adapter ->
            adapter.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.item_no_coupon_goods_view, null))
            adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    val goodsBean = adapter.getItem(position) as CouponGoodsBean.DataBean
                    goodsBean.isCheckedLocal = !goodsBean.isCheckedLocal
                    adapter.setData(position, goodsBean)
                    if(type == 1) {
                        if(goodsBean.isCheckedLocal) {
                            mOnlineGoods.add(goodsBean)
                        } else {
                            // Matches by id rather than by reference, since a selected bean from
                            // the intent or an earlier page is a different instance from the
                            // tapped one.
                            var foundIndex = -1
                            mOnlineGoods.forEachIndexed { index, goods ->
                                if(goods.id == goodsBean.id) {
                                    foundIndex = index
                                }
                            }
                            if(foundIndex >= 0) {
                                mOnlineGoods.removeAt(foundIndex)
                            }
                        }
                        (activity as CouponGoodsActivity).setSelectOnlineGoods(mOnlineGoods)
                    } else {
                        if(goodsBean.isCheckedLocal) {
                            mOfflineGoods.add(goodsBean)
                        } else {
                            var foundIndex = -1
                            mOfflineGoods.forEachIndexed { index, goods ->
                                if(goods.id == goodsBean.id) {
                                    foundIndex = index
                                }
                            }
                            if(foundIndex >= 0) {
                                mOfflineGoods.removeAt(foundIndex)
                            }
                        }
                        (activity as CouponGoodsActivity).setSelectOfflineGoods(mOfflineGoods)
                    }
                }
            }
        }
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = mAdapter
        }
        refreshData()
    }

    /**
     * Pre-checks incoming goods whose id is in mOfflineGoods, so selections survive refreshes and
     * paging; page 1 then replaces the adapter data and later pages append.
     */
    override fun onGetCouponOfflineGoodsList(bean: CouponGoodsBean) {
        mAdapter?.let { adapter ->
            if(bean.data?.isNotEmpty() == true) {
                bean.data?.forEach {
                    mOfflineGoods.forEach { goods ->
                        if (goods.id == it.id) {
                            it.isCheckedLocal = true
                        }
                    }
                }
            }
            if (bean.current_page == 1) {
                adapter.setNewData(bean.data)
                // The empty view is enabled only when the first page has no goods.
                if (bean.data == null || bean.data!!.isEmpty()) adapter.isUseEmpty(true)
            } else {
                adapter.addData(bean.data!!)
            }
        }
        // Only a pull refresh closes the header and clears the no-more-data state, so load more
        // works again after reaching the end.
        if (refreshOffline) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        // With current_page 2 and last_page 3 the footer closes normally and pageOffline becomes
        // 3; with 3 and 3 the footer shows no more data and the counter stays.
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            pageOffline++
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Same flow as the offline handler, using mOnlineGoods, refreshOnline and pageOnline.
     */
    override fun onGetCouponOnlineGoodsList(bean: CouponGoodsBean) {
        mAdapter?.let { adapter ->
            if(bean.data?.isNotEmpty() == true) {
                bean.data?.forEach {
                    mOnlineGoods.forEach { goods ->
                        if (goods.id == it.id) {
                            it.isCheckedLocal = true
                        }
                    }
                }
            }
            if (bean.current_page == 1) {
                adapter.setNewData(bean.data)
                if (bean.data == null || bean.data!!.isEmpty()) adapter.isUseEmpty(true)
            } else {
                adapter.addData(bean.data!!)
            }
        }
        if (refreshOnline) {
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(false)
        }
        if (bean.last_page > bean.current_page) {
            refreshLayout.finishLoadMore(true)
            pageOnline++
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }
}
