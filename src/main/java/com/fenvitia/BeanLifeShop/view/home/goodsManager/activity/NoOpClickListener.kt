/*
 * A single shared click listener that ignores every click.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.activity

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // intentionally left blank
    }
}
