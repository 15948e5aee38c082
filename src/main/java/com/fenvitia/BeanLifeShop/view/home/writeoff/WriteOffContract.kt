/*
 * Declares both sides of the write-off screen. Presenter lists the requests the activity makes
 * from user input. View lists the callbacks the activity implements to receive results, plus the
 * presenter reference it gets through setPresenter.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff

import android.content.Context
import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.CodeSourceBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyGiveawayCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionResponse

interface WriteOffContract {

    interface Presenter : BasePresenter {

        fun reqVerifyPromotionCode(store_id: String, code: String)

        /**
         * Called from the promotion popup's confirm with the sku and number chosen there.
         */
        fun reqFinishVerifyPromotionCode(store_id: String, code: String, sku_id: String, number: String)

        fun reqVerifyGiveawayCode(code: String)

        fun getCodeSource(toString: String)

        /**
         * The activity passes mType 1 to 5, depending on which kind of code was entered.
         */
        fun getAvailableInterestList(mContent: String, mType: String)

        fun testJson(context: Context)
    }

    interface View : BaseView<Presenter> {

        fun onVerifyPromotionCode(bean: VerifyPromotionCodeBean)

        fun onFinishVerifyPromotionCode(response: VerifyPromotionResponse?)

        fun onVerifyGiveawayCode(it: VerifyGiveawayCodeBean?)

        fun onCodeSource(it: CodeSourceBean?)

        /**
         * Receives mContent and mType as well as the bean, so the view can forward them to the
         * equity-card screen.
         */
        fun onAvailableInterestList(it: AvailableInterestListBean?, mContent: String, mType:String)

        fun showLoading(isShow: Boolean)
    }
}
