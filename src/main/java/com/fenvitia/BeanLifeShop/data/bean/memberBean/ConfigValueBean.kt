/*
 * Plain holder for status, discount and rebate; unlike the sibling beans, it is not Parcelable.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class ConfigValueBean(val status: String,
                           val discount: Int,
                           val rebate: Int)
