/*
 * Declares the contract between the home presenter and its view: each Presenter method starts a
 * request, and the View hears the outcome through an on... callback, an error or empty call, or a
 * loading toggle. Several requests carry caller state that is never sent to the server, so the
 * view gets back the same flags and store items it passed in.
 */
package com.fenvitia.BeanLifeShop.view.home

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.BannerListBean
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.bean.DataCenterItemBean
import com.fenvitia.BeanLifeShop.data.bean.HomeDataBean
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListItemBean

import java.util.ArrayList

interface HomeContract {
    interface Presenter : BasePresenter {
        fun reqStoreList()
        fun reqGetBanner(type: String,source: String)
        fun reqGetBailPrompt(store_id: String)
        fun reqGetHomeData(store_id: String)
        fun reqGetDataCenter(store_id: String, start_time: String, end_time: String, real_time: String)
        /**
         * init and operation are not part of the request; HomePresenter hands them back unchanged
         * in onMyData.
         */
        fun reqMyData(store_id: String, init: Boolean, operation: Int)
        /**
         * preItem may be null but item may not; both come back in onLogout together with
         * isCurrentAccount.
         */
        fun reqLogout(preItem: StoreListItemBean?, item: StoreListItemBean, isCurrentAccount: Boolean)
        /**
         * With a null item, HomePresenter sends nothing and calls no view method.
         */
        fun reqSubAccountLogin(preItem: StoreListItemBean?, item: StoreListItemBean?)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)
        fun onStoreList(bean: StoreListBean)
        fun onGetBanner(bean: BannerListBean)
        fun onGetBailPrompt(bean: DataBean)
        fun onGetHomeData(bean: HomeDataBean)
        fun showError()
        fun showEmpty()
        fun onGetDataCenter(dataCenters: ArrayList<DataCenterItemBean>)
        fun onMyData(bean: MyDataBean, init: Boolean, operation: Int)
        fun showMyDataError()
        fun showChangeAccountLoading(isShow: Boolean)
        fun onLogout(preItem: StoreListItemBean?, item: StoreListItemBean, isCurrentAccount: Boolean)
        /**
         * Called instead of onSubAccountLogin when the login response has code 850. It receives
         * the credentials that were just used.
         */
        fun onSubAccountNotSafeError(subMobile: String, nickname: String, password: String)
        fun onSubAccountLogin()
        /**
         * errorCode is the value that handleError returned for the failed request.
         */
        fun onSubAccountLoginError(preItem: StoreListItemBean?, item: StoreListItemBean?, errorCode: Int)
    }
}
