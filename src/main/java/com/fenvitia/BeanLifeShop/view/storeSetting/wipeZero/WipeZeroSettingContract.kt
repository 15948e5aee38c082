/*
 * Pairs the wipe-zero screen with its presenter: the presenter offers one save and two load
 * requests keyed by store id, and the view gets one callback for each request.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.wipeZero

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeConfigBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeZeroSettingBean

interface WipeZeroSettingContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onStoreWipeSite(it: Any?)
        fun onGetWipeInfo(it: ArrayList<WipeZeroSettingBean>?)
        fun onGetWipeConfig(it: WipeConfigBean?)

    }

    interface Presenter : BasePresenter {
        /**
         * Status and type travel as strings, and type may be empty.
         */
        fun reqStoreWipeSite(store_id:String, status:String,type:String)
        fun reqGetWipeInfo(store_id: String)
        fun reqGetWipeConfig(store_id: String)
    }
}
