/*
 * Holds the complete set of store verification details as mutable string fields plus a numeric
 * type. It is Serializable, so Java serialization can write the whole object out and read it back.
 * A second constructor fills the same fields from a positional list of strings.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.io.Serializable

/**
 * The vararg constructor maps rest[0] to business_category through rest[24] to business_name in
 * declared order. It therefore needs at least 25 strings: fewer throw
 * ArrayIndexOutOfBoundsException, and values past index 24 are ignored.
 */
class ApplyVerifyBean(
        var store_id: String,
        var store_name: String,
        var type: Int,
        var business_category: String,
        var category: String,
        var province_id: String,
        var province_name: String,
        var city_id: String,
        var city_name: String,
        var region_id: String,
        var region_name: String,
        var area_id: String,
        var area_name: String,
        var name: String,
        var mobile: String,
        var code: String,
        var id_card: String,
        var facade_logo: String,
        var back_logo: String,
        var valid_time: String,
        var address_info: String,
        var business_license_logo: String,
        var register_sn: String,
        var trade_time: String,
        var contact_name: String,
        var contact_mobile: String,
        var service_seller_code: String,
        var business_name: String) : Serializable {

    /**
     * The older form (ApplyVerifyActivity) passes its string fields as one list that runs two
     * longer than the fields: they are taken in order and the surplus is dropped.
     */
    constructor(store_id: String, store_name: String, type: Int, vararg rest: String) : this(
            store_id, store_name, type, rest[0], rest[1], rest[2], rest[3], rest[4], rest[5],
            rest[6], rest[7], rest[8], rest[9], rest[10], rest[11], rest[12], rest[13], rest[14],
            rest[15], rest[16], rest[17], rest[18], rest[19], rest[20], rest[21], rest[22],
            rest[23], rest[24])
}
