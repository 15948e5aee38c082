package com.fenvitia.BeanLifeShop.data.bean

/******************************************
 *通用性分享按钮状态 1 显示，0隐藏
 ******************************************/

data class ShareMemberButtonStatusBean(var free: Int, var paid: Int)
