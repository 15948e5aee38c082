/*
 * Wraps a single order_sn string for a bank card withdrawal.
 */
package com.fenvitia.BeanLifeShop.data.bean

class WithdrawBankcardBean(val order_sn: String) {

}
