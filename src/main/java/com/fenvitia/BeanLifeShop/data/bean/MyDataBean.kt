/*
 * A data class, so equals, hashCode and copy compare store_info.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class MyDataBean(val store_info: StoreInfoBean)
