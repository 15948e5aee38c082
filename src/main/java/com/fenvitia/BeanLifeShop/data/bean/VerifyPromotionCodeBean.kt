/*
 * Describes a promotion code under verification: its type, price, stock and quantities, with
 * optional goods and SKU details whose nested beans hold attribute lists and per-SKU data.
 */
package com.fenvitia.BeanLifeShop.data.bean

/**
 * goods and sku are nullable, so callers must null-check them; stock, counts and price are
 * strings.
 */
class VerifyPromotionCodeBean(val code_type: Int, val promotion_price: String, val balance_stock: String, val goods: GoodsBean?, val sku: SkuBean?,
                              val buy_number: String, val num: String, val sale_attribute: ArrayList<SaleAttributeBean1>) {
    class GoodsBean(val goods_id: String, val name: String, val images: String)
    /**
     * Has the same shape as SkuBean.SaleAttributeBean but is a separate type, so the two cannot be
     * swapped.
     */
    class SaleAttributeBean1(val type: String, val value: ArrayList<String>)
    class SkuBean(val sale_attribute: ArrayList<SaleAttributeBean>, val sku_data: ArrayList<SkuDataBean>) {
        class SaleAttributeBean(val type: String, val value: ArrayList<String>)

        class SkuDataBean(val name: String, val sku_id: String, val stock: String, val price: String, val default_image: String)
    }
}
