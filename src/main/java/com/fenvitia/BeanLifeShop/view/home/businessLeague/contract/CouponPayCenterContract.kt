/*
 * Declares the coupon payment screen's contract. The presenter starts a payment, loads MyDataBean
 * for a store and closes an order; the view shows loading, results and errors.
 * CouponPayCenterPresenter below implements it and calls either onPayCoupon or onPaySuccess
 * depending on pay_type.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.contract

import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.bean.PayInfoBean

interface CouponPayCenterContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        /**
         * This overload takes no message; the presenter calls it when it has no server message to
         * show.
         */
        fun showError()

        fun showError(message: String)

        fun onPayCoupon(bean: PayInfoBean?, payType: String)

        fun onPaySuccess()

        fun onMyData(bean: MyDataBean)

        fun closeGoodsOrderSuccess()



    }

    interface Presenter : BasePresenter {

        fun payGoodsCode(
            store_id: String,
            pay_type: String,
            id: String,
            number: String,
            code: String,
            messageOrderNo: String,
            activity: BaseActivity
        )

        fun reqMyData(store_id: String)

        fun closeGoodsOrder(storeId: String, orderid: String)

    }

}
