/*
 * Links the discount settings screen and its presenter: the presenter loads and saves a store's
 * discount and rebate config, and the view receives each result through a matching callback.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.discount

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.DiscountRebateConfigBean

interface DiscountSettingContract {
    interface Presenter : BasePresenter {
        fun reqGetDiscountRebateConfig(store_id: String)
        /**
         * Discount and rebate arrive as integer strings: discount in tenths (100 means none) and
         * rebate in whole percent (0 means none).
         */
        fun reqStoreDiscountRebateSite(store_id: String, status: String, discount: String, rebate: String)
    }

    interface View : BaseView<Presenter> {
        fun onGetDiscountRebateConfig(it: DiscountRebateConfigBean?)
        fun onStoreDiscountRebateSite(it: Any?)
        fun showLoading(isShow: Boolean)
    }
}
