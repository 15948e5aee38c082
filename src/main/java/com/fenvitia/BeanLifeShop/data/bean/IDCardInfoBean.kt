package com.fenvitia.BeanLifeShop.data.bean

/**
 * Property names are capitalised, so they match source keys only by exact spelling.
 */
data class IDCardInfoBean(
    var Address: String,
    var AdvancedInfo: String,
    var Authority: String,
    var Birth: String,
    var IdNum: String,
    var Name: String,
    var Nation: String,
    var RequestId: String,
    var Sex: String,
    var ValidDate: String
) {
    // Callers read these in the getter forms of the capitalised names.
    @get:JvmName("nameValue") val name: String get() = Name
    @get:JvmName("idNumValue") val idNum: String get() = IdNum
    @get:JvmName("validDateValue") val validDate: String get() = ValidDate
}
