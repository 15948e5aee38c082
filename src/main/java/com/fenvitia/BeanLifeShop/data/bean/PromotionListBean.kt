/*
 * Holds one page of promotion entries with the current and last page numbers.
 */
package com.fenvitia.BeanLifeShop.data.bean

class PromotionListBean(
    val data: ArrayList<DataBean>,
    val current_page:Int,
    val last_page:Int
) {
    /**
     * One entry in the page; status is an Int here.
     */
    class DataBean(
        val id:String,
        val goods_id:String,
        val distance:String,
        val status:Int,

        val name:String,                //promotion名称
        val price:String,
        val images:String,
        val money:String
    )
}
