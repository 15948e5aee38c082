/*
 * Declares a presenter request for a page of library goods, filtered by a search string and
 * limited by a page size. The view toggles loading and receives the resulting
 * LibraryGoodsListBean.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsListBean

interface SelectGoodsContract {

    interface Presenter : BasePresenter {
        fun reqGetLibraryGoodsList(store_id: String, page: Int, search: String, per_page: Int)

    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetLibraryGoodsList(bean: LibraryGoodsListBean)
    }


}
