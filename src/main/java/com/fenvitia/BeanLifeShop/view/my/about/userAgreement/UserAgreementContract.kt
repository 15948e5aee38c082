/*
 * Links the agreement screen to its presenter. The presenter fetches the agreement, and the view
 * receives the DataBean, loading toggles and error notices.
 */
package com.fenvitia.BeanLifeShop.view.my.about.userAgreement

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.DataBean

interface UserAgreementContract {
    interface View : BaseView<Presenter> {
        fun showError()
        fun showLoading(isShow: Boolean)
        fun onUserAgreement(bean: DataBean)
    }

    interface Presenter : BasePresenter {
        fun reqUserAgreement()
    }
}
