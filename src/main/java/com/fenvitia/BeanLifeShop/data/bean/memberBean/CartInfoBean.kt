package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * 总共的信息
 */
class CartInfoBean( val total_num: String, val total_price: String)
