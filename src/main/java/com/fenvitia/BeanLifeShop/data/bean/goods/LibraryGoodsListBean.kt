/*
 * Wraps one page of library goods together with its current page number and the last page number.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class LibraryGoodsListBean(val data:ArrayList<LibraryGoodsItemBean>,val current_page:Int,val last_page:Int)
