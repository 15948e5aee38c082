/*
 * Data class of key and name with a mutable value; equals and hashCode include value, so changing
 * it changes equality.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class DataCenterItemBean(val key: String, val name: String, var value: String)
