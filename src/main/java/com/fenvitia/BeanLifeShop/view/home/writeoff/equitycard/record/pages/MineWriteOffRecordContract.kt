/*
 * Declares the view and presenter pair for the write-off record pages. The presenter takes a store
 * id, user id, type and page number and fetches records. The view receives the resulting
 * VerificationLogBean through onGetVerificationLog and loading state through showLoading.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages

import android.content.Context
import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean

interface MineWriteOffRecordContract {
    interface View : BaseView<Presenter> {
        //核销记录数据返回
        fun onGetVerificationLog(bean: VerificationLogBean)
        //显示进度
        fun showLoading(isShow: Boolean)
    }

    interface Presenter : BasePresenter {
        //获取核销记录
        fun reqGetVerificationLog(store_id: String, user_id: String, type: String, page: Int)
        //json 测试
        fun testJson(context:Context)
    }
}
