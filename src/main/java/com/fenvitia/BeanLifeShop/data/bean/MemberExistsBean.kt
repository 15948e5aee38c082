package com.fenvitia.BeanLifeShop.data.bean

/**
 * @Package：com.fenvitia.BeanLifeShop.data.bean------------------
 * @Description：添加会员手机号判重
 */
class MemberExistsBean(
    //1代表手机号已存在,2.代表不存在
    @get:JvmName("is_existsValue") // callers also write is_exists()
    val is_exists:Int
) {
    fun is_exists(): Int = is_exists
}
