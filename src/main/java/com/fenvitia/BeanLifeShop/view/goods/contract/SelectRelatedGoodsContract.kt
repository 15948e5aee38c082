/*
 * Declares a presenter and view for picking related goods. One request pages through library goods
 * by search text and page size, and another fetches attributes for a single chosen item.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsItemBean
import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsListBean

interface SelectRelatedGoodsContract {

    interface Presenter : BasePresenter {
        fun reqGetLibraryGoodsList(store_id: String, page: Int, search: String, per_page: Int)
        /**
         * onGetGoodsAttributes declares the same item and position next to the SKU bean, so a
         * result can be matched to its row without tracking pending requests.
         */
        fun reqGetGoodsAttributes(store_id: String, bean: LibraryGoodsItemBean, position: Int)

    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetLibraryGoodsList(bean: LibraryGoodsListBean)

        fun onGetGoodsAttributes(bean: VerifyPromotionCodeBean.SkuBean, goodBean: LibraryGoodsItemBean, position: Int)
    }


}
