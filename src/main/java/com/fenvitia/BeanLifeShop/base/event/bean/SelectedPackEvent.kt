/*
 * Pairs a CustomizeUpgradeBean list with a CouponItemBean list; both are reassignable vars, and
 * copy() shares the same lists.
 */
package com.fenvitia.BeanLifeShop.base.event.bean

import com.fenvitia.BeanLifeShop.data.bean.CouponItemBean
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeUpgradeBean

data class SelectedPackEvent(
        var mCustomizeUpgradeBeanList: ArrayList<CustomizeUpgradeBean>,
        var mCouponItemBeanList: ArrayList<CouponItemBean>
) {
}
