/*
 * Contract between the screen that edits a united equity card's basic settings and the presenter
 * serving it. The view owns the UI and receives results only through callbacks; the presenter
 * starts each request (image upload, card styles, saving name and background, reading the interest
 * configuration) and answers on the matching view method.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.united

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CardStyleItemBean

import java.util.ArrayList

/**
 * describe： 合并基本设置
 */
interface UnitedBasicSetContract {

    interface View : BaseView<Presenter> {
        fun showUploadLoading(show: Boolean)
        /**
         * Called with the same local path given to reqImgUpload when that upload fails, so the
         * view can drop the image it already shows.
         */
        fun deletePic(filePath: String)
        fun onImgUpload(bean: ImageBean)
        fun onGetCardStyles(list: ArrayList<CardStyleItemBean>)
        fun onUpdateUnitedCardBasicInfo()
        fun onGetInterestConfiguration(it: UnitedInterestConfigurationBean?)
        /**
         * Receives the code returned by ErrorUtils.handleError when the interest configuration
         * request fails.
         */
        fun onError(code: Int)
        /**
         * Used when saving basic info fails, after the error has already been handled globally.
         */
        fun onError()

    }

    interface Presenter : BasePresenter {
        fun reqImgUpload(path: String)
        fun reqGetCardStyle()
        fun reqUpdateUnitedCardBasicInfo(card_id: String, card_name: String, background_type: Int, background_info: String)
        fun reqUnitedInterestConfiguration(
            card_id: String,
            need_basic_info: String,
            need_invited_log: String,
            need_interest_list: String,
            need_description: String
        )
    }

}
