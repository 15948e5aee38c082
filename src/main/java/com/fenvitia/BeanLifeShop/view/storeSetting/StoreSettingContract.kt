/*
 * Pairs the store settings screen with its presenter: the presenter fetches print config by store
 * id, and the view gets loading changes, the config, or an error.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintConfigBean

interface StoreSettingContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onGetPrintConfig(printConfigBean: PrintConfigBean?)
        fun onError()
    }

    interface Presenter : BasePresenter {
        fun reqGetPrintConfig(store_id: String)
    }

}
