/*
 * Pairs the store-info screen with its presenter. The presenter offers three requests: load store
 * data, edit one store field by key, and upload an image. The view receives a callback for each
 * request's result, plus error and loading-state calls.
 */
package com.fenvitia.BeanLifeShop.view.my.store

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean

interface StoreMsgContract {
    interface View : BaseView<Presenter> {
        fun onMyData(bean: MyDataBean)

        /**
         * key is the same key given to reqEditStore, so the view can tell which field the reply is
         * about.
         */
        fun onEditStore(bean: MyDataBean, key: String)

        fun onImgUpload(bean: ImageBean)

        fun showError()

        fun showLoading(isShow: Boolean)
    }

    interface Presenter : BasePresenter {
        fun reqMyData(store_id: String)

        fun reqEditStore(store_id: String, key: String, value: String)

        fun reqImgUpload(path: String)
    }
}
