package com.fenvitia.BeanLifeShop.data.bean

/**
 * 支付宝 PayTask.payV2 返回的结果 map；resultStatus 为 "9000" 表示支付成功，取不到时为空串。
 */
class AliPayResult(rawResult: Map<String, String>?) {
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
}
