package com.fenvitia.BeanLifeShop.data.bean

/**
 * All three fields are non-null, and order_id is an Int while orderNumber is a String.
 */
class PayInfoBean(
/**支付字符串 */
val paystring: String,
/**订单编号 */
val orderNumber:String,
/**订单ID */
val order_id:Int
)
