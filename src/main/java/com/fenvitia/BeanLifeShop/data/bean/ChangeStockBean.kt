/*
 * Three mutable fields describing one stock change.
 */
package com.fenvitia.BeanLifeShop.data.bean

/*
修改库存
* */
class ChangeStockBean{
    /**
     * Null unless set; stock and id default to 0.
     */
    var operate: String? = null
    var stock = 0
    var id = 0
}
