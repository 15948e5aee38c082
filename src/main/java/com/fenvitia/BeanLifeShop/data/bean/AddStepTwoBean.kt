/*
 * Holds the nested, serializable data for step two of adding goods: attributes with their options,
 * standards with their options and checked choices, and service tags. Every property has a
 * default, so each class can be built with no arguments and filled in afterwards. The select
 * properties are only aliases that read and write the isSelect flags.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.io.Serializable

/**
 * Equality and copy cover only constructor properties, so the select aliases add nothing to them;
 * isSelect, which they mirror, is included.
 */
data class AddStepTwoBean(
    var has_bind_standard: Int = 0,
    var attributes: MutableList<AttributesBean> = mutableListOf(),//属性
    var standards: MutableList<StandardsBean> = mutableListOf(),
    var service_tag_list: MutableList<ServiceTagListBean> = mutableListOf(),//标签
    var selectId:ArrayList<Int> = arrayListOf()
) : Serializable {


    data class AttributesBean(
        var id: Int = 0,
        var attribute_id: Int = 0,
        var category_id: Int = 0,
        var sort: Int = 0,
        var name: String= "",
        var use_type: Int = 0,
        var use_num: Int = 0,
        var options: MutableList<OptionsBean> = mutableListOf()
    ):Serializable {

        data class OptionsBean(
            var id: Int = 0,
            var attribute_id: Int = 0,
            var name: String="",
        ):Serializable
    }

    /**
     * Every nested class is Serializable, so a whole AddStepTwoBean tree can be serialized with
     * it.
     */
    data class StandardsBean(
        var id: Int = 0,
        var name: String="",
        var use_type: Int = 0,
        var use_style: Int = 0,
        @get:JvmName("is_addableValue") // GoodsStandardActivity calls is_addable()
        var is_addable: Int = 0,
        var type: Int = 0,
        var options: ArrayList<OptionsBeanX> = arrayListOf(),
        var checked: CheckedBean? = null,
        var isSelect:Boolean = false,
    ):Serializable {
        /**
         * The property getter's JVM name is moved to is_addableValue so its signature cannot clash
         * with this function, which returns the same value.
         */
        fun is_addable(): Int = is_addable

        // GoodsStandardActivity writes select for isSelect
        @get:JvmName("selectValue")
        @set:JvmName("setSelectValue")
        var select: Boolean
            get() = isSelect
            set(value) {
                // No backing field: the isSelect property already has a JVM setter named
                // setSelect, so this setter is renamed setSelectValue to avoid a clash.
                isSelect = value
            }

        data class OptionsBeanX(
            var id: Int = 0,
            var standard_id: Int = 0,
            var name: String ="",
            var parent_option_id: Int = 0,
            var parent_standard_id: Int = 0,
            var option_id:Int = 0,
            var parent_option_name: String = "",
            var option_name: String = "",
            var option_desc: String = "",
            var image: String = "",
            var isSelect:Boolean = false,
        ):Serializable {
            // GoodsStandardActivity writes select for isSelect
            @get:JvmName("selectValue")
            @set:JvmName("setSelectValue")
            var select: Boolean
                get() = isSelect
                set(value) {
                    // Same as the outer alias: writing select writes isSelect, and reading select
                    // reads it back.
                    isSelect = value
                }
        }


        data class CheckedBean(
            var parent_option_id: Int = 0,
            var parent_option_name: String?= null,
            var options: ArrayList<OptionsBeanX> = arrayListOf(),
        ):Serializable {

            /**
             * A separate class from StandardsBean.OptionsBeanX despite the same simple name; its
             * strings are nullable and default to null, not "".
             */
            data class OptionsBeanX(
                var id: Int = 0,
                var name: String? = null,
                var option_desc: String? = null,
                var parent_option_id: Int = 0,
                var parent_option_name: String? = null,
                var image: String ? = null,
                var option_id: Int = 0,
                var option_name: String? = null,
            ) :Serializable
        }
    }

    /**
     * No code here links is_selected and isChecked; each is set separately.
     */
    data class ServiceTagListBean(
        var id: Int = 0,
        var desc: String= "",
        var is_selected: Int = 0,
        var isChecked :Boolean = false
    ):Serializable
}
