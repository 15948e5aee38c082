/*
 * Defines the face verification screen's contract: the presenter handles the code, comparison and
 * submission requests, and reports each back through the matching View callback or showError.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.face

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.LiveCodeBean
import com.fenvitia.BeanLifeShop.data.bean.LivenessCompareBean

interface FaceVerifyContract {

    interface View: BaseView<Presenter>{
        fun onGetLiveCode(bean: LiveCodeBean)
        fun onLivenessCompare(bean: LivenessCompareBean)
        fun onApplyVerify()
        fun showPregress()
        fun showLoading(isShow: Boolean)
        fun showError(message: String?)
    }

    interface Presenter: BasePresenter{
        fun reqGetLiveCode(store_id:String,type:String)
        /**
         * number carries the four-digit live code and video a local file path.
         */
        fun reqLivenessCompare(store_id:String,name:String,id_card_number:String,number:String,type:String,video:String)
        fun reqApplyVerify(bean: ApplyVerifyBean)
    }

}
