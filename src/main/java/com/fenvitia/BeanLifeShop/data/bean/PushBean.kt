/*
 * Wraps a single mark string; as a data class it compares by value.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class PushBean(
	val mark: String
)
