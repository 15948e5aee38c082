/*
 * Runs the refund-list and refund requests for a RejectContract.View and reports back to it; its
 * constructor registers itself with the view through setPresenter. Each request turns the view's
 * loading indicator on, runs the data source call on an IO thread, and delivers the result or
 * error on the main thread after turning loading off. All pending subscriptions sit in one
 * composite, so unsubscribe can drop them together when the view goes away.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager.reject

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RejectPresenter(val mDataSource: DataSource, val mView: RejectContract.View) : RejectContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun reqGetOrderRefundList(store_id: String, page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetOrderRefundList(store_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onGetOrderRefundList(bean)
                }) { e ->
                    mView.showLoading(false)
                    // The error reaches the user only when ErrorUtils.handleError returns -1; for
                    // any other return value the view gets no callback beyond loading being turned
                    // off.
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }

    override fun reqRefund(store_id: String, id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqRefund(store_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onRefundSuccess()
                }) { e ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }
}
