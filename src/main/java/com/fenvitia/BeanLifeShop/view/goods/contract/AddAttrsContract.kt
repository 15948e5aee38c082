/*
 * View and Presenter pair for adding a standard option: reqAddStandardOption takes store id, id
 * and name strings, and the view offers a loading toggle and an onAddStandardOption callback.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface AddAttrsContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onAddStandardOption()


    }

    interface Presenter : BasePresenter {

        fun reqAddStandardOption(store_id: String, id: String, name: String)

    }
}
