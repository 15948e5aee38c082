/*
 * Provides one shared click listener object that does nothing when clicked.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.verify

import android.view.View

object TimePickerClickListener : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
