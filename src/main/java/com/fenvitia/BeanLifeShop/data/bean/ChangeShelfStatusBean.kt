/*
 * Carries a single mutable status code.
 */
package com.fenvitia.BeanLifeShop.data.bean

/*
* 商品上架状态变更
* */
class ChangeShelfStatusBean {
    /**
     * Starts at 0 until a caller sets it.
     */
    var new_status: Int = 0
}
