package com.fenvitia.BeanLifeShop.data.bean

//银行对象
class BankListBean(val id:Int,
                   val has_bind:Int,
                   val card_number:String,
                   val bank_name:String,
                   val mobile:String,
                   val card_type_name:String,
                   val bank_type:Int) {
}
