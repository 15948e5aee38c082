/*
 * Fetches one page of orders for a store and status and delivers it to an UnPayContract.View,
 * registering itself with that view through setPresenter when constructed. The request runs on an
 * IO thread and reports on the main thread, turning the view's loading state off before passing on
 * the result or, only when ErrorUtils.handleError returns -1, calling showError. Each subscription
 * is kept in the composite that unsubscribe clears, which cancels pending requests but leaves the
 * composite usable for later ones.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManager.unPay

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UnPayPresenter(val mDataSource: DataSource, val mView: UnPayContract.View) : UnPayContract.Presenter {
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

    override fun reqGetOrderPayList(store_id: String, status: String, page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetOrderPayList(store_id, status, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onGetOrderPayList(bean)
                }) { e ->
                    mView.showLoading(false)

                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }
}
