package com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces;

import android.view.View;

/**
 * Fired when a label's delete image is tapped; index and label identify which label was removed.
 */
public interface OnImgDeleteClickListener {

    /**
     * 直接删除事件
     * @param index
     * @param pvnRoot
     * @param pvnItem
     * @param label
     */
    void onImageViewDeleteClick(int index,
                                View pvnRoot, View pvnItem,
                                String label);
}
