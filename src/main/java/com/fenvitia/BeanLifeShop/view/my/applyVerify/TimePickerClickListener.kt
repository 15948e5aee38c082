/*
 * Singleton click listener whose handler does nothing.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import android.view.View

object TimePickerClickListener : View.OnClickListener{
  override fun onClick(v: View?) {
  }
}
