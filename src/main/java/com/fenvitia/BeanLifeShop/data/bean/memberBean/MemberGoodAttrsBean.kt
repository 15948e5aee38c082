package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable
import java.util.ArrayList

/**
 * Description: 会员规格属性集合
 */data class MemberGoodAttrsBean( val spu_data: SpuDataBean,val price_interval: PriceBean,val sale_attribute: ArrayList<MemberSaleAttrsBean>,val sku_data: ArrayList<MemberSkuDataBean>): Serializable
