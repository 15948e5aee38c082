/*
 * Dispatches child-button taps inside a goods list row to the activity's edit, shelf or delete
 * action for the tapped item.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.view.goods.adapter.GoodsLibraryListAdapter

/**
 * 商品相关点击监听
 */
class GoodsLibraryItemChildClickListener2(
    private val listAdapter: GoodsLibraryListAdapter,
    private val activity: GoodsLibraryActivity
) :
    BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View?,
        position: Int
    ) {
        // Taps are dropped while the list adapter is in manager mode, leaving row marking as the
        // only row interaction.
        if (listAdapter.IsManager()) {
            return
        }
        // Each action receives the item at the tapped position, which may be null if the adapter
        // has none there.
        when (view!!.id) {
            R.id.tv_edit -> {
                activity.editGoods(adapter?.getItem(position))
            }
            R.id.tv_shelf -> {
                activity.shelfGoods(adapter?.getItem(position))
            }
            R.id.id_tv_delete -> {
                activity.deleteGoods(adapter?.getItem(position))
            }
        }
    }

}
