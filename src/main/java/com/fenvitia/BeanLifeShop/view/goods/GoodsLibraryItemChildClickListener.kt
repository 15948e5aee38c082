/*
 * Sends taps on a goods row's edit, shelf and delete buttons to the matching GoodsLibraryActivity
 * method, along with the item at the tapped position.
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
class GoodsLibraryItemChildClickListener(
    private val listAdapter: GoodsLibraryListAdapter,
    private val activity: GoodsLibraryActivity
) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View?,
        position: Int
    ) {
        // In manager mode these buttons do nothing, so edit, shelf or delete cannot start while
        // rows are being marked for batch removal.
        if(listAdapter.IsManager()){
            return
        }
        // A view id outside the three listed ones falls through the when and nothing happens.
        when(view!!.id){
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
