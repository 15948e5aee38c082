/*
 * Holds a message id, title, content and rom_type, with extras nested as a PushBean.
 */
package com.fenvitia.BeanLifeShop.data.bean

data class JMessageExtraBean(
        val msg_id: String,
        val n_content: String,
        val n_extras:PushBean,
        val n_title: String,
        val rom_type: Int
)
