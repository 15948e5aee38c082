package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

/**
 * 门店信息
 */
data class StoreInfoBean(
        val name:String,
        val store_sn:String,
        val type:Int,
        val logo:String,
        val payment_total:String,
        val available_payment:String,
        val desc:String="",
        val content:String,
        val verify_status:Int,
        val bind_bank_card:Int,
        val open_interest:Int,
        val desc_img:ArrayList<String>)
