/*
 * Defines the two halves of the apply-verify screen. The Presenter takes requests for codes, image
 * uploads, category lists, areas, verification data and the final application. The View receives
 * the matching results, along with loading, uploading and error states. The upload and category
 * calls carry requestCode or type on both sides, so each result can be tied to the request that
 * asked for it.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.verify

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.AreaBean
import com.fenvitia.BeanLifeShop.data.bean.BizLicenseInfoBean
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean
import com.fenvitia.BeanLifeShop.data.bean.IDCardInfoBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean

import java.text.ParseException
import java.util.ArrayList

interface ApplyVerifyContract {
    interface Presenter : BasePresenter { //Call
        fun reqGetCode(mobile: String, type: String)

        fun reqImgUpload(path: String, requestCode: Int)

        fun reqCategoryList(id: String, type: Int)     //经营类目

        fun reqSaveVerificationData(card_front_url: String, card_back_url: String, name: String, card_number: String, valid_time: String)

        fun reqApplyVerify(bean: ApplyVerifyBean)

        fun reqGetArea(parent_id: String)
    }

    interface View : BaseView<Presenter> { //Callback
        fun onGetCodeSuccess()

        @Throws(ParseException::class)
        fun onIDCardInfo(it: IDCardInfoBean?, requestCode: Int)

        fun onBizLicenseInfo(it: BizLicenseInfoBean?, requestCode: Int)

        fun onImgUpload(bean: ImageBean, requestCode: Int)

        fun onCategoryList(bean: CategoryListBean, type: Int)

        fun onSaveVerificationDataSuccess(it: Any?)

        fun onApplyVerify()

        fun showLoading(isShow: Boolean)

        fun showUploading(isShow: Boolean)
        fun showError()

        fun deletePic(filePath: String)

        fun onGetArea(list: ArrayList<AreaBean>)
    }
}
