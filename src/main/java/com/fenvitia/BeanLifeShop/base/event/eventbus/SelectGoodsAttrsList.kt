/*
 * Wraps a nullable AttrsLocalBean list; both null and empty lists pass through.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.AttrsLocalBean

class SelectGoodsAttrsList(val data: ArrayList<AttrsLocalBean>?)
