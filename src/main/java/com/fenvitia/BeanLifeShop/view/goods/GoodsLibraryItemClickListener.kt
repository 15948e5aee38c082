/*
 * Handles taps on whole goods rows. In manager mode the tap toggles the row's delete mark;
 * otherwise it opens the detail screen for the row's item. mPageType chooses the bean type the
 * list holds: 2 means OfflineBean, 3 means OnlineBean, and 1 or any other value means GoodsBean.
 * Both paths finish by storing the tapped position and redrawing the list.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.data.bean.GoodsBean
import com.fenvitia.BeanLifeShop.data.bean.OfflineBean
import com.fenvitia.BeanLifeShop.data.bean.OnlineBean
import com.fenvitia.BeanLifeShop.view.goods.adapter.GoodsLibraryListAdapter

/**
 * 商品库item点击事件监听
 */
class GoodsLibraryItemClickListener(
    private val listAdapter: GoodsLibraryListAdapter,
    private val activity: GoodsLibraryActivity
) :
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View?,
        i: Int
    ) {
        // Each branch casts the item and the adapter's data list to its page's bean type, so the
        // list contents must match mPageType.
        when (activity.mPageType) {
            1 -> {
                val item = adapter?.getItem(i) as GoodsBean
                if (listAdapter.IsManager()) {
                    // Every row's isSelected is cleared before the toggle. For example, tapping
                    // the same row twice marks it for deletion and then unmarks it.
                    for (bean in adapter!!.data as ArrayList<GoodsBean>) {
                        bean.isSelected = false
                    }
                    item.isDelete = !item.isDelete
                } else {
                    // The page type is sent as a string, so page 1 sends "1", together with the
                    // item's id.
                    GoodsDetailActivity.startGoodsDetailActivity(
                        activity,
                        activity.mPageType.toString(),
                        item.id
                    )
                }
            }
            2 -> {
                val item = adapter?.getItem(i) as OfflineBean
                if (listAdapter.IsManager()) {
                    for (bean in adapter!!.data as ArrayList<OfflineBean>) {
                        bean.isSelected = false
                    }
                    item.isDelete = !item.isDelete
                } else {
                    GoodsDetailActivity.startGoodsDetailActivity(
                        activity,
                        activity.mPageType.toString(),
                        item.id
                    )
                }
            }
            3 -> {
                val item = adapter?.getItem(i) as OnlineBean
                if (listAdapter.IsManager()) {
                    for (bean in adapter!!.data as ArrayList<OnlineBean>) {
                        bean.isSelected = false
                    }
                    item.isDelete = !item.isDelete
                } else {
                    GoodsDetailActivity.startGoodsDetailActivity(
                        activity,
                        activity.mPageType.toString(),
                        item.id
                    )
                }
            }
            else -> {
                val item = adapter?.getItem(i) as GoodsBean
                if (listAdapter.IsManager()) {
                    for (bean in adapter!!.data as ArrayList<GoodsBean>) {
                        bean.isSelected = false
                    }
                    item.isDelete = !item.isDelete
                } else {
                    GoodsDetailActivity.startGoodsDetailActivity(
                        activity,
                        activity.mPageType.toString(),
                        item.id
                    )
                }
            }
        }
        // This runs in both modes, so mPos always holds the last tapped row. notifyDataSetChanged
        // rebinds every row so the changed flags appear.
        activity.mPos = i
        listAdapter.notifyDataSetChanged()
    }

}
