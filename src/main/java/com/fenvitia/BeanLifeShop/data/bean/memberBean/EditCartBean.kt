/*
 * Carries one num value, held as a string.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * A plain class, not a data class, so it gets no generated equals, toString or copy.
 */
class EditCartBean(
        var num: String
)
