/*
 * Holds two lists of Long values, one named online and one offline.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class GoodsDataBean(val online: ArrayList<Long>,val offline: ArrayList<Long>)
