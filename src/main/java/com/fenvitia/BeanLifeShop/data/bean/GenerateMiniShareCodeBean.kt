/*
 * Data class with one nullable string, which drives its equality and copy.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class GenerateMiniShareCodeBean(val group_logo: String?)
