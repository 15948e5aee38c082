package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

/**
 * @Package：com.fenvitia.BeanLifeShop.data.bean------------------
 * @Description：标签list
 */
class MemberTagListBean(
    val data:ArrayList<MemberTagBean>,
    val current_page:Int,
    val last_page:Int
)
