/*
 * Immutable four-field holder; all values are non-null and fixed at construction.
 */
package com.fenvitia.BeanLifeShop.data.bean

class ExpressCompanyBean(val id: Int, val name: String, val code: String, val url: String)
