/*
 * Sets out the step-one recharge contract. The view has loading and error hooks plus callbacks for
 * the member-existence check and the lookup by mobile. The presenter has the two matching
 * requests, each keyed by store id and mobile. Both callbacks take nullable beans, so every View
 * must handle a null reply.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CheckMemberIsExistsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberInfovalueBean

interface MemberRechargeStep1Contract {

    interface View : BaseView<Presenter> {


        fun showLoading(isShow: Boolean)
        fun showNetError()
        fun showError(msg: String)

        fun onCheckMemberIsExists(it: CheckMemberIsExistsBean?)

        fun onGetInfoByMobile(it: MemberInfovalueBean?)
    }
    interface Presenter : BasePresenter {


        /**
         * 检测手机号是否是本店会员
         */
        fun reqCheckMemberIsExists(
            store_id: String,
            mobile: String
        )

        /**
         * 获取会员信息
         */
        fun reqGetInfoByMobile(
            store_id: String,
            mobile: String
        )

    }

}
