/*
 * Pairs a nullable StandardLocalBean with changeStandardPos, an Int with no bounds check.
 */
package com.fenvitia.BeanLifeShop.base.event.eventbus

import com.fenvitia.BeanLifeShop.data.bean.goods.StandardLocalBean

class SelectStandAttrs(val data: StandardLocalBean?, val changeStandardPos: Int)
