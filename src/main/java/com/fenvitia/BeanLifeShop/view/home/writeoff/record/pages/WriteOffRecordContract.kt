/*
 * Declares the presenter–view pair for the verification-record pages. The presenter asks for a
 * page of logs, and the view gets the results through one of two callbacks: product logs or
 * equity-card logs.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record.pages

import android.content.Context

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.EquityVerificationLogBean
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean

interface WriteOffRecordContract {

    /**
     * The page is an Int, so callers page through logs by asking for more pages.
     */
    interface Presenter : BasePresenter {
        //获取核销列表
        fun reqGetVerificationLog(store_id:String,user_id:String, type:String, page:Int)

        fun testJson(context: Context)
    }

    /**
     * showLoading lets the presenter switch the loading indicator on and off around its requests.
     */
    interface View : BaseView<Presenter> {
        //获取核销列表
        fun onGetVerificationLog(bean: VerificationLogBean)

        //获取权益卡核销记录
        fun onGetEquityVerificationLog(bean: EquityVerificationLogBean)

        //设置loading
        fun showLoading(isShow: Boolean)

    }

}
