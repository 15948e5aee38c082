/*
 * Pairs the job list screen with its presenter: the view calls reqGetStoreJobList and
 * reqStoreDelJob, and the presenter answers through onGetStoreJobList and onDelJobSuccess.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.job.list

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.StoreJobBean

interface JobsContract {
    interface View : BaseView<JobsContract.Presenter> {
        fun showLoading(isShow: Boolean)
        fun onGetStoreJobList(it: ArrayList<StoreJobBean>)
        fun onDelJobSuccess(position: Int)
    }

    interface Presenter : BasePresenter {
        fun reqGetStoreJobList(store_id:String,type:Int)
        /**
         * position is not sent to the server; it is handed back unchanged to onDelJobSuccess.
         */
        fun reqStoreDelJob(store_id:String,id:String,position: Int)
    }
}
