/*
 * Wraps a single non-null FreightItemBean in the read-only property data.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.FreightItemBean

class FreightModel(val data: FreightItemBean)
