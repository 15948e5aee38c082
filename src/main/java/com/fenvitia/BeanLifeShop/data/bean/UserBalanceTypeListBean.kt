/*
 * Mutable list item whose text fields start empty and whose local_select flag starts false.
 */
package com.fenvitia.BeanLifeShop.data.bean

class UserBalanceTypeListBean {

    var type = ""

    var name = ""

    var logo = ""

    var local_select = false
}
