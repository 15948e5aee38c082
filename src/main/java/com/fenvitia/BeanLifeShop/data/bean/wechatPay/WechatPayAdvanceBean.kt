/*
 * Plain mutable class, so equality is by identity, not by field.
 */
package com.fenvitia.BeanLifeShop.data.bean.wechatPay

class WechatPayAdvanceBean (
    var prepay_id: String,//预支付交易会话ID
    var order_sn: String,
    var mch_id: String,
    var nonce_str: String)
