/*
 * Defines the pairing between the scan-login screen and its presenter: the presenter runs the two
 * requests, and the view receives loading, error and result callbacks.
 */
package com.fenvitia.BeanLifeShop.view.home.scan.login

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean

interface BackgroundLoginContract {
    interface View : BaseView<Presenter> {
        fun showError()
        fun showLoading(isShow: Boolean)
        fun onScanCodeLogin()
        /**
         * init is handed back unchanged from reqMyData.
         */
        fun onMyData(it: MyDataBean?,  init: Boolean)
    }

    interface Presenter : BasePresenter {
        fun reqScanCodeLogin(code: String, store_id: String,pad:String)
        fun reqMyData(store_id: String, init: Boolean)
    }
}
