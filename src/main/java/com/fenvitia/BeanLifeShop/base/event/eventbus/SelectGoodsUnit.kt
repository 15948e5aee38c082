/*
 * Wraps a nullable StockUnitBean in read-only data; null passes through unchanged.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean

class SelectGoodsUnit(val data: StockUnitBean?)
