/*
 * Wraps a single string id; data-class equality compares only that id.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class AddLibraryGoodsResponse(val id:String)
