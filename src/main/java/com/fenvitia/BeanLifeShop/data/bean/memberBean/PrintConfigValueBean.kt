/*
 * Holds print settings: two 0/1 status flags, title and footer text, plus nested store and user
 * info objects.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable

data class PrintConfigValueBean(
        var print_status:Int, // 外卖自主打印 0 未开启 1开启
        var message_status:Int, // 外卖催单打印 0 未开启1开启
        var title:String,
        var footer:String,
        val store_info:PrintConfigStoreBean,
        val user_info:PrintConfigUserBean
):Serializable
