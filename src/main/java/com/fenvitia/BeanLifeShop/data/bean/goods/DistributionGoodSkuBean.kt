package com.fenvitia.BeanLifeShop.data.bean.goods

import java.io.Serializable

//商品sku数据
data class DistributionGoodSkuBean(
    val spu_data: SpuDataBean?,
    val price_interval: PriceBean?,
    //出售属性列表
    val sale_attribute: ArrayList<DistributionSaleAttrsBean>,
    //商品的具体sku数据内容
    val sku_data: ArrayList<DistributionSkuDataBean>
): Serializable
