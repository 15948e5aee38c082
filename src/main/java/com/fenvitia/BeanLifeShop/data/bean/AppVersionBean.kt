package com.fenvitia.BeanLifeShop.data.bean

/**
 * Wraps one InfoBean: two integers plus description and link strings.
 */
class AppVersionBean(val info: InfoBean) {
    class InfoBean(
        val force: Int,
        val prompt_update: Int,
        val new_desc: String,
        val new_link: String
    )
}
