/*
 * Defines the view and presenter pair for single-goods promotion: a paged promotion list request
 * and a status change request, each answered by a view callback, with a loading toggle.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.PromotionListBean

/**
 * 单品推广
 */
interface SinglePromoteContract {

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onGetPromotionList(bean: PromotionListBean)
        fun onChangePromotionStatus(status: String)
    }

    interface Presenter : BasePresenter {
        fun reqGetPromotionList(store_id: String, type: String, page: Int)

        fun reqChangePromotionStatus(store_id: String, id: String, status: String)
    }

}
