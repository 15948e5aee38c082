/*
 * Declares the presenter/view pair for editing one store field by key and value, plus indexed
 * image upload. The view gets onImgUpload, onEditStore, an error callback and a loading toggle.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ImageBean

interface EditGoodsMsgContract {
    interface Presenter : BasePresenter {
        fun reqImgUpload(path: String, index: Int)
        fun reqEditStore(store_id: String, key: String, value: String)
    }

    interface View : BaseView<Presenter> {
        fun onImgUpload(bean: ImageBean, index: Int)
        fun showLoading(isShow:Boolean)
        fun onEditStore()
        fun showError()

    }
}
