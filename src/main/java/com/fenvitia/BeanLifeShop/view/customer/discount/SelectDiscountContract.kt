/*
 * Pairs a view that receives a whole DiscountListBean, including its paging fields, with a
 * presenter that requests one page for a store.
 */
package com.fenvitia.BeanLifeShop.view.customer.discount

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.DiscountListBean

interface SelectDiscountContract {
    interface View : BaseView<Presenter> {

        fun showLoading(isShow : Boolean)

        fun onGetDiscountList(it: DiscountListBean)
    }

    interface Presenter : BasePresenter {

        fun reqGetDiscountList(store_id:String, page: Int)

    }
}
