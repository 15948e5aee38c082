/*
 * View and Presenter pair for listing standard options: reqGetStandardOptions takes store_id and
 * id, and onGetStandardOptions receives a non-null list of StandardAttrsItemBean.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.StandardAttrsItemBean

interface AttrsListContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onGetStandardOptions(beans: ArrayList<StandardAttrsItemBean>)


    }

    interface Presenter : BasePresenter {

        fun reqGetStandardOptions(store_id: String, id: String)

    }
}
