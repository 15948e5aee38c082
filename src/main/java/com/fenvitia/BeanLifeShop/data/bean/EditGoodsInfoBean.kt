/*
 * Models the editable data of one goods item: its info, attributes, standards, SKUs and service
 * tags, each as a nested class with mutable properties. The top-level info and lists are nullable
 * and start null, so readers must handle their absence. StandardsBean instead starts with non-null
 * empty values. SKU standards carry the same option_id and parent_option_id fields as the standard
 * option classes.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

class EditGoodsInfoBean {

    var info: InfoBean? = null
    var has_bind_standard: Int = 0
    var attributes: List<AttributesBean>? = null
    var standards: List<StandardsBean>? = null
    var skus: List<SkusBean>? = null
    var service_tag_list: List<ServiceTagListBean>? = null
    var show_category: String? = null
    /**
     * Prices are nullable strings, while ids, status, total_stock and is_draft are Int with
     * default 0. image_desc and images are java.util.ArrayList lists that start null.
     */
    class InfoBean {

        var id: Int = 0
        var category_id: Int = 0
        var store_id: Int = 0
        var delivery_template_id: Int = 0
        var name: String? = null
        var min_plat_member_price: String? = null
        var min_price: String? = null
        var shop_spu: String? = null
        var price: String? = null
        var status: Int = 0
        var total_stock: Int = 0
        var content_desc: String? = null
        var service_tag: String? = null
        var is_draft: Int = 0
        var spu: String? = null
        var image_desc: ArrayList<String>? = null
        var images: ArrayList<String>? = null
    }

    /**
     * desc is non-null and starts empty, unlike most strings here. is_selected is an Int rather
     * than a Boolean and defaults to 0.
     */
    class ServiceTagListBean {

        var id: Int = 0
        var is_selected: Int = 0
        var desc: String = ""
    }

    /**
     * The explicit empty constructor is the only constructor. checked and options are nullable and
     * start null, unlike the non-null lists in StandardsBean.
     */
    class AttributesBean {

        constructor()

        var id: Int = 0
        var name: String? = null
        var use_type: Int = 0
        var use_num: Int = 0
        var checked: List<CheckedBean>? = null
        var options: List<OptionsBean>? = null

        class CheckedBean {

            var option_id: Int = 0
            var option_name: String? = null
        }

        class OptionsBean {

            var id: Int = 0
            var name: String? = null
            var attribute_id: Int = 0
        }
    }

    /**
     * Every field is non-null with a default, so a new instance always has an empty CheckedBean
     * and an empty options list.
     */
    class StandardsBean {

        var type: Int = 0
        var use_type: Int = 0
        var use_style: Int = 0
        var is_addable: Int = 0
        var id: Int = 0
        var name: String = ""
        var checked: CheckedBean = CheckedBean()
        var options: List<OptionsBeanXX> = ArrayList()

        /**
         * Holds one parent option and its checked options; defaults are 0, empty text and an empty
         * list.
         */
        class CheckedBean {

            constructor()

            var parent_option_id: Int = 0
            var parent_option_name: String = ""
            var options:List<OptionsBeanX> = ArrayList()

            class OptionsBeanX {

                var id: Int = 0
                var option_id: Int = 0
                var parent_option_id: Int = 0
                var name: String = ""
                var option_desc: String = ""
                var parent_option_name: String = ""
                // The default is the two-character text "[]" rather than an empty string, so an
                // unset image is not blank.
                var image: String = "[]"
                var option_name: String = ""
            }
        }

        /**
         * Each option carries both standard_id and parent_standard_id alongside option_id and
         * parent_option_id, all defaulting to 0.
         */
        class OptionsBeanXX {

            var id: Int = 0
            var standard_id: Int = 0
            var option_id: Int = 0
            var parent_standard_id: Int = 0
            var parent_option_id: Int = 0
            var name: String = ""
            var parent_option_name: String = ""
            var option_name: String = ""
        }
    }

    /**
     * price is text that defaults to "-1", while shop_sku and name default to empty text and stock
     * to 0.
     */
    class SkusBean {

        var id: Int = 0
        var goods_id: Int = 0
        var stock: Int = 0
        var default_image: String? = null
        var plat_member_price: String? = null
        var shop_sku: String = ""
        var price : String = "-1"
        var name : String = ""
        var standards: List<StandardsBeanX>? = null

        /**
         * Unlike OptionsBeanX, option_desc, option_name and parent_option_name are nullable here
         * and start null.
         */
        class StandardsBeanX {

            var id: Int = 0
            var option_id: Int = 0
            var parent_option_id: Int = 0
            var name: String = ""
            var option_desc: String? = null
            var option_name: String? = null
            var parent_option_name: String? = null
        }
    }
}
