/*
 * Carries a discount and store id, with a selection flag starting false.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class SelectDiscountListBean {
    var isSelected: Boolean = false
    var discount = 0
    var store_id = 0
}
