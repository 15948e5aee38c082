package com.fenvitia.BeanLifeShop.data.bean

/**
 * Plain class, not a data class, so equals and toString use identity; every field is mutable.
 * Fields other than store_id and tag_ids may be null, and a null field is left out of the request.
 */
class EditMemberInfoBean(
     var store_id:String,
     var sex:Int?,
     var mobile:String?,
     var tag_ids:String,
     var name:String?,
     var birthday:String?,
     var discount:Int?,
     var address:String?,
     var remark:String?,
     var member_id:String?,
     var guide_id:String?  //当前操作编辑导购id
)
