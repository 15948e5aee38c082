/*
 * Wraps a nullable OnlineGoodsSku list; null is accepted, so readers must handle it.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsSku

class SaveOnlineStandardDetail(val detail: ArrayList<OnlineGoodsSku>?)
