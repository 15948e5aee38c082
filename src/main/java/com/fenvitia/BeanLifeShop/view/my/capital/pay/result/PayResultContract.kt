/*
 * Pairs the payment result screen with its presenter: the view gets loading, error and success
 * callbacks, and the presenter offers user details and order closing.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.pay.result

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

/**
<pre>
    类描述：支付结果
</pre>
 */
interface PayResultContract {

    interface View : BaseView<Presenter> {

        fun showError()

        fun showLoading(isShow: Boolean)

        fun onUserSuccess()

        fun closeGoodsOrderSuccess()

    }

    interface Presenter : BasePresenter {

        fun reqUserDetail()

        fun closeGoodsOrder(storeId: String, orderid: String)

    }
}
