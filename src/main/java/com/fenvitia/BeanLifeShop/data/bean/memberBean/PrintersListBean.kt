/*
 * Describes one printer entry: online state (kept as a String), msn, name and image URL.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

data class PrintersListBean (
        var is_online:String,
        var msn:String,
        var name:String,
        var image:String//飞鹅云打印机图片url
)
