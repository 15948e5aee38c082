/*
 * Holds Sim, Result and Description values, all as Strings.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class LivenessCompareBean(
        val Sim: String,
        val Result: String,
        val Description: String
)
