/*
 * View and Presenter pair where reqGetGoodsTypeList takes a store_id and onGetGoodsTypeList
 * receives a non-null list of GoodsTypeItemBean.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.GoodsTypeItemBean

interface GoodsTypeListContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onGetGoodsTypeList(beans: ArrayList<GoodsTypeItemBean>)


    }

    interface Presenter : BasePresenter {

        fun reqGetGoodsTypeList(store_id: String)

    }
}
