package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.io.Serializable
import java.util.ArrayList

/**
 * Description: 会员商品列表数据
 */class MemberGoodsBean(val category_id: Long,val category_name:String,var shop_cart_num_all: Long,val goods_list:ArrayList<MemberGoodsItemBean>): Serializable
