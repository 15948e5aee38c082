/*
 * Pairs the gift order screen with its presenter. The presenter submits the order, and the view
 * gets loading toggles and the order result, which may be null.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle.freegift

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean

/**
 *      des： 商品结算契约类
 */
interface FreeGoodsSettlementContract{

    interface View: BaseView<Presenter>{
        fun showLoading(isShow: Boolean)

        fun onAddGiveawayOrder(it: AddMemberPayOrderBean?)
    }

    interface Presenter : BasePresenter{
        fun addGiveawayOrder(code: String, salesperson_id: String, remark: String)
    }
}
