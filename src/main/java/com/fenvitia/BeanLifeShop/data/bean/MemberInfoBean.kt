/*
 * Member detail holding the profile, the member's tags and the assigned staff guide.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

/**
 * @Package：com.fenvitia.BeanLifeShop.data.bean------------------
 * @Description：会员详情
 */
class MemberInfoBean(
    val member:MemberData,
    val tag:ArrayList<MemberTagBean>,
    val guide:MemberGuideBean
){
    /**
     * Read-only profile; member_id is a string here, while Member uses an Int id.
     */
    class MemberData(
        //会员id
        val member_id:String,
        //手机号
        val  mobile:String,
        //会员名称
        val  name:String,
        //会员等级
        val discount:Int,
        //会员生日
        val birthday:String,
        //性别 1 男 2 女
        val sex:Int,
        //地址
        val address:String,
        //备注
        val remark:String
    )

    /**
     * Links the member to one staff member by id and name.
     */
    class MemberGuideBean(
        //员工id
        val staff_id:String,
        //员工name
        val staff_name:String
    )
}
