/*
 * Mutable tree describing a pended order: top-level amounts and settings, plus nested member,
 * goods, store configuration and salesperson objects. All nested objects and the salesperson list
 * default to null, so each must be null-checked before use. Money and most numeric amounts are
 * strings, while ids, counts and flags are integers.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class PendedOrderDetailBean {

    var order_type: Int = 0
    var pend_order_id: Int = 0
    var real_payment_amount: String? = null
    var input_money: String? = null
    var cut_price_amount: String? = null
    var point: String? = null
    var point_setting_id: String? = null
    var wipe: String? = null
    /**
     * Unlike the other amounts it is non-null, defaulting to the string "0".
     */
    var wipe_amount: String="0"
    var member: MemberBean? = null
    var remark: String? = null
    var discount: String? = null
    var goods_data: GoodsDataBean? = null
    var store_config: StoreConfigBean? = null
    var salesperson: List<SalespersonBean>? = null


    class MemberBean {
        var id: Int = 0
        var name = ""
        /**
         * Non-null; defaults to "100" rather than zero.
         */
        var discount = "100"
    }

    class GoodsDataBean {
        /**
         * Both totals default to "0" but are nullable, so null can still be assigned.
         */
        var total_num: String? = "0"
        var total_price: String? = "0"
        var goods_list: List<GoodsListBean>? = null

        class GoodsListBean {

            var id: Int = 0
            var goods_id: Int = 0
            var num: Long = 0
            var sku_id: Int = 0
            var category_id: Int = 0
            var price: String? = ""
            var name: String? = ""
            var standard_desc: String? = ""
            var default_image: String? = ""
            var changed_price: String? = ""
            @get:JvmName("is_changedValue") // callers also write is_changed()
            var is_changed: Int = 0
            fun is_changed(): Int = is_changed
        }
    }

    class StoreConfigBean {

        var discount: DiscountBean? = null
        var wipe: WipeBean? = null
        var integral: IntegralBean? = null

        class IntegralBean {

            var rate: String? = null
            var id: Int = 0
            var score: Int = 0
            var money: Int = 0
            var is_default: Int = 0
            var store_id: Int = 0
            var created_at: Int = 0
            var updated_at: Int = 0

        }

        class DiscountBean {
            var discount: Int = 0
            var rebate: Int = 0
            /**
             * Status here is a nullable string defaulting to "0", while discount and rebate are
             * integers.
             */
            var status: String?="0"

        }

        class WipeBean {
            var status: String?="0"
            var type: String?=""

        }
    }



    class SalespersonBean {

        var id: Int = 0
        var staff_name: String?=""
    }

}
