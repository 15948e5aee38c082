/*
 * Wraps a nullable SupplierBean; null is allowed and stored without change.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean

class SelectGoodsSupplier(val data: SupplierBean?)
