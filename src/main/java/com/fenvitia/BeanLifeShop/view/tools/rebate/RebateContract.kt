/*
 * Defines the MVP pairing for reading and writing one keyed integer setting per store: the view
 * gets the stored value as a DataBean and a bare signal once a write succeeds.
 */
package com.fenvitia.BeanLifeShop.view.tools.rebate

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.DataBean

interface RebateContract {

    interface Presenter : BasePresenter {

        fun reqGetValue(key: String, store_id: String)
        fun reqSetValue(key: String, store_id: String, value: Int)
    }

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)
        fun showError()

        fun onGetValue(bean: DataBean)
        fun onSetValue()
    }
}
