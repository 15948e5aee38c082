/*
 * Pairs the price-change screen with its presenter: the view calls the two request methods, and
 * the presenter answers through showLoading and the matching on… callbacks.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.priceChange

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.GoodsPriceConfigBean

interface PriceChangeContract {
    interface Presenter : BasePresenter {
        fun reqGetGoodsPriceConfig(store_id: String)
        fun reqStoreGoodsPriceSite(store_id: String, status: String, type: String, type_max: String, type_min: String)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onGetGoodsPriceConfig(it: GoodsPriceConfigBean?)
        /**
         * The save result arrives as Any?, so the view gets no typed fields from it.
         */
        fun onStoreGoodsPriceSite(it: Any?)
    }

}
