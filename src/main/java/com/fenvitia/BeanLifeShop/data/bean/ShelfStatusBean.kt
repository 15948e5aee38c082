package com.fenvitia.BeanLifeShop.data.bean

/******************************************
 * 查询商家上下架状态 1 上架，0 下架
 ******************************************/

data class ShelfStatusBean(var shelf_status: Int)
