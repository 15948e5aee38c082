package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 联合权益卡提交参数
 */
@Parcelize
data class PostUnitedEquityCardBean(
    var store_id: String = "",//String	Y	当前门店ID
    var card_name: String = "",//String	Y	权益卡名称，最多15个字，手机端可以填写emoji
    var background_type: Int,//Int	Y	背景图片类型：1=固定背景图片；2=自定义背景图片；3=上传小程序码
    var background_info: String = "",//String	Y	type 1 传不同的数字，根据后端给的每个图的编号来传
    //        type 2 传自定义图的路径
//        type 3 取得的小程序码路径
    var rule_content: String = "",//String	Y	会籍规则，最多一千个字，手机端可以填写emoji，会在会员端粉色框里显示。
    var limit_number: Long,//Long	Y	会籍上限数。一个会籍算一张会员卡，比如某会籍上限三个人，表示可以下给三个人发放不同的会员卡
    var valid_content: String = "",//String	Y	有效期内容，如：9999-09-09之后即可使用
    var bind_card_id: String = "",//String	N	如有会员服务，需要给哪些人开通
    var invite_store_id_list: String = "",//String	N	用英文 , （逗号）隔开，如: 2,4,5,6,7
    var self_bind_card_info: String = "",//本店关联的权益卡信息（不提交）
    var return_money: String,//充入开卡平台返现金额
) : Parcelable {
    /**
     * The form the basic settings screen builds: storeId, name, expired (the member limit) and
     * card_ids (the bound card). The bean has no contact mobile, so contact_mobile is not kept.
     * expired is put first only to give this constructor its own JVM signature; callers name every
     * argument.
     */
    constructor(expired: Long, storeId: String, name: String, background_type: Int, background_info: String,
                rule_content: String, valid_content: String, card_ids: String, contact_mobile: String,
                return_money: String) :
        this(store_id = storeId, card_name = name, background_type = background_type, background_info = background_info,
            rule_content = rule_content, limit_number = expired, valid_content = valid_content, bind_card_id = card_ids,
            return_money = return_money)
}
