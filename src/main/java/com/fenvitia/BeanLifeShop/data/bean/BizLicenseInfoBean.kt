package com.fenvitia.BeanLifeShop.data.bean

/**
 * Every field is a non-null String with no default, so each must be supplied; there is no
 * empty-string fallback.
 */
data class BizLicenseInfoBean(
    /**
     * 主体经营场所。
     */
    var Address: String,
    /**
     * 主体经营范围。
     */
    var Business: String,
    /**
     * 注册资本。
     */
    var Capital: String,
    /**
     * 主体组成形式。
     */
    var ComposingForm: String,
    /**
     * 主体名称。
     */
    var Name: String,
    /**
     * 主体营业期限。
     */
    var Period: String,
    /**
     * 法定代表人。
     */
    var Person: String,
    /**
     * 统一社会信用代码。
     */
    var RegNum: String,
    /**
     * 请求 ID。
     */
    var RequestId: String,
    /**
     * 主体类型。
     */
    var Type: String
) {
    // Callers read these in the getter forms of the capitalised names.
    @get:JvmName("regNumValue") val regNum: String get() = RegNum
    @get:JvmName("personValue") val person: String get() = Person
    @get:JvmName("periodValue") val period: String get() = Period
}
