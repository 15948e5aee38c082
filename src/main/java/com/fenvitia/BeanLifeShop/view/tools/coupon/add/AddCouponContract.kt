/*
 * Contract between the add-coupon screen and its presenter: the presenter submits a new coupon,
 * and the view shows loading, errors and the result.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.add

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AddNewCouponBean

interface AddCouponContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun showError()
        fun onAddCoupon(any: Any?)
    }

    interface Presenter : BasePresenter {
        fun reqAddNewCoupon(bean: AddNewCouponBean)
    }
}
