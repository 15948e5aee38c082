/*
 * Supplies an XPopup SimpleCallback whose beforeShow and onDismiss hooks do nothing.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.verify

import com.lxj.xpopup.interfaces.SimpleCallback

class InitViewPopupCallback9 : SimpleCallback() {
    override fun beforeShow() {
    }

    override fun onDismiss() {
    }
}
