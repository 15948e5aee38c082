/*
 * Defines the recharge screen's two sides: the view shows loading, errors and the created deposit
 * order, and the presenter takes a store id and an amount and requests that order.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.recharge

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.BailInfoBean

interface RechargeContract {
    interface View:BaseView<Presenter>{
        //显示加载框（isShow:是否显示）
        fun showLoading(isShow: Boolean)
        //显示错误信息
        fun showError()
        //返回充值数据
        fun onBailRecharge(bean: BailInfoBean)
    }
    interface Presenter:BasePresenter{
        //充值
        fun reqApplyBailRecharge(store_id: String,pay_money:String)
    }
}
