/*
 * Declares the presenter and view pair for the second member recharge step: the presenter takes a
 * store id and mobile number or a set of order fields, and the view is told about loading, errors
 * and each result, which may arrive as null.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberInfovalueBean

/**
 * 会员充值第二步
 */
interface MemberRechargeStep2Contract {
    interface Presenter : BasePresenter {

        fun reqGetInfoByMobile(store_id: String, mobile: String)

        /**
         * All order values, the amount included, are passed as strings.
         */
        fun reqAddMemberPayOrder(
            store_id: String,
            pay_type: String,
            member_id: String,
            pay_money: String,
            remark: String,
            code: String,
            seller_id: String
        )
    }

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun showError(msg: String)

        fun showNetError()

        // 根据手机号获取会员信息
        fun onGetInfoByMobile(it: MemberInfovalueBean?)

        // 新增充值订单
        fun onAddMemberPayOrde(it: AddMemberPayOrderBean?)

    }
}
