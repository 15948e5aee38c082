/*
 * Declares the contract for the distribution market screen: the presenter loads a paged goods list
 * and a category list, and the view receives loading state, error messages and results.
 */
package com.fenvitia.BeanLifeShop.view.distribution

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeCategoryBean
import com.fenvitia.BeanLifeShop.data.bean.distribute.DistributeShowListBean

interface DistributeMarketContract {
    interface Presenter : BasePresenter {
        fun reqDistributeShowList(pageType : String,page : String,source_store_id : String,order : String,sort : String)
        fun reqDistributeCategoryList()
    }

    interface View : BaseView<Presenter> {
        fun showNetError()
        fun showLoading(isShow: Boolean)
        fun showError(msg: String)
        /**
         * The default empty bodies let a view override only the callbacks it needs, and both
         * callbacks accept null data.
         */
        fun onReqDistributeShowList(bean: DistributeShowListBean?): Unit {}
        fun onDistributeCategoryListSuccess(list : MutableList<DistributeCategoryBean>?) : Unit{}
    }
}
