/*
 * Read-only holder for one area's id, name and two codes.
 */
package com.fenvitia.BeanLifeShop.data.bean

class AreaBean(val area_id: String,
                   val area_name: String,
                   val area_citycode: String,
                   val area_adcode: String)
