/*
 * Pairs each presenter request with a matching View callback for payment info, the payment list
 * and old store account info. onGetOldStoreAccountInfo has an empty default body, so views that
 * don't use it need not override it.
 */
package com.fenvitia.BeanLifeShop.view.my.goodsPayment

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.OldStoreAccountInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PaymentInfoBean
import com.fenvitia.BeanLifeShop.data.bean.PaymentListBean

interface GoodsPaymentContract {
    interface Presenter : BasePresenter {

        fun reqGetPaymentInfo(store_id: String)

        /**
         * The page is 1-based, as the view's page counter shows.
         */
        fun reqGetPaymentList(store_id: String,page : Int)

        fun reqGetOldStoreAccountInfo(store_id: String)
    }

    interface View : BaseView<Presenter> {

        fun showError()

        fun showLoading(isShow: Boolean)

        fun onGetPaymentInfo(bean: PaymentInfoBean)

        fun onGetPaymentList(bean: PaymentListBean)

        fun onGetOldStoreAccountInfo(it: OldStoreAccountInfoBean?) {}
    }
}
