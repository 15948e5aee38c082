/*
 * Pairs the report-loss screen with its presenter: the presenter loads a member or changes its
 * lost status, and hands results back through the view callbacks.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.ChangeInvalidStatusBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberDetailInfoBean

interface ReportLossContract {
    interface View: BaseView<Presenter> {
        fun onGetMemberInfo(it: MemberDetailInfoBean?)
        fun onChangeInvalidStatus(it: ChangeInvalidStatusBean?)
        fun showError(msg: String)
        fun showLoading(isShow: Boolean)
        fun showNetError()
    }

    interface Presenter: BasePresenter {
        fun reqMemberInfo(store_id: String, member_id: String)
        /**
         * Carries no target state; the view sends the same call whether it is reporting the card
         * lost or cancelling the report.
         */
        fun reqChangeInvalidStatus(store_id: String, member_id: String, remark: String)
    }
}
