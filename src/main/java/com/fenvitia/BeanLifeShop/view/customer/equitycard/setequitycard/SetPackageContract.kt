/*
 * Pairs the gift-pack screen with its presenter: the view calls reqSystemInterestList and gets the
 * fetched list back through onGetCustomizeInterestList.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.equity.CustomizeUpgradeBean

interface SetPackageContract{

   interface View : BaseView<Presenter> {
      fun onGetCustomizeInterestList(interest : ArrayList<CustomizeUpgradeBean>?,onlyCustomize : String = "0",onlySystem : String = "1")
   }

   interface Presenter : BasePresenter{
      /**
       * Every flag is passed as a string, "0" or "1".
       */
      fun reqSystemInterestList(only_customize: String = "0",only_system: String = "1",only_open_option : String = "1",need_group: String = "1")
   }
}
