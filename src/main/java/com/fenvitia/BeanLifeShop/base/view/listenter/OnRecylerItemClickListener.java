/*
 * One callback that receives the RecyclerView view holder of a clicked item.
 */
package com.fenvitia.BeanLifeShop.base.view.listenter;

import android.support.v7.widget.RecyclerView;

public interface OnRecylerItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder);
}
