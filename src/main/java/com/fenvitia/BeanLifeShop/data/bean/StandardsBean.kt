/*
 * Describes one standard with its type codes and parent option, and owns a mutable OptionsBean
 * list; because every field has a default, it can be built with no arguments.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.io.Serializable

data class StandardsBean(
        var id: Int = 0,
        var name: String = "",
        var use_type: Int = 0,
        var type: Int = 0,
        var use_style: Int = 0,
        var parent_option_id:Int = 0,
        var parent_option_name:String="",
        var options:ArrayList<OptionsBean> =   ArrayList<OptionsBean>()
):Serializable
