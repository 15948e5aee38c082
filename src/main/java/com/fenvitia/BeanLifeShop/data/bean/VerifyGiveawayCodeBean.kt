/*
 * Pairs the goods and the member for a giveaway code check; either may be null.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean

data class VerifyGiveawayCodeBean(var goods: CartItemBean?, var member: Member?)
