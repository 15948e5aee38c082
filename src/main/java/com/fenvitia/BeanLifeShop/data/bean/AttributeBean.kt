package com.fenvitia.BeanLifeShop.data.bean

/**
 * 提交商品时的属性：只带属性 id、名称和已选选项的 id、名称，由 Gson 转成 JSON 提交。
 */
class AttributeBean {
    var id: Int = 0
    var name: String = ""
    var options: List<OptionsBean> = ArrayList()

    class OptionsBean {
        var id: Int = 0
        var name: String = ""
    }
}
