/*
 * Wraps a non-null ShipMethodItemBean list, keeping the caller's list reference in datas.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.ShipMethodItemBean

class ShipMethod(val datas: ArrayList<ShipMethodItemBean>)
