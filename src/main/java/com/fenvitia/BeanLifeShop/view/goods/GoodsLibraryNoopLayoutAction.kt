/*
 * A LinearLayout callback that does nothing, for places that require one.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.widget.LinearLayout

/**
 * LinearLayout 空操作
 */
object GoodsLibraryNoopLayoutAction :
    Function1<LinearLayout, Unit> {
    override fun invoke(layout: LinearLayout) {
        // 无逻辑
    }

}
