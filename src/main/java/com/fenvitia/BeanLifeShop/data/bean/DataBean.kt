package com.fenvitia.BeanLifeShop.data.bean

/**
 * is_pay_bail and msg_count are Ints, while every other field stays a String.
 */
class DataBean(val is_pay_bail: Int, val order_sn: String, val value: String
               , val msg_count: Int, val user_agreement_detail: String)
