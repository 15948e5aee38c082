/*
 * Wraps a list of stores, each pairing an id with a name.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

class StoreListBean(val store_list: ArrayList<StoreBean>){

    class StoreBean(val store_id:String,val store_name:String)
}
