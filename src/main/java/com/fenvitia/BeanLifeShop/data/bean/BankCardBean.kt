package com.fenvitia.BeanLifeShop.data.bean

// 银行卡相关的信息
class BankCardBean(
        var bank_super_code:String,
        var bank_name:String,
        var bank_type:Int,
        var card_type:String
) {
}
