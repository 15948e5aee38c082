package com.fenvitia.BeanLifeShop.data.bean

/**
 * isReal_time defaults to false and is mutable, unlike the other fields.
 * DataCenterAdapter reads key, value, rate_of_change and msg through getters and is_positive as
 * is_positive(); those functions stand beside the properties, whose own getters are renamed.
 */
class DataCenterBean(@get:JvmName("keyValue") val key: String, @get:JvmName("valueValue") val value: String, @get:JvmName("isPositiveValue") val is_positive: Int
                     , val lastDay:String, val lastDayValue:String, @get:JvmName("rateOfChangeValue") val rate_of_change: String, @get:JvmName("msgValue") val msg: String
                     , var isReal_time:Boolean = false) {
    fun getKey(): String = key
    fun getValue(): String = value
    fun is_positive(): Int = is_positive
    fun getRate_of_change(): String = rate_of_change
    fun getMsg(): String = msg
}
