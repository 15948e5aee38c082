/*
 * Pairs a presenter with a view for adding one coupon: the view passes a CouponListBean.DataBean
 * to reqAddCoupon and gets an AddCouponResBean back through onAddCoupon, with showLoading around
 * the request.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.addcoupon

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AddCouponResBean
import com.fenvitia.BeanLifeShop.data.bean.CouponListBean

interface AddPromoteCouponContract {
    interface Presenter : BasePresenter {
        fun reqAddCoupon(bean: CouponListBean.DataBean)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onAddCoupon(addCouponResBean: AddCouponResBean)
    }
}
