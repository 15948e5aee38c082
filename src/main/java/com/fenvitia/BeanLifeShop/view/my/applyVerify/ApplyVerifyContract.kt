/*
 * Defines the contract between the verification application screen and its presenter. The
 * presenter has one request method per remote call (area, industry category, verification code,
 * submission, image upload). The view gets a matching success callback for each, plus hooks for
 * loading and errors.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.AreaBean
import com.fenvitia.BeanLifeShop.data.bean.CategoryListBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean

interface ApplyVerifyContract {

    interface Presenter : BasePresenter {
        //获取地区
        fun reqGetArea(parent_id: String)
        //获取行业类别
        fun reqCategoryList(id: String, type: Int)
        //验证码请求
        fun reqGetCode(mobile: String, type: String)
        //提交认证
        fun reqApplyVerify(bean: ApplyVerifyBean)
        //图片上传
        fun reqImgUpload(path: String, requestCode: Int)
    }

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)
        //获取地区成功
        fun onGetArea(list: ArrayList<AreaBean>)
        //获取行业类别成功
        fun onCategoryList(bean: CategoryListBean, type: Int)
        //验证码成功
        fun onGetCodeSuccess()
        //提交认证成功
        fun onApplyVerify()
        //图片上传成功
        fun onImgUpload(bean: ImageBean, requestCode: Int)

        /**
         * Takes no argument, so the view cannot tell which request failed.
         */
        fun showError()
    }
}
