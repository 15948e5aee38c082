/*
 * Pairs the list screen with a presenter that loads a store's integral configs by store id and
 * returns them to the screen.
 */
package com.fenvitia.BeanLifeShop.view.checkout.integralSetting

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InteGralConfigBean

/**
 * @Description:    积分设置
 */
interface IntegralSettingContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        /**
         * The list may be null; the activity then leaves its rows unchanged.
         */
        fun onGetIntegralConfigList(it: ArrayList<InteGralConfigBean>?)
    }

    interface Presenter : BasePresenter {
        fun reqGetIntegralConfig(store_id: String)
    }
}
