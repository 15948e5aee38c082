/*
 * Loads one page of coupons for a selection screen: reqGetCouponList shows the view's loader and
 * runs the DataSource call on an IO thread. It then returns to the main thread, where the loader
 * is hidden and either the list or the error is handled. The subscription is kept in a
 * CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectGoodsCouponContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelectGoodsCouponPresenter(dataSource: DataSource,view: SelectGoodsCouponContract.View) : SelectGoodsCouponContract.Presenter{

    val mCompositeDisposable: CompositeDisposable

    val mDataSource: DataSource

    val mView: SelectGoodsCouponContract.View

    init {
        this.mDataSource = dataSource
        this.mView = view
        this.mView.setPresenter(this)
        this.mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Clearing drops a pending coupon request, so its callbacks never reach the view.
        mCompositeDisposable.clear()
    }

    override fun reqGetCouponList(store_id: String, page: Int, type: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetCouponList(
            store_id,
            page,
            type
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetCouponList(it)}
                , Consumer {
                mView.showLoading(false)
                // Errors go to ErrorUtils.handleErrorCode, not the handleError used by the other
                // presenters here.
                ErrorUtils .handleErrorCode(it)
            })
        mCompositeDisposable.add(disposable)
    }

}
