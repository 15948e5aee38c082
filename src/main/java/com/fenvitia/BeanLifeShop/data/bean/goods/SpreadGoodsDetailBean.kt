/*
 * Carries a goods detail for distribution: images, descriptions, stock, price ranges, store, SKUs
 * and sale attributes, plus one mutable distribution flag that callers read and write through
 * plain functions.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class SpreadGoodsDetailBean (
    val id: String,
    @get:JvmName("isDistributedValue") @set:JvmName("setDistributedValue") // callers write is_distributed() / set_distributed(1)
    var is_distributed: Int,
    val name: String,
    val images: ArrayList<String>,
    val sell_num: String,
    val image_desc: ArrayList<String>,
    val content_desc: String,
    val content: String,
    val total_stock: String,
    val distribute_num: String,
    val price_interval: PriceBean?,
    val attribute: ArrayList<AttributeListBean>?,
    val sell_price_interval: SellerPriceIntervalBean?,
    val store_info: DetailStoreInfoBean?,
    val sku_data: ArrayList<DistributionSkuDataBean>,
    val sale_attribute: ArrayList<DistributionSaleAttrsBean>
) {
    /**
     * Returns the same backing value as the property, whose JVM accessors are renamed so they do
     * not share this function's signature.
     */
    fun is_distributed(): Int = is_distributed
    /**
     * Changes this instance only; copies made earlier with copy() keep the old flag.
     */
    fun set_distributed(value: Int) {
        is_distributed = value
    }
}
