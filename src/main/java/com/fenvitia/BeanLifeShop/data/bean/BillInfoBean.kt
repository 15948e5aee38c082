/*
 * Wraps income and expense totals, kept as strings, in an info field.
 */
package com.fenvitia.BeanLifeShop.data.bean

//收益情况
class BillInfoBean(val info : BillDataBean){
    class BillDataBean(val income_money : String,val expend_money : String)
}
