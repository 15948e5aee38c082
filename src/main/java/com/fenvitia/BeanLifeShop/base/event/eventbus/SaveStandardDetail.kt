/*
 * Wraps a nullable Sku list; the given list reference is stored, not copied.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.Sku

class SaveStandardDetail(val detail: ArrayList<Sku>?)
