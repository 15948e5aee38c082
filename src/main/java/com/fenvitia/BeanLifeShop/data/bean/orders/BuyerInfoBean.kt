/*
 * Buyer names, both nullable: real name and login name.
 */
package com.fenvitia.BeanLifeShop.data.bean.orders

data class BuyerInfoBean(
    val buyer_name :String?, // 买家真实名字
    val member_name :String?  // 买家登录名
)
