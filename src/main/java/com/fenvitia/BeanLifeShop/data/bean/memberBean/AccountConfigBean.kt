/*
 * Groups an account's integral, discount and wipe settings as three nullable parts, each null
 * until assigned; discount and wipe start with status "0".
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

class AccountConfigBean {
    var integral: IntegralBean? = null
    var discount: DiscountBean? = null
    var wipe: WipeBean? = null

    class DiscountBean {
        // 折扣设置
        var status = "0"//是否开启
        var rebate = 0//返佣 0 关闭 1开启
        var discount = 100//折扣 %
    }

    class IntegralBean {

        var id = 0
        var store_id = 0
        var money = 0
        var score = 0
        var is_default = 0
        var created_at = 0
        var updated_at = 0
        var rate: String? = null
    }

    /**
     * Both parameters have defaults, so WipeBean() needs no arguments.
     */
    class WipeBean(var type: String = "", var status: String = "0")
}
