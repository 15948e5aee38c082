/*
 * Shows a paged list of goods groups or categories and lets the user either pick one entry to hand
 * back or switch into an edit mode to multi-select and delete entries. refreshData asks the
 * presenter for a page, and the presenter answers through onGetGoodsGroups, which replaces or
 * appends rows, and through onGetGoodsGroupsDelete, which reloads the list. The page and refresh
 * fields are shared by refreshData and onGetGoodsGroups, so every request must go through
 * refreshData for the answer to be handled correctly. Selection lives on each bean's localSelect
 * flag, which the adapter draws and the delete action reads.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.goods.adapter.GoodsGroupAdapter
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsGroupManagerContract
import com.fenvitia.BeanLifeShop.view.goods.presenter.GoodsGroupManagerPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_goods_group_manager.*

/**
 * Description: 商品分组管理列表
 */
class GoodsGroupManagerActivity : BaseActivity(), GoodsGroupManagerContract.View, View.OnClickListener {

    // A value of 1 means picker mode: outside edit mode, tapping a row sends it back and closes
    // the screen; with any other value such taps do nothing.
    var mFromType: Int = 0


    // Filled only by setPresenter; until then every request is silently skipped by the safe calls.
    private var mPresenter: GoodsGroupManagerContract.Presenter? = null

    override fun setPresenter(presenter: GoodsGroupManagerContract.Presenter?) {
        this.mPresenter = presenter
    }

    private val goodsGroupAdapter: GoodsGroupAdapter by lazy {
        GoodsGroupAdapter()
    }

    //当前选中的分组id
    private var mSelectId = -1

    // Passed unchanged to the list request, the delete request and the add screen; 1 and 2 also
    // pick the title texts, and initView replaces the -1 with the intent value, default 1.
    private var mPageType = -1

    // Number of the next page to request: reset to 1 on refresh and raised only when the server
    // reports more pages.
    private var page: Int = 1
    // Remembers whether the latest request was a pull refresh, so the callback knows to end the
    // refresh animation.
    private var refresh: Boolean = true


    // Example: last_page 3 with current_page 1 sets page to 2 and keeps load-more open; when
    // current_page reaches 3 the footer shows that there is no more data.
    override fun onGetGoodsGroups(it: SelectGroupListBean) {
        if (refresh) {
            refreshLayout.finishRefresh()
            // Re-enables load-more, which may have been closed by an earlier last page.
            refreshLayout.setNoMoreData(false)
        }

        if (it.last_page > it.current_page) {
            refreshLayout.finishLoadMore(true)
            page++
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }


        // Requires a non-null data list; the row whose id equals mSelectId is drawn as already
        // chosen.
        for (bean in it.data!!) {
            if (bean.id.toInt() == mSelectId) {
                bean.localSelect = true
            }
        }


        goodsGroupAdapter.apply {
            // Page 1 replaces all rows, and later pages are appended after them.
            if (it.current_page == 1) {
                //更新数据
                setNewData(it.data)
                // The empty view is switched on only when the first page comes back empty.
                if (it.data.isNullOrEmpty()) {
                    isUseEmpty(true)
                }
            } else {
                //添加数据
                addData(it.data!!)
            }
        }
    }

    // Reloading from page 1 removes the deleted rows and resets the page counter.
    override fun onGetGoodsGroupsDelete() {
        ToastUtils.showShort("删除成功")
        refreshData(true)
    }

