/*
 * Pairs the label-creation screen with its presenter: the view receives loading toggles and a
 * success callback, and the presenter takes a store id and label name.
 */
package com.fenvitia.BeanLifeShop.view.customer.label.create

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

/*
 * Description:
 * 新增标签契约
 */
interface CreateLabelContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onCreateTag()
    }

    interface Presenter : BasePresenter {
        // 新增标签
        fun reqCreateTag(store_id: String, name: String)
    }
}
