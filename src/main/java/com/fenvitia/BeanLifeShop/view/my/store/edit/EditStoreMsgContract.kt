/*
 * Links the store description screen with its presenter. The view asks the presenter to upload
 * images and save the description, and the presenter answers through onImgUpload and onEditStore.
 */
package com.fenvitia.BeanLifeShop.view.my.store.edit

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ImageBean

interface EditStoreMsgContract {

    interface Presenter : BasePresenter {
        fun reqEditStore(store_id: String, key: String, value: String, images: String)

        /**
         * index is the slot that the view expects to get back in onImgUpload.
         */
        fun reqImgUpload(path: String, index: Int)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun showError()

        fun onEditStore()

        fun onImgUpload(bean: ImageBean, index: Int)
    }
}
