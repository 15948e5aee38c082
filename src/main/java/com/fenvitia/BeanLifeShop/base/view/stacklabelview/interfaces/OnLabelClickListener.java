/*
 * Callback receiving a clicked label's index, its parent and item views, and its text.
 */
package com.fenvitia.BeanLifeShop.base.view.stacklabelview.interfaces;

import android.view.View;

public interface OnLabelClickListener {

    void onLabelClick(int index,
                      View pvnParent,
                      View pvnItem,
                      String label);
}
