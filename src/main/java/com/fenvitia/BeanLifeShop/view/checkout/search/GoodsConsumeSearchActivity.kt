/*
 * A search screen for goods that the user adds to the cart. Typed text is debounced for 500 ms and
 * then passed to refreshData. refreshData either clears the list or asks the presenter for
 * matches, and the presenter answers through onGetSearchList. Plus and minus taps go to the
 * presenter one request at a time, guarded by mIsAddFormat. A tap on a row's attribute area loads
 * the attributes and shows a reused popup. Confirming the popup adds the chosen SKU to the cart,
 * and onGetAddCart then writes the new count back into every row with the same id.
 */
package com.fenvitia.BeanLifeShop.view.checkout.search

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.base.view.pop.MemberGoodAttrsPopup
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.EditCartBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodAttrsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_goods_consume_search.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GoodsConsumeSearchActivity : BaseActivity(), GoodsConsumeSearchContract.View,
    AddWidget.OnAddClick {
    private var mAdapter: GoodsConsumeSearchAdapter? = null
    /**
     * Cart-item clicks are ignored here; only the goods-item overload below acts.
     */
    override fun onAddClick(view: View?, cartItemBean: CartItemBean?, type: Int) {

    }

    /**
     * The count sent is computed from the row's current cart number; for example, 3 with a minus
     * tap sends "2". The row itself changes only when the presenter reports success.
     */
    override fun onAddClick(
        addWidget: AddWidget?,
        view: View?,
        memberGoodsItemBean: MemberGoodsItemBean?,
        type: Int,
        isAdd: Boolean
    ) {
        memberGoodsItemBean?.let {
            // Only one change may be in flight; later taps are dropped until onEditFormatGoods or
            // onEditFormatGoodsError clears the flag.
            if (mIsAddFormat) return
            mIsAddFormat = true
            val num = it.shop_cart_num + if (isAdd) 1 else -1
            mPresenter?.reqAddFormatGoods(
                addWidget!!,
                num.toString(),
                it.id,
                isAdd,
                view,
                it
            )
        }
    }

    /**
     * This is set only by setPresenter; until then every ?. call on it is skipped.
     */
    private var mPresenter: GoodsConsumeSearchContract.Presenter? = null
    private var mIsAddFormat = false
    /**
     * Holds the last text seen by the watcher, and it is what refreshData searches for.
     */
    var searchContent: String? = ""
    /**
     * The pending debounced search. It is replaced on each text change and cancelled in onDestroy.
     */
    var searchJob: Job? = null
    private var mMemberGoodsItemBean: MemberGoodsItemBean? = null
    private var showPop: MemberGoodAttrsPopup? = null
    private var mPosition = 0
    /**
     * Set before each attribute request and cleared once the popup is shown, so later attribute
     * results are only stored.
     */
    private var isGetAttrs = true
    private var mAttrsBean: MemberGoodAttrsBean? = null

    /**
     * The adapter exists from construction, with this activity as its add listener, before
     * initView attaches it.
     */
    init {
        mAdapter = GoodsConsumeSearchAdapter(
            R.layout.item_adapter_goods_consume_search_list,
            listener = this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .reset()
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.Color_F8F8F8)
            .init()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_consume_search)

        GoodsConsumeSearchPresenter(MemberDataSourceImp.getInstance(), this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs the current search again every time the screen comes back to the foreground.
        refreshData()
    }

    override fun onDestroy() {
        // Cancelling here stops a delayed refreshData from running after the activity is gone.
        searchJob?.cancel()
        super.onDestroy()
    }

    private fun initView() {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@GoodsConsumeSearchActivity)
            adapter = mAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Paging is not supported; only pull-to-refresh reruns the search.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

        })
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as MemberGoodsItemBean
            if (view.id == R.id.fl_choose_attrs) {//选属性
                isGetAttrs = true
                mPresenter?.reqGetMemberGoodAttrs(DataHelpUtil.getInstance().getStoreId(), bean, position)
            }
        }


        SoftKeyboardUtil.showSoftKeyboard(et_search_goods, this)
        et_search_goods?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Unchanged text only updates the stored value and starts no new search.
                if (searchContent?.equals(s?.toString())!!) {
                    searchContent = s?.toString()
                    return
                } else {
                    searchContent = s?.toString()
                    // The earlier pending search is dropped, so typing "a" then "ab" within 500 ms
                    // searches only "ab".
                    searchJob?.cancel()
                    // Search only after typing has paused for 500 ms
                    searchJob = GlobalScope.launch {
                        delay(500)
                        // This runs on a GlobalScope worker thread, which is why the blank branch
                        // in refreshData posts its list update with runOnUiThread.
                        refreshData()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        tv_cancel.clickListener {
            onBackPressed()
        }
    }

    fun refreshData() {
        // Null or blank text clears the results instead of asking the presenter.
        if (searchContent?.isNullOrBlank()!!) {
            runOnUiThread { onGetSearchList(null) }
            return
        }
        mPresenter?.reqSearchConsumeGoods(DataHelpUtil.getInstance().getStoreId(), searchContent!!)
    }

    override fun onEditFormatGoods(
        addWidget: AddWidget,
        isAdd: Boolean,
        view: View?,
        memberGoodsItemBean: MemberGoodsItemBean?
    ) {
        // On success the same plus or minus one is applied to the local count, and the widget is
        // redrawn.
        mIsAddFormat = false
        memberGoodsItemBean?.let {
            it.shop_cart_num += if (isAdd) 1 else -1
            addWidget.updateData(it, 2)
        }
    }

    override fun onEditFormatGoodsError() {
        mIsAddFormat = false
    }

    override fun onGetMemberGoodAttrs(
        memberGoodAttrsBean: MemberGoodAttrsBean?,
        memberGoodsItemBean: MemberGoodsItemBean?,
        position: Int
    ) {
        SoftKeyboardUtil.hideSoftKeyboard(this)
        mAttrsBean = memberGoodAttrsBean
        mMemberGoodsItemBean = memberGoodsItemBean
        mPosition = position

        // A null result is stored but shows no popup, and isGetAttrs stays true.
        if (mAttrsBean == null)
            return
        if (isGetAttrs) {
            // The popup is built once and then reused. Its confirm listener reads
            // mMemberGoodsItemBean and mPosition when it fires, so it adds the goods that were
            // requested most recently.
            if (showPop == null) {
                showPop = MemberGoodAttrsPopup(this)
                    .setListener(object : MemberGoodAttrsPopup.OnConfirmListener {
                        override fun onConfirm(skuId: String, num: Long) {
                            mPresenter?.reqAddCart(
                                DataHelpUtil.getInstance().getStoreId(),
                                mMemberGoodsItemBean!!,
                                skuId,
                                num.toString(),
                                "2",
                                "",
                                mPosition
                            )
                        }

                    })
                XPopup.setShadowBgColor(Color.parseColor("#4D000000"))
                XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .setPopupCallback(object : SimpleCallback() {
                        // The popup is filled from mAttrsBean just before it shows.
                        override fun beforeShow() {
                            super.beforeShow()
                            LogUtils.d("tag_1",mAttrsBean.toString())
                            showPop!!.showData(mAttrsBean!!)
                        }
                    })
                    .asCustom(showPop)
                    .show()
            }
            // On later requests the existing popup is shown again if it is hidden.
            if (!showPop!!.isShow) {
                showPop!!.show()
            }
            isGetAttrs = false
        }
    }

    override fun onGetAddCart(bean: EditCartBean, memberItemBean: MemberGoodsItemBean?, position: Int) {
        // Rows are updated only when the response carries a count. For example, a num of "4" sets
        // shop_cart_num to 4 on each row whose id matches the added goods.
        if (!bean.num.isNullOrBlank()) {
            showSuccessDialog("商品添加成功")
            // Refreshes the open popup with the attributes that are currently stored.
            showPop?.showData(mAttrsBean!!)

            (mAdapter?.data as ArrayList<MemberGoodsItemBean>).forEachIndexed { index, memberGoodsItemBean ->
                if (memberItemBean!!.id == memberGoodsItemBean.id) {
                    if(bean.num.isNullOrBlank()){
                        bean.num = "0"
                    }
                    memberGoodsItemBean.shop_cart_num = bean.num.toLong()
                    mAdapter?.setData(index, memberGoodsItemBean)
                }
            }
        }
    }

    override fun onGetSearchList(list: ArrayList<MemberGoodsItemBean>?) {
        // refreshData passes null here to clear the results.
        mAdapter?.setNewData(list)
    }

    override fun showLoading(isShow: Boolean) {
        // Only hiding matters: it ends the pull-to-refresh animation.
        if (!isShow) {
            refreshLayout.finishRefresh()
        }
    }

    override fun setPresenter(presenter: GoodsConsumeSearchContract.Presenter?) {
        this.mPresenter = presenter
    }
}
