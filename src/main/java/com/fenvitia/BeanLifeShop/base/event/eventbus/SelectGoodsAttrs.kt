/*
 * Pairs a nullable AttrsLocalBean with the Int changeStandardPos, which has no range check.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.AttrsLocalBean

class SelectGoodsAttrs(val data: AttrsLocalBean?, val changeStandardPos: Int)
