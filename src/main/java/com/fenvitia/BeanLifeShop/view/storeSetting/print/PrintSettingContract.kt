/*
 * Pairs a print settings view with its presenter: the presenter loads a store's print config or
 * saves one string value, and the view gets the result plus loading on and off.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintConfigBean

/**
 * @description 打印设置
 */

interface PrintSettingContract {

    interface View : BaseView<Presenter> {
        fun onGetPrintConfig(it: PrintConfigBean?)
        fun onPrintConfigSuccess(it:Any?)
        fun showLoading(isShow: Boolean)
    }

    interface Presenter : BasePresenter {
        fun reqGetPrintConfig(store_id: String)
        fun reqConfigPrint(store_id: String, value: String)
    }
}
