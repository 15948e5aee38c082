/*
 * One page of members, with current and last page numbers for paging and the member count as a
 * string.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable

import java.util.ArrayList

import kotlinx.android.parcel.Parcelize

/**
 * @Package：com.fenvitia.BeanLifeShop.data.bean------------------
 * @Description：会员列表
 */
class MemberListBean(
    val data:ArrayList<DataBean>,
    val current_page:Int,
    val last_page:Int,
    //会员总数
    val total_member_num:String
){
    /**
     * Only id and name are required; other fields default to empty strings, is_invalid 0 and
     * discount 100.0.
     */
    @Parcelize
    class DataBean(
        //会员id
        val id:String,
        //会员名
        val name:String,
        //手机号
        val mobile:String = "",
        //是否失效
        val is_invalid:Int = 0,
        //头像
        val avatar:String = "",
        //消费状态：疯狂/积极/凡尔赛
        val consume_status:String = "",
        //最近消费时间
        val recent_consume_time:String = "",
        //会员等级
        val discount:Double = 100.0
    ):Parcelable
}
