/*
 * Defines the calls between the description-editing screen and its presenter: three requests
 * (upload an image, update a united card description, load its configuration) and the view
 * callbacks that answer them.
 */
package com.fenvitia.BeanLifeShop.view.goodsdesc

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean

interface NewEditGoodsMsgContract {

    interface Presenter : BasePresenter {

        /**
         * Answered by onImgUpload on success or showError on failure; the view relies on one of
         * them to continue its upload chain.
         */
        fun reqImgUpload(path : String)

        fun reqUpdateUnitedCardDescription(card_id : String, description: String)

        /**
         * Each need_ flag takes a string value; the editing screen passes "1" only for
         * need_description.
         */
        fun reqUnitedInterestConfiguration(card_id: String, need_basic_info : String, need_invited_log: String, need_interest_list: String, need_description: String)

    }

    interface View : BaseView<Presenter> {

        /**
         * The path is handed back so the view can insert the image with its local file.
         */
        public fun onImgUpload(bean: ImageBean, path: String)

        public fun showLoading(isShow: Boolean)

        public fun showError()

        public fun onUpdateUnitedCardDescription()

        fun onGetInterestConfiguration(it: UnitedInterestConfigurationBean?)

        /**
         * The code tells the view why the request failed; the editing screen acts only on 2000.
         */
        fun onError(code : Int)


    }
}
