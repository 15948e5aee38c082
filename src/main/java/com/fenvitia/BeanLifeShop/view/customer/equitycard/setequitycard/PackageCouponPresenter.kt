/*
 * Loads coupon lists from the DataSource on the IO scheduler and hands the result or an error
 * message to the view on the main thread. Creating the presenter registers it with the view. Each
 * request is kept in a CompositeDisposable, so unsubscribe cancels pending calls.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PackageCouponPresenter(dataSource: DataSource, view: PackageCouponContract.View) : PackageCouponContract.Presenter {

    val mDataSource = dataSource

    val mView = view

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear rather than dispose keeps the container usable for later requests.
        mCompositeDisposable.clear()
    }

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()


    override fun reqGetCouponList(store_id: String, page: Int, type: Int) {
        val disposable = mDataSource.reqGetCouponList(store_id, page, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onGetCouponList(it)
                }, {
                    // The error is turned into a message the view can show.
                    val errorBean = ErrorUtils.handleErrorCode(it)
                    mView.showError(errorBean.message!!)
                })

        mCompositeDisposable.add(disposable)
    }

}
