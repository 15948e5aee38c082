/*
 * Defines how the mark-pay screen and its presenter talk to each other. The view passes every
 * order field to addCounterOrder as a string, and the presenter replies through showLoading and
 * onAddCounterOrder.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean

interface MarkPayContract {

    interface Presenter : BasePresenter {
        /**
         * All parameters are String and are passed by position, so swapping two of them, such as
         * input_money and pay_money, still compiles but sends wrong values.
         */
        fun addCounterOrder(
            store_id: String,  //门店id
            type: String,
            source: String,
            pend_order_id: String,  //挂单号

            pay_type: String,  //付款方式
            use_bean: String,  //使用的豆豆值

            code: String,
            input_money: String,  //实收（输入的实际收款金额）
            pay_money: String,  //应收
            discount: String,  //优惠的金额
            coupon_id: String,
            red_coupon_id: String,
            member_id: String,  //会员id
            point_setting_id: String,

            wipe: String,

            remark: String,  //备注
            salesperson_id: String, //员工id
            mark_type: String,  //标记支付类型

            relation_id: String,
            relation_type: String,

            is_member_discount: String
        )
    }

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        /**
         * Receives the created order, or null; MarkPayActivity does nothing when it is null.
         */
        fun onAddCounterOrder(it: AddMemberPayOrderBean?)
    }

}
