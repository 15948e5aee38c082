/*
 * Fetches order counts from a DataSource on the io scheduler and passes them to the view on the
 * main thread. Every request's disposable goes into one CompositeDisposable, which unsubscribe
 * clears. A failure shows a toast built by ErrorUtils and makes no view callback, so the affected
 * tab keeps its previous text.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderManagerPresenter(
    dataSource: DataSource,
    view: OrderManagerContract.View
) : OrderManagerContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: OrderManagerContract.View = view

    /**
     * Kotlin runs init blocks in declaration order, so setPresenter runs before
     * mCompositeDisposable exists. The view therefore must not issue requests from inside
     * setPresenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable

    init {
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetCommonOrderCount(status: String, store_id: String) {
        val disposable = mDataSource.reqGetCommonOrderCount(status, store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // status is captured from the request so the view learns which of the parallel
                // common-count calls has answered.
                mView.onGetCommonOrderCount(it, status)
            }, {
                ToastUtils.showShort(ErrorUtils.handleErrorCode(it).message)
            })
        // Tracked so that unsubscribe can cancel the request if the screen closes first.
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetRefundOrderCount(store_id: String) {
        val disposable = mDataSource.reqGetRefundOrderCount(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.onGetRefundOrderCount(it)
            }, {
                ToastUtils.showShort(ErrorUtils.handleErrorCode(it).message)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetAppointmentOrderCount(store_id: String) {
        val disposable = mDataSource.reqGetAppointmentOrderCount(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.onGetAppointmentOrderCount(it)
            }, {
                ToastUtils.showShort(ErrorUtils.handleErrorCode(it).message)
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Nothing starts here; requests begin only when the view calls the req methods.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes every tracked request but leaves the container usable for later adds,
        // unlike dispose().
        mCompositeDisposable.clear()
    }

}
