/*
 * Holds one standard attribute with its chosen standard id and name, which stay empty strings
 * until they are set, plus mutable local select and edit flags.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

data class LocalStandardAttrsItemBean(val localIndex:Int,val id:String,
                                      var name:String,
                                      val option_name:String,
                                      var standard_id:String="",
                                      var standard_name:String="",  //选择的规格
                                      var localSelect:Boolean,
                                      var localEdit:Boolean)
