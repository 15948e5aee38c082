/*
 * Holds one promotion's details as read-only properties: every scalar field is a String, including
 * times, amounts and counts, and goods carries one SingleGoodsListBean.DataBean.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * A plain class, not a data class, so equality compares references and no copy is generated.
 */
class PromotionInfoBean(val id:String,
                        val store_id:String,
                        val name:String,
                        val type:String,
                        val start_time:String,
                        val end_time:String,
                        val money:String,
                        val pay_money:String,
                        val use_start_time:String,
                        val use_end_time:String,
                        val grant_num:String,
                        val limited_num:String,
                        val status:String,
                        val is_tui:String,
                        val tui_distance:String,
                        val promotion_status:String,

                        val goods: SingleGoodsListBean.DataBean

)
