/*
 * A serializable record of one option and its parent option, with a name, description and image,
 * where every field has a default.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.io.Serializable

data class OptionsBean(
        var id : Int = 0,
        var name : String = "",
        var option_id : Int = 0,
        var option_name : String = "",
        var option_desc : String = "",
        var parent_option_id : Int = 0,
        var parent_option_name : String = "",
        var image : String = "")
:Serializable
