/*
 * Declares the view and presenter pair for equity card write-off. The presenter loads available
 * interests for a content and type string and submits a verification. The view receives each
 * result, which may be null, and toggles loading.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyCustomizeInterestBean

import java.util.ArrayList

/**
 * 权益券核销
 */
interface EquityCardWriteOffContract {

    interface Presenter : BasePresenter {
        fun getAvailableInterestList(mContent: String, mType: String)
        /**
         * id is taken as an Int here; the presenter turns it into a string for the data source.
         */
        fun verifyCustomizeInterest(data: String, id: Int)
    }

    interface View : BaseView<Presenter> {
        fun onAvailableInterestList(it: AvailableInterestListBean?)
        fun onVerifyCustomizeInterest(it: ArrayList<VerifyCustomizeInterestBean>?)
        fun showLoading(isShow: Boolean)
    }
}
