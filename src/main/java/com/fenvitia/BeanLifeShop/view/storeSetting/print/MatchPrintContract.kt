/*
 * Pairs the printer list view with its presenter: the presenter loads, adds and unbinds printers
 * by store id, and the view gets one callback per result plus showLoading around each request.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintersListBean

/**
 * @description 匹配打印机
 */

interface MatchPrintContract {
    interface View : BaseView<Presenter> {
        fun onGetPrintersSuccess(it: List<PrintersListBean>?)
        fun onAddPrintersSuccess(it: Any?)
        fun onDelPrinterSuccess(it: Any?)
        fun showLoading(isShow: Boolean)
    }

    interface Presenter : BasePresenter {
        fun getPrinters(store_id: String)
        fun addPrinter(store_id: String, sn: String,name: String)
        fun delPrinter(store_id: String, sn: String)
    }
}
