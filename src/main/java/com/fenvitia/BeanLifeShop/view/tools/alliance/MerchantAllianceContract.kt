/*
 * Pairs this screen's view with its presenter through the shared base interfaces.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView

interface MerchantAllianceContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter
}
