/*
 * Holds a cart as two CartItemBean lists, goods_list and invalid_goods_list, made Parcelable by
 * @Parcelize.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CartListBean(val goods_list: ArrayList<CartItemBean>,
                        val invalid_goods_list: ArrayList<CartItemBean>) : Parcelable
