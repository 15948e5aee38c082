/*
 * Defines the two sides of the coupon screen. The presenter requests coupon types and store data,
 * and the view receives each result through its matching callback, along with loading and error
 * display.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.CouponTypeBean
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean

interface CouponContract {
    interface Presenter : BasePresenter {
        /***
         * 优惠券类型
         */
        fun reqGetCouponType()
        /**
         * 店铺数据
         */
        fun reqMyData(store_id: String)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun showError(msg: String)
        /***
         * 优惠券类型
         */
        fun onGetCouponType(list:ArrayList<CouponTypeBean>)
        /**
         * 店铺数据
         */
        fun onMyData(bean: MyDataBean)
    }
}
