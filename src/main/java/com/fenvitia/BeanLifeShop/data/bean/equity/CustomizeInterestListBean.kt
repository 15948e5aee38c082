/*
 * Carries the interest and upgrade item lists; either list may be null.
 */
package com.fenvitia.BeanLifeShop.data.bean.equity

data class CustomizeInterestListBean(
    var interest : ArrayList<CustomizeInterestBean>?,
    var upgrade : ArrayList<CustomizeUpgradeBean>?
)
