package com.fenvitia.BeanLifeShop.data.bean.memberBean

/**
 * All fields are strings and required, including the ids.
 */
class EditStaffInfoBean(
        var store_id: String,//店铺id
        var sex: String,//性别
        var mobile: String,//手机号码
        var name: String,//员工名称
        var birthday: String,//出生日期
        var id_card: String,//身份证号
        var remark: String,//备注
        var job_id: String,//职位id
        var id: String//员工id
)
