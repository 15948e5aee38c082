/*
 * Pairs each Presenter request for the card basic-settings screen with a View callback for its
 * result. Failures come back through one of the two onError overloads.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CardStyleItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.InterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean

import java.util.ArrayList

/**
 * * 联盟权益基础配置
 */
interface BasicSetContract {
    /**
     * The view gets its presenter through setPresenter from BaseView, which BasicSetPresenter
     * calls from its init block.
     */
    interface View : BaseView<Presenter> {
        /**
         * 获取联盟权益卡配置信息，
         */
        fun onGetInterestConfiguration(it: InterestConfigurationBean?)

        /**
         * 图片已上传
         */
        fun onImgUpload(bean: ImageBean)

        /**
         * is loading image
         */
        fun showUploadLoading(show: Boolean)

        /**
         * 上传图片失败删除本地文件
         */
        fun deletePic(filePath: String)

        /**
         * 卡片背景色
         */
        fun onGetCardStyles(list: ArrayList<CardStyleItemBean>)

        /**
         * 配置权益卡成功
         */
        fun onConfigureInterestCard()

        /**
         * Used when a failure is reported without a code; BasicSetPresenter calls it after a
         * failed card configuration.
         */
        fun onError()

        /**
         * Receives the value returned by ErrorUtils.handleError, which must therefore be an Int.
         */
        fun onError(code: Int)

    }

    interface Presenter : BasePresenter {
        /**
         * 获取联盟权益卡配置信息，
         */
        fun reqGetInterestConfiguration(card_id: String)

        /**
         * 上传文件
         */
        fun reqImgUpload(path: String)

        /**
         * 卡片背景色
         */
        fun reqGetCardStyle()

        /**
         * 配置权益卡
         */
        fun reqConfigureInterestCard(postEquityCardBean: PostEquityCardBean)
    }

}
