package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable
import java.util.ArrayList

/**
 * Description: 会员商品属性
 */data class MemberSaleAttrsBean( val type: String,val value: ArrayList<String>): Serializable
