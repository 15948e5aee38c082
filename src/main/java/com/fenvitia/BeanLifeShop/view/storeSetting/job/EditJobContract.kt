/*
 * Pairs the add-job screen with its presenter: the presenter takes a store id and job name, and
 * the view shows loading and learns of success.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.job

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface EditJobContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onAddjobSuccess()
    }

    interface Presenter : BasePresenter {
        fun reqStoreAddJob(
            store_id: String,
            job_name: String
        )
    }

}
