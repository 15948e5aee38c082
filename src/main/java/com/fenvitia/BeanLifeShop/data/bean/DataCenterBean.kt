package com.fenvitia.BeanLifeShop.data.bean

/**
 * isReal_time defaults to false and is mutable, unlike the other fields.
 */
class DataCenterBean(val key: String, val value: String, val is_positive: Int
                     , val lastDay:String, val lastDayValue:String, val rate_of_change: String, val msg: String
                     , var isReal_time:Boolean = false)