    override fun onGetOnlineGoodsChangeGroup(bean: SelectGroupListBean?) {
        super.onGetOnlineGoodsChangeGroup(bean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity passes itself to the presenter as the view.
        GoodsGroupManagerPresenter(DataSourceImp.getInstance(), this)
        setContentView(R.layout.activity_goods_group_manager)
        initView()

    }

    companion object {
        const val SELECTID = "selectid"
        const val PAGETYPE = "mPageType"
        const val FromType = "mFromType"

        /**
         * The three extras are read back in initView under the same keys.
         */
        fun startGoodsGroupManagerActivity(context: Context, mFromType: Int, selectid: Int, mPageType: Int) {
            val intent = Intent(context, GoodsGroupManagerActivity::class.java)
            intent.putExtra(FromType, mFromType)
            intent.putExtra(SELECTID, selectid)
            intent.putExtra(PAGETYPE, mPageType)
            context.startActivity(intent)

        }
    }

    private fun initView() {

        mFromType = intent.getIntExtra(FromType, 0)
        mSelectId = intent.getIntExtra(SELECTID, -1)
        mPageType = intent.getIntExtra(PAGETYPE, 1)


        // 标题
        tv_title.text = when (mPageType) {
            1 -> if (mFromType == 1) "选择分类" else "分类管理"
            2 -> if (mFromType == 1) "选择分组" else "分组管理"
            else -> if (mFromType == 1) "选择分组" else "分组管理"
        }

        tv_add_group.text = when (mPageType) {
            1 -> "添加商品分类"
            2 -> "添加商品分组"
            else -> "添加商品分组"
        }


        bt_right.text = "编辑"
        bt_right.visibility = View.VISIBLE;

        iv_back.clickListener(this)

        bt_right.clickListener(this)

        tv_delete.clickListener(this)

        ll_add_group.clickListener(this)


        // A pull-down reloads page 1, and a pull-up asks for the page held in the counter.
        this.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData(true)
            }
        })

        // Select-all marks every row and then clears row 0, so the first entry is never chosen in
        // bulk; unchecking clears every row.
        ck_all.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                for (mData in goodsGroupAdapter.data) {
                    mData.localSelect = true

                }
                if (goodsGroupAdapter.data.size >= 1) {
                    goodsGroupAdapter.data[0].localSelect = false
                }

                goodsGroupAdapter.notifyDataSetChanged()
            } else {
                for (mData in goodsGroupAdapter.data) {
                    mData.localSelect = false
                }
                if (goodsGroupAdapter.data.size >= 1) {
                    goodsGroupAdapter.data[0].localSelect = false
                }
                goodsGroupAdapter.notifyDataSetChanged()
            }
        }

        goodsGroupAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                val item = getItem(position) as SelectGroupBean;
                // In edit mode a tap toggles any row except position 0, which keeps the same rule
                // as select-all.
                if (ismManager) {
                    if (position > 0) {
                        item.localSelect = !item.localSelect;
                        goodsGroupAdapter.run {
                            notifyDataSetChanged()
                        }
                    }
                } else {

                    // All flags are cleared first, so the toggle always leaves only the tapped row
                    // selected before event 1018 carries it away and the screen closes.
                    if (mFromType == 1) {
                        for (mData in goodsGroupAdapter.data) {
                            mData.localSelect = false

                        }
                        item.localSelect = !item.localSelect;
                        goodsGroupAdapter.run {
                            notifyDataSetChanged()
                        }
                        EventBusUtils.post(EventMessage(1018, item))
                        finish()
                    }

                }

            }
        }

        recycler_view.run {
            layoutManager = LinearLayoutManager(this@GoodsGroupManagerActivity)
            adapter = goodsGroupAdapter
        }

    }

    // The list is reloaded from page 1 on every resume, which includes coming back from the add
    // screen.
    override fun onResume() {
        super.onResume()
        refreshData(true)
    }

    // The default false means "load the next page"; true restarts from page 1.
    fun refreshData(refresh: Boolean = false) {
        this.refresh = refresh
        if (this.refresh) {
            this.page = 1
        }
        mPresenter?.reqGetGoodsGroups(mPageType, page.toString())
    }


    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                R.id.bt_right -> {
                    // Both branches clear every selection, so each mode starts empty; leaving edit
                    // mode also unchecks ck_all, whose listener then clears the rows once more.
                    if (goodsGroupAdapter.ismManager) {

                        for (mData in goodsGroupAdapter.data) {
                            mData.localSelect = false
                        }
                        if (goodsGroupAdapter.data.size >= 1) {
                            goodsGroupAdapter.data[0].localSelect = false
                        }


                        goodsGroupAdapter.setIsManager(false)
                        goodsGroupAdapter.notifyDataSetChanged()
                        ll_edit_goods_bottom.visibility = View.GONE
                        ck_all.isChecked = false
                        bt_right.text = "编辑"

                    } else {
                        for (mData in goodsGroupAdapter.data) {
                            mData.localSelect = false
                        }
                        if (goodsGroupAdapter.data.size >= 1) {
                            goodsGroupAdapter.data[0].localSelect = false
                        }

                        goodsGroupAdapter.setIsManager(true)
                        goodsGroupAdapter.notifyDataSetChanged()
                        ll_edit_goods_bottom.visibility = View.VISIBLE
                        bt_right.text = "完成"
                    }
                }

                R.id.iv_back -> finish()

                R.id.ll_add_group -> {
                    // The add screen gets the page type under the key page_type.
                    startActivity(Intent(this@GoodsGroupManagerActivity, AddGroupManagerActivity::class.java).putExtra("page_type", mPageType))
                }

                R.id.tv_delete -> {
                    // Builds a comma-joined id list; for example, selected ids 5 and 9 give "5,9,"
                    // and the substring drops the trailing comma to leave "5,9".
                    val builder = StringBuilder()
                    goodsGroupAdapter.run {
                        data.forEach {
                            if (it.localSelect) {
                                builder.append("${it.id},")
                            }
                        }
                    }
                    // When nothing is selected, only a toast is shown and no request is sent.
                    if (builder.isEmpty()) {
                        ToastUtils.showShort("请选择删除的分组")
                    } else {
                        mPresenter?.reqGoodsGroupsDelete(mPageType, builder.substring(0, builder.length - 1))
                    }
                }
                else -> {}
            }
        }
    }

    override fun onGetGoodsChangeGroup() {

    }

    override fun onGetGoodsGroupsAdd() {

    }

    override fun showLoading(isShow: Boolean) {

    }
}
