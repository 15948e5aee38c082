/*
 * Pairs the deposit screen with its presenter: one call loads the store's deposit summary, the
 * other loads one numbered page of records. Each result arrives through its own view callback.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.deposit

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.BailInfoBean
import com.fenvitia.BeanLifeShop.data.bean.BailListBean

interface DepositContract {

    interface View:BaseView<Presenter>{
        fun onGetBailInfo(bean: BailInfoBean)
        fun onGetBailList(bean: BailListBean)
        fun showLoading(isShow:Boolean)
        fun showError()
    }

    interface Presenter:BasePresenter{
        fun reqGetBailInfo(store_id:String)
        fun reqGetBailList(store_id:String,page:Int)
    }

}
