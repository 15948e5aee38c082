/*
 * Loads the sales staff list for a store and search text on an IO thread and delivers it to the
 * view on the main thread. Loading is shown before the request and hidden on either outcome.
 * Failures go only to ErrorUtils, so the view gets no list on error. The subscription is tracked
 * so unsubscribe can cancel it.
 */
package com.fenvitia.BeanLifeShop.view.customer.shopguide

import android.annotation.SuppressLint

import com.fenvitia.BeanLifeShop.data.bean.memberBean.StaffSalesListBean
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * 加单选择店员
 */
class SelectShopGuidePresenter(
    dataSource: MemberDataSource,
    view: SelectShopGuideContract.View
) : SelectShopGuideContract.Presenter {

    val mDataSource = dataSource
    val mView = view
    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    @SuppressLint("CheckResult")
    override fun reqGetStaffSalesList(store_id: String,search: String) {
        mView.showLoading(true)
        val disposable: Disposable =
            mDataSource.reqGetStaffSalesList(store_id,search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { it: ArrayList<StaffSalesListBean> ->
                    mView.showLoading(false)
                    // The list arrives typed as non-null and is passed on exactly as received.
                    mView.onGetStaffSalesList(it)
                }, Consumer { e: Throwable ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // Cancels any request still running so its result never reaches a view that has gone away.
        mCompositeDisposable.clear()
    }
}
