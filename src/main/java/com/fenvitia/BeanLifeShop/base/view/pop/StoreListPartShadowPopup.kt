/*
 * Shows a drop-down list of saved store accounts and passes the user's choices to an
 * OnSelectListener instead of acting on them itself. onCreate sets up the list, the add row and
 * the manage toggle, then fills the list through refreshData. The current store is the list item
 * whose id equals DataHelpUtil's id. The switch and delete callbacks both pass that item as
 * preItem, together with the tapped item and its position.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.MaxHeightRecyclerView
import com.fenvitia.BeanLifeShop.data.bean.StoreListItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.view.home.StoreListAdapter
import com.lxj.xpopup.impl.PartShadowPopupView

class StoreListPartShadowPopup(context: Context, onSelectListener: OnSelectListener) : PartShadowPopupView(context) {

    private val onSelectListener = onSelectListener
    /**
     * True while manage mode is on; only then do taps on the tag icon become delete requests.
     */
    private var mIsEdit: Boolean = false
    private val mStoreListAdapter by lazy { StoreListAdapter() }
    private var mSelect: String? = null

    override fun onCreate() {
        super.onCreate()

        val recyclerView = findViewById<MaxHeightRecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mStoreListAdapter
        mStoreListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as StoreListItemBean

            val dataList = mStoreListAdapter.data


            when (view.id) {
                R.id.tv_open_doc -> {//切换账号
                    //已经选中
                    if (item.id == DataHelpUtil.getInstance().id) {
                        // Tapping the store that is already current sends no callback.
                        return@setOnItemChildClickListener
                    }
                    //查找当前选中的item
                    var preItem: StoreListItemBean? = null
                    // Scans the whole list and keeps the last item whose id matches the current
                    // id, so preItem stays null when no item matches.
                    dataList.forEach {
                        if (it.id == DataHelpUtil.getInstance().id) {
                            preItem = it
                        }
                    }
                    onSelectListener.onSelectStore(preItem, item, position)
                }

                R.id.iv_tag -> {//编辑
                    // Outside manage mode, taps on the tag icon are ignored.
                    if (mIsEdit) {
                        //查找当前选中的item
                        var preItem: StoreListItemBean? = null
                        dataList.forEach {
                            if (it.id == DataHelpUtil.getInstance().id) {
                                preItem = it
                            }
                        }
                        //删除店铺
                        onSelectListener.onDeleteStore(preItem, item, position)
                    }
                }
            }
        }
        //初始化数据
        refreshData()

        //添加账号
        findViewById<LinearLayout>(R.id.ll_add_account).clickListener {
            onSelectListener.onAddStore()
        }

        findViewById<TextView>(R.id.tv_manager).clickListener {
            // Each tap flips the mode, tells the adapter to redraw its rows in that mode and swaps
            // the button label between 完成 and 管理.
            mIsEdit = !mIsEdit
            mStoreListAdapter.setEdit(mIsEdit)

            findViewById<TextView>(R.id.tv_manager).text = if (mIsEdit) "完成" else "管理"
        }
    }


    //刷新数据
    fun refreshData() {
        //查询所有店铺
        val list = DataHelpUtil.getInstance().queryStoreAccountList()
        // Replaces the adapter's data with a fresh query, so calling it again makes the list match
        // storage.
        mStoreListAdapter.setNewData(list)
    }

    override fun getImplLayoutId() = R.layout.layout_store_list_popup


    /**
     * The popup only reports events; the implementer decides how to switch, delete or add a store
     * and when to call refreshData.
     */
    interface OnSelectListener {
        fun onSelectStore(preItem: StoreListItemBean?, item: StoreListItemBean, position: Int)
        fun onDeleteStore(preItem: StoreListItemBean?, item: StoreListItemBean, position: Int)
        fun onAddStore()
    }
}
