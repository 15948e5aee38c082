/*
 * Shared singleton click listener whose onClick ignores every tap, including a null view.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // 空实现
    }
}
