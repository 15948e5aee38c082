/*
 * One no-argument callback, onLoadMore, for signalling that more items should load.
 */
package com.fenvitia.BeanLifeShop.base.view.listenter;

public interface OnRecyclerLoadMoreListener {
    void onLoadMore();
}
