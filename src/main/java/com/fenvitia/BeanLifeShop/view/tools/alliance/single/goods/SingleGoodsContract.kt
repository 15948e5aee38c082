/*
 * Contract pairing a paged goods request, made by store id, the two filter flags and page number,
 * with the view callback that receives each page's response bean.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.goods

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.SingleGoodsListBean

interface SingleGoodsContract {

    interface Presenter : BasePresenter {
        fun reqGetSingleGoodsList(store_id: String, is_promotion:String, is_exchange_coupon: String, page:Int)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetSingleGoodsList(it: SingleGoodsListBean)
    }
}
