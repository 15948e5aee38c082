/*
 * Opens the detail screen for a tapped search result, first hiding the keyboard of the et_search
 * field. The item's id is read by casting it to the bean type that mPageType selects, and the list
 * is redrawn afterwards.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.SoftKeyboardUtil
import com.fenvitia.BeanLifeShop.data.bean.GoodsBean
import com.fenvitia.BeanLifeShop.data.bean.OfflineBean
import com.fenvitia.BeanLifeShop.data.bean.OnlineBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.GoodsLibraryListAdapter

/**
 * 搜索列表item点击事件监听
 */
class GoodsLibrarySearchItemClickListener(
    private val listAdapter: GoodsLibraryListAdapter,
    private val activity: GoodsLibraryActivity
) :
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View?,
        i: Int
    ) {
        // Set before the null check, so the position is recorded even when no item is found.
        activity.mPos = i
        val item = adapter?.getItem(i)
        // With a null item, the keyboard stays open and nothing is launched, but the list is still
        // redrawn.
        item?.let {
            SoftKeyboardUtil.hideSoftKeyboard(activity, activity.findViewById<EditText>(R.id.et_search))
            // Page 2 reads an OfflineBean id, page 3 an OnlineBean id, and page 1 or any other
            // value a GoodsBean id.
            val id: String = when (activity.mPageType) {
                1 -> {
                    (it as GoodsBean).id
                }
                2 -> {
                    (it as OfflineBean).id
                }
                3 -> {
                    (it as OnlineBean).id
                }
                else -> {
                    (it as GoodsBean).id
                }
            }
            GoodsDetailActivity.startGoodsDetailActivity(activity, activity.mPageType.toString(), id)
        }
        listAdapter.notifyDataSetChanged()
    }

}
