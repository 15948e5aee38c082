/*
 * Wraps a nullable StandardLocalBean list, storing the caller's reference as given.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean

class SaveStandardList(val detail: ArrayList<StandardLocalBean>?)
