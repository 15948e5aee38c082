/*
 * Defines both sides of the coupon list screen: the presenter starts the list, delete and stock
 * requests, and the view receives each outcome through a matching callback.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.pagers

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.CouponBean

interface CouponFragmentContract {

    interface Presenter : BasePresenter {
        fun reqGetCouponList(store_id: String,page: Int, type: Int)
        fun reqDeleteCoupon(store_id: String, id: String)
        /**
         * position is not sent with the request; it is handed back to the view in
         * onAddCouponStock.
         */
        fun reqEditCouponStock(store_id: String, coupon_id: String,add_number:String,position:Int)
    }

    interface View : BaseView<Presenter> {

        fun showLoading(isShow:Boolean)
        fun showError(msg:String)
        fun onAddCouponStock(position: Int,number:String)
        fun onGetCouponList(bean: CouponBean)
        fun closeMenuLayout()
        fun onDeleteCoupon()
    }

}
