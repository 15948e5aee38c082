/*
 * Declares the presenter/view pair for choosing a goods category: loading a category list by id
 * and type, and loading the first add step for a store. onCategoryList receives a type Int
 * alongside the list.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AddStepOneBean
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean

interface SelectGoodsTypeContract {
    interface Presenter : BasePresenter {
        fun reqCategoryList(id: String, type: Int)
        fun reqGetAddStep1(store_id: String)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun showError()
        fun onCategoryList(it: CategoryListBean?, type: Int)
        fun reqGetAddStep1Success(it: AddStepOneBean?)

    }
}
