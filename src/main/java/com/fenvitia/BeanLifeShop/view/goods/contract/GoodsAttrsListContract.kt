/*
 * View and Presenter pair whose reqGetStandardOptions takes one attribute_id and whose view
 * receives a list of AttrValueBean that may be null.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrValueBean

interface GoodsAttrsListContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onGetAttributeOptionList(it: ArrayList<AttrValueBean>?)


    }

    interface Presenter : BasePresenter {

        fun reqGetStandardOptions(attribute_id: String)

    }
}
